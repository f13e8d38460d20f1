package com.brisaren.isport.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages over the caller's fragment list. On notifyDataSetChanged a page whose flag in updateFlags
 * is set, or whose fragment is no longer in the list, is built again (its view recreated, or the
 * list's new fragment shown); the flag is cleared once the page is back.
 */
public class RankingListAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private boolean[] updateFlags;

    public RankingListAdapter(FragmentManager fm, List<Fragment> fragments, boolean[] updateFlags) {
        super(fm);
        this.fragments = fragments;
        this.updateFlags = updateFlags;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    /**
     * The FragmentManager finds a page's fragment by this id, so a new fragment in the list gets
     * a new page.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        int position = fragments.indexOf(object);
        if (position < 0 || isFlagged(position)) {
            return POSITION_NONE;
        }
        return position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (isFlagged(position)) {
            updateFlags[position] = false;
        }
        return item;
    }

    private boolean isFlagged(int position) {
        return updateFlags != null && position < updateFlags.length && updateFlags[position];
    }
}
