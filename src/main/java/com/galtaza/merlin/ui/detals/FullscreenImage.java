/*
 * Shows a list of image URLs full screen in a pager, starting at the position passed in the
 * intent, with a text counter of the current page. Each page is an ImagePageFragment created with
 * clicks inactive, so tapping a page finishes this activity. Without intent extras, neither the
 * pager nor its listener is set up.
 */
package com.galtaza.merlin.ui.detals;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galtaza.merlin.R;
import com.galtaza.merlin.logic.widget.ViewPagerFixed;

import java.util.ArrayList;

public class FullscreenImage extends FragmentActivity implements ViewPager.OnPageChangeListener {

    public static final String IMAGES_TAG = "fsaImg";
    public static final String POSITION = "pos";

    private int position;
    private ArrayList<String> images;
    @InjectView(R.id.details_prodact_image) ViewPagerFixed imagesList;
    @InjectView(R.id.image_counter) TextView counter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullscreen_image);
        ButterKnife.inject(this);

        if (getIntent().getExtras() != null) {
            position = getIntent().getExtras().getInt(POSITION);
            images = getIntent().getExtras().getStringArrayList(IMAGES_TAG);

            ScreenSlidePagerAdapter listAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
            imagesList.setAdapter(listAdapter);
            imagesList.setOnPageChangeListener(this);
            // The start page is set after the adapter, because the pager needs its page count
            // first.
            imagesList.setCurrentItem(position);

            // Tapping the pager itself closes the gallery.
            imagesList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        }

    }

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Pages get a null image list and clickActive false; in ImagePageFragment that makes a
            // tap finish this activity rather than open another gallery.
            return ImagePageFragment.create(images.get(position), position,null, false);
        }

        @Override
        public int getCount() {
            return images.size();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Updated during scrolling, from the page at the left edge; for example, position 0 of 5
        // images shows "1/5".
        counter.setText((position+1)+"/"+images.size());
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
