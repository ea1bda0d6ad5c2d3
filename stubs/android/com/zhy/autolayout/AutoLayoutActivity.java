/*
 * Stand-in for AutoLayout (com.zhy.autolayout), which no registry serves: only what this app uses.
 * A plain AppCompatActivity: layouts are not rescaled from the design size.
 */
package com.zhy.autolayout;

import androidx.appcompat.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
