package com.norrerio.studentkonnect;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The filter option rows with their checkboxes shown, so that each tick or untick reaches the
 * callback as "add" or "remove".
 */
public class FilterOptionAdpter extends SortOptionAdapter {

    public FilterOptionAdpter(Activity activity, ArrayList<String> options, AdapterCallback callback) {
        super(activity, options, callback);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        row.findViewById(R.id.checkbox).setVisibility(View.VISIBLE);
        return row;
    }
}
