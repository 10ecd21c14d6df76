/*
 * Supplies ViewPager pages, one for each NotificationModel. Each page shows the title and
 * description from HTML, with links in the description made tappable, plus the time and publisher.
 * The main image is shown unless its URL contains "noimg.png". Up to two attachments appear as a
 * preview of their first page image. The page image URLs are built from a base string, an index
 * and ".jpeg". Tapping a preview opens PDFViewerImage with all page URLs, and tapping the main
 * image opens ImageShow. Because getItemPosition returns POSITION_NONE, every page is rebuilt
 * whenever the data set changes.
 */
package com.norrerio.studentkonnect;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropTransformation;

/*
 * Pager adapter showing the news details
 *  */


@SuppressWarnings({"ALL", "deprecation"})
public class NewsViewerAdapter extends PagerAdapter {
    // Held by reference; getCount and each page read the caller's current list.
    ArrayList<NotificationModel> imgs;
    private Context mContext;
    private boolean mAllowSwipingWhileZoomed = true;
    // Rebuilt on each tap of a main image, so it holds the array from the latest tap.
    String[] im;

    public NewsViewerAdapter(Context context, ArrayList<NotificationModel> imgs) {
        mContext = context;
        this.imgs = imgs;
    }

    @Override
    public int getCount() {
        return imgs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page is identified by its root view, which is the object instantiateItem returns.
        return view == object;
    }

    public static class ViewHolder {
        public TextView txt_title, txt_time, txt_desc, txt_publish, atc1,atc2;
        public ImageView imageView;
        ImageView draweeView,web;
        String img;
        View divider,divider1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // The page is inflated without attaching and is added to the container explicitly before
        // it is returned.
        View itemView = inflater.inflate(R.layout.news_detail, container, false);

        final ViewHolder holder = new ViewHolder();

        //-----Getting ID by findviewbyid ---------//
        holder.txt_title = (TextView) itemView.findViewById(R.id.title);
        holder.txt_time = (TextView) itemView.findViewById(R.id.time);
        holder.txt_desc = (TextView) itemView.findViewById(R.id.desc);
        holder.atc1 = (TextView) itemView.findViewById(R.id.attachment1);
        holder.atc2 = (TextView) itemView.findViewById(R.id.attachment2);
        holder.txt_publish = (TextView) itemView.findViewById(R.id.publish);
        holder.imageView = (ImageView) itemView.findViewById(R.id.img);
        holder.divider = (View) itemView.findViewById(R.id.divider);
        holder.divider1 = (View) itemView.findViewById(R.id.divider1);
        holder.web=(ImageView)itemView.findViewById(R.id.web);
        holder.draweeView=(ImageView) itemView.findViewById(R.id.ff3);


        //-----Setting data on textview or imageview---- //
        holder.txt_title.setText(Html.fromHtml(imgs.get(position).getTitle()));
        holder.txt_time.setText(imgs.get(position).getTime());
        holder.txt_desc.setText(Html.fromHtml(imgs.get(position).getDescription()));
        holder.txt_publish.setText(imgs.get(position).getPublish_by());
        //----- Getting documents data ------ //
        final String attchment1_title = imgs.get(position).getDoc1_title();
        final String attchment2_title = imgs.get(position).getDoc2_title();
        final String attach1=imgs.get(position).getDoc1();
        final String attach2=imgs.get(position).getDoc2();

         // A new holder is created for each page, so each page's click listener reads that page's
         // own image URL.
         holder.img=imgs.get(position).getImage();

        String attach_title1, attach_title2;

        // An empty title falls back to a generic label. For example, "" becomes "Document1", while
        // "Syllabus" is kept as it is.
        if (attchment1_title.equals("")) {
            attach_title1 = "Document1";
        } else {
            attach_title1 = attchment1_title;
        }

        if (attchment2_title.equals("")) {
            attach_title2 = "Document2";
        } else {
            attach_title2 = attchment2_title;
        }

        // Any URL that contains "noimg.png" hides the image view and loads nothing.
        if(!holder.img.contains("noimg.png")) {

            //--------- Loading the image with Glide ----- //
            Glide.with(mContext).load(holder.img)
                    .thumbnail(Glide.with(mContext).load(R.drawable.loading_gif).thumbnail(0.5f))
                    .apply(RequestOptions.bitmapTransform(new CropTransformation(1000, 800, CropTransformation.CropType.TOP)))
                    .into(holder.imageView);
        }else
        {
            holder.imageView.setVisibility(View.GONE);
        }


