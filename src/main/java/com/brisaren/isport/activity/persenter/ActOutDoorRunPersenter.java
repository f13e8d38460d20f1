/*
 * Presenter for the outdoor run screen, covering free, plan and PK runs. Start and finish requests
 * go to a model built with this presenter as its listener, and the model's callbacks are forwarded
 * to the view only while it is still attached. The class also does local work for the screen:
 * converting GPS points to Baidu coordinates, building map camera updates, formatting distance and
 * pace strings, and reading run records and location rows through DbUtils. Those rows are keyed by
 * the current user and by an idTag.
 */
package com.brisaren.isport.activity.persenter;

import android.app.Activity;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.brisaren.isport.JkConfiguration;
import com.brisaren.isport.activity.model.ActOutDoorRunModel;
import com.brisaren.isport.activity.model.imp.ActOutDoorRunModelImp;
import com.brisaren.isport.activity.model.listener.ActOutDoorRunModelListener;
import com.brisaren.isport.activity.view.ActOutDoorRunView;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.EquipmentBase;
import com.brisaren.isport.bean.dao.LocationBean;
import com.brisaren.isport.bean.dao.RunRecordBean;
import com.brisaren.isport.bean.run.CommitRunData;
import com.brisaren.isport.bean.run.RunDatas;
import com.brisaren.isport.bean.runargs.ArgsForOutdoorRun;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.NumericValueUtil;
import com.brisaren.isport.util.PhoneMessageUtil;
import com.brisaren.isport.util.x.DbUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 自由跑
 */
