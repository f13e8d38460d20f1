/*
 * Lets the user switch individual device display items on or off in a grid, then sends the result
 * over BLE. Saved choices are read from BleStateSave under "Display settings" into two parallel
 * lists; if nothing is stored, six entries, all off, are used. booleans feeds the adapter and
 * fixes the grid size, while interfaceList holds the editable entities. On save, three reminder
 * flags from the "Do Not Disturb" record are appended and the whole list is sent through
 * BleManager. When the observable reports a DISPLAY_SETTING result, the appended entries are
 * removed, the grid entries are stored as JSON, and the screen closes.
 */
package com.brisaren.isport.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brisaren.ble.BleManager;
import com.brisaren.ble.command.perform.impl.PerformDisplaySetting;
import com.brisaren.ble.command.result.IResult;
import com.brisaren.isport.JkConfiguration;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.observe.DeviceBleDataTransmissionObservable;
import com.brisaren.isport.adapter.DisplaySetAdapter;
import com.brisaren.isport.base.BaseActivity;
import com.brisaren.isport.bean.bluetooth.AaronLiSaveToDb;
import com.brisaren.isport.bean.bluetooth.SendToDevice;
import com.brisaren.isport.bluetooth.BleStateSave;

import java.util.ArrayList;
import java.util.Observable;

/**
 * 显示设置
 */
