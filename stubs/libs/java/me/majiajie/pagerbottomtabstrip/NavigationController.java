// Stand-in for PagerBottomTabStrip (me.majiajie:pager-bottom-tab-strip), which no registry here serves: only the members this app calls.
package me.majiajie.pagerbottomtabstrip;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

/** Keeps one item of the bar checked and, once set up, the ViewPager on the same page. */
public class NavigationController {

    private final List<BaseTabItem> mItems;
    private ViewPager mViewPager;
    private int mSelected = -1;

    NavigationController(List<BaseTabItem> items) {
        mItems = items;
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            items.get(i).setOnClickListener(v -> select(index));
        }
        select(0);
    }

    private void select(int index) {
        if (index == mSelected) {
            return;
        }
        mSelected = index;
        for (int i = 0; i < mItems.size(); i++) {
            mItems.get(i).setChecked(i == index);
        }
        if (mViewPager != null) {
            mViewPager.setCurrentItem(index);
        }
    }

    /** Item taps turn the pager, page changes check the item, also after a later setAdapter. */
    public void setupWithViewPager(final ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        viewPager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(ViewPager pager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
                pager.setCurrentItem(mSelected, false);
            }
        });
        viewPager.setCurrentItem(mSelected, false);
    }
}
