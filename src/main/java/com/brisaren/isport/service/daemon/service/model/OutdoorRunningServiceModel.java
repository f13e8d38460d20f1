/*
 * Contract for posting a finished outdoor PK run from calories, steps and the run's arguments.
 */
package com.brisaren.isport.service.daemon.service.model;

import com.brisaren.isport.bean.runargs.ArgsForOutdoorRun;

/**
 * 自由跑和PK
 */
public interface OutdoorRunningServiceModel {
    void postPkRunFinish(int calories,int steps,  ArgsForOutdoorRun argsForOutdoor);
}
