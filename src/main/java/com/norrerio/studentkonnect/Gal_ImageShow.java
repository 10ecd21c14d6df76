/*
 * Shows one album's images in a swipeable pager titled with the "name" extra. It starts at the
 * index given as "pos", or 0 when that extra is absent.
 */
package com.norrerio.studentkonnect;

import android.app.Activity;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Full-screen pictures of a gallery album, from the tapped one ("pos").
 */
public class Gal_ImageShow extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show);
        setTitle(getIntent().getStringExtra("name"));
        // The list arrives serialized under "ARRAYLIST" inside the "img" bundle extra, and the
        // cast to it is unchecked.
        ArrayList<NotificationModel> images = (ArrayList<NotificationModel>) getIntent()
                .getBundleExtra("img").getSerializable("ARRAYLIST");
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new ImagePagerAdapter(this, images));
        pager.setCurrentItem(getIntent().getIntExtra("pos", 0));
    }
}
