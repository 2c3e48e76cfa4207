/*
 * One page of an image slider built from a CmsRow. create packs the row's id, image, link and type
 * into arguments, onCreate unpacks them into fields, and onCreateView loads the image with
 * Picasso. Keeping the values in arguments lets them survive the system recreating the fragment.
 * onClick reads the link type and, for category links, parses a numeric id out of the link path.
 */
package com.galtaza.merlin.ui.bestseler;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.galtaza.merlin.R;
import com.galtaza.merlin.connect.response.CmsRow;
import com.squareup.picasso.Picasso;

import java.io.InputStream;

public class ScreenSlidePageFragment extends Fragment implements View.OnClickListener {

    private InputStream stream =null;

    private static final String TYPE = "linkType";
    private static final String ID = "id";
    private static final String IMAGE_URL = "imageUrl";
    private static final String LINK_URL = "linkUrl";
    private String mType;
    private int mId;
    private String mImageURL;
    private String mLinkUrl;

    /**
     * Use this instead of the constructor: a fragment built with new alone has no arguments, and
     * onCreate would then call getInt on null.
     */
    public static ScreenSlidePageFragment create(CmsRow element) {

        ScreenSlidePageFragment fragment = new ScreenSlidePageFragment();

        Bundle args = new Bundle();
        args.putInt(ID,element.id);
        args.putString(IMAGE_URL,element.image);
        args.putString(LINK_URL,element.url);
        args.putString(TYPE, element.type);

        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mId = getArguments().getInt(ID);
        mImageURL =getArguments().getString(IMAGE_URL);
        mLinkUrl = getArguments().getString(LINK_URL);
        mType = getArguments().getString(TYPE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater
                .inflate(R.layout.fragment_screen_slide_page, container, false);
        ButterKnife.inject(this,rootView);
        // Picasso loads the image off the UI thread and sets it into slide_image once it arrives.
        Picasso.with(getActivity()).load(mImageURL).into((ImageView) rootView.findViewById(R.id.slide_image));


        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (mType){
            case "categ":
                // The id sits between the products path segment and the last slash: for
                // …/content/products/123/name, idStart points just after products/ and the last
                // slash comes before name, giving 123.
                int idStart = mLinkUrl.indexOf("/content/products/") +"/content/products/".length();
                int id_l_index = mLinkUrl.lastIndexOf("/");
                int id = Integer.parseInt(mLinkUrl.substring(idStart,id_l_index));
                break;
            case "prod":
                break;
        }


    }
}
