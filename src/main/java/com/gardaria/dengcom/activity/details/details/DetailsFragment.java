/*
 * Shows a vertical list of full-width pictures whose URLs arrive as an ArrayList of strings in the
 * arguments. newInstance stores the list, and onCreate reads it back, putting an empty list in
 * place of a missing one. onCreateView inflates the layout, then finId finds the ListView and
 * action hands the list to DetailsAdapter. The adapter's getView loads each URL into a recycled
 * row through imageLoader, so finId must run before action, and action must set imageLoader before
 * any row is drawn.
 */
package com.gardaria.dengcom.activity.details.details;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.gardaria.dengcom.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Shows the goods' description pictures, one under another at full width. The picture addresses
 * come from the arguments set in newInstance.
 */
public class DetailsFragment extends Fragment {

    private static final String DESC_IMG_LIST = "DESC_IMG_LIST";

    private Activity activity;
    private View view;
    private ImageLoader imageLoader;

    /**
     * Never null after onCreate, which lets getCount call size() without a check.
     */
    private ArrayList<String> DescImgList;

    private ListView details_list;
    private DetailsAdapter detailsAdapter;

    public DetailsFragment() {
        // Required empty public constructor
    }

    /**
     * The list goes in the arguments bundle so it survives the fragment being recreated through
     * the empty constructor.
     */
    public static DetailsFragment newInstance(ArrayList<String> DescImgList) {
        DetailsFragment fragment = new DetailsFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(DESC_IMG_LIST, DescImgList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        if (getArguments() != null) {
            DescImgList = getArguments().getStringArrayList(DESC_IMG_LIST);
        }
        // The server may leave the list out; then the tab is just empty.
        if (DescImgList == null) {
            DescImgList = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_details, container, false);
        finId();
        action();
        return view;
    }

    private void finId() {
        details_list = (ListView) view.findViewById(R.id.details_list_fragment);
    }

    private void action() {
        // MyApplication has already set up the process-wide ImageLoader.
        imageLoader = ImageLoader.getInstance();

        // The adapter keeps a reference to this same list, not a copy.
        detailsAdapter = new DetailsAdapter(DescImgList);
        details_list.setAdapter(detailsAdapter);
        // Zero divider height lets one picture follow the next with no gap between them.
        details_list.setDividerHeight(0);
    }

    private class DetailsAdapter extends BaseAdapter {

        /**
         * Holds the holder of the row getView handled last; it is only read inside that same
         * getView call.
         */
        private ViewHolder mViewHolder;

        private ArrayList<String> image;

        DetailsAdapter(ArrayList<String> image) {
            this.image = image;
        }

        @Override
        public int getCount() {
            // One row per URL, so an empty list gives an empty tab.
            return image.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A null convertView means no row is free for reuse, so a new row is inflated, its
            // ImageView is found once and kept in the tag; a reused row takes its holder from the
            // tag instead.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = View.inflate(activity, R.layout.details_details_list_item, null);
                mViewHolder.details_image = (ImageView) convertView.findViewById(R.id.details_image_list_item);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            // Runs on every bind, new row or reused, so a reused row gets the picture for its new
            // position.
            imageLoader.displayImage(image.get(position), mViewHolder.details_image);

            return convertView;
        }

        private class ViewHolder {
            public ImageView details_image;
        }
    }
}
