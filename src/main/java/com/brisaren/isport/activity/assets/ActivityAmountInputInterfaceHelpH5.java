package com.brisaren.isport.activity.assets;

import android.os.Bundle;
import android.widget.TextView;

import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.ActivityAdvertisingPosition;

/**
 * Help for the withdrawal amount (opened from ActivityReflect's title bar).
 * ActivityAdvertisingPosition shows the page given as "h5_url".
 */
public class ActivityAmountInputInterfaceHelpH5 extends ActivityAdvertisingPosition {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("h5_url", AllocationApi.AMOUNT_INPUT_INTERFACEHELP_DESCRIPTION);
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_titile_name)).setText(R.string.title_amount_input_help);
    }
}
