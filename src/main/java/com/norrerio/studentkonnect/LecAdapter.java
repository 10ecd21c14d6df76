/*
 * Binds a list of NotificationModel items to rows showing a title, subject, deadline, up to two
 * document links, a row of image previews, an expandable HTML description, a tappable phone
 * number, an address line and a category badge. getView inflates a new row on every call, fills a
 * fresh ViewHolder from the item at that position, and nests an ImageListAdapter over the same
 * cleaned image URLs for the grid. Tapping a preview passes the whole URL array and an index to
 * ImageShow_Buzz. Tapping the phone number runs a Dexter CALL_PHONE check before dialing.
 * deleterow removes a row only after POSiTION has been set and a matching JSON reply arrives.
 */
package com.norrerio.studentkonnect;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.ArrayList;

import org.json.JSONObject;

public class LecAdapter extends ArrayAdapter<NotificationModel> {

    /**
     * Backing list shared with the ArrayAdapter superclass; removeAt mutates it directly, so
     * count, positions and item lookups all read this same instance.
     */
    private final ArrayList<NotificationModel> itemsArrayList;
    private final int REQUEST_CODE = 100;
    /**
     * Per-position expanded or collapsed state for the description; ExpandableTextView reads and
     * writes it by position, so a row keeps its state when it is rebuilt.
     */
    private final SparseBooleanArray mCollapsedStatus;
    ImageView iv;
    ProgressDialog progressDialog;
    String result;
    /**
     * Row index kept as a string for deleterow; it starts null, so Integer.parseInt fails and the
     * error toast shows until it is assigned.
     */
    String POSiTION = null;
    private Activity activity;
    private String mobile;
    private String uid;
    private String admin;
    private String sub_mob;
    private String type;
    SharedPreferences namePref;
    private String like_mobile;

    /**
     * The layout id given to super is not the one getView inflates; getView always inflates
     * lec_list_adapter itself, so the id passed here never shapes a row.
     */
    public LecAdapter(Activity activity, ArrayList<NotificationModel> itemsArrayList, String mobile, String uid, String admin, String sub_mob, String type) {
        super(activity, R.layout.ass_list_adapter, itemsArrayList);
        this.activity = activity;
        this.itemsArrayList = itemsArrayList;
        this.mobile = mobile;
        this.uid = uid;
        this.admin = admin;
        this.sub_mob = sub_mob;
        this.type = type;
        // Reads the "mobile" preference file in private mode (0); when no value is stored,
        // like_mobile becomes the literal text "null", not a Java null.
        namePref = activity.getSharedPreferences("mobile", 0);
        like_mobile = namePref.getString("mobile", "null");
        // Created once per adapter so collapse state outlives individual row views.
        mCollapsedStatus = new SparseBooleanArray();
    }

    /**
     * Reads the list size on each call, so a removal followed by notifyDataSetChanged shrinks the
     * list right away.
     */
    @Override
    public int getCount() {
        return itemsArrayList.size();
    }

