/*
 * A package-private holder with two TextView fields, deviceName and deviceAddress, and no methods.
 */
package com.brisaren.isport.adapter;

import android.widget.TextView;

class ViewHolder {
	TextView deviceName;
	TextView deviceAddress;
}
