/*
 * Supplies the pages of a view pager of plan fragments. Page 0 is a running-plan fragment that
 * receives the two ImageViews from the constructor, and page 1 is a heart-rate plan fragment. Both
 * fragments are created on the first getItem call and the same instances are returned afterwards.
 * When byFragmentMineSign is non-null, only the first page is offered.
 */
package com.brisaren.isport.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brisaren.isport.fragment.FragmentPlanRunning;
import com.brisaren.isport.fragment.FragmentPlaningHeartRate;

public class MotorPlanningAdapter extends FragmentPagerAdapter {
    private FragmentPlanRunning fragmentPlanRunning;
    private FragmentPlaningHeartRate fragmentPlaningHeartRate;
    private ImageView iv_1;
    private ImageView iv_2;
    private String byFragmentMineSign;

    public MotorPlanningAdapter(FragmentManager fm, String byFragmentMineSign, ImageView iv_1, ImageView iv_2) {
        super(fm);
        this.byFragmentMineSign = byFragmentMineSign;
        this.iv_1 = iv_1;
        this.iv_2 = iv_2;
    }

    @Override
    public Fragment getItem(int position) {
        // Both fragments are built together on the first call, whatever position is asked for.
        // setViews runs once, right after the running fragment is created.
        if (fragmentPlanRunning == null) {
            fragmentPlanRunning = new FragmentPlanRunning();
            fragmentPlanRunning.setViews(iv_1, iv_2);
        }
        if (fragmentPlaningHeartRate == null) {
            fragmentPlaningHeartRate = new FragmentPlaningHeartRate();
        }
        Fragment f = null;
        // Positions other than 0 and 1 return null; getCount keeps the pager at one or two pages.
        if (position == 0) {
            f = fragmentPlanRunning;
        } else if (position == 1) {
            f = fragmentPlaningHeartRate;
        }
        return f;
    }

    @Override
    public int getCount() {
        // Only a null sign gives both pages; any other value leaves the running page alone.
        return byFragmentMineSign != null ? 1 : 2;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Delegates to FragmentPagerAdapter unchanged.
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

}
