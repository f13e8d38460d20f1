/*
 * Keeps one settings row per Bluetooth device name in the xUtils database and writes single
 * setting columns of that row. connDB has to run first: it finds or inserts the row for a device
 * name and stores its id in equipmentId. updateDB then puts a value into the shared record object,
 * and updateEquipment stamps that id onto the record and writes only the named column. allQuery
 * returns every stored row, or null when the read fails. Each method opens the database from the
 * app-wide DaoConfig instead of holding a DbManager.
 */
package com.brisaren.isport.db;

import android.content.Context;

import com.brisaren.isport.base.BaseApp;
import com.brisaren.isport.bean.EquipmentDatabase;
import com.brisaren.isport.util.Logger;
import com.brisaren.isport.util.ToastUtil;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 设备表数据库控制类<br>
 * 该类主要的作用就是连接设备表数据库并且更新数据
 */
public class DBblueToolsControl {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static DBblueToolsControl sInstance;
    /**
     * Holds the Context passed to the first getInstance call; it is used only for the error toast
     * in updateEquipment.
     */
    private Context mContext;
    /**
     * Id of the row that later updates target. It is set by connDB and stays 1 until connDB
     * assigns it.
     */
    private int equipmentId = 1;//将新加入的数据的id变成最大值
    private String TAG = DBblueToolsControl.class.getSimpleName();
    /**
     * Record object that is reused by every updateDB call, so values set by earlier calls remain
     * on it.
     */
    EquipmentDatabase mEquipmentDatabase;

    public DBblueToolsControl(Context context) {
        this.mContext = context;
    }

    /**
     * 获取单例引用
     *
     * @param context 上下文
     * @return 返回单例的引用
     */
    public static DBblueToolsControl getInstance(Context context) {
        // Later calls ignore their context argument and return the instance built on the first
        // call.
        if (sInstance == null) {
            synchronized (DBblueToolsControl.class) {
                if (sInstance == null) {
                    sInstance = new DBblueToolsControl(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * @param devices 蓝牙串号
     *                <p>
     *                初始化并且连接数据控制器的方法
     */
    public void connDB(String devices) {
        DbManager.DaoConfig daoConfig = BaseApp.getApp().getDaoConfig();
        DbManager db = x.getDb(daoConfig);
        try {
            boolean isDiff = false;
            // The scan goes through the rows in the order findAll returns them. A matching name
            // sets equipmentId to that row's id and stops the scan; otherwise equipmentId ends as
            // the last row's id plus one. Example: for ids 1, 2 and 3 and a match at id 2, the
            // result is 2; with no match it is 4. A null list keeps the previous value.
            List<EquipmentDatabase> list = db.findAll(EquipmentDatabase.class);
            if (list != null) {//判断表中的数据不为空的情况，若为空则直接存入，不为空则进行匹配判断数据不存在则存入，存在的话则更新id
                for (int i = 0; i < list.size(); i++) {
                    // devices must not be null, because equals is called on it.
                    if (devices.equals(list.get(i).getDeviceName())) {
                        isDiff = true;
                        Logger.i(TAG, "数据重复");
                        equipmentId = list.get(i).getId();
                        break;
                    } else {
                        equipmentId = list.get(i).getId() + 1;
                    }
                }
            }
            if (!isDiff) {
                // A new row holds only the device name; all nine setting columns start as empty
                // strings.
                EquipmentDatabase database = new EquipmentDatabase(devices, "", "", "", "", "", "", "", "", "");
                db.save(database);
                Logger.i(TAG, "数据没有重复加入");
            }
            Logger.i(TAG, "数据库启动成功");
        } catch (DbException e) {
            e.printStackTrace();
            Logger.e(TAG, "控制设备数据库初始出错");
        }
    }

    /**
     * 取出全部的设备数据
     *
     * @return 返回全部的数据, 出错时返回null
     */
    public List<EquipmentDatabase> allQuery() {
        DbManager.DaoConfig daoConfig = BaseApp.getApp().getDaoConfig();
        DbManager db = x.getDb(daoConfig);
        List<EquipmentDatabase> result = null;
        try {
            // Any DbException leaves result null, so callers need to handle a null return.
            result = db.findAll(EquipmentDatabase.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @param mEquipmentDatabase 控制设备数据对象
     * @param updataType         控制设备的更新的类型
     */
    public void updateEquipment(EquipmentDatabase mEquipmentDatabase, String updataType) {
        DbManager.DaoConfig daoConfig = BaseApp.getApp().getDaoConfig();
        DbManager db = x.getDb(daoConfig);
        try {
            // Stamps the id chosen by connDB so that the update hits that device's row; updateType
            // names the only column that is written.
            mEquipmentDatabase.setId(equipmentId);
            db.update(mEquipmentDatabase, updataType);
        } catch (DbException e) {
            // Failures are shown to the user as a toast with the exception message and are not
            // thrown.
            ToastUtil.showToast(mContext, "数据库出错" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * @param updateType 更新的名称
     * @param value      更新的值
     *                   <p>
     *                   修改数据的方法
     */
    public void updateDB(String updateType, String value) {
        // The record is fetched once and then kept in the field for all later calls.
        if (mEquipmentDatabase == null) {
            mEquipmentDatabase = EquipmentDatabase.getInstance();
        }


        // Each known column name sets one field and writes only that column. Names must match
        // exactly, including case; an unknown name writes nothing, and a null updateType throws at
        // equals.
        if (updateType.equals("DEVICEWEARMODE")) {
            mEquipmentDatabase.setDeviceWearMode(value);
            updateEquipment(mEquipmentDatabase, updateType);
        }

        if (updateType.equals("STEPDISTANCE")) {
            mEquipmentDatabase.setStepDistance(value);
            updateEquipment(mEquipmentDatabase, updateType);
        }

        if (updateType.equals("DEVICETARSTEP")) {
            mEquipmentDatabase.setDeviceTarStep(value);
            updateEquipment(mEquipmentDatabase, updateType);
        }

        if (updateType.equals("ANTIDROPREMINDER")) {
            mEquipmentDatabase.setAntiDropReminder(value);
            updateEquipment(mEquipmentDatabase, updateType);
        }

        if (updateType.equals("SEDENTARYSTATUS")) {
            mEquipmentDatabase.setSedentaryStatus(value);
            updateEquipment(mEquipmentDatabase, updateType);
        }

        if (updateType.equals("DISPLAYSTATUS")) {
            mEquipmentDatabase.setDisPlayStatus(value);
            updateEquipment(mEquipmentDatabase, updateType);
        }

        if (updateType.equals("NOTDISTURBSTATUS")) {
            mEquipmentDatabase.setNotDisturbStatus(value);
            updateEquipment(mEquipmentDatabase, updateType);
        }

        if (updateType.equals("AUTOSLEEP")) {
            mEquipmentDatabase.setAutoSleep(value);
            updateEquipment(mEquipmentDatabase, updateType);
        }

        if (updateType.equals("NAOZHONGINFO")) {
            mEquipmentDatabase.setNaoZhongInfo(value);
            updateEquipment(mEquipmentDatabase, updateType);
        }
    }
}
