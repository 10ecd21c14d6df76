/*
 * Offers two ways to share a meeting code that is passed in the "code" argument. The desktop tile
 * shares an invitation text whose meeting link ends in the code, and the mobile tile shares only
 * the code. Both hand a plain-text send intent to the system chooser.
 */
package com.norrerio.studentkonnect;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BottomSheetShare extends BottomSheetDialogFragment {
    LinearLayout ll_desk,ll_mobile;
    String UID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.botton_share,container,false);
        ll_desk=v.findViewById(R.id.ll_desk);
        ll_mobile=v.findViewById(R.id.ll_mobile);
        Bundle b= getArguments();
        // The code becomes the final path segment of the meeting link shared by the desktop tile.
        UID = b.getString("code");
        ll_desk.setOnClickListener(view -> {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
                    "Student Konnect : Video Conference Meeting Code");
            sharingIntent.putExtra(Intent.EXTRA_TEXT,"I am inviting you to a Student-Konnect Meeting.\n\nClick the following link to join the meeting form Desktop/Laptop: \nhttps://meet.jit.si/" + UID + "\n\n");
            sharingIntent.setType("text/plain");
            startActivity(Intent.createChooser(sharingIntent,"Share via"));
        });
        ll_mobile.setOnClickListener(view -> {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
                    "Student Konnect : Video Conference Meeting Code");
            // String concatenation sends the text "null" if the arguments had no "code".
            sharingIntent.putExtra(Intent.EXTRA_TEXT,""+UID);
            sharingIntent.setType("text/plain");
            startActivity(Intent.createChooser(sharingIntent,"Share via"));
        });
        return  v;
    }

    public void onResume() {
        super.onResume();
        // Neither tile's click handler changes its background, so this only applies white on each
        // resume.
        ll_desk.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        ll_mobile.setBackgroundColor(getContext().getResources().getColor(R.color.white));

    }
}
