package com.norrerio.studentkonnect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Horizontal strip of the columns a directory can be grouped by. The chosen chip is highlighted; a
 * tap is handled by the screen's RecyclerItemClickListener, which reads the chip's text.
 */
public class GroupByOption extends RecyclerView.Adapter<GroupByOption.MyViewHolder> {

    Context context;
    ArrayList<String> names;
    private int selected_position = -1;

    public GroupByOption(Context context, ArrayList<String> names) {
        this.context = context;
        this.names = names;
    }

    /** Highlights the chip at position; any earlier choice loses its highlight. */
    public void toggleSelection(int position) {
        int old = selected_position;
        selected_position = position;
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cat_row, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.name.setText(names.get(position));
        boolean selected = position == selected_position;
        holder.itemView.setBackgroundResource(selected ? R.drawable.layout_cat : R.drawable.layout_empty);
        holder.name.setTextColor(context.getResources().getColor(selected ? R.color.white : R.color.black));
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public MyViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.titleTextView);
        }
    }
}
