/*
 * Backs a contact list view with parallel string lists read at the same position, plus a selection
 * set and a letter index for jumping to sections. getCount follows the first list, so every other
 * list must be at least that long. getView reuses row views through ViewHolder and loads each
 * thumbnail from a URL built from the intent's UID and the row's file name. updateLetters rebuilds
 * the letter index on construction and on every notifyDataSetChanged, which the selection methods
 * call.
 */
package com.norrerio.studentkonnect;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainListAdapter extends BaseAdapter {

    /**
     * Static, so each new adapter replaces the inflater used by all instances.
     */
    private static LayoutInflater inflater = null;

    private Map<String, Integer> mapLetter;
    /**
     * Holds only selected positions, because false values are deleted; its size therefore equals
     * the number of selected rows.
     */
    private SparseBooleanArray mSelectedItemsIds;
    private ArrayList<String> ListLabel1;
    private ArrayList<String> ListLabel2;
    private ArrayList<String> ListLabel3;
    private ArrayList<String> ListLabel4;
    static String hide;
    private ArrayList<String> User_Profile_IDs;
    private ArrayList<String> thumbnails;
    private ArrayList<String> HideList;

    private Activity activity;
    private String UID = "";
    private ImageLoader mImageLoader;
    private DisplayImageOptions display_image_option;

    public MainListAdapter(Activity activity, ArrayList<String> data, ArrayList<String> data2, ArrayList<String> data3, ArrayList<String> data4, ArrayList<String> User_Profile_IDs, ArrayList<String> data5, String UID,ArrayList<String> recordsmap) {
        this.activity = activity;
        this.ListLabel1 = data;
        updateLetters(ListLabel1);
        this.ListLabel2 = data2;
        this.ListLabel3 = data3;
        this.ListLabel4 = data4;
        this.User_Profile_IDs = User_Profile_IDs;
        this.HideList=recordsmap;
        this.thumbnails = data5;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSelectedItemsIds = new SparseBooleanArray();
        mImageLoader = Utility.initializeImageLoader(this.activity);
        display_image_option = Utility.displayImageOption();
        // Overwrites the empty default; without a "UID" extra this becomes null and the image URL
        // contains "null".
        this.UID = this.activity.getIntent().getStringExtra("UID");

    }

    @Override
    public int getCount() {
        return ListLabel1.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the row's data.
        return position;
    }

    public void toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
    }

    //Remove selection after unchecked
    public void removeSelection() {
        // A new empty array is created instead of clearing, so an array obtained earlier from
        // getSelectedIds keeps its old contents.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    //Item checked on selection
    public void selectView(int position, boolean value) {
        if (value) {
            mSelectedItemsIds.put(position, value);
        } else {
            mSelectedItemsIds.delete(position);
        }
        notifyDataSetChanged();
    }

    //Get number of selected item
    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        // Any exception is swallowed and the view returned as it stands, so a list shorter than
        // ListLabel1 leaves that row partly filled.
        try {

            if (convertView == null) {
                vi = inflater.inflate(R.layout.grid_list_layout, null);
                holder = new ViewHolder();


                holder.tv_ListLabel1 = vi.findViewById(R.id.textView1);
                holder.tv_ListLabel2 = vi.findViewById(R.id.textView2);
                holder.tv_ListLabel3 = vi.findViewById(R.id.textView3);
                holder.tv_ListLabel4 = vi.findViewById(R.id.textView4);
                holder.tv_ListLabel5 = vi.findViewById(R.id.textView5);
                holder.thumbnail_images = vi.findViewById(R.id.iv_contact);
                vi.setTag(holder);


            } else {
                holder = (ViewHolder) vi.getTag();
            }

            holder.tv_ListLabel1.setText(ListLabel1.get(position));
            holder.tv_ListLabel2.setText(ListLabel2.get(position));
            holder.tv_ListLabel3.setText(ListLabel3.get(position));
            holder.tv_ListLabel4.setText(ListLabel4.get(position));
            holder.tv_ListLabel5.setText(HideList.get(position));
            holder.thumbnail_images.setTag((User_Profile_IDs.get(position)).toString());

            // Clearing the bitmap keeps a recycled row from showing the previous row's photo while
            // the new one loads.
            holder.thumbnail_images.setImageBitmap(null);

                String URL=	("https://directory-service.example/demo/we-connect/user_photo_upload/"+UID+"/"+thumbnails.get(position));
            mImageLoader.displayImage(URL.trim(), holder.thumbnail_images, display_image_option);
        } catch (Exception e) {
        }
        return vi;
    }


    @Override
    public void notifyDataSetChanged() {
        updateLetters(ListLabel1);
        super.notifyDataSetChanged();
    }

    public int getPositionByLetter(String letter) {
        if (mapLetter.containsKey(letter)) {
            return mapLetter.get(letter);
        }
        // Returns -1 when no row's formatted label matches the letter.
        return -1;
    }


    public void updateLetters(ArrayList<String> newKeyword) {
        mapLetter = new HashMap<String, Integer>();
        if (newKeyword != null) {
            String crtLetter;
            int j = newKeyword.size();
            // Walking backwards lets the lowest index win, e.g. if positions 2 and 5 format to the
            // same key, the map keeps 2.
            for (int i = j - 1; i >= 0; i--) {
                crtLetter = Utility.formatAlpha(newKeyword.get(i));
                mapLetter.put(crtLetter, i);
            }
        }

    }


    public static class ViewHolder {
        public ImageView thumbnail_images;
        public TextView tv_ListLabel1;
        public TextView tv_ListLabel2;
        public TextView tv_ListLabel3;
        public TextView tv_ListLabel4;
        public TextView tv_ListLabel5;
    }
}
