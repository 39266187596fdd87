/*
 * Shows one product. It fetches the goods info for the id in the intent, stores the reply in
 * fields, and only then builds a four-tab pager whose fragments are created from those fields. Two
 * bottom buttons open a shared purchase panel fragment with a different operation code, and the
 * back key closes that panel before it closes the activity. Fixed sample strings are also copied
 * into lists once the data arrives.
 */
package com.gardaria.dengcom.activity.details;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardaria.dengcom.R;
import com.gardaria.dengcom.activity.details.assess.AssessFragment;
import com.gardaria.dengcom.activity.details.commodity.CommodityFragment;
import com.gardaria.dengcom.activity.details.details.DetailsFragment;
import com.gardaria.dengcom.activity.details.dialog.BuyFragment;
import com.gardaria.dengcom.activity.details.parameter.ParameterFragment;
import com.gardaria.dengcom.api.PropValue;
import com.gardaria.dengcom.api.data;
import com.gardaria.dengcom.api.goodslist.JsonData;
import com.gardaria.dengcom.api.servicer.Servicer;
import com.gardaria.dengcom.api.servicer.ServicerKey;
import com.gardaria.dengcom.utils.activity.DengActivity;
import com.google.gson.Gson;

import java.util.ArrayList;

public class DetailsActivity extends DengActivity implements View.OnClickListener {

    private SectionsPagerAdapter mSectionsPagerAdapter;

    private ViewPager mViewPager;
    private TabLayout details_tab;
    private ImageView back_image;
    private LinearLayout shopping_linear;
    private TextView add_text;
    private TextView shopping_text;

    /**
     * Purchase panel fragment, created on first use and then reused by both buttons.
     */
    private BuyFragment buyFragment;
    /**
     * Filled from the goods info reply before action() builds the pager, so the tab fragments
     * receive loaded values.
     */
    private String GoodsName;
    private String BusNumber;
    private String Price;
    private String SellCount;
    private ArrayList<String> ImgInfo;
    private ArrayList<String> DescImgList;
    private ArrayList<PropValue> PropValue;
    private String GoodsSeriesld;
    private String Id;




    /**
     * Filled inside action() by copying the fixed arrays below.
     */
    private ArrayList<String> details_color;
    private ArrayList<String> details_function;
    private ArrayList<String> details_spec;
    private ArrayList<String> details_image;


    private String title = "鹰搏传统水晶吸顶灯圆形led客厅大堂灯";
    private String model = "XD8003LG100W12080S";
    private String price = "1596";
    private String sales = "1258";
    private String[] image = {"http://www.lampshop.example/image/goodsWaterMake/0/001/goodsWm1207.png",
            "http://www.lampshop.example/gallery/None/11/img_20015.jpg",
            "http://www.lampshop.example/gallery/None/11/img_20016.jpg",
            "http://www.lampshop.example/gallery/None/11/img_20017.jpg",
            "http://www.lampshop.example/gallery/None/11/img_20018.jpg",};
    private String[] color = {"白光","黄光","无极调光","暖白"};
    private String[] function;
    private String[] spec = {"8810","88510","88610","88611","88612"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        finId();
        // The pager, back image and bottom buttons are wired only in action(), which runs after a
        // successful reply. Until then, or after a failure, these views do not react to taps; the
        // back key still works.
        getJson(getIn());

    }

    /**
     * Goods id from the intent; used for the info request and passed to the purchase fragment.
     */
    private String getIn(){
        return  getIntent().getStringExtra("GOODS_KEY");
    }

    private void finId(){
        mViewPager = (ViewPager) findViewById(R.id.container);
        details_tab = (TabLayout) findViewById(R.id.details_tab_activity);
        back_image = (ImageView) findViewById(R.id.back_image_activity);
        shopping_linear = (LinearLayout) findViewById(R.id.shopping_linear_activity);
        add_text = (TextView) findViewById(R.id.add_text_activity);
        shopping_text = (TextView) findViewById(R.id.shopping_text_activity);
    }

