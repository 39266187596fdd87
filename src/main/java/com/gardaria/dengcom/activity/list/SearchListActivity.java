/*
 * Shows product search results for a keyword passed in the intent, with sort tabs, a filter panel,
 * pull-down refresh and pull-up paging. Every query goes through getJson, which sends a goods-list
 * request with the page number num, the keyword, the sort model and the filter values held in the
 * static Screen fields. Replies are turned into maps and either start a new grid adapter or are
 * appended to the current one. Setting listAdapter to null before a call marks a fresh query, so
 * its reply replaces the grid; leaving it set makes the reply append. The request counter drops
 * replies to superseded requests, the load flag lets only one page load run at a time, and
 * onDestroy clears the Screen filter fields.
 */
package com.gardaria.dengcom.activity.list;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardaria.dengcom.Key;
import com.gardaria.dengcom.R;
import com.gardaria.dengcom.activity.details.DetailsActivity;
import com.gardaria.dengcom.activity.list.dialog.ScreenFragment;
import com.gardaria.dengcom.api.goodslist.JsonList;
import com.gardaria.dengcom.api.servicer.Servicer;
import com.gardaria.dengcom.api.servicer.ServicerKey;
import com.gardaria.dengcom.utils.ElasticScrollView;
import com.gardaria.dengcom.utils.GridViewInScroll;
import com.gardaria.dengcom.utils.Screen;
import com.gardaria.dengcom.utils.activity.DengActivity;
import com.gardaria.dengcom.utils.animation.Animationing;
import com.gardaria.dengcom.utils.pull.PullToRefreshView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for clicks, touches, scroll-edge and scroll-direction events, and the
 * filter panel's onScreen callback. It is also the Runnable that delays each page load.
 */
