package com.brisaren.isport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * QNumberPicker whose selection divider can be given the app's colour.
 */
public class TextNumberPicker extends QNumberPicker {

    public TextNumberPicker(Context context) {
        super(context);
    }

    public TextNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置分割线颜色 (R.color.numberpicker_line); callers pass the picker itself.
     */
    public void setNumberPickerDividerColor(NumberPicker numberPicker) {
        setDividerColor(numberPicker);
    }
}
