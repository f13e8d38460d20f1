/*
 * Supplies a ViewPager with the two asset-detail pages. FragmentPagerAdapter calls getItem only
 * when its FragmentManager holds no fragment for a page yet, so each page is built once and then
 * kept.
 */
package com.brisaren.isport.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brisaren.isport.fragment.FragmentAssetDetailsExpenditure;
import com.brisaren.isport.fragment.FragmentAssetDetailsIncome;

/**
 * Pages of the asset details: 0 activity income, 1 expenditure (the tab order of
 * ActivityAssetDetails).
 */
public class ActivityAssetDetailsAdapter extends FragmentPagerAdapter {

    public ActivityAssetDetailsAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gets the expenditure page.
        if (position == 0) {
            return new FragmentAssetDetailsIncome();
        }
        return new FragmentAssetDetailsExpenditure();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
