/*
 * Binds a list of NotificationModel items into RecyclerView cards that show a title and a cover
 * image loaded by Picasso. Tapping a card opens the Event screen and passes the item's title,
 * time, venue, date, directory and ids as extras. The adapter keeps the list it is given and reads
 * its size for the item count.
 */
package com.norrerio.studentkonnect;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class EventmainAdapter extends RecyclerView.Adapter<EventmainAdapter.MyViewHolder>{

    String t;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView thumbnail;
        LinearLayout ll_main;


        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.titleTextView);

            thumbnail = (ImageView) view.findViewById(R.id.coverImageView);
ll_main=(LinearLayout)view.findViewById(R.id.ll_main);

        }

    }


    private Context mContext;
    private List<NotificationModel> moviesList;


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false applies the parent's layout params without attaching the
        // view, because RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.front_news_layout, parent, false);
        return new MyViewHolder(itemView);
    }



    public EventmainAdapter(Context mContext, List<NotificationModel> moviesList) {
        this.mContext = mContext;
        this.moviesList = moviesList;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The item is looked up by the holder's adapter position, not by the position argument.
        final NotificationModel movie = moviesList.get(holder.getAdapterPosition());
        holder.title.setText(movie.getTitle());

        // Spaces in the image URL are percent-encoded, so "a b.jpg" becomes "a%20b.jpg". Other
        // characters are left as they are.
        String url=movie.getImage().replace(" ","%20");

        // The loading45 drawable shows until the image loads.
        Picasso.get().load(url).placeholder(R.drawable.loading45).into(holder.thumbnail);

        holder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent i = new Intent(mContext, Event.class);

                i.putExtra("notification_title", movie.getTitle());
                i.putExtra("notification_time", movie.getTime());
                // The description extra carries the title, the same value as notification_title.
                i.putExtra("notification_desc", movie.getTitle());
                i.putExtra("notification_venue", movie.getEventVenue());
                i.putExtra("notification_date", movie.getEventDate());
                i.putExtra("directory",movie.getDirectory());
                i.putExtra("noti_id",movie.getNot_id());
                i.putExtra("dir_id",movie.getDir_id());
                mContext.startActivity(i);


            }
        });

    }

    @Override
    public int getItemCount() {
        return moviesList.size();
    }
}
