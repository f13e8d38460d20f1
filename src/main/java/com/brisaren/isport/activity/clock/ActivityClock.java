/*
 * Shows the saved alarm list, lets the user switch alarms on and off, and opens the add and modify
 * screens, merging what they return back into the list. The list is loaded from the presenter's
 * stored copy, sorted by alarm time and saved again after each add, delete or modify result.
 * Toggling an alarm sends the whole list to the device under the CLOCK key; the matching observer
 * callback, guarded by isIconChange, saves the list and refreshes the adapter. The add icon is
 * hidden when five alarms are present.
 */
package com.brisaren.isport.activity.clock;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisaren.ble.BleManager;
import com.brisaren.ble.command.perform.impl.PerformClock;
import com.brisaren.ble.command.result.IResult;
import com.brisaren.isport.JkConfiguration;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.observe.DeviceBleDataTransmissionObservable;
import com.brisaren.isport.activity.persenter.ActClockPersenter;
import com.brisaren.isport.activity.view.ActClockView;
import com.brisaren.isport.base.mvp.BaseMVPActivity;
import com.brisaren.isport.bean.EquipmentBase;
import com.brisaren.isport.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Observable;

public class ActivityClock extends BaseMVPActivity<ActClockView, ActClockPersenter> implements ActClockView, View.OnClickListener {

    private TextView titileName, tvNoAlarmClock;
    private ImageView ivAddClockPen, ivHistoryRecord, ivBack, ivIconNothing;
    private ListView lvAlarmClock;
    private ProgressDialog clockDialog;

    /**
     * Set when a toggle is sent to the device, so only the reply to that send saves the list and
     * closes the sync dialog.
     */
    private boolean isIconChange;

    /**
     * The one list this screen edits in place; the adapter shows it and the add, delete and modify
     * results change it.
     */
    private ClockFatherBean mClockFatherBean;
    private AdapterAlarmClock mAdapterAlarmClock;

