/*
 * Binds a list of NotificationModel assignment entries to list rows. Each row shows the title,
 * subject, due date, publisher, description, attached documents, a submit or submitted status
 * button, up to three preview images and a nested image grid. getView reads the entry at the given
 * position from itemsArrayList, which is the same list handed to the ArrayAdapter superclass, and
 * fills a fresh ViewHolder. It wires clicks that open document or image viewers, launch the upload
 * screen for a result, or place a phone call after a runtime permission check. removeAt and
 * deleterow shrink that shared list and refresh the list. ImageListAdapter loads an array of image
 * URLs into grid cells with Glide.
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
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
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

/**
 * Adapter over assignment entries; the Activity is kept because intents for results, permission
 * checks, Glide loads and the nested grid adapter all need it rather than a plain Context.
 */
public class AssignmentAdapter extends ArrayAdapter<NotificationModel> {
    /**
     * Same list instance passed to super, so removals through removeAt are seen both by this
     * class's getCount and by ArrayAdapter's own lookups.
     */
    private final ArrayList<NotificationModel> itemsArrayList;
    /**
     * Expanded/collapsed state per row position, handed to ExpandableTextView so a description the
     * user expanded stays expanded when its row is rebuilt.
     */
    private final SparseBooleanArray mCollapsedStatus;
    SharedPreferences namePref;
    private final int REQUEST_CODE = 100;
    /**
     * Forwarded, together with mid, as the "mobile" and "userid" extras when the upload screen is
     * launched.
     */
    private final String mobile;
    private final String uid;
    private final String admin;
    private final String sub_mob;
    private final String type;
    private final String like_mobile;
    private final String mid;
    ImageView iv;
    String result;
    ProgressDialog progressDialog;
    /**
     * Parsed with Integer.parseInt in deleterow, so it must hold a decimal row index before a
     * delete response is handled; null or non-numeric text ends in deleterow's catch and shows the
     * error toast.
     */
    String POSiTION = null;
    private Activity activity;

    /**
     * Stores the session values and reads the signed-in mobile number from the private "mobile"
     * preferences file.
     */
    public AssignmentAdapter(Activity activity, ArrayList<NotificationModel> itemsArrayLists, String mobile, String uid, String admin, String sub_mob, String type, String mid) {
        super(activity, R.layout.ass_list_adapter, itemsArrayLists);
        this.activity = activity;
        this.itemsArrayList = itemsArrayLists;
        this.mobile = mobile;
        this.uid = uid;
        this.admin = admin;
        this.sub_mob = sub_mob;
        this.type = type;
        this.mid = mid;
        namePref = activity.getSharedPreferences("mobile", Context.MODE_PRIVATE);
        // When the key is absent the result is the four-letter text "null", not a Java null.
        this.like_mobile = namePref.getString("mobile", "null");
        mCollapsedStatus = new SparseBooleanArray();

    }

    @Override
    public int getCount() {
        // Reads the backing list directly, so the row count always matches itemsArrayList after
        // removeAt.
        return itemsArrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions and shift after a removal: once row 0 is removed, the entry that
        // had id 1 reports id 0.
        return position;
    }

    /**
     * Removes the entry from the shared list and redraws; a position outside 0..size-1 throws
     * IndexOutOfBoundsException from ArrayList.remove.
     */
    public void removeAt(int position) {
        itemsArrayList.remove(position);

        // refresh the list
        this.notifyDataSetChanged();
    }

