/*
 * Stand-in for RxTool's colour picker (com.vondear.rxui.view.colorpicker), which no registry
 * serves: only the builder calls this app makes. build() gives an AlertDialog holding a
 * ColorPickerView palette (density hue columns, shade rows when the lightness slider is asked
 * for); a tap on a colour calls the OnColorChangedListener. The picker count, alpha slider and
 * wheel type are accepted and not used: the palette has one picker, opaque colours and no wheel.
 */
package com.vondear.rxui.view.colorpicker.builder;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.vondear.rxui.view.colorpicker.ColorPickerView;
import com.vondear.rxui.view.colorpicker.OnColorChangedListener;

public class ColorPickerDialogBuilder {
    private final Context context;
    private int density = 8;
    private boolean lightnessSlider;
    private OnColorChangedListener listener;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setPickerCount(int pickerCount) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder showAlphaSlider(boolean showAlphaSlider) {
        return this;
    }

    public ColorPickerDialogBuilder showLightnessSlider(boolean showLightnessSlider) {
        this.lightnessSlider = showLightnessSlider;
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public AlertDialog build() {
        ColorPickerView pickerView = new ColorPickerView(context, density, lightnessSlider);
        pickerView.setOnColorChangedListener(listener);
        return new AlertDialog.Builder(context)
                .setTitle("选择颜色")
                .setView(pickerView)
                .setNegativeButton("取消", null)
                .create();
    }
}
