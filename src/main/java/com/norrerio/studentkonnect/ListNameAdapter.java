/*
 * Lists names in a RecyclerView with exactly one highlighted row. The rows are backed by parallel
 * name and uid arrays and a mid list, all read at the same index. Binding the highlighted row
 * reports its uid, name and mid to the hosting Create_Buzz screen, so the context passed in must
 * be that activity. Clicking a row moves the highlight by refreshing the old and new positions,
 * which rebinds them and reports the new choice.
 */
package com.norrerio.studentkonnect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ListNameAdapter extends RecyclerView.Adapter<ListNameAdapter.MyViewHolder> {

    private Context mContext;
    private String[] name,  uid;

    private ArrayList<String> mid;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title,uid,mid;
        ImageView coverImageView;
        LinearLayout ll_main;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.titleTextView);
            uid = (TextView) view.findViewById(R.id.uid);
            mid = (TextView) view.findViewById(R.id.mid);
            coverImageView = (ImageView) view.findViewById(R.id.coverImageView);
            ll_main = (LinearLayout) view.findViewById(R.id.ll_main);

        }
    }


    public ListNameAdapter(Context mContext, String[] name, String[] uid,ArrayList<String> mid) {
        this.mContext = mContext;
        this.name = name;
        this.uid = uid;
        this.mid = mid;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycle_items, parent, false);

        return new MyViewHolder(itemView);
    }
    /**
     * Starts at 0, so the first row is highlighted and reported as soon as it is first bound.
     */
    private int selected_position = 0; // Position of the highlighted item

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Set current item position to selected item in adapter
        if (selected_position == position) {
            // Set your color for the selected item
            holder.itemView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.layout_btn));
            // The selected-row call on the next line runs on every bind of that row, including
            // rebinds while scrolling, not only once per click.
            holder.title.setTextColor(mContext.getResources().getColor(R.color.white));
            ((Create_Buzz)mContext).method(uid[position],name[position],mid.get(position));
        } else {
            // Set the default background for an unselected item
            holder.itemView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.layout_empty));
            holder.title.setTextColor(mContext.getResources().getColor(R.color.black)); 
        }
        holder.coverImageView.setVisibility(View.GONE);
        holder.title.setText(name[position]);
        holder.uid.setText(uid[position]);
        holder.mid.setText(mid.get(position).toString());
        holder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old row is refreshed before the index changes so it redraws unselected; the
                // second refresh redraws the clicked row as selected.
                notifyItemChanged(selected_position);
                selected_position = holder.getAdapterPosition();
                notifyItemChanged(selected_position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Item count follows name, so uid and mid need at least as many entries.
        return name.length;
    }

   
}
