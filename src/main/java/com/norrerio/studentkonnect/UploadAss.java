/*
 * Lets the user pick a PDF, Word document or image and submit it for an assignment as a base64
 * form field. The chooser result is kept as a content URI in file, and its display name is shown.
 * Submit checks that a file is chosen and the network is up, disables itself and runs upload on a
 * worker thread. upload reads the whole file into memory and posts it with the intent's id, mobile
 * and userid. Back on the UI thread it shows the server's reply, finishing with RESULT_OK only
 * when the reply reports success.
 */
package com.norrerio.studentkonnect;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.widget.Button;
import android.widget.TextView;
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

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Submits the user's work for assignment "id": a document or picture picked from the device.
 */
public class UploadAss extends AppCompatActivity {
    private static final int PICK_FILE = 1;
    Uri file;
    TextView txt_file;
    Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_ass);
        txt_file = findViewById(R.id.txt_file);
        submit = findViewById(R.id.sub);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.choose).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/pdf", "application/msword",
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "image/*"});
            startActivityForResult(Intent.createChooser(intent, "Select"), PICK_FILE);
        });
        submit.setOnClickListener(v -> {
            if (file == null) {
                Toast.makeText(this, "Choose a document or picture first.", Toast.LENGTH_SHORT).show();
            } else if (!Utility.isConnectingToInternet(this)) {
                Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            } else {
                submit.setEnabled(false);
                new Thread(this::upload).start();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            file = data.getData();
            // Picking again replaces the earlier choice; a cancelled pick leaves it as it was.
            txt_file.setText(fileName(file));
        }
    }

    private String fileName(Uri uri) {
        // Asks the content provider for the display name; when the query yields no row or throws,
        // the last segment of the URI path is used instead.
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri.getLastPathSegment();
    }

    private void upload() {
        String reply;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = getContentResolver().openInputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies the stream in 8 KB chunks until read stops returning bytes, so the whole
                // file sits in memory before it is encoded.
                int n;
                while ((n = in.read(buffer)) > 0) bytes.write(buffer, 0, n);
            }
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost("https://api.example/demo/be-konnected/mobile_api/directory/upload_assignment_college.php");
            List<NameValuePair> params = new ArrayList<NameValuePair>(5);
            params.add(new BasicNameValuePair("id", getIntent().getStringExtra("id")));
            params.add(new BasicNameValuePair("mobile", getIntent().getStringExtra("mobile")));
            params.add(new BasicNameValuePair("userid", getIntent().getStringExtra("userid")));
            params.add(new BasicNameValuePair("file_name", fileName(file)));
            // The file travels as base64 text inside a URL-encoded form, about four characters for
            // every three bytes of the file.
            params.add(new BasicNameValuePair("file", Base64.encodeBytes(bytes.toByteArray())));
            // UTF-8 encoding keeps non-ASCII file names intact in the form.
            httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse response = httpclient.execute(httpPost);
            reply = new JSONObject(SmsActivity.convertStreamToString(response.getEntity().getContent())).optString("response");
        } catch (Exception e) {
            // Any failure, from reading the file to parsing the reply, becomes the generic error
            // message.
            e.printStackTrace();
            reply = getString(R.string.error_msg);
        }
        final String result = reply;
        runOnUiThread(() -> {
            submit.setEnabled(true);
            Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
            // Only this exact reply closes the screen, while the toast is shown in every case.
            if (result.equals("Assignment submitted successfully")) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
