/*
 * Feeds a list view with one row per string, showing each string trimmed. Rows are recycled
 * through a ViewHolder stored in the row's tag. Each row's checkbox reports its changes to an
 * AdapterCallback with "add" or "remove" and mirrors them in a running selection list that
 * getSelectedString returns.
 */
package com.norrerio.studentkonnect;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SortOptionAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Changes are recorded in order, with duplicates kept: checking the same label twice adds it
     * twice, and unchecking removes only its first occurrence.
     */
    ArrayList<String> selectedStringsmain = new ArrayList<>();

    private ArrayList<String> list1;
    /**
     * Static, so every new adapter replaces the inflater used by all instances.
     */
    private static LayoutInflater inflater;
    AdapterCallback adapterCallback;
    public SortOptionAdapter(Activity a, ArrayList<String> l, AdapterCallback listener) {
        activity = a;
        list1 = l;
        adapterCallback = listener;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list1.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the string, so callers must index the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.filteroption_row, null);
                holder = new ViewHolder();
                holder.text1 = convertView.findViewById(R.id.sort_option);
                holder.imageView=convertView.findViewById(R.id.img);
                holder.checkBox=convertView.findViewById(R.id.checkbox);
                // The image and checkbox are hidden when a row is first inflated; a recycled row
                // keeps whatever visibility it has.
                holder.imageView.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.GONE);
                holder.ll_m=convertView.findViewById(R.id.ll_m);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
           final ViewHolder holder1 = holder;
            // The listener is set again on every bind, replacing the one of a recycled row. It
            // reads text1 when the box changes, so it reports the label shown at that moment, not
            // the position captured here.
            holder1.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
               @Override
               public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                   if (b){
                       holder1.selectedStrings.add(holder1.text1.getText().toString());
                       setSelectedString(holder1.text1.getText().toString());
                       // On add the selection list is updated before the callback, while on remove
                       // the callback runs first.
                       adapterCallback.onMethodCallback(holder1.text1.getText().toString(),"add");
                   }else {
                       holder1.selectedStrings.remove(holder1.text1.getText().toString());
                       adapterCallback.onMethodCallback(holder1.text1.getText().toString(),"remove");
                       deleteSelectedString(holder1.text1.getText().toString());
                   }

               }
           });

            holder.text1.setText(list1.get(position).trim());
        } catch (Exception e) {

        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView text1;
        public ImageView imageView;
        CheckBox checkBox;
        LinearLayout ll_m;
        /**
         * Belongs to the holder, so it follows the recycled row view rather than a list item.
         */
        ArrayList<String> selectedStrings=new ArrayList<>();
        boolean isChecked;
    }
    ArrayList<String> getSelectedString(){

        return selectedStringsmain;
    }
    private ArrayList<String> setSelectedString(String b){
        selectedStringsmain.add(b);
        return selectedStringsmain;
    }
    private ArrayList<String> deleteSelectedString(String b){
        selectedStringsmain.remove(b);
        return selectedStringsmain;
    }
}
