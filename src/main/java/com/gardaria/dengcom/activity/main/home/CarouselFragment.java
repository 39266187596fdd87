package com.gardaria.dengcom.activity.main.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gardaria.dengcom.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One page of the home banner carousel: a single banner image.
 */
public class CarouselFragment extends Fragment {

    private static final String CAROUSEL_URL = "CAROUSEL_URL";

    private String url;

    /**
     * num is the banner slot, 1 to 5, that HomeFragment takes the image from; the page shows only
     * the image. The URL goes into the arguments so it is restored when the framework recreates
     * the fragment.
     */
    public static CarouselFragment newInstance(int num, String imageUrl) {
        CarouselFragment fragment = new CarouselFragment();
        Bundle args = new Bundle();
        args.putString(CAROUSEL_URL, imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString(CAROUSEL_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_carousel, container, false);
        ImageView carousel_image = (ImageView) view.findViewById(R.id.carousel_image_fragment);
        ImageLoader.getInstance().displayImage(url, carousel_image);
        return view;
    }
}
