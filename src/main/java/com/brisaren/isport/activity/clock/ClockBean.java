/*
 * Serializable alarm entry passed between screens; hour and minute are zero-padded strings, and
 * the repeat field holds a decimal day bit mask.
 */
package com.brisaren.isport.activity.clock;

import java.io.Serializable;

public class ClockBean implements Serializable {

    public String name;//名字

    public String alarmClcokHour;//闹铃时间小时
    public String alarmClcokMin;//闹铃时间分钟

    public String alarmClcokRepeat;//重复周期
    public String context;//重复内容
    public String alarmStrTime;//字符串闹铃时间

    public boolean isOpneColock;//是否开启
}
