/*
 * Collects acceptance of the privacy policy and the user's name, mobile and optional e-mail, then
 * requests an OTP from the server on a background thread. The click handler validates in order:
 * policy ticked, name present, ten-digit mobile; only then is the button disabled and sendOtp
 * started. sendOtp posts the form and turns the reply, or any failure, into a message string. It
 * hands that string back to the UI thread, which re-enables the button and either moves on to
 * SmsActivity or shows the message.
 */
package com.norrerio.studentkonnect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * First screen of a new user: the privacy policy, and once it is accepted, the user's name and the
 * mobile number (and optionally e-mail) that an OTP is sent for. OTP entry follows in SmsActivity.
 */
public class PrivacyPolicy extends AppCompatActivity {
    CheckBox check_policy;
    EditText ed_name, ed_mobile, ed_email;
    Button btn_otp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        WebView policy = findViewById(R.id.policy);
        policy.loadUrl("https://portal.example/privacy_policy_beKonnect.php");
        check_policy = findViewById(R.id.check_policy);
        ed_name = findViewById(R.id.name);
        ed_mobile = findViewById(R.id.mobile);
        ed_email = findViewById(R.id.email);
        btn_otp = findViewById(R.id.btn_otp);
        btn_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String name = ed_name.getText().toString().trim();
                final String mobile = ed_mobile.getText().toString().trim();
                final String email = ed_email.getText().toString().trim();
                // Only the first failing check is reported; the later fields are not examined
                // until it is fixed.
                if (!check_policy.isChecked()) {
                    Toast.makeText(PrivacyPolicy.this, "Please accept the privacy policy.", Toast.LENGTH_SHORT).show();
                } else if (name.isEmpty()) {
                    ed_name.setError("Enter your name");
                    ed_name.requestFocus();
                } else if (!mobile.matches("[0-9]{10}")) {
                    ed_mobile.setError("Enter your 10 digit mobile number");
                    ed_mobile.requestFocus();
                } else {
                    // Stays disabled until the reply arrives, so repeated taps cannot start
                    // several requests at once.
                    btn_otp.setEnabled(false);
                    new Thread(new Runnable() {
                        public void run() {
                            sendOtp(name, "+91" + mobile, email);
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * Asks the server to send an OTP to the mobile (and e-mail); on success keeps the name and e-mail
     * in the "mobile" preferences, where the directory screens read them, and opens OTP entry.
     */
    private void sendOtp(final String name, final String mobile, final String email) {
        String reply;
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost("https://api.example/demo/we-connect/mobile_api/get_pin.php");
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
            // The e-mail field is sent only when one was typed; an empty e-mail is left out of the
            // form.
            if (!email.isEmpty()) nameValuePairs.add(new BasicNameValuePair("email", email));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httpPost);
            // The reply's "response" string is the outcome; optString gives an empty string when
            // the key is absent, which then falls through to the toast.
            reply = new JSONObject(SmsActivity.convertStreamToString(response.getEntity().getContent())).optString("response");
        } catch (Exception e) {
            e.printStackTrace();
            // Network, stream and JSON errors all become the generic error message shown to the
            // user.
            reply = getString(R.string.error_msg);
        }
        final String result = reply;
        runOnUiThread(new Runnable() {
            public void run() {
                btn_otp.setEnabled(true);
                // Success is recognised only by this exact text; any other reply, including the
                // error message, is shown as a toast and the screen stays.
                if (result.equals("OTP sent successfully on mobile")) {
                    getSharedPreferences("mobile", MODE_PRIVATE).edit().putString("user_name", name)
                            .putString("user_email", email).commit();
                    Intent intent = new Intent(PrivacyPolicy.this, SmsActivity.class);
                    intent.putExtra("mobile", mobile);
                    if (!email.isEmpty()) intent.putExtra("email", email);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(PrivacyPolicy.this, result, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
