/*
 * Declares three void calls, each keyed only by an int circle id.
 */
package com.brisaren.isport.activity.model;

public interface ActCircleHomeModel {
    void doGetCircleDynamic(int circleId);

    void doJoinCircle(int circleId);

    void doGetCircleInfo(int circleId);
}