public class ActivityDisplaySetting extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

    private ImageView ivBack, ivHistoryRecord;
    private TextView tvTitileName, tvHideWord;

    private GridView gvDisSet;
    private DisplaySetAdapter mAdaDisplaySet;
    /**
     * Grid entries in order, followed by the three reminder entries while a save is pending. Its
     * first booleans.size() items match the grid positions.
     */
    private ArrayList<PerformDisplaySetting.DisplayEntity> interfaceList;
    /**
     * Holds only the initial states. Taps change interfaceList, not this list, and its size is the
     * length interfaceList is trimmed back to.
     */
    private ArrayList<Boolean> booleans;//chackBox选择状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_display_setting);
        initView();
        initEvent();
        // Removed again in onDestroy, so a destroyed screen is no longer notified.
        DeviceBleDataTransmissionObservable.getInstance().addObserver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DeviceBleDataTransmissionObservable.getInstance().deleteObserver(this);
    }

    public void initView(){
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
        tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
        tvHideWord = (TextView) findViewById(R.id.tv_hide_word);
        gvDisSet = (GridView) findViewById(R.id.gv_dis_set);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        tvTitileName.setText(R.string.display_setting);
        ivHistoryRecord.setVisibility(View.GONE);
        tvHideWord.setVisibility(View.VISIBLE);
        tvHideWord.setText("保存");

        ivBack.setOnClickListener(this);
        gvDisSet.setOnItemClickListener(this);
        tvHideWord.setTextColor(getResources().getColor(R.color.motor_planning_choose_in_bg));
        tvHideWord.setAlpha((float) 1);
        tvHideWord.setOnClickListener(this);
        interfaceList = new ArrayList<>();
        // interfaceList must exist before getSharedData fills it, and booleans must be filled
        // before the adapter is built from it.
        getSharedData();

        mAdaDisplaySet = new DisplaySetAdapter(this,booleans);
        gvDisSet.setAdapter(mAdaDisplaySet);

    }
    /**
     * 信息提示
     */
    public void getSharedDataByInformationReminder(){
        // The reminder record is stored as JSON. Its three button flags become the last three
        // entities, in the order one, two, three.
        String key = BleStateSave.getInstance().getDevicesInfoByKey("Do Not Disturb");

        AaronLiSaveToDb device = new Gson().fromJson(key, AaronLiSaveToDb.class);
        if (device != null){

            PerformDisplaySetting.DisplayEntity displayEntityOne = new PerformDisplaySetting.DisplayEntity() ;

            displayEntityOne.isShow = device.button_one;
            interfaceList.add(displayEntityOne);
            PerformDisplaySetting.DisplayEntity displayEntityTwo = new PerformDisplaySetting.DisplayEntity();
            displayEntityTwo.isShow = device.button_two;
            interfaceList.add(displayEntityTwo);


            PerformDisplaySetting.DisplayEntity displayEntityThree = new PerformDisplaySetting.DisplayEntity();
            displayEntityThree.isShow = device.button_three;
            interfaceList.add(displayEntityThree);
        } else {

            // With no stored record, the three reminder entries are sent as off.
            PerformDisplaySetting.DisplayEntity displayEntityOne = new PerformDisplaySetting.DisplayEntity() ;
            displayEntityOne.isShow = false;
            interfaceList.add(displayEntityOne);

            PerformDisplaySetting.DisplayEntity displayEntityTwo = new PerformDisplaySetting.DisplayEntity();
            displayEntityTwo.isShow = false;
            interfaceList.add(displayEntityTwo);


            PerformDisplaySetting.DisplayEntity displayEntityThree = new PerformDisplaySetting.DisplayEntity();
            displayEntityThree.isShow = false;
            interfaceList.add(displayEntityThree);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_hide_word:
                // When no device is connected the tap is ignored: nothing is sent or saved.
                if (JkConfiguration.bluetoothDeviceCon) {
                    // The three reminder entries go after the grid entries. onObserverChange
                    // removes everything after the grid entries before saving.
                    while (interfaceList.size() > booleans.size()) {
                        interfaceList.remove(interfaceList.size() - 1);
                    }
                    // Appends exactly three entities, so the packet holds the grid entries
                    // followed by the reminder flags.
                    getSharedDataByInformationReminder();
                    PerformDisplaySetting mPerformDisplaySetting =
                            new PerformDisplaySetting("DISPLAYSETTING", interfaceList);
                    BleManager.getInstance().setData("DISPLAYSETTING", mPerformDisplaySetting);
                }
                break;
            default:
                break;
        }
    }


    private void getSharedData(){

        booleans = new ArrayList<>();

        // Stored JSON of a SendToDevice. When Gson yields null, the grid falls back to six
        // entries, all off.
        String key = BleStateSave.getInstance().getDevicesInfoByKey("Display settings");

        SendToDevice device = new Gson().fromJson(key, SendToDevice.class);
        if (device != null) {
            ArrayList<PerformDisplaySetting.DisplayEntity> mEntities = device.entities;
            // Each stored entry yields one grid cell. Only isShow is copied, into a fresh entity,
            // so later toggles do not touch the parsed object.
            for (int j = 0; j < mEntities.size(); j++) {
                booleans.add(mEntities.get(j).isShow);
                PerformDisplaySetting.DisplayEntity entity = new PerformDisplaySetting.DisplayEntity();
                entity.isShow = mEntities.get(j).isShow;
                interfaceList.add(entity);
            }
        } else {
            for (int j = 0; j < 6; j++) {
                booleans.add(false);
                PerformDisplaySetting.DisplayEntity entity = new PerformDisplaySetting.DisplayEntity();
                entity.isShow = false;
                interfaceList.add(entity);
            }
        }


    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles the tapped entry in interfaceList. The adapter is given the position and
        // refreshed, while booleans keeps the initial state.
        mAdaDisplaySet.setSeclection(position);
        if (interfaceList.get(position).isShow){
            interfaceList.get(position).isShow = false;
        } else {
            interfaceList.get(position).isShow = true;
        }
        mAdaDisplaySet.notifyDataSetChanged();
    }

    @Override
    public void onObserverChange(Observable o, Object arg) {
        super.onObserverChange(o, arg);
        IResult iR = (IResult) arg ;
        // Only a DISPLAY_SETTING result is acted on; any other type falls through to default.
        switch (iR.getType()){
            case "DISPLAY_SETTING":
                showToast("显示设置设置成功");
                SendToDevice entity = new SendToDevice();
                // 去掉发送前追加的三个信息提示项
                while (interfaceList.size() > booleans.size()) {
                    interfaceList.remove((interfaceList.size() - 1));
                }
                // Only the grid entries are persisted; the reminder flags stay in their own
                // record.
                entity.entities = interfaceList;
                String json = new Gson().toJson(entity);
                BleStateSave.getInstance().sendDeviceKeyJson("Display settings", json);
                // The screen closes only after the device confirms, so a save that never receives
                // a DISPLAY_SETTING result leaves it open.
                finish();
                break;
            default:
                break;
        }
    }

}