    private void action(){
        // Built here rather than in onCreate because getItem passes the loaded fields straight to
        // the fragments. The adapter's title array also reads resources when the adapter is
        // constructed.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mSectionsPagerAdapter);
        details_tab.setupWithViewPager(mViewPager);

        back_image.setOnClickListener(this);

        //数据

        details_color = new ArrayList<>();
        // Copies each fixed array into its list element by element; function has no values and is
        // not copied.
        for (int i=0; i< color.length; i++){
            details_color.add(color[i]);
        }

        details_spec = new ArrayList<>();
        for (int i=0; i< spec.length; i++){
            details_spec.add(spec[i]);
        }

        details_image = new ArrayList<>();
        for (int i=0; i< image.length; i++){
            details_image.add(image[i]);
        }

        shopping_linear.setOnClickListener(this);
        add_text.setOnClickListener(this);
        shopping_text.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_image_activity:
                finish();
                break;
            case R.id.shopping_linear_activity:
                Toast.makeText(getApplication(),"购物车",Toast.LENGTH_SHORT).show();
                break;
            case R.id.add_text_activity:
                // The same instance is reused, and its arguments bundle is updated with operation
                // 0 on each tap before it is shown.
                if (buyFragment == null) {
                    buyFragment = BuyFragment.newInstance(GoodsSeriesld, getIn());
                }
                buyFragment.getArguments().putInt(BuyFragment.DETAILS_OPERATION, 0);
                // A tap while the panel is shown pops the back stack, which closes it. Otherwise
                // the panel is added over the coordinator layout with a back stack entry, so that
                // popping removes it.
                if (buyFragment.isAdded()){
                    getSupportFragmentManager().popBackStack();
                }else {
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.main_coordinator_activity, buyFragment)
                            .addToBackStack(null)
                            .commit();
                }
                break;
            case R.id.shopping_text_activity:
                if (buyFragment == null){
                    buyFragment = BuyFragment.newInstance(GoodsSeriesld, getIn());
                }
                // Same flow as the add button, but with operation 1.
                buyFragment.getArguments().putInt(BuyFragment.DETAILS_OPERATION, 1);
                if (buyFragment.isAdded()){
                    getSupportFragmentManager().popBackStack();
                }else {
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.main_coordinator_activity, buyFragment)
                            .addToBackStack(null)
                            .commit();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event of a press is handled, and held-key repeats go to the default
        // handling. Back closes the purchase panel through its own finish() when it is shown, and
        // the activity otherwise; returning true stops the default back behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (buyFragment != null){
                if (buyFragment.isAdded()){
                    buyFragment.finish();
                }else {
                    finish();
                }
            }else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //获取商品的详细信息
    private void getJson(String goodsId){
        // Only the callbacks are supplied. A msgcode of "0" copies the reply into the fields and
        // calls action(); other codes show a connection error toast and leave the screen unwired.
        new Servicer(ServicerKey.GOODS_INFO,goodsId) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                JsonData json = gson.fromJson(result,JsonData.class);
                if (json.getMsgcode().equals("0")) {
                    data data = json.getData();
                    GoodsName = data.getGoodsName();
                    BusNumber = data.getBusNumber();
                    Price = data.getPrice();
                    SellCount = data.getSellCount();
                    ImgInfo = data.getImgInfo();
                    DescImgList = data.getDescImgList();
                    PropValue = data.getPropValue();
                    GoodsSeriesld = data.getGoodsSeriesId();
                    Id = data.getId();
                    action();
                }else {
                    Toast.makeText(DetailsActivity.this,getResources().getString(R.string.connection_error),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                Toast.makeText(DetailsActivity.this, getResources().getString(R.string.fail_title), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {

            }
        };
    }




    /*
    商品详情页面管理类, 四个卡片信息
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Each position gets a fragment built from the loaded fields. FragmentPagerAdapter asks
         * for a position only when it holds no fragment for it, so each page takes these values
         * once.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position){
                case 0:
                    fragment = CommodityFragment.newInstance(GoodsName,BusNumber,Price,SellCount,ImgInfo);
                    break;
                case 1:
                    fragment = DetailsFragment.newInstance(DescImgList);
                    break;
                case 2:
                    fragment = ParameterFragment.newInstance(PropValue);
                    break;
                case 3:
                    fragment = AssessFragment.newInstance(GoodsSeriesld,Id);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at four, matching the cases in getItem and the title array, so the null
            // default in getItem is never returned.
            return 4;
        }

        /**
         * Initialized when the adapter is constructed, using the outer activity's resources. Its
         * order must match the positions in getItem.
         */
        private CharSequence[] title = {getResources().getString(R.string.commodity_details),
                getResources().getString(R.string.details_details),
                getResources().getString(R.string.parameter_details),
                getResources().getString(R.string.assess_details)};
        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
