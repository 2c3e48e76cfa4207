/*
 * Shows one image in a zoomable PhotoView as a pager page, loading it with Picasso and hiding the
 * progress bar once it arrives. The clickActive argument sets the tap behaviour. When it is set,
 * zoom is off and taps open FullscreenImage at this page with the given image list. Otherwise the
 * image is padded and fitted, and taps finish the hosting activity, which is how FullscreenImage
 * creates its pages.
 */
package com.galtaza.merlin.ui.detals;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galtaza.merlin.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePageFragment extends Fragment {

    private static final String IMAGE_URL = "imageUrl";
    private static final String POSITION = "position";
    private static final String CLICK_ACTIVE = "active";
    private static final String IMAGES = "images";
    @InjectView(R.id.images_single_image) PhotoView imageView;
    @InjectView(R.id.images_progress_bar) ProgressBar progressBar;

    /**
     * The fragment's page number, which is set to the argument value for {@link #POSITION}.
     */
    private int mPosition;

    /**
     * The fragment's image URL, which is set to the argument value for {@link #IMAGE_URL}.
     */
    private String mImageURL;

    /**
     * Selects between opening the gallery and closing the host on tap; it also turns zooming off
     * when true.
     */
    private boolean mClickActive;

    /**
     * Passed on to FullscreenImage; it is null for pages that FullscreenImage itself creates.
     */
    private ArrayList<String> images;

    /**
     * Factory method for this fragment class. Constructs a new fragment for the given image and page number.
     */
    public static ImagePageFragment create(String row, int position,
                                           ArrayList<String> images, boolean clickActive) {
        ImagePageFragment fragment = new ImagePageFragment();
        Bundle args = new Bundle();
        args.putString(IMAGE_URL, row);
        args.putInt(POSITION, position);
        args.putBoolean(CLICK_ACTIVE, clickActive);
        args.putStringArrayList(IMAGES,images);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Empty constructor, required as per Fragment docs
     */
    public ImagePageFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is dereferenced directly, so the fragment must be built through create,
        // which always sets the arguments.
        mImageURL = getArguments().getString(IMAGE_URL);
        mPosition = getArguments().getInt(POSITION);
        mClickActive = getArguments().getBoolean(CLICK_ACTIVE);
        images = getArguments().getStringArrayList(IMAGES);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater
                .inflate(R.layout.image_detail_row, container, false);
        ButterKnife.inject(this,rootView);

        Picasso.with(getActivity()).load("http://store.example/"+mImageURL)
                .into(imageView, new Callback.EmptyCallback(){
                    // The views are null-checked because onDestroyView resets them, and the load
                    // can finish after the page has been destroyed.
                    @Override public void onSuccess() {
                        if(imageView != null && progressBar != null) {
                            imageView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });


        // View taps, photo taps and, when active, plain clicks all lead to startFullscreen, so
        // taps inside and outside the drawn image act the same way.
        imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                startFullscreen();
            }
        });

        if(mClickActive){
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startFullscreen();
                }
            });
            // Zoom is turned off so the small page handles taps instead of pinch gestures.
            imageView.setZoomable(false);

        } else {
            // Converts 10dp to pixels for the current screen; for example, a density of 2.0 gives
            // 20 pixels on each side.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    getResources().getDisplayMetrics());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setPadding(padding, padding, padding, padding);
        }

        imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                startFullscreen();
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    // Opens the fullscreen gallery when clicks are active, otherwise closes the hosting activity
    private void startFullscreen(){
        if(mClickActive){
            Intent image = new Intent(getActivity(), FullscreenImage.class);
            image.putExtra(FullscreenImage.POSITION,mPosition);
            // FullscreenImage reads its start page and image list from these two extras.
            image.putStringArrayListExtra(FullscreenImage.IMAGES_TAG, images);
            startActivity(image);
        } else {
            getActivity().finish();
        }
    }
}
