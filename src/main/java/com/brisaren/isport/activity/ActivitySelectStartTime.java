/*
 * One step of a training-plan flow in which the user picks a start day from a list of dated
 * weekday labels supplied by DateUtils. The choice is kept in the public static fields
 * endChooseData and lastIndex instead of intent extras, and the next-step button opens
 * ActivityTrainingProgram. On creation the activity is also added to BaseApp and to
 * ActivityMotorPlanning.runActivitys.
 */
package com.brisaren.isport.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseActivity;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.util.DateUtils;
import com.brisaren.isport.view.QNumberPicker;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ActivitySelectStartTime extends BaseActivity implements NumberPicker.OnValueChangeListener,View.OnClickListener {
    private QNumberPicker np_select_start_time;
    private ImageView iv_history_record;
    private TextView tv_titile_name;
    private LinearLayout ll_next_step;
    /**
     * One picker row per label, copied in from DateUtils.getSevevDayWithWeekName in initEvent.
     */
    private String[] weekInfo = new String[7];
    /**
     * Static, so the values outlive this instance; they are reset to the first day every time
     * initEvent runs.
     */
    public static String endChooseData;
    public static int lastIndex;
    private String runType;
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApp.addActivity(this);
        ActivityMotorPlanning.runActivitys.add(this);
        setContentView(R.layout.activity_select_start_time);
        initView();
        initEvent();

    }

    public void initView() {
        np_select_start_time = (QNumberPicker) findViewById(R.id.np_select_start_time);
        iv_history_record = (ImageView) findViewById(R.id.iv_history_record);
        tv_titile_name = (TextView) findViewById(R.id.tv_titile_name);
        ll_next_step = (LinearLayout) findViewById(R.id.ll_next_step);
        iv_back = (ImageView) findViewById(R.id.iv_back);
    }

    @Override
    public void initEvent() {
        tv_titile_name.setText(getResources().getString(R.string.select_start_time));
        ll_next_step.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        ArrayList<String> dataStr = DateUtils.getSevevDayWithWeekName();

        for (int i = 0; i < dataStr.size(); i++) {
            weekInfo[i] = dataStr.get(i);
        }
        iv_history_record.setVisibility(View.GONE);
        np_select_start_time.setOnValueChangedListener(this);
        np_select_start_time.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        setNumberPickerDividerColor(np_select_start_time);
        np_select_start_time.setDisplayedValues(weekInfo);
        np_select_start_time.setMinValue(0);
        np_select_start_time.setMaxValue(weekInfo.length - 1);
        // Defaults to the first day, and lastIndex and endChooseData are set by hand because
        // onValueChange fires only on user scrolling.
        np_select_start_time.setValue(0);
        lastIndex = 0;
        np_select_start_time.setWrapSelectorWheel(false);
        endChooseData = weekInfo[0];
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // The picker index maps directly onto weekInfo, so label and index always agree.
        endChooseData = weekInfo[newVal];
        lastIndex = newVal;
    }

    //numpicker设置分割线颜色
    private void setNumberPickerDividerColor(NumberPicker numberPicker) {
        NumberPicker picker = numberPicker;
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, new ColorDrawable(getResources().getColor(R.color.numberpicker_line)));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // This screen stays on the back stack under the training-program screen.
            case R.id.ll_next_step:
                Intent intent = new Intent(ActivitySelectStartTime.this, ActivityTrainingProgram.class);
                startActivity(intent);
                break;
        }
    }
}
