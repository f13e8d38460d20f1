/*
 * Holds one hour's step count beside an index; the constructor sets both, and they stay public for
 * later change.
 */
package com.brisaren.isport.bean.bluetooth;

/**
 * 历史数据解析中的步数信息
 */
public class HistoryStepBean {
    public int historyStepByHour;
    public int historyStepIndex;

    public HistoryStepBean(int historyStepByHour, int historyStepIndex)
    {
        this.historyStepByHour = historyStepByHour;
        this.historyStepIndex = historyStepIndex;
    }
}