    /**
     * The position doubles as the id, so ids shift after removeAt instead of staying tied to an
     * item.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Throws IndexOutOfBoundsException for a position outside the list; notifyDataSetChanged then
     * makes the list redraw with the shifted positions.
     */
    public void removeAt(int position) {
        itemsArrayList.remove(position);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View itemView, ViewGroup parent) {

        View view = itemView;
        // A new dialog is built on every bind and replaces the field, so the field only ever holds
        // the one from the most recent row.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Deleting..");
        progressDialog.setCanceledOnTouchOutside(false);
        // The recycled itemView is ignored and a new row is inflated each time, so no state from
        // an earlier item can leak in; if inflating fails, the recycled view (possibly null) is
        // returned as is.
        try {
            LayoutInflater mInflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.lec_list_adapter, null);
        } catch (Exception e) {
            e.printStackTrace();
            return view;
        }
        // Everything below sits in one try; a null field in the model (e.g. getSubject() returning
        // null) throws there, and the partly filled row is still returned at the end.
        try {


            // A new holder per call, so not_img starts null for every row and the click listeners
            // capture this row's own data.
            final ViewHolder holder = new ViewHolder();
            holder.tv_Notification_title = (TextView) view
                    .findViewById(R.id.notification_title);
            holder.sub_date = (TextView) view
                    .findViewById(R.id.submission_date);
            holder.subject = (TextView) view
                    .findViewById(R.id.subject);
            holder.tv_Publish_By = (TextView) view
                    .findViewById(R.id.user_name);
            holder.tv_Notification_description = (TextView) view
                    .findViewById(R.id.notification_description);
            holder.tv_Notification_directory = (TextView) view
                    .findViewById(R.id.notification_directory);
            holder.tv_Notification_time = (TextView) view
                    .findViewById(R.id.notification_time);
            holder.im_Notification_image = (ImageView) view
                    .findViewById(R.id.news_pic1);
            holder.img2 = (ImageView) view
                    .findViewById(R.id.news_pic2);
            holder.img3 = (ImageView) view
                    .findViewById(R.id.news_pic3);
            holder.img4 = (ImageView) view
                    .findViewById(R.id.news_pic4);
            holder.img5 = (ImageView) view
                    .findViewById(R.id.news_pic5);
            holder.tv_Publish_Add = (TextView) view
                    .findViewById(R.id.user_address);

            holder.publish_mobile = (TextView) view
                    .findViewById(R.id.user_mobile);

            holder.delete = (ImageView) view
                    .findViewById(R.id.delete);
            holder.rlt_main = (LinearLayout) view
                    .findViewById(R.id.rlt_main);
            holder.saleimage = (ImageView) view
                    .findViewById(R.id.saleimage);

            holder.gridView = (GridView) view
                    .findViewById(R.id.gridview);


            holder.dot = (TextView) view
                    .findViewById(R.id.dot1);

            holder.expTv1 = (ExpandableTextView) view.findViewById(R.id.expand_text_view);
            holder.expandable_text = (TextView) view.findViewById(R.id.expandable_text);
            holder.image_count = (TextView) view.findViewById(R.id.image_count);
            holder.frame = (FrameLayout) view.findViewById(R.id.frame);
            holder.doc = (RelativeLayout) view.findViewById(R.id.doc);
            holder.doc1 = (RelativeLayout) view.findViewById(R.id.doc1);
            view.setTag(holder);

            // The title is parsed as HTML, so markup such as bold tags renders instead of showing
            // as text.
            holder.tv_Notification_title.setText(
                    Html.fromHtml(itemsArrayList.get(position).getTitle()));

            holder.buzz_uid = itemsArrayList.get(position).getUid();
            holder.noti_id = itemsArrayList.get(position).getNid();


            holder.tv_Notification_directory.setText(itemsArrayList.get(position).getDirectory());

            holder.tv_Notification_time.setText("Published On: " + itemsArrayList.get(position).getTime());
            holder.tv_Publish_By.setText("Uploaded By: " + itemsArrayList.get(position).getPublish_by());

            // An empty string hides the view; only a non-empty subject is shown.
            if (itemsArrayList.get(position).getSubject().equals("")) {
                holder.subject.setVisibility(View.GONE);
            } else {
                holder.subject.setText(itemsArrayList.get(position).getSubject());
                holder.subject.setVisibility(View.VISIBLE);
            }

            if (itemsArrayList.get(position).getSub_date().equals("")) {
                holder.sub_date.setVisibility(View.GONE);
            } else {
                holder.sub_date.setVisibility(View.VISIBLE);
                holder.sub_date.setText("Submission Deadline: " + itemsArrayList.get(position).getSub_date());
            }

            // Captured as final so the click lambda opens this row's link even though the listener
            // runs later.
            final String doc1 = itemsArrayList.get(position).getDoc1();

            if(!doc1.isEmpty()){

                holder.doc.setVisibility(View.VISIBLE);

                holder.doc.setOnClickListener(view1 -> {

                    // ACTION_VIEW with the parsed URI lets the system pick a handler, such as a
                    // browser for an http link; if nothing can handle it, startActivity throws
                    // ActivityNotFoundException.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(doc1));
                    getContext().startActivity(intent);

                });


            }else {

                holder.doc.setVisibility(View.GONE);

            }

            final String doc2 = itemsArrayList.get(position).getDoc2();

            if(!doc2.isEmpty()){

                holder.doc1.setVisibility(View.VISIBLE);

                holder.doc1.setOnClickListener(view1 -> {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(doc2));
                    getContext().startActivity(intent);

                });

            }else {

                holder.doc1.setVisibility(View.GONE);

            }

