/*
 * Declares three void calls that take identical page index and page size arguments and differ only
 * in name.
 */
package com.brisaren.isport.activity.model;

/**
 *
 * 话题列表界面Model,展示三列话题列表
 */
public interface ActTopicPageModel {
    void doGetTopicsAsTime(int pageIndex,int pageSize);

    void doGetTopicsAsPop(int pageIndex,int pageSize);

    void doGetTopicsAsMine(int pageIndex,int pageSize);
}
