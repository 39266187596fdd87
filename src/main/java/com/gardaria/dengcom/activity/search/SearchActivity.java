/*
 * Runs the search screen: a text box with live prefix suggestions, a grid of fixed hot tags, and a
 * grid of past searches read from SharedPreferences. Every search path opens SearchListActivity
 * with the term in the "COMMODITY_KEY" extra. Typed searches and suggestion taps also go through
 * KeepSave, which rewrites the comma-joined history string with the newest term first. action does
 * all of the setup, and onActivityResult runs it again when a hot-tag search returns, rebuilding
 * both grids from the array and the stored history. Navigation paths and upward scrolling share
 * stopKeyboard to hide the soft keyboard.
 */
package com.gardaria.dengcom.activity.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardaria.dengcom.Key;
import com.gardaria.dengcom.R;
import com.gardaria.dengcom.activity.list.SearchListActivity;
import com.gardaria.dengcom.utils.ElasticScrollView;
import com.gardaria.dengcom.utils.GridViewInScroll;
import com.gardaria.dengcom.utils.activity.DengActivity;
import com.gardaria.dengcom.utils.animation.Animationing;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
/****************************搜索************************/
public class SearchActivity extends DengActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, ElasticScrollView.RollScrollViewListener {

    private ElasticScrollView search_scroll;//ScrollView
    private ImageView back_image, empty_image;//返回上一页 //清除文本框
    private TextView action_text;//搜索按钮
    private EditText search_edit;//搜索框
    private GridViewInScroll hot_grid, history_grid;//热门搜索 搜索记录
    private ListView keyword_list;//关键词搜索
    private LinearLayout history_linear, delete_linear, key_linear;//搜索记录 //删除 //关键词

    //热门搜索标签
    private String[] hot = {"吸顶灯", "吊灯", "奥伦斯", "LED", "照明灯"};
    //搜索关键词
    private String[] keyword = {"圆形吸顶灯", "LED亚克力顶灯", "客厅吸顶灯",};

    private HotAdapter hotAdapter;//热门适配器
    private HistoryAdapter historyAdapter;//搜索记录适配器
    /**
     * Replaced by setListView on every non-empty edit; onItemClick reads this adapter's list, so a
     * tapped position refers to the suggestions set most recently.
     */
    private KeywordAdapter keywordAdapter;//关键词适配器

