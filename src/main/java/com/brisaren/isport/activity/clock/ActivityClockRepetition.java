package com.brisaren.isport.activity.clock;

import com.brisaren.isport.activity.ActivityAlarmClockRepetition;

/**
 * 闹钟设定的中，重复数据设定，默认的，设定的各种数据
 */

public class ActivityClockRepetition extends ActivityAlarmClockRepetition {
}
