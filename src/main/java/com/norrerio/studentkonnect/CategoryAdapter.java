/*
 * A RecyclerView adapter for a category list in which one row at a time is selected, starting with
 * row 0. The selected row gets a highlight background and white text, and each time it is bound
 * its name goes to AddEvent.method, so the context must be an AddEvent. A click redraws the old
 * and new selected rows, which moves the highlight and sends the new row's name.
 */
package com.norrerio.studentkonnect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

    Context context;
    ArrayList personNames;
    /**
     * Starting at 0 means the first row is highlighted and reported on the first layout pass.
     */
    private int selected_position = 0;

    public CategoryAdapter(Context context, ArrayList personNames){
        this.context = context;
        this.personNames = personNames;
    }

    @Override
    public CategoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cat_row, viewGroup, false);
        return new CategoryAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryAdapter.MyViewHolder holder, final int position) {
        // The callback runs on every bind of the selected row, so scrolling it back into view
        // reports the same name again.
        if(selected_position == position){
            holder.itemView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_cat));
            holder.name.setTextColor(context.getResources().getColor(R.color.white));
            ((AddEvent)context).method(personNames.get(position).toString());
        }else{
            holder.itemView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_empty));
            holder.name.setTextColor(context.getResources().getColor(R.color.black));
        }
        holder.name.setText(personNames.get(position).toString());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The old row is redrawn first so it loses the highlight, then the new one gains
                // it.
                notifyItemChanged(selected_position);
                // The holder's current adapter position is read at click time because the bound
                // position captured here can be out of date.
                selected_position = holder.getAdapterPosition();
                notifyItemChanged(selected_position);
            }
        });
        }

    @Override
    public int getItemCount() {
        return personNames.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        // init the item view's
        public MyViewHolder(View itemView) {
            super(itemView);
            // get the reference of item view's
            name = (TextView) itemView.findViewById(R.id.titleTextView);
        }
    }

    public interface IProcessFilter{
        void onProcessFilter(String selectedPosition);
    }
}
