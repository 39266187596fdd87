/*
 * Shows a list of property name and value pairs handed in when the fragment is built. newInstance
 * stores the list as a parcelable array in the arguments bundle, and onCreate reads it back.
 * onCreateView then inflates the layout, looks up the scroll view and list, and turns each
 * PropValue into a two-key map. The inner adapter renders each map as a "title:" and content row.
 * The list must be read in onCreate before onCreateView runs, because action walks it to build the
 * rows.
 */
package com.gardaria.dengcom.activity.details.parameter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardaria.dengcom.R;
import com.gardaria.dengcom.api.PropValue;
import com.gardaria.dengcom.utils.ElasticScrollView;
import com.gardaria.dengcom.utils.ListViewInScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ParameterFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ParameterFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the property list and onCreate reads it back.
     */
    private static final String PROP_VALUE = "PROP_VALUE";

    private View view;
    private Activity activity;
    /**
     * Property list restored from the arguments in onCreate. It is null when the fragment was
     * created without arguments.
     */
    private ArrayList<PropValue> PropValue;

    private ParameterAdapter mParameterAdapter;
    private ElasticScrollView parameter_scroll;
    private ListViewInScroll parameter_list;


    /**
     * Puts the list in the arguments bundle rather than a field, so it is still there when the
     * system rebuilds the fragment through the empty constructor.
     */
    public static ParameterFragment newInstance(ArrayList<PropValue> PropValue) {
        ParameterFragment fragment = new ParameterFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(PROP_VALUE, PropValue);
        fragment.setArguments(args);
        return fragment;
    }

    public ParameterFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

        // Arguments are present only when the fragment came from newInstance; otherwise the list
        // field is left untouched.
        if (getArguments() != null) {
            PropValue = getArguments().getParcelableArrayList(PROP_VALUE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_parameter, container, false);

        // finId must run first, because action uses the scroll view and list that it looks up.
        finId();
        action();

        return view;
    }

    private void finId() {
        parameter_scroll = (ElasticScrollView) view.findViewById(R.id.parameter_scroll_activity);
        parameter_list = (ListViewInScroll) view.findViewById(R.id.parameter_list_fragment);
    }

    private void action() {
        parameter_scroll.setVerticalScrollBarEnabled(false);

        // Each row is a map with the keys PARAMETER_TITLE and PARAMETER_CONTENT, which getView
        // reads back. For example, a PropValue named "Color" with value "Red" becomes a row
        // showing "Color:" and "Red".
        List<Map<String, String>> parameter = new ArrayList<>();
        for (int i = 0; i < PropValue.size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("PARAMETER_TITLE", PropValue.get(i).getName());
            map.put("PARAMETER_CONTENT", PropValue.get(i).getValue());
            parameter.add(map);
        }

        mParameterAdapter = new ParameterAdapter(parameter);
        parameter_list.setAdapter(mParameterAdapter);
        parameter_list.setDividerHeight(1);
    }

    /**
     * Adapter over the row maps. Its count is the number of maps, and getView reuses item views
     * through a ViewHolder kept as the view tag.
     */
    private class ParameterAdapter extends BaseAdapter {

        private ViewHolder mViewHolder;

        private List<Map<String, String>> parameter;

        ParameterAdapter(List<Map<String, String>> parameter) {
            this.parameter = parameter;
        }

        @Override
        public int getCount() {
            return parameter.size();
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

            // A row view is inflated only when no recycled view is passed in. Its two TextViews
            // are cached in the tag, so later reuse skips the findViewById lookups.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = View.inflate(activity, R.layout.details_parameter_list_item, null);

                mViewHolder.title_text = (TextView) convertView.findViewById(R.id.title_text_list_item);
                mViewHolder.content_text = (TextView) convertView.findViewById(R.id.content_text_list_item);

                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            Map<String, String> map = parameter.get(position);

            // The colon is added at display time, so the stored title has none.
            mViewHolder.title_text.setText(map.get("PARAMETER_TITLE") + ":");
            mViewHolder.content_text.setText(map.get("PARAMETER_CONTENT"));

            return convertView;
        }

        private class ViewHolder {
            public TextView title_text;
            public TextView content_text;

        }
    }

}
