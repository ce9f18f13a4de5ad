package com.quanoren.srtq.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quanoren.srtq.base.BaseFragment;

import java.util.List;

/**
 * One page per fragment of the list, in list order.
 */
public class BaseViewPagerAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> fragments;

    // The one-argument constructor keeps setUserVisibleHint calls, which BaseFragment's lazy load
    // relies on.
    @SuppressWarnings("deprecation")
    public BaseViewPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
