/*
 * Shows a bottom-sheet menu of tiles for one named list entry. onCreateView reads ids from the
 * fragment's arguments and per-name links and flags from shared preferences, then makes each tile
 * launch an activity with those ids as extras. The fragment must be given an arguments bundle
 * before it is shown, because onCreateView reads from it directly. Tapped tiles are highlighted
 * and turned back to white in onResume.
 */
package com.norrerio.studentkonnect;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.norrerio.studentkonnect.chat.ChatScreen;

public class BottomSheetFragment extends BottomSheetDialogFragment{
    /**
     * Tile views, bound in onCreateView; onResume uses them, so it relies on the view having been
     * created first.
     */
    LinearLayout ll_near, ll_offer, ll_shop, ll_gallery, ll_social, ll_exam,ll_video,ll_fame,ll_offer_row;
    String sb_id;
    /**
     * Key names used inside the per-link preference files.
     */
    final String website = "website";
    final String twitter = "twitter";
    final String fb = "fb";
    final String linked = "linked";
    final String whstapp = "whstapp";
    /**
     * UID, MID and admin come from the arguments "uid", "aid" and "admin" and are forwarded as
     * extras to the launched screens.
     */
    String UID, MID,admin;
    String List_Name;
    String website_link, fb_link, tw_link, linkedin_link, whstapp_link;
    /**
     * File-name prefixes; each is joined with List_Name, so each list name has its own set of
     * files.
     */
    final String WebSite_SHAREDPREF = "website";
    final String FB_SHAREDPREF = "fb";
    final String Twitter_SHAREDPREF = "twitter";
    final String Linkedin_SHAREDPREF = "linkedin";
    final String Whatsapp_SHAREDPREF = "whatsapp";
    private final String Offer_LIST_SHAREDPREF = "offerlist";
    private final String OFFER_MENU = "offer";
    private final String APP_LIST_SHAREDPREF = "applist";

