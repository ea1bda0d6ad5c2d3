/*
 * Adds no behaviour; the context-only super constructor gives vertical orientation without
 * reversed layout.
 */
package com.torrabex.onecode.recycle;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 纵向列表的 LayoutManager
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }
}
