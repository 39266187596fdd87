/*
 * Fetches and lists the reviews for one product inside a fragment. newInstance stores the series
 * id and goods id as arguments, and onCreate reads them back. onCreateView inflates the layout,
 * finds the list, sets up the shared image loader and requests page 0 of reviews. On success the
 * JSON reply is parsed with Gson into one string map per review, and AssessAdapter binds those
 * maps into rows. The map keys such as "ASSESS_NAME" are the only contract between the fetch and
 * the adapter, so both sides must change together.
 */
package com.gardaria.dengcom.activity.details.assess;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardaria.dengcom.R;
import com.gardaria.dengcom.api.assesslist.JsonAssessList;
import com.gardaria.dengcom.api.servicer.Servicer;
import com.gardaria.dengcom.api.servicer.ServicerKey;
import com.gardaria.dengcom.utils.CircleNetworkImageView;
import com.gardaria.dengcom.utils.ListViewInScroll;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssessFragment extends Fragment {

    /**
     * Bundle keys for the two ids; newInstance and onCreate must use the same constants, or the
     * ids come back null.
     */
    private static final String GOOSS_SERIESID = "GOOSS_SERIESID";
    private static final String GOOdDSID = "GOOdDSID";

    private Activity activity;
    private View view;
    private ListViewInScroll assess_list;
    private AssessAdapter assessAdapter;
    private ImageLoader imageLoader;

    private String goodsSeriesId;
    private String goodsId;

    private String head ="http://img.example/avatar/180/0";

    public AssessFragment() {
        // Required empty public constructor
    }

    /**
     * Ids travel through the arguments bundle rather than constructor parameters, because the
     * framework re-creates fragments through the empty constructor and restores only their
     * arguments.
     */
    public static AssessFragment newInstance(String goodsSeriesId,String goodsId) {
        AssessFragment fragment = new AssessFragment();
        Bundle args = new Bundle();
        args.putString(GOOSS_SERIESID, goodsSeriesId);
        args.putString(GOOdDSID, goodsId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=getActivity();
        // Without arguments both ids stay null and are still passed on to assessList.
        if (getArguments() != null) {
            goodsSeriesId = getArguments().getString(GOOSS_SERIESID);
            goodsId = getArguments().getString(GOOdDSID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view=inflater.inflate(R.layout.fragment_assess, container, false);

        // finId must run before assessList, because the success callback writes to assess_list;
        // action must run before any row is bound, because getView uses imageLoader.
        finId();
        action();
        assessList(goodsSeriesId,goodsId,0);
        return view;
    }

    private void finId() {
        assess_list= (ListViewInScroll) view.findViewById(R.id.assess_list_activity);
    }

    private void action() {
        // The loader is the library's process-wide instance, configured with defaults built from
        // the host activity.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(activity));

    }

    /**
     * Sends a request keyed REVIEW_USERFUL carrying one review id; the reply is not read here, so
     * the row's like icon is not changed by it.
     */
    private void setLike(String id){
        new Servicer(ServicerKey.REVIEW_USERFUL,id){
            @Override
            public void onMySuccess(String result) {

            }

            @Override
            public void onMyFailure(Throwable throwable) {

            }

            @Override
            public void onStart() {

            }
        };
    }

    /**
     * The page number is sent as text: Page 0 becomes "0" through Page+"".
     */
    private void assessList(String goodsSeriesId,String goodsId, int Page){

        new Servicer(){
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                JsonAssessList jsonAssessList = gson.fromJson(result, JsonAssessList.class);

                String msgcode = jsonAssessList.getMsgcode();

                // A null msgcode is taken as success; any non-null code leaves the list as it was
                // and shows no message.
                if (msgcode==null){

                    List<Map<String, String>> assess= new ArrayList<Map<String, String>>();

                    // One map per review in reply order; an empty reply list gives an adapter with
                    // zero rows.
                    for (int i=0; i<jsonAssessList.getList().size();i++){
                        com.gardaria.dengcom.api.assesslist.List list =jsonAssessList.getList().get(i);
                        Map<String, String> map=new HashMap<String, String>();
                        map.put("ASSESS_ID",list.getId());
                        map.put("ASSESS_HEAD",list.getMemberImage());
                        map.put("ASSESS_NAME",list.getMemberName());
                        // Anonymous, hour and like fields are always filled with empty strings, so
                        // those text views show nothing and getView always picks the plain like
                        // icon.
                        map.put("ASSESS_ANONYMOUS","");
                        map.put("ASSESS_DATE",list.getRateTime().getText());
                        map.put("ASSESS_HOUR","");
                        map.put("ASSESS_ASSESS",list.getRateContent());
                        map.put("ASSESS_LIKE","");
                        assess.add(map);
                    }
                    // Each successful reply replaces the adapter, so the list shows only the
                    // latest page rather than adding to it.
                    assessAdapter =new AssessAdapter(assess);
                    assess_list.setAdapter(assessAdapter);
                    assess_list.setDividerHeight(0);
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                // Uses the activity captured in onCreate, both for the toast and to look up the
                // failure text.
                Toast.makeText(activity, activity.getResources().getString(R.string.fail_title), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
            }
        }.AssessList(ServicerKey.REVIEW_LIST,goodsSeriesId,goodsId,Page+"");
    }

    /**
     * Adapter over the maps built in assessList; rows are read straight from the list by position.
     */
    private class AssessAdapter extends BaseAdapter {
        private List<Map<String, String>> assess;
        /**
         * Holder of the row most recently bound; it is overwritten on every getView call.
         */
        private ViewHolder mViewHolder;

        AssessAdapter(List<Map<String, String>> assess) {
            this.assess = assess;
        }

        @Override
        public int getCount() {
            return assess.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated and its child views looked up once, then the holder is stored
            // in the view's tag; a recycled row reuses that holder and skips the lookups.
            if (convertView==null){
                mViewHolder=new ViewHolder();
                convertView = View.inflate(activity, R.layout.assess_assess_list_item, null);
                mViewHolder.head_image= (CircleNetworkImageView) convertView.findViewById(R.id.head_image_list_item);
                mViewHolder.name_text= (TextView) convertView.findViewById(R.id.name_text_list_item);
                mViewHolder.anonymous_text= (TextView) convertView.findViewById(R.id.anonymous_text_list_item);
                mViewHolder.date_text= (TextView) convertView.findViewById(R.id.date_text_list_item);
                mViewHolder.hour_text= (TextView) convertView.findViewById(R.id.hour_text_list_item);
                mViewHolder.assess_text= (TextView) convertView.findViewById(R.id.assess_text_list_item);
                mViewHolder.like_text= (ImageView) convertView.findViewById(R.id.like_text_list_item);
                convertView.setTag(mViewHolder);
            }else {
                mViewHolder= (ViewHolder) convertView.getTag();
            }
            Map<String, String> map =assess.get(position);
            imageLoader.displayImage(map.get("ASSESS_HEAD"), mViewHolder. head_image);
            mViewHolder.name_text.setText(map.get("ASSESS_NAME"));
            mViewHolder.anonymous_text.setText(map.get("ASSESS_ANONYMOUS"));
            mViewHolder.date_text.setText(map.get("ASSESS_DATE"));
            mViewHolder.hour_text.setText(map.get("ASSESS_HOUR"));
            mViewHolder.assess_text.setText(map.get("ASSESS_ASSESS"));
            // Only the exact string "1" selects the highlighted icon; the empty string set in
            // assessList selects the plain one.
            if (map.get("ASSESS_LIKE").equals("1")){
            mViewHolder.like_text.setImageResource(R.mipmap.like_sel);
            }else {
                mViewHolder.like_text.setImageResource(R.mipmap.like);
            }
             // The listener is set again on every bind so a recycled row acts on the review now at
             // this position, not the one it showed before.
             mViewHolder.like_text.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     setLike(assess.get(position).get("ASSESS_ID"));
                 }
             });

            return convertView;
        }
        private   class ViewHolder {
            public  CircleNetworkImageView head_image ; /* 头像 */
            public  TextView name_text; /* 姓名 */
            public  TextView anonymous_text; /* 匿名 */
            public  TextView date_text;  /* 日期 */
            public  TextView hour_text;   /* 时间 */
            public  TextView assess_text;   /* 评论 */
            public  ImageView like_text;   /* 赞 */

        }
    }
}
