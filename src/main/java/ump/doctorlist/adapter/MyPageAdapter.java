/*
 * Gives a ViewPager the supplied fragments in list order, so page i is fragments.get(i) and the
 * page count is the list size.
 */
package ump.doctorlist.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages through a fixed list of fragments.
 */
public class MyPageAdapter extends FragmentPagerAdapter {
    /**
     * The caller's list itself is kept, so later changes to that list change what getItem and
     * getCount report.
     */
    private final List<Fragment> fragments;

    public MyPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0..size-1 throws IndexOutOfBoundsException from List.get.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
