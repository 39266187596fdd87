/*
 * Builds the shop home screen: a banner carousel with five page dots, an eight-cell category grid,
 * five style slots and a grid of hot goods, all inside a pull-to-refresh elastic scroll view.
 * Loading runs as a chain. onCreateView calls getBanner, whose success sets the pager adapter,
 * starts the auto-advance thread and calls getStyleList; that fills the slots and calls End, which
 * wires listeners and calls getJson for the hot goods. The carousel thread never touches views
 * itself; it posts messages to mHandler, which moves the pager. A pull-to-refresh reruns the chain
 * from getStyleList onward, so the banner stays as first loaded.
 */
package com.gardaria.dengcom.activity.main.home;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardaria.dengcom.Key;
import com.gardaria.dengcom.R;
import com.gardaria.dengcom.activity.details.DetailsActivity;
import com.gardaria.dengcom.activity.list.StyleActivity;
import com.gardaria.dengcom.activity.list.TypeActivity;
import com.gardaria.dengcom.activity.search.SearchActivity;
import com.gardaria.dengcom.api.bannerlist.JsonBanner;
import com.gardaria.dengcom.api.goodslist.JsonList;
import com.gardaria.dengcom.api.servicer.Servicer;
import com.gardaria.dengcom.api.servicer.ServicerKey;
import com.gardaria.dengcom.api.stylelist.JsonStyle;
import com.gardaria.dengcom.data.User;
import com.gardaria.dengcom.utils.CircleNetworkImageView;
import com.gardaria.dengcom.utils.ElasticScrollView;
import com.gardaria.dengcom.utils.GridViewInScroll;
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
 * The fragment is its own Runnable for the carousel thread, its own click listener for the search,
 * experience, slot, more and back-to-top views, and the scroll listener of the elastic scroll
 * view.
 */
public class HomeFragment extends Fragment implements Runnable, View.OnClickListener, ElasticScrollView.PullScrollViewListener, ElasticScrollView.RollScrollViewListener {
    private View view;
    /**
     * Host activity cached in onCreate; it is the context for every intent, toast, inflation and
     * animation call below, including those inside network callbacks.
     */
    private Activity activity;
    /**
     * Set and initialised in action(); every callback that displays an image relies on action()
     * having run first.
     */
    private ImageLoader imageLoader;
    private ViewPager mViewPager;
    /**
     * Latest carousel thread started by getBanner; onDestroyView interrupts the one this field
     * holds.
     */
    private Thread mThread;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private TpyeAdapter tpyeAdapter;
    private RecommendationAdapter recommendationAdapter;
    private String head = "http://img.example/head/0";
    private String[] image = new String[]{"http://img.example/banner/1.jpg", "http://img.example/banner/2.jpg", "http://img.example/banner/3.jpg", "http://img.example/banner/4.jpg", "http://img.example/banner/5.jpg"};
    private PullToRefreshView mPullToRefreshView;
    private ElasticScrollView elasticScrollView;
    private Animationing animation;
    /**
     * Goods ids of the five style slots in slot order. It stays null until a style list with
     * exactly five entries arrives, and each later five-entry response replaces it with a new
     * list.
     */
    private List<String> item;//{COMMODITY_ID}
    private ImageView top_image;
    private TextView load_text, price_text_1, price_text_2, price_text_3, price_text_4, price_text_5, spot_text_1, spot_text_2, spot_text_3, spot_text_4, spot_text_5;
    private TextView title_text_1, title_text_2, title_text_3, title_text_4, title_text_5, content_text_1, content_text_2, content_text_3, content_text_4, content_text_5;
    private LinearLayout recommend_linear_1, recommend_linear_2, recommend_linear_3, recommend_linear_4, recommend_linear_5, experience_linear, more_linear, search_linear;
    private ImageView recommend_image_1, recommend_image_2, recommend_image_3, recommend_image_4, recommend_image_5;
    private CircleNetworkImageView head_image;
    private GridViewInScroll type_grid, gridViewInScroll;

