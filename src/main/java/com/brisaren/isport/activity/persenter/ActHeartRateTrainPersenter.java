/*
 * Computes and packages the numbers shown and uploaded for a heart-rate training session, with the
 * attached view reached through mActView. The maximum heart rate arrives through an XUtil
 * callback, is pushed to the view and is cached in the settings SharedPreferences, where
 * getUserMaxHeartRate later reads it back. Plan zone lists become histogram bars and colour areas
 * for the view. The calorie, intensity, match-degree, zone-point and averaging helpers return
 * plain values to the caller. Start and end JSON bodies are built with Gson, and the end body
 * draws the device name from EquipmentBase and the points and calories from the control list.
 */
package com.brisaren.isport.activity.persenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.activity.model.ActHeartRateTrainModel;
import com.brisaren.isport.activity.model.imp.ActHeartRateTrainModelImp;
import com.brisaren.isport.activity.model.listener.ActHeartRateTrainListener;
import com.brisaren.isport.activity.view.ActHeartRateTrainView;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.AppPublicUserInfo;
import com.brisaren.isport.bean.EquipmentBase;
import com.brisaren.isport.bean.HeartRateBean;
import com.brisaren.isport.bean.HeartRateEndBean;
import com.brisaren.isport.bean.HeartRatePlan;
import com.brisaren.isport.bean.heartrate.HeartRateMaxHeartRate;
import com.brisaren.isport.bean.heartrate.HeartRateRangeBean;
import com.brisaren.isport.bean.heartrate.HeartRateSound;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.NumericValueUtil;
import com.brisaren.isport.util.XUtil;
import com.brisaren.isport.util.x.StringXCallBack;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ActHeartRateTrainPersenter extends BasePersenter<ActHeartRateTrainView> implements ActHeartRateTrainListener {
    ActHeartRateTrainView mActHeartRateTrainView;
    /**
     * Six colour-area labels, indexed by heart-rate zone 0 to 5; analyticCorrespondence uses the
     * same index as colorAreaIndex.
     */
    private String[] colorArea = {"浅灰", "深灰", "蓝", "绿", "黄", "红"};
    ActHeartRateTrainModel mRateTrainModel;

    public ActHeartRateTrainPersenter() {
        mRateTrainModel = new ActHeartRateTrainModelImp();
    }

    /**
     * 低电量提醒
     */
    public void lowBatteryReminder(Context context) {
        // The button has a null listener, so pressing it only dismisses the dialog.
        new AlertDialog.Builder(context).setTitle("低电量提醒").setMessage("蓝牙设备电量不足20%,请及时充电,运动途中设备低电量关机后将不再记录运动数据。").setPositiveButton("确定", null).show();
    }

    public void getMaxHeartRate() {
        String url = AllocationApi.getHeartRateHight();
        XUtil.Post(url, null, new StringXCallBack() {
            @Override
            public void onNormalSuccess(String result) {
                // An empty body is skipped, so neither the view nor the cache is touched; errors
                // are ignored as well.
                if (!"".equals(result)) {
                    Gson gson = new Gson();
                    HeartRateMaxHeartRate mHeartRateMaxHeartRate = gson.fromJson(result, HeartRateMaxHeartRate.class);
                    mActView.get().maxHeartRate(Integer.parseInt(mHeartRateMaxHeartRate.warning.value));
                    Logger.e("tag", "网络请求成功...值为:" + Integer.parseInt(mHeartRateMaxHeartRate.warning.value));
                    // The cached value is what getUserMaxHeartRate returns later without a network
                    // call.
                    saveUserMaxHeartRate(Integer.parseInt(mHeartRateMaxHeartRate.warning.value));
                }
            }

            @Override
            public void onRespondError(Throwable exception) {
            }
        });
    }

    private void saveUserMaxHeartRate(int maxRate) {
        SharedPreferences.Editor editor = BaseApp.getSetSp().edit();
        // This key must match the one read in getUserMaxHeartRate.
        editor.putInt("user_max_heartrate", maxRate);
        editor.commit();
    }

    public void getUserMaxHeartRate() {
        // Returns 0 until getMaxHeartRate has cached a value at least once.
        int maxRate = BaseApp.getSetSp().getInt("user_max_heartrate", 0);
        mActView.get().maxHeartRate(maxRate);
    }

    /**
     * 解析和心率转换对应值
     */
    public void analyticCorrespondence(List<HeartRateRangeBean> list) {
        List<Integer> HRSection = new ArrayList<Integer>();
        List<Float> RRSection = new ArrayList<Float>();
        List<HeartRateSound> colorSound = new ArrayList<>();
        // Expands each zone by its duration, one entry per unit. For example, {range 2, duration
        // 3} followed by {range 5, duration 1} gives [2, 2, 2, 5].
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).duration; j++) {
                HRSection.add(list.get(i).range);
            }
        }
        if (HRSection.size() != 0) {
            for (int i = 0; i < HRSection.size(); i++) {
                int hRSection = HRSection.get(i);
                HeartRateSound colorSoundBean = new HeartRateSound();
                // Each zone gets a colour label and a fixed bar height: zone 0 gives 49 and zone 5
                // gives 100, so [2, 2, 2, 5] becomes bars [69, 69, 69, 100]. A range outside 0 to
                // 5 still adds a HeartRateSound with default fields but adds no bar.
                switch (hRSection) {
                    case 0:
                        colorSoundBean.colorArea = colorArea[0];
                        colorSoundBean.colorAreaIndex = 0;
                        RRSection.add(49f);
                        break;
                    case 1:
                        colorSoundBean.colorArea = colorArea[1];
                        colorSoundBean.colorAreaIndex = 1;
                        RRSection.add(59f);
                        break;
                    case 2:
                        colorSoundBean.colorArea = colorArea[2];
                        colorSoundBean.colorAreaIndex = 2;
                        RRSection.add(69f);
                        break;
                    case 3:
                        colorSoundBean.colorArea = colorArea[3];
                        colorSoundBean.colorAreaIndex = 3;
                        RRSection.add(79f);
                        break;
                    case 4:
                        colorSoundBean.colorArea = colorArea[4];
                        colorSoundBean.colorAreaIndex = 4;
                        RRSection.add(89f);
                        break;
                    case 5:
                        colorSoundBean.colorArea = colorArea[5];
                        colorSoundBean.colorAreaIndex = 5;
                        RRSection.add(100f);
                        break;
                }
                colorSound.add(colorSoundBean);
            }
        }
        // Unboxes the heights into the primitive array that updateHistogram takes, keeping the
        // same order as colorSound.
        float[] RRSS = new float[RRSection.size()];
        for (int i = 0; i < RRSection.size(); i++) {
            RRSS[i] = RRSection.get(i);
        }
        mActView.get().updateHistogram(RRSS, colorSound);
    }

    /**
     * 判断是否显示HRGuideImag
     */
    public Boolean checkHRGuideImageState() {
        // Defaults to false; setGuideImgState turns it true and nothing shown here sets it back.
        boolean isShow = BaseApp.getSetSp().getBoolean("hr_guide_img_state", false);
        return isShow;
    }

    public void setGuideImgState() {
        BaseApp.getSetSp().edit().putBoolean("hr_guide_img_state", true).commit();
    }

    public String getTimeSeconds(String text) {
        // Returns the part after the first colon as a number without leading zeros, so "05:07"
        // gives "7". Text without a colon throws ArrayIndexOutOfBoundsException.
        String string3 = text.split(":")[1];
        int min = Integer.parseInt(string3);
        int Mins = min;
        return String.valueOf(Mins);
    }

    public Double getCalories(int avgHeartRate1, int sportTime) {
        double kcal = 0;
        // Only the exact string "Male" takes the male formula; any other value takes the female
        // one. Weight is parsed from a string, so a non-numeric weight throws
        // NumberFormatException.
        if (AppPublicUserInfo.getInstance().gender.equals("Male")) {// gender [Male:'男',Female:'女']
            // 卡路里 = (0.2017 × 年龄 + 0.1988 × 体重 + 0.6309 × 心率 – 55.0969) × 运动时间（分）÷ 4.184
            kcal = (-55.0969 + (0.6309 * avgHeartRate1) + (0.1988 * Integer.parseInt(AppPublicUserInfo.getInstance().weight)) + (0.2017 * AppPublicUserInfo.getInstance().age)) * sportTime / 4.184;
        } else {
            // 卡路里 = (0.074 × 年龄 + 0.1263 × 体重 + 0.4472 × 心率 – 20.4022) × 运动时间（分）÷ 4.184
            kcal = (-20.4022 + (0.4472 * avgHeartRate1) + (0.1263 * Integer.parseInt(AppPublicUserInfo.getInstance().weight)) + (0.074 * AppPublicUserInfo.getInstance().age)) * sportTime / 4.184;
        }
        // Locale.ROOT keeps '.' as the decimal separator so the split below works. Example: a male
        // aged 30, weighing 70, at 120 bpm for 10 minutes gives 40.5781 × 10 ÷ 4.184 ≈ 96.984,
        // which formats as "96.98".
        DecimalFormat df = new DecimalFormat("####.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
        String stringKcal = df.format(kcal);
        String[] par = stringKcal.split("\\.");
        String parInt = par[0];
        String parDecimal = "0";
        // A whole-number result such as "97" has no fractional part, so par[1] throws; the catch
        // keeps parDecimal "0" and the result is 97.0.
        try {
            if (par[1].length() > 1) {
                parDecimal = par[1].substring(0, 2);
            } else {
                parDecimal = par[1].substring(0, 1);
            }
        } catch (Exception e) {
        }
        stringKcal = parInt + "." + parDecimal;
        // Negative results, for instance from a very low heart rate, are clamped to 0.0.
        if (Double.parseDouble(stringKcal) < 0.0) {
            return 0.0;
        } else {
            return Double.parseDouble(stringKcal);
        }
    }

    public String startBeanToString(int id) {
        // Only the plan id is set, so the JSON carries that id and whatever defaults the bean has.
        HeartRatePlan startRateBean = new HeartRatePlan();
        startRateBean.heartRatePlanId = id;
        Gson gson = new Gson();
        String json = gson.toJson(startRateBean);
        return json;
    }

    /**
     * 运动结束上传json
     */
    public String endBeanToString(long time, int heartRatePlanId, int averageHeartRate, double matchDegree, ArrayList<Integer> HeartRates
            , List<Integer> numericValue, double intensity, List<HeartRateBean> controlBeen
    ) {
        String json = "";
        try {
            HeartRateEndBean emE = new HeartRateEndBean();
            emE.joinedPlanTime = String.valueOf(time);
            emE.heartRatePlanId = heartRatePlanId;
            emE.myHeartratePlanItem = new HeartRateEndBean.HeartratePlanItem();
            emE.myHeartratePlanItem.heartRateBeltData = new HeartRateEndBean.HeartRatebeltDate();
            emE.myHeartratePlanItem.heartRateBeltData.avgHeartRate = averageHeartRate;
            emE.myHeartratePlanItem.heartRateBeltData.matchDegree = matchDegree;
            // An empty HeartRates list makes Collections.max throw. That exception, or one from
            // parsing a control value, is caught below, and the method then returns "".
            emE.myHeartratePlanItem.heartRateBeltData.maxHeartRate = Collections.max(HeartRates);
            emE.myHeartratePlanItem.heartRateBeltData.minHeartRate = Collections.min(HeartRates);
            emE.myHeartratePlanItem.heartRateBeltData.heartRates = numericValue;
            emE.myHeartratePlanItem.heartRateBeltData.avgIntensity = intensity;
            emE.myHeartratePlanItem.heartRateBeltData.heartRateBeltName = EquipmentBase.getInstance().deviceName;
            // Reads the "Point" and "Calorie" entries from the control list; if a key repeats, the
            // last one wins.
            for (int i = 0; i < controlBeen.size(); i++) {
                if (controlBeen.get(i).key.equals("Point")) {
                    emE.myHeartratePlanItem.heartRateBeltData.heartPoint = Integer.parseInt(controlBeen.get(i).value);
                } else if (controlBeen.get(i).key.equals("Calorie")) {
                    // The calorie value is scaled by 100, so "1.5" is sent as 150.0.
                    emE.myHeartratePlanItem.heartRateBeltData.kcal = Double.parseDouble(controlBeen.get(i).value) * 100;
                }
            }
            Gson gson = new Gson();
            json = gson.toJson(emE);
            Logger.e("tag", "json" + json);
        } catch (Exception e) {
        }
        return json;
    }

    @Override
    public void onsuccess(String result) {

    }

    @Override
    public void onfail(String result) {

    }

    /**
     * 强度系数计算
     */
    public Double getAvgIntensity(double averageHeartRate) {
        //运动强度=平均心率÷（220-年龄）×10000
        double last = NumericValueUtil.div(String.valueOf(averageHeartRate), String.valueOf(220 - AppPublicUserInfo.getInstance().age), 2).doubleValue() * 10000;
        // Example: an average of 95 at age 30 gives 95 ÷ 190 = 0.5, times 10000 = 5000.
        return last;
    }

    /**
     * 计算匹配度
     *
     * @param numericValue 每秒的积分集合
     */
    public Double getMatchDegreeData(List<HeartRateBean> controlBeen, ArrayList<Integer> numericValue) {
        // Stays "0" when the control list has no "Point" entry; a later "Point" entry overrides an
        // earlier one.
        String point = "0";
        for (int i = 0; i < controlBeen.size(); i++) {
            if (controlBeen.get(i).key.equals("Point")) {
                point = controlBeen.get(i).value;
            }
        }
        int thisSportPoint = Integer.parseInt(point);//这次运动的总积分
        int allPoint = 0;//理论总积分
        for (int i = 0; i < numericValue.size(); i++) {
            allPoint += numericValue.get(i);
        }
        // Actual points over the theoretical total, times 10000. For example, 30 points against
        // per-second values that add up to 60 gives 5000.
        double last = NumericValueUtil.div(String.valueOf(thisSportPoint), String.valueOf(allPoint), 2).doubleValue() * 10000;
        return last;
    }

    /**
     * 计算该区间积分
     *
     * @param hrList            实际的该区间的心率集合
     * @param allHeartRateList  所有的心率集合
     * @param numericValue      所有的积分集合
     * @param correspondenceInt 指定挑选的心率区间
     */
    public Double getLastPoint(ArrayList<Integer> hrList, ArrayList<Integer> allHeartRateList, ArrayList<Integer> numericValue, int correspondenceInt) {
        double lastPointByDouble = 0;
        // An empty zone list scores 0, so the ratio below always has a non-empty count.
        if (hrList.size() == 0) {
            lastPointByDouble = 0d;
        } else {
            // Share of all samples that fell in this zone, times that zone's point value. For
            // example, 30 of 120 samples gives 0.25, and a point value of 40 yields 10.0.
            String allTime = NumericValueUtil.div(String.valueOf(hrList.size()), String.valueOf(allHeartRateList.size()), 2) + "";
            lastPointByDouble = Double.parseDouble(allTime) * numericValue.get(correspondenceInt);
        }
        return lastPointByDouble;
    }

    /**
     * 最大心率百分比
     */
    public String withHightPercentage(int averageHeartRate) {
        // For example, an average of 95 at age 30 gives 0.5 × 100 = "50.0". The split keeps only
        // the integer part, which gives "50%", so fractions are cut off, not rounded.
        String percentData = NumericValueUtil.div_dec(String.valueOf(averageHeartRate), String.valueOf(220 - AppPublicUserInfo.getInstance().age), 2).doubleValue() * 100 + "";
        String perInt = percentData.split("\\.")[0];
        percentData = perInt + "%";
        return percentData;
    }

    /**
     * 求List集合平均值
     */
    public Integer getAvgHeartRate(ArrayList<Integer> heartRates) {
        int count = 0;
        for (int i = 0; i < heartRates.size(); i++) {
            count += heartRates.get(i);
        }
        int lastHeartRate = 0;
        try {
            // Integer division truncates, so [70, 71] gives 70. An empty list throws
            // ArithmeticException here, which is caught, leaving 0.
            lastHeartRate = count / heartRates.size();
        } catch (Exception e) {
        }
        return lastHeartRate;
    }

    public Integer averageHeartRate(ArrayList<Integer> recordList) {
        // Same truncating average as getAvgHeartRate, but the empty case is returned early instead
        // of caught.
        if (recordList.size() == 0) {
            return 0;
        }
        int HeartRateSum = 0;
        for (int i = 0; i < recordList.size(); i++) {
            HeartRateSum += recordList.get(i);
        }
        int averageHeartRate = HeartRateSum / recordList.size();
        return averageHeartRate;
    }


}
