/*
 * Holds app-wide configuration as static fields. Fixed string keys cover events, commands, run
 * types, user info and received data. A few mutable statics act as global state, such as the
 * connection, reconnection and running-plan values. The mutable fields are plain statics shared by
 * every class that reads or writes them.
 */
package com.brisaren.isport;

//配置APP信息
public class JkConfiguration {

    /**
     * Both sound flags are compile-time constants, one false and one true, so any code branching
     * on them is fixed at build time.
     */
    public static final boolean sound_Is_Close = false;    //展示的声音闭合

    public static final boolean SOUND_IS_OPEN = true;

    /**
     * Mutable and starting empty, unlike the final keys around it.
     */
    public static String RUNNING_REQUEST_RECORD_TYPE = "";

    public static final String EQUIPMENT_VIBRATION = "EQUIPMENT_VIBRATION";//设备振动

    /**
     * runingType, myPlanId and totalScore are global running state. runingType starts as null and
     * totalScore at 0.
     */
    public static String runingType;   //运动类型
    public static int myPlanId;
    public static int totalScore = 0;

    public static final String GET_SPORT_DATA = "get_sport_data"; //获取运动数据
    public static final String GET_REAL_TIME_DATA = "GET_REAL_TIME_DATA";  //获取实时数据

    public static final String BASIC_USER_DATA_END = "basic_user_data_end"; //用户基础数据

    public static final String AFTER_GETTING_BASIC_INFO = "After_getting_basic_info";//获取用户基础数据之后


    /**
     * This key's value contains spaces, unlike most keys here, and must be matched exactly.
     */
    public static final String SEND_DATA_IN_REAL_TIME = "Send data in real time";

    public static final String END_SPORT_DATA = "END_SPORT_DATA";

    public static final String AARONLI_SUCCESS = "AARONLI_SUCCESS";


    /**
     * The four flags below all start false and are shared global state for reconnect behaviour and
     * the Bluetooth connection.
     */
    public static boolean whetherReconnection = false;  //是否需要断开连接之后自动重连

    public static boolean bluetoothDeviceCon = false;  //是蓝牙否连接上设备   true;  已经连接上了  false  没有连接上

    public static boolean isByUserHandCloseBlueTooth = false;//是否是用户自己主动的关闭蓝牙

    public static boolean isByUserHandBlueToothClick = false;

    public static String mDistanceKm;  //运动的哪个公里数
    /**
     * Distance keys come in two forms: descriptive run_* keys and literal labels such as "0.5km"
     * and "1km".
     */
    public static final String RUN_HALF_KM = "run_half_km";  //跑半公里 500米
    public static final String RUN_3_KM = "run_3_km";  //跑3 公里
    public static final String RUN_5_KM = "run_5_km";  //跑5 公里
    public static final String RUN_10_KM = "run_10_km";//跑10 公里
    public static final String RUN_ALL_KM = "run_all_km";//跑全程
    public static final String ONE_KM = "1km";
    public static final String ZERO_FIVE_KM = "0.5km";
    public static final String TWO_KM = "2km";
    public static final String FIVE_KM = "5km";
    public static final String FREE_OUTDOOR = "free_outdoor";//自由跑 户外
    public static final String FREE_INDOOR = "free_indoor";//自由跑 室内
    public static final String PK_OUTDOOR = "pk_outdoor";//pk 户外
    public static final String PK_INDOOR = "pk_indoor";//pk 室内
    public static final String GIRL_SOUND = "girl_sound";   //女声
    public static final String BOY_SOUND = "boy_sound";    //男声
    public static final String DIS_CONNECTION = "DIS_CONNECTION";  //播报断开
    /**
     * INTERIOR_PALNNING's value is separated by a space, while OUTDOOR_PLANNING's uses an
     * underscore.
     */
    public static final String INTERIOR_PALNNING = "interior planning";
    public static final String OUTDOOR_PLANNING = "outdoor_planning";

    public static final String ACTION_GATT_CONNECTED = "ACTION_GATT_CONNECTED"; //连接成功