    @Override
    protected ActClockPersenter createPersenter() {
        return new ActClockPersenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_alarm_clock);
        initView();
        initEvent();
        // Must follow initEvent, which creates the adapter this fills; the adapter's toggle
        // handler reads the mClockFatherBean field at click time, so it sees the list loaded here.
        checkClockListDataByXml();
        DeviceBleDataTransmissionObservable.getInstance().addObserver(this);
    }

    private void checkClockListDataByXml() {
        mClockFatherBean = mActPersenter.getSpClockList();
        // With a stored list the rows are shown; at five alarms the add icon is hidden, and an
        // empty stored list switches to the empty-state views.
        if (mClockFatherBean != null) {
            tvNoAlarmClock.setVisibility(View.GONE);
            ivIconNothing.setVisibility(View.GONE);
            lvAlarmClock.setVisibility(View.VISIBLE);
            mAdapterAlarmClock.setData(mClockFatherBean.clockBeans);
            mAdapterAlarmClock.notifyDataSetChanged();
            if (mClockFatherBean.clockBeans.size() == 5) {
                ivHistoryRecord.setVisibility(View.GONE);
            } else if (mClockFatherBean.clockBeans.size() == 0) {
                tvNoAlarmClock.setVisibility(View.VISIBLE);
                ivIconNothing.setVisibility(View.VISIBLE);
                lvAlarmClock.setVisibility(View.GONE);
            }
        } else {
            // No stored list: an empty one is created with the current device name so later adds
            // and saves have a list to work on.
            mClockFatherBean = new ClockFatherBean();
            mClockFatherBean.clockBeans = new ArrayList<>();
            mClockFatherBean.deviceName = EquipmentBase.getInstance().deviceName;
        }
    }

    private void initView() {
        titileName = (TextView) findViewById(R.id.tv_titile_name);
        // ivAddClockPen and ivHistoryRecord are the same view, so the add click and the five-alarm
        // hiding act on one icon.
        ivAddClockPen = (ImageView) findViewById(R.id.iv_history_record);
        lvAlarmClock = (ListView) findViewById(R.id.lv_alarm_clock);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivHistoryRecord = (ImageView) findViewById(R.id.iv_history_record);
        lvAlarmClock = (ListView) findViewById(R.id.lv_alarm_clock);
    }

    @Override
    public void initEvent() {
        clockDialog = new ProgressDialog(this);
        clockDialog.setMessage(getResources().getString(R.string.in_sync));
        clockDialog.setCanceledOnTouchOutside(false);

        ivIconNothing = (ImageView) findViewById(R.id.iv_icon_nothing);
        tvNoAlarmClock = (TextView) findViewById(R.id.tv_no_alarm_clock);

        titileName.setText(getResources().getString(R.string.alarm_clock));
        ivHistoryRecord.setImageResource(R.drawable.icon_found_pk);
        ivAddClockPen.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivHistoryRecord.setOnClickListener(this);


        // The toggle callback flips the tapped alarm's on state first; when no device is connected
        // the change stays in memory only and is neither sent nor saved here.
        mAdapterAlarmClock = new AdapterAlarmClock(this, mClockFatherBean) {
            @Override
            public void onClickItem(int postion) {
                if (mClockFatherBean.clockBeans.get(postion).isOpneColock) {
                    mClockFatherBean.clockBeans.get(postion).isOpneColock = false;
                } else {
                    mClockFatherBean.clockBeans.get(postion).isOpneColock = true;
                }
                if (JkConfiguration.bluetoothDeviceCon) {
                    isIconChange = true;
                    // The whole list is sent, not just the toggled alarm; the dialog stays up
                    // until the CLOCK reply reaches onObserverChange.
                    PerformClock perfromClock = new PerformClock("CLOCK", mActPersenter.sendToBleData(mClockFatherBean));
                    BleManager.getInstance().setData("CLOCK", perfromClock);
                    clockDialog.show();
                }
            }
        };

        lvAlarmClock.setAdapter(mAdapterAlarmClock);
        lvAlarmClock.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                modifyClock(position);

            }
        });
    }


    private void addClock() {
        Intent addClockIntent = new Intent(this, ActicityAddClock.class);
        Bundle bundle = new Bundle();
        // The full list goes to the add screen so it can check for duplicates and send the
        // complete set to the device; request code 43 is matched on return.
        bundle.putSerializable("SENDCLOCKFATHERBEAN", mClockFatherBean);
        addClockIntent.putExtras(bundle);
        startActivityForResult(addClockIntent, 43);
    }


    private void modifyClock(int position) {
        Intent modifyClockIntent = new Intent(this, ActivityModifyClock.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("SENDCLOCKBEAN", mClockFatherBean.clockBeans.get(position));
        // The modify screen gets a copy of the list without the edited alarm, so its checks
        // compare against the others only; for position 2 of five alarms it receives four, and the
        // position travels along to say where the result belongs.
        ClockFatherBean clockFatherBean = new ClockFatherBean();
        clockFatherBean.clockBeans = new ArrayList<>();
        clockFatherBean.clockBeans.addAll(mClockFatherBean.clockBeans);
        clockFatherBean.deviceName = mClockFatherBean.deviceName;
        clockFatherBean.clockBeans.remove(position);
        bundle.putSerializable("SENDCLOCKFATHERBEAN", clockFatherBean);
        modifyClockIntent.putExtra("INDEX_POSTION", position);
        modifyClockIntent.putExtras(bundle);
        startActivityForResult(modifyClockIntent, 44);
    }

    @Override
    protected void onDestroy() {
        // The observer is removed so device replies no longer reach this closed screen.
        clockDialog.dismiss();
        DeviceBleDataTransmissionObservable.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_history_record:
                addClock();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 43:
                // 46 is the add screen's success code; its extra holds only the new alarm, which
                // is appended here.
                if (resultCode == 46) {
                    ClockBean clockBean = (ClockBean) data.getSerializableExtra("SENDCLOCKFATHERBEAN_BACK");
                    if (clockBean != null) {
                        ivIconNothing.setVisibility(View.GONE);
                        tvNoAlarmClock.setVisibility(View.GONE);
                        lvAlarmClock.setVisibility(View.VISIBLE);
                        mClockFatherBean.clockBeans.add(clockBean);
                        mAdapterAlarmClock.setData(mClockFatherBean.clockBeans);

                        // At five alarms the add icon is hidden; below that it is shown again.
                        if (mClockFatherBean.clockBeans.size() == 5) {
                            ivHistoryRecord.setVisibility(View.GONE);
                        } else {
                            ivHistoryRecord.setVisibility(View.VISIBLE);
                        }
                    }
                    sortList();
                    // This is saved after sortList, like the delete and modify paths, so the
                    // stored order matches the shown order.
                    mActPersenter.saveColckListToXml(mClockFatherBean);
                }

                break;

            case 44:
                // 47 marks a modify-screen result whose action type chooses between delete and
                // replace; the returned index is the row position sent by modifyClock, so it
                // addresses this same list order.
                if (resultCode == 47) {
                    String type = data.getStringExtra("ALARM_ACTION_TYPE");
                    int modifyClockpostion = data.getIntExtra("INDEX_POSTION_BACK", -1);
                    switch (type) {
                        case "DELETE_CLOCK":
                            // -1 is the default when no index came back, in which case nothing is
                            // removed or saved.
                            if (modifyClockpostion != -1) {
                                mClockFatherBean.clockBeans.remove(modifyClockpostion);
                                // Removing the last alarm switches to the empty state; otherwise,
                                // below five, the add icon is shown again.
                                if (mClockFatherBean.clockBeans.size() == 0) {
                                    ivIconNothing.setVisibility(View.VISIBLE);
                                    tvNoAlarmClock.setVisibility(View.VISIBLE);
                                    lvAlarmClock.setVisibility(View.GONE);
                                } else if (mClockFatherBean.clockBeans.size() < 5) {
                                    ivHistoryRecord.setVisibility(View.VISIBLE);
                                }
                                sortList();
                                mActPersenter.saveColckListToXml(mClockFatherBean);

                                mAdapterAlarmClock.notifyDataSetChanged();
                            }

                            break;
                        case "MODIFY_CLOCK":
                            ClockBean backClockBean = (ClockBean) data.getSerializableExtra("SENDCLOCKBEAN_BACK");
                            int indexPostionBack = data.getIntExtra("INDEX_POSTION_BACK", -1);
                            if (backClockBean != null && indexPostionBack != -1) {
                                // The edited alarm replaces the one at its old row, and sortList
                                // then moves it to its time order.
                                mClockFatherBean.clockBeans.set(indexPostionBack, backClockBean);
                            }
                            sortList();
                            mActPersenter.saveColckListToXml(mClockFatherBean);
                            mAdapterAlarmClock.notifyDataSetChanged();
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Orders alarms by alarmStrTime parsed as a date, earliest first, so 07:30 sorts before 21:05;
     * any exception from parsing or sorting is caught and shown as a toast instead of ending the
     * screen.
     */
    public void sortList() {
        ArrayList<ClockBean> clockFatherBeanArrayList = mClockFatherBean.clockBeans;
        try {
            Collections.sort(clockFatherBeanArrayList, new Comparator<ClockBean>() {
                public int compare(ClockBean s1, ClockBean s2) {
                    Date dt1 = DateUtils.stringToDate(s1.alarmStrTime);
                    Date dt2 = DateUtils.stringToDate(s2.alarmStrTime);
                    if (dt1.after(dt2)) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            });
        } catch (Exception e) {
            showToast("出来错误");
        }
    }

    @Override
    public void onObserverChange(Observable o, Object arg) {
        super.onObserverChange(o, arg);
        IResult mIResult = null;
        if (arg instanceof IResult) {
            mIResult = (IResult) arg;
        }
        switch (mIResult.getType()) {

            case "CLOCK":
                // Only a reply to a toggle sent from this screen is acted on; the toggled state is
                // saved only now, after the device has answered.
                if (isIconChange) {
                    isIconChange = false;
                    clockDialog.dismiss();
                    showToast("闹钟已改变");
                    mActPersenter.saveColckListToXml(mClockFatherBean);
                    mAdapterAlarmClock.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

}
