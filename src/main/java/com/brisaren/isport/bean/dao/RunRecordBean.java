/*
 * Maps one run record to the xUtils runRecords table: @Table names the table, each @Column binds a
 * private field to a column, and id is the primary key. Every other field has a declared default,
 * so an object built with no arguments already holds complete values. The three-argument
 * constructor sets only people, date and type, and the ten-argument one sets every field except
 * id. Accessors expose each field, and toString prints all of them.
 */
package com.brisaren.isport.bean.dao;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 运动记录
 */
@Table(name = "runRecords")
public class RunRecordBean implements DbAdapter {

    /**
     * Primary key column marked isId; it holds 0 on a new object until a value is set.
     */
    @Column(name = "id", isId = true)
    private int id;

    //用户的id标识
    @Column(name = "peopleId")
    private String peopleId = "1";

    //跑步日期
    @Column(name = "runDate")
    private String runDate = "1970-1-1";

    //跑步是否完成
    @Column(name = "hasFinished")
    private boolean hasFinished = false;

    //跑步是否上传到网络
    @Column(name = "hasCommit")
    private boolean hasCommit = false;

    //跑步是否删除
    @Column(name = "hasDelete")
    private boolean hasDelete = false;

    //跑步类型
    @Column(name = "runType")
    private String runType = "1";

    //总里程
    @Column(name = "distance")
    private double distance = 0;

    //跑步的耗时
    @Column(name = "totalTime")
    private long totalTime = 0;

    //跑步心率
    @Column(name = "heartRate")
    private int heartRate = 0;

    //卡路里
    @Column(name = "calorie")
    private double calorie = 0;

    /**
     * xUtils builds row objects by reflection through a no-argument constructor, so this one must
     * stay; it leaves every field at its declared default.
     */
    public RunRecordBean() {
    }

    /**
     * Sets identity, date and type only, so the run starts unfinished, uncommitted and not
     * deleted, with zero distance, time, heart rate and calorie.
     */
    public RunRecordBean(String peopleId, String runDate, String runType) {
        this.peopleId = peopleId;
        this.runDate = runDate;
        this.runType = runType;
    }

    /**
     * The parameters isFinished, isCommit and isDelete feed the fields hasFinished, hasCommit and
     * hasDelete; id is not assigned and stays 0.
     */
    public RunRecordBean(String peopleId, String runDate, boolean isFinished, boolean isCommit, boolean isDelete, String runType, double distance, long totalTime, int heartRate, double calorie) {
        this.peopleId = peopleId;
        this.runDate = runDate;
        this.hasFinished = isFinished;
        this.hasCommit = isCommit;
        this.hasDelete = isDelete;
        this.runType = runType;
        this.distance = distance;
        this.totalTime = totalTime;
        this.heartRate = heartRate;
        this.calorie = calorie;
    }

    @Override
    public String toString() {
        // The has-flags are labelled isFinished, isCommit and isDelete here, so the printed text
        // differs from the column names.
        return "RunRecordBean [id=" + id + ", peopleId=" + peopleId + ", runDate=" + runDate + ", isFinished=" + hasFinished + ", isCommit=" + hasCommit + ", isDelete=" + hasDelete + ", runType=" + runType + ", distance=" + distance + ", totalTime=" + totalTime + ", heartRate=" + heartRate +
                ", calorie=" + calorie + "]";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPeopleId() {
        return peopleId;
    }

    public void setPeopleId(String peopleId) {
        this.peopleId = peopleId;
    }

    public String getRunDate() {
        return runDate;
    }

    public void setRunDate(String runDate) {
        this.runDate = runDate;
    }

    /**
     * Getter names put an is prefix in front of the has field name, so hasFinished is read through
     * isHasFinished; the same pattern applies to hasCommit and hasDelete.
     */
    public boolean isHasFinished() {
        return hasFinished;
    }

    public void setHasFinished(boolean hasFinished) {
        this.hasFinished = hasFinished;
    }

    public boolean isHasCommit() {
        return hasCommit;
    }

    public void setHasCommit(boolean hasCommit) {
        this.hasCommit = hasCommit;
    }

    public boolean isHasDelete() {
        return hasDelete;
    }

    public void setHasDelete(boolean hasDelete) {
        this.hasDelete = hasDelete;
    }

    public String getRunType() {
        return runType;
    }

    public void setRunType(String runType) {
        this.runType = runType;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public double getCalorie() {
        return calorie;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }
}
