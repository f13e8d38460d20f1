package com.brisaren.isport.activity.sportschallengenew;

import android.os.Bundle;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.activity.ActivityAdvertisingPosition;

/**
 * Detail page of one challenge record; ActivitySportsChallengeNew passes its address as
 * "CHALLENGEH5". ActivityAdvertisingPosition shows the page given as "h5_url".
 */
public class ActivityHistoryDaySportHistoryH5 extends ActivityAdvertisingPosition {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("h5_url", getIntent().getStringExtra("CHALLENGEH5"));
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_titile_name)).setText(R.string.title_challenge_record_details);
    }
}
