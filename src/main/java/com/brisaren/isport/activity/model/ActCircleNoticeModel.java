package com.brisaren.isport.activity.model;

/**
 * Posts an announcement to the circle with the given id.
 */
public interface ActCircleNoticeModel {
    /**
     * 发送公告
     * @param circleId
     * @param notice
     */
    void sendNotice(int circleId,String notice);
}