        // Lets links inside the HTML description respond to taps.
        holder.txt_desc.setMovementMethod(LinkMovementMethod.getInstance());
        if(!attach1.equals(""))
        {
            holder.atc1.setText("Click here to Download : "+attach_title1);
            holder.atc1.setVisibility(View.GONE);
        }
        else
        {
            holder.atc1.setVisibility(View.GONE);
        }

        if(!attach2.equals(""))
        {
            holder.atc2.setText("Click here to Download : "+attach_title2);
            holder.atc2.setVisibility(View.GONE);
        }
        else
        {
            holder.atc2.setVisibility(View.GONE);
        }
        /*For displaying images in viewpager*/
        /*First document*/
        if (imgs.get(position).getDoc_img1().isEmpty()){
            // An empty base URL hides both the preview and its divider.
            holder.draweeView.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        }
        else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.draweeView.setVisibility(View.VISIBLE);
            // The preview is page 0 of the attachment. For example, base "files/doc" gives
            // "files/doc_0.jpeg".
            Glide.with(mContext).load(imgs.get(position).getDoc_img1() + "_0.jpeg")
                    .thumbnail(Glide.with(mContext).load(R.drawable.dot_loader).thumbnail(0.5f))
                    .into(holder.draweeView);
        }
        /*Second Document*/
        if (imgs.get(position).getDoc_img2().isEmpty()){
            holder.web.setVisibility(View.GONE);
            holder.divider1.setVisibility(View.GONE);
        }
        else {
            holder.web.setVisibility(View.VISIBLE);
            holder.divider1.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(imgs.get(position).getDoc_img2() + "_0.jpeg")
                    .thumbnail(Glide.with(mContext).load(R.drawable.dot_loader).thumbnail(0.5f))
                    .into(holder.web);
        }
        final ArrayList<String> img=new ArrayList<>();
        final ArrayList<String> img2=new ArrayList<>();
        // parseInt throws NumberFormatException for an empty or non-numeric count. A count of 3
        // yields base_0.jpeg, base_1.jpeg and base_2.jpeg.
        int count1=Integer.parseInt(imgs.get(position).getDoc_count1());
        for (int i=0;i<count1;i++){
            img.add(imgs.get(position).getDoc_img1()+"_"+i+".jpeg");
        }
        int count2=Integer.parseInt(imgs.get(position).getDoc_count2());
        if (count2>0){

            for (int i=0;i<count2;i++){
                img2.add(imgs.get(position).getDoc_img2()+"_"+i+".jpeg");
            }
        }


        holder.web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) /*Open pdf zoom image*/ {
                Intent i = new Intent(mContext, PDFViewerImage.class);
                // The new-task flag lets an activity start from a plain Context rather than an
                // Activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The viewer gets every page URL of the second attachment and opens at the first
                // one.
                i.putExtra("img",img2);
                i.putExtra("pos", 0);
                mContext.startActivity(i);
            }
        });

        holder.draweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) /*Open pdf zoom image*/ {
                Intent i = new Intent(mContext, PDFViewerImage.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("img",img);
                i.putExtra("pos", 0);
                mContext.startActivity(i);
            }
        });


        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The five-slot array puts the main image at index 0, which is where the viewer
                // opens.
                im  =new  String[]{holder.img,"NA","NA","NA","NA"};

                Intent intent=new Intent(mContext,ImageShow.class);
                intent.putExtra("img",im);
                intent.putExtra("pos",0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });


        holder.atc1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The attachment URL is opened with ACTION_VIEW, so the system chooses an
                        // app that can handle it.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(attach1));
                        mContext.startActivity(intent);
                    }
                });
                thread.start();
            }
        });

        holder.atc2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(attach2));
                        mContext.startActivity(intent);
                    }
                });
                thread.start();
            }
        });
        // The page must be in the container before it is returned for isViewFromObject to match
        // it.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //----Remove whole view -------//
        container.removeView((View) object);
    }

    // Because every object reports POSITION_NONE, notifyDataSetChanged removes and recreates all
    // pages, not just the ones whose data changed.
    public int getItemPosition(Object object) {
        return POSITION_NONE;
        //--- It means that dataisetchanged will be process in adapter -----//
    }
}
