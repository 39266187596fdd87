/*
 * Shows a product's detail header: a swipeable image pager, name, model, price, sales count and a
 * row of up to five indicator dots. newInstance packs those values and the image list into
 * arguments, onCreate reads them back, and onCreateView inflates the layout, runs finId to look up
 * views and then action to wire everything. Each pager page is a ShowFragment built from one entry
 * of ImgInfo. When a page is selected, its dot gets the commodity_show_to background and every
 * other visible dot gets commodity_show. Dot count follows ImgInfo.size(), and only sizes 1 to 5
 * change the dots.
 */
package com.gardaria.dengcom.activity.details.commodity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardaria.dengcom.R;

import java.util.ArrayList;

public class CommodityFragment extends Fragment implements View.OnClickListener {

    /**
     * Bundle keys shared by newInstance and onCreate; each must match on both sides or that value
     * is read back as null.
     */
    private static final String GOODS_NAME = "GOODS_NAME";
    private static final String BUS_NUMDER = "BUS_NUMDER";
    private static final String SELL_COUNT = "SELL_COUNT";
    private static final String IMG_INFO = "IMG_INFO";
    private static final String PRICE = "PRICE";

    private Activity activity;
    private View view;

    private String GoodsName;
    private String BusNumber;
    private String SellCount;
    private ArrayList<String> ImgInfo;
    private String Price;


    private View title_view_1;
    private View title_view_2;
    private View title_view_3;
    private View title_view_4;
    private View title_view_5;
    private ViewPager show_view;

    private TextView title_text;
    private TextView model_text;
    private TextView price_text;
    private TextView sales_text;
    private ImageView collection_image;

    private SectionsPagerAdapter sectionsPagerAdapter;

    private String[] show={"http://www.shop.example/image/goodsWaterMake/0/001/goodsWm1207.png",
                            "http://www.shop.example/gallery/None/11/img_20015.jpg",
            "http://www.shop.example/gallery/None/11/img_20016.jpg",
            "http://www.shop.example/gallery/None/11/img_20017.jpg","http://www.shop.example/gallery/None/11/img_20018.jpg"};
    /**
     * Needed so the framework can re-create the fragment; all state comes back through the
     * arguments.
     */
    public CommodityFragment() {

    }

