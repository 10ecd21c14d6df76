/*
 * Supplies a three-page pager with new BuzzFragment, EventFragment and NewsFragment instances at
 * positions 0, 1 and 2. It tracks the currently instantiated fragments in a position-keyed
 * SparseArray that getRegisteredFragment reads.
 */
package com.norrerio.studentkonnect;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class NotificationPagerAdapter extends FragmentStatePagerAdapter {


    SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

    public NotificationPagerAdapter(FragmentManager fm){
        super(fm);
    }


    @Override
    public Fragment getItem(int position) {

        switch (position){

            case 0:
                return new BuzzFragment();
            case 1:
                return new EventFragment();
            case 2:
                return new NewsFragment();
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Fragments are recorded here rather than in getItem because the superclass may return an
        // existing fragment without calling getItem.
        registeredFragments.put(position, fragment);
        return fragment;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is removed first, so a lookup for a destroyed page returns null.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    @Override
    public int getCount() {
        return 3;
    }
}
