/*
 * Groups a directory's cached records by one column and lists each value with its member count and
 * names. The labels in record0 locate the column whose name contains SELECT_SORT, and midval lists
 * the ids of the member records to scan. The results are held in a case-insensitive sorted map
 * before being turned into two-line list rows.
 */
package com.norrerio.studentkonnect;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Where the directory's members are: each place of the column named by "SELECT_SORT" (a city
 * column) with the members there.
 */
public class UserMap extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_map);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        String column = getIntent().getStringExtra("SELECT_SORT").toLowerCase();
        ((TextView) findViewById(R.id.title_name)).setText(getIntent().getStringExtra("APP_Name"));

        SharedPreferences rec = getSharedPreferences(getIntent().getStringExtra("APP_Name") + "_records", MODE_PRIVATE);
        String[] labels = new StringTokenizer(rec.getString("record0", ""), "!~!").toArray();
        int index = -1;
        // The first label containing the column name, ignoring case, wins: with "city" and labels
        // Id, Name, Home City, Office City, index is 2.
        for (int i = 0; i < labels.length && index < 0; i++) {
            if (labels[i].toLowerCase().contains(column)) index = i;
        }
        // Case-insensitive keys merge "Pune" and "pune" into one place, keeping the spelling seen
        // first, and sort the places alphabetically.
        TreeMap<String, List<String>> places = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (String mid : new StringTokenizer(rec.getString("midval", ""), "!~!").toArray()) {
            String[] record = new StringTokenizer(rec.getString("record" + mid, ""), "!~!").toArray();
            // A record is skipped when no label matched, when it is too short to hold the column,
            // or when its value is NA.
            if (index < 0 || index >= record.length || record[index].equals("NA")) continue;
            List<String> members = places.get(record[index].trim());
            if (members == null) places.put(record[index].trim(), members = new ArrayList<>());
            members.add(record[1]);
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map.Entry<String, List<String>> place : places.entrySet()) {
            Map<String, String> row = new HashMap<>();
            // The row title is the place with its count, such as "Pune (3)"; the subtitle joins
            // the members' record[1] values with commas.
            row.put("place", place.getKey() + " (" + place.getValue().size() + ")");
            row.put("members", String.join(", ", place.getValue()));
            rows.add(row);
        }
        ListView list = findViewById(R.id.list);
        list.setEmptyView(findViewById(R.id.no_record_found));
        list.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"place", "members"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
