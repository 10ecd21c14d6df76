/*
 * Full-screen viewer that reads five image strings from the "img" extra, keeps the run before the
 * first "NA", and pages through it with MyPagerAdapter.
 */
package com.norrerio.studentkonnect;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

public class ImageShow extends Activity {
    String img1,img2,img3,img4,img5;
     String [] im;
    private MyPagerAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_show);
        // The array needs at least five elements; fewer makes the indexing below throw
        // ArrayIndexOutOfBoundsException.
        String []  bitImages = getIntent().getStringArrayExtra("img");
        getIntent().getStringExtra("img1");
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // Every pass assigns the same slots 0 to 4, so only the first five elements are used.
        for ( int i = 0; i < bitImages.length; i++) {
            img1 = bitImages[0];
            img2 = bitImages[1];
            img3 = bitImages[2];
            img4 = bitImages[3];
            img5 = bitImages[4];
        }
        // Keep the leading images that are not "NA"
        if(!img5.equals("NA")&&!img4.equals("NA")
                &&!img3.equals("NA")&&!img2.equals("NA")&&!img1.equals("NA") ) {
            im = new String[]{img1, img2, img3, img4, img5};
        }else if(!img4.equals("NA")&&!img3.equals("NA")&&!img2.equals("NA")
                &&!img1.equals("NA")&& img5.equals("NA")){
            im =new String[]{img1, img2,img3,img4};
        }else if(!img3.equals("NA")&&!img2.equals("NA")&&!img1.equals("NA")
                && img4.equals("NA")){
            im =new String[]{img1, img2,img3};
        }else if(!img2.equals("NA")&&!img1.equals("NA")
                &&img3.equals("NA")){
            im =new String[]{img1, img2};
        }else if(!img1.equals("NA")&&img2.equals("NA")) {
            im = new String[]{img1};
        }else {
            // Reached when img1 is "NA"; then all five strings are kept, "NA" entries included.
            im =new String[]{img1, img2,img3,img4,img5};
        }
        mAdapter = new MyPagerAdapter(this, im);
        pager.setAdapter(mAdapter);

    }
}
