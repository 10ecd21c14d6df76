/*
 * Lists instructions parsed from a JSON message given to setEventsData. onCreateView must run
 * first, because setEventsData uses the list, empty-text and progress views it looks up. For each
 * entry setEventsData builds an InstructionModel and records the entry's URL and id in two
 * parallel lists. A row click reads those lists at the clicked position to open
 * Notification_WebView.
 */
package com.norrerio.studentkonnect;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstructionFragment extends Fragment {
    private SharedPreferences myPrefs;
    private final String APP_LIST_SHAREDPREF = "applist";
    String StoredNames_Mobile;
    /**
     * Appended in the same order as the rows, so an index here matches a list position.
     */
    private ArrayList<String> Notification_URL = new ArrayList<>();
    private ArrayList<String> Notification_ID = new ArrayList<>();
    private ListView mEventListView;
    private TextView mNoRecordFound;
    private ProgressBar mProgressBar;

    ArrayList<InstructionModel> EventListView;
    String title,time,directory,eventDate,eventVenue,description,image,msg;
    private InstructionAdapter mAdapter;
    SharedPreferences sharedPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myPrefs = this.getActivity().getSharedPreferences(APP_LIST_SHAREDPREF, Context.MODE_PRIVATE);
        // The separator is removed, e.g. "x!~!y" becomes "xy".
        StoredNames_Mobile = myPrefs.getString("MOBILE", "").replace("!~!", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.event_fragment, container, false);
        mEventListView = rootView.findViewById(R.id.news_list);
        mNoRecordFound = rootView.findViewById(R.id.no_record_found);
        mNoRecordFound.setText("No Instructions");
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        mEventListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), Notification_WebView.class);
                // Builds "<trimmed url>?id=<notification id>", e.g. "page " with id "7" gives
                // "page?id=7".
                intent.putExtra("notification_url", Notification_URL.get(position).trim() + "?id=" + Notification_ID.get(position).toString());
                startActivity(intent);
            }
        });

        return rootView;
    }

    public void setEventsData(String msg) {
        EventListView = new ArrayList<>();
        // The adapter wraps the list before it is filled and shares it, so the rows added below
        // appear once it is set.
        this.mAdapter = new InstructionAdapter(getActivity(), EventListView);
        // Hidden before parsing, so it also goes away when the JSON is invalid.
        mProgressBar.setVisibility(View.GONE);
        try {
            JSONObject jsonObj = new JSONObject(msg);
            // A missing or non-array "instructions" throws JSONException, caught below, and no
            // adapter is set.
            JSONArray instructions = jsonObj.getJSONArray("instructions");
            if (instructions.length() > 0) {
                for (int i = 0; i < instructions.length(); i++) {
                    JSONObject obj = instructions.getJSONObject(i);
                    title = obj.optString("notification_title");
                    description = obj.optString("notification_description");
                    time = obj.optString("notification_time");
                    directory = obj.optString("directory_name");
                    image = obj.optString("notification_thumbnail");
                    // Removes every "_thumb" in the thumbnail path to get the full image, e.g.
                    // "pic_thumb.jpg" gives "pic.jpg".
                    String fullImage = image.replace("_thumb", "");
                    eventDate = obj.optString("event_date");
                    eventVenue = obj.optString("event_venue");
                    String dir_id = obj.optString("directory_id");
                    Notification_URL.add(obj.optString("notification_url"));
                    Notification_ID.add(obj.optString("notification_id"));
                    String noti_id = obj.optString("notification_id");
                    // The notification id fills three model slots, and the last three fields are
                    // empty strings.
                    EventListView.add(new InstructionModel(title, description, directory, time, fullImage, eventDate, eventVenue, noti_id, dir_id, obj.optString("notification_url"), noti_id, noti_id, "", "", ""));
                }
                // The adapter is bound only when at least one instruction was parsed.
                mEventListView.setAdapter(this.mAdapter);
                mEventListView.setVisibility(View.VISIBLE);
                mNoRecordFound.setVisibility(View.GONE);
            } else {
                // An empty array shows the "No Instructions" text in place of the list.
                mNoRecordFound.setText("No Instructions");
                mNoRecordFound.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
