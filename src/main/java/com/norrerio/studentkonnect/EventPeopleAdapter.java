/*
 * Shows one list row per EntryItem with the item's name, its batch and branch, and a photo that
 * Glide loads. Tapping the photo opens ImageShow_Buzz with that image. Tapping the name looks up
 * the row's stored record in the "<dir_name>_records" shared preferences and opens
 * ViewContact_activity with it. The uid and dir_name passed to the constructor are forwarded
 * unchanged on every tap.
 */
package com.norrerio.studentkonnect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class EventPeopleAdapter extends ArrayAdapter<EntryItem> {


    private LayoutInflater vi;
    ArrayList<EntryItem> items;
    Context mcontext;
    String uid,dir_name;




    /**
     * The context must be an Activity, because the photo tap casts it to one to set the slide
     * transition.
     */
    public EventPeopleAdapter(Context context, int textViewResourceId, ArrayList<EntryItem> items,String uid,String dir_name) {
        super(context, textViewResourceId, items);
        this.items = items;
        mcontext=context;
        vi = (LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
this.uid=uid;
this.dir_name=dir_name;

    }


    @Override
    public android.view.View getView(final int position, android.view.View convertView, ViewGroup parent) {
        // A fresh row is inflated on each call, and convertView is not reused.
        android.view.View v = vi.inflate(R.layout.list_item_enty, null);
        TextView title = (TextView) v.findViewById(R.id.list_item_entry_title);
        TextView summary = (TextView) v.findViewById(R.id.list_item_entry_summary);
        ImageView img = (ImageView) v.findViewById(R.id.user_img);

        title.setText(items.get(position).getName());
        // For example, batch "2019" and branch "CSE" show as "2019/CSE".
        summary.setText(items.get(position).batch+"/"+items.get(position).branch);

        Glide.with(mcontext)
                .load(items.get(position).getImg())
                .thumbnail(Glide.with(getContext()).load(R.drawable.loading_gif).thumbnail(0.5f))
                .into(img);

        img.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View arg0) {
                // ImageShow_Buzz receives a String array under "img", so the single URL is wrapped
                // in a one-element array.
                String[] img1=new String[1];
                Intent in=null;
                img1[0]=items.get(position).getImg();
                in = new Intent(mcontext,ImageShow_Buzz.class);
                in.putExtra("img", img1);
                mcontext.startActivity(in);
                ((Activity)mcontext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });

        title.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View arg0) {
                SharedPreferences file1 = mcontext.getSharedPreferences(dir_name+"_records", 0);
                // Records are keyed "record" plus the item's id, so id 7 reads "record7". A
                // missing key yields an empty string. Every row reads its label from the same
                // "record0" entry.
                String record = file1.getString("record" + items.get(position).getId(), "");
                String label = file1.getString("record0", "");

                Intent intent = new Intent(mcontext,
                        ViewContact_activity.class);
                intent.putExtra("UID", uid);
                intent.putExtra("RECORD", record);
                intent.putExtra("LABEL", label);
                intent.putExtra("List_name", dir_name);
                intent.putExtra("from", "first");
                mcontext.startActivity(intent);
            }
        });

        return v;
    }




}
