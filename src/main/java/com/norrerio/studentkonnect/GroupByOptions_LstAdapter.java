package com.norrerio.studentkonnect;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The list of columns a directory can be grouped by: option rows without checkboxes, picked by a
 * tap on the row.
 */
public class GroupByOptions_LstAdapter extends SortOptionAdapter {

    public GroupByOptions_LstAdapter(Activity activity, ArrayList<String> options) {
        super(activity, options, null);
    }
}