    public static final String BASE_USER_INFO_SUCCESS = "BASE_USER_INFO_SUCCESS";
    public static final String CLOSE_MULTIMEDIA = "CLOSE_MULTIMEDIA";
    public static final String DISPLAY_SETTING = "DISPLAY_SETTING";
    public static final String MULTIMEDIA_CONTROL = "MULTIMEDIA_CONTROL";//多媒体控制
    public static final String WEARING_WAY = "WEARING_WAY";//佩戴方式

    /**
     * Kept as text and mutable, so the default goal of 10000 steps can be replaced at runtime.
     * Callers must parse it to use it as a number.
     */
    public static   String maxStepNum = "10000";//连接之后默认的目标步数
    public static final String DROP_FUNCTION = "DROP_FUNCTION";//防丢器
    public static final String CANCEL_DROP_FUNCTION = "CANCEL_DROP_FUNCTION";//取消 防丢器

    public static final String ALARM_CLCOK_SET = "ALARM_CLCOK_SET";
    public static final String DELETE_CLOCK = "DELETE_CLOCK";
    public static final String MODIFY_CLOCK = "MODIFY_CLOCK";
    public static final String DAY = "DAY";
    public static final String SEDENTARY_REMINDER_DONE = "SEDENTARY_REMINDER_DONE";
    public static final String FIRSTINDEVICEHISTORY = "FIRSTINDEVICEHISTORY";
    public static final String MONTH = "MONTH";
    public static final String YEAR = "YEAR";
    public static final String AUTO_SLEEP = "AUTO_SLEEP";


    public interface Advertisement {
        String SQUIRE_INDEX = "SQUIRE_INDEX";
    }



    //运动类型
    public interface RunType {
        String INDOOR = "INDOOR";
        String OUTDOOR = "OUTDOOR";
        String FREE_RUN="FREE_RUN";
        String RUN_PLAN="RUN_PLAN";
        String PHONE="PHONE";
        String RING="RING";
        String HEARTRATEBELT="HEARTRATEBELT";
    }

    //个人的一些信息
    public interface userInfo {
        /**
         * Gender values are capitalised English words, so stored values must match this exact
         * case.
         */
        String FEMALE = "Female";  //女
        String MALE = "Male"; //男
        String USER_STEP = "userStep";  //每天设置的步数
        String HIGHT = "HIGHT"; //高
        String LOW = "LOW"; //低
        String MIDDLE = "MIDDLE"; //中
    }

    public interface AtyState{
        String CANCEL = "CANCEL"; //取消
        String NUMBEREACHED = "NUMBEREACHED"; //人数已满
        String ONGOING = "ONGOING";//正在进行
        String ENDSIGNUP = "ENDSIGNUP";//比赛结束
    }

    /**
     * 接收到的数据
     */
    public interface StringTAG {

        //个人主页面获取写真在存储卡中的路径
        public static final String MINE_GET_PIC = "com.brisaren.isport.fragment.FragmentMine.getpic"; //设置头像的方式

        /**
         * Most entries come in pairs, a plain key and a _STR key, e.g. HEARTRATE "heart_rate" and
         * HEARTRATE_STR "heart_rate_str".
         */
        public static final String HEARTRATE = "heart_rate"; //心率

        public static final String HEARTRATE_STR = "heart_rate_str"; //心率

        public static final String CALORIE_STR = "Calorie_str"; //卡路里

        public static final String CALORIE = "Calorie"; //卡路里

        public static final String WHENLONG = "WhenLong";

        public static final String WHENLONG_STR = "WhenLong_str"; //所用时间

        public static final String H5_URL = "h5_url"; //h5所用页面的url

        public static final String PGY = "com.brisaren.isport.fileProvider";

        /**
         * 目标值达成
         */
        String POINT_STR = "Point_str";
        /**
         * POINT and PERCENTAGE follow the same plain and _STR key pattern.
         */
        String POINT = "Point";
        /**
         * 百分比
         */
        String PERCENTAGE_STR = "Percentage_str";

        String PERCENTAGE = "Percentage";

        //跑步界面骑行和跑步的单位
        String RUNNING_UNIT = "KM";

        String HR_GUIDE_IMG_STATE = "hr_guide_img_state";
    }

}
