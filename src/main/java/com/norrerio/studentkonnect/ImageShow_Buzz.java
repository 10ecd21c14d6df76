/*
 * Full-screen viewer that pages through the whole "img" string array with MyPagerAdapter, opening
 * at the "pos" extra, or at 0 if it is absent. Any exception during setup is logged and leaves the
 * pager as it stood when the exception was thrown.
 */
package com.norrerio.studentkonnect;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class ImageShow_Buzz extends Activity {
    String img1, img2, img3, img4, img5;
    String[] im;
    String bitmap = "";
    ArrayList<String> imgs = new ArrayList<String>();
    int pos;
    private MyPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_show);
        String[] bitImages = getIntent().getStringArrayExtra("img");
        try {
            pos = getIntent().getIntExtra("pos", 0);
            ViewPager pager = (ViewPager) findViewById(R.id.pager);
            mAdapter = new MyPagerAdapter(this, bitImages);
            pager.setAdapter(mAdapter);
            // Must come after setAdapter, since the pager needs the item count; ViewPager clamps a
            // position past the end to the last page.
            pager.setCurrentItem(pos);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
