/*
 * Shows a list of style names from the server and, beside it, a grid of goods for the selected
 * style, loaded one page at a time. onCreate binds the views, hooks up the back button and the
 * pull listener, then asks for the style list. That reply fills StyleAdapter, selects the first
 * style and requests page 0 of its goods. Each goods reply is appended to ContentAdapter; a full
 * page arms load and advances num, so the next pull of the ElasticScrollView waits 1.5 s on a
 * worker thread and posts message 0 to mHandler, which requests the next page on the main thread.
 * Picking another style resets num and the grid adapter and starts again at page 0, while the
 * request counter makes replies to older requests be ignored.
 */
package com.gardaria.dengcom.activity.list;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardaria.dengcom.R;
import com.gardaria.dengcom.activity.details.DetailsActivity;
import com.gardaria.dengcom.api.goodslist.JsonList;
import com.gardaria.dengcom.api.screenlist.JsonScreen;
import com.gardaria.dengcom.api.servicer.Servicer;
import com.gardaria.dengcom.api.servicer.ServicerKey;
import com.gardaria.dengcom.utils.ElasticScrollView;
import com.gardaria.dengcom.utils.GridViewInScroll;
import com.gardaria.dengcom.utils.ListViewInScroll;
import com.gardaria.dengcom.utils.activity.DengActivity;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own pull listener, the Runnable that delays a page load, and the click
 * listener for the back button.
 */
public class StyleActivity extends DengActivity implements ElasticScrollView.PullScrollViewListener,Runnable,View.OnClickListener {

    private ImageView back_image;
    private TextView title_text;
    private ListViewInScroll style_list;
    private GridViewInScroll style_grid;
    private TextView load_text;
    private ElasticScrollView style_scroll;

    /**
     * The shared loader is initialised in action(), before any grid cell can be drawn.
     */
    private ImageLoader imageLoader;
    private StyleAdapter styleAdapter;
    /**
     * Id of the selected style: set to the first style's id when the list arrives, then to each
     * tapped style's id; mHandler reads it when a pull fires.
     */
    private String StyleId;

    /**
     * num is the next page index to request, starting at 0, and only advances after a full page
     * arrives. load says whether a pull may start a new request; it starts false, as the first page
     * is asked for once the styles have come. request numbers the latest page request.
     */
    private int num=0;
    private boolean load=false;
    private int request=0;

    /**
     * Built with the looper of the thread that constructs the activity (the main thread), so
     * getContent runs there even though run() posts from a worker thread. num and StyleId are read
     * when the message arrives, not when the pull began.
     */
    Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 0:
                    getContent(num,StyleId);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Must come before action(), which uses the views found here.
        finId();

        action();

