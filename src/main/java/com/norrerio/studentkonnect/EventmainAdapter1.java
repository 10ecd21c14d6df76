/*
 * Does the same job as EventmainAdapter through a BaseAdapter. It builds one front_news_layout
 * view per NotificationModel, shows the title in the samul.ttf font and loads the image with
 * Picasso. Tapping the row opens Event with the item's title, time, venue, date, directory and
 * ids.
 */
package com.norrerio.studentkonnect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class EventmainAdapter1 extends BaseAdapter {

    String t;

    private Context mContext;
    private List<NotificationModel> moviesList;



    public EventmainAdapter1(Context mContext, List<NotificationModel> moviesList) {
        this.mContext = mContext;
        this.moviesList = moviesList;
    }

    @Override
    public int getCount() {
        return moviesList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every position, so callers must read
        // items from the list they passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View grid;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // This placeholder view is replaced by the inflated layout on the next step.
        grid = new View(mContext);


        // A new view is inflated on every call, and convertView is not reused.
        grid = inflater.inflate(R.layout.front_news_layout, null);



        TextView title = (TextView) grid.findViewById(R.id.titleTextView);
        ImageView thumbnail= (ImageView) grid.findViewById(R.id.coverImageView);
        LinearLayout ll_main=(LinearLayout)grid.findViewById(R.id.ll_main);

        final NotificationModel movie = (NotificationModel) moviesList.get(position);

        title.setText(movie.getTitle());

        // The typeface is loaded from assets on each call. samul.ttf must exist there, or
        // createFromAsset throws.
        title.setTypeface(Typeface.createFromAsset(mContext.getAssets(),"samul.ttf"));
// Spaces become %20, so "x y.png" loads as "x%20y.png".
String url=movie.getImage().replace(" ","%20");
        Picasso.get().load(url).placeholder(R.drawable.loading45).into(thumbnail);

        ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent i = new Intent(mContext, Event.class);
                    i.putExtra("notification_title", movie.getTitle());
                i.putExtra("notification_time", movie.getTime());
                // The description extra repeats the title.
                i.putExtra("notification_desc", movie.getTitle());
                i.putExtra("notification_venue", movie.getEventVenue());
                i.putExtra("notification_date", movie.getEventDate());
                i.putExtra("directory",movie.getDirectory());

                i.putExtra("noti_id",movie.getNot_id());
                i.putExtra("dir_id",movie.getDir_id());
                mContext.startActivity(i);

            }
        });
        return grid;
    }
}
