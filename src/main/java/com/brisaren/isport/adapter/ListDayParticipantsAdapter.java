/*
 * Supplies a ViewPager with the two participant pages. FragmentPagerAdapter calls getItem only
 * when its FragmentManager holds no fragment for a page, so each fragment is created once and
 * reused after.
 */
package com.brisaren.isport.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brisaren.isport.fragment.FragmentListDayParticipantsEnd;
import com.brisaren.isport.fragment.FragmentListDayParticipantsIng;

/**
 * Pages of the day's participants: 0 still going, 1 finished (the tab order of
 * ActivityListDayParticipants).
 */
public class ListDayParticipantsAdapter extends FragmentPagerAdapter {

    public ListDayParticipantsAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gets the finished list.
        if (position == 0) {
            return new FragmentListDayParticipantsIng();
        }
        return new FragmentListDayParticipantsEnd();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