public class ActOutDoorRunPersenter extends BasePersenter<ActOutDoorRunView
        > implements ActOutDoorRunModelListener {

    /**
     * Created in the constructor with this presenter as listener, so every network result comes
     * back through the overridden callbacks below.
     */
    private ActOutDoorRunModel mModel;
    public ActOutDoorRunPersenter(){
        mModel=new ActOutDoorRunModelImp(this);
    }


    /**
     * 将GPS设备采集的原始GPS坐标转换成百度坐标
     */
    public LatLng gpsToBaidu(LatLng sourceLatLng) {

        // Converts a raw GPS fix into Baidu map coordinates so it lines up with the Baidu map
        // layers.
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        // sourceLatLng待转换坐标
        converter.coord(sourceLatLng);
        LatLng desLatLng = converter.convert();
        return desLatLng;
    }

    /**
     * Returns null for a null point, so callers must check before applying it. Any non-zero
     * zoomSize gives a fixed zoom of 18, not the value passed: 15 becomes 18. Zero leaves the zoom
     * unset.
     */
    public MapStatusUpdate getMapStatusUpdate(LatLng latlng, float zoomSize) {
        if(latlng==null) return null;
        MapStatus mMapStatus = null;
        if (zoomSize != 0) {
            mMapStatus = new MapStatus.Builder().target(latlng)
                    .zoom(18)
                    .build();
        } else {
            mMapStatus = new MapStatus.Builder().target(latlng)
                    .build();
        }

        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        return update;
    }


    public void postFreeOutRun() {
        mModel.postFreeOutRun();
    }

    @Override
    public void onPostFreeOutRunSuccess(String msg) {
        // Every callback checks isViewAttached first, so a result that arrives after the view is
        // gone is silently dropped.
        if(isViewAttached()) mActView.get().onPostFreeOutRunSuccess(msg);
    }

    @Override
    public void onRespondError(Throwable e) {
        if(isViewAttached()) mActView.get().onRespondError(e.getMessage());
    }

    /**
     * Matches rows for the current user whose runDate equals the value from
     * PhoneMessageUtil.getPhoneTime().
     */
    public List<RunRecordBean> getRunRecordList(Activity actOutDoorRun) throws Exception{
        DbUtils.QueryWhere peopleIdWhere=new DbUtils.QueryWhere("peopleId","=",BaseApp.userId);
        DbUtils.QueryWhere dateWhere=new DbUtils.QueryWhere("runDate","=",PhoneMessageUtil.getPhoneTime());
        List<RunRecordBean> runRecordList= DbUtils.query(BaseApp.getApp(),RunRecordBean.class,peopleIdWhere,dateWhere);
        return runRecordList;
    }
    /**
     * Filters only on the current user, so the result is whatever DbUtils.queryLast treats as the
     * latest record across all dates.
     */
    public RunRecordBean getLastRunRecordBean() throws Exception {
        DbUtils.QueryWhere peopleIdWhere=new DbUtils.QueryWhere("peopleId","=",BaseApp.userId);
        Logger.w("tag",peopleIdWhere.toString());
        return DbUtils.queryLast(BaseApp.getApp(),RunRecordBean.class,peopleIdWhere);
    }

    /**
     * Truncates rather than rounds, keeping at most two digits after the point. For example,
     * "3.14159" gives indexOf(".")+3 = 4 and returns "3.14". "5.1" is shorter than 4 characters
     * and is returned whole.
     */
    public String getDoubleToStr(double a) {
        String s=NumericValueUtil.plainString(a);
        int length=s.indexOf(".")+3 < s.length() ? s.indexOf(".")+3 :s.length();
        String result=s.substring(0,length);
        return result;
    }

    /**
     * Turns decimal minutes into pace text, with the whole part as minutes and the fraction times
     * 60 as seconds. The first two characters of the seconds string are kept, truncating them. For
     * 5.5 the seconds are "30.0", giving 5'30". For 6.0 the seconds are "0.0": a dot at index 1
     * marks a single digit, so it is padded to "00.0", giving 6'00".
     */
    public String getSpeedFormat(double a) {
        double d=a%1;
        int f= (int) a;
        String abs= String.valueOf(d*60);
        if(abs.length()>=2){
            if(".".equals(String.valueOf(abs.charAt(1)))){
                abs="0"+abs;
            }
        }
        abs=abs.substring(0,2);
        String result=f+"'"+abs+"\"";
        return result;
    }

    /**
     * 开始跑  PK跑
     * @param circleId
     * @param runType
     */
    public void doPkRunStart(String circleId, String runType) {
        mModel.doPkRunStart(circleId,runType);
    }

    @Override
    public void onPkRunStartSuccess(String result,String runType) {
        if(isViewAttached()) mActView.get().onPkRunStartSuccess(result,runType);
    }

    /**
     * 开始跑  计划跑
     * @param runType
     */
    public void doPlanRunStart(String runType) {
        mModel.doPlanRunStart(runType);
    }

    @Override
    public void onPlanRunStartSuccess(String result,String runType){
        if(isViewAttached())  mActView.get().onPlanRunStartSuccess(result,runType);
    }

    /**
     * With no Bluetooth device connected the kit is "just_phone". A connected ring reports with or
     * without heart rate; any other device reports whether its heart rate data includes steps.
     */
    public String getKitType(){
        String kitType=null;
        if(JkConfiguration.bluetoothDeviceCon){
            if(EquipmentBase.getInstance()!=null&&EquipmentBase.getInstance().isRing){
                if(EquipmentBase.getInstance().isHeartRate){
                    kitType="ring_with_heart_rate";
                }else {
                    kitType="ring_without_heart_rate";
                }
            }else if(EquipmentBase.getInstance().isHeartRateHasStep){
                kitType="heart_rate_with_step";
            }else {
                kitType="heart_rate_without_step";
            }
        }else {
            kitType="just_phone";
        }

        return kitType;
    }

    /**
     * Groups the location rows for one run into segments, using each row's startTimes as the
     * segment index. The list is padded with empty segments until that index exists. Rows with
     * startTimes 0, 0, 2 give three segments, and the middle one stays empty. If the query throws,
     * the segments built so far are returned.
     */
    public ArrayList<RunDatas.GeoCoordinateList> getGeoCoordinatesList(int idTag) {
        ArrayList<RunDatas.GeoCoordinateList> mGeoCoordinatesList = new ArrayList<>();
        List<LocationBean> locationList= null;
        try {
            DbUtils.QueryWhere queryWhere=new DbUtils.QueryWhere("idTag","=",String.valueOf(idTag));
            locationList = DbUtils.query(BaseApp.getApp(),LocationBean.class,queryWhere);
            for(int i=0;i<locationList.size();i++){
                LocationBean locationBean=locationList.get(i);
                if(mGeoCoordinatesList.size()>locationBean.getStartTimes()){
                    mGeoCoordinatesList.get(locationBean.getStartTimes()).geoCoordinates.add(new RunDatas.GeoCoordinates(locationBean.getmLatitude(),locationBean.getmLongitude(),locationBean.getmAltitude()));
                }else {
                    boolean addSuccess = false;
                    while (!addSuccess) {
                        RunDatas.GeoCoordinateList geoCoordinateList = new RunDatas.GeoCoordinateList();
                        geoCoordinateList.geoCoordinates = new LinkedList<>();
                        mGeoCoordinatesList.add(geoCoordinateList);
                        if (mGeoCoordinatesList.size() > locationBean.getStartTimes()) {
                            mGeoCoordinatesList.get(locationBean.getStartTimes()).geoCoordinates.add(new RunDatas.GeoCoordinates(locationBean.getmLatitude(),locationBean.getmLongitude(),locationBean.getmAltitude()));

                            addSuccess = true;
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mGeoCoordinatesList;
    }

    /**
     * One heart rate per location row, in query order. A failed query yields the values collected
     * so far.
     */
    public ArrayList<Integer> getHeartRatesList(int idTag) {
        ArrayList<Integer> heartRatesList=new ArrayList<>();
        List<LocationBean> locationList= null;
        try {
            DbUtils.QueryWhere queryWhere=new DbUtils.QueryWhere("idTag","=",String.valueOf(idTag));
            locationList = DbUtils.query(BaseApp.getApp(),LocationBean.class,queryWhere);
            for(LocationBean locationBean:locationList){
                heartRatesList.add(locationBean.getHeartRate());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return heartRatesList;
    }


    /**
     * 记录结束跑
     * @param runData
     */
    public void postFreeRunFinish(CommitRunData runData) {
        mModel.postFreeRunFinish(runData);
    }

    @Override
    public void onFreeRunFinishNetError(Throwable e, CommitRunData runData) {
        // Passes the unsent runData back to the view together with the error message.
        if(isViewAttached()) mActView.get().onFreeRunFinishNetError(e.getMessage(),runData);
    }

    @Override
    public void onFreeRunFinished(String msg) {
        if (isViewAttached()) mActView.get().onFreeRunFinished(msg);
    }

    @Override
    public void onFreeRunRespondError(Throwable e) {
        if(isViewAttached()) mActView.get().onFreeRunFinishFailed(e.getMessage());
    }

    /**
     * 计划跑记录成绩
     * @param indoorRunData
     */
    public void postPlanRunFinish(CommitRunData indoorRunData) {
        mModel.postPlanRunFinish(indoorRunData);
    }

    @Override
    public void onPlanRunNetError(Throwable e, CommitRunData indoorRunData) {
        if(isViewAttached()) mActView.get().onPlanRunNetError(e.getMessage(),indoorRunData);
    }

    @Override
    public void onPlanRunRespondError(Throwable e, CommitRunData indoorRunData) {
        // Unlike the network-error path, only the message is forwarded and indoorRunData is not
        // handed back.
        if(isViewAttached()) mActView.get().onPlanRunFinishFailed(e.getMessage());
    }

    @Override
    public void onPlanRunFinished(String msg) {
        if(isViewAttached()) mActView.get().onPlanRunSuccessFinished(msg);
    }
    /**
     * PK跑结束 记录成绩
     */
    public void postPkRunFinish(int kcal,int steps,ArgsForOutdoorRun outdoorRunData) {
        mModel.postPkRunFinish(kcal,steps,outdoorRunData);
    }


    @Override
    public void onPkFinishNetError(int kcal, int steps, ArgsForOutdoorRun outdoorRunData, Throwable e) {
        if(isViewAttached()) mActView.get().onPkFinishNetError(kcal,steps,outdoorRunData,e.getMessage());
    }

    @Override
    public void onPkRespondError(Throwable e) {
        if(isViewAttached()) mActView.get().onPkRunFinishRespondFailed(e.getMessage());
    }
    @Override
    public void onPkRunSuccess(String msg) {
        if(isViewAttached()) mActView.get().onPkRunSuccess(msg);
    }

    /**
     * Marks the user's latest run record as finished and not deleted, with the commit flag set
     * from result. If no record is found or the update throws, the exception is printed and
     * nothing is written.
     */
    public void saveThisRunRecord(boolean result) {
        try {
            RunRecordBean runRecordBean=getLastRunRecordBean();
            Logger.w("tag",runRecordBean.toString());
            runRecordBean.setHasCommit(result);
            runRecordBean.setHasFinished(true);
            runRecordBean.setHasDelete(false);
            DbUtils.update(BaseApp.getApp(),runRecordBean);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