    /**
     * Price comes before SellCount in this parameter list, the reverse of the field order, so
     * callers must pass them in this order.
     */
    public static CommodityFragment newInstance(String GoodsName,String BusNumber,String Price,String SellCount,ArrayList<String> ImgInfo) {
        CommodityFragment fragment = new CommodityFragment();
        Bundle args = new Bundle();
        args.putString(GOODS_NAME, GoodsName);
        args.putString(BUS_NUMDER, BusNumber);
        args.putString(PRICE, Price);
        args.putString(SELL_COUNT, SellCount);
        args.putStringArrayList(IMG_INFO, ImgInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=getActivity();
        // action calls ImgInfo.size(), so the fragment needs arguments with a non-null image list
        // before its view is created.
        if (getArguments() != null) {
            GoodsName = getArguments().getString(GOODS_NAME);
            BusNumber = getArguments().getString(BUS_NUMDER);
            Price = getArguments().getString(PRICE);
            SellCount = getArguments().getString(SELL_COUNT);
            ImgInfo = getArguments().getStringArrayList(IMG_INFO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_commodity, container, false);
        // finId must run first: action writes to and attaches listeners on the views it looks up.
        finId();
        action();
        return view;
    }

    private void finId() {

        title_view_1= view.findViewById(R.id.title_view_activity_1);
        title_view_2= view.findViewById(R.id.title_view_activity_2);
        title_view_3= view.findViewById(R.id.title_view_activity_3);
        title_view_4= view.findViewById(R.id.title_view_activity_4);
        title_view_5= view.findViewById(R.id.title_view_activity_5);

        show_view= (ViewPager) view.findViewById(R.id.show_view_activity);

        title_text= (TextView) view.findViewById(R.id.title_text_activity);
        model_text= (TextView) view.findViewById(R.id.model_text_activity);
        price_text= (TextView) view.findViewById(R.id.price_text_activity);
        sales_text= (TextView) view.findViewById(R.id.sales_text_activity);
        collection_image= (ImageView) view.findViewById(R.id.collection_image_fragment);
    }

    private void action() {

        // Dot visibility is set once from the image count, before the pager gets its adapter.
        setTitleItem(ImgInfo.size());
        // The child fragment manager is used because the image pages are fragments nested inside
        // this one.
        sectionsPagerAdapter=new SectionsPagerAdapter(getChildFragmentManager());
        show_view.setAdapter(sectionsPagerAdapter);

        // Backgrounds are set only here, on a page change, so the dots' look before any swipe
        // comes from the layout.
        show_view.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The outer switch picks the selected page and the inner one the total image
                // count; each inner case touches only the dots visible for that count. For
                // example, with 3 images and page 1 selected, dot 1 gets commodity_show, dot 2
                // commodity_show_to and dot 3 commodity_show.
                switch (position) {
                    case 0:
                        switch (ImgInfo.size()) {
                            case 1:
                                title_view_1.setBackgroundResource(R.drawable.commodity_show_to);
                                break;
                            case 2:
                                title_view_1.setBackgroundResource(R.drawable.commodity_show_to);
                                title_view_2.setBackgroundResource(R.drawable.commodity_show);
                                break;
                            case 3:
                                title_view_1.setBackgroundResource(R.drawable.commodity_show_to);
                                title_view_2.setBackgroundResource(R.drawable.commodity_show);
                                title_view_3.setBackgroundResource(R.drawable.commodity_show);
                                break;
                            case 4:
                                title_view_1.setBackgroundResource(R.drawable.commodity_show_to);
                                title_view_2.setBackgroundResource(R.drawable.commodity_show);
                                title_view_3.setBackgroundResource(R.drawable.commodity_show);
                                title_view_4.setBackgroundResource(R.drawable.commodity_show);
                                break;
                            case 5:
                                title_view_1.setBackgroundResource(R.drawable.commodity_show_to);
                                title_view_2.setBackgroundResource(R.drawable.commodity_show);
                                title_view_3.setBackgroundResource(R.drawable.commodity_show);
                                title_view_4.setBackgroundResource(R.drawable.commodity_show);
                                title_view_5.setBackgroundResource(R.drawable.commodity_show);
                                break;
                            // Counts outside 1 to 5 leave all dot backgrounds as they were.
                            default:
                                break;
                        }
                        break;
                    // Page 1 exists only with at least two images, so there is no case for a count
                    // of 1.
                    case 1:
                        switch (ImgInfo.size()) {
                            case 2:
                                title_view_1.setBackgroundResource(R.drawable.commodity_show);
                                title_view_2.setBackgroundResource(R.drawable.commodity_show_to);
                                break;
                            case 3:
                                title_view_1.setBackgroundResource(R.drawable.commodity_show);
                                title_view_2.setBackgroundResource(R.drawable.commodity_show_to);
                                title_view_3.setBackgroundResource(R.drawable.commodity_show);
                                break;
                            case 4:
                                title_view_1.setBackgroundResource(R.drawable.commodity_show);
                                title_view_2.setBackgroundResource(R.drawable.commodity_show_to);
                                title_view_3.setBackgroundResource(R.drawable.commodity_show);
                                title_view_4.setBackgroundResource(R.drawable.commodity_show);
                                break;
                            case 5:
                                title_view_1.setBackgroundResource(R.drawable.commodity_show);
                                title_view_2.setBackgroundResource(R.drawable.commodity_show_to);
                                title_view_3.setBackgroundResource(R.drawable.commodity_show);
                                title_view_4.setBackgroundResource(R.drawable.commodity_show);
                                title_view_5.setBackgroundResource(R.drawable.commodity_show);
                                break;
                            default:
                                break;

                        }
                        break;
                    // Page 2 exists only with at least three images, so the inner switch starts at
                    // 3.
                    case 2:

                        switch (ImgInfo.size()) {
                            case 3:
                                title_view_1.setBackgroundResource(R.drawable.commodity_show);
                                title_view_2.setBackgroundResource(R.drawable.commodity_show);
                                title_view_3.setBackgroundResource(R.drawable.commodity_show_to);
                                break;
                            case 4:
                                title_view_1.setBackgroundResource(R.drawable.commodity_show);
                                title_view_2.setBackgroundResource(R.drawable.commodity_show);
                                title_view_3.setBackgroundResource(R.drawable.commodity_show_to);
                                title_view_4.setBackgroundResource(R.drawable.commodity_show);
                                break;
                            case 5:
                                title_view_1.setBackgroundResource(R.drawable.commodity_show);
                                title_view_2.setBackgroundResource(R.drawable.commodity_show);
                                title_view_3.setBackgroundResource(R.drawable.commodity_show_to);
                                title_view_4.setBackgroundResource(R.drawable.commodity_show);
                                title_view_5.setBackgroundResource(R.drawable.commodity_show);
                                break;
                            default:
                                break;

                        }
                        break;
                    // Page 3 needs at least four images, so only counts 4 and 5 are handled.
                    case 3:

                        switch (ImgInfo.size()) {
                            case 4:
                                title_view_1.setBackgroundResource(R.drawable.commodity_show);
                                title_view_2.setBackgroundResource(R.drawable.commodity_show);
                                title_view_3.setBackgroundResource(R.drawable.commodity_show);
                                title_view_4.setBackgroundResource(R.drawable.commodity_show_to);
                                break;
                            case 5:
                                title_view_1.setBackgroundResource(R.drawable.commodity_show);
                                title_view_2.setBackgroundResource(R.drawable.commodity_show);
                                title_view_3.setBackgroundResource(R.drawable.commodity_show);
                                title_view_4.setBackgroundResource(R.drawable.commodity_show_to);
                                title_view_5.setBackgroundResource(R.drawable.commodity_show);
                                break;
                            default:
                                break;
                        }
                        break;
                    // Page 4 occurs only when ImgInfo holds at least five entries, so all five
                    // dots are set without checking the count.
                    case 4:

                        title_view_1.setBackgroundResource(R.drawable.commodity_show);
                        title_view_2.setBackgroundResource(R.drawable.commodity_show);
                        title_view_3.setBackgroundResource(R.drawable.commodity_show);
                        title_view_4.setBackgroundResource(R.drawable.commodity_show);
                        title_view_5.setBackgroundResource(R.drawable.commodity_show_to);
                        break;
                    // Pages past index 4 have no dot and leave the backgrounds unchanged.
                    default:
                        break;

                }


            }
        });

