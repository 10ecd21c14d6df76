/*
 * Verification screen with a custom action bar titled "Verification" whose submit button opens
 * UIDActivity_New. It takes mobile and n_mobile from the launching intent and forwards only
 * n_mobile.
 */
package com.norrerio.studentkonnect;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class UID_activity extends AppCompatActivity {
    public Dialog dialog;
    private EditText tvmobile;
    DirectoryAdapter adapter;
    private String Mobile,N_Mobile;
    private Button Submit;
    String id, name;
    private String directory_id;
    private EditText tv_unique_id;
    private Spinner tv_directory_id;
    public ArrayList<DirectoryModel> CustomListViewValuesArr = new ArrayList<>();
    SharedPreferences first;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uid_layout);

        ActionBar bar = getSupportActionBar();
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        bar.setCustomView(R.layout.custom_action_bar);

        TextView title = (TextView) findViewById(R.id.title_name);
        title.setText("Verification");

        // Either extra is null if the launching intent did not supply it.
        Mobile = getIntent().getStringExtra("mobile");
        N_Mobile = getIntent().getStringExtra("n_mobile");

        first = this.getPreferences(Context.MODE_PRIVATE);



        Submit = (Button) findViewById(R.id.submitUID);
        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(UID_activity.this, UIDActivity_New.class);
                // Sent under the key "mobile", but UIDActivity_New's onCreate takes its number
                // from the "mobile" preferences, not from this extra.
                intent.putExtra("mobile", N_Mobile);
                startActivity(intent);
            }
        });
    }
}
