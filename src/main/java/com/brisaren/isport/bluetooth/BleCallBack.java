/*
 * Callbacks a Bluetooth layer calls for connection changes, received integer lists, data-less
 * completions tagged by a type string, and heart-rate readings.
 */
package com.brisaren.isport.bluetooth;

import java.util.ArrayList;

public interface BleCallBack {

	void connSuccess();

	void disConnection();

	void GetDataSuccess(ArrayList<Integer> data, String type);

	void GetDateSuccessNoData(String type);

	void GetHeartRate(int Heart);
}
