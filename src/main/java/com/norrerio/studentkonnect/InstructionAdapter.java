/*
 * Renders InstructionModel rows into the notification_list_adapter layout: title, HTML
 * description, directory, time, event date, venue, the notification and directory ids, and a
 * Picasso thumbnail. Inflated rows keep an EventListAdapter.ViewHolder as their tag, so recycled
 * rows skip the view lookups. Each getView also reads the "MOBILE" preference and the host
 * activity's intent extras before binding. The context must be an Activity, since getView casts
 * getContext() to one.
 */
package com.norrerio.studentkonnect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class InstructionAdapter extends ArrayAdapter<InstructionModel> {
	private Activity activity;
	/**
	 * The same list the fragment fills; it is held by reference.
	 */
	private final ArrayList<InstructionModel> itemsArrayList;
	private SharedPreferences myPrefs;
	private final String APP_LIST_SHAREDPREF = "applist";
	String StoredNames_Mobile;
	private ArrayList<String> Notification_URL = new ArrayList<>();
	private ArrayList<String> Notification_ID = new ArrayList<>();
	AlertDialog alertDialog;
	private SharedPreferences rec;
	private final String E_RECORD = "record";
	private final String MID_VALUE="midval";
	private String[] labelValues;
	String mobile;

	public InstructionAdapter(Activity activity1, ArrayList<InstructionModel> items) {
		super(activity1, R.layout.notification_list_adapter, items);
		activity = activity1;
		itemsArrayList = items;

	}

	@Override
	public long getItemId(int position) {
		// A row's id is its position.
		return position;
	}

	public static class ViewHolder {
		public TextView tv_Notification_title;
		public TextView tv_Notification_description;
		public TextView tv_Notification_directory;
		public TextView tv_Notification_time;
		public ImageView im_Notification_image;
		public RelativeLayout ll_main;
		public TextView tv_Notification_Date;
		public TextView tv_Notification_participate;
		public TextView tv_event_date;
		public TextView event_dir_id;
		public TextView event_noti_id;
		public TextView event_venue;
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Preferences are read again on every getView call, not once per adapter.
		myPrefs = this.getContext().getSharedPreferences(APP_LIST_SHAREDPREF, Context.MODE_PRIVATE);
		StoredNames_Mobile = myPrefs.getString("MOBILE", "");
		// Expects "MOBILE" to hold two parts joined by "!~!", e.g. "x!~!y" gives {"x","y"}; with
		// no separator parts has one element, so parts[1] throws outside the try.
		String [] parts = StoredNames_Mobile.split("!~!");
		String dat = parts[0];
		String mobileNo = parts[1];
		// A limit of 1 returns the whole string as its only element, so StoredNames_Mobile keeps
		// its full stored value.
		String[] outerSplit = StoredNames_Mobile.split("!~!",1);
		StoredNames_Mobile = outerSplit[0];

		// The cast requires getContext() to be an Activity.
		Intent intent = ((Activity) getContext()).getIntent();

		final String name1 = intent.getStringExtra("mid");

		final String name4 = intent.getStringExtra("uid");
		final String name5 = intent.getStringExtra("from");
		String uid = myPrefs.getString("uidval", "");
		View rowView = convertView;
		try {
			// Only a fresh row is inflated and looked up; a recycled row reuses the holder kept in
			// its tag.
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.notification_list_adapter, null);
				EventListAdapter.ViewHolder viewHolder = new EventListAdapter.ViewHolder();
				viewHolder.tv_Notification_title = (TextView) rowView.findViewById(R.id.notification_title);
				viewHolder.tv_Notification_description = (TextView) rowView.findViewById(R.id.notification_description);
				viewHolder.tv_Notification_directory = (TextView) rowView.findViewById(R.id.notification_directory);
				viewHolder.tv_Notification_time = (TextView) rowView.findViewById(R.id.notification_time);
				viewHolder.im_Notification_image = (ImageView) rowView.findViewById(R.id.news_pic);
				viewHolder.tv_Notification_Date = (TextView) rowView.findViewById(R.id.event_date);
				viewHolder.tv_Notification_participate = (TextView) rowView.findViewById(R.id.event_participate);
				viewHolder.tv_event_date = (TextView) rowView.findViewById(R.id.event_date_txt);
				viewHolder.event_dir_id = (TextView) rowView.findViewById(R.id.event_dir_id);
				viewHolder.event_noti_id = (TextView) rowView.findViewById(R.id.event_noti_id);
				viewHolder.event_venue = (TextView) rowView.findViewById(R.id.event_venue);
				viewHolder.ll_main = (RelativeLayout) rowView.findViewById(R.id.rlt_main);
				rowView.setTag(viewHolder);
			}
			// The tag is read back as the same holder type stored above.
			EventListAdapter.ViewHolder holder = (EventListAdapter.ViewHolder) rowView.getTag();
			holder.tv_Notification_title.setText(itemsArrayList.get(position).getTitle());
			// Html.fromHtml renders the description's markup into styled text.
			holder.tv_Notification_description.setText(Html.fromHtml(itemsArrayList.get(position).getDescription()));
			holder.tv_Notification_directory.setText(itemsArrayList.get(position).getDirectory());
			holder.tv_Notification_time.setText(itemsArrayList.get(position).getTime());
			// The colour is set on every bind, so recycled rows look the same as fresh ones.
			holder.tv_Notification_time.setTextColor(getContext().getResources().getColor(R.color.edit_border));
			holder.tv_Notification_Date.setVisibility(View.VISIBLE);
			holder.tv_Notification_Date.setText(itemsArrayList.get(position).getEventDate());
			String eventNoti_ID=itemsArrayList.get(position).getNot_id();
			String eventDir_ID=itemsArrayList.get(position).getDir_id();
			// The ids are put in the row's own text views.
			holder.event_noti_id.setText(eventNoti_ID);
			holder.event_dir_id.setText(eventDir_ID);
			holder.event_venue.setText(itemsArrayList.get(position).getEventVenue());
			// fit() waits until the ImageView is measured and sizes the image to it. An empty
			// image path is passed as null, so Picasso shows the placeholder instead.
			String imagePath = itemsArrayList.get(position).getImage();
			Picasso.get()
					.load(imagePath == null || imagePath.trim().isEmpty() ? null : imagePath)
					.placeholder(R.drawable.picture)
					.fit()
					.into(holder.im_Notification_image);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rowView;
	}
}
