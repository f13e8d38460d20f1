package com.brisaren.isport.service.daemon.service.persenter;

import android.location.Criteria;
import android.location.Location;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.gson.Gson;
import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.base.mvp.BasePersenter;
import com.brisaren.isport.bean.dao.LocationBean;
import com.brisaren.isport.bean.dao.PositionBean;
import com.brisaren.isport.bean.dao.QueryConstant;
import com.brisaren.isport.bean.runargs.ArgsForOutdoorRun;
import com.brisaren.isport.service.daemon.service.OutdoorRunningService;
import com.brisaren.isport.service.daemon.service.model.listener.OutdoorRunningServiceModelListener;
import com.brisaren.isport.service.daemon.service.view.OutdoorRunningServiceView;
import com.brisaren.isport.util.x.DbUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Run state, track and per-fix figures for OutdoorRunningService. Distances are in metres; the
 * pace (velocity) is in minutes per kilometre, as ActivityOutDoorRun shows it.
 */
public class OutdoorRunningServicePersenter extends BasePersenter<OutdoorRunningServiceView>
        implements OutdoorRunningServiceModelListener {
    /**
     * The state of a run in progress in this process, or else the copy saved under
     * "outdoor_running_args" (a run the system stopped and recreated), or else the current one.
     */
    public ArgsForOutdoorRun initOutdoorRunArgs() {
        ArgsForOutdoorRun args = OutdoorRunningService.argsForOutdoor;
        if (args != null && args.isShouldInitOutRunData) {
            return args;
        }
        String json = BaseApp.getSetSp().getString("outdoor_running_args", "");
        ArgsForOutdoorRun saved = null;
        try {
            saved = new Gson().fromJson(json, ArgsForOutdoorRun.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (saved != null) {
            return saved;
        }
        return args != null ? args : new ArgsForOutdoorRun();
    }

    /**
     * Rebuilds the track of run idTag from the stored fixes, one segment per startTimes.
     */
    public ArrayList<LinkedList<LatLng>> getLocationListByDb(int idTag) {
        ArrayList<LinkedList<LatLng>> locationList = new ArrayList<>();
        try {
            DbUtils.QueryWhere where = new DbUtils.QueryWhere(QueryConstant.LocationBeanConstant.ID_TAG,
                    QueryConstant.equal, String.valueOf(idTag));
            List<LocationBean> beans = DbUtils.query(BaseApp.getApp(), LocationBean.class, where);
            if (beans != null) {
                for (LocationBean bean : beans) {
                    while (locationList.size() <= bean.getStartTimes()) {
                        locationList.add(new LinkedList<LatLng>());
                    }
                    locationList.get(bean.getStartTimes()).add(new LatLng(bean.getmLatitude(), bean.getmLongitude()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return locationList;
    }

    /**
     * Fine accuracy with speed and bearing, for LocationManager.getBestProvider.
     */
    public Criteria getCriteria() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(true);
        criteria.setBearingRequired(true);
        criteria.setSpeedRequired(true);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_HIGH);
        return criteria;
    }

    /**
     * The first fix of a segment: no distance and no pace yet.
     */
    public PositionBean firstGetLocation(Location location) {
        PositionBean bean = new PositionBean();
        bean.latlng = new LatLng(location.getLatitude(), location.getLongitude());
        bean.distance = 0;
        bean.velocity = 0;
        return bean;
    }

    /**
     * Distance (m) from the previous fix to this one, and the pace over it (minutes per km).
     */
    public PositionBean getMoveGpsData(Location preLocation, Location location) {
        PositionBean bean = new PositionBean();
        bean.latlng = new LatLng(location.getLatitude(), location.getLongitude());
        bean.distance = preLocation.distanceTo(location);
        long millis = location.getTime() - preLocation.getTime();
        if (bean.distance > 0 && millis > 0) {
            bean.velocity = (millis / 60000.0) / (bean.distance / 1000.0);
        } else {
            bean.velocity = 0;
        }
        return bean;
    }

    /**
     * 将GPS设备采集的原始GPS坐标转换成百度坐标
     */
    public LatLng gpsToBaidu(LatLng sourceLatLng) {
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(sourceLatLng);
        return converter.convert();
    }

    /**
     * Rounds half up to two decimals, e.g. 3.14159 gives 3.14 and 2.005 gives 2.01.
     */
    public double getDoubleToDouble(double d) {
        if (Double.isNaN(d) || Double.isInfinite(d)) {
            return 0;
        }
        return new BigDecimal(String.valueOf(d)).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    @Override
    public void onPkRunSuccess(String json) {
        if (isViewAttached()) {
            mActView.get().onPkRunSuccess(json);
        }
    }

    @Override
    public void onPkFinishFinished(int calories, int steps, ArgsForOutdoorRun argsForOutdoor, Throwable ex) {
        if (isViewAttached()) {
            mActView.get().onPkRunFinishFailed(ex == null ? null : ex.getMessage());
        }
    }
}
