package com.norrerio.studentkonnect;

import android.app.Activity;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Pages through a document shown as page images ("img", a list of URLs), from page "pos".
 */
public class PDFViewerImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show);
        ArrayList<String> pages = (ArrayList<String>) getIntent().getSerializableExtra("img");
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new MyPagerAdapter(this, pages.toArray(new String[0])));
        pager.setCurrentItem(getIntent().getIntExtra("pos", 0));
    }
}