            // Five image URLs are copied into the holder so the checks below and the grid adapter
            // all work on the same values.
            holder.image1 = itemsArrayList.get(position).getImg1();
            holder.image2 = itemsArrayList.get(position).getImg2();
            holder.image3 = itemsArrayList.get(position).getImg3();
            holder.image4 = itemsArrayList.get(position).getImg4();
            holder.image5 = itemsArrayList.get(position).getImg5();




            // Strips the thumbnail marker to load the full-size file, e.g. "pic_thumb.jpg" becomes
            // "pic.jpg"; every occurrence of the marker is removed.
            if(!holder.image1.equals("")){
                holder.image1 = holder.image1.replace("_thumb","");
            }


            if(!holder.image2.equals("")){
                holder.image2 = holder.image2.replace("_thumb","");
            }


            if(!holder.image3.equals("")){
                holder.image3 = holder.image3.replace("_thumb","");
            }


            if(!holder.image4.equals("")){
                holder.image4 = holder.image4.replace("_thumb","");
            }


            if(!holder.image5.equals("")){
                holder.image5 = holder.image5.replace("_thumb","");
            }






            // These independent ifs build an array of the leading non-empty URLs: 5, 4, 3, 2 or 1
            // entries. The checks stop at the first empty slot, so later URLs are dropped; e.g.
            // with images 1–3 set and 4 empty, 3 entries are kept even if 5 is set. If image1 is
            // empty, no branch matches and not_img stays null.
            if (!holder.image1.equals("") && !holder.image2.equals("") && !holder.image3.equals("")
                    && !holder.image4.equals("") && !holder.image5.equals("")) {

                holder.not_img = new String[]{holder.image1, holder.image2, holder.image3, holder.image4, holder.image5};


            }
            if (!holder.image1.equals("") && !holder.image2.equals("") && !holder.image3.equals("")
                    && !holder.image4.equals("") && holder.image5.equals("")) {

                holder.not_img = new String[]{holder.image1, holder.image2, holder.image3, holder.image4};


            }
            if (!holder.image1.equals("") && !holder.image2.equals("") && !holder.image3.equals("")
                    && holder.image4.equals("")) {

                holder.not_img = new String[]{holder.image1, holder.image2, holder.image3};


            }
            if (!holder.image1.equals("") && !holder.image2.equals("") && holder.image3.equals("")) {

                holder.not_img = new String[]{holder.image1, holder.image2};


            }
            // The else pairs only with this last if, so the grid is hidden whenever the row does
            // not have exactly one leading image (image1 set, image2 empty).
            if (!holder.image1.equals("") && holder.image2.equals("")) {

                holder.not_img = new String[]{holder.image1};


            } else {

                holder.gridView.setVisibility(View.GONE);

            }

            // Overflow badge for the previews: only three thumbnails show, so the text is length
            // minus 3, e.g. five images give "+2" and four give "+1". With exactly three it is
            // cleared. The image block further down decides whether the badge is actually visible.
            if (holder.not_img != null) {

                if (holder.not_img.length == 3) {

                    holder.image_count.setText("");
                    holder.image_count.setVisibility(View.GONE);
                    holder.image_count.setBackgroundColor(getContext().getResources().getColor(R.color.tab_transparent_light));

                } else {

                    int num = holder.not_img.length - 3;
                    holder.image_count.setText("+" + String.valueOf(num));
                }


            }

