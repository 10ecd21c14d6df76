/*
 * Shows a list of posts with a title, a description, a directory, a time, a category, like and
 * comment counts, up to five pictures and the publisher's details, and lets the user act on each
 * post. getView inflates a row, copies the item at that position into a ViewHolder, and attaches
 * click handlers that call the publisher, like or unlike, open comment, like-detail, share and
 * picture-viewer screens. A like updates the model and redraws the list at once, then sends the
 * change to the server on a new thread. A long press can start the preparedata task, which posts a
 * delete request; on a success reply deleterow removes the row at the position saved in the shared
 * POSiTION field. A nested ImageListAdapter gives the same picture array to a GridView.
 */
package com.norrerio.studentkonnect;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropTransformation;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * ArrayAdapter over NotificationModel items that builds a new row view on every getView call and
 * carries the network calls for likes and deletes.
 */
@SuppressWarnings("resource")
public class AlertListAdapter extends ArrayAdapter<NotificationModel> {
    /**
     * The same list instance handed to the super constructor. getCount reads its size directly,
     * and like toggles and removeAt change it in place, so edits show after notifyDataSetChanged.
     */
    private final ArrayList<NotificationModel> itemsArrayList;
    private Activity activity;
    /**
     * mobile is compared with a post's publisher number to decide ownership and is sent with
     * delete requests; uid is sent as dir_id on delete; admin equal to "Y", or any non-null
     * sub_mob, also allows deletion.
     */
    private String mobile,uid,admin,sub_mob,type;
    /**
     * Holds 100, the same number the comment listeners pass as a literal to
     * startActivityForResult, so the hosting activity's result handler can match that value.
     */
    private final int REQUEST_CODE=100;
    String result;
    /**
     * Replaced by a new dialog on every getView call, so preparedata shows and cancels whichever
     * dialog the latest row binding created.
     */
    ProgressDialog progressDialog;
    SharedPreferences namePref;
    ImageView iv;
    /**
     * Keeps the expanded or collapsed state per list position for ExpandableTextView, so a rebound
     * row keeps its description state.
     */
    private final SparseBooleanArray mCollapsedStatus;
    /**
     * Written by preparedata.doInBackground and read later by deleterow. One field serves the
     * whole adapter, so it holds the position of the most recently started delete.
     */
    String POSiTION = null;
    /**
     * Read once from preferences; sent as the mobile field of like and unlike requests, apart from
     * the mobile constructor argument used for ownership and delete.
     */
    private String like_mobile;


    //constructor,call on creation
    public AlertListAdapter(Activity context, ArrayList<NotificationModel> itemsArrayList,String mobile,String uid,String admin,String sub_mob,String type) {

        // The layout id given to super matches the one getView inflates.
        super(context, R.layout.alert_list_adapter, itemsArrayList);
        this.activity = context;
        this.itemsArrayList = itemsArrayList;
        this.mobile=mobile;
        this.uid=uid;
        this.admin=admin;
        this.sub_mob=sub_mob;
        this.type=type;
        // Mode 0 is Context.MODE_PRIVATE; the file and key are both named "mobile", and a missing
        // key yields the literal string "null".
        namePref = context.getSharedPreferences("mobile", 0);
        like_mobile=namePref.getString("mobile","null");
        // Starts empty; ExpandableTextView fills it as rows are expanded or collapsed.
        mCollapsedStatus = new SparseBooleanArray();
    }
    @Override
    public int getCount() {
        // Counts the backing list directly, so a removal followed by notifyDataSetChanged shrinks
        // the list.
        return itemsArrayList.size();
    }
    /**
     * An out-of-range position throws IndexOutOfBoundsException; the only caller, deleterow,
     * catches it and shows its error toast.
     */
    public void removeAt(int position) {
        itemsArrayList.remove(position);
        notifyDataSetChanged();
    }


