/*
 * Binds directory rows from ten parallel string lists that share one index, so position n reads
 * element n of each list. Each row shows a title, a description, a member count and an image,
 * along with several id fields. Each row also has a chat area that opens ChatScreen for the
 * matching entry of List_uid_Array. The chat area is shown only while the row's count is above
 * zero.
 */
package com.norrerio.studentkonnect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norrerio.studentkonnect.chat.ChatScreen;

import java.util.ArrayList;

public class ListAdapter extends BaseAdapter
{
	private Activity activity;
	private LayoutInflater inflater = null;
	/**
	 * Per-row values; getCount follows list1, so every other list and List_uid_Array must be at
	 * least as long. list12 holds the count text.
	 */
	private ArrayList<String> list1, list2, list3, list4, list5, list6,list7, list8, list9, list12;



	String[] List_uid_Array;
	public ListAdapter(Activity activity, 	ArrayList<String> list1, ArrayList<String> list2,
											ArrayList<String> list3, ArrayList<String> list4,
											ArrayList<String> list5, ArrayList<String> list6,
											ArrayList<String> list7, ArrayList<String> list8,
											ArrayList<String> list9, ArrayList<String> list12, String[] List_uid_Array)
	{
		this.activity = activity;
		this.list1 = list1;
		this.list2 = list2;
		this.list3 = list3;
		this.list4 = list4;
		this.list5 = list5;
		this.list6 = list6;
		this.list7 = list7;
		this.list8 = list8;
		this.list9 = list9;
		this.list12 = list12;
		this.List_uid_Array = List_uid_Array;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount()
	{
		return list1.size();
	}

	/**
	 * Returns the position itself rather than the row's data.
	 */
	public Object getItem(int position)
	{
		return position;
	}

	public long getItemId(int position)
	{
		return position;
	}

	public static class ViewHolder
	{
		public TextView text1,text2,count,record_count,url,offer,description,id,admin,admin_id,weburl;
		LinearLayout ll_chat;
		public ImageView thumb_image;
	}
	ViewHolder holder;
	/**
	 * Any exception while binding, such as an index past a shorter list or a count that is not a
	 * number, is caught and logged, and the view is returned partly filled.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		try {


			// Views are looked up only once per inflated row; reused rows get their holder back
			// from the view's tag.
			if (convertView == null) {
				vi = inflater.inflate(R.layout.list_activity_row, null);
				holder = new ViewHolder();
				holder.text1 = vi.findViewById(R.id.title);
				holder.admin = vi.findViewById(R.id.admin);
				holder.admin_id = vi.findViewById(R.id.admin_id);
				holder.text2 = vi.findViewById(R.id.sub_check);
				holder.url = vi.findViewById(R.id.sub_url);
				holder.id = vi.findViewById(R.id.sub_id);
				holder.offer = vi.findViewById(R.id.offer);
				holder.description = vi.findViewById(R.id.description);
				holder.thumb_image = vi
						.findViewById(R.id.thumbnail);
				holder.record_count = vi.findViewById(R.id.record_count);
				holder.weburl = vi.findViewById(R.id.url);
				holder.count = vi.findViewById(R.id.count);
				holder.ll_chat = vi.findViewById(R.id.ll_chat);
				vi.setTag(holder);
			} else
				holder = (ViewHolder) vi.getTag();

			holder.text1.setText(list1.get(position));
			holder.text2.setText(list5.get(position));
			holder.description.setText(list3.get(position));
			holder.record_count.setText(list4.get(position) + " members");
			holder.weburl.setText("https://portal.example/user_login.php");

			// The image URL is trimmed and its spaces encoded, so " a b.png" loads as "a%20b.png";
			// the loading animation shows at half size until the image arrives.
			Glide.with(activity).load(list2.get(position).trim().replace(" ", "%20"))
					.thumbnail(Glide.with(activity).load(R.drawable.loading_gif).thumbnail(0.5f))
					.into(holder.thumb_image);
			holder.url.setText(list6.get(position));
			holder.id.setText(list7.get(position));
			holder.admin.setText(list8.get(position));
			holder.admin_id.setText(list9.get(position));
			holder.count.setText(list12.get(position));

			// A fresh listener on each bind captures the current position, so a recycled row opens
			// the chat for the entry it now shows.
			holder.ll_chat.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent =new Intent(activity, ChatScreen.class);
					intent.putExtra("dir_id", List_uid_Array[position]);
					activity.startActivity(intent);
				}
			});


			// A count of "0" or below hides both the badge and the chat area: "3" shows them,
			// while "-2" hides them. A non-numeric count throws from parseInt, which skips the
			// visibility update.
			if (list12.get(position).equals("0")) {
				holder.count.setVisibility(View.GONE);
				holder.ll_chat.setVisibility(View.GONE);

			} else {
				if (Integer.parseInt(list12.get(position)) <0) {
					holder.count.setVisibility(View.GONE);
					holder.ll_chat.setVisibility(View.GONE);
				} else {
					holder.count.setVisibility(View.VISIBLE);
					holder.ll_chat.setVisibility(View.VISIBLE);

				}
			}
			for (int i = 0; i < list12.size(); i++) {
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return vi;
	}
}
