/*
 * Verifies a one-time code for the mobile number passed in the launching intent, then fetches
 * directory data for that number, saves it and moves on to UIDActivity_New. The code can be typed
 * and submitted with the verify button, or it can reach four characters, either by typing or by a
 * receiver that copies the "message" extra of a "broadCastName" broadcast into the input. Each
 * network call runs on its own background thread and posts its outcome back with runOnUiThread.
 * The shared progressDialog is shown before a call and cancelled by whichever step ends the chain.
 * A successful check chains makePostRequest, makePostRequest2 and savepending; a sixty-second
 * countdown offers a resend through makePostRequest1.
 */
package com.norrerio.studentkonnect;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The activity is itself the click listener of the verify button, wired up in onCreate.
 */
public class SmsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Echoed back to onRequestPermissionsResult, whose switch matches on it to pick out this
     * request's answer.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    EditText editText_otp;
    TextView txt_otp, time, send_otp;
    Button btn_verify;
    /**
     * mobile and email are read from the intent extras, and mobile goes into every request. code
     * is refreshed by the countdown on each tick. response holds the raw reply text written by
     * makePostRequest and makePostRequest2.
     */
    String mobile,email, code, response,cityid,usr,pass,fullname,pincode,address;
    SharedPreferences codePref;
    /**
     * One dialog is reused for every request, so each caller resets its message and outside-touch
     * behaviour before showing it.
     */
    ProgressDialog progressDialog;
    /**
     * Stays null until the RECEIVE_SMS permission is granted; onPause checks for this.
     */
    BroadcastReceiver broadcastReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms);
        progressDialog = new ProgressDialog(this);
        // The launching intent must carry extras, or getExtras() returns null and this line throws
        // before the layout is wired.
        mobile = getIntent().getExtras().getString("mobile");
        email = getIntent().getExtras().getString("email");
        editText_otp = (EditText) findViewById(R.id.input_otp);
        txt_otp = (TextView) findViewById(R.id.opt_txt);
        // A non-null email only changes this wording; the resend request still posts the mobile
        // number.
        if(email != null) {
            txt_otp.setText("We've sent OTP on your Email to verify");
        }else {
            txt_otp.setText("We've sent OTP on your mobile number  to verify");
        }
        time = (TextView) findViewById(R.id.txt_time);
        send_otp = (TextView) findViewById(R.id.send_otp);
        btn_verify = (Button) findViewById(R.id.btn_verify);
        btn_verify.setOnClickListener(this);
        editText_otp.addTextChangedListener(mTextEditorWatcher);
        // The OTP is read from the SMS once this is granted (onRequestPermissionsResult).
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECEIVE_SMS}, PERMISSION_REQUEST_CODE);
        // Runs for 60000 ms in total and ticks every 1000 ms, driving both the countdown label and
        // the "OTP Detected" check.
        new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Minutes and leftover seconds come from the same millisecond value; for 59000 ms
                // that is 0 minutes and 59 - 0 = 59 seconds, shown as "Ask for the code again in
                // 0: 59  seconds".
                time.setText("Ask for the code again in  " + "" + String.format("%d: %d ",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))+ " seconds");
                // The input is read again on every tick, and a non-empty value overwrites the
                // countdown text just set. onFinish therefore sees the label as it stood after the
                // last tick.
                code = editText_otp.getText().toString().trim();

                if (!code.isEmpty()) {
                    time.setText("OTP Detected");
                }
            }

            public void onFinish() {
                // Offer a resend only when no code has been entered
                if (!time.getText().equals("OTP Detected")) {
                    // The resend link gets its click listener only here, so tapping it does
                    // nothing before the timer has run out.
                    time.setVisibility(View.GONE);
                    send_otp.setVisibility(View.VISIBLE);
                    send_otp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            progressDialog.setMessage("Submitting..");
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.show();
                            try {
                                // The request runs off the main thread because execute blocks; the
                                // dialog shown above is closed by makePostRequest1's UI callback
                                // or by connectionFailed.
                                Thread thread1 = new Thread(new Runnable() {
                                    public void run() {
                                        makePostRequest1(mobile);
                                    }

                                });
                                thread1.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    });
                }
            }



        }.start();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        // The receiver is built only when the first result is a grant; after a denial
        // broadcastReceiver stays null and the code has to be typed in.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    broadcastReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            Bundle bundle = intent.getExtras();
                            // Setting the text fires mTextEditorWatcher, so a four-character
                            // message is submitted without a tap on the verify button.
                            String message = bundle.getString("message");
                            editText_otp.setText("" + message);


                        }
                    };
                    // RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from reaching this
                    // receiver.
                    ContextCompat.registerReceiver(this, broadcastReceiver, new IntentFilter("broadCastName"), ContextCompat.RECEIVER_NOT_EXPORTED);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ContextCompat.registerReceiver(this, broadcastReceiver, new IntentFilter("broadCastName"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /** Unregisters what onResume (or the permission result) registered; onResume registers it again. */
    @Override
    protected void onPause() {
        super.onPause();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }


    /**
     * Asks the server to send the code again to the given number. The success dialog appears only
     * when the "response" field equals the expected sentence exactly, with the same case and
     * wording. Any other reply just closes the progress dialog.
     */
    private void makePostRequest1(String number) {

        // 1. create HttpClient
        HttpClient httpclient = new DefaultHttpClient();
        // 2. make POST request to the given URL
        HttpPost httpPost;
        httpPost = new HttpPost("https://api.example/demo/we-connect/mobile_api/get_pin.php");
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        nameValuePairs.add(new BasicNameValuePair("mobile", number));
        try {
            // Sends the pairs form-encoded, e.g. a body of mobile=15550100 for the number
            // 15550100.
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            HttpResponse httpResponse = httpclient.execute(httpPost);

            // A local final copy, unlike the response field used in makePostRequest, so the UI
            // Runnable below can capture it.
            final String response = SmsActivity.convertStreamToString(httpResponse.getEntity().getContent());

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {

                        // Parsing happens on the UI thread; malformed JSON is caught below and
                        // only printed.
                        JSONObject jo = new JSONObject(response);
                        progressDialog.cancel();
                        String res = jo.optString("response");
                        if (res.equals("OTP sent successfully on mobile")) {
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(SmsActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                            sweetAlertDialog.setTitleText("Success");
                            sweetAlertDialog.setContentText("OTP send again");
                            sweetAlertDialog.setConfirmText("OK");
                            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog dialog) {
                                    dialog.dismissWithAnimation();
                                }
                            });
                            sweetAlertDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            // Covers failures in execute and in reading the body; either way the dialog is closed
            // and a timeout toast is shown.
            e.printStackTrace();
            connectionFailed();
        }
    }

    /** Closes the progress dialog and says the request failed; safe to call from any thread. */
    private void connectionFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.cancel();
                Toast.makeText(getApplicationContext(), "Connection TimeOut..!!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reads the stream line by line and ends each line with "\n", so a body of "a\r\nb" comes back
     * as "a\nb\n" and an empty body as "". Bytes are decoded with the platform default charset. An
     * IOException part-way returns the text read so far, and the stream is closed in both cases.
     */
    public static String convertStreamToString(InputStream is) {

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }




    /**
     * Created when the activity object is constructed and attached to the OTP field in onCreate,
     * so it sees every edit, including those made by the SMS receiver.
     */
    private final TextWatcher mTextEditorWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Submit automatically once a 4-digit code is entered
            final String code = editText_otp.getText().toString().trim();
            // Only a trimmed length of exactly 4 submits: "123" and "12345" do nothing, while
            // "1234" starts a request. Every edit that brings the field back to four characters
            // starts another request.
            if (code.length() == 4) {
                progressDialog.setMessage("Submitting..");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                try {
                    Thread thread1 = new Thread(new Runnable() {
                        public void run() {
                            // The code is captured as a final local at the moment the change
                            // happened, not read again when the thread runs.
                            makePostRequest(code.trim(), mobile);
                        }

                    });
                    thread1.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }

        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onClick(View view) {
        // A blank or whitespace-only entry stops here with a toast, and no dialog or request is
        // started.
        if (editText_otp.getText().toString().trim().isEmpty()) {
            Toast.makeText(SmsActivity.this, "Enter OTP", Toast.LENGTH_SHORT).show();
            return;
        } else {
            progressDialog.setMessage("Submitting..");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            try {
                Thread thread1 = new Thread(new Runnable() {
                    public void run() {

                            String number = editText_otp.getText().toString();
                            // Unlike the watcher, the verify button accepts any non-blank length
                            // and sends the trimmed text.
                            makePostRequest(number.trim(), mobile);

                    }

                });
                thread1.start();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Checks that number (the code) matches num (the mobile) on the server. The reply's "response"
     * is either the plain string "Failed" or an object whose "success" field picks one of the
     * branches below.
     */
    private void makePostRequest(String number, String num) {
        // 1. create HttpClient
        HttpClient httpclient = new DefaultHttpClient();
        // 2. make POST request to the given URL
        HttpPost httpPost;
        httpPost = new HttpPost("https://api.example/demo/we-connect/mobile_api/get_pin_check.php");
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        nameValuePairs.add(new BasicNameValuePair("code", number));
        nameValuePairs.add(new BasicNameValuePair("mobile", num));
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            HttpResponse httpResponse = httpclient.execute(httpPost);

            // Stored in the shared field so the Runnable posted below can read it.
            response = SmsActivity.convertStreamToString(httpResponse.getEntity().getContent());

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject json1 = new JSONObject(response);
                        // When "response" is the plain string "Failed", the toast shows, then
                        // getJSONObject below throws and the catch ends the handler. The success
                        // branches need "response" to be a JSON object.
                        String responss = json1.getString("response");
                        if (responss.equals("Failed")) {
                            progressDialog.cancel();
                            Toast.makeText(getApplicationContext(), "OTP did not match", Toast.LENGTH_SHORT).show();
                        }
                       JSONObject jo = json1.getJSONObject("response");
                       String re = jo.optString("success");
                        // On "Ok", the code and the mobile are each saved under a key of the same
                        // name in their own private preferences file. commit writes them
                        // synchronously before the directory fetch starts.
                        if (re.equals("Ok")) {
                            codePref = getSharedPreferences("code", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = codePref.edit();
                            editor.putString("code", number);
                            editor.commit();
                            SharedPreferences msgPref = getSharedPreferences("mobile", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor1 = msgPref.edit();
                            editor1.putString("mobile", num);
                            editor1.commit();
                            // This block runs on the UI thread, so the follow-up request needs its
                            // own thread.
                            Thread thread1 = new Thread(new Runnable() {
                                public void run() {
                                    // The "+" is stripped for the directory lookup, so "+15550100"
                                    // is sent as "15550100". The progress dialog stays open until
                                    // savepending navigates away, or the request fails.
                                    makePostRequest2(num.replace("+", ""));
                                }

                            });
                            thread1.start();

                        }  else if (re.equals("Failed")) {
                            // These failure replies close the dialog and show a message that
                            // depends on the reply.
                            progressDialog.cancel();
                            Toast.makeText(getApplicationContext(), "OTP did not match", Toast.LENGTH_SHORT).show();
                        } else if (re.equals("mobile already registered")) {
                            progressDialog.cancel();
                            Toast.makeText(getApplicationContext(), "This Mobile Number is Already Registered.", Toast.LENGTH_SHORT).show();
                        } else if (re.equals("username already registered")) {
                            progressDialog.cancel();
                            Toast.makeText(getApplicationContext(), "This UserName is Already Registered.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            connectionFailed();

        }
    }





    /**
     * Fetches directory data for the number with "+" already removed and hands the raw reply text
     * to savepending without parsing it. It runs on the thread started from makePostRequest.
     */
    private void makePostRequest2(String number) {

        // 1. create HttpClient
        HttpClient httpclient = new DefaultHttpClient();
        // 2. make POST request to the given URL
        HttpPost httpPost = new HttpPost("https://api.example/demo/be-konnected/mobile_api/directory/json_all_dir_college.php");
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        nameValuePairs.add(new BasicNameValuePair("mobile", number));

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            HttpResponse httpResponse = httpclient.execute(httpPost);

            response = convertStreamToString(httpResponse.getEntity().getContent());

            // savepending starts yet another thread, so this background thread ends right after
            // the call.
            savepending(response);

        } catch (Exception e) {
            e.printStackTrace();
            connectionFailed();
        }
    }


    /**
     * Saves result under the app-private directory named by k and then leaves for UIDActivity_New,
     * closing the progress dialog on the way.
     */
    public void savepending(final String result) {
        final String k = "virtuosos";
        try {


            Thread thread1 = new Thread(new Runnable() {
                public void run() {
                    File file1;
                    try {
                        ContextWrapper contextWrapper = new ContextWrapper(getApplicationContext());
                        // getDir creates the directory when it is absent, so exists() is normally
                        // true and the else branch does the write.
                        final File directory1 = contextWrapper.getDir(k, Context.MODE_PRIVATE);
                        if (!directory1.exists()) {
                            directory1.mkdirs();
                        } else {
                            file1 = new File(directory1, "directry_id" + ".bin");
                            // ObjectOutputStream stores the String in Java serialized form,
                            // replacing any earlier directry_id.bin, so a reader has to use
                            // ObjectInputStream.readObject rather than read plain text.
                            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(String.valueOf(file1))));
                            out.writeObject(result);
                            out.flush();
                            out.close();
                        }
                    } catch (IOException e) {
                        // A failed write is only printed; the navigation below still runs.
                        e.printStackTrace();
                    }


                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                progressDialog.cancel();
                                Intent intent = new Intent(SmsActivity.this, UIDActivity_New.class);
                                // The next screen gets the number without "+", matching what was
                                // sent for the directory lookup.
                                intent.putExtra("mobile", mobile.replace("+", ""));
                                // CLEAR_TOP together with finishAffinity removes this screen and
                                // the activities beneath it in the task, so Back does not return
                                // to verification.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finishAffinity();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

            });
            thread1.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
