/*
 * Grid adapter that draws one thumbnail per NotificationModel and opens Gal_ImageShow when one is
 * tapped. The viewer gets the whole list, the tapped position and the album name, so it can page
 * through the same images. Every cell hides its text views and layout block, so only the image
 * shows.
 */
package com.norrerio.studentkonnect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class ImageGalleryAdapter extends ArrayAdapter<NotificationModel> {
    private Context mContext;
    String array_name1;
    LayoutInflater inflter;
    ArrayList<NotificationModel> list1;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HEADER = 0;

    public ImageGalleryAdapter(Context context,
                               ArrayList<NotificationModel> list,String array_name1) {
        super(context, 0, list);
        mContext = context;
        list1=list;
        this.array_name1 =array_name1;
        inflter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a fresh cell.
        View view = inflter.inflate(R.layout.image_gal, null);
        TextView text = view.findViewById(R.id.text);
        TextView txt_count = view.findViewById(R.id.text_count);
        TextView txt_time = view.findViewById(R.id.text_time);
        LinearLayout ll_in = view.findViewById(R.id.ll_in);
        txt_time.setVisibility(View.GONE);
        txt_count.setVisibility(View.GONE);
        text.setVisibility(View.GONE);
        ll_in.setVisibility(View.GONE);
        ImageView image = view.findViewById(R.id.item_img);
        // Spaces in the thumbnail URL become %20 before loading; DATA caches the downloaded source
        // bytes on disk, and the dot_loader drawable shows while the real image loads.
        Glide.with(mContext).load(list1.get(position).getImage_thumb().replace(" ", "%20")).diskCacheStrategy(DiskCacheStrategy.DATA).thumbnail(Glide.with(getContext()).load(R.drawable.dot_loader).thumbnail(0.5f)).into(image);
        // Open the full-screen viewer at the tapped image
        image.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                Intent intent = new Intent(mContext, Gal_ImageShow.class);
                Bundle bundle = new Bundle();
                // The list is passed whole as a Serializable, which holds only if
                // NotificationModel is Serializable too.
                bundle.putSerializable("ARRAYLIST",list1);
                intent.putExtra("img",bundle);
                // position is final, so each cell's listener keeps the index it was bound with.
                intent.putExtra("pos",position);
                intent.putExtra("name",array_name1);
                mContext.startActivity(intent);
            }
        });
        return view;
    }
}
