/*
 * Shows one device's step history as a bar chart with totals for steps, calories and distance, by
 * day, month or year. On creation it checks the network. With a Bluetooth device connected, it
 * takes that device's name and requests its day data; otherwise it sends a "FIRSTINDEVICEHISTORY"
 * query, and the reply sets the default device. The three tabs share fragment state: clickWhich,
 * isNameChange and each ViewHolder's hasInit flag decide whether a tab click re-requests data or
 * just shows the layout it already drew. Presenter replies come back through the view callbacks.
 * Tapping a layout's date bar asks for the dates that have data, and the reply opens a calendar,
 * month or year picker whose selection calls requestDevicesDateData; isSlide tells a first opening
 * apart from paging inside an open picker.
 */
package com.brisaren.isport.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brisaren.isport.JkConfiguration;
import com.brisaren.isport.R;
import com.brisaren.isport.base.mvp.BaseMVPFragment;
import com.brisaren.isport.bean.EquipmentBase;
import com.brisaren.isport.bean.history.DevicesHistoryInfo;
import com.brisaren.isport.bean.history.DevicesHistoryList;
import com.brisaren.isport.fragment.persenter.FragDevicesHistoryPersenter;
import com.brisaren.isport.fragment.view.FragDevicesHistoryView;
import com.brisaren.isport.util.DateUtils;
import com.brisaren.isport.util.PxUtils;
import com.brisaren.isport.util.SharedPreferencesUtil;
import com.brisaren.isport.widget.calendar.DietCalendarSelecter;
import com.brisaren.isport.widget.calendar.DietMonthSelecter;
import com.brisaren.isport.widget.calendar.DietYearSelecter;
import com.brisaren.isport.widget.devicechart.DeviceHistogramChart;
import com.brisaren.isport.widget.devicechart.data.HistogramData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts both as the presenter's view, receiving every reply, and as the click handler for the
 * device switch and the three tab labels.
 */
public class FragmentDevicesHistory extends BaseMVPFragment<FragDevicesHistoryView, FragDevicesHistoryPersenter> implements View.OnClickListener, FragDevicesHistoryView {

    private TextView tvByDay;
    private TextView tvByMonth;
    private TextView tvByYear;
    private TextView tvSwitch;
    private TextView tvDevicesHistoryName;
    private DietCalendarSelecter mDietCalendarSelecter;
    private DietMonthSelecter mDietMonthSelecter;
    private ProgressBar mProgressBar;
    private LinearLayout mLlNetError;
    private TextView tvNoData;
    private LinearLayout mLlHistoryData;
    private View mView;
    private View netError;
    private View dayView;//按日的布局
    private View monthView;//按月的布局
    private View yearView;//按年的布局
    /**
     * One holder per layout; each keeps its own chart, totals and hasInit flag, so switching tabs
     * can reuse what was drawn before.
     */
    private ViewHolder dayViewHolder;
    private ViewHolder monthViewHolder;
    private ViewHolder yearViewHolder;

    @Override
    protected FragDevicesHistoryPersenter createPersenter() {
        return new FragDevicesHistoryPersenter();
    }

