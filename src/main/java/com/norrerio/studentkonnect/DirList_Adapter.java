/*
 * Binds directory entries to list rows and turns a tap on each row into an action that depends on
 * its state. Each getView call rereads the user's mobile, name and email from the "mobile"
 * preferences, and the downloaded directory ids from the "applist" preferences. It keeps these in
 * fields that the row listeners and isDownloaded read. A row shows a downloaded, request-to-join,
 * pending or download badge. Its tap shows a toast, opens AddMember_WebView, or starts
 * LoadAsyncTask behind a loading dialog. The call, message and email icons hand the admin's
 * contact details to other apps.
 */
package com.norrerio.studentkonnect;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class DirList_Adapter extends ArrayAdapter<DirectoryModel> {
    Activity activity;
    Context context;
    public Dialog dialog;
    ProgressDialog pro;
    String id;
    /**
     * Static, so the last tapped directory's id and approval value are shared by every adapter
     * instance.
     */
    static String  id_, approved;
    String Approve;
    private final ArrayList<DirectoryModel> itemsArrayList;
    private String UIDValues = "";
    /**
     * Ids read from preferences in getView; isDownloaded searches it and treats null as no
     * downloads.
     */
    private String[] List_uid_Array;
    SharedPreferences userInfoPrefrnces;
    String mobile,email,name;
    String[] mobileArray;

    /**
     * Preference key and file that hold the downloaded directory ids as one string separated by
     * "!~!".
     */
    private final String UID_VALUE = "uidval";
    private final String APP_LIST_SHAREDPREF = "applist";
    private SharedPreferences myPrefs;

    /**
     * The activity is kept both as context and as the launcher for permission requests; the list
     * is held by reference for binding and click handling.
     */
    public DirList_Adapter(Activity context, ArrayList<DirectoryModel> itemsArrayList) {
        super(context, R.layout.spinner_row, itemsArrayList);

        this.context = context;
        this.activity = context;
        this.itemsArrayList = itemsArrayList;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        View rowView = null;

        userInfoPrefrnces = context.getSharedPreferences("mobile", Context.MODE_PRIVATE);
        myPrefs = context.getSharedPreferences(APP_LIST_SHAREDPREF, Context.MODE_PRIVATE);
         // The intent value is overwritten by the stored one on the next line; a missing stored
         // value gives the text "null".
         mobile = ((Activity) context).getIntent().getStringExtra("mobile");
        mobile = userInfoPrefrnces.getString("mobile", "null");
        name = userInfoPrefrnces.getString("user_name","");
        email = userInfoPrefrnces.getString("user_email","");

        // Removes every "+91" in the number, e.g. "+911234567890" becomes "1234567890".
        mobile = mobile.replace("+91", "");
        try {

            // An empty stored string still goes through tokenizing; if anything here throws, the
            // trace is printed and List_uid_Array keeps its earlier value.
            UIDValues = myPrefs.getString(UID_VALUE, "");

            List_uid_Array = new StringTokenizer(UIDValues, "!~!").toArray();

            for (int j = 0; j < List_uid_Array.length; j++) {


            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        pro = new ProgressDialog(context);

        final ViewHolder holder;
        try {
            // A new row is inflated and its views are cached in a ViewHolder tag. A recycled row
            // reuses the tag, so every field below must be set again for each position.
            if (convertView == null) {
                View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.spinner_row,
                        null);

                holder = new ViewHolder();

                holder.label = (TextView) view.findViewById(R.id.name);
                holder.desc = (TextView) view.findViewById(R.id.desc);
                holder.count = (TextView) view.findViewById(R.id.count);
                holder.category = (TextView) view.findViewById(R.id.category);
                holder.sub = (TextView) view.findViewById(R.id.id);
                holder.approve = (TextView) view.findViewById(R.id.approve);
                holder.draweeView = (ImageView) view.findViewById(R.id.image);
                holder.img = (ImageView) view.findViewById(R.id.img);
                holder.call = (ImageView) view.findViewById(R.id.call);
                holder.msg = (ImageView) view.findViewById(R.id.msg);
                holder.email = (ImageView) view.findViewById(R.id.email);
                holder.relativeLayout = (LinearLayout) view.findViewById(R.id.main_layout);
                holder.expandable_text = view.findViewById(R.id.expandable_text);


                view.setTag(holder);
                rowView = view;
            } else {
                rowView = convertView;
                holder = (ViewHolder) rowView.getTag();
            }
            holder.label.setText(itemsArrayList.get(position).getName());
            holder.desc.setText(itemsArrayList.get(position).getDesc());
            holder.count.setText(itemsArrayList.get(position).getCount());
            // The type is kept on the holder so that the click listener, reattached below, reads
            // the current row's type.
            holder.type = itemsArrayList.get(position).getType();
            holder.expandable_text.setText(  Html.fromHtml("<b>Admin Detail:</b><br>"+itemsArrayList.get(position).getAdmin_name() ));
            // Turns phone numbers, emails and web addresses in the admin details into tappable
            // links.
            Linkify.addLinks(holder.expandable_text, Linkify.ALL);

            // Spaces in the image URL are encoded as %20; the loading GIF, itself loaded at half
            // size, shows until the image arrives.
            Glide.with(context).load(itemsArrayList.get(position).getImage().replace(" ", "%20"))
                    .thumbnail(Glide.with(context).load(R.drawable.loading_gif).thumbnail(0.5f))
                    .into(holder.draweeView);



            // Listeners capture position, so each tap reads the entry from this row's latest
            // getView call.
            holder.call.setOnClickListener(v -> {

                // Utility.requestCallPermission receives the admin number with surrounding spaces
                // trimmed.
                String phoneNumber = itemsArrayList.get(position).getAdmin_mobile().trim();
                Utility.requestCallPermission(activity, phoneNumber);
            });

            // phoneNum holds the admin's email here; it goes into EXTRA_EMAIL as the only
            // recipient, and the user picks the app from a chooser.
            holder.email.setOnClickListener(v -> {
                String phoneNum = itemsArrayList.get(position).getAdmin_email().trim();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setData(Uri.parse("mailto:"));
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{phoneNum});
                getContext().startActivity(Intent.createChooser(intent, "Choose an Email client :"));
            });

            holder.msg.setOnClickListener(v -> {
                String phoneNum = itemsArrayList.get(position).getAdmin_mobile().trim();
                // The smsto: URI opens a messaging app with the admin's number as recipient.
                String uri = "smsto:" + phoneNum;
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uri));
                intent.putExtra("compose_mode", true);
                    getContext().startActivity(intent);
            });




            holder.sub.setText(itemsArrayList.get(position).getId());
            holder.approve.setText(itemsArrayList.get(position).getApprove());
            // These fields take the last bound row's id and approval text; the tap handler reads
            // the entry directly instead.
            id = holder.sub.getText().toString();
            Approve = holder.approve.getText().toString();

            // Badge precedence is: already downloaded, then type "2" (join), then "3" (pending),
            // otherwise download. The downloaded check compares the id with each stored id.
            if (isDownloaded(itemsArrayList.get(position).getId())) {
                holder.category.setBackground(ContextCompat.getDrawable(context, R.drawable.layout_btn_pink));
                holder.category.setPadding(8, 4, 8, 3);
                holder.category.setText("Downloaded");

            } else if (holder.type.equals("2")) {
                holder.category.setBackground(ContextCompat.getDrawable(context, R.drawable.layout_btn_update));
                holder.category.setPadding(8, 4, 8, 3);
                holder.category.setText("Request to join");
            } else if (holder.type.equals("3")) {
                holder.category.setBackground(ContextCompat.getDrawable(context, R.drawable.layout_btn));
                holder.category.setPadding(8, 4, 8, 3);
                holder.category.setText("Request Pending");
            } else  {
                holder.category.setBackground(ContextCompat.getDrawable(context, R.drawable.layout_btn_purplr));
                holder.category.setPadding(8, 4, 8, 3);
                holder.category.setText("Download");
            }

            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Checks run in the order downloaded, pending ("3"), join ("2"), then
                    // download. Since type holds one value, the outcome matches the badge shown.
                    if (isDownloaded(itemsArrayList.get(position).getId())) {
                        Toast.makeText(getContext(), "Directory is already present.", Toast.LENGTH_SHORT).show();
                    } else if (holder.type.equals("3")) {
                        Toast.makeText(getContext(), "Request Pending For Approval", Toast.LENGTH_SHORT).show();
                    } else if(holder.type.equals("2")) {
                        // The static fields record the tapped entry before the join form opens
                        // with the directory id, approval value and user details.
                        id_ = itemsArrayList.get(position).getId();
                        approved = itemsArrayList.get(position).getApprove();
                        Intent intent = new Intent(getContext(), AddMember_WebView.class);
                        intent.putExtra("dir_id", id_);
                        intent.putExtra("approve", approved);
                        intent.putExtra("mobile", mobile);
                        intent.putExtra("name", name);
                        intent.putExtra("email", email);
                        getContext().startActivity(intent);
                    }else{
                        // The dialog cannot be cancelled by the user and shows loading_dialog2 on
                        // a transparent window; it is passed to LoadAsyncTask together with the
                        // activity taken from the tapped view.
                        dialog = new Dialog(getContext());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.loading_dialog2);
                        dialog.setCancelable(false);
                        Window window = dialog.getWindow();
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        WindowManager.LayoutParams wlp = window.getAttributes();
                        window.setAttributes(wlp);
                        dialog.show();
                        LoadAsyncTask loadAsyncTask = new LoadAsyncTask((Activity) v.getContext(), dialog, false,null,null);
                        // Task arguments are the directory id followed by the mobile number with
                        // "+91" removed.
                        String[] arr = {itemsArrayList.get(position).getId(),  mobile};
                        id_ = itemsArrayList.get(position).getId();
                        approved= itemsArrayList.get(position).getApprove();

                        loadAsyncTask.execute(arr);

                    }
                }
            });

        } catch (Exception e) {
            // Any failure while binding is printed and the row built so far is returned; a failure
            // before a row view is chosen returns null.
            e.printStackTrace();
        }
        return rowView;
    }


    public static class ViewHolder {
        TextView sub, label, desc, category, approve, count;
        String type;
        public TextView tv_Notification_description;
        public TextView tv_Notification_title;
        TextView expandable_text;
        ImageView img, draweeView, call , email , msg;
        LinearLayout relativeLayout;
    }

    /**
     * Linear search with equals; a null array means nothing is downloaded, and a null id never
     * matches.
     */
    private boolean isDownloaded(String dirId) {
        if (List_uid_Array == null) return false;
        for (String uid : List_uid_Array) {
            if (uid.equals(dirId)) return true;
        }
        return false;
    }

    @Override
    public long getItemId( int position ) {
        return position;
    }

}
