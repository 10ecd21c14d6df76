/*
 * Binds a list of category labels to rows that act as a single choice. selected_position marks the
 * highlighted row, and a click moves it. The host learns the current choice through the callback,
 * which fires when the selected row is bound, not directly in the click handler.
 */
package com.norrerio.studentkonnect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class BuzzCategoryAdapter extends RecyclerView.Adapter<BuzzCategoryAdapter.MyViewHolder> {
    Context context;
    /**
     * Starts at 0, so the first label is highlighted and reported the first time it is bound.
     */
    private int selected_position = 0;
    /**
     * The list has no element type; each label is produced with toString.
     */
    ArrayList personNames;
    private IProcessFilter mCallback;

    public interface IProcessFilter {
        void onProcessFilter(String filter);
    }
    public BuzzCategoryAdapter(Context context, ArrayList personNames, IProcessFilter callback) {
        this.context = context;
        this.personNames = personNames;
        this.mCallback = callback;
    }

    @Override
    public BuzzCategoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem= LayoutInflater.from(parent.getContext()).inflate(R.layout.cat_row, parent, false);
        return new MyViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(BuzzCategoryAdapter.MyViewHolder holder, int position) {
        if (selected_position == position) {
            holder.itemView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_cat));
            holder.name.setTextColor(context.getResources().getColor(R.color.white));
            holder.name.setPadding(10,5,10,5);
            // Fires on every bind of the selected row, including rebinds after scrolling, so the
            // host can receive the same label more than once.
            mCallback.onProcessFilter(personNames.get(position).toString());
        } else {
            holder.itemView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_empty));
            holder.name.setTextColor(context.getResources().getColor(R.color.black));
            holder.name.setPadding(10,5,10,5);
        }
        holder.name.setText( personNames.get(position).toString());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old row is refreshed first so it redraws as unselected, then the new one so
                // its bind highlights it and reports it. Example: tapping row 3 while row 0 is
                // selected rebinds rows 0 and 3, and the callback gets label 3.
                notifyItemChanged(selected_position);
                // The holder's current adapter position is read at click time because a recycled
                // holder may now show a different row from the one it was bound to.
                selected_position = holder.getAdapterPosition();
                notifyItemChanged(selected_position);
            }
        });


    }

    @Override
    public int getItemCount() {
        // With an empty list no rows are bound, so the callback never fires.
        return personNames.size();
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        public MyViewHolder(View itemView) {
            super(itemView);
             // The label view is looked up once per holder and reused on each bind.
             name = (TextView) itemView.findViewById(R.id.titleTextView);

        }
    }
}
