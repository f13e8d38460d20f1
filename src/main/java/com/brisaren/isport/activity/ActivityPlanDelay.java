/*
 * Lets the user pick a plan delay of one to five days and posts it. The picker index selects an
 * entry of planDelayDate, and endChooseData keeps that label without its last character. Confirm
 * wraps it in Delay JSON and posts it to the run-delay endpoint for BaseApp.userId. On success it
 * shows the server detail or a default toast and finishes. When the static type is "Fragment", it
 * also finishes each activity in ActivityMotorPlanning.runActivitys and reopens
 * ActivityMotorPlanning.
 */
package com.brisaren.isport.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.R;
import com.brisaren.isport.base.BaseActivity;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.bean.PersonLoginInfo;
import com.brisaren.isport.bean.run.Delay;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;
import com.brisaren.isport.view.QNumberPicker;

import java.lang.reflect.Field;

/**
 * 一、【日期选择器】 
 * 二、【数据提交】 1、延期接口(post) 2、成功后关闭页面，必要时重新打开运动计划页面
 */
public class ActivityPlanDelay extends BaseActivity implements View.OnClickListener,NumberPicker.OnValueChangeListener {

    private ImageView iv_back;
    private TextView tv_titile_name;
    private ImageView iv_history_record;
    private QNumberPicker mQNumberPicker;
    /**
     * Picker labels for indexes 0 to 4; each ends in a one-character unit that is stripped before
     * sending.
     */
    private String[] planDelayDate = { "1天", "2天", "3天", "4天", "5天" };
    /**
     * Day count sent to the server, e.g. "2" for the label "2天".
     */
    private String endChooseData; 
    /**
     * Remaining delay count from the SURPLUSDELAYTIMES extra, used only in the hint text and null
     * if the extra is absent.
     */
    private String surplusdelaytimes;
    private TextView tv_surplusdelaytimes;
    private TextView tv_plan_delay_confirm;
    /**
     * Being static, the value persists across instances until another screen changes it.
     */
    public static String type="1";//此常量标记---为"Fragment"时，成功后重新打开运动计划页面
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_delay);
        Intent _intent = getIntent();
        if (_intent!=null) {//获取延期剩余次数
            surplusdelaytimes = _intent.getStringExtra("SURPLUSDELAYTIMES");
        }
        initView();
        initEvent();
    }
    
    /**
     * JSON化
     * @param delayDay
     * @return
     */
    public String delayedTojson(String delayDay){
        // The chosen day count is the only field set on Delay before Gson serializes it.
        Delay entity=new Delay();
        entity.setDelayedDay(delayDay);

        String jp = new Gson().toJson(entity, Delay.class);
        return jp;
    }
    
    /**
     * 延期-接口请求
     * @param json
     */
    public void postDelayedPlan(String json){
        // The user's id is the last path segment, so one endpoint serves every user.
        String url= AllocationApi.BaseUrl + "/plan/run/delay/"+ BaseApp.userId;
        XUtil.PostJson(url, json, new StringXCallBack() {
            @Override
            public void onRespondError(Throwable exception) {
                // Errors show the exception message and then hand off to netError; the page stays
                // open.
                showToast(exception.getMessage());
                netError(ActivityPlanDelay.this);
            }
            @Override
            public void onNormalSuccess(String result) {
                Gson gson = new Gson();
                PersonLoginInfo info = gson.fromJson(result, PersonLoginInfo.class);
                // The reply is read as PersonLoginInfo; its detail, when present, replaces the
                // default success toast, and the page finishes either way.
                if (info.getDetail()!=null) {
                    showToast(info.getDetail());
                } else {
                    showToast("延时成功了");
                }
                finish();
                if(type.equals("Fragment")) {//关闭运动计划相关页面后重新打开运动计划页面
                    // Null entries in the list are skipped; each other planning activity is
                    // finished before a fresh ActivityMotorPlanning starts.
                    for(Activity activity:ActivityMotorPlanning.runActivitys) {
                        if(activity!=null) {
                            activity.finish();
                        }
                    }
                    Intent intent=new Intent(ActivityPlanDelay.this, ActivityMotorPlanning.class);
                    startActivity(intent);
                }
            }
        });
    }
    
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_history_record = (ImageView) findViewById(R.id.iv_history_record);
        tv_titile_name = (TextView) findViewById(R.id.tv_titile_name);
        mQNumberPicker = (QNumberPicker) findViewById(R.id.np_select_paln_delay);
        tv_plan_delay_confirm=(TextView) findViewById(R.id.tv_plan_delay_confirm);
        tv_surplusdelaytimes=(TextView) findViewById(R.id.tv_surplusdelaytimes);
    }

    public void initEvent() {
        super.initEvent();
        iv_back.setOnClickListener(this);
        tv_plan_delay_confirm.setOnClickListener(this);
        iv_history_record.setVisibility(View.INVISIBLE);//隐藏
        tv_titile_name.setText(R.string.plan_delay); 
        tv_surplusdelaytimes.setText("提示：您还剩" +surplusdelaytimes+"次延期机会");
        mQNumberPicker.setOnValueChangedListener(this);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values are chosen by scrolling only.
        mQNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        setNumberPickerDividerColor(mQNumberPicker);
        // Labels are set before the range, and the max of length-1 = 4 gives every index a label.
        mQNumberPicker.setDisplayedValues(planDelayDate);
        mQNumberPicker.setMinValue(0);
        mQNumberPicker.setMaxValue(planDelayDate.length-1);
        // Index 1 selects "2天" as the default.
        mQNumberPicker.setValue(1);
        mQNumberPicker.setWrapSelectorWheel(false);
        //初始值数据获取
        endChooseData=planDelayDate[1].substring(0, planDelayDate[1].length()-1);
    }
    
    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            finish();
            break;
        case R.id.tv_plan_delay_confirm:
            postDelayedPlan(delayedTojson(endChooseData));//【添加】延期天数 接口请求，“提交”
            break;
        default:
            break;
        }
    }

    //选择日期
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // E.g. newVal 4 gives "5天" and stores "5".
        endChooseData=planDelayDate[newVal].substring(0, planDelayDate[newVal].length()-1);
    }
    
    /**
     * 更改分割线的颜色
     * 
     * @param numberPicker
     */
    private void setNumberPickerDividerColor(NumberPicker numberPicker) {

        NumberPicker picker = numberPicker;

        // Reflection on the framework field mSelectionDivider; if no field has that name the
        // divider keeps its default, and failures are only printed.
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

                // Stops scanning once the divider field has been handled.
                break;

            }

        }
    }
}
