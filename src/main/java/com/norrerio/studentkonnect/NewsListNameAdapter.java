/*
 * Shows parallel arrays of names and uids as a single-choice list. The selected row has a
 * highlighted background and white text, and every other row is plain with black text. The
 * selected row reports its uid and name to the hosting AddNews activity both when it is bound and
 * when a row is clicked, so the context passed in must be an AddNews. Selection starts at index 0,
 * so the first row is reported as soon as it is first bound.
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

/*
Adapter for News......................................................
 */
@SuppressWarnings("ALL")
public class NewsListNameAdapter extends RecyclerView.Adapter<NewsListNameAdapter.MyViewHolder> {

    private String[] name;
    private String[] uid;
    private Context mContext;
    private final String Subadmin_LIST_SHAREDPREF = "subadminlist";
    private final String SubAdmin = "subadmin";
    /**
     * Index of the highlighted row, starting at the first row.
     */
    private int selected_position = 0;


    /**
     * names and uids are matched by index. uids must be at least as long as names, because the
     * count comes from names.
     */
    public NewsListNameAdapter(Context context, String[] names, String[] uids) {
        mContext = context;
        this.name = names;
        this.uid = uids;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView uid;
        ImageView coverImageView;
        LinearLayout ll_main;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.titleTextView);
            uid = (TextView) view.findViewById(R.id.uid);
            coverImageView = (ImageView) view.findViewById(R.id.coverImageView);
            ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_items, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Binding the selected row calls method again, for example when it scrolls back into view
        // or after notifyItemChanged.
        if (selected_position == position) {
            holder.itemView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.layout_btn));
            holder.title.setTextColor(mContext.getResources().getColor(R.color.white));
            //--- Calling the method in AddNews activity ------ //
            ((AddNews) mContext).method(uid[position], name[position]);
        } else {
            holder.itemView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.layout_empty));
            holder.title.setTextColor(mContext.getResources().getColor(R.color.black));

        }

        // The cover image is hidden on every row.
        holder.coverImageView.setVisibility(View.GONE);
        holder.title.setText(name[position]);
        holder.uid.setText(uid[position]);

        holder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking row 2 while row 0 is selected rebinds row 0 as plain, sets the
                // selection to 2 and rebinds row 2 as highlighted. That rebind calls method, and
                // then the click calls it again.
                notifyItemChanged(selected_position);
                // getAdapterPosition gives the holder's current index, which can differ from the
                // position captured when the row was bound.
                selected_position = holder.getAdapterPosition();
                notifyItemChanged(selected_position);
                ((AddNews) mContext).method(uid[position], name[position]);
            }
        });

    }


    @Override
    public int getItemCount() {
        // The row count comes only from the names array.
        return name.length;
    }
}
