/*
 * Drives the device-history screen: forwards list, availability and detail requests to
 * FragDevicesHistoryModelImp, turns its callbacks into view updates, and shows a full-screen popup
 * for choosing one device. Availability results are routed by period type (DAY, MONTH or YEAR) to
 * the matching calendar call on the view, followed by slidFinish. The popup and its click
 * listeners share two fields: the list being shown and the MAC address picked so far, which the
 * confirm button sends to the view.
 */
package com.brisaren.isport.fragment.persenter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brisaren.isport.R;
import com.brisaren.isport.adapter.history.DevicesHistoryAdapter;
import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.history.DevicesHistoryInfo;
import com.brisaren.isport.bean.history.DevicesHistoryList;
import com.brisaren.isport.bean.history.DevicesHistoryTimeSeries;
import com.brisaren.isport.fragment.model.FragDevicesHistoryModel;
import com.brisaren.isport.fragment.model.imp.FragDevicesHistoryModelImp;
import com.brisaren.isport.fragment.model.listener.FragDevicesHistoryListener;
import com.brisaren.isport.fragment.view.FragDevicesHistoryView;
import com.brisaren.isport.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FragDevicesHistoryPersenter extends BasePersenter<FragDevicesHistoryView> implements FragDevicesHistoryListener {
    private FragDevicesHistoryModel mFragDevicesHistoryModel = new FragDevicesHistoryModelImp(this);
    /**
     * MAC address of the device tapped in the open popup. The empty string means nothing has been
     * picked yet, and showDevicesListPopWin resets it to that.
     */
    private String entryDeviceMacName;
    /**
     * The list shown in the popup. Item taps rewrite its isChoose flags in place, so the caller's
     * list object changes too.
     */
    private List<DevicesHistoryList.DevicesBean> persenterDevicesBeans;

    public FragDevicesHistoryPersenter() {
    }

    //获取设备列表
    public void getDevicesList(boolean isFristTimeIn) {
        mFragDevicesHistoryModel.getDevicesList(isFristTimeIn);
    }

    //获取设备列表的对号显示以及日月年哪一天或月或年是否有数据的云端获取
    public void getDevicesHasDataTimeList(String dateType, String macAddress, String timestamp) {
        mFragDevicesHistoryModel.getDevicesHasDataTimeList(dateType, macAddress, timestamp);
    }

    //获取具体设备数据
    public void getDeviceSpecificData(String dateType, String dateStr, String macAddress, String timestamp) {
        mFragDevicesHistoryModel.getDeviceSpecificData(dateType, dateStr, macAddress, timestamp);
    }

    /**
     * Formats today's date as yyyy-MM-dd, then trims it to the period. DAY keeps all three parts,
     * MONTH keeps the first two joined by a dash, and YEAR keeps only the first; so parts Y, M, D
     * give Y-M for MONTH and Y for YEAR. Any other type falls through with the full day string.
     * The formatter uses the default time zone and locale.
     */
    public String getcurrentTime(String type) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String time = formatter.format(curDate);
        String[] split = time.split("-");
        switch (type){
            case "DAY":
                break;
            case "MONTH":
                time = split[0] + "-" + split[1];
                break;
            case "YEAR":
                time = split[0];
                break;
        }
        return time;
    }

    //添加设备列表弹框
    public void showDevicesListPopWin(final Activity context, final View parentView, final List<DevicesHistoryList.DevicesBean> onlyDevicesBean) {
        // Cleared on every opening so a pick made in an earlier popup is never sent by this one's
        // confirm button.
        entryDeviceMacName = "";
        persenterDevicesBeans = onlyDevicesBean;
        View contentView = context.getLayoutInflater().inflate(R.layout.pop_devices_historys_list, null);//加载布局文件
        TextView tv_hide = (TextView) contentView.findViewById(R.id.tv_hide);//点击外部区域也进行隐藏
        Button _pop_set_args_btn = (Button) contentView.findViewById(R.id._pop_set_args_btn);
        ListView lv_devices_list = (ListView) contentView.findViewById(R.id.lv_devices_list);
        ImageView iv_devices_historyx_cancel = (ImageView) contentView.findViewById(R.id.iv_devices_historyx_cancel);

        // The adapter gets the same list object, so flag changes made on tap show up after
        // notifyDataSetInvalidated.
        final DevicesHistoryAdapter mDevicesAdapter = new DevicesHistoryAdapter(context, persenterDevicesBeans);
        lv_devices_list.setAdapter(mDevicesAdapter);//为listViews加入带有对号的适配器
        //创建显示效果
        final PopupWindow mCalendarPopWin = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //列表选中的处理
        lv_devices_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every flag before setting the tapped one, so at most one row is marked;
                // tapping another row moves the mark and replaces the stored address.
                for (int i = 0; i < persenterDevicesBeans.size(); i++) {
                    persenterDevicesBeans.get(i).isChoose = false;
                }
                persenterDevicesBeans.get(position).isChoose = true;
                entryDeviceMacName = persenterDevicesBeans.get(position).getMacAddress();
                mDevicesAdapter.notifyDataSetInvalidated();
            }
        });
        mCalendarPopWin.setOutsideTouchable(true);
        mCalendarPopWin.setTouchable(true);
        // Gravity 0 with zero offsets places the window at the parent window's top-left, and the
        // MATCH_PARENT size makes it fill that window.
        mCalendarPopWin.showAtLocation(parentView, 0, 0, 0);//在父布局中显示
        View.OnClickListener onClickListenerPop = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_hide:
                        mCalendarPopWin.dismiss();//隐藏弹框
                        break;
                    case R.id.iv_devices_historyx_cancel:
                        mCalendarPopWin.dismiss();//隐藏弹框
                        break;
                    case R.id._pop_set_args_btn:
                        // Confirm sends the address only if a row was tapped. Either way the popup
                        // closes, so confirming with no pick just dismisses it.
                        if (!entryDeviceMacName.equals("")) {
                            //给该fragment传递设备macName
                            mActView.get().devicesChooseName(entryDeviceMacName);
                        }
                        mCalendarPopWin.dismiss();//隐藏弹框
                        break;
                    default:
                        break;
                }
            }
        };
        /* 让下面几个组件可以进行点击 */
        _pop_set_args_btn.setOnClickListener(onClickListenerPop);
        tv_hide.setOnClickListener(onClickListenerPop);
        iv_devices_historyx_cancel.setOnClickListener(onClickListenerPop);
    }


    /**
     * Model层回调
     **/
    @Override
    public void getDevicesListData(DevicesHistoryList devicesHistoryList, boolean isFristTimeIn) {
        // The list is dropped if the view is no longer attached when it arrives.
        if (isViewAttached()) {
            mActView.get().devicesListDatas(devicesHistoryList, isFristTimeIn);
        }
    }

    @Override
    public void devicesHasDataTimeListResult(String jsonResult, String timeType, String timestamp) {
        if (!isViewAttached()) {
            return;
        }
        // The timestamp must be a numeric string, because Long.parseLong throws otherwise. It is
        // formatted with the yyyy-MM-dd pattern and split, so dates holds year, month and day at
        // indexes 0 to 2.
        String timeYear = DateUtils.getStrTime(Long.parseLong(timestamp), "yyyy-MM-dd");
        String[] dates = timeYear.split("-");
        // A null or empty body skips decoding and only calls slidFinish, so every path through
        // this method, this one included, ends with slidFinish.
        if (jsonResult == null || "".equals(jsonResult)) {
            mActView.get().slidFinish();
        } else {
            DevicesHistoryTimeSeries devicesHistoryTimeSeries = new Gson().fromJson(jsonResult, DevicesHistoryTimeSeries.class);
            ArrayList<Integer> devicesHistoryDates = devicesHistoryTimeSeries.getTimeSeries();
            switch (timeType) {
                case "DAY":
                    mActView.get().slidDay(dates[0], dates[1], dates[2], devicesHistoryDates);
                    mActView.get().slidFinish();
                    break;
                case "MONTH":
                    // Each month series value is raised by one before it reaches the view; for
                    // example, [0, 4] becomes [1, 5]. DAY and YEAR pass the series unchanged.
                    ArrayList<Integer> afterCorrectionDevicesHistoryDates = new ArrayList<>();
                    for (int i = 0; i < devicesHistoryDates.size(); i++) {
                        afterCorrectionDevicesHistoryDates.add(devicesHistoryDates.get(i) + 1);
                    }
                    mActView.get().slidMonth(dates[0], dates[1], afterCorrectionDevicesHistoryDates);
                    mActView.get().slidFinish();
                    break;
                case "YEAR":
                    mActView.get().slidYear(dates[0], devicesHistoryDates);
                    mActView.get().slidFinish();
                    break;
                // Unknown period types still call slidFinish, so it runs on every path once the
                // view is attached.
                default:
                    mActView.get().slidFinish();
                    break;
            }
        }
    }

    @Override
    public void deviceSpecificData(String dateType, String dateStr, DevicesHistoryInfo devicesHistoryInfo) {
        if (isViewAttached()) {
            mActView.get().deviceSpecificDataView(dateType, dateStr, devicesHistoryInfo);
        }
    }

    @Override
    public void deviceSpecificDataFailed() {
        if (isViewAttached()) {
            mActView.get().onRequestDataFailed();
        }
    }

    @Override
    public void onRespondError(Throwable exception) {
        if (!isViewAttached()) {
            return;
        }
        mActView.get().onRespondError(exception.getMessage());
    }

}
