/*
 * Fills a list with label-and-value rows: list1 supplies the labels and sets the row count, and
 * list2 gives the value at the same index, shown in an editable field. Rows are recycled, with a
 * ViewHolder stored in each row's tag.
 */
package com.norrerio.studentkonnect;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

public class EditProfile_ListAdapter extends BaseAdapter{
    // Declare Variables
    View rowView;
    private Activity activity;
    /**
     * Static, so each new adapter replaces the inflater shared by all instances.
     */
    private static LayoutInflater inflater = null;
    private ArrayList<String> list1,list2;

    public EditProfile_ListAdapter(Activity activity, ArrayList<String> list1,ArrayList<String> list2) {
        this.activity = activity;
        this.list1 = list1;
        this.list2 = list2;
         inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list1.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself, not the label or value.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // Create a class ViewHolder
    public static class ViewHolder
    {
        public TextView text1;
        public EditText text2;
    }

    /**
     * One field reused by every getView call; it holds only the holder of the row being bound.
     */
    ViewHolder holder;

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent){
        rowView = convertView;
        try {

                if (convertView == null) {
                    // inflate the layout
                    rowView = inflater.inflate(R.layout.editprofile_list_row, null);
                    holder = new ViewHolder();
                    holder.text1 = (TextView) rowView.findViewById(R.id.textViewLabel);
                    holder.text2 = (EditText) rowView.findViewById(R.id.TxtValue);
                    rowView.setTag(holder);
                } else {
                    // A recycled row already carries its holder, so the view lookups are not
                    // repeated.
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.text1.setText(list1.get(position));
                // If list2 is shorter, this get throws and the empty catch keeps the row: with
                // three labels and two values, row 2 shows its label and whatever its field
                // already held.
                holder.text2.setText(list2.get(position));
        }catch (Exception e){
        }

        return rowView;
    }
}
