/*
 * Finds the admin of directory "uid" in preferences saved earlier and shows their name, mobile and
 * e-mail. Three parallel lists in the applist preferences (uid, list name, admin id) are read by
 * the directory's position, and that position picks the admin's record from a per-directory
 * records file. Buttons then call, text or e-mail the admin. A message replaces the details when
 * no usable record is found.
 */
package com.norrerio.studentkonnect;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;

/**
 * The admin of directory "uid", from the saved directory: name, mobile and e-mail, with call, SMS
 * and e-mail buttons.
 */
public class AdminInfo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_info);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        TextView name = findViewById(R.id.name);
        TextView mobile = findViewById(R.id.mobile);
        TextView email = findViewById(R.id.email);

        SharedPreferences applist = getSharedPreferences("applist", MODE_PRIVATE);
        // The uidval, listnames and admin_id strings are read as parallel arrays: position i in
        // each describes the same directory.
        String[] uids = new StringTokenizer(applist.getString("uidval", ""), "!~!").toArray();
        int index = Arrays.asList(uids).indexOf(getIntent().getStringExtra("uid"));
        String[] names = new StringTokenizer(applist.getString("listnames", ""), "!~!").toArray();
        String[] admins = new StringTokenizer(applist.getString("admin_id", ""), "!~!").toArray();
        // The bounds check keeps a uid that was not found (-1), or arrays of different lengths,
        // from indexing past the end. For example, if the uid is third in uidval, index is 2 and
        // the record is read from "<names[2]>_records" under key "record" + admins[2].
        String record = index < 0 || index >= names.length || index >= admins.length ? ""
                : getSharedPreferences(names[index] + "_records", MODE_PRIVATE).getString("record" + admins[index], "");
        final String[] admin = new StringTokenizer(record, "!~!").toArray();
        // Fields 1 to 3 hold name, mobile and e-mail, so any record with fewer than four tokens,
        // including the empty one, hides the action buttons and stops here.
        if (admin.length < 4) {
            name.setText("Admin details are not available.");
            findViewById(R.id.actions).setVisibility(android.view.View.GONE);
            return;
        }
        name.setText(admin[1]);
        mobile.setText(admin[2]);
        email.setText(admin[3]);
        // The lambdas capture the final admin array, so each button uses the values read when the
        // screen was built.
        findViewById(R.id.call).setOnClickListener(v -> Utility.requestCallPermission(this, admin[2]));
        findViewById(R.id.msg).setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + admin[2]))));
        findViewById(R.id.mail).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + admin[3]));
            startActivity(Intent.createChooser(intent, "Send mail"));
        });
    }
}
