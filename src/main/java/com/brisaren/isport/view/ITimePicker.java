package com.brisaren.isport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TimePicker;

/**
 * TimePicker whose spinners can take the app's divider colour. The spinners exist only in spinner
 * mode, so layouts give it android:timePickerMode="spinner".
 */
public class ITimePicker extends TimePicker {

    public ITimePicker(Context context) {
        super(context);
    }

    public ITimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置分割线颜色 (R.color.numberpicker_line); callers pass the picker itself.
     */
    public void setTimePickerDivider(TimePicker timePicker) {
        QNumberPicker.setDividerColor(timePicker);
    }
}
