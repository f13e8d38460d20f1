/*
 * Holds constants only; receivers compare incoming int codes against these two distinct values.
 */
package com.brisaren.isport.bean.dao;

public class NetReqInfo {
    //显示进度条
    public static final int SHOW_PROGRESS_BAR = 1;
    //隐藏进度条
    public static final int DISMISS_PORGRESS_BAR = 2;
}
