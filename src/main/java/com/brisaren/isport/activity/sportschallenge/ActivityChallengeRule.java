package com.brisaren.isport.activity.sportschallenge;

import android.os.Bundle;
import android.widget.TextView;

import com.brisaren.isport.AllocationApi;
import com.brisaren.isport.R;
import com.brisaren.isport.activity.ActivityAdvertisingPosition;

/**
 * Rules of the day challenge (opened from ActivitySportsChallengeNew).
 * ActivityAdvertisingPosition shows the page given as "h5_url".
 */
public class ActivityChallengeRule extends ActivityAdvertisingPosition {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("h5_url", AllocationApi.DAY_CHALLENGE_RULE);
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_titile_name)).setText(R.string.title_challenge_rule);
    }
}
