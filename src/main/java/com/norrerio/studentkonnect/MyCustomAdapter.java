/*
 * Fills one comment row per Modelforrating with the poster's name, tower and flat, date, text and
 * avatar. It also shows up to two photo thumbnails with a count of further photos, the reply count
 * and the latest reply. getView inflates a fresh buzz_comment_row on each call and builds a new
 * ViewHolder, so no row state carries over except the user_id field. The directory name, directory
 * id and notification id given to the constructor go unchanged to ReplyComment when a reply link
 * is tapped, together with the row's comment id and position. Tapping a photo opens ImageShow_Buzz
 * with the row's photo URLs.
 */
package com.norrerio.studentkonnect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Adapter for rating/comment rows. Each row is built from buzz_comment_row and filled from the
 * list handed to the constructor, as ArrayAdapter holds it.
 */
public class MyCustomAdapter extends ArrayAdapter<Modelforrating> {
    /**
     * These are fixed for the adapter's life: dir_name, dir_id and not_id are only forwarded as
     * intent extras, and type decides whether every row shows the reply link; user_id alone is
     * reassigned, in getView.
     */
    String dir_name,dir_id,not_id,type,user_id;
    /**
     * textViewResourceId only reaches ArrayAdapter, since getView always inflates buzz_comment_row
     * itself; the list goes to the superclass, which is where getItem reads rows from.
     */
    public MyCustomAdapter(Context context, int textViewResourceId, ArrayList<Modelforrating> countryList,String dir_name,String dir_id,String not_id,String type) {
        super(context, textViewResourceId, countryList);
        this.dir_name=dir_name;
        this.dir_id=dir_id;
        this.not_id=not_id;
        this.type=type;
    }
    @Override
    public View getView ( final int position, View convertView, ViewGroup parent){
        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The passed-in convertView is replaced rather than reused, so each call inflates and
        // looks up its views anew and no value from an earlier row, such as img, can appear in
        // this one.
        convertView = vi.inflate(R.layout.buzz_comment_row, null);

        final ViewHolder holder = new ViewHolder();
        holder.name = (TextView) convertView.findViewById(R.id.namerate);
        holder.tower = (TextView) convertView.findViewById(R.id.tower);
        holder.flat = (TextView) convertView.findViewById(R.id.flat);
        holder.date = (TextView) convertView.findViewById(R.id.daterate);
        holder.rply_count=(TextView)convertView.findViewById(R.id.comment_count);
        holder.rply=(LinearLayout) convertView.findViewById(R.id.ll_rply);
        holder.comments = (TextView) convertView.findViewById(R.id.commentsrate);
        holder.userimage=(SimpleDraweeView)convertView.findViewById(R.id.farsco);
        holder.user_img=(SimpleDraweeView)convertView.findViewById(R.id.user_img);
        holder.star=(ImageView)convertView.findViewById(R.id.star);
        holder.comment_img=(ImageView)convertView.findViewById(R.id.comment_img);
        holder.comment_img1=(ImageView)convertView.findViewById(R.id.comment_img1);
        holder.rl_latest=(RelativeLayout)convertView.findViewById(R.id.latest_comment);
        holder.time=(TextView)convertView.findViewById(R.id.time);
        holder.username=(TextView)convertView.findViewById(R.id.username);
        holder.lt_comment=(TextView)convertView.findViewById(R.id.comment);
        holder.image_count=(TextView)convertView.findViewById(R.id.image_count);
        holder.frame=(FrameLayout)convertView.findViewById(R.id.frame);
        convertView.setTag(holder);

        // This reads back the holder just stored, the same object as holder.
        final ViewHolder finalHolder1 = (ViewHolder)convertView.getTag();
       final Modelforrating country = getItem(position);
        finalHolder1.name.setText(country.getName());
        // An empty flat shows nothing; otherwise a slash is prefixed so tower and flat read as
        // one, e.g. tower "B" and flat "12" display "B" and "/12".
        if (country.getFlat().equals("")) {
            finalHolder1.flat.setText("");
        } else {
            finalHolder1.flat.setText(String.format("/%s", country.getFlat()));
        }
        if (!country.getTower().equals("")) {
            finalHolder1.tower.setText(String.format("%s", country.getTower()));

        } else {
            finalHolder1.tower.setText("");

        }
        finalHolder1.date.setText(country.getDate());
        // The comment text view is hidden when empty so the row has no blank line.
        if (country.getComments().equals("")) {
            finalHolder1.comments.setVisibility(View.GONE);
        } else {
            finalHolder1.comments.setVisibility(View.VISIBLE);
            finalHolder1.comments.setText(country.getComments());
        }

        Uri uri=Uri.parse(country.getImage());
        finalHolder1.userimage.setImageURI(uri);
    // Overwritten for every bound row, so it holds the user id of whichever row was drawn last.
    user_id=country.getUser_id();
    finalHolder1.id=country.getId();
        try {
            // A missing photo (null) counts as an empty one, so isEmpty below never meets null.
            finalHolder1.img_str_comment=Objects.toString(country.getComment_photo(), "");
            finalHolder1.img_str_comment1=Objects.toString(country.getComment_photo1(), "");
            finalHolder1.img_str_comment2=Objects.toString(country.getComment_photo2(), "");
            finalHolder1.img_str_comment3=Objects.toString(country.getComment_photo3(), "");
            finalHolder1.img_str_comment4=Objects.toString(country.getComment_photo4(), "");

            // The five checks keep only the unbroken run of non-empty photos starting at the
            // first, so img becomes the photos before the first empty slot. Each check needs a
            // different first empty slot, so at most one matches. For photos "a","b","","d","" the
            // two-element check matches, giving {"a","b"}, and "d" is dropped. If the first photo
            // is empty no check matches and img stays null.
            if ((!finalHolder1.img_str_comment.isEmpty()) && (!finalHolder1.img_str_comment1.isEmpty()) && (!finalHolder1.img_str_comment2.isEmpty()) && (!finalHolder1.img_str_comment3.isEmpty()) && !finalHolder1.img_str_comment4.isEmpty())
            {
                finalHolder1.img = new String[]{finalHolder1.img_str_comment, finalHolder1.img_str_comment1, finalHolder1.img_str_comment2, finalHolder1.img_str_comment3,finalHolder1.img_str_comment4};
            }
            if ((!finalHolder1.img_str_comment.isEmpty()) && (!finalHolder1.img_str_comment1.isEmpty()) && (!finalHolder1.img_str_comment2.isEmpty()) && (!finalHolder1.img_str_comment3.isEmpty()) && finalHolder1.img_str_comment4.isEmpty())
            {
                finalHolder1.img = new String[]{finalHolder1.img_str_comment, finalHolder1.img_str_comment1, finalHolder1.img_str_comment2, finalHolder1.img_str_comment3};
            }
            if ((!finalHolder1.img_str_comment.isEmpty()) && (!finalHolder1.img_str_comment1.isEmpty()) && (!finalHolder1.img_str_comment2.isEmpty()) && finalHolder1.img_str_comment3.isEmpty())
            {
                finalHolder1.img = new String[]{finalHolder1.img_str_comment, finalHolder1.img_str_comment1, finalHolder1.img_str_comment2};
            }
            if ((!finalHolder1.img_str_comment.isEmpty()) && (!finalHolder1.img_str_comment1.isEmpty()) && finalHolder1.img_str_comment2.isEmpty())
            {
                finalHolder1.img = new String[]{finalHolder1.img_str_comment, finalHolder1.img_str_comment1};
            }
            if (!finalHolder1.img_str_comment.isEmpty() && finalHolder1.img_str_comment1.isEmpty())
            {
                finalHolder1.img = new String[]{finalHolder1.img_str_comment};
            }
            // With exactly two photos both fit in the thumbnails, so the counter is hidden;
            // otherwise it shows how many photos go beyond the two thumbnails, e.g. five photos
            // give "+3". When img is null the counter keeps its layout text.
            if (finalHolder1.img !=null) {
                if (finalHolder1.img.length==2) {
                    finalHolder1.image_count.setText("");
                    finalHolder1.image_count.setVisibility(View.GONE);
                    finalHolder1.image_count.setBackgroundColor(getContext().getResources().getColor(R.color.tab_transparent_light));
                }
                else {
                    finalHolder1.image_count.setText(String.format("+%s",String.valueOf(finalHolder1.img.length - 2)));
                }
            }
            // When the first photo is missing, the frame is hidden along with the first thumbnail.
            if (finalHolder1.img_str_comment != null && !finalHolder1.img_str_comment.isEmpty()) {
                finalHolder1.comment_img.setVisibility(View.VISIBLE);
                Glide.with(getContext())
                        .load(finalHolder1.img_str_comment)
                        .into(finalHolder1.comment_img);
            } else {
                finalHolder1.comment_img.setVisibility(View.GONE);
                finalHolder1.frame.setVisibility(View.GONE);
            }
            // This check runs after the first one, so it sets the frame's final visibility: the
            // frame shows exactly when a second photo exists.
            if (finalHolder1.img_str_comment1 != null && !finalHolder1.img_str_comment1.isEmpty()) {
                finalHolder1.comment_img1.setVisibility(View.VISIBLE);
                finalHolder1.frame.setVisibility(View.VISIBLE);
                Glide.with(getContext())
                        .load(finalHolder1.img_str_comment1)
                        .into(finalHolder1.comment_img1);
            } else {
                finalHolder1.comment_img1.setVisibility(View.GONE);
                finalHolder1.frame.setVisibility(View.GONE);

            }
            // Both thumbnails open the viewer on the whole img array and differ only in the start
            // index, 1 here for the second photo and 0 for the first.
            finalHolder1.comment_img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i=new Intent(getContext(),ImageShow_Buzz.class);
                    i.putExtra("img",finalHolder1.img);
                    i.putExtra("pos",1);
                    getContext().startActivity(i);

                }
            });
            finalHolder1.comment_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i=new Intent(getContext(),ImageShow_Buzz.class);
                    i.putExtra("img",finalHolder1.img);
                    i.putExtra("pos",0);
                    getContext().startActivity(i);

                }
            });
            // The reply count is a string compared literally with "0"; e.g. "3" shows "View 3 more
            // comment".
            if (country.getReply_count().equals("0")) {
                finalHolder1.rply_count.setVisibility(View.GONE);
            } else {
                finalHolder1.rply_count.setVisibility(View.VISIBLE);
                finalHolder1.rply_count.setText("View "+country.getReply_count() + " more comment");

            }
            // type is the same for every row, so either all rows show the reply link or none do.
            if (type.equals("comment")) {
                finalHolder1.rply.setVisibility(View.VISIBLE);

            } else {
                finalHolder1.rply.setVisibility(View.GONE);

            }
            // A separate try means a failure in the latest-reply block is only printed, and the
            // reply listeners below are still attached.
            try {
                // The block is hidden on a null user name, yet the text, time and photo are still
                // written into its hidden views.
                if (country.getUser_name() == null) {
                    finalHolder1.rl_latest.setVisibility(View.GONE);
                } else {
                    finalHolder1.rl_latest.setVisibility(View.VISIBLE);
                    finalHolder1.username.setText(country.getUser_name());
                }
                finalHolder1.lt_comment.setText(country.getLast_comment());
                finalHolder1.time.setText(country.getComment_ts());
                String uri1 = country.getUser_photo();
                // Without a photo URL, user_img keeps whatever the layout gives it.
                if (uri1 != null) {
                    Uri uri2 = Uri.parse(uri1);
                    finalHolder1.user_img.setImageURI(uri2);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // Both reply taps start ReplyComment for a result with request code 100 and the same
            // extras, except "from", which tells the two taps apart. The cast requires the
            // adapter's context to be an Activity, which then receives the result. Position is
            // sent as a string.
            finalHolder1.rply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(getContext(), ReplyComment.class);
                    i.putExtra("dir_name", dir_name);
                    i.putExtra("dir_id", dir_id);
                    i.putExtra("comment_id", finalHolder1.id);
                    i.putExtra("not_id",not_id);
                    i.putExtra("count", country.getReply_count());
                    i.putExtra("position", String.valueOf(position));
                    i.putExtra("from", "rply");
                    ((Activity) getContext()).startActivityForResult((i), 100);
                }
            });
            finalHolder1.rply_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(getContext(), ReplyComment.class);
                    i.putExtra("dir_name", dir_name);
                    i.putExtra("dir_id", dir_id);
                    i.putExtra("comment_id", finalHolder1.id);
                    i.putExtra("not_id",not_id);
                    i.putExtra("count", country.getReply_count());
                    i.putExtra("position", String.valueOf(position));
                    i.putExtra("from", "rply_count");
                    ((Activity) getContext()).startActivityForResult((i), 100);
                }
            });
        }
        catch (Exception e) {
            // Any exception in the photo or reply setup is printed and skips the rest of this
            // block, but the partly filled row is still returned.
            e.printStackTrace();
        }
        return convertView;
    }
    /**
     * Holds a row's views plus its photo data; each getView builds its own, so every field starts
     * null, which the img null check depends on.
     */
    private class ViewHolder {

        TextView code;
        TextView name,tower,flat;
        TextView time,lt_comment,image_count,date,username;
        SimpleDraweeView userimage,user_img;
        ImageView star,comment_img,comment_img1;
        FrameLayout frame;
        TextView comments;
        TextView rply_count;
        RelativeLayout rl_latest;
        LinearLayout rply;
        String id;

        /**
         * These are the photo URLs with null mapped to empty; img is the ordered run of them
         * passed to the viewer.
         */
        String img_str_comment,img_str_comment1,img_str_comment2,img_str_comment3,img_str_comment4;
        String[] img;
    }
}
