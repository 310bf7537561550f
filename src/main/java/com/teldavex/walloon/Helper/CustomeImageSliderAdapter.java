/*
 * PAGER ADAPTER THAT SHOWS ONE ROUNDED THUMBNAIL PAGE PER FILE NAME IN imageList. instantiateItem
 * INFLATES THE SLIDE LAYOUT, HAS GLIDE LOAD THE THUMBNAIL WHOSE ADDRESS IS A FIXED BASE PATH PLUS
 * THE NAME, ADDS THE PAGE TO THE CONTAINER AND RETURNS THE VIEW ITSELF AS THE PAGE KEY.
 * isViewFromObject AND destroyItem RELY ON THAT KEY BEING THE VIEW.
 */
package com.teldavex.walloon.Helper;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class CustomeImageSliderAdapter extends PagerAdapter {

    private Activity activity;
    /**
     * ONE ENTRY PER PAGE; ITS SIZE IS THE PAGE COUNT.
     */
    private ArrayList<String> imageList;

    public CustomeImageSliderAdapter(Activity activity, ArrayList<String> imageList) {
        this.activity = activity;
        this.imageList = imageList;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.slide, container, false);
        RoundedImageView roundedImageView = view.findViewById(R.id.roundedImageView_spa_image);
        try {
            // THE NAME IS APPENDED AS IS, SO IT MUST ALREADY BE A FILE NAME UNDER THE THUMBNAIL
            // FOLDER.
            Glide.with(activity).load("http://assets.example/app/spa_assets/spaphotos/thumb/" + imageList.get(position)).into(roundedImageView);
        } catch (Exception e) {
            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM CustomeImageSliderAdapter");
        }
        // THE PAGER ONLY SHOWS PAGES THE ADAPTER ADDS ITSELF; A FAILED LOAD STILL ADDS AN EMPTY
        // PAGE.
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // IDENTITY TEST, VALID BECAUSE instantiateItem RETURNS THE PAGE VIEW AS ITS KEY.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
