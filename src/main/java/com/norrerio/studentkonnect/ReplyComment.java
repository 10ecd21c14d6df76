package com.norrerio.studentkonnect;

import android.os.Bundle;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/**
 * The replies to one comment ("comment_id") of a buzz ("not_id"), and a box to add one.
 */
public class ReplyComment extends BuzzComment {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("nid", getIntent().getStringExtra("not_id"));
        super.onCreate(savedInstanceState);
    }

    @Override
    String title() {
        return "Replies";
    }

    @Override
    List<NameValuePair> params() {
        List<NameValuePair> params = super.params();
        params.set(2, new BasicNameValuePair("type", "reply"));
        params.add(new BasicNameValuePair("comment_id", getIntent().getStringExtra("comment_id")));
        return params;
    }
}