    /**
     * Creates the fragment with no arguments; all content comes from the network calls started in
     * onCreateView.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is non-null here because onCreate runs after the fragment is attached.
        activity = getActivity();
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // finId must run before action, which registers listeners on the views it finds, and
        // action must run before getBanner so imageLoader exists when the network callbacks
        // display images.
        view = inflater.inflate(R.layout.fragment_home, container, false);
        finId();
        action();
        //首张页大图
        getBanner();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The carousel thread ticks only while its view is there.
        if (mThread != null) {
            mThread.interrupt();
        }
    }

    /**
     * Copies every view the fragment uses from the inflated layout into fields; it must run after
     * view is inflated and before any method reads those fields.
     */
    private void finId() {
        mViewPager = (ViewPager) view.findViewById(R.id.carousel_main_fragment);
        elasticScrollView = (ElasticScrollView) view.findViewById(R.id.elastic_scroll_fragment);
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pull_to_refresh);
        head_image = (CircleNetworkImageView) view.findViewById(R.id.head_image_fragment);
        spot_text_1 = (TextView) view.findViewById(R.id.spot_text_fragment_1);
        spot_text_2 = (TextView) view.findViewById(R.id.spot_text_fragment_2);
        spot_text_3 = (TextView) view.findViewById(R.id.spot_text_fragment_3);
        spot_text_4 = (TextView) view.findViewById(R.id.spot_text_fragment_4);
        spot_text_5 = (TextView) view.findViewById(R.id.spot_text_fragment_5);
        type_grid = (GridViewInScroll) view.findViewById(R.id.type_grid_fragment);
        title_text_1 = (TextView) view.findViewById(R.id.title_text_fragment_1);
        title_text_2 = (TextView) view.findViewById(R.id.title_text_fragment_2);
        title_text_3 = (TextView) view.findViewById(R.id.title_text_fragment_3);
        title_text_4 = (TextView) view.findViewById(R.id.title_text_fragment_4);
        title_text_5 = (TextView) view.findViewById(R.id.title_text_fragment_5);
        content_text_1 = (TextView) view.findViewById(R.id.content_text_fragment_1);
        content_text_2 = (TextView) view.findViewById(R.id.content_text_fragment_2);
        content_text_3 = (TextView) view.findViewById(R.id.content_text_fragment_3);
        content_text_4 = (TextView) view.findViewById(R.id.content_text_fragment_4);
        content_text_5 = (TextView) view.findViewById(R.id.content_text_fragment_5);
        price_text_1 = (TextView) view.findViewById(R.id.price_text_fragment_1);
        price_text_2 = (TextView) view.findViewById(R.id.price_text_fragment_2);
        price_text_3 = (TextView) view.findViewById(R.id.price_text_fragment_3);
        price_text_4 = (TextView) view.findViewById(R.id.price_text_fragment_4);
        price_text_5 = (TextView) view.findViewById(R.id.price_text_fragment_5);
        recommend_image_1 = (ImageView) view.findViewById(R.id.recommend_image_fragment_1);
        recommend_image_2 = (ImageView) view.findViewById(R.id.recommend_image_fragment_2);
        recommend_image_3 = (ImageView) view.findViewById(R.id.recommend_image_fragment_3);
        recommend_image_4 = (ImageView) view.findViewById(R.id.recommend_image_fragment_4);
        recommend_image_5 = (ImageView) view.findViewById(R.id.recommend_image_fragment_5);
        recommend_linear_1 = (LinearLayout) view.findViewById(R.id.recommend_linear_fragment_1);
        recommend_linear_2 = (LinearLayout) view.findViewById(R.id.recommend_linear_fragment_2);
        recommend_linear_3 = (LinearLayout) view.findViewById(R.id.recommend_linear_fragment_3);
        recommend_linear_4 = (LinearLayout) view.findViewById(R.id.recommend_linear_fragment_4);
        recommend_linear_5 = (LinearLayout) view.findViewById(R.id.recommend_linear_fragment_5);
        more_linear = (LinearLayout) view.findViewById(R.id.more_linear_fragment);
        experience_linear = (LinearLayout) view.findViewById(R.id.experience_linear_fragment);
        search_linear = (LinearLayout) view.findViewById(R.id.search_linear_fragment);
        gridViewInScroll = (GridViewInScroll) view.findViewById(R.id.recommendation_grid_fragment);
        top_image = (ImageView) view.findViewById(R.id.top_image_fragment);
        load_text = (TextView) view.findViewById(R.id.load_text_fragment);
    }

    /**
     * Sets the listeners and starting content that need no server data: pull-to-refresh, scroll
     * callbacks, search and experience clicks, the head image, the category grid and the
     * back-to-top button.
     */
    private void action() {
        animation = new Animationing();
        //top
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a fixed REFRESH_TIME delay this ends the spinner, redisplays the head image and
                // reloads only the style list. The banner is not fetched again.
                mPullToRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullToRefreshView.setRefreshing(false);
                        imageLoader.displayImage(User.HeadImage, head_image);
                        getStyleList();
                    }

                }, Key.REFRESH_TIME);
            }
        });
        //head
        elasticScrollView.setVerticalScrollBarEnabled(false);
        elasticScrollView.setPullScrollViewListener(this);
        // onRollScroll receives the scroll direction through this registration and drives the
        // back-to-top button.
        elasticScrollView.setRollScrollViewListener(this);
        search_linear.setOnClickListener(this);
        // The loader gets the default configuration here, before its first displayImage call just
        // below.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
        // The head image comes from User.HeadImage; the refresh runnable redisplays it from the
        // same field.
        imageLoader.displayImage(User.HeadImage, head_image);
        experience_linear.setOnClickListener(this);
        //type
        List<String> url = new ArrayList<String>();
        for (int i = 0; i < 8; i++) {
            url.add(null);
        }
        tpyeAdapter = new TpyeAdapter(url);
        type_grid.setAdapter(tpyeAdapter);
        top_image.setOnClickListener(this);
        load_text.setText(getResources().getString(R.string.end_main));
    }

    /**
     * Runs after every style-list response whose msgcode is null, including each pull-to-refresh.
     * That includes lists without exactly five entries. It attaches the dot listener and, once
     * item is filled, the slot clicks, then requests the hot goods list.
     */
    private void End() {
        // Highlights the dot of the selected page: the dot number is position % 5 + 1. Position 7
        // gives conent 8, 8 % 5 = 3, so dot 3 gets spot_main and the other four turn grey;
        // position 4 gives conent 5, remainder 0, so dot 5 lights.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                int conent = position + 1;
                if (conent % 5 == 0) {
                    spot_text_1.setBackgroundResource(R.drawable.spot_grey_main);
                    spot_text_2.setBackgroundResource(R.drawable.spot_grey_main);
                    spot_text_3.setBackgroundResource(R.drawable.spot_grey_main);
                    spot_text_4.setBackgroundResource(R.drawable.spot_grey_main);
                    spot_text_5.setBackgroundResource(R.drawable.spot_main);
                } else if (conent % 5 == 1) {
                    spot_text_1.setBackgroundResource(R.drawable.spot_main);
                    spot_text_2.setBackgroundResource(R.drawable.spot_grey_main);
                    spot_text_3.setBackgroundResource(R.drawable.spot_grey_main);
                    spot_text_4.setBackgroundResource(R.drawable.spot_grey_main);
                    spot_text_5.setBackgroundResource(R.drawable.spot_grey_main);
                } else if (conent % 5 == 2) {
                    spot_text_1.setBackgroundResource(R.drawable.spot_grey_main);
                    spot_text_2.setBackgroundResource(R.drawable.spot_main);
                    spot_text_3.setBackgroundResource(R.drawable.spot_grey_main);
                    spot_text_4.setBackgroundResource(R.drawable.spot_grey_main);
                    spot_text_5.setBackgroundResource(R.drawable.spot_grey_main);
                } else if (conent % 5 == 3) {
                    spot_text_1.setBackgroundResource(R.drawable.spot_grey_main);
                    spot_text_2.setBackgroundResource(R.drawable.spot_grey_main);
                    spot_text_3.setBackgroundResource(R.drawable.spot_main);
                    spot_text_4.setBackgroundResource(R.drawable.spot_grey_main);
                    spot_text_5.setBackgroundResource(R.drawable.spot_grey_main);
                } else if (conent % 5 == 4) {
                    spot_text_1.setBackgroundResource(R.drawable.spot_grey_main);
                    spot_text_2.setBackgroundResource(R.drawable.spot_grey_main);
                    spot_text_3.setBackgroundResource(R.drawable.spot_grey_main);
                    spot_text_4.setBackgroundResource(R.drawable.spot_main);
                    spot_text_5.setBackgroundResource(R.drawable.spot_grey_main);
                }
            }
        });
        // The slot clicks are wired here, and only once getStyleList has filled item, because
        // onClick reads item by slot index.
        if (item != null) {
            recommend_linear_1.setOnClickListener(this);
            recommend_linear_2.setOnClickListener(this);
            recommend_linear_3.setOnClickListener(this);
            recommend_linear_4.setOnClickListener(this);
            recommend_linear_5.setOnClickListener(this);
        }
        // The more link needs no server data, yet it is wired only when End runs, after a style
        // response with a null msgcode.
        more_linear.setOnClickListener(this);
        // Requests page 0 of the hot goods list; its success replaces the adapter of the
        // recommendation grid.
        getJson(ServicerKey.GOODS_LIST, 0, ServicerKey.HOT);
    }

    @Override
    public void onClick(View v) {
        // One empty intent is filled by whichever branch matches; a view id not listed here does
        // nothing.
        Intent in = new Intent();
        switch (v.getId()) {
            case R.id.search_linear_fragment:
                in.setComponent(new ComponentName(activity, SearchActivity.class));
                // Tells SearchActivity to search goods; the search screen opens with activity_up,
                // the other targets with activity_open.
                in.putExtra("SEARCH_KEY", "SEARCH_COMMODITY");
                startActivity(in);
                activity.overridePendingTransition(R.anim.activity_up, 0);
                break;
            case R.id.experience_linear_fragment:
                // The experience entry shows a short toast and opens no screen.
                Toast.makeText(activity, "即将启动敬请期待", Toast.LENGTH_SHORT).show();
                break;
            case R.id.recommend_linear_fragment_1:
                in.setComponent(new ComponentName(activity, DetailsActivity.class));
                // Slot n sends item.get(n - 1) as GOODS_KEY. item only ever holds exactly five
                // ids, so indexes 0 to 4 are in range once these listeners exist.
                in.putExtra("GOODS_KEY", item.get(0));
                startActivity(in);
                activity.overridePendingTransition(R.anim.activity_open, 0);
                break;
            case R.id.recommend_linear_fragment_2:
                in.setComponent(new ComponentName(activity, DetailsActivity.class));
                in.putExtra("GOODS_KEY", item.get(1));
                startActivity(in);
                activity.overridePendingTransition(R.anim.activity_open, 0);
                break;
            case R.id.recommend_linear_fragment_3:
                in.setComponent(new ComponentName(activity, DetailsActivity.class));
                in.putExtra("GOODS_KEY", item.get(2));
                startActivity(in);
                activity.overridePendingTransition(R.anim.activity_open, 0);
                break;
            case R.id.recommend_linear_fragment_4:
                in.setComponent(new ComponentName(activity, DetailsActivity.class));
                in.putExtra("GOODS_KEY", item.get(3));
                startActivity(in);
                activity.overridePendingTransition(R.anim.activity_open, 0);
                break;
            case R.id.recommend_linear_fragment_5:
                in.setComponent(new ComponentName(activity, DetailsActivity.class));
                in.putExtra("GOODS_KEY", item.get(4));
                startActivity(in);
                activity.overridePendingTransition(R.anim.activity_open, 0);
                break;
            case R.id.more_linear_fragment:
                // Opens the full style list; no extra is passed.
                in.setComponent(new ComponentName(activity, StyleActivity.class));
                startActivity(in);
                activity.overridePendingTransition(R.anim.activity_open, 0);
                break;
            case R.id.top_image_fragment:
                // Jumps to the top and fades the button out at once instead of waiting for the
                // next onRollScroll call.
                elasticScrollView.fullScroll(View.FOCUS_UP);
                animation.FadeOut(activity, top_image);
                break;
        }
    }

    /**
     * Created with the fragment, so messages run on that thread's looper; code 0 from run() moves
     * the pager one page and other codes are ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    int current = mViewPager.getCurrentItem();
                    // Stops at page 499, the last of the 500 pages in SectionsPagerAdapter.
                    // Example: from page 498 it moves to 499; at 499 it stays put.
                    if (current < 499) {
                        current++;
                        mViewPager.setCurrentItem(current);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // Advances the banner carousel every 3.5 seconds, up to 499 times
    @Override
    public void run() {
        // The sleep comes before each send, so the first move is 3.5 s after start; 499 ticks from
        // page 0 reach page 499 after about 1746 seconds, roughly 29 minutes.
        for (int i = 0; i < 499; i++) {
            try {
                Thread.sleep(3500);
                Message msg = new Message();
                // A fresh Message per tick; what = 0 is the only code mHandler acts on.
                msg.what = 0;
                mHandler.sendMessage(msg);
            } catch (InterruptedException e) {
                // Interrupted when the view goes (onDestroyView).
                return;
            }
        }
    }

    @Override
    public void onPullScroll() {

    }

    /**
     * When up is true the button fades out; otherwise it fades in only once the scroll offset
     * reaches 3000 px and fades out below that. FadeIn runs only from GONE and FadeOut only from
     * VISIBLE, so each callback starts at most one change. Example: scrolling down at scrollY 3200
     * with the button GONE fades it in.
     */
    @Override
    public void onRollScroll(boolean up, float y) {
        if (up) {
            if (top_image.getVisibility() == View.VISIBLE) {
                animation.FadeOut(activity, top_image);
            }
        } else {
            if (elasticScrollView.getScrollY() < 3000) {
                if (top_image.getVisibility() == View.VISIBLE) {
                    animation.FadeOut(activity, top_image);
                }
            } else {
                if (top_image.getVisibility() == View.GONE) {
                    animation.FadeIn(activity, top_image);
                }
            }
        }
    }

    /**
     * Feeds the fixed category grid: each cell shows the label type[position] and either the image
     * at url[position] or, when that URL is null, a bundled icon, and a tap opens TypeActivity
     * with a category key.
     */
    private class TpyeAdapter extends BaseAdapter {
        private ViewHolder mViewHolder;
        private List<String> url;
        private String[] type = new String[]{"吊灯", "壁灯", "台灯", "吸顶灯", "照明类", "落地灯", "开关插座", "所有商品"};
        /**
         * Key sent for the cell at index 7; it is null, so TypeActivity receives a null
         * COMMODITY_KEY extra for that cell.
         */
        private String all = null;
        /**
         * Key sent for the cell at index 4 in place of its label.
         */
        private String led = "照明";

        private TpyeAdapter(List<String> url) {
            this.url = url;
        }

        @Override
        public int getCount() {
            // Always eight cells, matching the eight labels in type and the eight URLs action()
            // supplies.
            return 8;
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
            // A recycled cell brings its holder in its tag, so findViewById runs once per inflated
            // cell; mViewHolder is only scratch space for the current call.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = View.inflate(activity, R.layout.home_tpye_grid_item, null);
                mViewHolder.tpye_image = (CircleNetworkImageView) convertView.findViewById(R.id.tpye_image_grid_item);
                mViewHolder.tpye_text = (TextView) convertView.findViewById(R.id.tpye_text_grid_item);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            // The branches differ only in their fallback icon; a position outside 0 to 7 would set
            // nothing, which getCount rules out.
            if (position == 0) {
                mViewHolder.tpye_text.setText(type[position]);
                if (url.get(position) == null) {
                    mViewHolder.tpye_image.setImageResource(R.mipmap.home_chandelier);
                } else {
                    imageLoader.displayImage(url.get(position), mViewHolder.tpye_image);
                }
            } else if (position == 1) {
                mViewHolder.tpye_text.setText(type[position]);
                if (url.get(position) == null) {
                    mViewHolder.tpye_image.setImageResource(R.mipmap.home_wall_lamp);
                } else {
                    imageLoader.displayImage(url.get(position), mViewHolder.tpye_image);
                }
            } else if (position == 2) {
                mViewHolder.tpye_text.setText(type[position]);
                if (url.get(position) == null) {
                    mViewHolder.tpye_image.setImageResource(R.mipmap.home_table_lamp);
                } else {
                    imageLoader.displayImage(url.get(position), mViewHolder.tpye_image);
                }
            } else if (position == 3) {
                mViewHolder.tpye_text.setText(type[position]);
                if (url.get(position) == null) {
                    mViewHolder.tpye_image.setImageResource(R.mipmap.home_ceiling);
                } else {
                    imageLoader.displayImage(url.get(position), mViewHolder.tpye_image);
                }
            } else if (position == 4) {
                mViewHolder.tpye_text.setText(type[position]);
                if (url.get(position) == null) {
                    mViewHolder.tpye_image.setImageResource(R.mipmap.home_illumination);
                } else {
                    imageLoader.displayImage(url.get(position), mViewHolder.tpye_image);
                }
            } else if (position == 5) {
                mViewHolder.tpye_text.setText(type[position]);
                if (url.get(position) == null) {
                    mViewHolder.tpye_image.setImageResource(R.mipmap.home_floor_lamp);
                } else {
                    imageLoader.displayImage(url.get(position), mViewHolder.tpye_image);
                }
            } else if (position == 6) {
                mViewHolder.tpye_text.setText(type[position]);
                if (url.get(position) == null) {
                    mViewHolder.tpye_image.setImageResource(R.mipmap.home_switch);
                } else {
                    imageLoader.displayImage(url.get(position), mViewHolder.tpye_image);
                }
            } else if (position == 7) {
                mViewHolder.tpye_text.setText(type[position]);
                if (url.get(position) == null) {
                    mViewHolder.tpye_image.setImageResource(R.mipmap.home_all);
                } else {
                    imageLoader.displayImage(url.get(position), mViewHolder.tpye_image);
                }
            }
            // The listener is replaced on each bind, so a recycled cell opens the category of the
            // position it now shows, captured through the final parameter.
            mViewHolder.tpye_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(activity, TypeActivity.class);
                    // Matches by label text, not index: the label at index 7 sends all, the one at
                    // index 4 sends led, and every other label is sent as it is.
                    if (type[position].equals("所有商品")) {
                        in.putExtra("COMMODITY_KEY", all);
                    } else if (type[position].equals("照明类")) {
                        in.putExtra("COMMODITY_KEY", led);
                    } else {
                        in.putExtra("COMMODITY_KEY", type[position]);
                    }
                    startActivity(in);
                    activity.overridePendingTransition(R.anim.activity_open, 0);
                }
            });
            return convertView;
        }

        private class ViewHolder {
            public CircleNetworkImageView tpye_image;
            public TextView tpye_text;
        }
    }

    /**
     * Fills the hot goods grid from the maps built in getJson, one cell per map, reading the
     * COMMODITY_* keys; a missing or null value reaches setText as null, which shows empty text.
     */
    private class RecommendationAdapter extends BaseAdapter {
        private ViewHolder mViewHolder;
        List<Map<String, String>> recommendation;

        RecommendationAdapter(List<Map<String, String>> recommendation) {
            this.recommendation = recommendation;
        }

        @Override
        public int getCount() {
            // Size of the list given at construction; getJson builds a new adapter for each result
            // rather than changing this list.
            return recommendation.size();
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
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = View.inflate(activity, R.layout.home_recommendation_grid_item, null);
                mViewHolder.recommendation_linear = (LinearLayout) convertView.findViewById(R.id.recommendation_linear_grid_item);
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
            // Captures this position's map for the click below; rebinding a recycled cell sets a
            // fresh listener with the new map.
            final Map<String, String> map = recommendation.get(position);
            mViewHolder.recommendation_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(activity, DetailsActivity.class);
                    // COMMODITY_ID, set from goods.getId() in getJson, is the id DetailsActivity
                    // receives.
                    in.putExtra("GOODS_KEY", map.get("COMMODITY_ID"));
                    startActivity(in);
                    activity.overridePendingTransition(R.anim.activity_open, 0);
                }
            });
            // Loaded from the network each bind; COMMODITY_SPEC below is null for goods with no
            // SKU names.
            imageLoader.displayImage(map.get("COMMODITY_URL"), mViewHolder.recommendation_image);
            mViewHolder.title_text.setText(map.get("COMMODITY_TITLE"));
            mViewHolder.type_text.setText(map.get("COMMODITY_TYPE"));
            mViewHolder.spec_text.setText(map.get("COMMODITY_SPEC"));
            mViewHolder.price_text.setText(map.get("COMMODITY_PRICE"));
            mViewHolder.total_text.setText(map.get("COMMODITY_TOTAL"));
            return convertView;
        }

        private class ViewHolder {
            public LinearLayout recommendation_linear;
            public ImageView recommendation_image;
            public TextView title_text;
            public TextView type_text;
            public TextView spec_text;
            public TextView price_text;
            public TextView total_text;
        }
    }

    /**
     * Carousel of 500 pages that cycles through five banner slots. Pages are rebuilt from the
     * banner list; with fewer than five image URLs it cycles through those.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        /**
         * Image URLs of the banners in the order the server listed them, read on each getItem
         * call.
         */
        ArrayList<String> banner;

        public SectionsPagerAdapter(FragmentManager fm, ArrayList<String> banner) {
            super(fm);
            this.banner = banner;
        }

        @Override
        public Fragment getItem(int position) {
            // num is the one-based slot, the same dot End highlights: position 7 gives conent 8, 8
            // % 5 = 3, so num = 3. With five banners position 7 shows banner 7 % 5 = 2; with three
            // banners it shows 7 % 3 = 1.
            int conent = position + 1;
            int num = 0;
            if (conent % 5 == 0) {
                num = 5;
            } else if (conent % 5 == 1) {
                num = 1;
            } else if (conent % 5 == 2) {
                num = 2;
            } else if (conent % 5 == 3) {
                num = 3;
            } else if (conent % 5 == 4) {
                num = 4;
            }
            // Slot num shows banner num - 1 (position % 5); a list shorter than five cycles
            // through the banners it has.
            return CarouselFragment.newInstance(num, banner.get(position % Math.min(banner.size(), 5)));
        }

        @Override
        public int getCount() {
            // Fixed count for a long finite loop. It pairs with the 499 cap in mHandler and the
            // 499 ticks in run(). No banner, no pages.
            return banner.isEmpty() ? 0 : 500;
        }
    }

    /**
     * Requests one page of goods for the given model; on success each goods item becomes a map
     * keyed COMMODITY_* and a new RecommendationAdapter is set on the grid. The remaining Servicer
     * arguments are passed as null, and only the overridden callbacks bring results back.
     */
    private void getJson(final String method, final int page, final String model) {
        new Servicer(method, page, null, model, null, null, null, null, null, null) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                JsonList jsonList = gson.fromJson(result, JsonList.class);
                List<com.gardaria.dengcom.api.goodslist.List> list = jsonList.list;
                List<Map<String, String>> recommendation = new ArrayList<Map<String, String>>();
                // Keeps server order, so grid cell i shows goods i.
                for (int i = 0; i < list.size(); i++) {
                    com.gardaria.dengcom.api.goodslist.List goods = list.get(i);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("COMMODITY_TITLE", goods.getGoodsName());
                    map.put("COMMODITY_TYPE", goods.getBusNumber());
                    // Only the first SKU name is shown; a goods item without one shows none.
                    map.put("COMMODITY_SPEC", goods.getSkuName().isEmpty() ? null : goods.getSkuName().get(0).getValue());
                    map.put("COMMODITY_PRICE", goods.getPrice());
                    map.put("COMMODITY_TOTAL", goods.getSellCount());
                    map.put("COMMODITY_URL", goods.getImage());
                    // This id is what a grid cell's click sends as GOODS_KEY.
                    map.put("COMMODITY_ID", goods.getId());
                    recommendation.add(map);
                }
                // Each call replaces the adapter, so after a refresh the grid shows only the
                // latest page-0 result.
                recommendationAdapter = new RecommendationAdapter(recommendation);
                gridViewInScroll.setAdapter(recommendationAdapter);
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                // On failure only the fail_title toast appears; the grid keeps whatever adapter it
                // had before.
                Toast.makeText(activity, getResources().getString(R.string.fail_title), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {

            }
        };
    }

    /**
     * Loads the five style slots and then continues the chain through End. A non-null msgcode
     * stops it there: no slot changes, End does not run and the hot goods are not requested, with
     * no toast.
     */
    private void getStyleList() {
        new Servicer(ServicerKey.GOODS_STYLELIST) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                JsonStyle jsonStyle = gson.fromJson(result, JsonStyle.class);
                String msgcode = jsonStyle.getMsgcode();
                if (msgcode == null) {
                    // Only a list of exactly five fills the slots and replaces item; any other
                    // size leaves slots and item as they were, yet End still runs below.
                    if (jsonStyle.getList().size() == 5) {
                        List<Map<String, String>> recommend = new ArrayList<Map<String, String>>();
                        item = new ArrayList<String>();
                        for (int i = 0; i < jsonStyle.getList().size(); i++) {
                            com.gardaria.dengcom.api.stylelist.List style = jsonStyle.getList().get(i);
                            // Slot i's goods id goes into item at index i, which onClick reads for
                            // recommend_linear_fragment_(i + 1).
                            item.add(style.getGoods().getId());
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("RECOMMEND_TITLE", style.getStyleName());
                            map.put("RECOMMEND_CONTENT", style.getGoods().getGoodsName());
                            // The price gets a currency sign in front, so a price of 128 is shown
                            // as ￥128.
                            map.put("RECOMMEND_PRICE", "￥" + style.getGoods().getPrice());
                            map.put("RECOMMEND_URL", style.getGoods().getImage());
                            recommend.add(map);
                        }
                        title_text_1.setText(recommend.get(0).get("RECOMMEND_TITLE"));
                        title_text_2.setText(recommend.get(1).get("RECOMMEND_TITLE"));
                        title_text_3.setText(recommend.get(2).get("RECOMMEND_TITLE"));
                        title_text_4.setText(recommend.get(3).get("RECOMMEND_TITLE"));
                        title_text_5.setText(recommend.get(4).get("RECOMMEND_TITLE"));
                        content_text_1.setText(recommend.get(0).get("RECOMMEND_CONTENT"));
                        content_text_2.setText(recommend.get(1).get("RECOMMEND_CONTENT"));
                        content_text_3.setText(recommend.get(2).get("RECOMMEND_CONTENT"));
                        content_text_4.setText(recommend.get(3).get("RECOMMEND_CONTENT"));
                        content_text_5.setText(recommend.get(4).get("RECOMMEND_CONTENT"));
                        price_text_1.setText(recommend.get(0).get("RECOMMEND_PRICE"));
                        price_text_2.setText(recommend.get(1).get("RECOMMEND_PRICE"));
                        price_text_3.setText(recommend.get(2).get("RECOMMEND_PRICE"));
                        price_text_4.setText(recommend.get(3).get("RECOMMEND_PRICE"));
                        price_text_5.setText(recommend.get(4).get("RECOMMEND_PRICE"));
                        imageLoader.displayImage(recommend.get(0).get("RECOMMEND_URL"), recommend_image_1);
                        imageLoader.displayImage(recommend.get(1).get("RECOMMEND_URL"), recommend_image_2);
                        imageLoader.displayImage(recommend.get(2).get("RECOMMEND_URL"), recommend_image_3);
                        imageLoader.displayImage(recommend.get(3).get("RECOMMEND_URL"), recommend_image_4);
                        imageLoader.displayImage(recommend.get(4).get("RECOMMEND_URL"), recommend_image_5);
                    }
                    // Runs for any list size once msgcode is null, after the slots are filled when
                    // there were five.
                    End();
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                // On failure End is not reached, so the hot goods list is not requested until a
                // later refresh succeeds.
                Toast.makeText(activity, getResources().getString(R.string.fail_title), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {

            }
        };
    }

    /**
     * First request of the load chain; on success it builds the banner URL list, sets a fresh
     * SectionsPagerAdapter, starts the carousel thread and then calls getStyleList.
     */
    private void getBanner() {
        new Servicer(ServicerKey.BANNER_INDEXTOP) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                JsonBanner jsonBanner = gson.fromJson(result, JsonBanner.class);
                String msgcode = jsonBanner.getMsgcode();
                // A non-null msgcode leaves the carousel empty and ends the first load here
                // without a toast, since getStyleList is only called below.
                if (msgcode == null) {
                    ArrayList<String> banner = new ArrayList<String>();
                    // An empty server list gives an empty banner list, so getCount returns 0 and
                    // the pager shows nothing, though the thread below still starts.
                    for (int i = 0; i < jsonBanner.getList().size(); i++) {
                        banner.add(jsonBanner.getList().get(i).getImage());
                    }
                    // The child fragment manager is used because the carousel pages are fragments
                    // nested inside this fragment.
                    mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager(), banner);
                    mViewPager.setAdapter(mSectionsPagerAdapter);
                    // The auto-advance thread starts only after the adapter is set, so its first
                    // tick has pages to move to. Each successful banner load starts one more
                    // thread; onDestroyView stops it.
                    mThread = new Thread(HomeFragment.this);
                    mThread.start();
                    getStyleList();
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                // On failure neither the carousel thread nor getStyleList starts; a
                // pull-to-refresh can still load the slots and goods.
                Toast.makeText(activity, getResources().getString(R.string.fail_title), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {

            }
        };
    }
}
