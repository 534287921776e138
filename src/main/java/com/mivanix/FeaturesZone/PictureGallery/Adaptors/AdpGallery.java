/*
 * Supplies square thumbnails to an android Gallery, one ImageView per image address. The side
 * length is worked out once from 64 dp in the constructor. getView reuses a recycled ImageView
 * when it gets one and has Glide load the encoded address into it.
 */
package com.mivanix.FeaturesZone.PictureGallery.Adaptors;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mivanix.Helper.HelperClass;

import java.util.ArrayList;

/**
 * Thumbnails of the gallery's images for the Gallery strip, one small square image per address.
 */
public class AdpGallery extends BaseAdapter {

    private static final int THUMB_SIZE_DP = 64;
    private final Context context;
    private final ArrayList<String> images;
    private final int size;

    public AdpGallery(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
        // Density-independent size to pixels: at density 2.0 this is 128 px, at 1.5 it is 96; the
        // cast drops any fraction.
        size = (int) (THUMB_SIZE_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView img;
        // Only a recycled ImageView is reused; it already has its size and crop, so only new views
        // get them.
        if (convertView instanceof ImageView) {
            img = (ImageView) convertView;
        } else {
            img = new ImageView(context);
            img.setLayoutParams(new Gallery.LayoutParams(size, size));
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        Glide.with(context).load(HelperClass.Encode_Url(images.get(position))).into(img);
        return img;
    }
}