            // With a null array the grid adapter reports zero items, so nothing is drawn in the
            // grid.
            holder.gridView.setAdapter(new ImageListAdapter(activity, R.layout.imageitem, holder.not_img));


            if (itemsArrayList.get(position).getDescription().equals("")) {

                holder.expTv1.setVisibility(View.GONE);

            } else {

                holder.expTv1.setVisibility(View.VISIBLE);
                // Passing mCollapsedStatus and the position lets the widget restore whether this
                // row was expanded.
                holder.expTv1.setText(Html.fromHtml(itemsArrayList.get(position).getDescription()), mCollapsedStatus, position);

            }


            // Makes links inside the HTML description clickable; without a movement method the
            // spans render but do not react to taps.
            holder.expandable_text.setMovementMethod(LinkMovementMethod.getInstance());
            holder.url = itemsArrayList.get(position).getUrl();

            holder.publish_mobile.setText("M: " + itemsArrayList.get(position).getPmobile());

            holder.publish_mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Dexter asks for CALL_PHONE when the tap happens; ACTION_CALL dials directly
                    // and needs this permission to be granted before startActivity.
                    Dexter.withActivity(activity)
                            .withPermission(Manifest.permission.CALL_PHONE)
                            .withListener(new PermissionListener() {
                                @Override
                                public void onPermissionGranted(PermissionGrantedResponse response) {

                                    // Reads the number from the list at click time through the
                                    // captured position, so the row must still be at that index
                                    // when the user taps.
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + itemsArrayList.get(position).getPmobile()));
                                    getContext().startActivity(intent);

                                }

