/*
 * Contract for posting a finished indoor PK run, either built from run data or resent from a ready
 * JSON body.
 */
package com.brisaren.isport.service.daemon.service.model;

import com.brisaren.isport.bean.run.IndoorRunDatas;

/**
 * 健康运动中
 */
public interface IndoorRunningServiceModel {
    void postPkRunFinish(float target, String id, IndoorRunDatas data);
    void postPkRunFinish(String id, String data);
}
