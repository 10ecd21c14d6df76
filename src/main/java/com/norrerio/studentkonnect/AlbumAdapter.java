/*
 * Adapts a list of CustomGallery albums to grid cells. Each cell is recycled when possible, filled
 * with the album's name, count and time, and given a thumbnail that the shared ImageLoader loads
 * from the album's file path.
 */
package com.norrerio.studentkonnect;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The device's photo albums as grid cells: a picture of the album, its name, how many pictures it
 * holds and when it changed.
 */
public class AlbumAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<CustomGallery> albums;
    private final ImageLoader imageLoader;

    public AlbumAdapter(Activity activity, ArrayList<CustomGallery> albums, ImageLoader imageLoader) {
        this.activity = activity;
        this.albums = albums;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view handed back by the grid is reused; only a missing one is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.image_gal, parent, false);
        }
        CustomGallery album = albums.get(position);
        ((TextView) convertView.findViewById(R.id.text)).setText(album.album);
        ((TextView) convertView.findViewById(R.id.text_count)).setText(album.count);
        ((TextView) convertView.findViewById(R.id.text_time)).setText(album.time);
        imageLoader.displayImage("file://" + album.path, (ImageView) convertView.findViewById(R.id.item_img));
        return convertView;
    }
}
