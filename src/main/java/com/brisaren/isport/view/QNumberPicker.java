package com.brisaren.isport.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.brisaren.isport.R;

import java.lang.reflect.Field;

/**
 * NumberPicker in the app's style: its values are drawn at 18sp in the accent colour _16C6BC.
 */
public class QNumberPicker extends NumberPicker {

    public QNumberPicker(Context context) {
        super(context);
    }

    public QNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * NumberPicker adds its text field while it is being built and then copies the field's size
     * and colour to the paint of the wheel, so the field is styled here, as it is added.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof EditText) {
            EditText text = (EditText) child;
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            text.setTextColor(getResources().getColor(R.color._16C6BC));
        }
    }

    /**
     * Gives every NumberPicker in view (view itself included; the spinners of a DatePicker or
     * TimePicker) a selection divider of R.color.numberpicker_line, through NumberPicker's private
     * mSelectionDivider. When that field can't be reached the default divider stays.
     */
    static void setDividerColor(View view) {
        if (view instanceof NumberPicker) {
            try {
                Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
                field.setAccessible(true);
                field.set(view, new ColorDrawable(view.getResources().getColor(R.color.numberpicker_line)));
                view.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setDividerColor(group.getChildAt(i));
            }
        }
    }
}
