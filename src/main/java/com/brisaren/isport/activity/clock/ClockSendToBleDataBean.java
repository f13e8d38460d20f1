/*
 * Subclasses AlarmClock without adding any fields or methods.
 */
package com.brisaren.isport.activity.clock;

import com.brisaren.ble.command.perform.bean.AlarmClock;

public class ClockSendToBleDataBean extends AlarmClock {
}
