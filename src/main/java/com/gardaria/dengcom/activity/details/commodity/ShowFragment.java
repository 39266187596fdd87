package com.gardaria.dengcom.activity.details.commodity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gardaria.dengcom.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One page of the picture carousel in CommodityFragment. The picture address comes from the
 * arguments set in newInstance.
 */
public class ShowFragment extends Fragment {

    private static final String IMG_URL = "IMG_URL";

    private Activity activity;
    private View view;
    private ImageLoader imageLoader;

    private String ImgUrl;

    private ImageView show_image;

    public ShowFragment() {
        // Required empty public constructor
    }

    /**
     * The address goes in the arguments bundle so it survives the fragment being recreated through
     * the empty constructor.
     */
    public static ShowFragment newInstance(String ImgUrl) {
        ShowFragment fragment = new ShowFragment();
        Bundle args = new Bundle();
        args.putString(IMG_URL, ImgUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        if (getArguments() != null) {
            ImgUrl = getArguments().getString(IMG_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_show, container, false);
        finId();
        action();
        return view;
    }

    private void finId() {
        show_image = (ImageView) view.findViewById(R.id.show_image_fragment);
    }

    private void action() {
        // MyApplication has already set up the process-wide ImageLoader.
        imageLoader = ImageLoader.getInstance();

        imageLoader.displayImage(ImgUrl, show_image);
    }
}