    /**
     * Zero-based month indices of the seven 31-day months, filled by initMonthsList and read only
     * by the MONTH branch of deviceSpecificDataView.
     */
    private ArrayList<Integer> bigMonthList = new ArrayList<>();
    /**
     * Tab currently selected, one of "DAY", "MONTH" or "YEAR"; devicesChooseName reloads only this
     * tab, and it starts as "DAY" to match the first request.
     */
    private String clickWhich = "DAY";
    /**
     * Set when a different device is picked, making every tab click re-request even if its holder
     * has data; it stays true until devicesChooseName is called with the name already in
     * initialDeviceName.
     */
    private boolean isNameChange = false;
    /**
     * Devices offered by the switch picker; null until devicesListDatas runs, and empty when the
     * server returns fewer than two devices.
     */
    private List<DevicesHistoryList.DevicesBean> devicesBeans;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragmentdeviceshistory, container, false);

        // initView must run first because the other two calls use the views it binds; initEvent
        // then hides the three layouts and shows the progress bar only if the network check
        // passes.
        initView();
        checkISconnDevice();
        initEvent();
        return mView;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            startChartAnim();
        }
    }

    /**
     * Checks day, month and year in that order and animates only the first chart that has data and
     * whose layout is visible, so at most one chart moves.
     */
    private void startChartAnim() {
        //根据当前的view，动画居当前的图表
        if (dayViewHolder != null && dayViewHolder.hasInit && dayView.getVisibility() == View.VISIBLE) {
            dayViewHolder.mDeviceHistogramChart.animateY();
        } else if (monthViewHolder != null && monthViewHolder.hasInit && monthView.getVisibility() == View.VISIBLE) {
            monthViewHolder.mDeviceHistogramChart.animateY();
        } else if (yearViewHolder != null && yearViewHolder.hasInit && yearView.getVisibility() == View.VISIBLE) {
            yearViewHolder.mDeviceHistogramChart.animateY();
        }

    }

    /**
     * Chooses the first requests; the connected device's name goes into initialDeviceName so that
     * picking the same device later does not reload anything.
     */
    private void checkISconnDevice() {
        if (checkNet()) {

            if (JkConfiguration.bluetoothDeviceCon) {
                initialDeviceName = EquipmentBase.getInstance().deviceName;
                tvDevicesHistoryName.setText(EquipmentBase.getInstance().deviceName);
                mFragPersenter.getDevicesList(true);
                mFragPersenter.getDeviceSpecificData("DAY", "", tvDevicesHistoryName.getText().toString().trim(), "");
                // For a connected device whose name contains "MYZONE", the history layout is
                // swapped for the no-data text; devicesChooseName swaps it back.
                if (EquipmentBase.getInstance().deviceName.contains("MYZONE")) {
                    tvNoData.setVisibility(View.VISIBLE);
                    mLlHistoryData.setVisibility(View.GONE);
                }
            } else {
                //先开始获取设备列表的数据
                mFragPersenter.getDevicesList(true);
                //再获取设备的最新使用日期，进行默认显示
                mFragPersenter.getDeviceSpecificData("FIRSTINDEVICEHISTORY", "", "", "");
            }

        } else {
            // Without network no request is sent, so the error view stays until the fragment is
            // recreated.
            netError.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    private void initView() {
        tvByDay = (TextView) mView.findViewById(R.id.tv_by_day);
        tvByMonth = (TextView) mView.findViewById(R.id.tv_by_month);
        tvByYear = (TextView) mView.findViewById(R.id.tv_by_year);
        tvSwitch = (TextView) mView.findViewById(R.id.tv_switch);
        tvDevicesHistoryName = (TextView) mView.findViewById(R.id.tv_devices_history_name);
        dayView = mView.findViewById(R.id.history_with_day);
        dayViewHolder = new ViewHolder(dayView);
        dayViewHolder.setOnChangeListener(mDayChangeListener);
        monthView = mView.findViewById(R.id.history_with_month);
        monthViewHolder = new ViewHolder(monthView);
        monthViewHolder.setOnChangeListener(mMonthChangeListener);
        yearView = mView.findViewById(R.id.history_with_year);
        yearViewHolder = new ViewHolder(yearView);
        yearViewHolder.setOnChangeListener(mYearChangeListener);
        mProgressBar = (ProgressBar) mView.findViewById(R.id.act_topic_progressbar);
        mLlNetError = (LinearLayout) mView.findViewById(R.id.act_topic_network_wrong);
        tvNoData = mView.findViewById(R.id.tvNoData);
        mLlHistoryData = mView.findViewById(R.id.llHistoryData);
        netError = mView.findViewById(R.id.netError);
    }

    /**
     * Leaves tvNoData, netError and the history container alone; it is called before each request
     * and each reply so that at most one period layout ends up visible.
     */
    private void hideViews() {
        dayView.setVisibility(View.GONE);
        monthView.setVisibility(View.GONE);
        yearView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mLlNetError.setVisibility(View.GONE);
    }

    private void initEvent() {

        // Each onCreateView appends these indices again; duplicates would not change the contains
        // check that reads them.
        initMonthsList();
        tvSwitch.setOnClickListener(this);
        tvByDay.setOnClickListener(this);
        tvByMonth.setOnClickListener(this);
        tvByYear.setOnClickListener(this);
        //开始请求之前，先清空所有的布局，显示菊花
        hideViews();
        // Without network the progress bar stays hidden, leaving the error view set by
        // checkISconnDevice.
        if (checkNet()) {
            mProgressBar.setVisibility(View.VISIBLE);
        }

    }

    private void initMonthsList() {
        bigMonthList.add(0);
        bigMonthList.add(2);
        bigMonthList.add(4);
        bigMonthList.add(6);
        bigMonthList.add(7);
        bigMonthList.add(9);
        bigMonthList.add(11);
    }


    /**
     * 恢复文本框的颜色
     */
    private void setTextViewBeginState() {
        // Puts all three tab labels back to outline style; each tab branch in onClick then fills
        // in only the label it selected.
        tvByDay.setBackgroundResource(R.drawable.shape_line_8f9ab2_left);
        tvByMonth.setBackgroundResource(R.drawable.shape_line_8f9ab2_mid);
        tvByYear.setBackgroundResource(R.drawable.shape_line_8f9ab2_right);
        tvByDay.setTextColor(getResources().getColor(R.color._8f9ab2));
        tvByMonth.setTextColor(getResources().getColor(R.color._8f9ab2));
        tvByYear.setTextColor(getResources().getColor(R.color._8f9ab2));
    }

    private String initialDeviceName;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_switch:
                //打开历史数据设备选择弹框
                if (devicesBeans == null || devicesBeans.size() == 0 || devicesBeans.size() == 1) {
                    showToast("无更多设备");
                    return;
                }
                // The presenter builds the device picker from devicesBeans, anchored on the switch
                // label.
                mFragPersenter.showDevicesListPopWin(getActivity(), tvSwitch, devicesBeans);
                break;
            case R.id.tv_by_day:
                this.clickWhich = "DAY";
                setTextViewBeginState();
                tvByDay.setBackgroundResource(R.drawable.shape_line_8f9ab2_full_left);
                tvByDay.setTextColor(getResources().getColor(R.color.white));
                hideViews();
                // Only the day branch also updates initialDeviceName before requesting; the month
                // and year branches leave it as it is.
                if (!dayViewHolder.hasInit || isNameChange)//没有指定数据或者设备名称已经改变，则进行网络请求
                {
                    mProgressBar.setVisibility(View.VISIBLE);
                    //请求数据
                    initialDeviceName = tvDevicesHistoryName.getText().toString().trim();
                    mFragPersenter.getDeviceSpecificData("DAY", "", tvDevicesHistoryName.getText().toString().trim(), "");
                } else {
                    //1\如果已有对应数据
                    //2.显示对应布局
                    dayView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_by_month:
                this.clickWhich = "MONTH";
                setTextViewBeginState();
                tvByMonth.setBackgroundResource(R.drawable.shape_line_8f9ab2_full_mid);
                tvByMonth.setTextColor(getResources().getColor(R.color.white));
                hideViews();
                if (!monthViewHolder.hasInit || isNameChange) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    //请求数据
                    mFragPersenter.getDeviceSpecificData("MONTH", "", tvDevicesHistoryName.getText().toString().trim(), "");
                } else {
                    //1\如果已有对应数据
                    //2.显示
                    monthView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_by_year:
                this.clickWhich = "YEAR";
                setTextViewBeginState();
                tvByYear.setBackgroundResource(R.drawable.shape_line_8f9ab2_full_right);
                tvByYear.setTextColor(getResources().getColor(R.color.white));
                hideViews();
                if (!yearViewHolder.hasInit || isNameChange) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    //请求数据
                    mFragPersenter.getDeviceSpecificData("YEAR", "", tvDevicesHistoryName.getText().toString().trim(), "");
                } else {
                    //1、如果已有对应数据
                    //2.显示布局即可
                    yearView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * 按日筛选的时间提示框
     *
     * @param v
     * @param dayList
     */
    private void showCalendarPopWindow(View v, List<Integer> dayList) {
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.popwin_diet_history_calendar_selector, null);
        mDietCalendarSelecter = (DietCalendarSelecter) contentView.findViewById(R.id.calendar_selecter_popwin_diet_history);
        mDietCalendarSelecter.setDaysHasThingList(dayList);
        final PopupWindow mCalendarPopWin = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mCalendarPopWin.setOutsideTouchable(true);
        mCalendarPopWin.setTouchable(true);
        mCalendarPopWin.setBackgroundDrawable(getResources().getDrawable(R.drawable.currently_circle_android));
        mCalendarPopWin.showAtLocation(v, Gravity.CENTER, 0, 0);
        mDietCalendarSelecter.setCalendarSelecterListener(new DietCalendarSelecter.CalendarSelecterListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                // Month and day are not zero-padded, so a single-digit month or day stays one
                // digit before the yyyy-MM-dd parse.
                String dateStr = year + "-" + month + "-" + day;
                requestDevicesDateData(dateStr, dateStr, "DAY");
                mProgressBar.setVisibility(View.VISIBLE);
                mCalendarPopWin.dismiss();
            }

            @Override
            public void needSlideToDate(int year, int month) {
                isSlide = true;
                mFragPersenter.getDevicesHasDataTimeList("DAY", tvDevicesHistoryName.getText().toString().trim(), String.valueOf(DateUtils.getTimeStamp(year + "-" + month + "-01", "yyyy-MM-dd")));
            }
        });
    }

    /**
     * 按月显示
     *
     * @param v
     * @param dateLists
     */
    public void showMonthPopWindow(View v, List<Integer> dateLists) {

        View contentView = getActivity().getLayoutInflater().inflate(R.layout.pop_diet_history_month_selector, null);

        mDietMonthSelecter = (DietMonthSelecter) contentView.findViewById(R.id.diet_history_dms);
        mDietMonthSelecter.ivLeftArrow.setVisibility(View.GONE);
        mDietMonthSelecter.ivRightArrow.setVisibility(View.GONE);
        final Calendar calendar = Calendar.getInstance();
        int currYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to give the 1-based month the selector is
        // given.
        int currMonth = calendar.get(Calendar.MONTH) + 1;
        mDietMonthSelecter.setGridList(currYear, currMonth, dateLists);
        final PopupWindow mCalendarPopWin = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mCalendarPopWin.setOutsideTouchable(true);
        mCalendarPopWin.setTouchable(true);
        mCalendarPopWin.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.currently_circle_android));
        mCalendarPopWin.showAtLocation(v, Gravity.CENTER, 0, 0);
        mDietMonthSelecter.setMonthChangeListener(new DietMonthSelecter.MonthChangeListener() {
            @Override
            public void onDateSelect(int selYear, int selMonth) {
                String dateStr = selYear + "-" + selMonth;
                // The first argument gets "-01" so it parses with the yyyy-MM-dd pattern into the
                // month's first-day timestamp; the second is the "year-month" label sent with the
                // request.
                requestDevicesDateData(dateStr + "-01", dateStr, "MONTH");
                hideViews();
                mProgressBar.setVisibility(View.VISIBLE);
                mCalendarPopWin.dismiss();
            }

            @Override
            public void needSlideToYear(int selYear) {
                isSlide = true;
                mFragPersenter.getDevicesHasDataTimeList("MONTH", tvDevicesHistoryName.getText().toString().trim(), String.valueOf(DateUtils.getTimeStamp(selYear + "-01-01", "yyyy-MM-dd")));
            }
        });
    }

    /**
     * 按年显示
     *
     * @param dateLists
     */

    public void showYearWindow(View v, List<Integer> dateLists) {
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.pop_diet_bmi_analy_year_selector, null);
        DietYearSelecter mDietYearSelecter = (DietYearSelecter) contentView.findViewById(R.id.diet_bmi_dys);
        mDietYearSelecter.ivLeftArrow.setVisibility(View.GONE);
        mDietYearSelecter.ivRightArrow.setVisibility(View.GONE);
        final Calendar calendar = Calendar.getInstance();
        int currYear = calendar.get(Calendar.YEAR);
        mDietYearSelecter.setRecyclerViewList(currYear, dateLists);
        final PopupWindow mCalendarPopWin = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mDietYearSelecter.setYearChangeListener(new DietYearSelecter.YearChangeListener() {
            @Override
            public void onDateSelect(int selYear) {
                String dateStr = selYear + "-01-01";
                requestDevicesDateData(dateStr, String.valueOf(selYear), "YEAR");
                mCalendarPopWin.dismiss();
            }
        });
        mCalendarPopWin.setOutsideTouchable(true);
        mCalendarPopWin.setTouchable(true);
        mCalendarPopWin.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.currently_circle_android));
        mCalendarPopWin.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    /**
     * 设备更新数据
     *
     * @param devicesHistoryList
     * @param isFristTimeIn
     */
    @Override
    public void devicesListDatas(DevicesHistoryList devicesHistoryList, boolean isFristTimeIn) {
        if (devicesHistoryList != null) {
            devicesBeans = new ArrayList<>();
            if (devicesHistoryList == null || devicesHistoryList.getDevices() == null ||
                    devicesHistoryList.getDevices().size() <= 1) {
                tvSwitch.setVisibility(View.GONE);
                return;
            }
            devicesBeans = devicesHistoryList.getDevices();
            tvSwitch.setVisibility(View.VISIBLE);
            String deviceAddressName = SharedPreferencesUtil.getSharedPreferences("blue_tooth_address");
            String deviceName = SharedPreferencesUtil.getSharedPreferences("blue_tooth_name");
            String deviceType = SharedPreferencesUtil.getSharedPreferences("bluetooth_type");
            if (!TextUtils.isEmpty(deviceAddressName) && !TextUtils.isEmpty(deviceName)) {
                for (DevicesHistoryList.DevicesBean devicesBean : devicesBeans) {
                    // A device the server already knows ends the method early, so the stored
                    // device is never listed twice.
                    if (TextUtils.equals(devicesBean.getSerialNum(), deviceName)) {
                        return;
                    }
                }
                DevicesHistoryList.DevicesBean devicesBean = new DevicesHistoryList.DevicesBean();
                devicesBean.setSerialNum(deviceName);
                devicesBean.setMacAddress(deviceName);
                devicesBean.setDeviceModel(deviceType);
                devicesBeans.add(0, devicesBean);
            }
        }
    }


    /**
     * 请求对应日期的数据
     *
     * @param date
     * @param dateStr
     * @param dateType
     */
    public void requestDevicesDateData(String date, String dateStr, String dateType) {
        mFragPersenter.getDeviceSpecificData(dateType, dateStr, tvDevicesHistoryName.getText().toString().trim(), String.valueOf(DateUtils.getTimeStamp(date, "yyyy-MM-dd")));
    }

    /**
     * True from the moment an open picker pages to another period until slidFinish; slidDay and
     * slidMonth then refresh the open selector instead of creating a new popup.
     */
    private boolean isSlide = false;

    /**
     * 设备名字选择
     *
     * @param devicesName
     */
    @Override
    public void devicesChooseName(String devicesName) {
        if (EquipmentBase.getInstance().deviceName != null) {
            if (EquipmentBase.getInstance().deviceName.contains("MYZONE")) {

                tvNoData.setVisibility(View.GONE);
                mLlHistoryData.setVisibility(View.VISIBLE);
            }
        }
        tvDevicesHistoryName.setText(devicesName);
        // devicesName must be non-null, because equals is called on it.
        if (!devicesName.equals(initialDeviceName))//设备名称已经改变，则进行网络请求
        {
            isNameChange = true;
            dayViewHolder.hasInit = false;
            monthViewHolder.hasInit = false;
            yearViewHolder.hasInit = false;
            switch (clickWhich) {
                case "DAY":
                    mProgressBar.setVisibility(View.VISIBLE);
                    //请求数据
                    mFragPersenter.getDeviceSpecificData("DAY", "", devicesName, "");
                    break;
                case "MONTH":
                    mProgressBar.setVisibility(View.VISIBLE);
                    //请求数据
                    mFragPersenter.getDeviceSpecificData("MONTH", "", devicesName, "");
                    break;
                case "YEAR":
                    mProgressBar.setVisibility(View.VISIBLE);
                    //请求数据
                    mFragPersenter.getDeviceSpecificData("YEAR", "", devicesName, "");
                    break;

            }
        } else {
            isNameChange = false;
        }
        initialDeviceName = tvDevicesHistoryName.getText().toString().trim();

    }

    @Override
    public void deviceSpecificDataView(String dateType, String dateStr, DevicesHistoryInfo devicesHistoryInfo) {
        //进行界面的显示
        hideViews();
        //判断是否有数据
        try {
            if (devicesHistoryInfo.dayTime <= 0) {
                devicesHistoryInfo.dayTime = System.currentTimeMillis();
            }
            if (devicesHistoryInfo.month <= 0) {
                // Kept zero-based, for example "03" becomes 2, because the MONTH branch adds one
                // back before use.
                devicesHistoryInfo.month = Integer.parseInt(DateUtils.getStrTime(System.currentTimeMillis(), "MM")) - 1;
            }
            if (devicesHistoryInfo.year <= 0) {
                devicesHistoryInfo.year = Integer.parseInt(DateUtils.getStrTime(System.currentTimeMillis(), "yyyy"));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        float[] daysData;
        switch (dateType) {
            // Reply to the first query made without a connected device; its macAddress becomes
            // both the shown device name and initialDeviceName, and the day chart is drawn.
            case "FIRSTINDEVICEHISTORY":
                initialDeviceName = devicesHistoryInfo.macAddress;
                String strTime = DateUtils.getStrTime(devicesHistoryInfo.dayTime, "yyyy-MM-dd");
                tvDevicesHistoryName.setText(devicesHistoryInfo.macAddress);
                dayView.setVisibility(View.VISIBLE);
                // Twenty-four hourly slots, with each detail's time used directly as a zero-based
                // hour index.
                daysData = getStepFloats(24, devicesHistoryInfo, false);
                dayViewHolder.updateView(strTime, devicesHistoryInfo.totalSteps, devicesHistoryInfo.totalCalorie, devicesHistoryInfo.totalDistance, daysData);
                break;
            case "DAY":
                String strTime1 = DateUtils.getStrTime(devicesHistoryInfo.dayTime, "yyyy-MM-dd");
                dayView.setVisibility(View.VISIBLE);
                daysData = getStepFloats(24, devicesHistoryInfo, false);

                dayViewHolder.updateView(strTime1, devicesHistoryInfo.totalSteps,
                        devicesHistoryInfo.totalCalorie,
                        devicesHistoryInfo.totalDistance, daysData);

                break;
            case "MONTH":
                // Back to 1-based and zero-padded to two digits, giving a "year-MM" label.
                devicesHistoryInfo.month++;
                String s1 = null;
                if (devicesHistoryInfo.month < 10) {
                    s1 = "0" + devicesHistoryInfo.month;
                } else {
                    s1 = String.valueOf(devicesHistoryInfo.month);
                }
                String s = devicesHistoryInfo.year + "-" + s1;
                // Number of chart slots equals the days in the month. For month 2 the year is
                // checked with year % 4, giving 29 or 28; month 8 looks up index 7, which is in
                // bigMonthList, giving 31; month 9 looks up index 8, which is absent, giving 30.
                int number = 30;
                // month is 1-based here, bigMonthList holds 0-based indices
                if (devicesHistoryInfo.month == 2) {
                    number = devicesHistoryInfo.year % 4 == 0 ? 29 : 28;
                } else if (bigMonthList.contains(devicesHistoryInfo.month - 1)) {
                    number = 31;
                } else {
                    number = 30;
                }
                // isMonth is true because day numbers arrive 1-based and are shifted down by one.
                daysData = getStepFloats(number, devicesHistoryInfo, true);
                monthView.setVisibility(View.VISIBLE);
                monthViewHolder.updateView(s, devicesHistoryInfo.totalSteps,
                        devicesHistoryInfo.totalCalorie,
                        devicesHistoryInfo.totalDistance, daysData);
                break;
            case "YEAR":
                String s2 = String.valueOf(devicesHistoryInfo.year);
                yearView.setVisibility(View.VISIBLE);
                // Twelve slots, with each detail's time used directly as a zero-based month index.
                daysData = getStepFloats(12, devicesHistoryInfo, false);
                yearViewHolder.updateView(s2, devicesHistoryInfo.totalSteps,
                        devicesHistoryInfo.totalCalorie,
                        devicesHistoryInfo.totalDistance, daysData);
                break;

        }
    }

    /**
     * Builds an array of length number, with zero for every slot that has no detail; a later
     * detail for the same slot overwrites an earlier one. stepDetail must be non-null, and each
     * time after the optional shift must lie in 0..number-1, or the loop throws.
     */
    private float[] getStepFloats(int number, DevicesHistoryInfo devicesHistoryInfo, boolean isMonth) {
        float[] daysData;
        daysData = new float[number];
        for (DevicesHistoryInfo.StepDetailBean mStepDetailBean : devicesHistoryInfo.stepDetail) {
            if (isMonth) {
                daysData[mStepDetailBean.time - 1] = mStepDetailBean.steps;
            } else {
                daysData[mStepDetailBean.time] = mStepDetailBean.steps;
            }
        }
        return daysData;
    }

    @Override
    public void slidDay(String year, String month, String day, ArrayList<Integer> devicesHistoryDates) {
        if (day.equals("01")) {
            day = "-1";
        }
        if (!isSlide) {
            showCalendarPopWindow(tvByDay, devicesHistoryDates);
        } else {
            mDietCalendarSelecter.setSlideToDate(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day), devicesHistoryDates);
        }


    }

    @Override
    public void slidMonth(String year, String month, ArrayList<Integer> devicesHistoryDates) {
        if (!isSlide) {
            showMonthPopWindow(tvByDay, devicesHistoryDates);
        } else {
            mDietMonthSelecter.setGridList(Integer.parseInt(year), Integer.parseInt(month), devicesHistoryDates);
        }
    }

    @Override
    public void slidYear(String date, ArrayList<Integer> devicesHistoryDates) {
        showYearWindow(tvByDay, devicesHistoryDates);
    }

    @Override
    public void slidFinish() {
        isSlide = false;
    }

    @Override
    public void onRequestDataFailed() {
        hideViews();
        mLlNetError.setVisibility(View.VISIBLE);
    }

    /**
     * Tapping the day layout's date bar asks which days have data, starting from the presenter's
     * current "DAY" time; the month and year listeners differ only in the first argument.
     */
    ChangeListener mDayChangeListener = new ChangeListener() {
        @Override
        public void onRequestDataWindow(View v) {
            mFragPersenter.getDevicesHasDataTimeList("DAY", tvDevicesHistoryName.getText().toString().trim(), String.valueOf(DateUtils.getTimeStamp(mFragPersenter.getcurrentTime("DAY"), "yyyy-MM-dd")));
        }
    };
    ChangeListener mMonthChangeListener = new ChangeListener() {
        @Override
        public void onRequestDataWindow(View v) {
            mFragPersenter.getDevicesHasDataTimeList("MONTH", tvDevicesHistoryName.getText().toString().trim(), String.valueOf(DateUtils.getTimeStamp(mFragPersenter.getcurrentTime("DAY"), "yyyy-MM-dd")));
        }
    };
    ChangeListener mYearChangeListener = new ChangeListener() {
        @Override
        public void onRequestDataWindow(View v) {
            mFragPersenter.getDevicesHasDataTimeList("YEAR", tvDevicesHistoryName.getText().toString().trim(), String.valueOf(DateUtils.getTimeStamp(mFragPersenter.getcurrentTime("DAY"), "yyyy-MM-dd")));
        }
    };

    /**
     * Wraps one period layout: date label, three totals and the chart. hasInit records that data
     * has been drawn, which onClick needs to skip a reload and startChartAnim needs before
     * animating.
     */
    class ViewHolder {
        private final View vSwich;
        private final TextView tvStep;
        private final TextView tvCal;
        private final TextView tvDistance;
        private final TextView tvDate;
        private final DeviceHistogramChart mDeviceHistogramChart;
        private final HistogramData mHistogramData;
        private ChangeListener mChangeListener;
        private boolean hasInit = false;

        public ViewHolder(View view) {
            vSwich = view.findViewById(R.id.ll_list_swich_time_date);
            tvStep = (TextView) view.findViewById(R.id.tv_total_step);
            tvCal = (TextView) view.findViewById(R.id.tv_total_cal);
            tvDistance = (TextView) view.findViewById(R.id.tv_total_distance);
            tvDate = (TextView) view.findViewById(R.id.tv_list_swich_time_date);

            mDeviceHistogramChart = (DeviceHistogramChart) view.findViewById(R.id.dev_his_chart);
            // Twelve zero bars give the chart data to draw before the first reply; both axis text
            // sizes are 12dp converted to pixels.
            float[] ydata = new float[12];
            mHistogramData = HistogramData.builder().setYdata(ydata).setXTextSize(PxUtils.Dp2Px(getActivity(), 12)).setYTextSize(PxUtils.Dp2Px(getActivity(), 12)).build();
            mDeviceHistogramChart.setChartData(mHistogramData);

            // Forwards a date-bar tap to the fragment's listener, and does nothing if none has
            // been set.
            vSwich.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mChangeListener != null) {
                        mChangeListener.onRequestDataWindow(v);
                    }
                }
            });


        }

        /**
         * 显示图表及汇总数据
         *
         * @param strTime
         * @param totalSteps
         * @param totalCalorie
         * @param totalDistance
         * @param daysData
         */
        public void updateView(String strTime, String totalSteps, String totalCalorie, String totalDistance, float[] daysData) {
            hasInit = true;
            int i = (int) Double.parseDouble(totalCalorie);

            tvDate.setText(strTime);

            tvStep.setText(totalSteps);
            DecimalFormat df=new DecimalFormat("#0.00");
            tvCal.setText( String.valueOf((int) Double.parseDouble(totalCalorie)));
            tvDistance.setText(String.valueOf(df.format(Double.parseDouble(totalDistance))));
            mHistogramData.setYdata(daysData);
            mDeviceHistogramChart.setChartData(mHistogramData);
            mDeviceHistogramChart.animateY();
        }

        public void setOnChangeListener(ChangeListener mChangeListener) {
            this.mChangeListener = mChangeListener;
        }
    }

    /**
     * Callback from a holder's date bar to the fragment, which picks the period and asks which
     * dates have data.
     */
    interface ChangeListener {
        void onRequestDataWindow(View v);
    }


}
