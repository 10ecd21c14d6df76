/*
 * Shows who liked a buzz post. It reads the buzz id, directory name and directory id from the
 * launching intent and the mobile number from stored preferences. It then posts them with type
 * "like" to a JSON endpoint on a background task. A progress dialog stays up until the reply
 * arrives. Each entry of the reply's "response" array becomes a Modelforrating row added to a
 * custom adapter backing the list, while a failed request shows its message in a toast.
 */
package com.norrerio.studentkonnect;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class LikeBuzzDetail extends AppCompatActivity {
    /**
     * Created in onCreate around the comments list, and filled one row at a time as the reply is
     * parsed.
     */
    MyCustomAdapter dataAdapter = null;
    ArrayList<Modelforrating> comments;

    /**
     * Endpoint posted to by grabURL; the request carries mobile, id and type as form fields.
     */
    String url="https://api.example/mobile_api/json_buzz_comments_college.php";
    ListView listView ;
    TextView txt_desc;

    /**
     * mobile comes from the "mobile" preferences file and falls back to the literal text "null";
     * not_id is the buzz id sent as "id".
     */
    String result,mobile,dir_name,comment,desc,img,not_id,uid;
    private String[] labelValues;
    ImageView back;
    private SharedPreferences namePref;

    /**
     * Keys into the per-directory records file: MID_VALUE holds member ids joined by "!~!", and
     * E_RECORD plus a member id holds that member's labels joined the same way.
     */
    private final String E_RECORD = "record";
    private final String MID_VALUE = "midval";

    private SharedPreferences rec;
    ProgressDialog progressDialog;
    ScrollView scrollView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like_buzz_detail);

        ((TextView)findViewById(R.id.title_name)).setText("Like Details");
        // The dialog is shown before any work and is cancelled only in onPostExecute, so it covers
        // the whole request.
        progressDialog =new ProgressDialog(LikeBuzzDetail.this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCanceledOnTouchOutside(false);//keeps the dialog open when touched outside
        progressDialog.show();

        comments = new ArrayList<Modelforrating>();

        namePref = getSharedPreferences("mobile",0);
        mobile = namePref.getString("mobile","null");
        // dir_name must be present in the intent, since it is trimmed below to name the records
        // file.
        dir_name = getIntent().getStringExtra("dir_name");
        uid=getIntent().getStringExtra("dir_id");
        not_id=getIntent().getStringExtra("nid");

        txt_desc = findViewById(R.id.desc);
        back = findViewById(R.id.back);
        listView = findViewById(R.id.list);
        // The adapter gets the same list object that rows are later added to, plus the directory
        // and buzz ids and the mode "like".
        dataAdapter = new MyCustomAdapter(LikeBuzzDetail.this, R.layout.rating_row, comments,dir_name,uid,not_id,"like");

        listView.setAdapter(dataAdapter);

        back.setOnClickListener(view -> onBackPressed());

        // Get the stored records of this directory
        rec = getSharedPreferences(dir_name.trim() + "_records", 0);
        if (rec != null) {
            // Get the first member id from the stored ids
            String value = rec.getString(MID_VALUE, "");
            // Only the first stored member id is used; its label record is then looked up under
            // E_RECORD followed by that id.
            String first = (String) new StringTokenizer(value, "!~!").toArray()[0];
            // Get the labels and store in array for this id
            String labels = rec.getString(E_RECORD + first, "");
            // Create a Tokenizer and build a array
            labelValues = new StringTokenizer(labels, "!~!").toArray();
        }
        // The request starts last, after the adapter is attached, so parsed rows have a list to
        // appear in.
        grabURL(url);

    }


    /**
     * Starts one preparedata task when a connection is available; otherwise only a toast is shown
     * and no request is made.
     */
    public void grabURL(String url) {
        if (Utility.isConnectingToInternet(LikeBuzzDetail.this)) {
            preparedata grabURL = new preparedata();
            grabURL.execute(url);
        } else {
            Toast.makeText(LikeBuzzDetail.this, "No Internet Connection!!", Toast.LENGTH_SHORT)
                    .show();
        }
    }
    /**
     * Background task that posts the form and returns the body text or an error message, then on
     * the UI thread either shows the error or parses the rows. Each instance owns its own HTTP
     * client, which is shut down when the request ends, so every request needs a new task.
     */
    public class preparedata extends AsyncTask<String,Void,String>
    {
        private final HttpClient httpclient = new DefaultHttpClient();
        HttpResponse response;
        final HttpParams params = httpclient.getParams();

        /**
         * content carries either the response body or an exception message; error tells
         * onPostExecute which of the two it holds.
         */
        private  String content = null;
        private  boolean error = false;
        /**
         * Connection attempts give up after 8,000 ms; socket reads and waits for a pooled
         * connection give up after 50,000 ms.
         */
        private static final int REGISTRATION_TIMEOUT = 8 * 1000;
        private static final int WAIT_TIMEOUT = 50 * 1000;
        @Override
        protected String doInBackground(String... strings)
        {
            try
            {
                String getURL = strings[0];

                HttpConnectionParams.setConnectionTimeout(params,
                        REGISTRATION_TIMEOUT);
                HttpConnectionParams.setSoTimeout(params, WAIT_TIMEOUT);
                ConnManagerParams.setTimeout(params, WAIT_TIMEOUT);

                HttpPost httpPost = new HttpPost(getURL);
                List<NameValuePair> params = new ArrayList<NameValuePair>(2);
                params.add(new BasicNameValuePair("mobile", mobile));
                params.add(new BasicNameValuePair("id", not_id));
                params.add(new BasicNameValuePair("type", "like"));

                httpPost.setEntity(new UrlEncodedFormEntity(params));
                response = httpclient.execute(httpPost);
                StatusLine statusLine = response.getStatusLine();
                // Only HTTP 200 keeps the body. Any other status closes the entity stream and
                // becomes an IOException whose reason phrase ends up in the error toast.
                if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    out.close();
                    content = out.toString();
                } else {
                    // Closes the connection.
                    response.getEntity().getContent().close();
                    throw new IOException(statusLine.getReasonPhrase());
                }
            }
            catch (ClientProtocolException e)
            {
                content = e.getMessage();
                error = true;
            }
            catch (IOException e)
            {
                content = e.getMessage();
                error = true;
            }
            catch (Exception e)
            {
                // Any other failure is turned into the same pair: its message as the result and
                // error set to true.
                content = e.getMessage();
                error = true;
            }
            finally
            {
                // Runs on success and failure alike, releasing the client's connections.
                httpclient.getConnectionManager().shutdown();
            }
            return content;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);

           // The dialog is cancelled first, so it goes away whichever branch runs.
           progressDialog.cancel();
            if (error) {
                Toast t;
                t = Toast.makeText(LikeBuzzDetail.this, result,
                        Toast.LENGTH_SHORT);
                t.setGravity(Gravity.TOP, 25, 400);
                t.show();
            } else {
                displayCountryList1(result);
            }
        }

        /**
         * Parses {"response":[...]} into rows. A missing "response" key leaves jsonArray null, and
         * the resulting exception, like any JSON error, is shown as a toast instead of ending the
         * screen. An empty array adds nothing.
         */
        private void displayCountryList1(String result) {

            try {

                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.optJSONArray("response");

                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {

                        // Pulling items from the array
                    if(jsonArray.optString(i).equals("No details found of this buzz id.")){
                        txt_desc.setVisibility(View.VISIBLE);
                        txt_desc.setText("No Detail Found");
                    }else {
                        Modelforrating modelforrating = new Modelforrating();
                        // Object fields are read with optString, so a missing key gives an empty
                        // string; "latest_comment" and "comment_image" are read with getJSONArray
                        // and must exist.
                        modelforrating.setName(jsonArray.optJSONObject(i).optString("name"));
                        modelforrating.setComments(jsonArray.optJSONObject(i).optString("comment"));
                        modelforrating.setDate(jsonArray.optJSONObject(i).optString("date"));
                        modelforrating.setImage(jsonArray.optJSONObject(i).optString("user_image"));
                        modelforrating.setUser_id(jsonArray.optJSONObject(i).optString("user_id"));
                        modelforrating.setTower(jsonArray.optJSONObject(i).optString("user_tower"));
                        modelforrating.setFlat(jsonArray.optJSONObject(i).optString("user_flat"));
                        modelforrating.setReply_count(jsonArray.optJSONObject(i).optString("totalnumberofComment"));
                        JSONArray user_data = jsonArray.getJSONObject(i).getJSONArray("latest_comment");
                        if (user_data.length() != 0) {
                            // Each element overwrites the same five fields, so when several latest
                            // comments are sent the row keeps only the last one.
                            for (int j = 0; j < user_data.length(); j++) {
                                JSONObject json_values = user_data.getJSONObject(j);
                                modelforrating.setLast_comment(json_values.getString("last_comment"));
                                modelforrating.setComment_ts(json_values.getString("comment_ts"));
                                modelforrating.setComment_img(json_values.getString("comment_img"));
                                modelforrating.setUser_name(json_values.getString("user_name"));
                                modelforrating.setUser_photo(json_values.getString("user_photo"));
                            }
                        }
                        JSONArray image_array = jsonArray.getJSONObject(i).getJSONArray("comment_image");
                        if (image_array.length() != 0) {
                            for (int k = 0; k < image_array.length(); k++) {
                                // The five photo slots take indices 0 to 4 of the image array, and
                                // optString returns an empty string for missing indices. An array
                                // of two images therefore fills photo and photo1 and leaves the
                                // other three empty.
                                modelforrating.setComment_photo(image_array.optString(0));
                                modelforrating.setComment_photo1(image_array.optString(1));
                                modelforrating.setComment_photo2(image_array.optString(2));
                                modelforrating.setComment_photo3(image_array.optString(3));
                                modelforrating.setComment_photo4(image_array.optString(4));
                            }
                        } else {
                            // With no images, every slot is set to an empty string explicitly.
                            modelforrating.setComment_photo("");
                            modelforrating.setComment_photo1("");
                            modelforrating.setComment_photo2("");
                            modelforrating.setComment_photo3("");
                            modelforrating.setComment_photo4("");
                        }
                        dataAdapter.add(modelforrating);
                    }
                    }

                    // Each add above has already shown its row; this refresh comes after the last.
                    dataAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                Toast.makeText(LikeBuzzDetail.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the screen and plays a slide animation using slide_in_left and slide_out_right.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
