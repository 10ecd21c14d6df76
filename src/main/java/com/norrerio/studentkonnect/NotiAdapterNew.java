/*
 * Binds a list of NotificationModel items to feed cards in a RecyclerView, one front_layout card
 * per item. onCreateViewHolder inflates a card and ViewHolder caches its child views.
 * onBindViewHolder fills in the text, poster image, category badge, attachments and picture strip,
 * and sets click listeners that open other screens, place a call, share, or toggle a like. A like
 * toggle changes the model in the shared list, calls notifyDataSetChanged, and posts the change to
 * the server on a new thread through makePostRequestLike or makePostRequestUnLike. The user's
 * mobile is read once in the constructor and sent with every like, comment and like-detail
 * request.
 */
package com.norrerio.studentkonnect;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropTransformation;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Holds a reference to the caller's list rather than a copy, so like toggles change the caller's
 * models directly, and getItemCount follows any later changes the caller makes to that list.
 */
public class NotiAdapterNew extends RecyclerView.Adapter<NotiAdapterNew.ViewHolder>  {

    /**
     * Used to reach resources, assets and shared preferences and to start activities. The comment
     * screens are started by casting it to Activity, so it must be an Activity instance.
     */
    private Context mContext;
    /**
     * Passed to Dexter, Glide, the image loader and the settings dialog, all of which need an
     * Activity.
     */
    private Activity activity;
    /**
     * Keeps the expanded or collapsed state of each description by adapter position.
     * ExpandableTextView reads and writes it, so a recycled card shows the right state for its new
     * item.
     */
    private final SparseBooleanArray mCollapsedStatus;
    private ImageLoader mImageLoader;
    private DisplayImageOptions display_image_option;
    /**
     * Second part of the stored MOBILE preference. It is sent as the user's identity in like posts
     * and passed to the comment and like-detail screens.
     */
    private String mobile;
    String[] mobileArray;
    private List<NotificationModel> moviesList;
    /**
     * Name of the shared preferences file that holds the MOBILE entry read in the constructor.
     */
    private final String APP_LIST_SHAREDPREF = "applist";
    /**
     * Request code used when BuzzComment is started for a result, so the host activity can
     * recognise that result in onActivityResult.
     */
    private final int REQUEST_CODE = 100;
    String text;

    /**
     * Caches the card's child views once per inflated card and carries per-bind data that the
     * click listeners read: the cleaned image URLs, the image array for the viewer, the ids and
     * the source url.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * image1 to image5 hold the item's image URLs after spaces are encoded and "_thumb" is
         * removed. url is the base link used when sharing.
         */
        String image1, image2, image3, image4, image5, nid, uid, url;
        /**
         * Non-empty image URLs up to the first empty slot, handed to ImageShow_Buzz. It is only
         * reassigned when image1 is non-empty, so a recycled card with no images keeps the array
         * from its last bind.
         */
        String[] not_img;
        public String total_comm, total_like, user_like;
        TextView image_count, submission_date, title, txt_evnt, date, user_name, dot, user_mobile, user_address, dir_name;
        ImageView user_img, thumbnail;
        LinearLayout ll_main;
        ExpandableTextView expTv1;
        TextView expandable_text, category;
        ImageView share;
        RelativeLayout doc, doc1;
        TextView doc_text1, doc_title1, doc_text2, doc_title2;
        ImageView img_like, img_comm;
        TextView like, comment, like_count, comm_count;
        ImageView like_img;
        LinearLayout ll_like_count, ll_like, ll_like1, ll_comm;
        View view, divider;
        ImageView img2, img3, img4, img5;
        FrameLayout frame;


