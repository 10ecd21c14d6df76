/*
 * Binds a list of EntryItem people to RecyclerView rows showing the name, a "batch / branch" line
 * and a photo loaded by Glide. The list is held by reference, so callers that change it must
 * notify the adapter.
 */
package com.norrerio.studentkonnect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class EntryAdapter extends RecyclerView.Adapter<EntryAdapter.MyViewHolder> {
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<EntryItem> items;

    public EntryAdapter(Context context, ArrayList<EntryItem> alist1) {
        this.context = context;
        this.items = alist1;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, mobile;
        ImageView coverImageView;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.list_item_entry_title);
            mobile = view.findViewById(R.id.list_item_entry_summary);
            coverImageView = view.findViewById(R.id.user_img);
        }
    }

    @Override
    public EntryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row gets the parent's layout
        // params and the RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_enty, parent, false);
        return new EntryAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(EntryAdapter.MyViewHolder holder, int position) {
        holder.title.setText(items.get(position).getName());
        // A batch of "2019" and a branch of "CSE" show as "2019 / CSE".
        holder.mobile.setText(items.get(position).getBatch() + " / " + items.get(position).getBranch());
        // The loading animation, loaded at half resolution, stands in until the photo arrives; the
        // photo is center-cropped to fill the view.
        Glide.with(context).load(items.get(position).getImg()).centerCrop().thumbnail(Glide.with(context).load(R.drawable.loading_gif).thumbnail(0.5f)).into(holder.coverImageView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
