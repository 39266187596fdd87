/*
 * Shows the user's orders in a tabbed pager whose tabs come from a server-supplied list of order
 * states. onCreate binds the views and wires the back button, then requests the state list. On
 * success it builds a list of name/value maps that starts with a "全部" entry, stores it in the
 * static OrderListValue.orderlist, where OrderDetailsActivity reads it, and hands it to
 * SectionsPagerAdapter, which creates one OrderListFragment per entry. An optional intent extra
 * picks the starting tab.
 */
package com.gardaria.dengcom.activity.order.my;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardaria.dengcom.R;
import com.gardaria.dengcom.activity.order.fragment.OrderListFragment;
import com.gardaria.dengcom.api.myorder.listmess.JsonOrderValue;
import com.gardaria.dengcom.api.myorder.listmess.List;
import com.gardaria.dengcom.api.servicer.Servicer;
import com.gardaria.dengcom.api.servicer.ServicerKey;
import com.gardaria.dengcom.utils.activity.DengActivity;
import com.gardaria.dengcom.utils.order.OrderListValue;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyOrderActivity extends DengActivity implements View.OnClickListener {

    private TextView title_text;
    private TabLayout details_tab;
    private ImageView back_image;
    private ViewPager mViewPager;
    /**
     * Null until the state list arrives, so the pager has no adapter and no pages while the
     * request is pending or after it fails.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        finId();
        action();
        // Must run after finId because the success callback writes to title, tab and pager views.
        getListMess();
    }

    private void finId() {
        title_text = (TextView) findViewById(R.id.title_text_activity);
        details_tab = (TabLayout) findViewById(R.id.details_tab_activity);
        back_image = (ImageView) findViewById(R.id.back_image_activity);
        mViewPager = (ViewPager) findViewById(R.id.container);
    }

    private void action() {
        title_text.setText(getResources().getString(R.string.my_order));
        back_image.setOnClickListener(this);
        // Keeps one page on each side of the current one alive, so the next and previous lists are
        // not rebuilt on every swipe.
        mViewPager.setOffscreenPageLimit(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_image_activity:
                finish();
                break;
        }
    }

    // 获取订单状态列表并填充tab
    private void getListMess() {
        new Servicer(ServicerKey.ORDER_STATELIST) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                JsonOrderValue jsonOrderValue = gson.fromJson(result, JsonOrderValue.class);
                String msgcode = jsonOrderValue.getMsgcode();
                // A null msgcode is the success case for this request; any non-null code shows the
                // server's domsg text instead.
                if (msgcode == null) {
                    ArrayList<Map<String, String>> orderValue = new ArrayList<>();
                    Map<String, String> first = new HashMap<>();
                    first.put("ORDER_NAME", "全部");
                    // The "全部" tab carries a null ORDER_VALUE, which is passed unchanged to its
                    // OrderListFragment.
                    first.put("ORDER_VALUE", null);
                    orderValue.add(first);
                    for (int i = 0; i < jsonOrderValue.getList().size(); i ++) {
                        List list = jsonOrderValue.getList().get(i);
                        Map<String, String> map = new HashMap<>();
                        map.put("ORDER_NAME", list.getName());
                        map.put("ORDER_VALUE", list.getValue());
                        orderValue.add(map);
                    }
                    // Stored before the pager is built; OrderDetailsActivity matches goods states
                    // against this list to get their display names.
                    OrderListValue.orderlist = orderValue;
                    mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), orderValue);
                    mViewPager.setAdapter(mSectionsPagerAdapter);
                    details_tab.setupWithViewPager(mViewPager);
                    // ORDER_ONE_MESS is a tab index in text form, counted with the "全部" entry at
                    // 0, so "1" opens the first server state.
                    String item = getIntent().getStringExtra("ORDER_ONE_MESS");
                    if (item != null) {
                        // parseInt throws NumberFormatException if the extra is not a whole
                        // number.
                        int i = Integer.parseInt(item);
                        mViewPager.setCurrentItem(i, false);
                    }
                } else {
                    Toast.makeText(MyOrderActivity.this, jsonOrderValue.getDomsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                Toast.makeText(MyOrderActivity.this, getResources().getString(R.string.fail_title), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {

            }
        };
    }

    // 切换页面填充tab
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        /**
         * Each map holds ORDER_NAME, used as the tab title and fragment name, and ORDER_VALUE, the
         * state value passed to the fragment.
         */
        private ArrayList<Map<String, String>> orderValue;

        public SectionsPagerAdapter(FragmentManager fm, ArrayList<Map<String, String>> orderValue) {
            super(fm);
            this.orderValue = orderValue;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no fragment for the position yet,
            // so each tab's fragment is created once and then reused.
            return OrderListFragment.newInstance(orderValue.get(position).get("ORDER_NAME"), orderValue.get(position).get("ORDER_VALUE"));
        }

        @Override
        public int getCount() {
            return orderValue.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return orderValue.get(position).get("ORDER_NAME");
        }
    }
}