    /**
     * Fragments are recreated by the framework through a public no-argument constructor, so data
     * travels in the arguments bundle rather than through constructor parameters.
     */
    public BottomSheetFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bottom_sheet, container, false);
        ll_near = v.findViewById(R.id.ll_nearby);
        ll_offer = v.findViewById(R.id.ll_offer);
        ll_offer_row = v.findViewById(R.id.ll_offer_row);
        ll_shop = v.findViewById(R.id.ll_shops);
        ll_fame = v.findViewById(R.id.ll_forum);
        ll_gallery = v.findViewById(R.id.ll_gallery);
        ll_social = v.findViewById(R.id.ll_social);
        ll_exam = v.findViewById(R.id.ll_exam);
        ll_video = v.findViewById(R.id.ll_videocall);

        Bundle b = getArguments();
        UID = b.getString("uid");
        MID = b.getString("aid");
        admin = b.getString("admin");
        sb_id =  b.getString("sb_id");
        List_Name = b.getString("name");
        // Mode 0 is the private mode. Example: name "Math" reads the file "offerlistMath".
        SharedPreferences prefs1 = getContext().getSharedPreferences(Offer_LIST_SHAREDPREF + List_Name, 0);

        String s =prefs1.getString(OFFER_MENU, "");
        // The stored value may carry "!~!" separators. Example: "!~!NO!~!" strips to "NO" and
        // hides the row, while "no", "NO " or the empty default leave it visible.
        if (s.replace("!~!","").equals("NO") || s.replace("!~!","").equals("No")) {
            ll_offer_row.setVisibility(View.GONE);
        } else {
            ll_offer_row.setVisibility(View.VISIBLE);
        }

        // Each link is read from its own file with a default of empty, e.g. the Facebook link
        // comes from file "fb"+name, key "fb".
        SharedPreferences prefs = getContext().getSharedPreferences(WebSite_SHAREDPREF + List_Name, 0);
        website_link = prefs.getString(website, "");

        prefs = getContext().getSharedPreferences(FB_SHAREDPREF + List_Name, 0);
        fb_link = prefs.getString(fb, "");

        prefs = getContext().getSharedPreferences(Twitter_SHAREDPREF + List_Name, 0);
        tw_link = prefs.getString(twitter, "");

        prefs = getContext().getSharedPreferences(Linkedin_SHAREDPREF + List_Name, 0);
        // The file prefix is "linkedin" but the key inside it is "linked".
        linkedin_link = prefs.getString(linked, "");

        prefs = getContext().getSharedPreferences(Whatsapp_SHAREDPREF + List_Name, 0);
        whstapp_link = prefs.getString(whstapp, "");

        ll_gallery.setOnClickListener(view -> {
            // The tapped tile is highlighted. onResume resets every tile to white.
            ll_gallery.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.layout_cat));
            // GalleryFolder receives the same uid, sb_id and admin values as the assignment
            // screen.
            Intent intent = new Intent(getContext(), GalleryFolder.class);
            intent.putExtra("uid", UID);
            intent.putExtra("sb_id", sb_id);
            intent.putExtra("admin", admin);
            startActivity(intent);
        });
        ll_video.setOnClickListener(view -> {
            ll_video.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.layout_cat));
            // The video screen is started with no extras.
            startActivity(new Intent(getContext(), VideoCall.class));

        });
        ll_exam.setOnClickListener(view -> {
            ll_exam.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.layout_cat));

            Intent intent = new Intent(getContext(), OnlineExam.class);
            intent.putExtra("uid", UID);
            startActivity(intent);
        });
        ll_social.setOnClickListener(view -> {
            ll_social.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.layout_cat));
            Intent intent = new Intent(getContext(), SocialPage.class);
            intent.putExtra("twlink", tw_link);
            intent.putExtra("fblink",fb_link);
            intent.putExtra("weblink", website_link);
            // The link read from the linkedin file is sent under the extra key "youtubelink"; the
            // WhatsApp link is not passed.
            intent.putExtra("youtubelink", linkedin_link);
            startActivity(intent);
        });
        ll_offer.setOnClickListener(view -> {
            ll_offer.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.layout_cat));
            // Lectures gets the UID under "dir_id" together with from "dir".
            Intent intent= new Intent(getContext(),Lectures.class);
            intent.putExtra("from","dir");
            intent.putExtra("dir_id",UID);
            startActivity(intent);
            // Runs right after the start request, while still inside the click handler, and sets
            // the static flag as the string "true".
            Constants.Update ="true";
        });
        ll_near.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_near.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.layout_cat));

                // This tile and the shop tile both open Assigment with identical extras built by
                // assignmentExtras.
                Intent intent = new Intent(getContext(), Assigment.class);
                intent.putExtra("uid", UID);
                assignmentExtras(intent);
                startActivity(intent);
            }
        });
        ll_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_shop.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.layout_cat));
                Intent intent = new Intent(getContext(), Assigment.class);
                intent.putExtra("uid", UID);
                assignmentExtras(intent);
                startActivity(intent);
            }
        });
        ll_fame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_fame.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.layout_cat));
                // The chat screen takes the same ids under different keys: UID as "dir_id" and MID
                // as "id".
                Intent intent = new Intent(getContext(), ChatScreen.class);
                intent.putExtra("dir_id", UID);
                intent.putExtra("name", List_Name);
                intent.putExtra("id", MID);
                startActivity(intent);
            }
        });

        return v;
    }

    /**
     * Runs when the sheet is shown again after a launched screen closes, so a tap's highlight does
     * not carry over.
     */
    public void onResume() {
        super.onResume();
        ll_fame.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        ll_shop.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        ll_gallery.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        ll_near.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        ll_offer.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        ll_video.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        ll_exam.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        ll_social.setBackgroundColor(getContext().getResources().getColor(R.color.white));

    }

    /** The member's extras that the tab bars give Assigment, so that its list and uploads are the member's own. */
    private void assignmentExtras(Intent intent) {
        intent.putExtra("mid", MID);
        intent.putExtra("from", "dir");
        // Reads key "mobile" from the preference file "mobile"; the value is empty if it was never
        // stored.
        intent.putExtra("mobile", getContext().getSharedPreferences("mobile", 0).getString("mobile", ""));
        intent.putExtra("admin", admin);
        intent.putExtra("sb_id", sb_id);
    }
}
