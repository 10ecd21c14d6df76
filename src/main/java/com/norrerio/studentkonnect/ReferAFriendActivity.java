/*
 * Builds an invitation message with the friend's name and a store link, then hands it to an SMS or
 * e-mail app through ACTION_SENDTO. Fields may be pre-filled from the launching intent's extras.
 * On invite the number takes priority and the e-mail is the fallback; with neither, the user is
 * told and the screen stays open.
 */
package com.norrerio.studentkonnect;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Invites a friend to the app by SMS, or by e-mail when only an address is known. A picked contact
 * fills the name, number and e-mail; a new friend's are typed in.
 */
public class ReferAFriendActivity extends AppCompatActivity {
    EditText ed_name, ed_number, ed_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_friend);
        ed_name = findViewById(R.id.name);
        ed_number = findViewById(R.id.number);
        ed_email = findViewById(R.id.email);
        // The extras are optional, and a missing key leaves its field with empty text.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ed_name.setText(extras.getString("name"));
            ed_number.setText(extras.getString("number"));
            ed_email.setText(extras.getString("email"));
        }
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.invite).setOnClickListener(v -> invite());
    }

    private void invite() {
        String name = ed_name.getText().toString().trim();
        String number = ed_number.getText().toString().trim();
        String email = ed_email.getText().toString().trim();
        // An empty name still produces a message, beginning "Hi , join me".
        String message = "Hi " + name + ", join me on Student Konnect to stay connected with your college: "
                + "https://play.google.com/store/apps/details?id=com.norrerio.studentkonnect";
        Intent intent;
        // When both a number and an e-mail are filled in, the SMS is used and the e-mail is
        // ignored.
        if (!number.isEmpty()) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
            intent.putExtra("sms_body", message);
        } else if (!email.isEmpty()) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
            intent.putExtra(Intent.EXTRA_SUBJECT, "Join me on Student Konnect");
            intent.putExtra(Intent.EXTRA_TEXT, message);
        } else {
            Toast.makeText(this, "Enter a mobile number or an e-mail address.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The screen closes once the messaging app is started; the sending itself happens in that
        // app.
        startActivity(intent);
        finish();
    }
}
