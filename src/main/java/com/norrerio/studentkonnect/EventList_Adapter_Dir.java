/*
 * Binds InstructionModel items to rows of notification_list_adapter for a directory's events. Each
 * row shows a category, a venue, an attendee count with up to two avatar images, and a banner
 * image, all loaded by Glide. getView reads mid, uid and from from the hosting activity's intent
 * and passes them, with the row's texts, to Event_Dir when a row is tapped. Rows are recycled
 * through a ViewHolder kept as the view tag. Both click handlers are attached once at inflation
 * and read the holder's views at click time, and the share icon sends a plain-text summary through
 * a chooser.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class EventList_Adapter_Dir extends ArrayAdapter<InstructionModel> {
    private String[] labelValues;
    private Activity activity;
    /**
     * The same list is handed to super, so positions read here match the count ArrayAdapter
     * reports.
     */
    private final ArrayList<InstructionModel> itemsArrayList;
    private SharedPreferences myPrefs, rec;
    private final String APP_LIST_SHAREDPREF = "applist";
    String StoredNames_Mobile;
    private final String E_RECORD = "record";
    private final String MID_VALUE = "midval";
    private ArrayList<String> Notification_URL = new ArrayList<String>();
    private ArrayList<String> Notification_ID = new ArrayList<String>();
    String mobile;
    AlertDialog alertDialog;

    public EventList_Adapter_Dir(Activity act, ArrayList<InstructionModel> itemsArrayList) {
        super(act, R.layout.notification_list_adapter, itemsArrayList);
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
        // Needs the stored MOBILE value to split into at least two parts on "!~!"; str[1] is read
        // before the try, so a value without the separator makes getView throw an
        // ArrayIndexOutOfBoundsException.
        String[] str = StoredNames_Mobile.split("!~!");
        String check = str[0];
        String ext = str[1];
        StoredNames_Mobile = StoredNames_Mobile.split("!~!", 1)[0];
        // The cast holds because the context given to super is the Activity passed to the
        // constructor.
        Intent intent = ((Activity) getContext()).getIntent();
        // Read on every bind from the same intent, so the values captured by the row handler at
        // first inflation equal those of later binds.
        final String mid = intent.getStringExtra("mid");
        final String uid = intent.getStringExtra("uid");
        final String from = intent.getStringExtra("from");
        myPrefs.getString("uidval", "");
        try {
            final ViewHolder holder;
            // A null convertView means there is no row to recycle: inflate, look up the children,
            // attach both handlers and tag the holder; otherwise the tag returns the holder built
            // earlier.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.notification_list_adapter, null);

                holder = new ViewHolder();
                holder.tv_Notification_title = (TextView) convertView.findViewById(R.id.notification_title);
                holder.tv_Notification_description = (TextView) convertView.findViewById(R.id.notification_description);
                holder.tv_Notification_directory = (TextView) convertView.findViewById(R.id.notification_directory);
                holder.tv_Notification_time = (TextView) convertView.findViewById(R.id.notification_time);
                holder.im_Notification_image = (ImageView) convertView.findViewById(R.id.news_pic);
                holder.tv_Notification_Date = (TextView) convertView.findViewById(R.id.event_date);
                holder.category = (TextView) convertView.findViewById(R.id.category);
                holder.total_att = (TextView) convertView.findViewById(R.id.no_people);
                holder.share = (ImageView) convertView.findViewById(R.id.share);
                holder.pic = (ImageView) convertView.findViewById(R.id.pic);
                holder.pic1 = (ImageView) convertView.findViewById(R.id.pic1);
                holder.ll_img = (LinearLayout) convertView.findViewById(R.id.ll_img);
                holder.tv_Notification_participate = (TextView) convertView.findViewById(R.id.event_participate);
                holder.tv_event_date = (TextView) convertView.findViewById(R.id.event_date_txt);
                holder.event_dir_id = (TextView) convertView.findViewById(R.id.event_dir_id);
                holder.event_noti_id = (TextView) convertView.findViewById(R.id.event_noti_id);
                holder.event_venue = (TextView) convertView.findViewById(R.id.venue);
                holder.ll_main = (RelativeLayout) convertView.findViewById(R.id.rlt_main);
                // Copies the current row texts, plus the activity's mid, uid and from, into the
                // Event_Dir intent.
                holder.ll_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), Event_Dir.class);
                        intent.putExtra("notification_title", holder.tv_Notification_title.getText().toString());
                        intent.putExtra("notification_time", holder.tv_Notification_time.getText().toString());
                        intent.putExtra("notification_desc", holder.tv_Notification_description.getText().toString());
                        intent.putExtra("mid", mid);
                        intent.putExtra("uid", uid);
                        intent.putExtra("from", from);
                        intent.putExtra("notification_venue", holder.event_venue.getText().toString());
                        intent.putExtra("notification_date", holder.tv_Notification_Date.getText().toString());
                        intent.putExtra("directory", holder.tv_Notification_directory.getText().toString());
                        intent.putExtra("noti_id", holder.event_noti_id.getText().toString());
                        intent.putExtra("dir_id", holder.event_dir_id.getText().toString());
                        getContext().startActivity(intent);
                    }
                });
                // Set once per inflated row; because it reads the holder's views when clicked, a
                // recycled row shares the item it currently shows.
                holder.share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Student-Konnect : Event");
                        String shareBody;
                        shareBody = "Event Details: " + holder.tv_Notification_title.getText().toString() + "\n\n";
                        shareBody = shareBody + "Venue: ";
                        // Every "00:00:00" is removed, dropping a midnight time from the shared
                        // date text.
                        shareBody = shareBody + holder.event_venue.getText().toString() + "\nDate & Time: " + holder.tv_Notification_Date.getText().toString().replace("00:00:00", "");
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        sharingIntent.setType("text/plain");
                        getContext().startActivity(Intent.createChooser(sharingIntent, "Share via"));
                    }
                });
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_Notification_title.setText(itemsArrayList.get(position).getTitle());
            Typeface.createFromAsset(getContext().getAssets(), "Arch.ttf");
            // Html.fromHtml renders the description's markup as styled text instead of showing the
            // tags.
            holder.tv_Notification_description.setText(Html.fromHtml(itemsArrayList.get(position).getDescription()));
            holder.tv_Notification_directory.setText(itemsArrayList.get(position).getDirectory());
            // Every ":00" in the event date is removed before it is shown, so "10:30:00" appears
            // as "10:30".
            holder.tv_Notification_time.setText(itemsArrayList.get(position).getEventDate().replace(":00",""));
            holder.category.setText(itemsArrayList.get(position).getCategory());

            // Hidden, but its text is still set because the row and share handlers read it.
            holder.tv_Notification_Date.setVisibility(View.GONE);
            holder.tv_Notification_Date.setText(itemsArrayList.get(position).getEventDate());
            holder.event_noti_id.setText(itemsArrayList.get(position).getNot_id());
            holder.event_dir_id.setText(itemsArrayList.get(position).getDir_id());
            holder.event_venue.setText(itemsArrayList.get(position).getEventVenue());
            // The count is compared as a string: "0" hides the avatar row, "1" shows one avatar,
            // and any other value shows two. The count text is set only in the last two cases. A
            // null count throws, is caught below, and skips the image loads of this bind.
            holder.total_count = itemsArrayList.get(position).getTotal_att();
            if (holder.total_count.equals("0")) {
                holder.ll_img.setVisibility(View.GONE);
            } else if (holder.total_count.equals("1")) {
                holder.total_att.setText(holder.total_count + " people going");
                holder.ll_img.setVisibility(View.VISIBLE);
                holder.pic1.setVisibility(View.GONE);
                // With one attendee, getPic1 is loaded into the first image view while pic1 stays
                // hidden; each Glide load here shows the loading gif, at half its size, as a
                // thumbnail until the real image arrives.
                Glide.with(getContext()).load(itemsArrayList.get(position).getPic1()).
                        thumbnail(
                                Glide.with(getContext()).load(R.drawable.loading_gif).thumbnail(0.5f)
                        ).into(holder.pic);

            } else {
                holder.total_att.setText(holder.total_count + " people going");
                holder.ll_img.setVisibility(View.VISIBLE);
                holder.pic1.setVisibility(View.VISIBLE);
                // With two or more attendees, getPic goes into the first view and getPic1 into the
                // second.
                Glide.with(getContext()).load(itemsArrayList.get(position).getPic()).
                        thumbnail(
                                Glide.with(getContext()).load(R.drawable.loading_gif).thumbnail(0.5f)
                        ).into(holder.pic);
                Glide.with(getContext()).load(itemsArrayList.get(position).getPic1()).
                        thumbnail(
                                Glide.with(getContext()).load(R.drawable.loading_gif).thumbnail(0.5f)
                        ).into(holder.pic1);
            }
            // An empty image string falls back to a fixed no-image URL; a null image throws here
            // and is caught below.
            if (itemsArrayList.get(position).getImage().equals("")) {
                Glide.with(getContext()).load("https://cdn-host.example//we-connect//news_top_image//noimg.png").
                        thumbnail(
                                Glide.with(getContext()).load(R.drawable.loading_gif).thumbnail(0.5f)
                        ).into(holder.im_Notification_image);
            } else {
                Glide.with(getContext()).load(itemsArrayList.get(position).getImage()).
                        thumbnail(
                                Glide.with(getContext()).load(R.drawable.loading_gif).thumbnail(0.5f)
                        ).into(holder.im_Notification_image);
            }

        } catch (Exception ex) {
            // Any failure during binding is only logged, and convertView is returned in whatever
            // state it reached, possibly partly filled.
            ex.printStackTrace();
        }
        return convertView;
    }

    /**
     * Caches a row's child views so rebinding skips findViewById; total_count keeps the attendee
     * count last bound to this row.
     */
    public static class ViewHolder {
        public ImageView pic, pic1;
        public TextView tv_Notification_title, tv_event_date, total_att, category;
        public TextView tv_Notification_description, event_noti_id, event_dir_id, event_venue;
        public TextView tv_Notification_time;
        public ImageView share;
        public TextView tv_Notification_directory;
        public TextView tv_Notification_participate;
        public ImageView im_Notification_image;
        public TextView tv_Notification_Date;
        public RelativeLayout ll_main;
        LinearLayout ll_img;
        String total_count, p_img, p_img1;
    }
}
