/*
 * Binds each NotificationModel to a front_news_layout card showing its title and a centre-cropped
 * cover image. The list is kept by reference, so binding and getItemCount read its current
 * contents. Images load through Glide with a loading animation as thumbnail, and an empty image
 * string shows a fixed fallback picture. Tapping a card opens DirectoryFragmentActivity with the
 * bound position and the item's directory id.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * RecyclerView adapter showing one news card per NotificationModel. Tapping a card opens
 * DirectoryFragmentActivity.
 */
public class NewsAdapter_New extends RecyclerView.Adapter<NewsAdapter_New.MyViewHolder> {

    private Context mContext;
    private List<NotificationModel> moviesList;
    String t;
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.front_news_layout, parent, false);

        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView thumbnail;
        LinearLayout ll_main;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.titleTextView);
            thumbnail=(ImageView) view.findViewById(R.id.coverImageView);
            ll_main=view.findViewById(R.id.ll_main);
        }
    }

    public NewsAdapter_New(Context mContext, List<NotificationModel> moviesList) {
        this.mContext = mContext;
        this.moviesList = moviesList;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // The item is looked up by the holder's adapter position, while the click extra uses the
        // position argument captured at bind time.
        final NotificationModel movie = moviesList.get(holder.getAdapterPosition());
        holder.title.setText(movie.getTitle());
        try {

            String s=movie.getImage();
            // If getImage returns null, this call throws and the catch below prints the error,
            // leaving the thumbnail as it was.
            if(!s.isEmpty()) {
                // Spaces become %20 so the string loads as a URL, e.g. "a b.jpg" becomes
                // "a%20b.jpg"; no other characters are escaped.
                s=s.replace(" ","%20");
                // The loading gif, itself scaled to half size, shows while the full image loads,
                // with new_icon as the placeholder.
                Glide.with(mContext)
                        .load(s)
                        .thumbnail(Glide.with(mContext).load(R.drawable.loading_gif).thumbnail(0.5f)).placeholder(R.drawable.new_icon)
                        .apply(RequestOptions.centerCropTransform()).into(holder.thumbnail);
            }
            else
            {
                holder.thumbnail.setImageResource(R.drawable.noimg);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // Each bind sets a new listener, replacing the one left by the item this holder showed
        // before.
        holder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, DirectoryFragmentActivity.class);
                intent.putExtra("pos",position);
                intent.putExtra("uid", movie.getDir_id());
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return moviesList.size();
    }
}
