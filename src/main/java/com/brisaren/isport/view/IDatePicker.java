package com.brisaren.isport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

/**
 * DatePicker whose spinners can take the app's divider colour. The spinners exist only in spinner
 * mode, so layouts give it android:datePickerMode="spinner" and android:calendarViewShown="false".
 */
public class IDatePicker extends DatePicker {

    public IDatePicker(Context context) {
        super(context);
    }

    public IDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置分割线颜色 (R.color.numberpicker_line); callers pass the picker itself.
     */
    public void setDatePickerDivider(DatePicker datePicker) {
        QNumberPicker.setDividerColor(datePicker);
    }
}
