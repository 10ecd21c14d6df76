/*
 * Shows cached news items one per page in a ViewPager. onCreate sets up the toolbar and the arrow
 * buttons, reads the starting index from the intent's pos extra, and then calls setNewsData.
 * setNewsData reads a serialized JSON string from topic_news.bin in the app-private "virtuosos"
 * directory, builds one NotificationModel for each entry of its NEWS array, and attaches a
 * NewsViewerAdapter at index pos. The arrows move one page at a time through getItem, and the
 * page-change listener hides any arrow that has nowhere to go. pos must be read before setNewsData
 * runs, because setNewsData uses it.
 */
package com.norrerio.studentkonnect;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class News_Detail extends AppCompatActivity {
    Toolbar mToolbar;
    ImageView back,img_nxt,img_back;
    ViewPager pager;
    ArrayList<NotificationModel> NewsListView;
    NewsViewerAdapter mAdapter;
    int pos;
    String directory,title,published_by_name,description,image,Document1,Document2,Doc1_title,Doc2_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news__detail);

        //Initialization Toolbar
        mToolbar = (Toolbar) findViewById(R.id.action_bar);
        setSupportActionBar(mToolbar);
        // Passing only DISPLAY_SHOW_CUSTOM replaces all display flags at once, so the bar shows
        // just the custom_action layout set on the next line.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.custom_action);

        back = (ImageView) findViewById(R.id.back);
       img_nxt = (ImageView) findViewById(R.id.img_nxt);
        img_back = (ImageView) findViewById(R.id.img_back);

        pager=(ViewPager)findViewById(R.id.pager);

        // Index into the NEWS array to open at; it is 0 when the extra is absent. setNewsData
        // applies it once the adapter exists.
        pos = getIntent().getIntExtra("pos",0);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
                // Runs after finish so the closing screen slides out to the right.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        // The list starts empty so the arrow listeners can read its size even when setNewsData
        // loads nothing.
        NewsListView = new ArrayList<>();

        img_nxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // This is one past the current page. On the last page it equals the list size, so
               // the screen closes instead of moving: with 3 items, page 2 gives 3, which is not
               // below 3.
               int posi= getItem(+1);
                if (posi<NewsListView.size())
                {
                    pager.setCurrentItem(posi);
                }
                else {
                    finish();
                }
            }
        });


        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This is one before the current page. On the first page it is -1, which passes
                // the size check and goes to setCurrentItem.
                int posi= getItem(-1);
                if (posi<NewsListView.size())
                {
                    pager.setCurrentItem(posi);
                }
                else {
                    finish();
                }
            }
        });

       // This runs before the listener below is attached, so the setCurrentItem(pos) inside it
       // triggers no onPageSelected here. The arrows keep their layout visibility until the first
       // page change.
       setNewsData();

        pager.addOnPageChangeListener(viewPagerPageChangeListener);

    }

    private int getItem(int i) {
        // Offsets the pager's current index by i without any bounds check; callers compare the
        // result against NewsListView.size().
        return pager.getCurrentItem() + i;
    }

    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // The single-item case is checked first because that item is both the first and the
            // last. With 3 items, position 2 shows only back, 0 shows only next, and 1 shows both.
            if (NewsListView.size()==1) {
                img_nxt.setVisibility(View.GONE);
                img_back.setVisibility(View.GONE);
            }else if (position==NewsListView.size()-1){
                img_nxt.setVisibility(View.GONE);
                img_back.setVisibility(View.VISIBLE);
            }
            else if (position==0){
                img_nxt.setVisibility(View.VISIBLE);
                img_back.setVisibility(View.GONE);
            }
            else {
                img_back.setVisibility(View.VISIBLE);
                img_nxt.setVisibility(View.VISIBLE);
            }

        }

    };

    public void setNewsData() {
        ObjectInputStream input = null;
        FileInputStream fileInput = null;

        try {

            // This local File hides the String field directory only inside this try block; the
            // directory assigned in the loop below is the field.
            File directory = getDir("virtuosos", MODE_PRIVATE);
            File mypath = new File(directory, "topic_news.bin");
            // A missing file throws FileNotFoundException, which is an IOException, so input stays
            // null.
            fileInput = new FileInputStream(new File(mypath + ""));
            input = new ObjectInputStream(fileInput);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // If the file could not be opened, str is null and no JSON can be built, so control
            // falls to the outer catch and the pager gets no adapter.
            String str = (String) (input != null ? input.readObject() : null);
            JSONObject jsonObject = new JSONObject(str);


            // Replaces the list created in onCreate; the arrow listeners read the field when
            // clicked, so they see the loaded items.
            NewsListView = new ArrayList<>();
            mAdapter = new NewsViewerAdapter(getApplicationContext(), NewsListView);

            try {
                if (jsonObject.has("NEWS")) {

                    JSONArray jsonArray = jsonObject.getJSONArray("NEWS");

                    // An absent or empty NEWS array skips adapter setup entirely, leaving the
                    // pager without pages.
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            // These fields are overwritten on every pass, so after the loop they
                            // hold the last entry's values. optString returns an empty string for
                            // a missing key.
                            title = jsonObject2.optString("notification_title");
                            description = jsonObject2.optString("notification_description");
                            String time = jsonObject2.optString("notification_time");
                            directory = jsonObject2.optString("directory_name");
                            image = jsonObject2.optString("notification_thumbnail");
                            // Removes every "_thumb" occurrence, so "pic_thumb.jpg" becomes
                            // "pic.jpg". This stripped name is what the model stores as its image.
                            String image_thumb = image.replace("_thumb", "");
                            published_by_name =  jsonObject2.optString("published_by_name");
                            Document1 = jsonObject2.optString("attachment1");
                            Document2 = jsonObject2.optString("attachment2");
                            Doc1_title = jsonObject2.optString("attachment1_title");
                            Doc2_title = jsonObject2.optString("attachment2_title");
                            String doc_img1 =  jsonObject2.optString("attachment1_image_new");
                            String doc_img2 =  jsonObject2.optString("attachment2_image_new");

                            String doc_count1 =  jsonObject2.optString("attachment1_pdf_count");
                            String doc_count2 =  jsonObject2.optString("attachment2_pdf_count");
                            jsonObject2.optString("notification_url");


                                // The argument order must match the 14-parameter constructor:
                                // image_thumb fills image, and published_by_name fills publish_by.
                                NewsListView.add(new NotificationModel(title, description,directory,time, image_thumb,published_by_name,Document1,Document2,Doc1_title,Doc2_title,doc_img1,doc_img2,doc_count1,doc_count2));


                        }

                        // The adapter is set before setCurrentItem, because the pager can only
                        // move to pos once it has pages.
                        mAdapter = new NewsViewerAdapter(getApplicationContext(), NewsListView);
                        pager.setAdapter(mAdapter);
                        pager.setCurrentItem(pos);
                        mAdapter.notifyDataSetChanged();

                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the ObjectInputStream also closes the FileInputStream under it. The else
                // branch covers a file that opened but whose object-stream header could not be
                // read.
                if (input != null) {
                    input.close();
                } else if (fileInput != null) {
                    fileInput.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    private static void downloadFile(String link, File path2) {
        int len = 0;
        try {
            URL url = new URL(link);
            URLConnection ucon = url.openConnection();
            len = ucon.getContentLength();

            // openStream opens a second connection for the body; the first connection only
            // supplied Content-Length.
            DataInputStream stream = new DataInputStream(url.openStream());

            // The buffer is sized from the reported length. readFully blocks until exactly that
            // many bytes arrive and throws EOFException, caught below as an IOException, if the
            // stream ends early.
            byte[] buffer = new byte[len];
            stream.readFully(buffer);
            stream.close();

            // Write as a file
            DataOutputStream fos = new DataOutputStream(new FileOutputStream(path2));
            // FileOutputStream creates or truncates path2, then the whole buffer is written in one
            // call.
            fos.write(buffer);
            fos.flush();
            fos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
