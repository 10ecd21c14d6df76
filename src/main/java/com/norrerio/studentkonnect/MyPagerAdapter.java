/*
 * Adapts a plain array of image URLs to ImagePagerAdapter by wrapping each URL in a
 * NotificationModel.
 */
package com.norrerio.studentkonnect;

import android.content.Context;

import java.util.ArrayList;

/**
 * Full-screen zoomable pages over an array of image URLs.
 */
public class MyPagerAdapter extends ImagePagerAdapter {

    public MyPagerAdapter(Context context, String[] urls) {
        super(context, pages(urls));
    }

    private static ArrayList<NotificationModel> pages(String[] urls) {
        ArrayList<NotificationModel> pages = new ArrayList<NotificationModel>();
        for (String url : urls) {
            // The URL fills both constructor arguments, and the pages keep the array's order.
            pages.add(new NotificationModel(url, url));
        }
        return pages;
    }
}
