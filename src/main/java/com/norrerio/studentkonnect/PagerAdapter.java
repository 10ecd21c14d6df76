/*
 * Builds a new fragment for each tab position that the notification pager asks for.
 */
package com.norrerio.studentkonnect;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * The three tabs of a directory's notifications: 0 buzz, 1 events, 2 news.
 */
public class PagerAdapter extends NotificationPagerAdapter {

    public PagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new AlertFragment1();
            case 1:
                return new EventFragment_Dir();
            // Any position other than 0 and 1, including values past 2, gets the news tab.
            default:
                return new NewsFragment_Dir();
        }
    }
}
