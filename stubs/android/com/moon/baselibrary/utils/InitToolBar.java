/*
 * Stand-in for com.moon.baselibrary (a private base library no registry serves):
 * InitToolBar, only the init forms the app calls. It sets up the first
 * androidx.appcompat.widget.Toolbar found in the activity's content view: title, a back arrow
 * (finishes the activity unless a navigation listener is given), an optional right icon or
 * right text (in the title's colour) at the end, and optionally the toolbar colour. Calling it
 * again updates the title and replaces the right view if a new one is given.
 */
package com.moon.baselibrary.utils;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

public class InitToolBar {
    private static final String RIGHT_VIEW_TAG = "InitToolBar.right";

    public static void init(Activity activity, String title) {
        setUp(activity, title, null, null);
    }

    public static void init(Activity activity, @StringRes int title) {
        setUp(activity, activity.getString(title), null, null);
    }

    public static void init(Activity activity, String title, View.OnClickListener navigation) {
        setUp(activity, title, navigation, null);
    }

    public static void init(Activity activity, String title, @DrawableRes int rightIcon, View.OnClickListener right) {
        Toolbar toolbar = setUp(activity, title, null, null);
        if (toolbar != null) {
            AppCompatImageView icon = new AppCompatImageView(activity);
            icon.setImageResource(rightIcon);
            setRightView(toolbar, icon, right);
        }
    }

    public static void init(Activity activity, @StringRes int title, @DrawableRes int rightIcon, View.OnClickListener right) {
        init(activity, activity.getString(title), rightIcon, right);
    }

    public static void init(Activity activity, @ColorInt int toolbarColor, @StringRes int title) {
        setUp(activity, activity.getString(title), null, toolbarColor);
    }

    public static void init(Activity activity, @StringRes int title, String rightText, View.OnClickListener right) {
        Toolbar toolbar = setUp(activity, activity.getString(title), null, null);
        if (toolbar != null) {
            AppCompatTextView text = new AppCompatTextView(activity);
            text.setText(rightText);
            text.setGravity(Gravity.CENTER);
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                if (toolbar.getChildAt(i) instanceof TextView && toolbar.getChildAt(i).getTag() == null) { // the title
                    text.setTextColor(((TextView) toolbar.getChildAt(i)).getTextColors());
                }
            }
            setRightView(toolbar, text, right);
        }
    }

    private static Toolbar setUp(Activity activity, String title, View.OnClickListener navigation, Integer color) {
        Toolbar toolbar = findToolbar(activity.findViewById(android.R.id.content));
        if (toolbar == null) {
            return null;
        }
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(navigation != null ? navigation : v -> activity.finish());
        if (color != null) {
            toolbar.setBackgroundColor(color);
        }
        return toolbar;
    }

    private static void setRightView(Toolbar toolbar, View view, View.OnClickListener listener) {
        View old = toolbar.findViewWithTag(RIGHT_VIEW_TAG);
        if (old != null) {
            toolbar.removeView(old);
        }
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                toolbar.getResources().getDisplayMetrics());
        view.setPadding(padding, 0, padding, 0);
        view.setTag(RIGHT_VIEW_TAG);
        view.setOnClickListener(listener);
        toolbar.addView(view, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    /** The first Toolbar in the view tree under root, depth first. */
    private static Toolbar findToolbar(View root) {
        if (root instanceof Toolbar) {
            return (Toolbar) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                Toolbar found = findToolbar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
