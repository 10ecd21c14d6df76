/*
 * Shows each organisation type as a card with its name and image resource, and keeps one card
 * highlighted. A tap redraws the previously highlighted card, moves selected_position to the
 * tapped card and redraws that card too. It then passes the type's name to the AdapterInterface
 * callback. onBindViewHolder picks the background from selected_position, so the highlight follows
 * it on every rebind.
 */
package com.norrerio.studentkonnect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The organisation types of the create-directory wizard as cards. The tapped card is highlighted
 * and its name is handed to the wizard step.
 */
public class OrganisationAdapter extends RecyclerView.Adapter<OrganisationAdapter.MyViewHolder> {

    public interface AdapterInterface {
        void getName(String name);
    }

    Context context;
    ArrayList<OrganisationTypeModel> list;
    AdapterInterface adapterInterface;
    /**
     * -1 means no card is highlighted yet.
     */
    private int selected_position = -1;

    public OrganisationAdapter(Context context, int itemHeight, ArrayList<OrganisationTypeModel> list, AdapterInterface adapterInterface) {
        this.context = context;
        this.list = list;
        this.adapterInterface = adapterInterface;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.organisation_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.name.setText(list.get(position).getName());
        holder.image.setImageResource(list.get(position).image);
        holder.itemView.setBackgroundResource(position == selected_position ? R.drawable.layout_cat : R.drawable.layout_empty);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Redraws the old card first so it loses its highlight once selected_position
                // moves.
                notifyItemChanged(selected_position);
                // Reads the holder's current position at tap time, because the position bound
                // earlier may be stale after changes.
                selected_position = holder.getAdapterPosition();
                notifyItemChanged(selected_position);
                // Called on every tap, including a repeat tap on the card already chosen.
                adapterInterface.getName(list.get(selected_position).getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.org_name);
            image = itemView.findViewById(R.id.org_image);
        }
    }
}