        // Called last, because its reply uses style_list and the image loader set up above.
        getStyleName();

    }

    private void finId(){
        back_image=(ImageView)findViewById(R.id.back_image_activity);
        title_text=(TextView)findViewById(R.id.title_text_activity);

        style_list=(ListViewInScroll)findViewById(R.id.style_list_activity);
        style_grid=(GridViewInScroll)findViewById(R.id.style_grid_activity);

        load_text=(TextView)findViewById(R.id.load_text_activity);

        style_scroll=(ElasticScrollView)findViewById(R.id.style_scroll_activity);
    }

    private void action(){
        back_image.setOnClickListener(this);

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        // Shown while the first page of goods loads.
        load_text.setText(getResources().getString(R.string.loading_pull));

        style_scroll.setPullScrollViewListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_image_activity:
                finish();
                break;
        }
    }

    private void getStyleName(){
        new Servicer(ServicerKey.GOODSPROP_STYLELIST) {
            @Override
            public void onMySuccess(String result) {
                Gson gson=new Gson();
                JsonScreen jsonScreen=gson.fromJson(result,JsonScreen.class);

                // Each style becomes a map keyed SCREEE_NAME and SCREEE_ID, the keys
                // StyleAdapter.getView and its click handler read back.
                List<Map<String,String>> names=new ArrayList<Map<String,String>>();
                for (int i=0;i<jsonScreen.getList().size();i++){
                    com.gardaria.dengcom.api.screenlist.List name=jsonScreen.getList().get(i);
                    Map<String,String> map=new HashMap<String,String>();
                    map.put("SCREEE_NAME",name.getName());
                    map.put("SCREEE_ID",name.getId());
                    names.add(map);
                }
                styleAdapter=new StyleAdapter(names);
                style_list.setAdapter(styleAdapter);
                style_list.setDividerHeight(0);

                // The first style becomes the selected one, matching StyleAdapter marking position
                // 0, and its page num (still 0 here) is requested.
                StyleId=jsonScreen.getList().get(0).getId();
                getContent(num,StyleId);
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                // On failure only a toast is shown; no goods request follows and load stays false,
                // so pulls do nothing.
                Toast.makeText(StyleActivity.this,getResources().getString(R.string.fail_title),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {

            }
        };
    }

    private void getContent(int page,String style){
        // Each call bumps request and keeps its own number in sent for the callbacks to compare.
        // Example: page request 3 is pending for style A, the user picks B and request becomes 4;
        // when reply 3 arrives, 3 != 4 and it is dropped.
        final int sent=++request;
        // The page index and the style id are the only filters passed; the other arguments are
        // null.
        new Servicer(ServicerKey.GOODS_LIST,page,null,null,null,null,null,style,null,null) {
            @Override
            public void onMySuccess(String result) {
                // A reply to an earlier request (another style or page since) is dropped.
                if (sent!=request){
                    return;
                }
                Gson gson=new Gson();
                JsonList jsonList=gson.fromJson(result,JsonList.class);

                List<com.gardaria.dengcom.api.goodslist.List> list=jsonList.list;
                // An empty page shows the no-more text and leaves load false, so later pulls start
                // nothing.
                if (list.size()==0){
                    load_text.setText(getResources().getString(R.string.not_pull));
                    // A newly picked style that has no goods empties the grid.
                    if (contentAdapter==null){
                        style_grid.setAdapter(null);
                    }
                }else {
                    List<Map<String,String>> commodity=new ArrayList<Map<String,String>>();
                    for (int i=0;i<list.size();i++){
                        com.gardaria.dengcom.api.goodslist.List goods=list.get(i);
                        Map<String,String> map=new HashMap<String,String>();
                        map.put("COMMODITY_TITLE",goods.getGoodsName());
                        map.put("COMMODITY_TYPE",goods.getBusNumber());
                        // Only the first SKU name is shown as the spec; an entry without one shows
                        // none.
                        map.put("COMMODITY_SPEC",goods.getSkuName().isEmpty()?null:goods.getSkuName().get(0).getValue());
                        map.put("COMMODITY_PRICE",goods.getPrice());
                        map.put("COMMODITY_TOTAL",goods.getSellCount());
                        map.put("COMMODITY_URL",goods.getImage());
                        map.put("COMMODITY_ID",goods.getId());
                        commodity.add(map);
                    }
                    // A null adapter means this is the first page of the current style (at start
                    // or after a style tap), so a new adapter replaces the grid; otherwise the
                    // items are appended at the end.
                    if (contentAdapter==null){
                        contentAdapter=new ContentAdapter(commodity);
                        style_grid.setAdapter(contentAdapter);
                    }else {
                        for (Map<String,String> map:commodity){
                            contentAdapter.insert(map,contentAdapter.getCount());
                        }
                    }
                    // The page size comes from the reply as a string. Example with size 10: 10
                    // items move num from 0 to 1 and set load; 7 items mark the last page and no
                    // further loads start.
                    if (list.size()<Integer.parseInt(jsonList.Page.getPageSize())){
                        load_text.setText(getResources().getString(R.string.not_pull));
                    }else {
                        load_text.setText(getResources().getString(R.string.title_pull));

                        load=true;
                        num++;
                    }
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                // A failure of a superseded request is ignored, so it cannot re-arm load or show a
                // toast for a style no longer shown.
                if (sent!=request){
                    return;
                }
                Toast.makeText(StyleActivity.this,getResources().getString(R.string.fail_title),Toast.LENGTH_SHORT).show();
                // The next pull asks for the same page again.
                load_text.setText(getResources().getString(R.string.title_pull));
                load=true;
            }

            @Override
            public void onStart() {

            }
        };
    }

    /**
     * Null until the first non-empty page of the current style arrives; a style tap sets it back
     * to null.
     */
    private ContentAdapter contentAdapter;
    private class ContentAdapter extends BaseAdapter{
        ContentAdapter(List<Map<String,String>> content){
            this.content=content;
        }

        /**
         * Adds to the same list given to the constructor; getContent passes getCount() as the
         * position, so each item goes at the end.
         */
        public void insert(Map<String,String> item, int position) {
            this.insert(this.content, item, position);
        }

        /**
         * List.add shifts any later items right, then notifyDataSetChanged makes the grid redraw
         * with the new count.
         */
        public  <T> void insert(List<T> list, T item, int position) {
            list.add(position, item);
            if(list != null){
                position ++;
            }
            notifyDataSetChanged();
        }

        private List<Map<String,String>> content;
        @Override
        public int getCount() {
            return content.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Recycled cells keep their ViewHolder in the view's tag; the mViewHolder field is only
         * scratch for the current call.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Map<String,String> map;

            if (convertView==null){
                mViewHolder=new ViewHolder();
                convertView=View.inflate(StyleActivity.this, R.layout.list_style_grid_item,null);

                mViewHolder.recommendation_image=(ImageView)convertView.findViewById(R.id.recommendation_image_grid_item);
                mViewHolder.type_text=(TextView)convertView.findViewById(R.id.type_text_grid_item);
                mViewHolder.spec_text=(TextView)convertView.findViewById(R.id.spec_text_grid_item);
                mViewHolder.list_linear=(LinearLayout)convertView.findViewById(R.id.list_linear_list_item);

                convertView.setTag(mViewHolder);
            }else {
                mViewHolder=(ViewHolder)convertView.getTag();
            }

            map=content.get(position);
            imageLoader.displayImage(map.get("COMMODITY_URL"),mViewHolder.recommendation_image);
            mViewHolder.type_text.setText(getResources().getString(R.string.type_recommendation_main)+" "+map.get("COMMODITY_TYPE"));
            mViewHolder.spec_text.setText(getResources().getString(R.string.spec_recommendation_main)+" "+map.get("COMMODITY_SPEC"));
            final Map<String, String> finalMap = map;
            // The listener is set on every bind so a recycled cell opens the goods now at its
            // position, passing its id as GOODS_KEY.
            mViewHolder.list_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in=new Intent(StyleActivity.this,DetailsActivity.class);
                    in.putExtra("GOODS_KEY", finalMap.get("COMMODITY_ID"));
                    startActivity(in);
                    // Uses the custom enter animation; 0 means no exit animation for this screen.
                    overridePendingTransition(R.anim.activity_open,0);
                }
            });

            return convertView;
        }

        private ViewHolder mViewHolder;
        private class ViewHolder{
            public ImageView recommendation_image;
            public TextView type_text;
            public TextView spec_text;
            public LinearLayout list_linear;
        }
    }

    /**
     * click runs parallel to name and marks which style is highlighted; after construction or any
     * tap exactly one entry is true.
     */
    private class StyleAdapter extends BaseAdapter {

        StyleAdapter(List<Map<String,String>> name){
            this.name=name;

            // Index 0 starts selected, the rest unselected; an empty style list gives an empty
            // click list.
            click=new ArrayList<Boolean>();
            for (int i=0;i<name.size();i++){
                if (i==0){
                    click.add(true);
                }else {
                    click.add(false);
                }
            }
        }

        private List<Map<String,String>> name;
        private List<Boolean> click;

        @Override
        public int getCount() {
            return name.size();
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

            Map<String,String> map;

            if (convertView==null){
                mViewHolder=new ViewHolder();
                convertView=View.inflate(StyleActivity.this, R.layout.style_name_list_item,null);

                mViewHolder.name_view=convertView.findViewById(R.id.name_view_list_item);
                mViewHolder.name_text=(TextView)convertView.findViewById(R.id.name_text_list_item);
                mViewHolder.line_view=convertView.findViewById(R.id.line_view_list_item);
                mViewHolder.style_linear=(LinearLayout)convertView.findViewById(R.id.style_linear_list_item);

                convertView.setTag(mViewHolder);
            }else {
                mViewHolder=(ViewHolder)convertView.getTag();
            }

            map=name.get(position);
            mViewHolder.name_text.setText(map.get("SCREEE_NAME"));
            final Map<String, String> finalMap = map;
            mViewHolder.style_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the tapped position stays true, and the list is redrawn to move the
                    // highlight.
                    for (int i=0;i<click.size();i++){
                        if (position==i){
                            click.set(position,true);
                        }else {
                            click.set(i,false);
                        }
                        notifyDataSetChanged();
                    }
                    // num and contentAdapter are reset before getContent, so the reply builds a
                    // fresh adapter from page 0; getContent's counter bump drops any reply still
                    // pending for the old style.
                    num=0;
                    contentAdapter=null;
                    StyleId= finalMap.get("SCREEE_ID");
                    getContent(num,StyleId);
                }
            });

            // Both branches set every view, since a recycled row keeps the look of its last style:
            // the selected row shows its marker and line in the primary colour, the others hide
            // them on white.
            if (click.get(position)){
                mViewHolder.name_view.setVisibility(View.VISIBLE);
                mViewHolder.name_text.setTextColor(ContextCompat.getColor(StyleActivity.this,R.color.colorPrimary));
                mViewHolder.line_view.setVisibility(View.VISIBLE);
                mViewHolder.style_linear.setBackgroundResource(R.color.background_color);
            }else {
                mViewHolder.name_view.setVisibility(View.GONE);
                mViewHolder.name_text.setTextColor(ContextCompat.getColor(StyleActivity.this,R.color.black_word));
                mViewHolder.line_view.setVisibility(View.GONE);
                mViewHolder.style_linear.setBackgroundResource(R.color.white);
            }

            return convertView;
        }

        private ViewHolder mViewHolder;
        private class ViewHolder{
            public View name_view;
            public TextView name_text;
            public View line_view;
            public LinearLayout style_linear;
        }
    }

    /**
     * Called by the scroll view when it is pulled. The load flag lets only one page request start
     * per pull. Only a full page or a failed request sets it back to true, so after a short or
     * empty page, further pulls are ignored.
     */
    @Override
    public void onPullScroll() {
        if (load){
            load=false;
            load_text.setText(getResources().getString(R.string.loading_pull));
            // The page is not requested here; run() waits on a new thread and then posts to
            // mHandler.
            new Thread(this).start();
        }
    }

    @Override
    public void run() {
        try {
            // Sleeps 1500 ms off the main thread; message 0 is the only kind mHandler handles. If
            // interrupted, no message is sent and load stays false, so further pulls are ignored.
            Thread.sleep(1500);
            Message msg=new Message();
            msg.what=0;
            mHandler.sendMessage(msg);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
