/*
 * Hosts a two-page pager of participant lists with two tab labels above it, each paired with an
 * underline view. The pages come from ListDayParticipantsAdapter, built on the support fragment
 * manager. Swiping fires onPageSelected and tapping a label runs onClick. Both apply the same
 * styling: the chosen tab's underline shows and its label turns _16C6BC, while the other underline
 * hides and its label turns _70788b. The activity id from the intent is stored in a public field.
 */
package com.brisaren.isport.activity.sportschallenge;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaren.isport.R;
import com.brisaren.isport.activity.persenter.ActListDayParticipantsViewPersenter;
import com.brisaren.isport.activity.view.ActListDayParticipantsView;
import com.brisaren.isport.adapter.ListDayParticipantsAdapter;
import com.brisaren.isport.base.mvp.BaseMVPActivity;

public class ActivityListDayParticipants extends BaseMVPActivity<ActListDayParticipantsView, ActListDayParticipantsViewPersenter> implements ActListDayParticipantsView, View.OnClickListener {
    private ViewPager viewpager;
    private TextView tvActivityListDayParticipantsIng;
    private View lineActivityListDayParticipantsIng;
    private TextView tvActivityListDayParticipantsEnd;
    private View lineActivityListDayParticipantsEnd;
    private ListDayParticipantsAdapter mListDayParticipantsAdapter;
    /**
     * Keeps the tab styling in step with swipes. Page 0 is the Ing tab and page 1 is the End tab;
     * any other position changes nothing.
     */
    private ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    lineActivityListDayParticipantsIng.setVisibility(View.VISIBLE);
                    lineActivityListDayParticipantsEnd.setVisibility(View.GONE);
                    tvActivityListDayParticipantsIng.setTextColor(getResources().getColor(R.color._16C6BC));
                    tvActivityListDayParticipantsEnd.setTextColor(getResources().getColor(R.color._70788b));
                    break;
                case 1:
                    lineActivityListDayParticipantsIng.setVisibility(View.GONE);
                    lineActivityListDayParticipantsEnd.setVisibility(View.VISIBLE);
                    tvActivityListDayParticipantsIng.setTextColor(getResources().getColor(R.color._70788b));
                    tvActivityListDayParticipantsEnd.setTextColor(getResources().getColor(R.color._16C6BC));
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    private ImageView ivBack;
    /**
     * Holds the intent's activity id, or -1 when none was passed; it is public so code holding
     * this activity can read it.
     */
    public int activityId;

    @Override
    protected ActListDayParticipantsViewPersenter createPersenter() {
        return new ActListDayParticipantsViewPersenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must come before initEvent, which attaches listeners to the bound views.
        // activityId is filled only after initEvent, so it still holds 0 while the adapter is
        // being created.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listday_participants);
        initView();
        initEvent();
        getIntentData();
    }

    private void getIntentData() {
        activityId = getIntent().getIntExtra("SPORT_CHALLENGE_ACTIVITYID", -1);
    }

    private void initView() {
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tvActivityListDayParticipantsIng = (TextView) findViewById(R.id.tvActivityListDayParticipantsIng);
        lineActivityListDayParticipantsIng = (View) findViewById(R.id.lineActivityListDayParticipantsIng);
        tvActivityListDayParticipantsEnd = (TextView) findViewById(R.id.tvActivityListDayParticipantsEnd);
        lineActivityListDayParticipantsEnd = (View) findViewById(R.id.lineActivityListDayParticipantsEnd);
        ivBack = (ImageView) findViewById(R.id.iv_back);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        ivBack.setOnClickListener(this);
        tvActivityListDayParticipantsIng.setOnClickListener(this);
        tvActivityListDayParticipantsEnd.setOnClickListener(this);
        // The pager's pages are supplied by this adapter through the support fragment manager.
        mListDayParticipantsAdapter = new ListDayParticipantsAdapter(getSupportFragmentManager());
        viewpager.setAdapter(mListDayParticipantsAdapter);
        // setOnPageChangeListener replaces any earlier listener rather than adding a second one.
        viewpager.setOnPageChangeListener(changeListener);
        viewpager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Tab taps move the pager and also set the styling directly. The tab therefore looks
            // right even if onPageSelected does not fire, for example when the tapped page is
            // already current.
            case R.id.tvActivityListDayParticipantsIng:
                viewpager.setCurrentItem(0);
                lineActivityListDayParticipantsIng.setVisibility(View.VISIBLE);
                lineActivityListDayParticipantsEnd.setVisibility(View.GONE);
                tvActivityListDayParticipantsIng.setTextColor(getResources().getColor(R.color._16C6BC));
                tvActivityListDayParticipantsEnd.setTextColor(getResources().getColor(R.color._70788b));
                break;
            case R.id.tvActivityListDayParticipantsEnd:
                viewpager.setCurrentItem(1);
                lineActivityListDayParticipantsIng.setVisibility(View.GONE);
                lineActivityListDayParticipantsEnd.setVisibility(View.VISIBLE);
                tvActivityListDayParticipantsIng.setTextColor(getResources().getColor(R.color._70788b));
                tvActivityListDayParticipantsEnd.setTextColor(getResources().getColor(R.color._16C6BC));
                break;
        }
    }
}