    /**
     * Builds a complete row for the entry at position on every call, then returns it; the recycled
     * view argument is overwritten rather than reused.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // A new dialog is created on each bind with a delete message, and it cannot be dismissed
        // by touching outside it.
        progressDialog= new ProgressDialog(getContext());
        progressDialog.setMessage("Deleting..");
        progressDialog.setCanceledOnTouchOutside(false);
        // All binding runs inside this try, so a null model field or a missing view stops binding
        // at that step, prints the trace, and still returns the partly filled row.
        try {
            LayoutInflater mInflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated with a null parent, so layout params from the row's root element are not
            // applied against the ListView.
            view = mInflater.inflate(R.layout.ass_list_adapter, null);

            final ViewHolder holder = new ViewHolder();
            holder.tv_Notification_title = view.findViewById(R.id.notification_title);
            holder.sub_date = view.findViewById(R.id.submission_date);
            holder.subject = view.findViewById(R.id.subject);
            holder.tv_Publish_By = view.findViewById(R.id.user_name);
            holder.tv_Notification_description = view.findViewById(R.id.notification_description);
            holder.tv_Notification_directory = view.findViewById(R.id.notification_directory);
            holder.tv_Notification_time = view.findViewById(R.id.notification_time);
            holder.im_Notification_image = view.findViewById(R.id.news_pic1);
            holder.img2 = view.findViewById(R.id.news_pic2);
            holder.img3 = view.findViewById(R.id.news_pic3);
            holder.img4 = view.findViewById(R.id.news_pic4);
            holder.img5 = view.findViewById(R.id.news_pic5);
            holder.tv_Publish_Add = view.findViewById(R.id.user_address);
            holder.publish_mobile = view.findViewById(R.id.user_mobile);
            holder.delete = view.findViewById(R.id.delete);
            holder.rlt_main = view.findViewById(R.id.rlt_main);
            holder.saleimage = view.findViewById(R.id.saleimage);
            holder.gridView = view.findViewById(R.id.gridview);
            holder.dot = view.findViewById(R.id.dot1);
            holder.txt_uplad = view.findViewById(R.id.txt_uplad);
            holder.expTv1 = view.findViewById(R.id.expand_text_view);
            holder.expandable_text = view.findViewById(R.id.expandable_text);
            holder.image_count = view.findViewById(R.id.image_count);
            holder.frame = view.findViewById(R.id.frame);
            holder.doc = view.findViewById(R.id.doc);
            holder.doc1 = view.findViewById(R.id.doc1);
            holder.upload_doc = view.findViewById(R.id.upload_doc);
            holder.img_upload = view.findViewById(R.id.img_upload);
            holder.submitted_date = view.findViewById(R.id.submitted_date);
            holder.ll_submitted = view.findViewById(R.id.ll_submitted);
            holder.doc_view = view.findViewById(R.id.doc_view);

            // The holder is stored as the tag even though this method reads nothing back from it,
            // because it always inflates afresh.
            view.setTag(holder);

            // The title is treated as HTML, so markup such as bold tags in the server text is
            // rendered instead of shown raw.
            holder.tv_Notification_title.setText(Html.fromHtml(itemsArrayList.get(position).getTitle()));
            holder.buzz_uid = itemsArrayList.get(position).getUid();
            holder.noti_id = itemsArrayList.get(position).getNid();
            holder.tv_Notification_directory.setText(itemsArrayList.get(position).getDirectory());
            holder.tv_Notification_time.setText("Published On: " + itemsArrayList.get(position).getTime());
            holder.tv_Publish_By.setText("Uploaded By: " + itemsArrayList.get(position).getPublish_by());

            // An empty subject hides the field entirely; getSubject must not return null, or
            // equals throws and the catch skips the rest of the row.
            if (itemsArrayList.get(position).getSubject().equals("")) {
                holder.subject.setVisibility(View.GONE);
            } else {
                holder.subject.setText(itemsArrayList.get(position).getSubject());
                holder.subject.setVisibility(View.VISIBLE);
            }

            // Same empty-means-hidden rule for the due date; appending "" turns the value into a
            // String for setText.
            if (itemsArrayList.get(position).getSub_date().equals("")) {
                holder.sub_date.setVisibility(View.GONE);
            } else {
                holder.sub_date.setVisibility(View.VISIBLE);
                holder.sub_date.setText(itemsArrayList.get(position).getSub_date() + "");
            }

            // First attachment URL; the local is effectively final so the click lambda can capture
            // it.
            String doc1 = itemsArrayList.get(position).getDoc1();
            holder.assign_upload = itemsArrayList.get(position).getSub_status();

            // An empty URL hides the attachment chip; otherwise a tap hands the URL to any app
            // that handles ACTION_VIEW for it.
            if (!doc1.isEmpty()) {
                holder.doc.setVisibility(View.VISIBLE);

                holder.doc.setOnClickListener(v -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(doc1));
                    // If no installed app handles the URL, startActivity throws
                    // ActivityNotFoundException inside the click handler, outside this method's
                    // try.
                    getContext().startActivity(intent);
                });
            } else {
                holder.doc.setVisibility(View.GONE);
            }

            // The second attachment comes from getDoc2 but is bound to the view held in doc1; the
            // names are offset by one.
            String doc = itemsArrayList.get(position).getDoc2();
            if (!doc.isEmpty()) {
                holder.doc1.setVisibility(View.VISIBLE);

                holder.doc1.setOnClickListener(v -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(doc));
                    getContext().startActivity(intent);
                });
            } else {
                holder.doc1.setVisibility(View.GONE);
            }


            // Only the exact strings "Yes" and "No" change the button; any other value keeps the
            // layout's defaults with no click listener, and a null status throws and is caught
            // below.
            switch (holder.assign_upload) {
                case "Yes":
                    holder.upload_doc.setBackground(getContext().getResources().getDrawable(R.drawable.layout_btn_pink));
                    holder.txt_uplad.setText("Assignment Uploaded");
                    holder.img_upload.setImageResource(R.drawable.correct);
                    holder.upload_doc.setPadding(8, 5, 8, 5);
                    // Clearing the listener stops an already submitted assignment from being
                    // uploaded again from this row.
                    holder.upload_doc.setOnClickListener(null);
                    holder.ll_submitted.setVisibility(View.VISIBLE);
                    holder.submitted_date.setText(itemsArrayList.get(position).getAssign_date());
                    // URL of the student's submitted file, opened with ACTION_VIEW when the view
                    // icon is tapped.
                    String assign_attach = itemsArrayList.get(position).getAssign_attach();
                    holder.doc_view.setOnClickListener(v -> {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(assign_attach));
                        getContext().startActivity(intent);
                    });
                    break;
                case "No":
                    holder.upload_doc.setBackground(getContext().getResources().getDrawable(R.drawable.layout_btn_red));
                    holder.txt_uplad.setText("Submit Assignment");
                    holder.img_upload.setImageResource(R.drawable.upload_ass);
                    holder.upload_doc.setPadding(8, 5, 8, 5);
                    holder.ll_submitted.setVisibility(View.GONE);

                    // Alpha goes 0 to 1 over 900 ms, then reverses, forever, so the submit button
                    // pulses until the row is discarded.
                    Animation anim = new AlphaAnimation(0.0f, 1.0f);
                    anim.setDuration(900); //You can manage the time of the blink with this parameter
                    anim.setStartOffset(20);
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setRepeatCount(Animation.INFINITE);
                    holder.upload_doc.startAnimation(anim);

                    // The upload screen receives the entry id, the mobile number and mid as the
                    // user id.
                    holder.upload_doc.setOnClickListener(v -> {
                        Intent intent = new Intent(getContext(), UploadAss.class);
                        intent.putExtra("id", itemsArrayList.get(position).getNid());
                        intent.putExtra("mobile", mobile);
                        intent.putExtra("userid", mid);
                        // Started through the activity with request code 8, so the result arrives
                        // in the activity's onActivityResult, not in this adapter's method of the
                        // same name.
                        activity.startActivityForResult(intent, 8);
                    });

                    break;
            }

            // image urls
            holder.image1 = itemsArrayList.get(position).getImg1();
            // Each image getter must return a non-null String; the equals checks below call
            // methods on these values.
            holder.image2 = itemsArrayList.get(position).getImg2();
            holder.image3 = itemsArrayList.get(position).getImg3();
            holder.image4 = itemsArrayList.get(position).getImg4();
            holder.image5 = itemsArrayList.get(position).getImg5();

            // Strips "_thumb" from every non-empty URL to request the full-size file, e.g.
            // "p1_thumb.jpg" becomes "p1.jpg".
            if (!holder.image1.equals(""))
                holder.image1 = holder.image1.replace("_thumb", "");
            if (!holder.image2.equals(""))
                holder.image2 = holder.image2.replace("_thumb", "");
            if (!holder.image3.equals(""))
                holder.image3 = holder.image3.replace("_thumb", "");
            if (!holder.image4.equals(""))
                holder.image4 = holder.image4.replace("_thumb", "");
            if (!holder.image5.equals(""))
                holder.image5 = holder.image5.replace("_thumb", "");

            // These ifs build not_img from the leading run of non-empty URLs, and later ifs only
            // match when a later slot is empty. For example, with image1 and image2 set and image3
            // empty, only the two-image block matches, giving [image1, image2]. A gap such as
            // image2 empty and image3 set yields [image1].
            if (!holder.image1.equals("") && !holder.image2.equals("") && !holder.image3.equals("") && !holder.image4.equals("") && !holder.image5.equals("")) {
                holder.not_img = new String[]{holder.image1, holder.image2, holder.image3, holder.image4, holder.image5};
            }

            if (!holder.image1.equals("") && !holder.image2.equals("") && !holder.image3.equals("") && !holder.image4.equals("") && holder.image5.equals("")) {
                holder.not_img = new String[]{holder.image1, holder.image2, holder.image3, holder.image4};
            }
            if (!holder.image1.equals("") && !holder.image2.equals("") && !holder.image3.equals("") && holder.image4.equals("")) {
                holder.not_img = new String[]{holder.image1, holder.image2, holder.image3};
            }
            if (!holder.image1.equals("") && !holder.image2.equals("") && holder.image3.equals("")) {
                holder.not_img = new String[]{holder.image1, holder.image2};
            }
            // The else branch hides the grid in every case except exactly one leading image,
            // including the multi-image and no-image cases.
            if (!holder.image1.equals("") && holder.image2.equals("")) {
                holder.not_img = new String[]{holder.image1};
            } else {
                holder.gridView.setVisibility(View.GONE);
            }

            // The counter shows how many images exceed the three previews: five images give "+2",
            // four give "+1", and exactly three hide it; with one or two images the preview
            // branches below hide it.
            if (holder.not_img != null) {
                if (holder.not_img.length == 3) {
                    holder.image_count.setText("");
                    holder.image_count.setVisibility(View.GONE);
                    holder.image_count.setBackgroundColor(getContext().getResources().getColor(R.color.tab_transparent_light));
                } else holder.image_count.setText(String.format("+%s", String.valueOf(holder.not_img.length - 3)));
            }

            // not_img stays null when image1 is empty; ImageListAdapter then reports zero cells.
            holder.gridView.setAdapter(new ImageListAdapter(activity, R.layout.imageitem, holder.not_img));

            if (itemsArrayList.get(position).getDescription().equals("")) {
                holder.expTv1.setVisibility(View.GONE);
            } else {
                holder.expTv1.setVisibility(View.VISIBLE);
                // Passing mCollapsedStatus and the position lets ExpandableTextView restore this
                // row's expanded state.
                holder.expTv1.setText(Html.fromHtml(itemsArrayList.get(position).getDescription()), mCollapsedStatus, position);
            }

            // Makes links in the HTML description clickable.
            holder.expandable_text.setMovementMethod(LinkMovementMethod.getInstance());
            holder.url = itemsArrayList.get(position).getUrl();

            holder.publish_mobile.setText(String.format("M: %s", itemsArrayList.get(position).getPmobile()));

            // A tap on the publisher's number asks for CALL_PHONE through Dexter before dialing,
            // because ACTION_CALL starts the call directly instead of opening the dialer.
            holder.publish_mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Dexter.withActivity(activity)
                            .withPermission(Manifest.permission.CALL_PHONE)
                            .withListener(new PermissionListener() {
                                @Override
                                public void onPermissionGranted(PermissionGrantedResponse response) {
                                    // The number is read again from the list at tap time, using
                                    // the position captured when the row was built.
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + itemsArrayList.get(position).getPmobile()));
                                    getContext().startActivity(intent);
                                }

                                @Override
                                public void onPermissionDenied(PermissionDeniedResponse response) {
                                    // A denial that is not permanent does nothing, so the next tap
                                    // asks again; a permanent denial offers the app settings
                                    // instead.
                                    if (response.isPermanentlyDenied()) {
                                        // navigate user to app settings
                                        Utility.showSettingsDialog(activity);
                                    }
                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                    // Continues straight to the system prompt without showing an
                                    // explanation first.
                                    token.continuePermissionRequest();
                                }
                            }).check();


                }
            });

            // Each preview opens the image viewer with the whole not_img array and a start index
            // matching its slot: third preview 2, second 1, first 0.
            holder.img3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getContext(), ImageShow_Buzz.class);
                    intent.putExtra("img", holder.not_img);
                    intent.putExtra("pos", 2);
                    getContext().startActivity(intent);

                }
            });


            holder.img2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getContext(), ImageShow_Buzz.class);
                    intent.putExtra("img", holder.not_img);
                    intent.putExtra("pos", 1);
                    getContext().startActivity(intent);

                }
            });

            holder.im_Notification_image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ImageShow_Buzz.class);
                    intent.putExtra("img", holder.not_img);
                    intent.putExtra("pos", 0);
                    getContext().startActivity(intent);

                }
            });

            holder.id = itemsArrayList.get(position).getNid();

            // Category strings are matched exactly and case-sensitively to choose a badge icon;
            // both maid categories share one drawable, and any other value hides the badge.
            holder.category = itemsArrayList.get(position).getCategory();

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

            // The preview layout is chosen by which of the first three URLs are present. Three or
            // more load three previews and show the counter frame; two load two; one loads only
            // the main image; none hide every preview. Each load shows loading_gif at half size as
            // a thumbnail until the real image arrives.
            if (!holder.image1.equals("") && !holder.image2.equals("") && !holder.image3.equals("")) {
                Glide.with(activity)
                        .load(holder.image1)
                        .thumbnail(
                                Glide.with(getContext())
                                        .load(R.drawable.loading_gif)
                                        .thumbnail(0.5f)
                        )
                        .into(holder.im_Notification_image);

                Glide.with(activity)
                        .load(holder.image2)
                        .thumbnail(
                                Glide.with(getContext())
                                        .load(R.drawable.loading_gif)
                                        .thumbnail(0.5f)
                        )
                        .into(holder.img2);

                Glide.with(activity)
                        .load(holder.image3)
                        .thumbnail(
                                Glide.with(getContext())
                                        .load(R.drawable.loading_gif)
                                        .thumbnail(0.5f)
                        )
                        .into(holder.img3);

                holder.img2.setVisibility(View.VISIBLE);
                holder.img3.setVisibility(View.VISIBLE);
                holder.image_count.setVisibility(View.VISIBLE);
                holder.frame.setVisibility(View.VISIBLE);
            } else if (!holder.image1.equals("") && !holder.image2.equals("") && holder.image3.equals("")) {
                Glide.with(activity)
                        .load(holder.image1)
                        .thumbnail(
                                Glide.with(getContext())
                                        .load(R.drawable.loading_gif)
                                        .thumbnail(0.5f)
                        )
                        .into(holder.im_Notification_image);

                Glide.with(activity)
                        .load(holder.image2)
                        .thumbnail(
                                Glide.with(getContext())
                                        .load(R.drawable.loading_gif)
                                        .thumbnail(0.5f)
                        )
                        .into(holder.img2);

                holder.img2.setVisibility(View.VISIBLE);
                holder.img3.setVisibility(View.GONE);
                holder.image_count.setVisibility(View.GONE);
                holder.frame.setVisibility(View.GONE);
            } else if (!holder.image1.equals("") && holder.image2.equals("") && holder.image3.equals("")) {
                Glide.with(activity)
                        .load(holder.image1)
                        .thumbnail(
                                Glide.with(getContext())
                                        .load(R.drawable.loading_gif)
                                        .thumbnail(0.5f)
                        )
                        .into(holder.im_Notification_image);
                holder.img2.setVisibility(View.GONE);
                holder.img3.setVisibility(View.GONE);
                holder.image_count.setVisibility(View.GONE);
                holder.frame.setVisibility(View.GONE);
            } else if (holder.image1.equals("") && holder.image2.equals("") && holder.image3.equals("")) {

                // With no images the main preview is hidden too, so the row collapses to text
                // only.
                holder.im_Notification_image.setVisibility(View.GONE);
                holder.img2.setVisibility(View.GONE);
                holder.img3.setVisibility(View.GONE);
                holder.image_count.setVisibility(View.GONE);
                holder.frame.setVisibility(View.GONE);
            } else if (holder.image1.contains("buzzdownload")) {
                holder.im_Notification_image.setVisibility(View.GONE);
            }

            // A tower of "NA" or empty hides both the address and the separator dot; otherwise the
            // address reads tower/flat, e.g. "B/203".
            if (itemsArrayList.get(position).getTower().equals("NA") || itemsArrayList.get(position).getTower().equals("")) {
                holder.tv_Publish_Add.setVisibility(View.GONE);
                holder.dot.setVisibility(View.GONE);
            } else {
                holder.tv_Publish_Add.setVisibility(View.VISIBLE);
                holder.dot.setVisibility(View.VISIBLE);
                holder.tv_Publish_Add.setText(itemsArrayList.get(position).getTower() + "/" + itemsArrayList.get(position).getFlat());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returned even after an exception, so a row with bad data appears partly filled rather
        // than crashing the list.
        return view;
    }

    /**
     * Only logs; Android does not deliver activity results to an adapter, so this runs only if the
     * host activity calls it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("MyAdapter", "onActivityResult");
    }


    /**
     * Parses a delete response and removes the row at POSiTION only when the "response" field
     * equals "Successfully Deleted" exactly; a missing field gives "" from optString and removes
     * nothing, while malformed JSON or an unparsable POSiTION shows the error toast.
     */
    private void deleterow(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optString("response").equals("Successfully Deleted")) {

                removeAt(Integer.parseInt(POSiTION));
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), "Error In Deleting!! please try later", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Per-row holder for the views and the model values copied during getView; it is static, so it
     * holds no reference to the adapter.
     */
    public static class ViewHolder {
        public ImageView delete;
        public ImageView share;
        public TextView sub_date;
        String id;
        public ImageView im_Notification_image;
        public ImageView img2;
        public ImageView img3;
        public ImageView img4;
        public ImageView img5;
        public TextView tv_Notification_title;
        public TextView tv_Publish_By;
        public TextView tv_Publish_Add;
        public TextView tv_Notification_description;
        public TextView tv_Notification_directory;
        public TextView tv_Notification_time;
        public TextView publish_mobile;
        public ImageView im_user_img;
        LinearLayout rlt_main;
        ExpandableTextView expTv1;
        public String category;
        public ImageView saleimage;
        public TextView cat;
        public TextView subject;
        /**
         * Ordered full-size URLs of the leading non-empty images, passed to both the grid and the
         * image viewer; null when image1 is empty.
         */
        String[] not_img;
        String image1;
        String image2;
        String image3;
        String image4;
        String image5;
        String url;
        TextView expandable_text;
        String noti_id;
        String yes;
        String buzz_uid;
        TextView dot;
        public TextView image_count;
        RelativeLayout doc;
        RelativeLayout doc1;
        FrameLayout frame;
        TextView txt_uplad;
        RelativeLayout upload_doc;
        public ImageView img_upload;
        /**
         * Submission status from the model, expected as "Yes" or "No".
         */
        public String assign_upload;
        TextView submitted_date;
        LinearLayout ll_submitted;
        public ImageView doc_view;
        GridView gridView;

    }