                                @Override
                                public void onPermissionDenied(PermissionDeniedResponse response) {
                                    // Only a permanent denial sends the user to the settings
                                    // dialog; an ordinary denial does nothing, and the next tap
                                    // asks again.
                                    if (response.isPermanentlyDenied()) {

                                        Utility.showSettingsDialog(activity);

                                    }
                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                    // Continues straight to the system prompt without showing a
                                    // custom explanation first.
                                    token.continuePermissionRequest();
                                }
                            }).check();
                }
            });


            // Each preview passes the full URL array plus its own index (0, 1 or 2), so the viewer
            // opens on the tapped image and can move through the rest; img4 and img5 get no
            // listener.
            holder.img3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getContext(), ImageShow_Buzz.class);
                    intent.putExtra("img", holder.not_img);
                    intent.putExtra("pos", 2);
                    getContext().startActivity(intent);

                }
            });

            holder.img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getContext(), ImageShow_Buzz.class);
                    intent.putExtra("img", holder.not_img);
                    intent.putExtra("pos", 1);
                    getContext().startActivity(intent);

                }
            });
            holder.im_Notification_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getContext(), ImageShow_Buzz.class);
                    intent.putExtra("img", holder.not_img);
                    intent.putExtra("pos", 0);
                    getContext().startActivity(intent);


                }
            });

            holder.id = itemsArrayList.get(position).getNid();

            holder.category = itemsArrayList.get(position).getCategory();

            // Picks the badge icon from the exact category text, e.g. "Sale" shows the sale
            // drawable. Both maid categories share one icon, and any other value hides the badge.
            // A null category makes the switch throw, and the outer catch handles it.
            switch (holder.category) {
                case "Sale":
                    holder.saleimage.setVisibility(View.VISIBLE);
                    holder.saleimage.setImageResource(R.drawable.sale);
                    break;

                case "Purchase":
                    holder.saleimage.setVisibility(View.VISIBLE);
                    holder.saleimage.setImageResource(R.drawable.key);
                    break;

                case "Renting- Wanted":
                    holder.saleimage.setVisibility(View.VISIBLE);
                    holder.saleimage.setImageResource(R.drawable.realestate);
                    break;

                case "Renting- Available":
                    holder.saleimage.setVisibility(View.VISIBLE);
                    holder.saleimage.setImageResource(R.drawable.sellproperty);
                    break;

                case "Maid - available":
                    holder.saleimage.setVisibility(View.VISIBLE);
                    holder.saleimage.setImageResource(R.drawable.maid);
                    break;

                case "Maid - wanted":
                    holder.saleimage.setVisibility(View.VISIBLE);
                    holder.saleimage.setImageResource(R.drawable.maid);
                    break;


                default:
                    holder.saleimage.setVisibility(View.GONE);
                    holder.saleimage.setImageResource(R.drawable.general);
                    break;

            }

            // Loads up to three previews in a single row. Each request uses the loading GIF,
            // scaled to half size, as a thumbnail while the full image downloads. With three or
            // more images the frame and the count badge are shown. Because the row is freshly
            // inflated, any view this block does not touch keeps its layout default.
            if (!holder.image1.equals("") && !holder.image2.equals("") && !holder.image3.equals("")) {
                Glide.with(activity)
                        .load(holder.image1)
                        .thumbnail(Glide.with(getContext()).load(R.drawable.loading_gif).thumbnail(0.5f))
                        .into(holder.im_Notification_image);

                Glide.with(activity)
                        .load(holder.image2)
                        .thumbnail(Glide.with(getContext()).load(R.drawable.loading_gif).thumbnail(0.5f))
                        .into(holder.img2);

                Glide.with(activity)
                        .load(holder.image3)
                        .thumbnail(Glide.with(getContext()).load(R.drawable.loading_gif).thumbnail(0.5f))
                        .into(holder.img3);

                holder.img2.setVisibility(View.VISIBLE);
                holder.img3.setVisibility(View.VISIBLE);
                holder.image_count.setVisibility(View.VISIBLE);
                holder.frame.setVisibility(View.VISIBLE);

            } else {


                if (!holder.image1.equals("") && !holder.image2.equals("") && holder.image3.equals("")) {
                    Glide.with(activity)
                            .load(holder.image1)
                            .thumbnail(Glide.with(getContext()).load(R.drawable.loading_gif).thumbnail(0.5f))
                            .into(holder.im_Notification_image);
                    Glide.with(activity)
                            .load(holder.image2)
                            .thumbnail(Glide.with(getContext()).load(R.drawable.loading_gif).thumbnail(0.5f))
                            .into(holder.img2);
                    holder.img2.setVisibility(View.VISIBLE);
                    holder.img3.setVisibility(View.GONE);
                    holder.image_count.setVisibility(View.GONE);
                    holder.frame.setVisibility(View.GONE);
                } else if (!holder.image1.equals("") && holder.image2.equals("") && holder.image3.equals("")) {
                    Glide.with(activity)
                            .load(holder.image1)
                            .thumbnail(Glide.with(getContext()).load(R.drawable.loading_gif).thumbnail(0.5f))
                            .into(holder.im_Notification_image);
                    holder.img2.setVisibility(View.GONE);
                    holder.img3.setVisibility(View.GONE);
                    holder.image_count.setVisibility(View.GONE);
                    holder.frame.setVisibility(View.GONE);
                } else if (holder.image1.equals("") && holder.image2.equals("") && holder.image3.equals("")) {
                    holder.im_Notification_image.setVisibility(View.GONE);
                    holder.img2.setVisibility(View.GONE);
                    holder.img3.setVisibility(View.GONE);
                    holder.image_count.setVisibility(View.GONE);
                    holder.frame.setVisibility(View.GONE);
                }else if(holder.image1.contains("buzzdownload")){

                    holder.im_Notification_image.setVisibility(View.GONE);


                }
            }


            // The address is shown only when tower is neither "NA" nor empty, joined as
            // tower/flat, e.g. "B/402"; the separator dot follows the same visibility.
            if (!(itemsArrayList.get(position).getTower()).equals("NA") && !(itemsArrayList.get(position).getTower()).equals("")) {

                holder.tv_Publish_Add.setVisibility(View.VISIBLE);
                holder.dot.setVisibility(View.VISIBLE);
                holder.tv_Publish_Add.setText(itemsArrayList.get(position).getTower() + "/" +
                        itemsArrayList.get(position).getFlat());

            } else {

                holder.tv_Publish_Add.setVisibility(View.GONE);
                holder.dot.setVisibility(View.GONE);


            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns the row even after a caught exception, so the list still gets a view for every
        // position.
        return view;
    }


    /**
     * Expects a JSON object string. Only a "response" value of exactly "Successfully Deleted"
     * removes the row, at the index parsed from POSiTION. Any other reply is ignored with no
     * message. A JSON parse error, a null or non-numeric POSiTION, or an index out of range lands
     * in the catch and shows the error toast.
     */
    private void deleterow(String result) {

        try {

            JSONObject jsonObject = new JSONObject(result);
            if(jsonObject.optString("response").equals("Successfully Deleted")){

                removeAt(Integer.parseInt(POSiTION));
            }

        } catch (Exception e) {
            Toast.makeText(getContext(), "Error In Deleting!! please try later", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Plain field bag for one row's views and data; getView builds a new one for each bind and
     * stores it as the row's tag.
     */
    public static class ViewHolder {
        public TextView cat;
        public ImageView share;
        public ImageView delete;
        GridView gridView;
        public TextView tv_Notification_title;
        public TextView subject;
        public TextView sub_date;
        public TextView tv_Publish_By;
        public TextView tv_Notification_description;
        public TextView tv_Notification_directory;
        public TextView tv_Notification_time;
        TextView dot;
        public ImageView im_Notification_image;
        public ImageView img2;
        public ImageView img3;
        public ImageView img4;
        public ImageView img5;
        public ImageView im_user_img;

        public TextView tv_Publish_Add;
        TextView expandable_text;
        public TextView publish_mobile;
        LinearLayout rlt_main;
        public String category;
        String url, id, buzz_uid, noti_id,yes;
        ExpandableTextView expTv1;
        public TextView image_count;
        /**
         * Leading non-empty full-size image URLs, in order; stays null when image1 is empty.
         */
        String[] not_img;
        public ImageView saleimage;
        String image1;
        String image2;
        String image3;
        String image4;
        String image5;
        FrameLayout frame;
        RelativeLayout doc1,doc;


    }

    /**
     * Inner, non-static class so it can use the outer adapter's activity and getContext() when
     * loading images with Glide.
     */
    public class ImageListAdapter extends BaseAdapter {

        private String[] imgPic;
        private int layoutResourceId;
        private Context context;

        /**
         * Keeps the caller's array itself, not a copy, so later changes to that array show up in
         * the grid.
         */
        public ImageListAdapter(Context context, int layoutResourceId,
                                String[] imgPic2) {

            this.context = context;
            this.layoutResourceId = layoutResourceId;

            imgPic = imgPic2;

        }

        /**
         * A null array counts as an empty grid rather than throwing.
         */
        @Override
        public int getCount() {
            if (imgPic != null) {

                return imgPic.length;

            } else {
                return 0;
            }

        }

        /**
         * Returns the position boxed as an Integer, not the URL; callers wanting the URL must
         * index the array themselves.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int positon) {
            return positon;
        }

        /**
         * Unlike the outer adapter, this one reuses convertView and finds its ImageView through
         * the stored tag, so views are inflated only when there is nothing to recycle.
         */
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            View row = convertView;
            ViewHolder holder = null;

            if (row == null) {
                // Casts the context to Activity to get its inflater, so this adapter must be built
                // with an Activity; any other context throws ClassCastException.
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);
                holder = new ViewHolder();
                holder.imageView = (ImageView) row.findViewById(R.id.item_img);

                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();

            }

            try {

                // Each cell loads its URL with the same half-scale loading GIF as a placeholder;
                // load errors are caught and printed so one bad cell does not break the grid.
                Glide.with((Activity) activity)
                        .load(imgPic[position])
                        .thumbnail(Glide.with(getContext()).load(R.drawable.loading_gif).thumbnail(0.5f))
                        .into(holder.imageView);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return row;
        }

        public class ViewHolder {

            ImageView imageView;
            ImageView delete;
        }
    }
}
