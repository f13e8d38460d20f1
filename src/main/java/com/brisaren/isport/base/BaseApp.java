/*
 * Application subclass that sets up process-wide state at startup and exposes it through static
 * fields and accessors. onCreate first opens the "user_setting" preferences, because initDatas and
 * getSoundBySex read them through getSetSp. It then records the singleton, builds the xUtils
 * database config, starts the map, share, Bluetooth and crash-report SDKs, and copies the saved
 * voice settings and user id into static fields. Other code reads those statics, such as
 * soundSwitch, soundGapDistance, userId and intBarHeight, and calls addActivity and exit to finish
 * every tracked activity at once. When it is invoked as an uncaught exception handler, it
 * relaunches the welcome screen and kills the process.
 */
package com.brisaren.isport.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.baidu.mapapi.SDKInitializer;
import com.brisaren.ble.BleManager;
import com.brisaren.isport.activity.ActivityWelcome;
import com.brisaren.isport.activity.bluetoolnew.BleDeviceService;
import com.brisaren.isport.bean.SoundStateEntity;
import com.brisaren.isport.util.Logger;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

public class BaseApp extends Application implements Thread.UncaughtExceptionHandler {

    private String mTAG = BaseApp.class.getSimpleName();
    /**
     * Null until onCreate assigns it, so getSetSp must not be used before the application is
     * created.
     */
    private static SharedPreferences setSharedPreferences;
    public static Bitmap userLogo;
    private boolean updateBoolean;//在线自动更新
    /**
     * Set by setInstance during onCreate; getApp returns null before that.
     */
    public static BaseApp instance;
    public static boolean soundSwitch = true;// true为开 false为关
    public static boolean soundSex = true;// true为女 false为男  默认true
    public static String soundAllKm = "1km";// 0.5km 1km 2km 5km  默认1km
    /**
     * Kept in step with soundAllKm by initDatas, e.g. "2km" gives 2.0. It keeps the default 1 km
     * when no voice setting is saved or the saved distance matches none of the four strings.
     */
    public static double soundGapDistance = 1;// 语音计算距离间隔
    /**
     * initDatas replaces this with the "userId" saved in "user_info", falling back to "1" when
     * none is stored.
     */
    public static String userId = "1";
    public static boolean isFirstMainIn = false;
    public static int intBarHeight = 0;
    public static String visitorId = "1";

