/*
 * Binds news notifications to RecyclerView cards showing a title, a description and a cropped
 * image, and opens Notification_WebView when a card is tapped. Each bind reads the model at the
 * holder's adapter position and attaches a click listener that builds the page URL from two of
 * that model's fields.
 */
package com.norrerio.studentkonnect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class MainNewsAdapter extends RecyclerView.Adapter<MainNewsAdapter.MyViewHolder> {
    String t;
    String tag;
    private Context mContext;
    private List<NotificationModel> shoplist;
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View notificationView = inflater.inflate(R.layout.front_offer_layout, parent, false);
        return new MyViewHolder(notificationView);
    }



    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title,desc;
        public ImageView thumbnail;
        LinearLayout ll_main;
        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.titleTextView);
            desc = view.findViewById(R.id.title);
            thumbnail = view.findViewById(R.id.coverImageView);
            ll_main = view.findViewById(R.id.ll_main);
        }
    }
    public MainNewsAdapter(Context mContext, List<NotificationModel> shoplist) {
        this.mContext = mContext;
        this.shoplist = shoplist;
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // The final local lets the click listener use the model bound here.
        final NotificationModel movie = shoplist.get(holder.getAdapterPosition());
        //display data received in UI
        holder.title.setText(movie.getTitle());
        // The font is loaded from assets on every bind; samul.ttf must exist there or
        // createFromAsset throws.
        Typeface myCustomFont = Typeface.createFromAsset(mContext.getAssets(),"samul.ttf");
        holder.title.setTypeface(myCustomFont);
        holder.desc.setText(movie.getDescription());
        holder.desc.setTypeface(myCustomFont);


        String image=movie.getImage();
        // Spaces are the only characters escaped, e.g. "a b.jpg" becomes "a%20b.jpg".
        image=image.replace(" ","%20");
        // The placeholder shows while loading; the image is then scaled to 350x220 and cropped
        // from the centre to fill that size.
        Picasso.get().load(image)
                .placeholder(R.drawable.loading45)
                .resize(350,220)
                .centerCrop()
                .into(holder.thumbnail);

        holder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(view.getContext(), Notification_WebView.class);
                // Only the doc2 title is trimmed, e.g. " /notice.php " with a doc1 title of "7"
                // gives "/notice.php?id=7".
                in.putExtra("notification_url",movie.getDoc2_title().trim()+"?id="+movie.getDoc1_title());
                view.getContext().startActivity(in);
            }
        });

    }

    @Override
    public int getItemCount() {
        return shoplist.size();
    }
}
