package com.norrerio.studentkonnect;

import android.os.Bundle;

/**
 * The social page's web view of the link given as "youtubelink".
 */
public class YoutubeFragment extends FacebookFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fblink = getActivity().getIntent().getStringExtra("youtubelink");
    }
}
