/*
 * Pages come straight from the given list, and the count follows its size, so the pager must be
 * notified whenever the list changes.
 */
package com.dorvomex.kiss.share.ui.tabbar;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 底部标签页的Fragment适配器, one page per fragment of the list.
 */
public class BaesFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> mList;

    public BaesFragmentAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance rather than a new one.
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
