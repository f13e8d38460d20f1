/*
 * Shows the paired band's settings as a list, loads and saves their values through the presenter
 * and shared preferences, and sends changes to the band over BLE. onCreate registers this screen
 * with the data and connection observables and builds the row list. It then fills the rows from
 * saved values and binds the adapter. A setting picked in a popup comes back through
 * blePopBackToUi, which sends a command and keeps the chosen text in a field. The device's reply
 * arrives in onObserverChange, which only then writes that text into the row and the preferences.
 * Rows are addressed by fixed index (0 step distance, 1 target step, 2 wearing way, 7 the
 * anti-loss toggle), so the presenter's list order must match.
 */
package com.brisaren.isport.activity.bluetoolnew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisaren.ble.BleManager;
import com.brisaren.ble.command.perform.impl.PerformFindDevice;
import com.brisaren.ble.command.perform.impl.PerformGestureSwitch;
import com.brisaren.ble.command.perform.impl.PerformSetStepDistance;
import com.brisaren.ble.command.perform.impl.PerformTargetStep;
import com.brisaren.ble.command.result.IResult;
import com.brisaren.isport.JkConfiguration;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.ActivityAaronLi;
import com.brisaren.isport.activity.ActivityAutoSleep;
import com.brisaren.isport.activity.ActivityDisplaySetting;
import com.brisaren.isport.activity.ActivityHeartRateTimingDetection;
import com.brisaren.isport.activity.ActivitySedentary;
import com.brisaren.isport.activity.clock.ActivityClock;
import com.brisaren.isport.activity.observe.DeviceBleDataTransmissionObservable;
import com.brisaren.isport.activity.observe.DeviceConnectObservable;
import com.brisaren.isport.activity.persenter.ActEquipmentNewPersenter;
import com.brisaren.isport.activity.view.ActMyEquipmentNewView;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.bean.AppPublicUserInfo;
import com.brisaren.isport.bean.EquipmentBase;
import com.brisaren.isport.bean.EquipmentPropertiesEntity;
import com.brisaren.isport.fragment.FragmentSportHomePage;
import com.brisaren.isport.interfaces.MyEquipmentCallBack;
import com.brisaren.isport.util.InfoUtil;
import com.brisaren.isport.util.PublicBox;
import com.brisaren.isport.util.SharedPreferencesUtil;
import com.brisaren.isport.view.SelectPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Observable;

