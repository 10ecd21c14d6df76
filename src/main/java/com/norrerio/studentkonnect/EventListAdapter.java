/*
 * Binds NotificationModel items to rows of notification_list_adapter for the event list. getView
 * inflates a row only when there is no view to recycle, keeps the row's child views in a
 * ViewHolder stored as the view tag, and on each call fills them from the item at that position.
 * Tapping a row opens Event with the row's texts as extras, and the share icon sends a plain-text
 * summary through a chooser. Both handlers read the holder's views at click time, so they follow
 * whatever item the recycled row shows at that moment.
 */
package com.norrerio.studentkonnect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class EventListAdapter extends ArrayAdapter<NotificationModel> {
    private String[] labelValues;
    private Activity activity;
    /**
     * The same list is handed to super, so the count ArrayAdapter reports matches the items read
     * by position here.
     */
    private final ArrayList<NotificationModel> itemsArrayList;
    private SharedPreferences myPrefs,rec;
    private final String APP_LIST_SHAREDPREF = "applist";
    String StoredNames_Mobile;
    private final String E_RECORD = "record";
    private final String MID_VALUE = "midval";
    String mobile;
    AlertDialog alertDialog;
    Context context;

    public EventListAdapter(Activity act, ArrayList<NotificationModel> itemsArrayList) {
        super(act, R.layout.notification_list_adapter,  itemsArrayList);
        this.activity = act;
        this.itemsArrayList = itemsArrayList;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        myPrefs = getContext().getSharedPreferences(APP_LIST_SHAREDPREF, Context.MODE_PRIVATE);
        StoredNames_Mobile = myPrefs.getString("MOBILE", "");
        myPrefs.getString("uidval", "");
        try {
            final ViewHolder holder;
            // A null convertView means there is no row to recycle: inflate, look up the children
            // once, attach the row handler and tag the holder; otherwise the tag returns the
            // holder built earlier.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent, so layout_ attributes on the row's root element are
                // not applied.
                convertView = inflater.inflate(R.layout.notification_list_adapter, null);

                holder = new ViewHolder();
                holder.tv_Notification_title = (TextView) convertView.findViewById(R.id.notification_title);
                holder.tv_Notification_description = (TextView) convertView.findViewById(R.id.notification_description);
                holder.tv_Notification_directory = (TextView) convertView.findViewById(R.id.notification_directory);
                holder.tv_Notification_time = (TextView) convertView.findViewById(R.id.notification_time);
                holder.im_Notification_image = (ImageView) convertView.findViewById(R.id.news_pic);
                holder.tv_Notification_Date = (TextView) convertView.findViewById(R.id.event_date);
                holder.tv_Notification_participate = (TextView) convertView.findViewById(R.id.event_participate);
                holder.tv_event_date = (TextView) convertView.findViewById(R.id.event_date_txt);
                holder.share = (ImageView) convertView.findViewById(R.id.share);
                holder.event_dir_id = (TextView) convertView.findViewById(R.id.event_dir_id);
                holder.event_noti_id = (TextView) convertView.findViewById(R.id.event_noti_id);
                holder.event_venue = (TextView) convertView.findViewById(R.id.event_venue);
                holder.ll_main = (RelativeLayout) convertView.findViewById(R.id.rlt_main);
                // Set only when the row is created; it copies the current texts, including the
                // hidden date and id fields, into the Event intent.
                holder.ll_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), Event.class);
                        intent.putExtra("notification_title", holder.tv_Notification_title.getText().toString());
                        intent.putExtra("notification_time", holder.tv_Notification_time.getText().toString());
                        intent.putExtra("notification_desc", holder.tv_Notification_description.getText().toString());
                        intent.putExtra("notification_venue", holder.event_venue.getText().toString());
                        intent.putExtra("notification_date", holder.tv_Notification_Date.getText().toString());
                        intent.putExtra("directory", holder.tv_Notification_directory.getText().toString());
                        intent.putExtra("noti_id", holder.event_noti_id.getText().toString());
                        intent.putExtra("dir_id", holder.event_dir_id.getText().toString());
                        getContext().startActivity(intent);
                    }
                });
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_Notification_title.setText(itemsArrayList.get(position).getTitle());
            // The font asset is loaded again on every bind.
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "Arch.ttf");
            holder.tv_Notification_title.setTypeface(typeface);
            // Html.fromHtml renders the description's markup as styled text instead of showing the
            // tags.
            holder.tv_Notification_description.setText(Html.fromHtml(itemsArrayList.get(position).getDescription()));
            holder.tv_Notification_directory.setText(itemsArrayList.get(position).getDirectory());
            holder.tv_Notification_time.setText(itemsArrayList.get(position).getTime());
            holder.tv_Notification_time.setTextColor(getContext().getResources().getColor(R.color.edit_border));
            // Both date views stay hidden, but the date text is still set because the row and
            // share handlers read it.
            holder.tv_event_date.setVisibility(View.GONE);
            holder.tv_Notification_Date.setVisibility(View.GONE);
            holder.tv_Notification_Date.setText(itemsArrayList.get(position).getEventDate());
            holder.event_noti_id.setText(itemsArrayList.get(position).getNot_id());
            holder.event_dir_id.setText(itemsArrayList.get(position).getDir_id());
            holder.event_venue.setText(itemsArrayList.get(position).getEventVenue());
            // Picasso shows the placeholder until the image loads, scales it to 600 by 250 and
            // crops the centre; a new request into the same view replaces one left from an earlier
            // bind of that row.
            Picasso.get()
                    .load(itemsArrayList.get(position).getImage())
                    .placeholder(R.drawable.loading45)
                    .resize(600, 250)
                    .centerCrop()
                    .into(holder.im_Notification_image);
            // Replaced on each bind, unlike the row handler, which is attached once per inflated
            // view.
            holder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "StudentKonnect : Event");
                    String shareBody;
                    shareBody = "Event Details: " + holder.tv_Notification_title.getText().toString() + "\n\n";
                    shareBody = shareBody + "Venue: ";
                    // Every "00:00:00" in the date text is removed, so a date with a midnight time
                    // keeps only its date part in the shared text.
                    shareBody = shareBody + holder.event_venue.getText().toString() + "\n" + "Date & Time: " + holder.tv_Notification_Date.getText().toString().replace("00:00:00", "");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    sharingIntent.setType("text/plain");
                    getContext().startActivity(Intent.createChooser(sharingIntent, "Share via"));
                }
            });
        } catch (Exception ex) {
            // Any failure during binding is only logged, and convertView is returned in whatever
            // state it reached, possibly partly filled.
            ex.printStackTrace();
        }
        return convertView;
    }

    /**
     * Caches a row's child views so rebinding skips findViewById; tv_Notification_participate is
     * looked up but not filled in getView.
     */
    public static class ViewHolder {
        public TextView tv_Notification_title,tv_event_date;
        public TextView tv_Notification_description,event_noti_id,event_dir_id,event_venue;
        public TextView tv_Notification_time;
        public TextView tv_Notification_directory;
        public TextView tv_Notification_participate;
        public ImageView im_Notification_image,share;
        public TextView tv_Notification_Date;
        public RelativeLayout ll_main;
    }
}
