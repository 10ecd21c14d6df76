/*
 * Binds a list of NotificationModel items to RecyclerView rows. Each row shows the title, the
 * description rendered from HTML, the directory name, the time and an image. Glide loads the image
 * with a loading GIF as its thumbnail, then crops it from the top to 600 by 450. The adapter reads
 * the caller's list by reference and does not copy it. Tapping a row opens News_Detail with only
 * the row index as "pos".
 */
package com.norrerio.studentkonnect;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropTransformation;

/*
* News list adapter
*
* */


@SuppressWarnings("ALL")
public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.ViewHolder> {

    /**
     * This is the same list object the caller passed in. getItemCount reflects its current size.
     */
    private final ArrayList<NotificationModel> itemsArrayList;
    private Activity activity;


    public NewsListAdapter(Activity activity, ArrayList<NotificationModel> itemsArrayList) {
        this.activity = activity;
        this.itemsArrayList = itemsArrayList;

    }

    @Override
    public NewsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_adapter_news, parent, false);
        return new NewsListAdapter.ViewHolder(v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_Notification_title, tv_Notification_description, tv_Notification_directory, tv_Notification_time;
        public ImageView im_Notification_image;
        RelativeLayout rlt_main;
        String title,desc,time,img,publish_by,attchmnt1,attchment2,attchment1_title,attchment2_title;

        public ViewHolder(View view) {
            super(view);
            tv_Notification_title = (TextView) view.findViewById(R.id.notification_title);
            tv_Notification_description = (TextView) view.findViewById(R.id.notification_description);
            tv_Notification_directory = (TextView) view.findViewById(R.id.notification_directory);
            tv_Notification_time = (TextView) view.findViewById(R.id.notification_time);
            im_Notification_image = (ImageView) view.findViewById(R.id.news_pic);
            rlt_main=(RelativeLayout) view.findViewById(R.id.rlt_main);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv_Notification_title.setText(itemsArrayList.get(position).getTitle());
        // Html.fromHtml turns tags and entities in the description into styled text, so raw HTML
        // from the feed is not shown as text.
        holder.tv_Notification_description.setText(Html.fromHtml(itemsArrayList.get(position).getDescription()));
        holder.tv_Notification_directory.setText((itemsArrayList.get(position).getDirectory()));
        holder.tv_Notification_time.setText(itemsArrayList.get(position).getTime());
        /*Setting image*/
        Glide.with(activity).load(itemsArrayList.get(position).getImage())
                .thumbnail(Glide.with(activity).load(R.drawable.loading_gif).thumbnail(0.5f))
                .apply(RequestOptions.bitmapTransform(new CropTransformation(600, 450, CropTransformation.CropType.TOP)))
                .into(holder.im_Notification_image);

        // Copies of the item's fields are stored on the holder. A recycled holder has them
        // overwritten when it is bound to another position.
        holder.time=itemsArrayList.get(position).getTime();
        holder.title=itemsArrayList.get(position).getTitle();
        holder.desc=itemsArrayList.get(position).getDescription();
        holder.img=itemsArrayList.get(position).getImage();
        holder.publish_by=itemsArrayList.get(position).getPublish_by();
        holder.attchmnt1=itemsArrayList.get(position).getDoc1();
        holder.attchment2=itemsArrayList.get(position).getDoc2();
        holder.attchment1_title=itemsArrayList.get(position).getDoc1_title();
        holder.attchment2_title=itemsArrayList.get(position).getDoc2_title();

        holder.rlt_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the index is sent. None of the item's fields travel in the intent.
                Intent i=new Intent(activity,News_Detail.class);
                // position is the index captured at bind time, not the holder's current adapter
                // position.
                i.putExtra("pos",position);
                activity.startActivity(i);
            }
        });

    }



    @Override
    public int getItemCount() {

        return itemsArrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id equals the index, so an item's id changes if the list is reordered.
        return position;
    }
}