        /**
         * Each lookup assumes front_layout contains the given id; a missing id leaves that field
         * null and the bind that touches it fails.
         */
        public ViewHolder(View view) {
            super(view);
            image_count = view.findViewById(R.id.image_count);
            submission_date = view.findViewById(R.id.submission_date);
            title = view.findViewById(R.id.titleTextView);
            txt_evnt = view.findViewById(R.id.txt_evnt);
            date = view.findViewById(R.id.date);
            user_name = view.findViewById(R.id.user_name);
            dot = view.findViewById(R.id.dot1);
            user_mobile = view.findViewById(R.id.user_mobile);
            user_address = view.findViewById(R.id.user_address);
            dir_name = view.findViewById(R.id.dir_name);
            user_img = view.findViewById(R.id.user_img);
            thumbnail = view.findViewById(R.id.coverImageView);
            ll_main = view.findViewById(R.id.ll_main);
            expTv1 = view.findViewById(R.id.expand_text_view);
            expandable_text = view.findViewById(R.id.expandable_text);
            category = view.findViewById(R.id.type);
            share = view.findViewById(R.id.share);
            doc = view.findViewById(R.id.doc);
            doc1 = view.findViewById(R.id.doc1);
            doc_text1=view.findViewById(R.id.doc_text);
            doc_title1=view.findViewById(R.id.doc_title);
            doc_text2=view.findViewById(R.id.doc_text1);
            doc_title2=view.findViewById(R.id.doc_title1);
            img_like = view.findViewById(R.id.img_like);
            img_comm = view.findViewById(R.id.img_comm);
            like = view.findViewById(R.id.like);
            comment = view.findViewById(R.id.comment);
            like_count = view.findViewById(R.id.like_count);
            comm_count = view.findViewById(R.id.comm_count);
            like_img = view.findViewById(R.id.like_img);
            ll_like_count = view.findViewById(R.id.ll_like_count);
            ll_like = view.findViewById(R.id.ll_like);
            ll_like1 = view.findViewById(R.id.ll_like1);
            ll_comm = view.findViewById(R.id.ll_comm);
            // The enclosing class's view field is shadowed by the constructor parameter, so this.
            // is needed to assign the row named R.id.view. It is shown only for alert items.
            this.view = view.findViewById(R.id.view);

            divider = view.findViewById(R.id.divider);
            img2 = view.findViewById(R.id.news_pic2);
            img3 = view.findViewById(R.id.news_pic3);
            img4 = view.findViewById(R.id.news_pic4);
            img5 = view.findViewById(R.id.news_pic5);
            frame = view.findViewById(R.id.frame);
        }
    }

    /**
     * Precondition: the MOBILE preference must split on "!~!" into at least two parts. A missing
     * preference becomes "", which splits into a single element, so reading index 1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public NotiAdapterNew(Activity activity,Context mContext, List<NotificationModel> moviesList) {
        this.activity = activity;
        this.mContext = mContext;
        this.moviesList = moviesList;
        mCollapsedStatus = new SparseBooleanArray();
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(APP_LIST_SHAREDPREF,Context.MODE_PRIVATE);
        mobileArray = sharedPreferences.getString("MOBILE","").split("!~!");
        mobile = mobileArray[1];
        // Universal Image Loader instance and options from Utility. They are used only for the
        // poster's avatar; the other pictures go through Picasso and Glide.
        mImageLoader = Utility.initializeImageLoader(this.activity);
        display_image_option = Utility.displayImageOption();
    }

    @Override
    public NotiAdapterNew.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.front_layout, parent, false);
        return new NotiAdapterNew.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final NotiAdapterNew.ViewHolder holder, int position) {
        // Reads the item at the holder's current adapter position. The expand state and the
        // comment intent use the position parameter instead.
        final NotificationModel movie = moviesList.get(holder.getAdapterPosition());
        holder.title.setText(movie.getTitle());
        holder.user_name.setText(movie.getPublish_by());
        holder.user_mobile.setText(movie.getPmobile());
        holder.dir_name.setText(movie.getDirectory());
        holder.total_like = movie.getTotal_like();
        // The count is compared as a string. "0" blanks the count and hides the like icon; any
        // other value, such as "12", is shown as is.
        if (holder.total_like.equals("0")) {
            holder.like_count.setText("");
            holder.like_img.setVisibility(View.GONE);
        }
        else {
            holder.like_count.setText(holder.total_like);
            holder.like_img.setVisibility(View.VISIBLE);
        }
        holder.user_like = movie.getUser_like();
        // Only the exact values "Yes" and "No" restyle the like button. Any other value leaves the
        // icon and colour from the previous bind.
        if (holder.user_like.equals("Yes")) {
            holder.img_like.setImageResource(R.drawable.like_presed);
            holder.like.setTextColor(mContext.getResources().getColor(R.color.green1));
        }
        else if(holder.user_like.equals("No")) {
            holder.img_like.setImageResource(R.drawable.like);
            holder.like.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        holder.total_comm = movie.getTotal_comm();
        // Singular or plural label. For example "1" gives "1 Comment", "7" gives "7 Comments", and
        // "0" shows nothing.
        if (holder.total_comm.equals("0")) {
            holder.comm_count.setText("");
        }
        else if(holder.total_comm.equals("1")) {
            holder.comm_count.setText(String.format("%s Comment", holder.total_comm));
        }
        else {
            holder.comm_count.setText(String.format("%s Comments", holder.total_comm));
        }

        // Stored on the holder so that the comment and like-detail listeners can send the
        // directory id, and share can build the link.
        holder.uid = movie.getUid();
        holder.nid = movie.getNid();
        holder.url = movie.getSource_url();

        Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(),"Roboto.ttf");
        // Passing mCollapsedStatus and the position lets the widget restore this item's expanded
        // or collapsed state. Html.fromHtml turns the description's markup into styled text.
        holder.expTv1.setText(Html.fromHtml(movie.getDescription()), mCollapsedStatus, position);
        // The inner text view needs LinkMovementMethod so that links in the HTML description
        // respond to taps.
        holder.expandable_text.setMovementMethod(LinkMovementMethod.getInstance());


        String tower = movie.getTower();
        String flat = movie.getFlat();
        // Address label, for example tower "B" and flat "12" give "B/12". If only the tower is
        // set, for example "B", the label is "B/".
        String string = tower + "/" + flat;

        // The address is shown when either part is non-empty, unless the flat is the literal "NA".
        // In that case it is hidden even if a tower is set. The separator dot is shown and hidden
        // together with the address.
        if (!flat.isEmpty() || !tower.isEmpty()) {

            if (flat.equals("NA")) {
                holder.user_address.setText("");
                holder.user_address.setVisibility(View.GONE);
                holder.dot.setVisibility(View.GONE);
            }
            else {
                holder.user_address.setText(string);
                holder.dot.setVisibility(View.VISIBLE);
                holder.user_address.setVisibility(View.VISIBLE);
            }

        }
        else {
            holder.user_address.setText("");
            holder.user_address.setVisibility(View.GONE);
            holder.dot.setVisibility(View.GONE);
        }

        String img = movie.getUser_img();
        // Spaces are percent-encoded so that a URL with spaces can be loaded. An empty URL cancels
        // any load still pending on this recycled ImageView and clears it, so the previous item's
        // avatar cannot appear.
        img = img.replace(" ", "%20");

        if (!img.isEmpty()) {
            mImageLoader.displayImage(img, holder.user_img, display_image_option);
        }
        else {
            mImageLoader.cancelDisplayTask(holder.user_img);
            holder.user_img.setImageDrawable(null);
        }


        // Set for every category, but shown only for assignments.
        holder.submission_date.setText("Submission Deadline: "+ movie.getSub_date());

        String category = movie.getCategory();

        // Each case sets the badge and decides which of the like row, attachments, deadline and
        // event link appear. Categories other than these five change none of these views.
        switch (category) {

            case "alert":
                // Padding is set again after setBackground, because a new background drawable can
                // replace the view's padding with its own.
                holder.category.setBackground(ContextCompat.getDrawable(mContext, R.drawable.layout_btn_update));
                holder.category.setPadding(8, 4, 8, 3);
                holder.category.setText("Buzz");
                holder.ll_like_count.setVisibility(View.VISIBLE);
                holder.ll_like.setVisibility(View.VISIBLE);
                holder.view.setVisibility(View.VISIBLE);
                holder.date.setText(movie.getTime());
                // The title listener is cleared so that a card recycled from an event item does
                // not keep the event screen's click handler.
                holder.title.setOnClickListener(null);
                holder.doc.setVisibility(View.GONE);
                holder.doc1.setVisibility(View.GONE);
                holder.submission_date.setVisibility(View.GONE);
                holder.txt_evnt.setVisibility(View.GONE);
                break;


            case "news":
                holder.category.setBackground(ContextCompat.getDrawable(mContext, R.drawable.layout_btn_purplr));
                holder.category.setPadding(8, 4, 8, 3);
                holder.category.setText("News");
                holder.ll_like_count.setVisibility(View.GONE);
                holder.ll_like.setVisibility(View.GONE);
                holder.view.setVisibility(View.GONE);
                holder.title.setOnClickListener(null);
                holder.date.setText(movie.getTime());
                holder.doc.setVisibility(View.GONE);
                holder.doc1.setVisibility(View.GONE);
                holder.submission_date.setVisibility(View.GONE);
                holder.txt_evnt.setVisibility(View.GONE);
                break;

            case "assignment":
                holder.category.setBackground(ContextCompat.getDrawable(mContext, R.drawable.layout_btn_ass));
                holder.category.setPadding(8, 4, 8, 3);
                holder.category.setText("Assignment");
                holder.ll_like_count.setVisibility(View.GONE);
                holder.ll_like.setVisibility(View.GONE);
                holder.view.setVisibility(View.GONE);
                holder.submission_date.setText("Submission Deadline: "+ movie.getSub_date());
                holder.submission_date.setVisibility(View.VISIBLE);
                holder.title.setOnClickListener(null);
                holder.txt_evnt.setVisibility(View.GONE);
                holder.date.setText(movie.getTime());

                String title1 = movie.getDoc1_title();
                String doc1 = movie.getDoc1();

                // Shows the first attachment row only when a document URL exists. The row shows
                // the raw URL, and tapping it hands the URL to whatever app handles ACTION_VIEW
                // for it.
                if (!doc1.isEmpty()) {
                    String[] parts = doc1.split("\\.");
                    String part2 = parts[parts.length - 1];
                    holder.doc.setVisibility(View.VISIBLE);
                    holder.doc_text1.setText(movie.getDoc1());
                    holder.doc_text1.setVisibility(View.VISIBLE);

                    holder.doc.setOnClickListener(v -> {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(doc1));
                        mContext.startActivity(i);
                    });
                }
                else {
                    holder.doc.setVisibility(View.GONE);
                    holder.doc_text1.setVisibility(View.GONE);
                }

                // The attachment title is shown separately from its row, so a title can appear
                // even when the URL is empty.
                if (!title1.isEmpty()) {
                    holder.doc_title1.setText(title1);
                    holder.doc_title1.setVisibility(View.VISIBLE);
                } else
                {
                    holder.doc_title1.setVisibility(View.GONE);
                }

                String title2 = movie.getDoc2_title();
                if (!title2.isEmpty()) {
                    holder.doc_title2.setText(title2);
                    holder.doc_title2.setVisibility(View.VISIBLE);
                }
                else {
                    holder.doc_title2.setVisibility(View.GONE);
                }

                String doc2 = movie.getDoc2();

                // Second attachment, handled like the first but with the doc1 row and the
                // doc_text2 and doc_title2 views.
                if (!doc2.isEmpty()) {
                    holder.doc1.setVisibility(View.VISIBLE);
                    holder.doc_text2.setText(doc2);
                    holder.doc_text2.setVisibility(View.VISIBLE);

                    holder.doc1.setOnClickListener(v -> {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(doc2));
                        mContext.startActivity(i);
                    });
                }
                else {
                    holder.doc_text2.setVisibility(View.GONE);
                    holder.doc1.setVisibility(View.GONE);
                }
                break;

            case "event":

                holder.category.setBackground(ContextCompat.getDrawable(mContext, R.drawable.layout_btn_pink));
                holder.category.setPadding(8, 4, 8, 3);
                holder.category.setText("Event");
                holder.ll_like_count.setVisibility(View.GONE);
                holder.ll_like.setVisibility(View.GONE);
                holder.view.setVisibility(View.GONE);
                // Events show their event date in the date field where other categories show the
                // post time.
                holder.date.setText(movie.getEventDate());
                holder.doc.setVisibility(View.GONE);
                holder.doc1.setVisibility(View.GONE);
                holder.submission_date.setVisibility(View.GONE);

                holder.txt_evnt.setVisibility(View.VISIBLE);
                // The title and the event link open the same Event screen with the same extras, so
                // a tap on either one works.
                holder.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(mContext,
                                Event.class);

                        //set the data to pass
                        i.putExtra("notification_title", movie.getTitle());
                        i.putExtra("notification_time", movie.getTime());
                        i.putExtra("notification_desc", movie.getDescription());
                        i.putExtra("notification_venue", movie.getEventVenue());
                        i.putExtra("notification_date", movie.getEventDate());
                        i.putExtra("directory", movie.getDirectory());
                        i.putExtra("noti_id", movie.getNid());
                        i.putExtra("dir_id", movie.getUid());


                        //start the activity
                        mContext.startActivity(i);
                    }
                });

                holder.txt_evnt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(mContext,
                                Event.class);

                        //set the data to pass
                        i.putExtra("notification_title", movie.getTitle());
                        i.putExtra("notification_time", movie.getTime());
                        i.putExtra("notification_desc", movie.getDescription());
                        i.putExtra("notification_venue", movie.getEventVenue());
                        i.putExtra("notification_date", movie.getEventDate());
                        i.putExtra("directory", movie.getDirectory());
                        i.putExtra("noti_id", movie.getNid());
                        i.putExtra("dir_id", movie.getUid());


                        //start the activity
                        mContext.startActivity(i);
                    }
                });

                break;

            // Lecture attachments follow the same rules as assignment attachments. Unlike the
            // other cases, this case does not reset the deadline text, only hides it.
            case "lecture":
                holder.category.setBackground(ContextCompat.getDrawable(mContext, R.drawable.layout_btn_lec));
                holder.category.setPadding(8, 4, 8, 3);
                holder.category.setText("Lecture");
                holder.ll_like_count.setVisibility(View.GONE);
                holder.ll_like.setVisibility(View.GONE);
                holder.view.setVisibility(View.GONE);
                holder.title.setOnClickListener(null);
                holder.date.setText(movie.getTime());

                holder.submission_date.setVisibility(View.GONE);
                holder.txt_evnt.setVisibility(View.GONE);

                String lecture_title1 = movie.getDoc1_title();
                String lecture_doc1 = movie.getDoc1();

                if (!lecture_doc1.isEmpty()) {
                    String[] parts = lecture_doc1.split("\\.");
                    String part2 = parts[parts.length - 1];
                    holder.doc.setVisibility(View.VISIBLE);
                    holder.doc_text1.setText(lecture_doc1);
                    holder.doc_text1.setVisibility(View.VISIBLE);

                    holder.doc.setOnClickListener(v -> {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(lecture_doc1));
                        mContext.startActivity(i);
                    });
                }
                else {
                    holder.doc.setVisibility(View.GONE);
                    holder.doc_text1.setVisibility(View.GONE);
                }

                if (lecture_title1.isEmpty()) {
                    holder.doc_title1.setVisibility(View.GONE);
                }
                else {
                    holder.doc_title1.setText(lecture_title1);
                    holder.doc_title1.setVisibility(View.VISIBLE);
                }

                String lecture_title2 = movie.getDoc2_title();
                if (lecture_title2.isEmpty()) {
                    holder.doc_title2.setVisibility(View.GONE);
                }
                else {
                    holder.doc_title2.setText(lecture_title2);
                    holder.doc_title2.setVisibility(View.VISIBLE);
                }

                String lecture_doc2 = movie.getDoc2();

                if (!lecture_doc2.isEmpty()) {
                    holder.doc1.setVisibility(View.VISIBLE);
                    holder.doc_text2.setText(lecture_doc2);
                    holder.doc_text2.setVisibility(View.VISIBLE);

                    holder.doc1.setOnClickListener(v -> {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(lecture_doc2));
                        mContext.startActivity(i);
                    });
                }
                else {
                    holder.doc_text2.setVisibility(View.GONE);
                    holder.doc1.setVisibility(View.GONE);
                }
                break;
        }

        // Image slots are filled in order. The checks below treat the first empty slot as the end
        // of the list.
        holder.image1 = movie.getImg1();
        holder.image2 = movie.getImg2();
        holder.image3 = movie.getImg3();
        holder.image4 = movie.getImg4();
        holder.image5 = movie.getImg5();


        if (!holder.image1.equals("")) {

            // Encodes spaces and removes "_thumb" to get the full-size picture URL. For example "a
            // b_thumb.jpg" becomes "a%20b.jpg".
            holder.image1 = holder.image1.replace(" ", "%20");
            holder.image1 = holder.image1.replace("_thumb","");

            holder.thumbnail.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            // Picasso starts a resized, center-cropped load into the main picture with a
            // placeholder. The Glide branches below load into the same view.
            Picasso.get().load(holder.image1).placeholder(R.drawable.loading45).resize(1200, 950).centerCrop(48).into(holder.thumbnail);
        }
        else {
            // With no first image the whole picture strip and its divider are hidden.
            holder.thumbnail.setVisibility(View.GONE);
            holder.img2.setVisibility(View.GONE);
            holder.img3.setVisibility(View.GONE);
            holder.image_count.setVisibility(View.GONE);
            holder.frame.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        }
        // Later slots get the same cleaning as image1. Only the order of the two replacements
        // differs, which does not change the result.
        if (!holder.image2.equals(""))
        {
            holder.image2 = holder.image2.replace("_thumb","");
            holder.image2 = holder.image2.replace(" ", "%20");
        }

        if (!holder.image3.equals(""))
        {
            holder.image3 = holder.image3.replace("_thumb","");
            holder.image3 = holder.image3.replace(" ", "%20");
        }

        if (!holder.image4.equals(""))
        {
            holder.image4 = holder.image4.replace("_thumb","");
            holder.image4 = holder.image4.replace(" ", "%20");
        }

        if (!holder.image5.equals(""))
        {
            holder.image5 = holder.image5.replace("_thumb","");
            holder.image5 = holder.image5.replace(" ", "%20");
        }

        // The checks run in sequence, and at most one matches for a given set of slots, so not_img
        // ends as the images up to the first empty slot. For example, slots 1, 2 and 3 set and
        // slot 4 empty give three entries; slots 1 and 3 set with slot 2 empty give one.
        if(!holder.image1.equals("") && !holder.image2.equals("") && !holder.image3.equals("")
        && !holder.image4.equals("") && !holder.image5.equals("")) {
            holder.not_img = new String[]{holder.image1, holder.image2, holder.image3, holder.image4, holder.image5};
        }
        if(!holder.image1.equals("") && !holder.image2.equals("") && !holder.image3.equals("")
                && !holder.image4.equals("") && holder.image5.equals("")) {
            holder.not_img = new String[]{holder.image1, holder.image2, holder.image3, holder.image4};
        }
        if(!holder.image1.equals("") && !holder.image2.equals("") && !holder.image3.equals("")
                && holder.image4.equals("")) {
            holder.not_img = new String[]{holder.image1, holder.image2, holder.image3};
        }
        if(!holder.image1.equals("") && !holder.image2.equals("") && holder.image3.equals("")) {
            holder.not_img = new String[]{holder.image1, holder.image2};
        }
        if(!holder.image1.equals("") && holder.image2.equals("")) {
            holder.not_img = new String[]{holder.image1};
        }
        // The badge counts the pictures beyond the three on the card. Five images give "+2" and
        // four give "+1". With exactly three the badge is blanked and hidden; for fewer the text
        // is set here but the strip branch below hides it.
        if (holder.not_img != null) {
            if(holder.not_img.length==3)
            {
                holder.image_count.setText("");
                holder.image_count.setVisibility(View.GONE);
                holder.image_count.setBackgroundColor(mContext.getResources().getColor(R.color.tab_transparent_light));
            }
            else {
                holder.image_count.setText(String.format("+%s", String.valueOf(holder.not_img.length - 3)));
            }
        }
        // Three or more images fill the main picture and both side slots; four or more also show
        // the overflow badge. The main picture is cropped to 1200x950 keeping its top edge.
        if (!holder.image1.equals("") && !holder.image2.equals("") && !holder.image3.equals("")) {

            Glide.with(activity).load(holder.image1).
                    thumbnail(Glide.with(activity).load(R.drawable.loading_gif).thumbnail(0.5f))
                    .apply(RequestOptions.bitmapTransform(new CropTransformation(1200, 950, CropTransformation.CropType.TOP)))
                    .into(holder.thumbnail);

            Glide.with(activity).load(holder.image2).
                    thumbnail(Glide.with(mContext).load(R.drawable.loading_gif).thumbnail(0.5f))
                    .into(holder.img2);

            Glide.with(activity).load(holder.image3).
                    thumbnail(Glide.with(mContext).load(R.drawable.loading_gif).thumbnail(0.5f))
                    .into(holder.img3);

            holder.img2.setVisibility(View.VISIBLE);
            holder.img3.setVisibility(View.VISIBLE);
            // Four or more images show the "+N" badge over the third picture; with exactly three
            // it stays hidden.
            holder.image_count.setVisibility(holder.image4.equals("") ? View.GONE : View.VISIBLE);
            holder.frame.setVisibility(View.VISIBLE);
        }
        else if(!holder.image1.equals("") && !holder.image2.equals("") && holder.image3.equals("")) {

            Glide.with(activity).load(holder.image1).
                    thumbnail(Glide.with(activity).load(R.drawable.loading_gif).thumbnail(0.5f))
                    .apply(RequestOptions.bitmapTransform(new CropTransformation(1200, 950, CropTransformation.CropType.TOP)))
                    .into(holder.thumbnail);

            Glide.with(activity).load(holder.image2).
                    thumbnail(Glide.with(mContext).load(R.drawable.loading_gif).thumbnail(0.5f))
                    .into(holder.img2);

            holder.img2.setVisibility(View.VISIBLE);
            holder.img3.setVisibility(View.GONE);
            holder.image_count.setVisibility(View.GONE);
            holder.frame.setVisibility(View.GONE);
        }

        else if (!holder.image1.equals("") && holder.image2.equals("") && holder.image3.equals(""))
        {

            Glide.with(activity).load(holder.image1).
                    thumbnail(Glide.with(activity).load(R.drawable.loading_gif).thumbnail(0.5f))
                    .apply(RequestOptions.bitmapTransform(new CropTransformation(1200, 950, CropTransformation.CropType.TOP)))
                    .into(holder.thumbnail);

            holder.img2.setVisibility(View.GONE);
            holder.img3.setVisibility(View.GONE);
            holder.image_count.setVisibility(View.GONE);
            holder.frame.setVisibility(View.GONE);
        }

        else if (holder.image1.equals("") && holder.image2.equals("") && holder.image3.equals(""))

        {
            holder.thumbnail.setVisibility(View.GONE);
            holder.img2.setVisibility(View.GONE);
            holder.img3.setVisibility(View.GONE);
            holder.image_count.setVisibility(View.GONE);
            holder.frame.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        }

        // Calling needs the CALL_PHONE runtime permission, so Dexter checks it on each tap.
        // Granting it dials the item's number at once with ACTION_CALL. A permanent denial opens
        // the app-settings dialog, and a rationale request simply continues without explaining.
        holder.user_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dexter.withActivity(activity).withPermission(Manifest.permission.CALL_PHONE)
                        .withListener(new PermissionListener() {
                            @SuppressLint("MissingPermission")
                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse response) {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + movie.getPmobile()));
                                mContext.startActivity(intent);
                            }

                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse response) {
                                if (response.isPermanentlyDenied()) {
                                    Utility.showSettingsDialog(activity);
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                token.continuePermissionRequest();
                            }
                        }).check();
            }
        });

        // A non-empty publish_through means the post came through an admin. Tapping the name or
        // avatar then only shows a toast instead of opening a contact.
        if (!movie.getPublish_through().isEmpty()) {
            holder.user_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(mContext, "Publish by Admin", Toast.LENGTH_SHORT).show();
                }
            });
            holder.user_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(mContext, "Publish by Admin", Toast.LENGTH_SHORT).show();
                }
            });
        }
        else {
            holder.user_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Contact details come from a preferences file named after the directory plus
                    // "_records". The key "record" plus the item's mid holds this poster's record
                    // and "record0" holds the labels. Missing keys give "".
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences(movie.getDirectory() + "_records",
                            Context.MODE_PRIVATE);
                    String record = sharedPreferences.getString("record"+movie.getMid(), "");
                    String label_key = sharedPreferences.getString("record0", "");

                    Intent newIntent = new Intent(mContext, ViewContact_activity.class);
                    newIntent.putExtra("UID", movie.getUid());
                    newIntent.putExtra("RECORD", record);
                    newIntent.putExtra("LABEL", label_key);
                    newIntent.putExtra("List_name",movie.getDirectory());
                    newIntent.putExtra("from", "first");
                    mContext.startActivity(newIntent);
                }
            });
            holder.user_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences(movie.getDirectory() + "_records",
                            Context.MODE_PRIVATE);
                    String record = sharedPreferences.getString("record" + movie.getMid(), "");
                    String label_key = sharedPreferences.getString("record0", "");

                    Intent newIntent = new Intent(mContext, ViewContact_activity.class);
                    newIntent.putExtra("UID", movie.getUid());
                    newIntent.putExtra("RECORD", record);
                    newIntent.putExtra("LABEL", label_key);
                    newIntent.putExtra("List_name", movie.getDirectory());
                    newIntent.putExtra("from", "first");
                    mContext.startActivity(newIntent);
                }

            });
        }

        // Each picture opens the viewer on the full not_img array, starting at its own index: 0
        // for the main picture, 1 and 2 for the side slots.
        holder.img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,ImageShow_Buzz.class);
                intent.putExtra("img", holder.not_img);
                intent.putExtra("pos", 2);
                mContext.startActivity(intent);
            }
        });

        holder.img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,ImageShow_Buzz.class);
                intent.putExtra("img", holder.not_img);
                intent.putExtra("pos", 1);
                mContext.startActivity(intent);
            }
        });

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,ImageShow_Buzz.class);
                intent.putExtra("img", holder.not_img);
                intent.putExtra("pos", 0);
                mContext.startActivity(intent);
            }
        });

        // Toggles the like in memory before the server replies. The model's flag and count change
        // and notifyDataSetChanged rebinds every card from the models. For example "Yes" with "5"
        // likes becomes "No" with "4". The icon and colour are also set on this holder directly.
        holder.ll_like1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (movie.getUser_like().equals("Yes")) {
                    movie.setUser_like("No");
                    // Integer.parseInt requires total_like to be a plain integer string; anything
                    // else throws NumberFormatException inside the click handler.
                    movie.setTotal_like(String.valueOf(Integer.parseInt(movie.getTotal_like()) - 1));
                    notifyDataSetChanged();
                    holder.img_like.setImageResource(R.drawable.like);
                    holder.like.setTextColor(mContext.getResources().getColor(R.color.black));

                    // Network I/O on the main thread throws on Android, so the request runs on its
                    // own thread. It uses the ids of the item this listener was bound to.
                    Thread t = new Thread(new Runnable() {
                        public void run() {
                            makePostRequestUnLike(movie.getUid(), movie.getNid());
                        }
                    });
                    t.start();

                }
                else if (movie.getUser_like().equals("No")) {
                    movie.setUser_like("Yes");
                    movie.setTotal_like(String.valueOf(Integer.parseInt(movie.getTotal_like()) + 1));
                    notifyDataSetChanged();
                    holder.img_like.setImageResource(R.drawable.like_presed);
                    holder.like.setTextColor(mContext.getResources().getColor(R.color.green1));

                    Thread t = new Thread(new Runnable() {
                        public void run() {
                            makePostRequestLike(movie.getUid(), movie.getNid());

                        }
                    });
                    t.start();
                }
            }
        });

        holder.ll_comm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // BuzzComment is started for a result with REQUEST_CODE. The position is passed as
                // a string so that the host can find which item's comment count changed.
                Intent inNewAct = new Intent(mContext, BuzzComment.class);
                inNewAct.putExtra("desc", movie.getDescription());
                inNewAct.putExtra("nid", movie.getNid());
                inNewAct.putExtra("mobile", mobile);
                inNewAct.putExtra("dir_name", movie.getDirectory());
                inNewAct.putExtra("dir_id", holder.uid);
                inNewAct.putExtra("position", String.valueOf(position));
                inNewAct.putExtra("count", movie.getTotal_comm());
                ((Activity) mContext).startActivityForResult(inNewAct,REQUEST_CODE);
            }
        });

        // Tapping the comment count opens the same comment screen, with the same extras, as the
        // comment button.
        holder.comm_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent inNewAct = new Intent(mContext, BuzzComment.class);
                inNewAct.putExtra("desc", movie.getDescription());
                inNewAct.putExtra("nid", movie.getNid());
                inNewAct.putExtra("mobile", mobile);
                inNewAct.putExtra("dir_name", movie.getDirectory());
                inNewAct.putExtra("dir_id", holder.uid);
                inNewAct.putExtra("position", String.valueOf(position));
                inNewAct.putExtra("count", movie.getTotal_comm());
                ((Activity) mContext).startActivityForResult(inNewAct,REQUEST_CODE);

            }
        });

        // The like count and the like icon both open the list of users who liked this item.
        holder.like_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent inNewAct = new Intent(mContext, LikeBuzzDetail.class);
                inNewAct.putExtra("nid", movie.getNid());
                inNewAct.putExtra("mobile",mobile );
                inNewAct.putExtra("dir_name", movie.getDirectory());
                inNewAct.putExtra("dir_id", holder.uid);
                mContext.startActivity(inNewAct);
            }
        });

        holder.like_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent inNewAct = new Intent(mContext, LikeBuzzDetail.class);
                inNewAct.putExtra("nid", movie.getNid());
                inNewAct.putExtra("mobile",mobile );
                inNewAct.putExtra("dir_name", movie.getDirectory());
                inNewAct.putExtra("dir_id", holder.uid);
                mContext.startActivity(inNewAct);
            }
        });

        // Builds plain-text share content from the title currently shown, the raw description, the
        // publisher and the link holder.url plus "?id=" plus the item id, then lets the user pick
        // the app.
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Student Konnect : Buzz - " + holder.title.getText().toString());
                String desc = "Buzz Details: " + holder.title.getText().toString() + "\n\n";
                desc = desc + movie.getDescription() + "\n\n";
                desc = desc + "Publish By: " + movie.getPublish_by() + "\n\n";
                desc = desc + holder.url+"?id="+movie.getNid();
                sharingIntent.putExtra(Intent.EXTRA_TEXT, desc );
                sharingIntent.setType("text/plain");
                mContext.startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });

    }

    /**
     * Downloads a URL into the given file. It reads the Content-Length from one connection, opens
     * the stream on a second one, reads exactly that many bytes and writes them in one call.
     * Errors are printed and not passed on. It does network I/O, so it must not run on the main
     * thread.
     */
    private static void downloadFile(String fileURL, File directory){
        try {
            URL url = new URL(fileURL);
            // The whole body is held in one array sized from the header, so the header must give
            // the exact length.
            int len = url.openConnection().getContentLength();
            DataInputStream dataIn = new DataInputStream(url.openStream());
            byte[] fileData = new byte[len];
            dataIn.readFully(fileData);
            dataIn.close();

            DataOutputStream dataOut =new DataOutputStream(new FileOutputStream(directory));
            dataOut.write(fileData);
            dataOut.flush();
            dataOut.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Background version of the same download. params[0] is the URL and params[1] the destination
     * file path; both must be given when the task is executed.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String[] params) {
            String fileURL = params[0];
            String fileName = params[1];
            try {
                URL url = new URL(fileURL);
                int len = url.openConnection().getContentLength();
                DataInputStream dataIn = new DataInputStream(url.openStream());
                byte[] fileData = new byte[len];
                dataIn.readFully(fileData);
                dataIn.close();

                DataOutputStream dataOut =new DataOutputStream(new FileOutputStream(fileName));
                dataOut.write(fileData);
                dataOut.flush();
                dataOut.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Posts an unlike ("like" = "2") for item nid in directory uid, along with the stored mobile,
     * as a UTF-8 form. It blocks for up to 60 seconds to connect and to read, so it is only called
     * from a worker thread. Exceptions are printed, and the local toggle is not undone.
     */
    private void makePostRequestUnLike(String uid, String nid) {
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpParams httpParams = httpClient.getParams();
            int connectionTimeout = 60000;
            HttpConnectionParams.setConnectionTimeout(httpParams,
                    connectionTimeout);
            HttpConnectionParams.setSoTimeout(httpParams, connectionTimeout);

            HttpPost httpPost = new HttpPost("https://api.studentapp.example/mobile_api/buzz_like_comment_college.php");

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
            nameValuePairs.add(new BasicNameValuePair("id", nid));
            nameValuePairs.add(new BasicNameValuePair("type", "like"));
            nameValuePairs.add(new BasicNameValuePair("like", "2"));
            nameValuePairs.add(new BasicNameValuePair("dir_id", uid));
            //encoding HTTP parameters for UTF-8
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            InputStream inputStream = entity.getContent();
            // Reads the response body to its end through SmsActivity.convertStreamToString; the
            // returned text is not looked at.
            SmsActivity.convertStreamToString(inputStream);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request as makePostRequestUnLike, but with "like" = "1" to record a like. It also runs
     * on a worker thread started by the like listener.
     */
    private void makePostRequestLike(String uid, String nid) {
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpParams httpParams = httpClient.getParams();
            int connectionTimeout2 = 60000;
            HttpConnectionParams.setConnectionTimeout(httpParams,
                    connectionTimeout2);
            HttpConnectionParams.setSoTimeout(httpParams, connectionTimeout2);

            HttpPost httpPost = new HttpPost("https://api.studentapp.example/mobile_api/buzz_like_comment_college.php");

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
            nameValuePairs.add(new BasicNameValuePair("id", nid));
            nameValuePairs.add(new BasicNameValuePair("type", "like"));
            nameValuePairs.add(new BasicNameValuePair("like", "1"));
            nameValuePairs.add(new BasicNameValuePair("dir_id", uid));
            //encoding HTTP parameters for UTF-8
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            InputStream inputStream = entity.getContent();
            SmsActivity.convertStreamToString(inputStream);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return moviesList.size();
    }


}
