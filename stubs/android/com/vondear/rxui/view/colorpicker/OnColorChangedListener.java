/*
 * Stand-in for RxTool's colour picker (com.vondear.rxui.view.colorpicker), which no registry
 * serves: the callback this app implements.
 */
package com.vondear.rxui.view.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