public class SearchListActivity extends DengActivity implements
        ElasticScrollView.PullScrollViewListener, Runnable,
        View.OnClickListener, ElasticScrollView.RollScrollViewListener,
        View.OnTouchListener, ScreenFragment.ScreenListener {

    /**
     * Search keyword read from the COMMODITY_KEY intent extra in action. It is shown in the search
     * box and sent with every request.
     */
    public String sokey;
    /**
     * Current sort key from ServicerKey. onCreate sets it to HOT and the sort tabs change it;
     * refresh, paging and filtering reuse whatever value it holds.
     */
    private String model;
    private TextView search_text, screen_text, hot_text, price_text, new_text,
            selling_text, load_text;
    private ImageView back_image, up_image, down_image, top_image;

    private ElasticScrollView list_scroll;
    private GridViewInScroll list_grid;
    private FrameLayout price_frame;

    /**
     * Null means the next reply starts a new grid; non-null means the next reply is appended to
     * it.
     */
    private ListAdapter listAdapter;
    private PullToRefreshView mPullToRefreshView;

    private ImageLoader imageLoader;
    private ScreenFragment screenFragment;

    private Animationing animation;

    /**
     * price decides the direction of the next price-tab tap: true sorts descending, false
     * ascending. load is true when a pull-up may start another page load.
     */
    private boolean price = true, load = true;
    /**
     * Static flag checked by the swipe gesture in onTouch. Once a swipe clears it, further swipes
     * no longer open the filter panel, and nothing in this class sets it back to true.
     */
    public static boolean touch = true;
    private RelativeLayout touch_relative;
    /* 分页页码 */
    private int num = 0;
    /* 最近一次请求的序号 */
    private int request = 0;
    /* 手指起始坐标 */
    private float startX, startY, offsetX, offsetY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        finId();
        action();

        // HOT must be set before the first getJson. That call must come after action, which reads
        // sokey from the intent.
        model = ServicerKey.HOT;
        getJson(num, sokey, model, Screen.price_down, Screen.price_up,
                Screen.type, Screen.style, Screen.brand, Screen.apply_space);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The filter panel is built once from the current Screen values and then kept, so later
        // clicks and swipes reuse the same instance.
        if (screenFragment == null) {
            screenFragment = ScreenFragment.newInstance(Screen.price_down,
                    Screen.price_up, Screen.type, Screen.style, Screen.brand,
                    Screen.apply_space);
            screenFragment.setScreenListener(this);
        }
    }

    /* 获取传值 */
    private String getIn() {
        // Returns null when the intent has no COMMODITY_KEY extra.
        return getIntent().getStringExtra("COMMODITY_KEY");
    }

    /* id加载 */
    private void finId() {

        search_text = (TextView) findViewById(R.id.search_text_activity);
        back_image = (ImageView) findViewById(R.id.back_image_activity);

        screen_text = (TextView) findViewById(R.id.screen_text_activity);
        hot_text = (TextView) findViewById(R.id.hot_text_activity);
        price_text = (TextView) findViewById(R.id.price_text_activity);
        new_text = (TextView) findViewById(R.id.new_text_activity);
        selling_text = (TextView) findViewById(R.id.selling_text_activity);
        price_frame = (FrameLayout) findViewById(R.id.price_frame_activity);
        up_image = (ImageView) findViewById(R.id.up_image_activity);
        down_image = (ImageView) findViewById(R.id.down_image_activity);

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        list_scroll = (ElasticScrollView) findViewById(R.id.list_scroll_activity);
        list_grid = (GridViewInScroll) findViewById(R.id.list_grid_activity);
        load_text = (TextView) findViewById(R.id.load_text_activity);
        top_image = (ImageView) findViewById(R.id.top_image_activity);

        touch_relative = (RelativeLayout) findViewById(R.id.touch_relative_activity);
    }

    /* 事物处理 */
    private void action() {

        animation = new Animationing();
        // sokey is read here, which is why onCreate calls action before the first request.
        sokey = getIn();
        search_text.setText(sokey);
        search_text.setOnClickListener(this);

        back_image.setOnClickListener(this);

        // ============= 筛选
        screen_text.setOnClickListener(this);

        // ============= 排序
        hot_text.setTextColor(ContextCompat.getColor(this,
                R.color.colorPrimaryDark));
        // The hot tab starts highlighted to match the HOT sort set in onCreate. Tapping it reloads
        // that sort from the first page.
        hot_text.setOnClickListener(this);

        // ============= 排序
        price_frame.setOnClickListener(this);
        new_text.setOnClickListener(this);
        selling_text.setOnClickListener(this);

        // ============= 下拉刷新
        mPullToRefreshView
                .setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        // The reload waits Key.REFRESH_TIME. It then hides the spinner, resets to
                        // page 0 and drops the adapter, so the reply replaces the grid instead of
                        // being appended.
                        mPullToRefreshView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPullToRefreshView.setRefreshing(false);
                                num = 0;
                                listAdapter = null;
                                getJson(num, sokey, model, Screen.price_down,
                                        Screen.price_up, Screen.type,
                                        Screen.style, Screen.brand,
                                        Screen.apply_space);
                            }
                        }, Key.REFRESH_TIME);
                    }
                });

        // 上拉刷新
        load_text.setText(getResources().getString(R.string.loading_pull));
        // Reaching the end of the scroll view calls onPullScroll, which loads the next page.
        list_scroll
                .setPullScrollViewListener(this);
        list_scroll.setVerticalScrollBarEnabled(false);
        // Changes of scroll direction call onRollScroll, which shows or hides the back-to-top
        // button.
        list_scroll
                .setRollScrollViewListener(this);

        // The image loader is initialised with the default configuration before the grid adapter
        // asks it to display any image.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        top_image.setOnClickListener(this);

        // Swipes on this layout are handled in onTouch, where a leftward swipe opens the filter
        // panel.
        touch_relative.setOnTouchListener(this);

    }

    // 监听
    @Override
    public void onClick(final View v) {
        // Each sort tab highlights itself, greys the others, resets the price arrows and scrolls
        // to the top. It then reloads from page 0 with a null adapter, so the reply replaces the
        // grid.
        switch (v.getId()) {
            // 后退
            case R.id.back_image_activity:
                finish();
                break;
            case R.id.top_image_activity:
                list_scroll.fullScroll(ScrollView.FOCUS_UP);
                break;
            case R.id.search_text_activity:
                // Tapping the search text closes this screen, the same as the back button.
                finish();
                break;
            case R.id.screen_text_activity:
                if (screenFragment == null) {
                    screenFragment = ScreenFragment.newInstance(
                            Screen.price_down, Screen.price_up, Screen.type,
                            Screen.style, Screen.brand, Screen.apply_space);
                    screenFragment.setScreenListener(this);
                }

                // A second tap closes the panel if it is showing. Otherwise the panel is added
                // into the screen_coordinator container and pushed on the back stack, so the back
                // key can pop it.
                if (screenFragment.isAdded()) {
                    screenFragment.finish();
                } else {
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.screen_coordinator_activity,
                                    screenFragment).addToBackStack(null)
                            .commit();
                }

                break;
            case R.id.hot_text_activity:
                hot_text.setTextColor(ContextCompat.getColor(this,
                        R.color.colorPrimaryDark));
                price_text.setTextColor(ContextCompat.getColor(this,
                        R.color.black_word));
                new_text.setTextColor(ContextCompat.getColor(this,
                        R.color.black_word));
                selling_text.setTextColor(ContextCompat.getColor(this,
                        R.color.black_word));
                up_image.setImageResource(R.mipmap.price_up);
                down_image.setImageResource(R.mipmap.price);
                list_scroll.fullScroll(ScrollView.FOCUS_UP);

                model = ServicerKey.HOT;
                num = 0;
                listAdapter = null;
                getJson(num, sokey, model, Screen.price_down, Screen.price_up,
                        Screen.type, Screen.style, Screen.brand,
                        Screen.apply_space);

                break;
            case R.id.price_frame_activity:
                hot_text.setTextColor(ContextCompat.getColor(this,
                        R.color.black_word));
                price_text.setTextColor(ContextCompat.getColor(this,
                        R.color.colorPrimaryDark));
                new_text.setTextColor(ContextCompat.getColor(this,
                        R.color.black_word));
                selling_text.setTextColor(ContextCompat.getColor(this,
                        R.color.black_word));
                // Example: with price true, a tap sorts PRICE_DESC and sets price to false; the
                // next tap sorts PRICE_ASC and sets it to true. The other tabs do not reset price,
                // so the direction keeps alternating across them.
                if (price) {
                    up_image.setImageResource(R.mipmap.price_up);
                    down_image.setImageResource(R.mipmap.price_sel_down);
                    list_scroll.fullScroll(ScrollView.FOCUS_UP);
                    model = ServicerKey.PRICE_DESC;
                    num = 0;
                    listAdapter = null;
                    getJson(num, sokey, model, Screen.price_down,
                            Screen.price_up, Screen.type, Screen.style,
                            Screen.brand, Screen.apply_space);
                    price = false;
                } else {
                    up_image.setImageResource(R.mipmap.price_sel);
                    down_image.setImageResource(R.mipmap.price);
                    list_scroll.fullScroll(ScrollView.FOCUS_UP);
                    model = ServicerKey.PRICE_ASC;
                    num = 0;
                    listAdapter = null;
                    getJson(num, sokey, model, Screen.price_down,
                            Screen.price_up, Screen.type, Screen.style,
                            Screen.brand, Screen.apply_space);
                    price = true;
                }

                break;
            case R.id.new_text_activity:
                hot_text.setTextColor(ContextCompat.getColor(this,
                        R.color.black_word));
                price_text.setTextColor(ContextCompat.getColor(this,
                        R.color.black_word));
                new_text.setTextColor(ContextCompat.getColor(this,
                        R.color.colorPrimaryDark));
                selling_text.setTextColor(ContextCompat.getColor(this,
                        R.color.black_word));
                up_image.setImageResource(R.mipmap.price_up);
                down_image.setImageResource(R.mipmap.price);
                list_scroll.fullScroll(ScrollView.FOCUS_UP);

                model = ServicerKey.NEW;
                num = 0;
                listAdapter = null;
                getJson(num, sokey, model, Screen.price_down, Screen.price_up,
                        Screen.type, Screen.style, Screen.brand,
                        Screen.apply_space);
                break;
            case R.id.selling_text_activity:
                hot_text.setTextColor(ContextCompat.getColor(this,
                        R.color.black_word));
                price_text.setTextColor(ContextCompat.getColor(this,
                        R.color.black_word));
                new_text.setTextColor(ContextCompat.getColor(this,
                        R.color.black_word));
                selling_text.setTextColor(ContextCompat.getColor(this,
                        R.color.colorPrimaryDark));
                up_image.setImageResource(R.mipmap.price_up);
                down_image.setImageResource(R.mipmap.price);
                list_scroll.fullScroll(ScrollView.FOCUS_UP);

                model = ServicerKey.SELL_DESC;
                num = 0;
                listAdapter = null;
                getJson(num, sokey, model, Screen.price_down, Screen.price_up,
                        Screen.type, Screen.style, Screen.brand,
                        Screen.apply_space);
                break;
        }
    }

    // 在子线程里只能干些与UI不相关的事情
    @Override
    public void onPullScroll() {

        // load is cleared before the thread starts, so repeated pull events during the wait start
        // only one request. Only a full page in onMySuccess, or a failure, sets it back to true.
        if (load) {
            load = false;
            // The footer shows the loading text while the delayed request waits in run.
            load_text.setText(getResources().getString(R.string.loading_pull));
            new Thread(this).start();
        }

    }

    @Override
    public void run() {
        try {
            // 获取当前线程并将其挂起1.5秒钟
            // This runs on a worker thread. getJson is handed back through mHandler, so the
            // request and the view updates start on the main thread.
            Thread.sleep(1500);
            // what 0 is the only case that mHandler handles.
            Message msg = new Message();
            msg.what = 0;
            mHandler.sendMessage(msg);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    // 用Handler更新UI
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler is created while the activity is being built on the main thread, so
            // handleMessage runs there and may touch views.
            switch (msg.what) {
                case 0:
                    // num was already advanced by the last full page in onMySuccess, so this asks
                    // for the next page. Because listAdapter is still set, the reply is appended.
                    getJson(num, sokey, model, Screen.price_down,
                            Screen.price_up, Screen.type, Screen.style,
                            Screen.brand, Screen.apply_space);
                    break;
            }
        }
    };

    @Override
    public void onRollScroll(boolean up, float y) {
        // When up is true, the back-to-top button fades out if it is visible; otherwise it fades
        // in if it is gone. The visibility checks keep the animation from restarting while the
        // scroll keeps going the same way.
        if (up) {
            if (top_image.getVisibility() == View.VISIBLE) {
                animation.FadeOut(this, top_image);
            }
        } else {
            if (top_image.getVisibility() == View.GONE) {
                animation.FadeIn(this, top_image);
            }
        }
    }

    /* 监听返回按钮 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A first back press closes the filter panel when it is showing and otherwise finishes the
        // activity. Repeated events from a held key fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {

            if (screenFragment != null) {
                if (screenFragment.isAdded()) {
                    screenFragment.finish();
                } else {
                    finish();
                }
            } else {
                finish();
            }

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.touch_relative_activity:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The finger-down point is kept so that MOVE events can measure how far
                        // the finger has travelled.
                        startX = event.getX();
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        offsetX = event.getX() - startX;
                        offsetY = event.getY() - startY;

                        // A swipe counts only when the horizontal movement is larger than the
                        // vertical one and goes more than 30 pixels to the left. Example: down at
                        // (200,100) and a move to (160,110) gives offsetX -40 and offsetY 10, so
                        // the panel opens.
                        if ((Math.abs(offsetX) > Math.abs(offsetY))
                                && (offsetX < -30) && (touch)) {
                            touch = false;

                            // The panel is created here if neither onResume nor the filter button
                            // has built it yet.
                            if (screenFragment == null) {
                                screenFragment = ScreenFragment.newInstance(
                                        Screen.price_down, Screen.price_up,
                                        Screen.type, Screen.style,
                                        Screen.brand, Screen.apply_space);
                            }
                            if (!screenFragment.isAdded()) {
                                getSupportFragmentManager()
                                        .beginTransaction()
                                        .add(R.id.screen_coordinator_activity,
                                                screenFragment)
                                        .addToBackStack(null).commit();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                break;
        }

        // Returning true consumes every event on this view, so the later MOVE events of the same
        // gesture keep arriving here.
        return true;
    }

    // 请求
    public void getJson(int page, String sokey, String model,
                        String pricemin, String pricemax, String type, String style,
                        String brand, String apply_space) {

        // Each call takes the next sequence number, and both callbacks compare it with request.
        // Example: a sort tap while page 2 is loading sends request 4, so when the page 2 reply
        // (request 3) arrives, 3 != 4 and it is ignored.
        final int sent = ++request;
        new Servicer(ServicerKey.GOODS_LIST, page, sokey, model, pricemin,
                pricemax, type, style, brand, apply_space) {
            @Override
            public void onStart() {

            }

            @Override
            public void onMySuccess(String result) {
                // A reply to a request sent before the latest one (another sort, filter, refresh
                // or page since) is dropped, so it is neither shown nor appended.
                if (sent != request) {
                    return;
                }

                // Gson parses the reply into JsonList; list holds the items and Page carries the
                // page size as a string.
                Gson gson = new Gson();
                JsonList jJsonList = gson.fromJson(result, JsonList.class);
                List<com.gardaria.dengcom.api.goodslist.List> jList = jJsonList.list;

                // An empty page shows the no-more text and leaves load false, so further pulls do
                // nothing until a new query. When results are being appended, the existing grid is
                // kept.
                if (jList.size() == 0) {
                    load_text.setText(getResources().getString(R.string.not_pull));
                    // A new query (sort, filter or refresh) that finds nothing empties the grid.
                    if (listAdapter == null) {
                        list_grid.setAdapter(null);
                    }
                } else {

                    // Each item becomes a map under the COMMODITY_ keys that ListAdapter.getView
                    // and its click listener read.
                    List<Map<String, String>> commodity = new ArrayList<>();
                    for (int i = 0; i < jList.size(); i++) {

                        com.gardaria.dengcom.api.goodslist.List list = jList.get(i);

                        Map<String, String> map = new HashMap<>();
                        map.put("COMMODITY_TITLE",
                                list.getGoodsName());
                        map.put("COMMODITY_TYPE",
                                list.getBusNumber());
                        // Only the first SkuName is shown. An item with an empty SkuName list
                        // shows none.
                        map.put("COMMODITY_SPEC", list.getSkuName().isEmpty() ? null : list
                                .getSkuName().get(0).getValue());
                        map.put("COMMODITY_PRICE",
                                list.getPrice());
                        map.put("COMMODITY_TOTAL",
                                list.getSellCount());
                        map.put("COMMODITY_URL", list.getImage());
                        map.put("COMMODITY_ID", list.getId());

                        commodity.add(map);
                    }

                    // A null adapter means a fresh query, so a new adapter replaces the grid.
                    // Otherwise each item is inserted at the current end, which keeps the server
                    // order.
                    if (listAdapter == null) {

                        listAdapter = new ListAdapter(commodity);
                        list_grid.setAdapter(listAdapter);

                    } else {

                        for (Map<String, String> map : commodity) {
                            listAdapter.insert(map, listAdapter.getCount());
                        }
                    }

                    // A page shorter than the page size is the last one, and only a full page
                    // re-enables loading and advances num. Example: with page size "20", 20 items
                    // set load to true and move num from 0 to 1; 12 items leave load false.
                    if (jList.size() < Integer.parseInt(jJsonList.Page.getPageSize())) {
                        load_text.setText(getResources().getString(
                                R.string.not_pull));
                    } else {
                        load_text.setText(getResources().getString(
                                R.string.title_pull));
                        load = true;
                        num++;
                    }
                }

            }

            @Override
            public void onMyFailure(Throwable throwable) {
                if (sent != request) {
                    return;
                }
                // A failed request shows a toast and lets the next pull ask for the same page
                // again. num and the adapter stay as they were.
                Toast.makeText(SearchListActivity.this,
                        getResources().getString(R.string.fail_title), Toast.LENGTH_SHORT)
                        .show();
                // The footer returns to the pull prompt so the user can try the same page again.
                load_text.setText(getResources().getString(R.string.title_pull));
                load = true;
            }

        };

    }

    /**
     * Grid adapter over the product maps. The list from the first reply of a query becomes its
     * backing list, and later pages are added to that same list through insert.
     */
    private class ListAdapter extends BaseAdapter {

        private ViewHolder mViewHolder;
        List<Map<String, String>> list = null;

        ListAdapter(List<Map<String, String>> list) {
            this.list = list;
        }

        /**
         * onMySuccess passes getCount() as the position, so each item goes at the end and the grid
         * is redrawn after each insert.
         */
        public void insert(Map<String, String> t, int position) {
            insert(list, t, position);
        }

        @SuppressWarnings("unused")
        public <T> void insert(List<T> list, T cd, int position) {
            // Adds the item to the given list at the given index and then notifies the grid.
            list.add(position, cd);
            if (list != null) {
                position++;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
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

            // A view is inflated only when none is recycled. Its child views are cached in a
            // ViewHolder tag, so reuse skips the lookups.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = View.inflate(SearchListActivity.this,
                        R.layout.list_product_grid_item, null);

                mViewHolder.list_linear = (LinearLayout) convertView
                        .findViewById(R.id.list_linear_list_item);

                mViewHolder.recommendation_image = (ImageView) convertView
                        .findViewById(R.id.recommendation_image_grid_item);
                mViewHolder.title_text = (TextView) convertView
                        .findViewById(R.id.title_text_grid_item);
                mViewHolder.type_text = (TextView) convertView
                        .findViewById(R.id.type_text_grid_item);
                mViewHolder.spec_text = (TextView) convertView
                        .findViewById(R.id.spec_text_grid_item);
                mViewHolder.price_text = (TextView) convertView
                        .findViewById(R.id.price_text_grid_item);
                mViewHolder.total_text = (TextView) convertView
                        .findViewById(R.id.total_text_grid_item);

                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            final Map<String, String> map = list.get(position);

            // Images load through the ImageLoader that action initialised, keyed by the item's
            // COMMODITY_URL.
            imageLoader.displayImage(
                    map.get("COMMODITY_URL"),
                    mViewHolder.recommendation_image);
            mViewHolder.title_text.setText(map
                    .get("COMMODITY_TITLE"));
            mViewHolder.type_text.setText(map
                    .get("COMMODITY_TYPE"));
            mViewHolder.spec_text.setText(map
                    .get("COMMODITY_SPEC"));
            mViewHolder.price_text.setText(map
                    .get("COMMODITY_PRICE"));
            mViewHolder.total_text.setText(map
                    .get("COMMODITY_TOTAL"));

            // The listener is set again on every bind, so a recycled cell opens the item it now
            // shows. That item's COMMODITY_ID is sent to DetailsActivity as GOODS_KEY.
            mViewHolder.list_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SearchListActivity.this,
                            DetailsActivity.class);
                    intent.putExtra("GOODS_KEY",
                            map.get("COMMODITY_ID"));
                    startActivity(intent);
                    // The details screen opens with the activity_open animation, and no exit
                    // animation is set for this screen.
                    overridePendingTransition(R.anim.activity_open, 0);
                }
            });
            return convertView;
        }

        private class ViewHolder {
            public LinearLayout list_linear;
            public ImageView recommendation_image;
            public TextView title_text;
            public TextView type_text;
            public TextView spec_text;
            public TextView price_text;
            public TextView total_text;
        }

    }

    @Override
    protected void onDestroy() {
        // The Screen filter values and their display names are static, so they are cleared here to
        // keep the next search screen from starting with this screen's filters.
        super.onDestroy();

        Screen.price_down = null;
        Screen.price_up = null;
        Screen.type = null;
        Screen.style = null;
        Screen.brand = null;
        Screen.apply_space = null;

        Screen.type_name = null;
        Screen.style_name = null;
        Screen.brand_name = null;
        Screen.apply_space_name = null;
    }

    @Override
    public void onScreen() {
        num = 0;
        listAdapter = null;
        getJson(num, sokey, model, Screen.price_down, Screen.price_up,
                Screen.type, Screen.style, Screen.brand, Screen.apply_space);

    }

}