public class ActivityMyEquipmentNew extends BaseMVPActivity<ActMyEquipmentNewView, ActEquipmentNewPersenter>
        implements ActMyEquipmentNewView, View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView tvTitileName, tvDeviceName;
    private ImageView ivIconBack, ivEqBracelet;
    private ListView lvEqView;
    private MEquipmentAdapterNew mMyEquipmentAdapter;
    private ArrayList<EquipmentPropertiesEntity> mEquipmentPropertiesEntitys;
    private SelectPopupWindow menuWindow;
    private boolean isAntiDropReminder;
    /**
     * Static so the adapter's toggle click can register the callback that redraws its icon.
     * onObserverChange calls it when the device confirms the anti-loss switch, and onDestroy
     * clears it.
     */
    private static MyEquipmentCallBack mEquipmentCallBack;
    /**
     * The chosen step-distance and target-step texts are held here from sending the command until
     * the SET_STEP_SUCCESS reply. Once set they stay set, so every later success reapplies each of
     * them.
     */
    private String stepDistance;
    private String targeStep;
    /**
     * Wearing-way text sent to the band; it is saved and shown only when the GESTURESWITCHING
     * reply arrives, and it is assigned only while connected.
     */
    private String handDataStr;

    @Override
    protected ActEquipmentNewPersenter createPersenter() {
        return new ActEquipmentNewPersenter();
    }

    /**
     * Replaces any earlier callback, so only one toggle row's callback is held at a time.
     */
    public static MyEquipmentCallBack setMyEquiCallback(MyEquipmentCallBack equipmentCallBack) {
        mEquipmentCallBack = equipmentCallBack;
        return mEquipmentCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_equipment);
        // Observers are added first and removed in onDestroy; device replies and disconnect
        // notices both arrive through onObserverChange.
        DeviceBleDataTransmissionObservable.getInstance().addObserver(this);
        DeviceConnectObservable.getInstance().addObserver(this);
        // The list must exist before initView and initEvent, because getSharePreferDatas indexes
        // into it and the adapter wraps this same list, so later edits to it show after
        // notifyDataSetChanged.
        mEquipmentPropertiesEntitys = mActPersenter.bleDataSet(this);
        initView();
        initEvent();
    }

    public void initView() {
        tvTitileName = (TextView) findViewById(R.id.tv_titile_name);
        ivIconBack = (ImageView) findViewById(R.id.iv_back);
        lvEqView = (ListView) findViewById(R.id.lv_eq_view);
        tvDeviceName = (TextView) findViewById(R.id.tv_equipment_name);
        ivEqBracelet = (ImageView) findViewById(R.id.iv_eq_bracelet);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        getSharePreferDatas();
        MobclickAgent.onEvent(this, "0037");
        ivIconBack.setOnClickListener(this);
        tvTitileName.setText(R.string.my_equipment);
        tvDeviceName.setOnClickListener(this);
        String deviceName = "", deviceAddressName = "";

        // The in-memory device name wins, and the saved name is only a fallback when it is empty;
        // the address below follows the same rule.
        if ("".equals(EquipmentBase.getInstance().deviceName)) {
            deviceName = SharedPreferencesUtil.getSharedPreferences("blue_tooth_name");
        } else {
            deviceName = EquipmentBase.getInstance().deviceName;
        }

        if ("".equals(EquipmentBase.getInstance().deviceAddressName)) {
            deviceAddressName = SharedPreferencesUtil.getSharedPreferences("blue_tooth_address");
        } else {
            deviceAddressName = EquipmentBase.getInstance().deviceAddressName;
        }

        if (deviceName != null && deviceName.length() > 0) {
            // A five-character substring with length under six matches only a name that is exactly
            // W311N. Such a name gets the colon-free address appended, e.g. address 12:34 gives
            // W311N_1234.
            if (deviceName.contains("W311N") && deviceName.length() < 6) {
                deviceAddressName = deviceAddressName.replace(":", "");
                deviceName = deviceName + "_" + deviceAddressName;
            }
        }
        tvDeviceName.setText(deviceName);
        lvEqView.setOnItemClickListener(this);
        ivEqBracelet.setOnClickListener(this);
        mMyEquipmentAdapter = new MEquipmentAdapterNew(this, mEquipmentPropertiesEntitys);
        lvEqView.setAdapter(mMyEquipmentAdapter);
    }

    public void getSharePreferDatas() {
        // Each value read is tested with isEmpty or equals, so the presenter must return an empty
        // string rather than null for a missing key.
        String wearWay = mActPersenter.getSharedPreferencesInfo("Wearing way");
        String stepJuli = mActPersenter.getSharedPreferencesInfo("Step");
        String tergetStep = mActPersenter.getSharedPreferencesInfo("Target step number");
        String antiDropReminder = mActPersenter.getSharedPreferencesInfo("Anti drop reminder");
        int defaultStep = InfoUtil.targetStep(this);

        // Row 1 first gets the computed default target plus the per-day suffix, and a saved target
        // below replaces it. Saved step distance and wearing way fill rows 0 and 2 only when
        // present.
        mEquipmentPropertiesEntitys.get(1).setPropertiesData(String.valueOf(defaultStep) + "步/天");
        if (!wearWay.isEmpty()) {
            mEquipmentPropertiesEntitys.get(2).setPropertiesData(wearWay);
        }
        if (!tergetStep.isEmpty()) {
            mEquipmentPropertiesEntitys.get(1).setPropertiesData(tergetStep);
        }
        if (!stepJuli.isEmpty()) {
            mEquipmentPropertiesEntitys.get(0).setPropertiesData(stepJuli);
        }
        // Anti-loss state is stored as the text true or false, and anything else, including a
        // missing value, shows the toggle off. isMoreIcon false makes the adapter draw row 7 as an
        // on/off icon driven by isOpen.
        if (antiDropReminder.equals("true")) {
            mEquipmentPropertiesEntitys.get(7).setPropertiesIconNo(R.drawable.icon_sound_open);
            mEquipmentPropertiesEntitys.get(7).isMoreIcon = false;
            mEquipmentPropertiesEntitys.get(7).isOpen = true;
        } else {
            mEquipmentPropertiesEntitys.get(7).setPropertiesIconNo(R.drawable.icon_sound_close);
            mEquipmentPropertiesEntitys.get(7).isMoreIcon = false;
            mEquipmentPropertiesEntitys.get(7).isOpen = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DeviceBleDataTransmissionObservable.getInstance().deleteObserver(this);
        DeviceConnectObservable.getInstance().deleteObserver(this);
        // Clears the static callback so nothing from this screen's rows is called after it is
        // gone.
        mEquipmentCallBack = null;
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow acts here; the device name and bracelet image also use this listener
        // but fall to default.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Overload that opens a screen of this app by its class with a plain intent.
     */
    public void startActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mEquipmentPropertiesEntitys == null || mEquipmentPropertiesEntitys.size() == 0) {
            return;
        }
        // The disconnect row is checked before the device-name test, so disconnecting stays
        // possible on devices named MYZONE or FIT. On those devices every other row only shows a
        // not-supported toast.
        if (mEquipmentPropertiesEntitys.get(position).deviceActionType.equals("DIS_CONN_DEVICE")) {
            JkConfiguration.isByUserHandCloseBlueTooth = true;
            showLanunchDialog();
        } else if(EquipmentBase.getInstance().deviceName.contains("MYZONE") || EquipmentBase.getInstance().deviceName.contains("FIT")){
            showToast("此设备不支持此功能");
        } else {
            switch (mEquipmentPropertiesEntitys.get(position).deviceActionType) {
                case "STEPDISTANCE":
                    MobclickAgent.onEvent(this, "0039");
                    // The popup gets a type key and the row's current text, and its choice comes
                    // back in blePopBackToUi with the same key.
                    mActPersenter.showPopWindow(ActivityMyEquipmentNew.this, "stepJuData", tvTitileName,
                            mEquipmentPropertiesEntitys.get(0).getPropertiesData());
                    break;
                case "DEVICETARSTEP":
                    mActPersenter.showPopWindow(ActivityMyEquipmentNew.this, "targetStepNumber", tvTitileName,
                            mEquipmentPropertiesEntitys.get(1).getPropertiesData());
                    break;
                case "DEVICEWEARMODE":
                    mActPersenter.showPopWindow(ActivityMyEquipmentNew.this, "wearingway", tvTitileName,
                            mEquipmentPropertiesEntitys.get(2).getPropertiesData());
                    break;
                case "ANTIDROPREMINDER":
                    startActivity(ActivitySedentary.class);
                    break;
                case "NAOZHONGINFO":
                    startActivity(ActivityClock.class);
                    break;
                case "DISPLAYSTATUS":
                    startActivity(ActivityDisplaySetting.class);
                    break;
                case "NOTDISTURBSTATUS":
                    startActivity(ActivityAaronLi.class);
                    break;
	            // Sends the find command only when the connected flag is set; otherwise the tap
	            // only logs the analytics event.
	            case "FIND_DEVICE":
		            MobclickAgent.onEvent(this, "0038");
		            if (JkConfiguration.bluetoothDeviceCon) {
			            PerformFindDevice perfromFindDevice = new PerformFindDevice(
					            "find_device");
			            BleManager.getInstance().setData("find_device", perfromFindDevice);
		            }
		            break;
                case "AUTOSLEEP":
					startActivity(ActivityAutoSleep.class);
                    break;
                case "HEARTRATETIMINGDETECTION":
                    startActivity(ActivityHeartRateTimingDetection.class);
                    break;
                // The anti-loss row does nothing on tap, because its switch is handled by the icon
                // click in the adapter.
                case "ANTI_LOST":
                default:
                    break;
            }
        }
    }

    private void showLanunchDialog() {
        // The flag is already true before this dialog shows, and cancel resets it. Confirm, when
        // connected, closes the link and deletes the saved address, name and type.
        PublicBox.ideSlectionBox("是否断开连接?", this, "是", "否 ", new PublicBox.BoxCallback() {
            @Override
            public void ensure() {
                if (JkConfiguration.bluetoothDeviceCon) {
                    JkConfiguration.isByUserHandCloseBlueTooth = true;
                    BleDeviceService.getInstance().closeBleDevice();
                    SharedPreferencesUtil.deleteSharedPreferences("blue_tooth_address");
                    SharedPreferencesUtil.deleteSharedPreferences("blue_tooth_name");
                    SharedPreferencesUtil.deleteSharedPreferences("bluetooth_type");
                }
            }
            @Override
            public void cancel() {
                JkConfiguration.isByUserHandCloseBlueTooth = false;
            }
        });
    }

    @Override
    public void blePopBackToUi(String strData, String type) {
        // type is the key this screen passed to showPopWindow.
        switch (type) {
            case "stepJuData":
                stepDistance = strData;
                // Drops the last two characters and sends the number times 100, e.g. 70 plus a
                // two-character suffix becomes 7000. Weight is also sent times 100, e.g. 65.5
                // becomes 6550. Row 0 and the preference change only on SET_STEP_SUCCESS.
                final String StepStr = stepDistance.substring(0, stepDistance.length() - 2);
                final int StepInt = Integer.valueOf(StepStr);
                if (JkConfiguration.bluetoothDeviceCon) {
                    final PerformSetStepDistance stepDistancePerfrom = new PerformSetStepDistance(
                            "set_step_distance",
                            AppPublicUserInfo.getInstance().ageByYearMonthDays.get(0).intValue(),
                            AppPublicUserInfo.getInstance().ageByYearMonthDays.get(1).intValue(),
                            AppPublicUserInfo.getInstance().ageByYearMonthDays.get(2).intValue(), (int) (Double.parseDouble(AppPublicUserInfo.getInstance().weight) * 100),
                            InfoUtil.targetStep(getApplicationContext()), StepInt * 100);
                    BleManager.getInstance().setData("set_step_distance", stepDistancePerfrom);
                }
                break;
            case "wearingway":
                // The choice is kept only when the command is sent, so that GESTURESWITCHING has a
                // value to save.
                if (JkConfiguration.bluetoothDeviceCon) {
                    PerformGestureSwitch performGestureSwitch = new PerformGestureSwitch(
                            "GESTURE_SWITCHING", strData);
                    BleManager.getInstance().setData("GESTURE_SWITCHING", performGestureSwitch);
                    handDataStr = strData;
                }
                break;
            case "targetStepNumber":
                targeStep = strData;
                // Drops the three-character per-day suffix that getSharePreferDatas adds, e.g.
                // 8000 plus suffix gives 8000. The user's step goal is saved at once, but row 1
                // and the preference wait for the device's reply.
                final String targeStepStr = targeStep.substring(0, targeStep.length() - 3);
                mActPersenter.saveUserSteps(Integer.parseInt(targeStepStr), this);
                final int targeStepInt = Integer.valueOf(targeStepStr);
                if (JkConfiguration.bluetoothDeviceCon) {
                    final PerformTargetStep targetStepPerfrom = new PerformTargetStep("target_step",
                            AppPublicUserInfo.getInstance().ageByYearMonthDays.get(0).intValue(),
                            AppPublicUserInfo.getInstance().ageByYearMonthDays.get(1).intValue(),
                            AppPublicUserInfo.getInstance().ageByYearMonthDays.get(2).intValue(),
                            (int) (Double.parseDouble(AppPublicUserInfo.getInstance().weight) * 100), targeStepInt,
                            InfoUtil.targetStepDistance((int) Double.parseDouble(AppPublicUserInfo.getInstance().height), AppPublicUserInfo.getInstance().gender).intValue() * 100);
                    BleManager.getInstance().setData("target_step", targetStepPerfrom);
                    // The home page target changes only when the command was actually sent.
                    FragmentSportHomePage.sportHpTargetStep = targeStepInt;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onObserverChange(Observable o, Object arg) {
        super.onObserverChange(o, arg);

        IResult mIResult = null;
        // Anything that is not an IResult is a connection notice: Boolean false means
        // disconnected, and any other object is treated as still connected.
        if (arg instanceof IResult) {
            mIResult = (IResult) arg;
        } else {
            boolean isConn = true;
            if (arg instanceof Boolean) {
                isConn = (Boolean) arg;
            }
            if (!isConn) {
                // Posted to the UI thread because notices may arrive off it. Saved address and
                // name are deleted only when the user chose to disconnect; then the phone vibrates
                // for one second and the screen closes.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (JkConfiguration.isByUserHandCloseBlueTooth) {
                            SharedPreferencesUtil.deleteSharedPreferences("blue_tooth_address");
                            SharedPreferencesUtil.deleteSharedPreferences("blue_tooth_name");
                        }
                        showToast("连接已断开");
                        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(1000);
                        finish();
                    }
                });
            }
        }
        if (mIResult != null) {
            switch (mIResult.getType()) {
                // One success type serves both step settings, so each pending field is applied.
                // The per-day suffix is stripped again for maxStepNum, e.g. 8000 plus suffix gives
                // 8000.
                case "SET_STEP_SUCCESS":
                    if (stepDistance != null) {
                        mEquipmentPropertiesEntitys.get(0).setPropertiesData(stepDistance);
                        mActPersenter.saveToSharedPreferences("Step", stepDistance);
                        mMyEquipmentAdapter.notifyDataSetChanged();
                    }
                    if (targeStep != null) {
                        mEquipmentPropertiesEntitys.get(1).setPropertiesData(targeStep);
                        JkConfiguration.maxStepNum = (targeStep.substring(0, targeStep.length() - 3));
                        mActPersenter.saveToSharedPreferences("Target step number", targeStep);
                        mMyEquipmentAdapter.notifyDataSetChanged();
                    }
                    showToast("设置成功");
                    break;
                case "ZHENG_DONG_SUCCESS":
                    showToast("震动成功");
                    break;
                case "GESTURESWITCHING":
                    showToast("切换成功");
                    // Relies on handDataStr from blePopBackToUi; the choice is saved and shown
                    // only after the band confirms.
                    mActPersenter.saveToSharedPreferences("Wearing way", handDataStr);
                    mEquipmentPropertiesEntitys.get(2).setPropertiesData(handDataStr);
                    mMyEquipmentAdapter.notifyDataSetChanged();
                    break;
                case "OPEN_ANTI_LOST":
                    MobclickAgent.onEvent(this, "0042");
                    showToast("防丢功能开启");
                    // Stores true or false as text, the form getSharePreferDatas reads back, then
                    // lets the adapter's callback switch the icon.
                    isAntiDropReminder = true;
                    mActPersenter.saveToSharedPreferences("Anti drop reminder", String.valueOf(isAntiDropReminder));
                    mEquipmentCallBack.bleSuccessCallBack(true);
                    break;
                case "COLSE_ANTI_LOST":
                    showToast("防丢功能取消");
                    isAntiDropReminder = false;
                    mActPersenter.saveToSharedPreferences("Anti drop reminder", String.valueOf(isAntiDropReminder));
                    mEquipmentCallBack.bleSuccessCallBack(false);
                    break;
                default:
                    break;
            }
        }
    }
}
