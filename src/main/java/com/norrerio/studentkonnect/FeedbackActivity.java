/*
 * Collects a subject and a feedback message and posts them as a form to the feedback API, along
 * with the "aid" and "uid" extras from the launching intent. The click handler validates input on
 * the UI thread, then runs the network call on a new thread, which posts its outcome back through
 * runOnUiThread. The progress dialog appears at the start of every click. It is cancelled on each
 * path: a validation error, the success dialog, a server message or a failure.
 */
package com.norrerio.studentkonnect;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener {

    EditText fb_edit,fb_subject;
    Button fb_sub;
    /**
     * onClick sets msg and title before the worker thread starts, and feedback() reads them on
     * that thread.
     */
    String UID,MID,msg,title,id;
    ProgressDialog pro;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_feedback);
        TextView t=(TextView)findViewById(R.id.title_name);
        t.setText("Feedback");

        ImageView im=(ImageView)findViewById(R.id.back);
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        Intent i=getIntent();

        UID=i.getStringExtra("uid");
        // The "aid" extra goes out as userid and the "uid" extra as dir_id.
        MID=i.getStringExtra("aid");
        fb_edit=(EditText)findViewById(R.id.edit_fb);
        fb_subject=(EditText)findViewById(R.id.edit_sub);
        fb_sub=(Button)findViewById(R.id.btn_fb);
        fb_sub.setOnClickListener(this);

        pro = new ProgressDialog(FeedbackActivity.this);
        pro.setMessage("Submitting...");
        pro.setCanceledOnTouchOutside(false);

        // The keyboard stays hidden when the screen opens, until the user taps a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The back key uses the same slide-out animation as the title bar's back arrow.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {

        // The dialog is shown before validation, so each branch below must cancel it.
        pro.show();
         msg=fb_edit.getText().toString();
          title=fb_subject.getText().toString();

          // The subject is checked first, so with both fields empty only the subject prompt
          // appears. Text made only of spaces counts as non-empty.
          if (title.isEmpty())
          {
              pro.cancel();
              Toast.makeText(this, "Please enter subject", Toast.LENGTH_SHORT).show();
          }else if (msg.isEmpty())
          {
              pro.cancel();
              Toast.makeText(this, "Please enter Feedback", Toast.LENGTH_SHORT).show();
          }else
          {
              // The blocking HTTP call cannot run on the UI thread, so a plain thread runs it.
              Thread t=new Thread(new Runnable() {
                  @Override
                  public void run() {

                      feedback();
                  }
              });t.start();
          }

    }

    private void feedback() {


        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpParams httpParameters = httpclient.getParams();
            // The connect and read timeouts are both 60 s (60 × 1000 ms).
            HttpConnectionParams.setConnectionTimeout(httpParameters, 60*1000);//connection TimeOut
            HttpConnectionParams.setSoTimeout(httpParameters, 60*1000);
            HttpPost httppost = new HttpPost("https://portal.example/demo/app/mobile_api/feedback_api.php");

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("userid", MID));
            nameValuePairs.add(new BasicNameValuePair("message", msg));
            nameValuePairs.add(new BasicNameValuePair("subject", title));
            nameValuePairs.add(new BasicNameValuePair("dir_id", UID));
            // Five form fields are sent, and type is always "feedback".
            nameValuePairs.add(new BasicNameValuePair("type", "feedback"));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            // The whole response body is read into a string on the worker thread before the work
            // moves back to the UI.
            final String response1 = SmsActivity.convertStreamToString(response.getEntity().getContent());

            this.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    try
                    {
                        // Success is detected only when this exact confirmation sentence appears
                        // in the body. Any other reply is shown raw in a toast.
                        if(response1.contains("Your feedback is submitted successfully. We will act on your feedback, thanks for your time.")) {
                            pro.cancel();
                            final SweetAlertDialog successDialog = new SweetAlertDialog(FeedbackActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                            successDialog.setTitleText("Success");
                            successDialog.setContentText("Feedback Submitted Successfully..!!");
                            successDialog.setConfirmText("OK");

                            successDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    // The screen closes only after the user confirms the success
                                    // dialog.
                                    finish();
                                }
                            });

                            successDialog.show();


                        }else
                        {
                            pro.cancel();
                            Toast.makeText(getApplicationContext(), response1, Toast.LENGTH_SHORT).show();
                        }

                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            // Network and encoding errors land here. The toast is posted to the UI thread because
            // this code runs on the worker thread.
            e.printStackTrace();
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pro.cancel();
                    Toast.makeText(getApplicationContext(), "Unable to submit feedback. Please try again.", Toast.LENGTH_SHORT).show();
                }
            });
        }




    }
}