        // Texts come straight from the arguments with no formatting, so price and sales appear
        // exactly as the caller passed them.
        title_text.setText(GoodsName);
        model_text.setText(BusNumber);
        price_text.setText(Price);
        sales_text.setText(SellCount);

        // The fragment itself is the click listener; onClick tells sources apart by view id.
        collection_image.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.collection_image_fragment:
                // The collection icon only shows a short fixed message; nothing is saved.
                Toast.makeText(activity, "即将启动敬请期待", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    //按图片数量显示指示点
    private void setTitleItem(int item) {

        // The first item dots are shown and the rest set to GONE so they take no space; for
        // example, 4 shows dots 1 to 4 and hides dot 5. Counts of 0 or above 5 keep the layout's
        // visibility.
        switch (item) {
            case 1:
                title_view_1.setVisibility(View.VISIBLE);
                title_view_2.setVisibility(View.GONE);
                title_view_3.setVisibility(View.GONE);
                title_view_4.setVisibility(View.GONE);
                title_view_5.setVisibility(View.GONE);
                break;
            case 2:
                title_view_1.setVisibility(View.VISIBLE);
                title_view_2.setVisibility(View.VISIBLE);
                title_view_3.setVisibility(View.GONE);
                title_view_4.setVisibility(View.GONE);
                title_view_5.setVisibility(View.GONE);
                break;
            case 3:
                title_view_1.setVisibility(View.VISIBLE);
                title_view_2.setVisibility(View.VISIBLE);
                title_view_3.setVisibility(View.VISIBLE);
                title_view_4.setVisibility(View.GONE);
                title_view_5.setVisibility(View.GONE);
                break;
            case 4:
                title_view_1.setVisibility(View.VISIBLE);
                title_view_2.setVisibility(View.VISIBLE);
                title_view_3.setVisibility(View.VISIBLE);
                title_view_4.setVisibility(View.VISIBLE);
                title_view_5.setVisibility(View.GONE);
                break;
            case 5:
                title_view_1.setVisibility(View.VISIBLE);
                title_view_2.setVisibility(View.VISIBLE);
                title_view_3.setVisibility(View.VISIBLE);
                title_view_4.setVisibility(View.VISIBLE);
                title_view_5.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Builds one page per image string; getCount and getItem both read ImgInfo, so pages, dots and
     * images stay in step.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions run from 0 to getCount() - 1, so get(position) stays within the list.
            return ShowFragment.newInstance(ImgInfo.get(position));
        }

        @Override
        public int getCount() {

            // Equals the number of images; past five images the extra pages have no dot.
            return ImgInfo.size();
        }
    }
}
