/*
 * Builds popup windows from inflated layouts and attaches the single listener the caller passes to
 * every option and to the cancel button. The listener must tell the options apart by view id. Both
 * public builders go through createPop, which passes -1 as the style so that no animation is set.
 */
package com.torrabex.onecode.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.torrabex.onecode.R;

public class CommPopWindow {

    public static PopupWindow createSelectPhotoPop(Context context, View.OnClickListener listener) {
        View view =  View.inflate(context, R.layout.pop_select_photo, null);
        view.findViewById(R.id.photograph).setOnClickListener(listener);
        view.findViewById(R.id.albums).setOnClickListener(listener);
        view.findViewById(R.id.cancel).setOnClickListener(listener);
        // The photo popup is full width and only as tall as its content.
        return createPop(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, -1);
    }

    public static PopupWindow createSelectSexPop(Context context, View.OnClickListener listener) {
        View view = View.inflate(context, R.layout.pop_select_sex, null);
        view.findViewById(R.id.male).setOnClickListener(listener);
        view.findViewById(R.id.female).setOnClickListener(listener);
        view.findViewById(R.id.cancel).setOnClickListener(listener);
        // The sex popup fills the parent in both directions.
        return createPop(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, -1);
    }

    /**
     * The popup is built unfocused and then made focusable and touchable outside its bounds. A
     * style of -1 leaves the default animation in place. It is given a transparent background
     * drawable.
     */
    private static PopupWindow createPop(View view, int width, int height, int style) {
        PopupWindow pop = new PopupWindow(view, width, height, false);
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        if (style != -1) {
            pop.setAnimationStyle(style);
        }
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return pop;
    }
}
