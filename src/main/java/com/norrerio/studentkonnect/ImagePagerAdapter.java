/*
 * Pager adapter that builds one zoomable Fresco page per NotificationModel, loading each full
 * image URL. Only the constructor taking a context and a model list fills imgs; the other two
 * leave it empty, so getCount returns 0 for them. The swipe-while-zoomed flag is copied into each
 * view when its page is created. A toggle therefore reaches only pages made afterward. Because
 * getItemPosition returns POSITION_NONE, notifyDataSetChanged makes the pager drop and rebuild
 * every page.
 */
package com.norrerio.studentkonnect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.norrerio.studentkonnect.zoomImage.DoubleTapGestureListener;
import com.norrerio.studentkonnect.zoomImage.ZoomableDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    private int mItemCount;
    private String[] SAMPLE_URIS;
    /**
     * Defaults to true until set or toggled.
     */
    private boolean mAllowSwipingWhileZoomed = true;
    private Context mContext;
    /**
     * Holds only the most recently created page; each instantiateItem call overwrites it.
     */
    ViewGroup page;
    private List<CategoryModel> moviesList;
    private int pos;
    ArrayList<NotificationModel> imgs = new ArrayList<NotificationModel>();

    public ImagePagerAdapter(int mItemCount) {
        this.mItemCount = mItemCount;
    }
    public ImagePagerAdapter( Context context, ArrayList<NotificationModel> imgs){
        this.mContext=context;
        this.imgs=imgs;
    }

    public ImagePagerAdapter(Context context, String[] sampleUris) {
        this.mContext = context;
        this.SAMPLE_URIS = sampleUris;
    }

    public void setAllowSwipingWhileZoomed(boolean allowSwipingWhileZoomed) {
        mAllowSwipingWhileZoomed = allowSwipingWhileZoomed;
    }

    public boolean allowsSwipingWhileZoomed() {
        return mAllowSwipingWhileZoomed;
    }

    public void toggleAllowSwipingWhileZoomed() {
        mAllowSwipingWhileZoomed = !mAllowSwipingWhileZoomed;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int p) {

        page = (ViewGroup) LayoutInflater.from(mContext)
                .inflate(R.layout.zoomable_image, container, false);
        ZoomableDraweeView drawee = page.findViewById(R.id.zoomableView);
        drawee.setAllowTouchInterceptionWhileZoomed(mAllowSwipingWhileZoomed);
        // Long press is turned off, and taps go to a DoubleTapGestureListener bound to this view.
        drawee.setIsLongpressEnabled(false);
        drawee.setTapListener(new DoubleTapGestureListener(drawee));
        // The full image URL, not the thumbnail, is the source; ResizeOptions asks Fresco to
        // decode it down to about 500 by 500 to bound memory use.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(imgs.get(p).getImage()))
                .setResizeOptions(new ResizeOptions(500, 500))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .build();
        drawee.setController(controller);

        // The page is added to the container and returned as the key, which isViewFromObject
        // matches by identity.
        container.addView(page);
        return page;
    }
    /**
     * Decodes a Base64 string into a Bitmap; it returns null when decoding throws, and
     * BitmapFactory returns null when the bytes aren't an image.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            return bitmap;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast relies on zoomable_image having a FrameLayout as its root.
        container.removeView((FrameLayout) object);

    }

    @Override
    public int getCount() {
        return imgs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
