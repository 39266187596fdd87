/*
 * Shows a paged grid of goods matching an optional keyword from the launching intent, sorted by
 * one of four orders and narrowed by filter values held in static fields of Screen. Every new
 * query (first display, sort tap, pull-down refresh or filter callback) resets the page index to
 * 0, drops the adapter and calls getJson. Pulling at the bottom instead waits 1.5 s on a worker
 * thread, posts to mHandler and requests the next page with the same settings. getJson's success
 * callback turns each returned item into a string map, then builds a fresh ListAdapter or appends
 * to the current one, and uses the page size to decide whether more pages may be requested. A left
 * swipe, the filter label or the back key opens or closes ScreenFragment, whose onScreen callback
 * reruns the query; onDestroy clears the shared filter values.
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
 * The activity registers itself as the listener for its own views, the scroll view's pull and roll
 * events, the worker thread and the filter panel, so all of these paths share the fields below.
 */
public class TypeActivity extends DengActivity implements ElasticScrollView.PullScrollViewListener,
        Runnable,
        View.OnClickListener,
        ElasticScrollView.RollScrollViewListener,
        View.OnTouchListener,
        ScreenFragment.ScreenListener {

    /**
     * Static, so one value is shared by every instance and outlives the activity; in this class
     * only onTouch writes it, setting it to false when a swipe opens the filter panel.
     */
    public static boolean touch = true;

    private PullToRefreshView mPullToRefreshView;
    private ElasticScrollView list_scroll;
    private GridViewInScroll list_grid;
    private TextView load_text;
    private ImageView top_image;
    private RelativeLayout touch_relative;

    /**
     * Used to fade the back-to-top button in and out as the list scrolls.
     */
    private Animationing animation;

    /**
     * Direction the next tap on the price tab applies. True means descending, and each tap flips
     * it, so successive taps alternate descending, ascending, descending.
     */
    private boolean price = true;
    /**
     * Page index passed to the next request. It starts at 0, every new query resets it to 0, and
     * it rises by one only after a full page arrives, so a short page leaves it pointing at the
     * page already shown.
     */
    private int num = 0;
    /**
     * Gate for paging: cleared when a page load starts and set again when a full page came back
     * or the request failed. After an empty or short page it stays false and later pulls request
     * nothing.
     */
    private boolean load = true;
    /**
     * Sequence number of the latest request. A reply to an earlier one is dropped.
     */
    private int request = 0;
    /**
     * Sort key sent with every request. onCreate sets it to the hot-selling key before the first
     * request, and each sort tab replaces it.
     */
    private String model;

    //顶部
    private ImageView back_image;           //返回
    private TextView title_text;            //标题
    private TextView screen_text;           //筛选

    //悬浮导航
    private TextView hot_text;              //热销
    private TextView price_text;            //价格
    private FrameLayout price_frame;        //价格帧布局
    private ImageView up_image;             //价格上图片
    private ImageView down_image;           //价格下图片
    private TextView new_text;              //新品
    private TextView selling_text;          //尖货
    /**
     * Null when the intent carried no keyword; the title then shows the all-goods text and
     * requests go out with a null keyword.
     */
    public String sokey;                    //搜索key

    private ImageLoader imageLoader;                                //图片异步加载类
    /**
     * Null means the next successful reply starts a new list instead of extending the one shown.
     */
    private ListAdapter listAdapter;                                //适配器

    /**
     * Created once, in onResume or on first use, from the Screen values current at that moment;
     * after that the same instance is shown and hidden.
     */
    private ScreenFragment screenFragment;

    /**
     * Touch position at ACTION_DOWN and the move offset from it, kept between onTouch calls.
     */
    private float startX, startY, offsetX, offsetY;


    /**
     * Created with the activity on the main thread, so handleMessage runs there even though run()
     * posts from a worker thread; only what == 0 is handled.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Reads num, sokey, model and the Screen values when the message is handled,
                    // not when the pull happened.
                    getJson(num, sokey, model, Screen.price_down, Screen.price_up, Screen.type, Screen.style,
                            Screen.brand, Screen.apply_space);

                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The views must be looked up before action() attaches listeners to them.
        finId();
        action();
        // model must be set before the first request, which asks for page 0 with the current
        // Screen values.
        model = ServicerKey.HOT;
        getJson(num, sokey, model, Screen.price_down, Screen.price_up, Screen.type, Screen.style,
                Screen.brand, Screen.apply_space);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check keeps a single panel instance across repeated resumes.
        if (screenFragment == null) {
            screenFragment = ScreenFragment.newInstance(Screen.price_down, Screen.price_up,
                    Screen.type, Screen.style, Screen.brand, Screen.apply_space);
            screenFragment.setScreenListener(this);
        }
    }

    private String getIn() {
        // Null when the launching intent had no COMMODITY_KEY extra.
        return getIntent().getStringExtra("COMMODITY_KEY");
    }

    /**
     * Looks up every view the activity uses; onCreate calls it once, before action.
     */
    private void finId() {

        //顶部
        back_image = (ImageView) findViewById(R.id.back_image_activity);
        title_text = (TextView) findViewById(R.id.title_text_activity);
        screen_text = (TextView) findViewById(R.id.screen_text_activity);

        //悬浮导航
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

    /**
     * Sets the title from the keyword, attaches the click, refresh, scroll and touch listeners,
     * and initialises the image loader that the adapter's getView uses.
     */
    private void action() {
        animation = new Animationing();
        sokey = getIn();

        if (sokey == null) {
            title_text.setText("所有商品");
        } else {
            // One keyword gets a fixed title text instead of itself; any other non-null keyword is
            // shown as given.
            if (sokey.equals("照明")) {
                title_text.setText("照明类");
            } else {
                title_text.setText(sokey);
            }
        }
        back_image.setOnClickListener(this);                    //返回
        screen_text.setOnClickListener(this);                   //筛选

        // Hot-selling is the starting sort, so its tab starts highlighted to match model.
        hot_text.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        hot_text.setOnClickListener(this);                      //热销排序
        price_frame.setOnClickListener(this);                   //价格排序
        new_text.setOnClickListener(this);                      //新品排序
        selling_text.setOnClickListener(this);                  //尖货排序

        mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After Key.REFRESH_TIME the spinner is hidden and the current sort and filters
                // are requested again from page 0; the shown adapter is discarded.
                mPullToRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullToRefreshView.setRefreshing(false);
                        num = 0;
                        listAdapter = null;
                        getJson(num, sokey, model, Screen.price_down, Screen.price_up, Screen.type,
                                Screen.style, Screen.brand, Screen.apply_space);
                    }
                }, Key.REFRESH_TIME);
            }
        });

        load_text.setText(getResources().getString(R.string.loading_pull)); //加载中字体
        list_scroll.setPullScrollViewListener(this);
        list_scroll.setVerticalScrollBarEnabled(false);     //隐藏滚动条
        list_scroll.setRollScrollViewListener(this);    //监听滚动值

        //获取到ImageLoader的实例__加载图片
        imageLoader = ImageLoader.getInstance();
        // Initialised here, before any reply arrives, so the loader is ready when getView first
        // binds an image.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        top_image.setOnClickListener(this);                     //回到头部
        // touch_relative receives the raw touches that onTouch reads to detect the swipe opening
        // the filter panel.
        touch_relative.setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each sort tab highlights itself, resets the price arrows, scrolls to the top and starts
        // a new query from page 0 with its own sort key.
        switch (v.getId()) {

            case R.id.back_image_activity://返回
                finish();
                break;
            case R.id.screen_text_activity://筛选
                // Works as a toggle: while the panel is attached, a tap closes it through its
                // finish(); otherwise the panel is added to the container and pushed on the back
                // stack.
                if (screenFragment == null) {
                    screenFragment = ScreenFragment.newInstance(Screen.price_down, Screen.price_up,
                            Screen.type, Screen.style, Screen.brand, Screen.apply_space);
                    screenFragment.setScreenListener(this);
                }
                if (screenFragment.isAdded()) {
                    screenFragment.finish();
                } else {
                    getSupportFragmentManager().beginTransaction().add(R.id.screen_coordinator_activity,
                            screenFragment).addToBackStack(null).commit();
                }

                break;
            case R.id.top_image_activity:
                list_scroll.fullScroll(ScrollView.FOCUS_UP);
                break;

            //热销排序
            case R.id.hot_text_activity:
                hot_text.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                price_text.setTextColor(ContextCompat.getColor(this, R.color.black_word));
                new_text.setTextColor(ContextCompat.getColor(this, R.color.black_word));
                selling_text.setTextColor(ContextCompat.getColor(this, R.color.black_word));
                up_image.setImageResource(R.mipmap.price_up);
                down_image.setImageResource(R.mipmap.price);
                list_scroll.fullScroll(ScrollView.FOCUS_UP);
                model = ServicerKey.HOT;
                num = 0;
                listAdapter = null;
                getJson(num, sokey, model, Screen.price_down, Screen.price_up, Screen.type,
                        Screen.style, Screen.brand, Screen.apply_space);
                break;

            //价格排序
            case R.id.price_frame_activity:
                hot_text.setTextColor(ContextCompat.getColor(this, R.color.black_word));
                price_text.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                new_text.setTextColor(ContextCompat.getColor(this, R.color.black_word));
                selling_text.setTextColor(ContextCompat.getColor(this, R.color.black_word));
                // Starting from another sort, the first tap sends PRICE_DESC and highlights the
                // down arrow; the second sends PRICE_ASC and highlights the up arrow; each tap is
                // a new query from page 0.
                if (price) {
                    up_image.setImageResource(R.mipmap.price_up);
                    down_image.setImageResource(R.mipmap.price_sel_down);
                    list_scroll.fullScroll(ScrollView.FOCUS_UP);
                    model = ServicerKey.PRICE_DESC;
                    num = 0;
                    listAdapter = null;
                    getJson(num, sokey, model, Screen.price_down, Screen.price_up, Screen.type,
                            Screen.style, Screen.brand, Screen.apply_space);
                    price = false;
                } else {
                    up_image.setImageResource(R.mipmap.price_sel);
                    down_image.setImageResource(R.mipmap.price);
                    list_scroll.fullScroll(ScrollView.FOCUS_UP);
                    model = ServicerKey.PRICE_ASC;
                    num = 0;
                    listAdapter = null;
                    getJson(num, sokey, model, Screen.price_down, Screen.price_up, Screen.type,
                            Screen.style, Screen.brand, Screen.apply_space);
                    price = true;
                }
                break;

            //新品排序
            case R.id.new_text_activity:
                hot_text.setTextColor(ContextCompat.getColor(this, R.color.black_word));
                price_text.setTextColor(ContextCompat.getColor(this, R.color.black_word));
                new_text.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                selling_text.setTextColor(ContextCompat.getColor(this, R.color.black_word));
                up_image.setImageResource(R.mipmap.price_up);
                down_image.setImageResource(R.mipmap.price);
                list_scroll.fullScroll(ScrollView.FOCUS_UP);
                model = ServicerKey.NEW;
                num = 0;
                listAdapter = null;
                getJson(num, sokey, model, Screen.price_down, Screen.price_up, Screen.type,
                        Screen.style, Screen.brand, Screen.apply_space);
                break;

            //尖货排序
            case R.id.selling_text_activity:
                hot_text.setTextColor(ContextCompat.getColor(this, R.color.black_word));
                price_text.setTextColor(ContextCompat.getColor(this, R.color.black_word));
                new_text.setTextColor(ContextCompat.getColor(this, R.color.black_word));
                selling_text.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                up_image.setImageResource(R.mipmap.price_up);
                down_image.setImageResource(R.mipmap.price);
                list_scroll.fullScroll(ScrollView.FOCUS_UP);
                model = ServicerKey.SELL_DESC;
                num = 0;
                listAdapter = null;
                getJson(num, sokey, model, Screen.price_down, Screen.price_up, Screen.type,
                        Screen.style, Screen.brand, Screen.apply_space);
                break;
        }
    }

    @Override
    public void onPullScroll() {
        // Blocks a second load while one is pending; only a full page in onMySuccess, or a
        // failure, sets load to true again.
        if (load) {
            load = false;
            load_text.setText(getResources().getString(R.string.loading_pull));
            new Thread(this).start();
        }
    }

    /**
     * Runs on the worker thread started by onPullScroll. It sleeps 1500 ms, then posts message 0
     * so that mHandler starts the next page request on the main thread.
     */
    @Override
    public void run() {
        try {
            Thread.sleep(1500);

            Message msg = new Message();
            msg.what = 0;
            mHandler.sendMessage(msg);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    //滚动值监听
    @Override
    public void onRollScroll(boolean up, float y) {

        // up hides the back-to-top button and down shows it; the visibility checks let an
        // animation run only when the direction changes, not on every scroll event.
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

    //返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held key counts. While the panel is attached, back closes it
        // and the activity stays; otherwise the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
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
        // Returns true for every event, so touch_relative consumes the gesture and keeps receiving
        // the MOVE events after its DOWN.
        switch (v.getId()) {
            case R.id.touch_relative_activity:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://按下
                        startX = event.getX();
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE://移动
                        offsetX = event.getX() - startX;
                        offsetY = event.getY() - startY;
                        // A swipe counts when it is mostly horizontal and more than 30 px to the
                        // left, e.g. dx = -45, dy = 10. The static touch flag lets it open the
                        // panel only once until the panel closes.
                        if (Math.abs(offsetX) > Math.abs(offsetY) && offsetX < -30 && touch) {
                            touch = false;
                            // Reuses the panel created in onResume when one exists.
                            if (screenFragment == null) {
                                screenFragment = ScreenFragment.newInstance(Screen.price_down,
                                        Screen.price_up, Screen.type, Screen.style, Screen.brand,
                                        Screen.apply_space);
                            }
                            if (!screenFragment.isAdded()) {
                                getSupportFragmentManager().beginTransaction().add(R.id.screen_coordinator_activity, screenFragment).addToBackStack(null).commit();
                            }
                        }
                        break;
                }
                break;
        }
        return true;
    }

    //列表请求
    public void getJson(int page, String sokey, String model, String pricemin, String pricemax,
                        String type, String style, String brand, String apply_space) {
        // If a sort tap sends request 3 and a filter change then sends request 4, reply 3 finds
        // request == 4 and is discarded.
        final int sent = ++request;
        Servicer servicer = new Servicer(ServicerKey.GOODS_LIST, page, sokey, model, pricemin, pricemax,
                type, style, brand, apply_space) {
            @Override
            public void onStart() {


            }

            @Override
            public void onMySuccess(String result) {
                // The sort, filter or page changed since this request: its rows belong to no grid.
                if (sent != request) {
                    return;
                }
                Gson gson = new Gson();
                // The reply is parsed into JsonList: list holds this page's items, and
                // Page.getPageSize gives the page size checked below.
                JsonList jsonlist = gson.fromJson(result, JsonList.class);
                List<com.gardaria.dengcom.api.goodslist.List> list = jsonlist.list;

                // An empty next page keeps the rows already shown and only shows the no-more text;
                // load stays false.
                if (list.size() == 0) {
                    load_text.setText(getResources().getString(R.string.not_pull));
                    // A new query (sort, filter or refresh) that finds nothing empties the grid.
                    if (listAdapter == null) {
                        list_grid.setAdapter(null);
                    }
                } else {
                    // Each item becomes a map keyed by the COMMODITY_ strings that getView reads
                    // back.
                    List<Map<String, String>> commodity = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        com.gardaria.dengcom.api.goodslist.List goods = list.get(i);
                        //用Map将数据组装起来___商品数量不定，用数组列表存储
                        Map<String, String> map = new HashMap<>();
                        map.put("COMMODITY_TITLE", goods.getGoodsName());
                        map.put("COMMODITY_TYPE", goods.getBusNumber());
                        // Only the first SKU name is shown; an item without one shows none.
                        map.put("COMMODITY_SPEC", goods.getSkuName().isEmpty() ? null : goods.getSkuName().get(0).getValue());
                        map.put("COMMODITY_PRICE", goods.getPrice());
                        map.put("COMMODITY_TOTAL", goods.getSellCount());
                        map.put("COMMODITY_URL", goods.getImage());
                        map.put("COMMODITY_ID", goods.getId());
                        commodity.add(map);
                    }
                    // A new query builds a fresh adapter; a next-page reply appends each map at
                    // the end through insert.
                    if (listAdapter == null) {
                        listAdapter = new ListAdapter(commodity);
                        list_grid.setAdapter(listAdapter);
                    } else {
                        for (Map<String, String> map : commodity) {
                            listAdapter.insert(map, listAdapter.getCount());
                        }
                    }
                    // With a page size of "10", a reply of 7 items is the last page: the no-more
                    // text shows and load stays false. A reply of 10 shows the pull text, sets
                    // load true and raises num from 0 to 1, so the next pull asks for page 1.
                    if (list.size() < Integer.parseInt(jsonlist.Page.getPageSize())) {
                        load_text.setText(getResources().getString(R.string.not_pull));
                    } else {
                        load_text.setText(getResources().getString(R.string.title_pull));
                        load = true;
                        num++;
                    }
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                if (sent != request) {
                    return;
                }
                // Only a reply to the latest request shows the failure toast.
                Toast.makeText(TypeActivity.this, getResources().getString(R.string.fail_title),
                        Toast.LENGTH_SHORT).show();
                // The next pull asks for the same page again.
                load_text.setText(getResources().getString(R.string.title_pull));
                load = true;
            }
        };
    }

    @Override
    protected void onDestroy() {
        // The Screen fields are static and outlive the activity; clearing them, names included,
        // makes the next TypeActivity and its panel start with no filters.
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

    //筛选回调
    @Override
    public void onScreen() {
        // The filter panel's callback: the query reruns from page 0 with the current sort and
        // whatever values Screen now holds.
        num = 0;
        listAdapter = null;
        getJson(num, sokey, model, Screen.price_down, Screen.price_up, Screen.type, Screen.style,
                Screen.brand, Screen.apply_space);
    }

    //适配器
    private class ListAdapter extends BaseAdapter {
        private ViewHolder mViewHolder;
        List<Map<String, String>> list = null;

        ListAdapter(List<Map<String, String>> list) {
            this.list = list;
        }

        public void insert(Map<String, String> t, int position) {
            insert(list, t, position);
        }

        /**
         * Adds at position, then calls notifyDataSetChanged so the grid redraws with the new
         * count; onMySuccess always passes getCount, which appends.
         */
        public <T> void insert(List<T> list, T cd, int position) {
            list.add(position, cd);
            if (list != null) {
                int newPosition = position + 1;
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
            // Holder pattern: a new cell is inflated and its views are looked up once and stored
            // as the tag, and a recycled cell reads them back; mViewHolder only holds the current
            // cell during this call.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = View.inflate(TypeActivity.this, R.layout.list_product_grid_item, null);
                mViewHolder.list_linear = (LinearLayout) convertView.findViewById(R.id.list_linear_list_item);
                mViewHolder.recommendation_image = (ImageView) convertView.findViewById(R.id.recommendation_image_grid_item);
                mViewHolder.title_text = (TextView) convertView.findViewById(R.id.title_text_grid_item);
                mViewHolder.type_text = (TextView) convertView.findViewById(R.id.type_text_grid_item);
                mViewHolder.spec_text = (TextView) convertView.findViewById(R.id.spec_text_grid_item);
                mViewHolder.price_text = (TextView) convertView.findViewById(R.id.price_text_grid_item);
                mViewHolder.total_text = (TextView) convertView.findViewById(R.id.total_text_grid_item);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            final Map<String, String> map = list.get(position);

            // The image is loaded asynchronously by the loader initialised in action.
            imageLoader.displayImage(map.get("COMMODITY_URL"), mViewHolder.recommendation_image);
            mViewHolder.title_text.setText(map.get("COMMODITY_TITLE"));
            mViewHolder.type_text.setText(map.get("COMMODITY_TYPE"));
            mViewHolder.spec_text.setText(map.get("COMMODITY_SPEC"));
            mViewHolder.price_text.setText(map.get("COMMODITY_PRICE"));
            mViewHolder.total_text.setText(map.get("COMMODITY_TOTAL"));

            //监听
            mViewHolder.list_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(TypeActivity.this, DetailsActivity.class);
                    // DetailsActivity receives the item id under GOODS_KEY; the open animation
                    // plays and there is no exit animation.
                    in.putExtra("GOODS_KEY", map.get("COMMODITY_ID"));
                    startActivity(in);
                    overridePendingTransition(R.anim.activity_open, 0);
                }
            });
            return convertView;
        }

        /**
         * Views of one grid cell, kept in the cell's tag so recycling skips the lookups.
         */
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
}
