/*
 * Shows the withdrawal agreement in ActivityAdvertisingPosition's page. The address is put in the
 * "h5_url" extra before the parent's onCreate reads it. The title is set afterwards, once the
 * parent's layout holds tv_titile_name.
 */
package com.brisaren.isport.activity.assets;

import android.os.Bundle;
import android.widget.TextView;

import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.ActivityAdvertisingPosition;

/**
 * Withdrawal agreement (opened from ActivityReflect).
 * ActivityAdvertisingPosition shows the page given as "h5_url".
 */
public class ActivityUserPresentAgreementH5 extends ActivityAdvertisingPosition {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("h5_url", AllocationApi.USER_PRESENT_AGREEMENT);
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_titile_name)).setText(R.string.title_user_present_agreement);
    }
}