    // 分享平台配置
    static {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_WEIBO_APP_KEY", "YOUR_SINA_WEIBO_APP_SECRET", "http://sns.whalecloud.com");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    /**
     * Synchronized and null-checked, so only the first caller becomes the instance and later calls
     * leave it unchanged.
     */
    public synchronized void setInstance() {
        if (instance == null)
            instance = this;
    }

    public static BaseApp getApp() {
        return instance;
    }

    public boolean getUpdateBoolean() {
        return updateBoolean;
    }

    public void setUpdateBoolean(Boolean updateBoolean) {
        this.updateBoolean = updateBoolean;
    }

    public static SharedPreferences getSetSp() {
        return setSharedPreferences;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before initDatas, which reads these preferences through getSetSp.
        setSharedPreferences = getSharedPreferences("user_setting", MODE_PRIVATE);
        initApp();
        initXUtils();
        initBaidu();
        initAliHotfix();
        initUMeng();
        initDatas();
        // Stored once in pixels, so other code can read the status bar height without a Context.
        intBarHeight=BaseApp.getStatusBarHeight(getApplicationContext());
        BleDeviceService.getInstance();
        BleManager.getInstance().init(getApplicationContext());
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * Copies the saved settings into the static fields. When getSoundBySex returns null because no
     * voice sex is saved, soundSex, soundSwitch, soundAllKm and soundGapDistance keep their field
     * defaults. The auto_update flag is read in every case and defaults to true.
     */
    private void initDatas() {
        updateBoolean = getSetSp().getBoolean("auto_update", true);
        SoundStateEntity ste = getSoundBySex();
        if (ste != null) {
            // Any saved sex string other than "girl_sound" selects the male voice.
            if (ste.getSexStr().equals("girl_sound")) {
                soundSex = true;
            } else {
                soundSex = false;
            }

            if(ste.isSoundState()){
                soundSwitch=true;
            }else {
                soundSwitch=false;
            }

            // The label and the numeric interval are set in the same branch so they always agree,
            // e.g. "0.5km" gives 0.5.
            if(ste.getSoundKm().equals("0.5km")){
                soundAllKm="0.5km";
                soundGapDistance=0.5;
            }else if(ste.getSoundKm().equals("1km")){
                soundAllKm="1km";
                soundGapDistance=1;
            }else if(ste.getSoundKm().equals("2km")){
                soundAllKm="2km";
                soundGapDistance=2;
            }else if(ste.getSoundKm().equals("5km")){
                soundAllKm="5km";
                soundGapDistance=5;
            }
            Logger.i(mTAG,"性别:"+soundSex+"开关:"+soundSwitch+"里程数:"+soundAllKm);
        }


        SharedPreferences userPref = getSharedPreferences("user_info", MODE_PRIVATE);
        userId = userPref.getString("userId", "");
        // A missing or empty id becomes "1", the same value the field starts with.
        if(userId.equals("")){
            userId = "1";
        }

    }

    private void initUMeng() {
        Config.DEBUG = false;
        umShareAPI = UMShareAPI.get(this);
    }

    private void initAliHotfix() {
    }

    private void initApp() {
        setInstance();

    }

    /**
     * Only builds the configuration for database "fitDb" at version 1 with transactions allowed;
     * callers get it through getDaoConfig.
     */
    private void initXUtils() {
        x.Ext.init(this);
        x.Ext.setDebug(false);
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName("fitDb")
                .setDbVersion(1)
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {

                    }
                })
                .setTableCreateListener(new DbManager.TableCreateListener() {
                    @Override
                    public void onTableCreated(DbManager db, TableEntity<?> table) {

                    }
                })
                .setDbOpenListener(new DbManager.DbOpenListener() {


                    @Override
                    public void onDbOpened(DbManager db) {
                        // 开启WAL
                        db.getDatabase().enableWriteAheadLogging();
                    }
                })
                .setAllowTransaction(true);
        this.config = daoConfig;
    }

    /**
     * Returns null until onCreate has run initXUtils.
     */
    public DbManager.DaoConfig getDaoConfig() {
        return config;
    }

    private DbManager.DaoConfig config;



    private void initBaidu() {
        SDKInitializer.initialize(getApplicationContext());
    }
    public static UMShareAPI umShareAPI ;

    /**
     * Static, so registered activities stay listed until exit clears the list; duplicates are not
     * filtered.
     */
    private static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity mActivity) {
        activities.add(mActivity);
    }

    /**
     * Finishes each tracked activity that is not already finishing or destroyed, then empties the
     * list.
     */
    public static void exit() {
        for (Activity activity : activities) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }
    /**
     * Looks up the platform "status_bar_height" dimension by name; getIdentifier returns 0 when it
     * is not found, and then the result stays 0.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen","android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取语音设置参数
     */
    public SoundStateEntity getSoundBySex() {
        // Returns null when no voice sex has been saved, since the key defaults to "", so callers
        // must check. Otherwise the entity carries the sex, the saved distance (which may be "")
        // and the on/off flag, which defaults to false.
        String sexStr = getSetSp().getString("set_sound_sex", "");
        boolean soundState = getSetSp().getBoolean("set_sound_state", false);//false 则默认关闭
        String soundKm = getSetSp().getString("set_sound_km", "");
        SoundStateEntity soundStateEntity = null;
        if (null != sexStr) {
            if (!sexStr.equals("")) {
                soundStateEntity = new SoundStateEntity();
                soundStateEntity.setSexStr(sexStr);
                soundStateEntity.setSoundKm(soundKm);
                soundStateEntity.setSoundState(soundState);
            }
        }

        return soundStateEntity;
    }

    @Override
    public void onTerminate() {
        Logger.e("tag3", "dead");
        super.onTerminate();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Starts the welcome screen in a new task, clearing any activities above it, and then
        // kills the current process.
        Intent intent = new Intent(this, ActivityWelcome.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
