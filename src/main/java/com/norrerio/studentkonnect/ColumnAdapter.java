/*
 * A RecyclerView adapter for a checkbox list of OrganisationTypeModel items. Checking or
 * unchecking a box sets that model's selected flag and adds or removes its name in a running list.
 * The list's toString text, such as "[A, B]", is then sent to the DataChangeListener. Holders are
 * marked not recyclable, so each row keeps its own views and listener.
 */
package com.norrerio.studentkonnect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ColumnAdapter extends RecyclerView.Adapter<ColumnAdapter.MyViewHolder> {
    Context mcontext;
    ArrayList<OrganisationTypeModel> list;
    ArrayList<String> selectchkboxlist;
    /**
     * Gains "," plus the name on every check, so checking A then B gives ",A,B"; unchecking does
     * not remove names from it.
     */
    String columns = "";
    DataChangeListener changeListener;
    private int selected_position = -1;

    public interface DataChangeListener {
        void onDataSetChanged(String data);
    }

    public ColumnAdapter(Context mcontext, int recyclerViewItemHeight, ArrayList<OrganisationTypeModel> list, DataChangeListener changeListener) {
        this.mcontext = mcontext;
        this.list = list;
        this.changeListener = changeListener;
        // Starts empty, so models that are already selected appear in the reported text only after
        // they are checked again.
        this.selectchkboxlist = new ArrayList<String>();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public CheckBox mCheckBox;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.name);
            mCheckBox = (CheckBox) view.findViewById(R.id.checkbox);
            // Rows are never reused for other positions, so the position each listener captures
            // stays tied to its own row.
            setIsRecyclable(false);
        }
    }

    @Override
    public ColumnAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.column_row, parent, false);

        return new ColumnAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ColumnAdapter.MyViewHolder holder, int position) {

        holder.title.setText(list.get(position).getName());

        // Detach the listener so restoring the checked state does not trigger it
        holder.mCheckBox.setOnCheckedChangeListener(null);

        // Runs while no listener is attached, so setting the saved state sends no change to the
        // listener.
        holder.mCheckBox.setChecked(list.get(position).getSelected());

        holder.mCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(
                            CompoundButton buttonView, boolean isChecked) {

                        // Example: check A reports "[A]", check B reports "[A, B]", then uncheck A
                        // reports "[B]"; remove drops only the first matching name.
                        if (isChecked) {
                            list.get(position).setSelected(isChecked);
                            selectchkboxlist.add(list.get(position).name);
                            columns = columns + ","+ list.get(position).name;
                            changeListener.onDataSetChanged(selectchkboxlist.toString());
                        } else {
                            selectchkboxlist.remove(list.get(position).name);
                            changeListener.onDataSetChanged(selectchkboxlist.toString());
                            list.get(position).setSelected(false);
                        }

                    }
                });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


}