    private Animationing animation;//动画

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        finId();//findViewById
        action();//点击事件
    }

    /***************************进入****************************/
    private String getIn(){
        // Read again from the launching Intent on each call; action calls it up to twice.
        return getIntent().getStringExtra("SEARCH_KEY");//搜索种类 商品//灯验
    }

    /*********************Find********************/
    private void finId(){
        search_scroll = (ElasticScrollView) findViewById(R.id.search_scroll_activity);//ScrollView
        back_image = (ImageView) findViewById(R.id.back_image_activity);//返回上一页
        search_edit = (EditText) findViewById(R.id.search_edit_activity);//搜索框
        action_text = (TextView) findViewById(R.id.action_text_activity);//搜索
        empty_image = (ImageView) findViewById(R.id.empty_image_activity);//清空
        hot_grid = (GridViewInScroll) findViewById(R.id.hot_grid_activity);//热门搜索
        history_grid = (GridViewInScroll) findViewById(R.id.history_grid_activity);//历史搜索
        delete_linear = (LinearLayout) findViewById(R.id.delete_linear_activity);//删除
        history_linear = (LinearLayout) findViewById(R.id.history_linear_activity);//搜索记录浮动成清除
        keyword_list = (ListView) findViewById(R.id.keyword_list_activity);// 监听关键词
        key_linear = (LinearLayout) findViewById(R.id.key_linear_activity);// 监听关键词
    }
    /***************************事件*************************/
    private void action(){
        search_scroll.setVerticalScrollBarEnabled(false);//隐藏ScrollView滚动条
        search_scroll.setRollScrollViewListener(this);//ScrollView滚动监听
        // Callers must supply the SEARCH_KEY extra, since its value is dereferenced here; only
        // SEARCH_COMMODITY changes the hint.
        if(getIn().equals("SEARCH_COMMODITY")){//商品搜索
            search_edit.setHint(R.string.search_hint_main);
        } else if (getIn().equals("SEARCH_EXPERIENCE")){//灯验
        }
        // Created before the text watcher is attached, because the watcher and the delete button
        // both call into it.
        animation = new Animationing();//初始化动画
        back_image.setOnClickListener(this);//返回上一页
        search_edit.addTextChangedListener(textWatcher);//文本框监听
        action_text.setOnClickListener(this);//搜索
        empty_image.setOnClickListener(this);//清空文本框
        //↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓热门搜索↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
        List<String> hot = new ArrayList<>();
        for(int i=0; i<this.hot.length; i++){
            hot.add(this.hot[i]);//添加
        }
        hotAdapter = new HotAdapter(hot);
        hot_grid.setAdapter(hotAdapter);//热门搜索
        //↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓搜索记录↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
        SharedPreferences DataBuffer = getApplicationContext().getSharedPreferences(getResources().getString(R.string.search_file), Context.MODE_PRIVATE);
        String record = DataBuffer.getString(getResources().getString(R.string.search_record), null);
        List<String> history = new ArrayList<>();
        // A missing key means no searches yet, which gives an empty grid. The stored order is
        // newest first, so "LED,吊灯" shows LED before 吊灯.
        if(record != null) {
            try {
                // Because entries are split on commas, a term that itself contains a comma is read
                // back as separate entries.
                String[] OldSave = record.split(",");//","隔开
                for(int i=0; i<OldSave.length; i++){
                    history.add(OldSave[i]);//添加
                }
            } catch (Exception e){
                history.add(record);//添加
            }
        }
        historyAdapter = new HistoryAdapter(history);
        history_grid.setAdapter(historyAdapter);//历史搜索
        delete_linear.setOnClickListener(this);//清除搜索记录
    }
    /*****************************Click************************/
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_image_activity://返回上一页
                this.finish();
                break;
            case R.id.empty_image_activity://清空文本框
                search_edit.setText("");//清空搜索框
                break;
            case R.id.action_text_activity:// 搜索键
                String crux = search_edit.getText().toString();//搜索框内容
                // Empty input shows the error toast and starts nothing; text made only of spaces
                // passes this check and is searched and saved.
                if(crux != null && !crux.equals("")){
                    // Saved before leaving; KeepSave moves a repeated term to the front rather
                    // than storing it twice.
                    KeepSave(crux);//保存搜索内容
                    stopKeyboard();//停止键盘
                    Intent in = new Intent(this, SearchListActivity.class);//主搜索线
                    in.putExtra("COMMODITY_KEY", crux);
                    startActivity(in);
                    overridePendingTransition(R.anim.activity_open, 0);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.error_search), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.delete_linear_activity://删除记录
                SharedPreferences DataBuffer = getApplicationContext().getSharedPreferences(getResources().getString(R.string.search_file), Context.MODE_PRIVATE);
                SharedPreferences.Editor edito = DataBuffer.edit();//保存记录
                // clear() drops every entry in this preferences file, not only the history key,
                // and apply() writes the change in the background.
                edito.clear();//清空
                edito.apply();
                animation.deletePattern(history_linear);//动画结束
                break;
        }
    }
    /********************************文本框监听****************************/
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            if(s.toString() != null) {
                // Any non-empty text shows the suggestion area and rebuilds it on each edit;
                // clearing the box hides both the list and its container again.
                if (s.toString().length() > 0) {
                    // The visibility checks gate the fade calls, so FadeIn is called only from
                    // GONE and FadeOut only from VISIBLE, not once per keystroke.
                    if(empty_image.getVisibility() == View.GONE){
                        animation.FadeIn(SearchActivity.this, empty_image);//渐显
                    }
                    key_linear.setVisibility(View.VISIBLE);
                    keyword_list.setVisibility(View.VISIBLE);
                    setListView(s.toString());
                } else {
                    if(empty_image.getVisibility() == View.VISIBLE) {
                        animation.FadeOut(SearchActivity.this, empty_image);//渐隐
                    }
                    key_linear.setVisibility(View.GONE);
                    keyword_list.setVisibility(View.GONE);
                }
            }
        }
    };
    /*******************************适配关键词**********************/
    private void setListView(String keyword){
        List<String> key = new ArrayList<>();
        if(keyword != null && !keyword.equals("")){
            // Case-sensitive prefix match against the fixed keyword array. Typing "LED" keeps only
            // "LED亚克力顶灯", typing "客" keeps "客厅吸顶灯", and typing "吸" keeps nothing because no entry
            // starts with it.
            for(int i=0; i<this.keyword.length; i++){
                if(this.keyword[i].startsWith(keyword, 0) && !keyword.equals("")){
                    key.add(this.keyword[i]);//添加
                }
            }
            // A new adapter is built for every edit instead of updating the old one, so an empty
            // match list still replaces the previous suggestions.
            keywordAdapter = new KeywordAdapter(key);
            keyword_list.setAdapter(keywordAdapter);//加载listView
            keyword_list.setOnItemClickListener(this);
        }
    }
    /*********************关键词点击**********************/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        stopKeyboard();//停止键盘
        // The search uses the tapped keyword, and history records that keyword, as a typed search does.
        String key = keywordAdapter.keyword.get(position);//关键词
        KeepSave(key);
        Intent in = new Intent(this, SearchListActivity.class);//主搜索线
        in.putExtra("COMMODITY_KEY", key);//关键词key
        startActivity(in);
        overridePendingTransition(R.anim.activity_open, 0);
    }
    /******************************关键词搜索**************************/
    private class KeywordAdapter extends BaseAdapter {

        /**
         * Holds only the prefix matches passed in by setListView; the list is displayed as given,
         * in array order.
         */
        private List<String> keyword;//关键词

        /**
         * This is scratch state that each getView call overwrites, not a holder kept per row; the
         * holder a row owns travels as its view tag.
         */
        private ViewHolder mViewHolder;

        KeywordAdapter(List<String> keyword){
            this.keyword = keyword;
        }

        @Override
        public int getCount() {
            return keyword.size();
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
            // A recycled row already carries its ViewHolder as a tag, so the layout is inflated
            // and searched only when a row is new.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = View.inflate(SearchActivity.this, R.layout.search_keyword_list_item, null);
                mViewHolder.keyword_text = (TextView) convertView.findViewById(R.id.keyword_text_list_item);//关键词
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            mViewHolder.keyword_text.setText(keyword.get(position));//关键词
            return convertView;
        }

        private class ViewHolder {
            TextView keyword_text;

        }
    }

    /******************************搜索记录**************************/
    private class HistoryAdapter extends BaseAdapter {

        private List<String> content;//搜索记录

        private ViewHolder mViewHolder;

        HistoryAdapter(List<String> content){
            this.content = content;
        }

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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = View.inflate(SearchActivity.this, R.layout.search_history_grid_item, null);
                mViewHolder.content_text = (TextView) convertView.findViewById(R.id.content_text_grid_item);//内容
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            mViewHolder.content_text.setText(content.get(position));//内容
            // The listener is set again on every bind, replacing the one left from the row's
            // previous position, so a recycled view searches for its current item. This path does
            // not call KeepSave, so the term keeps its place in the history.
            mViewHolder.content_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopKeyboard();//停止键盘
                    Intent in = new Intent(SearchActivity.this, SearchListActivity.class);//主搜索线
                    in.putExtra("COMMODITY_KEY", content.get(position));//关键词key
                    startActivity(in);
                    overridePendingTransition(R.anim.activity_open, 0);

                }
            });
            return convertView;
        }

        private class ViewHolder {
            TextView content_text;

        }
    }

    /***********************************热门搜索***********************/
    private class HotAdapter extends BaseAdapter {

        private List<String> content;//热门内容

        private ViewHolder mViewHolder;

        HotAdapter(List<String> content){
            this.content = content;
        }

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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = View.inflate(SearchActivity.this, R.layout.search_hot_grid_item, null);
                mViewHolder.content_text = (TextView) convertView.findViewById(R.id.content_text_grid_item);//内容
                mViewHolder.pot_frame = (FrameLayout) convertView.findViewById(R.id.pot_frame_grid_item);//FrameLayout
                mViewHolder.click_frame = (FrameLayout) convertView.findViewById(R.id.click_frame_grid_item);//FrameLayout
                mViewHolder.pot_text = (TextView) convertView.findViewById(R.id.pot_text_grid_item);//热度文字
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            mViewHolder.content_text.setText(content.get(position));//内容

            // Rebound on every getView for the same reason as in HistoryAdapter; the whole
            // click_frame is the tap target, not only the text.
            mViewHolder.click_frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopKeyboard();// 停止键盘
                    Intent in = new Intent(SearchActivity.this, SearchListActivity.class);//主搜索线
                    in.putExtra("COMMODITY_KEY", content.get(position));//key
                    // Only hot-search taps use Key.SEARCH_LIST. onActivityResult matches it to
                    // rebuild the screen, so a search saved from the result page shows up in
                    // history.
                    startActivityForResult(in, Key.SEARCH_LIST);//for Result
                    overridePendingTransition(R.anim.activity_open, 0);

                }
            });
            // Only the second tag (index 1, "吊灯" with the current array) shows the heat badge. The
            // else branch is needed because a recycled row may still carry a visible badge from
            // index 1.
            if(position == 1){//热度
                mViewHolder.pot_frame.setVisibility(View.VISIBLE);//显示热度
            } else {
                mViewHolder.pot_frame.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView content_text,pot_text;
            FrameLayout pot_frame,click_frame;
        }
    }

    /****************************滚动监听*******************************/
    @Override//ElasticScrollview回调//隐藏键盘
    public void onRollScroll(boolean up, float y) {
        // Only upward scrolls hide the keyboard; downward scrolls are ignored.
        if(up){//up向上//down向下
            stopKeyboard();//停止键盘
        }
    }

    /*************************停止键盘************************/
    private void stopKeyboard(){
        // The whole softInputMode field is compared, so the keyboard is hidden only when neither a
        // state nor an adjust flag is set; in any other mode this method does nothing.
        if(getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                // The decor view's token identifies this window, so whichever of its views holds
                // the keyboard loses it.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }
    /*******************************保存搜索记录*****************************/
    private void KeepSave(String save){
        SharedPreferences DataBuffer = getApplicationContext().getSharedPreferences(getResources().getString(R.string.search_file), Context.MODE_PRIVATE);
        String record = DataBuffer.getString(getResources().getString(R.string.search_record), null);
        // With no stored history the term becomes the whole record.
        if(record != null) {
            String NewSave = null;
            try {
                // Rebuilds the list without any copy of the new term, then puts the term in front.
                // For example, with record "a,b,c" and save "b", NewSave becomes "a,c" and "b,a,c"
                // is stored.
                String[] OldSave = record.split(",");//","隔开
                for(int i=0; i<OldSave.length; i++){
                    if(!OldSave[i].equals(save)){//跳过重复
                        if(NewSave==null){
                            NewSave = OldSave[i];
                        } else {
                            NewSave += "," + OldSave[i];
                        }
                    }
                }
            } catch (Exception e){
                NewSave = record;
            }
            // NewSave stays null when every old entry equals the term, such as record "b" with
            // save "b"; the else branch then stores the term alone instead of "b,null".
            if(NewSave != null) {
                SharedPreferences.Editor edito = DataBuffer.edit();//保存记录
                edito.putString(getResources().getString(R.string.search_record), save + "," + NewSave);
                edito.apply();
            } else {
                SharedPreferences.Editor edito = DataBuffer.edit();//保存记录
                edito.putString(getResources().getString(R.string.search_record), save);
                edito.apply();
            }
        } else {
            SharedPreferences.Editor edito = DataBuffer.edit();//保存记录
            edito.putString(getResources().getString(R.string.search_record), save);
            edito.apply();
        }
    }

    /****************************返回刷新*******************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only Key.SEARCH_LIST requests reach this branch. action reruns the full setup, reading
        // the history again from preferences and building new hot and history adapters.
        if (requestCode == Key.SEARCH_LIST) {//热门搜索返回，刷新界面
            action();
        }
    }
}