    /**
     * Non-static inner class, so its Glide calls can use the outer adapter's activity and
     * getContext.
     */
    public class ImageListAdapter extends BaseAdapter {
        private final Context context;
        private int layoutResourceId;
        private String[] imgPic;

        /**
         * The context must be an Activity, because getView casts it to get a layout inflater.
         */
        public ImageListAdapter(Context context, int layoutResourceId,
                                String[] imgPic) {
            this.context = context;
            this.layoutResourceId = layoutResourceId;
            this.imgPic = imgPic;
        }

        @Override
        public int getCount() {
            // A null URL array counts as an empty grid, so no getView call indexes into it.
            if (imgPic != null)
                return imgPic.length;
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position, not the URL; callers needing the URL must index the
            // array themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ViewHolder holder;

            // Standard recycling: a new cell is inflated only when the grid offers no reusable
            // view; otherwise the holder is taken back from the tag.
            if (row == null) {
                LayoutInflater inflater = ((Activity) context)
                        .getLayoutInflater();
                // Inflated against the grid parent without attaching, so the cell layout's params
                // apply inside the GridView.
                row = inflater.inflate(layoutResourceId, parent, false);
                holder = new ViewHolder();
                holder.imageView = row.findViewById(R.id.item_img);

                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }
            try {


                // Loads through the outer activity with the same half-size loading_gif thumbnail
                // as the row previews; a failure is printed and the cell is returned unfilled.
                Glide.with(activity)
                        .load(imgPic[position])
                        .thumbnail(
                                Glide.with(getContext())
                                        .load(R.drawable.loading_gif)
                                        .thumbnail(0.5f)
                        )
                        .into(holder.imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return row;
        }

        /**
         * Within ImageListAdapter this name refers to this holder, not the outer row holder.
         */
        public class ViewHolder {
            ImageView imageView;
            ImageView delete;
        }

    }


}