    /**
     * Builds and binds one row. Listeners capture the final position and holder, so each handler
     * acts on the item and views bound for its own row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup listItem) {
        // The message fits the delete flow, which is the only place that shows this dialog.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Deleting..");
        progressDialog.setCanceledOnTouchOutside(false);


    // Wraps all binding. Any exception, such as a non-numeric like count or a null field, is
    // printed and the row is returned bound only up to the failing step.
    try{
            // a fresh row is always inflated; recycled views are not reused
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the row root's layout_ attributes are not
            // resolved against the list.
            convertView = inflater.inflate(R.layout.alert_list_adapter, null);

            final ViewHolder holder = new ViewHolder();

            holder.tv_Notification_title= (TextView) convertView.findViewById(R.id.notification_title);
            holder.tv_Publish_By =(TextView) convertView.findViewById(R.id.user_name);
            holder.tv_Notification_description = (TextView) convertView.findViewById(R.id.notification_description);
            holder.tv_Notification_directory= (TextView) convertView.findViewById(R.id.notification_directory);
            holder.tv_Notification_time= (TextView) convertView.findViewById(R.id.notification_time);
            holder.im_Notification_image = (ImageView) convertView.findViewById(R.id.news_pic1);
            holder.img2= (ImageView) convertView.findViewById(R.id.news_pic2);
            holder.img3 = (ImageView) convertView.findViewById(R.id.news_pic3);
            holder.img4 = (ImageView) convertView.findViewById(R.id.news_pic4);
            holder.img5 = (ImageView) convertView.findViewById(R.id.news_pic5);
            holder.im_user_img = (ImageView) convertView.findViewById(R.id.user_img);
            holder.tv_Publish_Add= (TextView) convertView.findViewById(R.id.user_address);
            holder.publish_mobile= (TextView) convertView.findViewById(R.id.user_mobile);
            holder.delete=(ImageView)convertView.findViewById(R.id.delete);
            holder.rlt_main=(LinearLayout) convertView.findViewById(R.id.rlt_main);
            holder.saleimage=(ImageView)convertView.findViewById(R.id.saleimage);
            holder.gridView = (GridView) convertView.findViewById(R.id.gridview);
            holder.img_like=(ImageView)convertView.findViewById(R.id.img_like);
            holder.img_comm=(ImageView)convertView.findViewById(R.id.img_comm);
            holder.like=(TextView)convertView.findViewById(R.id.like);
            holder.comment=(TextView)convertView.findViewById(R.id.comment);
            holder.like_count=(TextView)convertView.findViewById(R.id.like_count);
            holder.comm_count=(TextView)convertView.findViewById(R.id.comm_count);
            holder.type = (TextView) convertView.findViewById(R.id.type);
            holder.expTv1 =  convertView.findViewById(R.id.expand_text_view);
            holder.expandable_text =  convertView.findViewById(R.id.expandable_text);
            holder.share=(ImageView)convertView.findViewById(R.id.share);
            holder.like_img=(ImageView)convertView.findViewById(R.id.like_img);
            holder.image_count=(TextView)convertView.findViewById(R.id.image_count);
            holder.dot1=(TextView)convertView.findViewById(R.id.dot1);
            holder.frame=(FrameLayout)convertView.findViewById(R.id.frame);
            convertView.setTag(holder);

                // The title is parsed as HTML, so markup in the model text renders as styled text.
                holder.tv_Notification_title.setText(Html.fromHtml(itemsArrayList.get(position).getTitle()));
                // buzz_uid becomes dir_id in like, comment and like-detail requests, and noti_id
                // is the post id sent with likes.
                holder.buzz_uid=itemsArrayList.get(position).getUid();
                holder.noti_id=itemsArrayList.get(position).getNid();
                holder.tv_Notification_directory.setText(itemsArrayList.get(position).getDirectory());
                holder.tv_Notification_time.setText(itemsArrayList.get(position).getTime());
                holder.total_like=itemsArrayList.get(position).getTotal_like();
                // Throws NumberFormatException for non-numeric counts, which drops into the outer
                // catch and leaves the rest of the row unbound.
                holder.like_int=Integer.parseInt(holder.total_like);
                holder.user_like=itemsArrayList.get(position).getUser_like();

                // The count "0" hides both the number and the like icon; any other string is shown
                // as given.
                if(holder.total_like.equals("0")){
                    holder.like_count.setText("");
                    holder.like_img.setVisibility(View.GONE);
                } else {
                    holder.like_count.setText(holder.total_like);
                    holder.like_img.setVisibility(View.VISIBLE);
                }

                holder.total_comm=itemsArrayList.get(position).getTotal_comm();
                String c = itemsArrayList.get(position).getCategory();
                // An empty category is shown as "General"; a null category would throw and drop
                // into the outer catch.
                if(c.equals("")){c = "General";}
                holder.type.setText(c);
                // Padding values are raw pixels, not dp.
                holder.type.setPadding(8, 2, 8, 3);
                // "0" shows nothing, "1" shows "1 Comment", and for example "5" shows "5
                // Comments".
                if(holder.total_comm.equals("0")){
                    holder.comm_count.setText("");
                }else if(holder.total_comm.equals("1")){
                    holder.comm_count.setText(String.format("%s Comment", holder.total_comm));
                }else{
                    holder.comm_count.setText(String.format("%s Comments", holder.total_comm));
                }

                // Only "Yes" and "No" are handled; any other value leaves the layout's default
                // icon and colour.
                if(holder.user_like.equals("Yes")){
                    holder.img_like.setImageResource(R.drawable.like_presed);
                    holder.img_like.setColorFilter(ContextCompat.getColor(getContext(), R.color.green_like));
                    holder.like.setTextColor(getContext().getResources().getColor(R.color.green_like));
                }else if(holder.user_like.equals("No")){
                    holder.img_like.setImageResource(R.drawable.like);
                    holder.like.setTextColor(getContext().getResources().getColor(R.color.black));
                }


                holder.tv_Publish_By.setText(itemsArrayList.get(position).getPublish_by());
                holder.image1=itemsArrayList.get(position).getImg1();
                holder.image2=itemsArrayList.get(position).getImg2();
                holder.image3=itemsArrayList.get(position).getImg3();
                holder.image4=itemsArrayList.get(position).getImg4();
                holder.image5=itemsArrayList.get(position).getImg5();

                // The first URL has spaces encoded and "_thumb" removed to load the full picture;
                // for example "a b_thumb.jpg" becomes "a%20b.jpg". The Glide branches further down
                // also load into this same view.
                if(!holder.image1.equals("")){
                    holder.image1=holder.image1.replace(" ", "%20");
                    holder.image1=holder.image1.replace("_thumb","");
                    holder.im_Notification_image.setVisibility(View.VISIBLE);

                    Picasso.get()
                            .load(holder.image1)
                            .placeholder(R.drawable.loading45)
                            .resize(1200, 950)
                            .centerCrop(Gravity.TOP)
                            .into(holder.im_Notification_image);
                }else{
                    // With no first picture, every picture widget is hidden, whatever the later
                    // URLs hold.
                    holder.im_Notification_image.setVisibility(View.GONE);
                    holder.img2.setVisibility(View.GONE);
                    holder.img3.setVisibility(View.GONE);
                    holder.image_count.setVisibility(View.GONE);
                    holder.frame.setVisibility(View.GONE);
                }

                // The later URLs only lose "_thumb"; spaces in them are not encoded the way the
                // first URL's are.
                if(!holder.image2.equals("")){
                    holder.image2=holder.image2.replace("_thumb","");
                }
                if(!holder.image3.equals("")){
                    holder.image3=holder.image3.replace("_thumb","");
                }
                if(!holder.image4.equals("")){
                    holder.image4=holder.image4.replace("_thumb","");
                }
                if(!holder.image5.equals("")){
                    holder.image5=holder.image5.replace("_thumb","");
                }

                // These checks pick the longest run of non-empty URLs starting at the first. Their
                // conditions do not overlap, so at most one sets not_img; for example pictures 1
                // to 3 set and 4 empty give a three-element array.
                if(!holder.image1.equals("") && !holder.image2.equals("") && !holder.image3.equals("") && !holder.image4.equals("") && !holder.image5.equals("")){
                    holder.not_img=new String[]{holder.image1,holder.image2,holder.image3,holder.image4,holder.image5};
                }
                if(!holder.image1.equals("") && !holder.image2.equals("") && !holder.image3.equals("") && !holder.image4.equals("") && holder.image5.equals("")){
                    holder.not_img=new String[]{holder.image1,holder.image2,holder.image3,holder.image4};
                }
                if(!holder.image1.equals("") && !holder.image2.equals("") && !holder.image3.equals("") && holder.image4.equals("")){
                    holder.not_img=new String[]{holder.image1,holder.image2,holder.image3};
                }
                if(!holder.image1.equals("") && !holder.image2.equals("") && holder.image3.equals("")){
                    holder.not_img=new String[]{holder.image1,holder.image2};
                }

                // The grid stays visible only when the first picture is set and the second is
                // empty; every other case hides it. If the first URL is empty, not_img stays null.
                if(!holder.image1.equals("") && holder.image2.equals("")){
                    holder.not_img=new String[]{holder.image1};
                }else{
                    holder.gridView.setVisibility(View.GONE);
                }

                // For exactly three pictures the overlay count is cleared and hidden; otherwise it
                // reads "+" and the number above three, for example five pictures give "+2". The
                // Glide branches below hide it again when there are fewer than four.
                if(holder.not_img!=null) {
                    if(holder.not_img.length==3){
                    holder.image_count.setText("");
                    holder.image_count.setVisibility(View.GONE);
                    holder.image_count.setBackgroundColor(getContext().getResources().getColor(R.color.tab_transparent_light));
                    }else{
                        holder.image_count.setText(String.format("+%s", String.valueOf(holder.not_img.length - 3)));
                    }
                }

                // A null array gives an empty grid, because ImageListAdapter.getCount returns 0
                // for null.
                ImageListAdapter adapter = new ImageListAdapter(activity, R.layout.imageitem, holder.not_img);
                holder.gridView.setAdapter(adapter);

                // Passing mCollapsedStatus and position lets the view restore this row's expanded
                // state.
                holder.expTv1.setText(Html.fromHtml(itemsArrayList.get(position).getDescription()),mCollapsedStatus,position);
                // Lets links in the HTML description be tapped in the inner text view.
                holder.expandable_text.setMovementMethod(LinkMovementMethod.getInstance());

                holder.url=itemsArrayList.get(position).getUrl();
                holder.publish_mobile.setText(String.format("M: %s", itemsArrayList.get(position).getPmobile()));

                holder.publish_mobile.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Asks for CALL_PHONE through Dexter before dialling the publisher's
                        // number.
                        Dexter.withActivity(activity)
                                .withPermission(Manifest.permission.CALL_PHONE)
                                .withListener(new PermissionListener() {
                                    @Override
                                    public void onPermissionGranted(PermissionGrantedResponse response) {
                                        // ACTION_CALL dials at once, with no dialer confirmation,
                                        // which is why the permission is needed.
                                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                                        callIntent.setData(Uri.parse("tel:" + itemsArrayList.get(position).getPmobile()));
                                        getContext().startActivity(callIntent);
                                    }

                                    @Override
                                    public void onPermissionDenied(PermissionDeniedResponse response) {
                                        // On a plain denial nothing happens; on a permanent denial
                                        // the user is sent to a settings dialog, since the system
                                        // will not prompt again.
                                        if (response.isPermanentlyDenied()) {
                                            Utility.showSettingsDialog(activity);
                                        }
                                    }

                                    @Override
                                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                        // Continues the request without showing any rationale of
                                        // its own.
                                        token.continuePermissionRequest();
                                    }
                                })
                                .check();
                    }
                });

                // Optimistic like toggle: the model flag and count change and the list redraws
                // before the server is told. For example a count of "4" becomes "3" on unlike. The
                // request outcome is not checked, so the local change stays even if the post
                // fails.
                holder.like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first test reads the model, but the else branch tests the holder's
                        // copy of user_like taken at bind time.
                        if (itemsArrayList.get(position).getUser_like().equals("Yes")) {
                            itemsArrayList.get(position).setUser_like("No");
                            itemsArrayList.get(position).setTotal_like(String.valueOf(Integer.parseInt(itemsArrayList.get(position).getTotal_like()) - 1));
                            // Redrawing rebuilds rows from the model, so the list shows the new
                            // count and icon; the icon changes below act on this holder's views.
                            notifyDataSetChanged();
                            holder.img_like.setImageResource(R.drawable.like);
                            holder.like.setTextColor(getContext().getResources().getColor(R.color.black));
                            // The HTTP call runs on a new thread because Android throws
                            // NetworkOnMainThreadException for network use on the main thread.
                            new Thread(new Runnable() {
                                public void run() {
                                    makePostRequestUnLike(holder.buzz_uid, holder.noti_id);
                                }
                            }).start();
                        } else if (holder.user_like.equals("No")) {
                            itemsArrayList.get(position).setUser_like("Yes");
                            itemsArrayList.get(position).setTotal_like(String.valueOf(Integer.parseInt(itemsArrayList.get(position).getTotal_like()) + 1));
                            notifyDataSetChanged();
                            holder.img_like.setImageResource(R.drawable.like_presed);
                            holder.like.setTextColor(getContext().getResources().getColor(R.color.green1));
                            new Thread(new Runnable() {
                                public void run() {
                                    makePostRequestLike(holder.buzz_uid, holder.noti_id);
                                }
                            }).start();
                        }

                    }
                });

                holder.comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the comment screen with the post text, id, directory and current
                        // comment count. The position is sent as a string so a result can refer
                        // back to this row.
                        Intent i = new Intent(activity, BuzzComment.class);
                        i.putExtra("desc", itemsArrayList.get(position).getDescription());
                        i.putExtra("nid", itemsArrayList.get(position).getNid());
                        i.putExtra("mobile", mobile);
                        i.putExtra("dir_name", itemsArrayList.get(position).getDirectory());
                        i.putExtra("dir_id", holder.buzz_uid);
                        i.putExtra("position", String.valueOf(position));
                        i.putExtra("count", itemsArrayList.get(position).getTotal_comm());
                        ((Activity) getContext()).startActivityForResult(i, 100);
                    }
                });
                // Tapping the comment count opens the same screen with the same extras as the
                // comment button.
                holder.comm_count.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(activity, BuzzComment.class);
                        i.putExtra("desc", itemsArrayList.get(position).getDescription());
                        i.putExtra("nid", itemsArrayList.get(position).getNid());
                        i.putExtra("mobile", mobile);
                        i.putExtra("dir_name", itemsArrayList.get(position).getDirectory());
                        i.putExtra("dir_id", holder.buzz_uid);
                        i.putExtra("position", String.valueOf(position));
                        i.putExtra("count", itemsArrayList.get(position).getTotal_comm());
                        ((Activity) getContext()).startActivityForResult(i, 100);
                    }
                });

                // Both the like count and the like icon open the list of users who liked this
                // post.
                holder.like_count.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getContext(), LikeBuzzDetail.class);
                        i.putExtra("nid", itemsArrayList.get(position).getNid());
                        i.putExtra("mobile", mobile);
                        i.putExtra("dir_name", itemsArrayList.get(position).getDirectory());
                        i.putExtra("dir_id", holder.buzz_uid);
                        getContext().startActivity(i);
                    }
                });
                holder.like_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getContext(), LikeBuzzDetail.class);
                        i.putExtra("nid", itemsArrayList.get(position).getNid());
                        i.putExtra("mobile", mobile);
                        i.putExtra("dir_name", itemsArrayList.get(position).getDirectory());
                        i.putExtra("dir_id", holder.buzz_uid);
                        getContext().startActivity(i);
                    }
                });
                holder.share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Builds a plain-text share with a subject, the rendered title, the raw
                        // description (not passed through Html.fromHtml), the publisher and a link
                        // made of the post url plus "?id=" and the post id, for example url "u"
                        // and id "7" end with "u?id=7".
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Be-Konnected : Buzz - " + holder.tv_Notification_title.getText().toString());
                        String msg="Buzz Details: "+holder.tv_Notification_title.getText().toString()+"\n"+"\n";
                        msg=msg+itemsArrayList.get(position).getDescription()+"\n"+"\n";
                        msg=msg+"Publish By: "+itemsArrayList.get(position).getPublish_by()+"\n"+"\n";
                        sendIntent.putExtra(Intent.EXTRA_TEXT, msg+holder.url+"?id="+itemsArrayList.get(position).getNid());
                        sendIntent.setType("text/plain");

                        // The chooser lets the user pick any app that handles text/plain.
                        getContext().startActivity(Intent.createChooser(sendIntent, "Share via"));

                    }
                });

                // Each picture view opens the viewer on the full not_img array at its own index: 0
                // for the main picture, 1 for the second and 2 for the third.
                holder.img3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), ImageShow_Buzz.class);
                        intent.putExtra("img", holder.not_img);
                        intent.putExtra("pos",2);
                        getContext().startActivity(intent);
                    }
                });

                holder.img2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), ImageShow_Buzz.class);
                        intent.putExtra("img", holder.not_img);
                        intent.putExtra("pos",1);
                        getContext().startActivity(intent);
                    }
                });


                holder.im_Notification_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                          Intent intent = new Intent(getContext(), ImageShow_Buzz.class);
                         intent.putExtra("img", holder.not_img);
                         intent.putExtra("pos",0);
                        getContext().startActivity(intent);

                    }
                });
                holder.id = itemsArrayList.get(position).getNid();
                holder.category=itemsArrayList.get(position).getCategory();

                // Chooses the layout from the first four URLs. With four or more pictures the main
                // picture is cropped to 1200 by 950 from the top, the two side pictures load, and
                // the "+n" overlay shows.
                if(!(holder.image1.equals("")) && !(holder.image2.equals("")) && !(holder.image3.equals("")) && !(holder.image4.equals(""))){
                    Glide.with(activity)
                            .load(holder.image1)
                            .thumbnail(Glide.with(activity).load(R.drawable.loading_gif).thumbnail(0.5f))
                            .apply(RequestOptions.bitmapTransform(new CropTransformation(1200, 950, CropTransformation.CropType.TOP)))
                            .into(holder.im_Notification_image);
                    Glide.with(activity)
                            .load(holder.image2)
                            .thumbnail(Glide.with(activity).load(R.drawable.loading_gif).thumbnail(0.5f))
                            .into(holder.img2);
                    Glide.with(activity)
                            .load(holder.image3)
                            .thumbnail(Glide.with(activity).load(R.drawable.loading_gif).thumbnail(0.5f))
                            .into(holder.img3);
                    holder.img2.setVisibility(View.VISIBLE);
                    holder.img3.setVisibility(View.VISIBLE);
                    holder.image_count.setVisibility(View.VISIBLE);
                    holder.frame.setVisibility(View.VISIBLE);
                }else if(!(holder.image1.equals("")) && !(holder.image2.equals("")) && !(holder.image3.equals(""))){
                    Glide.with(activity)
                            .load(holder.image1)
                            .thumbnail(Glide.with(activity).load(R.drawable.loading_gif).thumbnail(0.5f))
                            .apply(RequestOptions.bitmapTransform(new CropTransformation(1200, 950, CropTransformation.CropType.TOP)))
                            .into(holder.im_Notification_image);
                    Glide.with(activity)
                            .load(holder.image2)
                            .thumbnail(Glide.with(activity).load(R.drawable.loading_gif).thumbnail(0.5f))
                            .into(holder.img2);
                    Glide.with(activity)
                            .load(holder.image3)
                            .thumbnail(Glide.with(activity).load(R.drawable.loading_gif).thumbnail(0.5f))
                            .into(holder.img3);
                    holder.img2.setVisibility(View.VISIBLE);
                    holder.img3.setVisibility(View.VISIBLE);
                    holder.image_count.setVisibility(View.GONE);
                    holder.frame.setVisibility(View.VISIBLE);
                }else if(!(holder.image1.equals("")) && !(holder.image2.equals("")) && (holder.image3.equals(""))){
                    Glide.with(activity)
                            .load(holder.image1)
                            .thumbnail(Glide.with(activity).load(R.drawable.loading_gif).thumbnail(0.5f))
                            .apply(RequestOptions.bitmapTransform(new CropTransformation(1200, 950, CropTransformation.CropType.TOP)))
                            .into(holder.im_Notification_image);
                    Glide.with(activity)
                            .load(holder.image2)
                            .thumbnail(Glide.with(activity).load(R.drawable.loading_gif).thumbnail(0.5f))
                            .into(holder.img2);
                    holder.img2.setVisibility(View.VISIBLE);
                    holder.img3.setVisibility(View.GONE);
                    holder.image_count.setVisibility(View.GONE);
                    holder.frame.setVisibility(View.GONE);
                }else if(!(holder.image1.equals("")) && (holder.image2.equals("")) && (holder.image3.equals(""))){
                    Glide.with(activity)
                            .load(holder.image1)
                            .thumbnail(Glide.with(activity).load(R.drawable.loading_gif).thumbnail(0.5f))
                            .apply(RequestOptions.bitmapTransform(new CropTransformation(1200, 950, CropTransformation.CropType.TOP)))
                            .into(holder.im_Notification_image);
                    holder.img2.setVisibility(View.GONE);
                    holder.img3.setVisibility(View.GONE);
                    holder.image_count.setVisibility(View.GONE);
                    holder.frame.setVisibility(View.GONE);
                }else if((holder.image1.equals("")) && (holder.image2.equals("")) && (holder.image3.equals("")) ){
                    holder.im_Notification_image.setVisibility(View.GONE);
                    holder.img2.setVisibility(View.GONE);
                    holder.img3.setVisibility(View.GONE);
                    holder.image_count.setVisibility(View.GONE);
                    holder.frame.setVisibility(View.GONE);
                }

                // Loads the publisher's avatar with the same loading-GIF thumbnail.
                Glide.with(activity).load(itemsArrayList.get(position).getUser_img())
                        .thumbnail(Glide.with(getContext()).load(R.drawable.loading_gif).thumbnail(0.5f))
                        .into(holder.im_user_img);

            // Tower and flat show as "tower/flat", for example "B/204", unless the tower is "NA"
            // or empty, which hides both the address and its separator dot.
            if(!itemsArrayList.get(position).getTower().equals("NA") && !itemsArrayList.get(position).getTower().equals("")){
                holder.tv_Publish_Add.setVisibility(View.VISIBLE);
                holder.dot1.setVisibility(View.VISIBLE);
                holder.tv_Publish_Add.setText(itemsArrayList.get(position).getTower()+"/"+itemsArrayList.get(position).getFlat());
            }else{
                holder.tv_Publish_Add.setVisibility(View.GONE);
                holder.dot1.setVisibility(View.GONE);
            }

            // The publisher's number, compared with this adapter's mobile to decide if the viewer
            // owns the post.
            holder.yes=itemsArrayList.get(position).getPmobile();
            // Three routes lead to the same delete confirmation: the viewer published the post,
            // sub_mob is non-null, or admin is "Y". Otherwise a refusal toast appears.
            holder.rlt_main.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(holder.yes.equals(mobile)){
                        final SweetAlertDialog pDialog1 = new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE);
                        pDialog1.setTitleText("Alert!");
                        pDialog1.setConfirmText("Yes,delete it!");
                        pDialog1.setCancelText("No!");
                        pDialog1.setContentText("Buzz will be deleted");
                        pDialog1.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // Confirming starts a new preparedata task with this row's
                                // position as a string; an AsyncTask instance can run only once,
                                // so each delete creates a new one.
                                new preparedata().execute(String.valueOf(position));

                            }
                        });
                        pDialog1.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        });
                        pDialog1.show();
                    }else{
                        if(sub_mob!=null) {

                            final SweetAlertDialog pDialog1 = new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE);
                            pDialog1.setTitleText("Alert!");
                            pDialog1.setConfirmText("Yes,delete it!");
                            pDialog1.setCancelText("No!");
                            pDialog1.setContentText("Buzz will be deleted");
                            pDialog1.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                    new preparedata().execute(String.valueOf(position));

                                }
                            });
                            pDialog1.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            });
                            pDialog1.show();

                        }
                        else{
                        // A null admin and a value other than "Y" both lead to the same refusal
                        // toast.
                        if(admin!=null) {
                            if (admin.equals("Y")) {

                                final SweetAlertDialog pDialog1 = new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE);
                                pDialog1.setTitleText("Alert!");
                                pDialog1.setConfirmText("Yes,delete it!");
                                pDialog1.setCancelText("No!");
                                pDialog1.setContentText("Buzz will be deleted");
                                pDialog1.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                        new preparedata().execute(String.valueOf(position));

                                    }
                                });
                                pDialog1.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                });
                                pDialog1.show();


                            } else {
                                Toast.makeText(getContext(), "You are not allowed to delete this buzz!!", Toast.LENGTH_SHORT).show();

                            }
                        }
                        else{
                            Toast.makeText(getContext(), "You are not allowed to delete this buzz!!", Toast.LENGTH_SHORT).show();
                        }
                        }

                    }


                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });

    }
        catch (Exception e){
            // The exception is printed and the partly bound row is still returned.
            e.printStackTrace();
        }
              return convertView;
    }



    /**
     * Parses the delete reply and removes the row only when the "response" field is exactly
     * "Successfully Deleted". optString returns an empty string for a missing field, so other
     * replies leave the list unchanged with no message. Bad JSON, a null POSiTION or a stale index
     * all land in the catch and show the error toast.
     */
    private void deleterow(String response) {
        try {
            JSONObject result = new JSONObject(response);
            if (result.optString("response").equals("Successfully Deleted")) {
                removeAt(Integer.parseInt(POSiTION));
            }
        } catch (Exception ex) {
            Toast.makeText(getContext(), "Error In Deleting!! please try later",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Holds one row's views and bound values; the row's listeners capture it, so its strings are
     * what those listeners read.
     */
    public static class ViewHolder {
        public TextView tv_Notification_title,tv_Publish_By;
        public TextView tv_Notification_description,cat;
        public TextView tv_Notification_directory,tv_Notification_time;
        public ImageView im_Notification_image,img2,img3,img4,img5,im_user_img;
        public TextView tv_Publish_Add,publish_mobile;
        public ImageView delete,saleimage,img_like,img_comm,share,like_img;
        public TextView like,comment,like_count,comm_count,image_count,type;
        TextView dot1;
        public String total_like;
        public String category;
        public  String user_like,total_comm;
        LinearLayout rlt_main;
        GridView gridView;
        String id,buzz_uid,noti_id,yes,url;
        String image1, image2, image3, image4, image5;
        String[] not_img;
        int like_int;
        ExpandableTextView expTv1;
        TextView expandable_text;
        FrameLayout frame;
    }
    /**
     * Sends a like as a UTF-8 form post with like set to "1", the preference mobile, the post id
     * and the directory id, using 60-second connect and read timeouts. Runs on a worker thread
     * started by the like listener; errors are only printed.
     */
    @SuppressWarnings("resource")
    private void makePostRequestLike(String uid, String news_id) {
        try{
            HttpClient httpClient = new DefaultHttpClient();

            HttpParams httpParameters = httpClient.getParams();
            int CONNECTION_TIMEOUT = 60000;
            int SO_TIMEOUT = 60000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECTION_TIMEOUT);
            HttpConnectionParams.setSoTimeout(httpParameters, SO_TIMEOUT);
            HttpPost httpPost = new HttpPost("https://server.example/be-konnected/mobile_api/buzz_like_comment_college.php");
            // The capacity hint of 2 is exceeded by the five fields; ArrayList grows as needed.
            List< NameValuePair > nameValuePair = new ArrayList< NameValuePair >(2);
            nameValuePair.add(new BasicNameValuePair("mobile", like_mobile));
            nameValuePair.add(new BasicNameValuePair("id", news_id));
            nameValuePair.add(new BasicNameValuePair("type", "like"));
            nameValuePair.add(new BasicNameValuePair("like", "1"));
            nameValuePair.add(new BasicNameValuePair("dir_id", uid));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair, "UTF-8"));

            HttpResponse httpresponse = httpClient.execute(httpPost);
            HttpEntity httpentity = httpresponse.getEntity();
            InputStream inputStream = httpentity.getContent();

            @SuppressWarnings("unused")
            String response = SmsActivity.convertStreamToString(inputStream);

        }catch( Exception e){
            e.printStackTrace();
        }
    }
    @SuppressWarnings("resource")
    private void makePostRequestUnLike(String uid, String news_id) {
        try{
            HttpClient httpClient = new DefaultHttpClient();

            HttpParams httpParameters = httpClient.getParams();
            int CONNECTION_TIMEOUT = 60000;
            int SO_TIMEOUT = 60000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECTION_TIMEOUT);
            HttpConnectionParams.setSoTimeout(httpParameters, SO_TIMEOUT);
            HttpPost httpPost = new HttpPost("https://server.example/be-konnected/mobile_api/buzz_like_comment_college.php");
            List< NameValuePair > nameValuePair = new ArrayList< NameValuePair >(2);
            nameValuePair.add(new BasicNameValuePair("mobile", like_mobile));
            nameValuePair.add(new BasicNameValuePair("id", news_id));
            nameValuePair.add(new BasicNameValuePair("type", "like"));
            nameValuePair.add(new BasicNameValuePair("like", "2"));
            nameValuePair.add(new BasicNameValuePair("dir_id", uid));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair, "UTF-8"));

            HttpResponse httpresponse = httpClient.execute(httpPost);
            HttpEntity httpentity = httpresponse.getEntity();
            InputStream inputStream = httpentity.getContent();
            @SuppressWarnings("unused")
            String response = SmsActivity.convertStreamToString(inputStream);

        }catch( Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Item ids are list positions, so they shift after a removal.
     */
    public long getItemId(int position){
        return position;
    }
    /**
     * Background delete request. doInBackground posts the delete, onPreExecute shows
     * progressDialog, and onPostExecute (reached directly or through onCancelled) closes the
     * dialog and then shows the error or hands the reply to deleterow.
     */
    public class preparedata extends AsyncTask<String, Void, String> {
        /**
         * Each task builds its own client, whose params object is set with the timeouts below
         * before the request.
         */
        private final HttpClient httpclient = new DefaultHttpClient();
        final HttpParams params = httpclient.getParams();
        HttpResponse response;
        private String content = null;
        private boolean error = false;

        /**
         * The connect timeout is 6 seconds; the socket and connection-manager waits are 70
         * seconds.
         */
        private static final int REGISTRATION_TIMEOUT = 6 * 1000;
        private static final int WAIT_TIMEOUT = 70 * 1000;
        @Override
        protected String doInBackground(String... args) {
            try {
                // Saved in the adapter's shared field so deleterow, running later on the main
                // thread, knows which row to remove.
                POSiTION=args[0];
                // The item is looked up again at run time, so the list must not have shifted
                // between the long press and this line.
                String nid=itemsArrayList.get(Integer.parseInt(POSiTION)).getNid();

                HttpConnectionParams.setConnectionTimeout(params, REGISTRATION_TIMEOUT);
                HttpConnectionParams.setSoTimeout(params, WAIT_TIMEOUT);
                ConnManagerParams.setTimeout(params, WAIT_TIMEOUT);

                HttpPost httpPost = new HttpPost("https://server.example/demo/be-konnected/mobile_api/directory/add_news_college.php");

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("dir_id",uid));
                // Every "+91" in the number is removed before sending, not only a leading one.
                nameValuePairs.add(new BasicNameValuePair("mobile",mobile.replace("+91","")));
                nameValuePairs.add(new BasicNameValuePair("news_id",nid));
                nameValuePairs.add(new BasicNameValuePair("flag","1"));

                // No charset is given here, unlike the like requests, so the library's default
                // form encoding applies.
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                response = httpclient.execute(httpPost);
                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                // Only status 200 counts as success; the body is buffered into bytes and turned
                // into a string with the platform's default charset.
                if (statusCode == 200) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    out.close();
                    content = out.toString();

                } else {

                    // The body of a failed reply is closed, then an IOException with the reason
                    // phrase goes to the catch below, which marks the error.
                    response.getEntity().getContent().close();
                    throw new IOException(statusLine.getReasonPhrase());
                }
            } catch (ClientProtocolException e) {
                // Every failure stores its message, sets error and cancels the task; after cancel,
                // AsyncTask calls onCancelled instead of onPostExecute.
                content = e.getMessage();
                error = true;
                cancel(true);
            } catch (IOException e) {
                content = e.getMessage();
                error = true;
                cancel(true);
            }catch (Exception e) {
                content = e.getMessage();
                error = true;
                cancel(true);
            }
            return content;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the request and shows whichever dialog the latest
            // getView created.
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String content) {
            // The error branch shows the failure text in a toast near the top; the success branch
            // passes the raw reply to deleterow.
            if (error) {
                progressDialog.cancel();
                Toast toast12 = Toast.makeText(getContext(), content, Toast.LENGTH_SHORT);
                toast12.setGravity(Gravity.TOP, 25, 400);
                toast12.show();
            } else {
                progressDialog.cancel();
                deleterow(content);
            }
        }

        @Override
        protected void onCancelled(String content) {
            // Sends a cancelled task down the same path as a finished one, so the dialog closes
            // and the error toast shows.
            onPostExecute(content);
        }

    }
    /**
     * Grid adapter over an array of picture URLs. Unlike the outer adapter it reuses recycled
     * views through a tag-stored holder.
     */
    public class ImageListAdapter extends BaseAdapter {
        private Context context;
        private int layoutResourceId;
        private String[] imgPic;

        public ImageListAdapter(Context context,
                                int layoutResourceId, String[] imgPic2) {
            this.context = context;
            this.layoutResourceId = layoutResourceId;
            this.imgPic = imgPic2;
        }

        public int getCount() {
            // A null array, left when the first picture is missing, gives an empty grid.
            if (imgPic != null) {
                return imgPic.length;
            }
            return 0;
        }

        /**
         * Returns the position itself, not the URL.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // Casts the context to Activity to reach its inflater, so the adapter must be
                // built with an Activity, as the outer getView does.
                LayoutInflater inflater = ((Activity) context)
                        .getLayoutInflater();
                // Inflating against the parent without attaching keeps the item's layout params
                // for the grid.
                convertView = inflater.inflate(layoutResourceId, parent, false);

                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.item_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                // Loads through the outer adapter's activity with the loading GIF as thumbnail;
                // load errors are only printed, leaving the cell empty.
                Glide.with((Activity) activity)
                        .load(imgPic[position])
                        .thumbnail(Glide.with(getContext()).load(R.drawable.loading_gif).thumbnail(0.5f))
                        .into(holder.imageView);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        /**
         * Per-cell holder; getView here uses imageView only.
         */
        public class ViewHolder {
            ImageView imageView,delete;
        }
    }

}
