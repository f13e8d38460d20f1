/*
 * Serializable holder for the alarm list and a device name, passed as one extra.
 */
package com.brisaren.isport.activity.clock;

import java.io.Serializable;
import java.util.ArrayList;

public class ClockFatherBean implements Serializable {

	public ArrayList<ClockBean> clockBeans;
	
	public String deviceName;
	
}
