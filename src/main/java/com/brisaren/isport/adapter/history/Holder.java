/*
 * Keeps the device-name text view of one history row, found once at construction.
 */
package com.brisaren.isport.adapter.history;

import android.view.View;
import android.widget.TextView;

import com.brisaren.isport.R;

class Holder {
    TextView devices_name;

    public Holder(View view) {
        devices_name = (TextView) view.findViewById(R.id.devices_name);
    }
}
