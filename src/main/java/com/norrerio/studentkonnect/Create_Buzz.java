/*
 * Lets the user pick one of the saved directories from a horizontal strip, then loads that
 * directory's buzz categories into the inherited category list. onCreate builds the strip from the
 * "applist" preferences and takes each directory's first member id from that directory's own
 * "_records" preferences. A tap in the strip calls method, which posts the directory id and mobile
 * on a background thread. The parsed categories go back to setCategories on the UI thread. UID,
 * MID and category are inherited fields that the rest of the screen reads.
 */
package com.norrerio.studentkonnect;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes a buzz for one of the saved directories: the user picks the directory first, then one of
 * its buzz categories.
 */
public class Create_Buzz extends CreateNewsMultiplt {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences applist = getSharedPreferences("applist", MODE_PRIVATE);
        // Both stored lists are split on "!~!" and read as index-aligned, so the name at position
        // i belongs to the uid at position i.
        String[] names = new StringTokenizer(applist.getString("listnames", ""), "!~!").toArray();
        String[] uids = new StringTokenizer(applist.getString("uidval", ""), "!~!").toArray();
        ArrayList<String> mids = new ArrayList<String>();
        for (String name : names) {
            String[] ids = new StringTokenizer(getSharedPreferences(name + "_records", MODE_PRIVATE)
                    .getString("midval", ""), "!~!").toArray();
            // An empty string keeps mids the same length as names when a directory has no stored
            // member id.
            mids.add(ids.length > 0 ? ids[0] : "");
        }
        RecyclerView directories = findViewById(R.id.recycler_dirs);
        directories.setVisibility(View.VISIBLE);
        directories.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        directories.setAdapter(new ListNameAdapter(this, names, uids, mids));
    }

    @Override
    void setCategories(ArrayList<String> cats) {
        categories.setAdapter(new CategoryAdapterBuzz(this, cats));
    }

    /** The directory picked in the strip: the buzz goes there, under one of its categories. */
    public void method(String uid, String name, String mid) {
        // Picking the directory that already has its categories shown does nothing. The check
        // needs both conditions, so the first pick always loads.
        if (uid.equals(UID) && categories.getAdapter() != null) return;
        UID = uid;
        MID = mid;
        // Clears any category chosen under the previous directory.
        category = "";
        new Thread(() -> {
            final ArrayList<String> cats = new ArrayList<String>();
            try {
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost("https://news-server.example/json_news_new_college_api.php");
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("UID", uid));
                params.add(new BasicNameValuePair("mobile", mobile == null ? "" : mobile.replace("+91", "")));
                params.add(new BasicNameValuePair("topic", "alert"));
                post.setEntity(new UrlEncodedFormEntity(params));
                HttpResponse response = client.execute(post);
                JSONArray array = new JSONObject(EntityUtils.toString(response.getEntity())).getJSONArray("Buzz Category");
                for (int i = 0; i < array.length(); i++) cats.add(array.getString(i));
            } catch (Exception e) {
                e.printStackTrace();
                // Clearing UID after a failure lets a second tap on the same directory retry,
                // because the guard at the top would otherwise skip it. The equality check keeps a
                // newer pick of another directory from being undone.
                runOnUiThread(() -> { if (uid.equals(UID)) UID = ""; });
            }
            // Also runs after a failure, so the list is replaced with an empty one rather than
            // left showing the previous directory's categories.
            runOnUiThread(() -> setCategories(cats));
        }).start();
    }
}
