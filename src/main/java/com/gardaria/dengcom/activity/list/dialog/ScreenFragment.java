/*
 * Shows a slide-in filter panel over the product list, where the user picks a price range and four
 * category filters, and reports the choice to the host. onCreate reads the fragment arguments,
 * onCreateView inflates the layout and looks up the controls, and action() runs on every onStart
 * to wire the listeners, start the enter animations, register the layout listener and build the
 * four category rows. Chosen values live in the static fields of Screen: the price chips, the
 * edits and confirm write the bounds, while each row opens ScreenListActivity for a result that
 * onActivityResult stores by the row index in num. Closing always goes through finish(), which is
 * guarded by the touch flag, starts the exit animations and a thread that sleeps 100 ms, after
 * which the Handler pops the back stack and turns the hosts' touch flags back on.
 */
package com.gardaria.dengcom.activity.list.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardaria.dengcom.Key;
import com.gardaria.dengcom.R;
import com.gardaria.dengcom.activity.list.SearchListActivity;
import com.gardaria.dengcom.activity.list.TypeActivity;
import com.gardaria.dengcom.activity.list.screen.ScreenListActivity;
import com.gardaria.dengcom.api.servicer.ServicerKey;
import com.gardaria.dengcom.utils.ElasticScrollView;
import com.gardaria.dengcom.utils.ListViewInScroll;
import com.gardaria.dengcom.utils.Screen;
import com.gardaria.dengcom.utils.animation.Animationing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品列表筛选界面
 */
public class ScreenFragment extends Fragment implements View.OnClickListener, Runnable, View.OnTouchListener, View.OnFocusChangeListener {

    /**
     * Root of the inflated layout; finId() looks up every other control inside it, so it must be
     * set before finId() runs.
     */
    private View view;
    private FrameLayout screen_frame;
    private RelativeLayout finish_relative;
    private LinearLayout screen_linear, set_linear;
    private ElasticScrollView screen_scroll;
    private EditText min_edit, max_edit;
    private TextView price_text_1, price_text_2, price_text_3, price_text_4, price_text_5, price_text_6;
    private ListViewInScroll price_list;
    private Animationing animation;
    private Activity activity;
    /**
     * Overlay whose touch events feed the swipe check in onTouch; onTouch returns true for it, so
     * it keeps getting the whole gesture.
     */
    private View touch_view;
    private TextView reset_text, confirm_text;

    /**
     * Replaced by Reset(); onActivityResult notifies whichever adapter is current, so rows refresh
     * after a selection.
     */
    private ChoiceAdapter choiceAdapter;
    /**
     * Called by confirm with no null check, so the host sets it before the panel can be confirmed.
     */
    private ScreenListener screenListener;

    /**
     * Bundle keys shared by newInstance and onCreate; both sides must use the same constant.
     */
    private final static String PRICE_DOWN = "PRICE_DOWN";
    private final static String PRICE_UP = "PRICE_UP";
    private final static String TYPE = "TYPE";
    private final static String STYLE = "STYLE";
    private final static String BRAND = "BRAND";
    private final static String APPLY_SPACE = "APPLY_SPACE";

    //筛选条件
    private String price_down, price_up, type, style, brand, apply_space;
    /**
     * Parallel to method: index i pairs a row label with its ServicerKey value. This order also
     * fixes the meaning of num 0 to 3 in onActivityResult and in the adapter, so reordering one
     * array means reordering the other and those branches.
     */
    private String[] choice = new String[]{"类型", "风格", "品牌", "适用空间"};
    private String[] method = new String[]{ServicerKey.GOODSSORT_LIST, ServicerKey.GOODSPROP_STYLELIST, ServicerKey.GOODSBRAND_SEARCHKEY, ServicerKey.GOODSPROP_SPACELIST};

    /**
     * True while the panel is open and can be closed; finish() sets it to false and action() sets
     * it back on the next start.
     */
    private boolean touch = true;
    /**
     * Kept in a field so onStop can remove exactly the listener that keyboard() added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    /**
     * Down coordinates and the drag offset from them, measured in the touched view's own
     * coordinates.
     */
    private float startX, startY, offsetX, offsetY;
    /**
     * Row index of the last tapped category row, read when its result comes back.
     */
    private int num;

    /**
     * Packs the six filter strings under the key constants; onCreate reads them back from the same
     * bundle.
     */
    public static ScreenFragment newInstance(String price_down, String price_up, String type, String style, String brand, String apply_space) {

        //创建一个新的ScreenFragment
        ScreenFragment fragment = new ScreenFragment();

        //带有的数据
        Bundle args = new Bundle();
        args.putString(PRICE_DOWN, price_down);
        args.putString(PRICE_UP, price_up);
        args.putString(TYPE, type);
        args.putString(STYLE, style);
        args.putString(BRAND, brand);
        args.putString(APPLY_SPACE, apply_space);
        fragment.setArguments(args);

        //返回
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once the fragment is attached; it supplies the colors, the item inflation, the
        // input method service and the animation context used below.
        activity = getActivity();

        // getArguments() is null when the fragment is created without newInstance, so the fields
        // then stay null.
        if (getArguments() != null) {
            price_down = getArguments().getString(PRICE_DOWN);
            price_up = getArguments().getString(PRICE_UP);
            type = getArguments().getString(TYPE);
            style = getArguments().getString(STYLE);
            brand = getArguments().getString(BRAND);
            apply_space = getArguments().getString(APPLY_SPACE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        //获取视图并找到控件
        view = inflater.inflate(R.layout.fragment_screen, container, false);
        // onStart comes after onCreateView, so the controls are found before action() wires them.
        finId();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so listeners, animations and the keyboard listener are set up again
        // each time the panel is shown.
        action();
    }

    @Override
    public void onStop() {
        super.onStop();
        // action() adds the keyboard listener again at the next start.
        screen_frame.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
    }

    /**
     * 得到控件
     */
    private void finId() {
        // Each cast must match the view type in fragment_screen, or the lookup fails with a
        // ClassCastException.
        screen_frame = (FrameLayout) view.findViewById(R.id.screen_frame_fragment);
        finish_relative = (RelativeLayout) view.findViewById(R.id.finish_relative_fragment);
        screen_linear = (LinearLayout) view.findViewById(R.id.screen_linear_fragment);
        screen_scroll = (ElasticScrollView) view.findViewById(R.id.screen_scroll_fragment);
        min_edit = (EditText) view.findViewById(R.id.min_edit_fragment);
        max_edit = (EditText) view.findViewById(R.id.max_edit_fragment);
        price_text_1 = (TextView) view.findViewById(R.id.price_text_fragment_1);
        price_text_2 = (TextView) view.findViewById(R.id.price_text_fragment_2);
        price_text_3 = (TextView) view.findViewById(R.id.price_text_fragment_3);
        price_text_4 = (TextView) view.findViewById(R.id.price_text_fragment_4);
        price_text_5 = (TextView) view.findViewById(R.id.price_text_fragment_5);
        price_text_6 = (TextView) view.findViewById(R.id.price_text_fragment_6);
        price_list = (ListViewInScroll) view.findViewById(R.id.price_list_fragment);
        touch_view = (View) view.findViewById(R.id.touch_view_fragment);
        reset_text = (TextView) view.findViewById(R.id.reset_text_fragment);
        confirm_text = (TextView) view.findViewById(R.id.confirm_text_fragment);
        set_linear = (LinearLayout) view.findViewById(R.id.set_linear_fragment);

    }

    /**
     * 响应事件
     */
    private void action() {
        // A fresh Animationing per start; finish() later uses this same instance for the exit
        // animations.
        animation = new Animationing();
        // Drawable alpha runs from 0 to 255, so 113 leaves the backdrop about 44 percent opaque.
        screen_frame.getBackground().setAlpha(113);
        finish_relative.setOnClickListener(this);
        // The backdrop and the side panel get their entry animations at the same time.
        animation.FadeIn(activity, screen_frame);
        animation.RightIn(activity, screen_linear);
        screen_scroll.setVerticalScrollBarEnabled(false);
        price_text_1.setOnClickListener(this);
        price_text_2.setOnClickListener(this);
        price_text_3.setOnClickListener(this);
        price_text_4.setOnClickListener(this);
        price_text_5.setOnClickListener(this);
        price_text_6.setOnClickListener(this);
        // One handler serves both views; onTouch tells them apart by comparing v with
        // finish_relative.
        finish_relative.setOnTouchListener(this);
        touch_view.setOnTouchListener(this);
        // Re-arms closing (swipe, tap, confirm) for this showing of the screen.
        touch = true;
        reset_text.setOnClickListener(this);
        confirm_text.setOnClickListener(this);

        //键盘监听
        keyboard();

        //默认设置为上次搜索内容
        if (Screen.price_down != null) {
            min_edit.setText(Screen.price_down);
        }

        if (Screen.price_up != null) {
            max_edit.setText(Screen.price_up);
        }

        //监听输入框焦点
        min_edit.setOnFocusChangeListener(this);
        max_edit.setOnFocusChangeListener(this);

        //选框处理
        List<Map<String, String>> choice = new ArrayList<Map<String, String>>();
        for (int i = 0; i < this.choice.length; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("SCREEE_NAME", this.choice[i]);
            map.put("SCREEE_METHOD", method[i]);
            choice.add(map);
        }

        choiceAdapter = new ChoiceAdapter(choice);
        // A divider height of 1 is one pixel between rows.
        price_list.setAdapter(choiceAdapter);
        price_list.setDividerHeight(1);
    }

    @Override
    public void onClick(View v) {
        // Each price chip writes a preset range into the edits and marks only itself; typing is
        // cleared of focus and the keyboard hidden, so the preset is what confirm reads.
        switch (v.getId()) {
            // For example, chip 1 sets min 0 and max 500; a confirm then stores "0" and "500" into
            // Screen.
            case R.id.price_text_fragment_1:
                min_edit.setText("0");
                max_edit.setText("500");
                min_edit.clearFocus();
                max_edit.clearFocus();
                // Focus is cleared first, so no edit still holds focus once the keyboard is
                // hidden.
                stopKeyboard();
                // The chosen chip gets colorPrimaryDark and screen_bar_text_to; the other five get
                // black_word and screen_bar_text.
                price_text_1.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
                price_text_2.setTextColor(ContextCompat.getColor(activity, R.color.black_word));
                price_text_3.setTextColor(ContextCompat.getColor(activity, R.color.black_word));
                price_text_4.setTextColor(ContextCompat.getColor(activity, R.color.black_word));
                price_text_5.setTextColor(ContextCompat.getColor(activity, R.color.black_word));
                price_text_6.setTextColor(ContextCompat.getColor(activity, R.color.black_word));
                price_text_1.setBackgroundResource(R.drawable.screen_bar_text_to);
                price_text_2.setBackgroundResource(R.drawable.screen_bar_text);
                price_text_3.setBackgroundResource(R.drawable.screen_bar_text);
                price_text_4.setBackgroundResource(R.drawable.screen_bar_text);
                price_text_5.setBackgroundResource(R.drawable.screen_bar_text);
                price_text_6.setBackgroundResource(R.drawable.screen_bar_text);
                break;
            case R.id.price_text_fragment_2:
                min_edit.setText("500");
                max_edit.setText("1000");
                min_edit.clearFocus();
                max_edit.clearFocus();
                stopKeyboard();
                price_text_1.setTextColor(ContextCompat.getColor(activity, R.color.black_word));
                price_text_2.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
                price_text_3.setTextColor(ContextCompat.getColor(activity, R.color.black_word));
                price_text_4.setTextColor(ContextCompat.getColor(activity, R.color.black_word));
                price_text_5.setTextColor(ContextCompat.getColor(activity, R.color.black_word));
                price_text_6.setTextColor(ContextCompat.getColor(activity, R.color.black_word));
                price_text_1.setBackgroundResource(R.drawable.screen_bar_text);
                price_text_2.setBackgroundResource(R.drawable.screen_bar_text_to);
                price_text_3.setBackgroundResource(R.drawable.screen_bar_text);
                price_text_4.setBackgroundResource(R.drawable.screen_bar_text);
                price_text_5.setBackgroundResource(R.drawable.screen_bar_text);
                price_text_6.setBackgroundResource(R.drawable.screen_bar_text);
                break;
            case R.id.price_text_fragment_3:
                min_edit.setText("1000");
                max_edit.setText("2000");
                min_edit.clearFocus();
                max_edit.clearFocus();
                stopKeyboard();
                price_text_1.setTextColor(ContextCompat.getColor(activity, R.color.black_word));
                price_text_2.setTextColor(ContextCompat.getColor(activity, R.color.black_word));
                price_text_3.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
                price_text_4.setTextColor(ContextCompat.getColor(activity, R.color.black_word));
                price_text_5.setTextColor(ContextCompat.getColor(activity, R.color.black_word));
                price_text_6.setTextColor(ContextCompat.getColor(activity, R.color.black_word));
                price_text_1.setBackgroundResource(R.drawable.screen_bar_text);
                price_text_2.setBackgroundResource(R.drawable.screen_bar_text);
                price_text_3.setBackgroundResource(R.drawable.screen_bar_text_to);
                price_text_4.setBackgroundResource(R.drawable.screen_bar_text);
                price_text_5.setBackgroundResource(R.drawable.screen_bar_text);
                price_text_6.setBackgroundResource(R.drawable.screen_bar_text);
                break;
            case R.id.price_text_fragment_4:
                min_edit.setText("2000");
                max_edit.setText("4000");
                min_edit.clearFocus();
                max_edit.clearFocus();
                stopKeyboard();
                price_text_1.setTextColor(ContextCompat.getColor(activity, R.color.black_word));
                price_text_2.setTextColor(ContextCompat.getColor(activity, R.color.black_word));
                price_text_3.setTextColor(ContextCompat.getColor(activity, R.color.black_word));
                price_text_4.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
                price_text_5.setTextColor(ContextCompat.getColor(activity, R.color.black_word));
                price_text_6.setTextColor(ContextCompat.getColor(activity, R.color.black_word));
                price_text_1.setBackgroundResource(R.drawable.screen_bar_text);
                price_text_2.setBackgroundResource(R.drawable.screen_bar_text);
                price_text_3.setBackgroundResource(R.drawable.screen_bar_text);
                price_text_4.setBackgroundResource(R.drawable.screen_bar_text_to);
                price_text_5.setBackgroundResource(R.drawable.screen_bar_text);
                price_text_6.setBackgroundResource(R.drawable.screen_bar_text);
                break;
            case R.id.price_text_fragment_5:
                min_edit.setText("4000");
                max_edit.setText("6000");
                min_edit.clearFocus();
                max_edit.clearFocus();
                stopKeyboard();
                price_text_1.setTextColor(ContextCompat.getColor(activity, R.color.black_word));
                price_text_2.setTextColor(ContextCompat.getColor(activity, R.color.black_word));
                price_text_3.setTextColor(ContextCompat.getColor(activity, R.color.black_word));
                price_text_4.setTextColor(ContextCompat.getColor(activity, R.color.black_word));
                price_text_5.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
                price_text_6.setTextColor(ContextCompat.getColor(activity, R.color.black_word));
                price_text_1.setBackgroundResource(R.drawable.screen_bar_text);
                price_text_2.setBackgroundResource(R.drawable.screen_bar_text);
                price_text_3.setBackgroundResource(R.drawable.screen_bar_text);
                price_text_4.setBackgroundResource(R.drawable.screen_bar_text);
                price_text_5.setBackgroundResource(R.drawable.screen_bar_text_to);
                price_text_6.setBackgroundResource(R.drawable.screen_bar_text);
                break;
            // The top chip has no upper bound: max is left empty, so confirm takes the max-empty
            // branch and stores price_up as null with price_down "6000".
            case R.id.price_text_fragment_6:
                min_edit.setText("6000");
                max_edit.setText("");
                min_edit.clearFocus();
                max_edit.clearFocus();
                stopKeyboard();
                price_text_1.setTextColor(ContextCompat.getColor(activity, R.color.black_word));
                price_text_2.setTextColor(ContextCompat.getColor(activity, R.color.black_word));
                price_text_3.setTextColor(ContextCompat.getColor(activity, R.color.black_word));
                price_text_4.setTextColor(ContextCompat.getColor(activity, R.color.black_word));
                price_text_5.setTextColor(ContextCompat.getColor(activity, R.color.black_word));
                price_text_6.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
                price_text_1.setBackgroundResource(R.drawable.screen_bar_text);
                price_text_2.setBackgroundResource(R.drawable.screen_bar_text);
                price_text_3.setBackgroundResource(R.drawable.screen_bar_text);
                price_text_4.setBackgroundResource(R.drawable.screen_bar_text);
                price_text_5.setBackgroundResource(R.drawable.screen_bar_text);
                price_text_6.setBackgroundResource(R.drawable.screen_bar_text_to);
                break;
            // Clears every stored filter and its display name, unmarks all chips and empties the
            // edits, but does not close the panel or call the listener; that happens only on
            // confirm.
            case R.id.reset_text_fragment:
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

                price_text_1.setTextColor(ContextCompat.getColor(activity, R.color.black_word));
                price_text_2.setTextColor(ContextCompat.getColor(activity, R.color.black_word));
                price_text_3.setTextColor(ContextCompat.getColor(activity, R.color.black_word));
                price_text_4.setTextColor(ContextCompat.getColor(activity, R.color.black_word));
                price_text_5.setTextColor(ContextCompat.getColor(activity, R.color.black_word));
                price_text_6.setTextColor(ContextCompat.getColor(activity, R.color.black_word));
                price_text_1.setBackgroundResource(R.drawable.screen_bar_text);
                price_text_2.setBackgroundResource(R.drawable.screen_bar_text);
                price_text_3.setBackgroundResource(R.drawable.screen_bar_text);
                price_text_4.setBackgroundResource(R.drawable.screen_bar_text);
                price_text_5.setBackgroundResource(R.drawable.screen_bar_text);
                price_text_6.setBackgroundResource(R.drawable.screen_bar_text);
                // With both edits blank, a later confirm takes the both-empty branch and also
                // clears the bounds.
                min_edit.setText("");
                max_edit.setText("");
                // Rebuilds the rows, so they are drawn again from the cleared Screen names.
                Reset();
                break;
            case R.id.confirm_text_fragment:
                // The raw text is stored as is; the only check below is whether each field is
                // empty.
                String min = min_edit.getText().toString();
                String max = max_edit.getText().toString();

                // An empty field means there is no bound on that side. Each branch starts the
                // close animation, then writes the bounds into Screen, then notifies the listener,
                // so onScreen always sees the updated values. When both fields are blank, the
                // bounds stored in Screen are cleared. Once the screen is closing, confirm does
                // nothing.
                if (!touch) {
                    break;
                }
                if (min.equals("") && max.equals("")) { //两者都无

                    finish();
                    Screen.price_down = null;
                    Screen.price_up = null;
                    screenListener.onScreen();
                } else if (min.equals("")) { //有max,min为空

                    finish();
                    Screen.price_up = max;
                    Screen.price_down = null;
                    screenListener.onScreen();
                } else if (max.equals("")) { //有min,max为空

                    finish();
                    Screen.price_down = min;
                    Screen.price_up = null;
                    screenListener.onScreen();
                } else { //两者都有

                    finish();
                    Screen.price_down = min;
                    Screen.price_up = max;
                    screenListener.onScreen();
                }
                break;
            // Tapping the dimmed area outside the panel closes without saving the edits.
            case R.id.finish_relative_fragment:
                finish();
                break;
        }
    }

    /**
     * Builds the same four rows as action() and sets a new adapter, so every row is made again by
     * getView.
     */
    private void Reset() {

        List<Map<String, String>> choice = new ArrayList<Map<String, String>>();
        for (int i = 0; i < this.choice.length; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("SCREEE_NAME", this.choice[i]);
            map.put("SCREEE_METHOD", method[i]);
            choice.add(map);
        }

        choiceAdapter = new ChoiceAdapter(choice);
        price_list.setAdapter(choiceAdapter);
        price_list.setDividerHeight(1);
    }

    /**
     * Public, so the host can also close the panel; the touch guard keeps repeated calls from
     * starting the exit twice.
     */
    public void finish() {
        // The first close clears touch, so a second one before the pop (a swipe, tap, confirm or
        // the host's button) closes nothing again.
        if (!touch) {
            return;
        }
        touch = false;
        // The exit animations start at once, and the pop follows about 100 ms later from run().
        animation.RightOut(activity, screen_linear);
        animation.FadeOut(activity, screen_frame);
        // A new thread per close; the touch guard means at most one starts for each showing of the
        // panel.
        new Thread(this).start();
    }

    /**
     * Created on the thread that builds the fragment, so its messages are handled there; this
     * moves the pop from the timer thread and the panel restore from the layout callback back to
     * the UI thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Popping removes this fragment. The host's swipe flag (SearchListActivity's
                    // or TypeActivity's) is turned back on only after the fragment is gone.
                    getFragmentManager().popBackStack();
                    SearchListActivity.touch = true;
                    TypeActivity.touch = true;
                    break;
                case 1:
                    // Restores the bottom bar that the layout listener hid while the frame was
                    // short.
                    set_linear.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void run() {
        try {
            // Sleeping here keeps the UI thread free while the exit animations run.
            Thread.sleep(100);
            Message msg = new Message();
            msg.what = 0;
            mHandler.sendMessage(msg);
        } catch (InterruptedException e) {
            // When interrupted, no message is sent, so the pop and the host flag reset do not
            // happen.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            //手指按下
            case MotionEvent.ACTION_DOWN:
                //记录按下的坐标
                startX = event.getX();
                startY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                //记住结束坐标
                offsetX = event.getX() - startX;
                offsetY = event.getY() - startY;
                // Closing needs a mostly horizontal, rightward drag of more than 30 px. For
                // example, a down at (100, 50) and a move to (140, 60) gives offsetX 40 and
                // offsetY 10, so the screen closes. A move to (125, 50) does not. finish() clears
                // touch, so the rest of the same drag cannot call it again. It is set back to true
                // in action().
                if (Math.abs(offsetX) > Math.abs(offsetY) && offsetX > 30f && touch) {
                    //若X方向偏移大,判断X方向偏移情况
                    finish();
                }
                break;

            default:
                break;
        }
        // Returning true for ACTION_DOWN is what keeps the later ACTION_MOVE events coming to
        // touch_view. Without it, the swipe check above would never run there. The backdrop is
        // clickable, so it gets them anyway: its events go on to the view, whose click closes the
        // screen, unless a swipe has closed it already.
        return v != finish_relative || !touch;
    }

    /**
     * Hides the bottom bar while the frame is much shorter than the root view, as happens when the
     * soft keyboard takes space, and shows it again once the heights come back.
     */
    private void keyboard() {
        screen_frame.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Example: with a root 1920 px tall and a frame 1200 px tall, the difference is
                // 720, above 400, so the bar hides; with a frame 1800 px tall the difference is
                // 120, so it comes back.
                int heightDiff = screen_frame.getRootView().getHeight() - screen_frame.getHeight();
                if (heightDiff > 400) {

                    // Visibility is changed only when it differs, so layout passes that change
                    // nothing do not trigger more layout.
                    if (set_linear.getVisibility() == View.VISIBLE) {
                        set_linear.setVisibility(View.GONE);
                    }
                } else {

                    if (set_linear.getVisibility() == View.GONE) {
                        // Showing goes through the handler, so the change is made on a later turn
                        // of the message loop instead of inside this layout callback.
                        Message msg = new Message();
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        });
    }

    /**
     * The host registers here to learn when confirm has written new bounds into Screen.
     */
    public void setScreenListener(ScreenListener screenListener) {
        this.screenListener = screenListener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        switch (v.getId()) {
            case R.id.min_edit_fragment:
                // Only gaining focus clears the chips; losing focus changes nothing.
                if (hasFocus) {
                    price_text_1.setTextColor(ContextCompat.getColor((activity), R.color.black_word));
                    price_text_2.setTextColor(ContextCompat.getColor((activity), R.color.black_word));
                    price_text_3.setTextColor(ContextCompat.getColor((activity), R.color.black_word));
                    price_text_4.setTextColor(ContextCompat.getColor((activity), R.color.black_word));
                    price_text_5.setTextColor(ContextCompat.getColor((activity), R.color.black_word));
                    price_text_6.setTextColor(ContextCompat.getColor((activity), R.color.black_word));
                    price_text_1.setBackgroundResource(R.drawable.screen_bar_text);
                    price_text_2.setBackgroundResource(R.drawable.screen_bar_text);
                    price_text_3.setBackgroundResource(R.drawable.screen_bar_text);
                    price_text_4.setBackgroundResource(R.drawable.screen_bar_text);
                    price_text_5.setBackgroundResource(R.drawable.screen_bar_text);
                    price_text_6.setBackgroundResource(R.drawable.screen_bar_text);
                }
                break;
            case R.id.max_edit_fragment:
                if (hasFocus) {
                    price_text_1.setTextColor(ContextCompat.getColor((activity), R.color.black_word));
                    price_text_2.setTextColor(ContextCompat.getColor((activity), R.color.black_word));
                    price_text_3.setTextColor(ContextCompat.getColor((activity), R.color.black_word));
                    price_text_4.setTextColor(ContextCompat.getColor((activity), R.color.black_word));
                    price_text_5.setTextColor(ContextCompat.getColor((activity), R.color.black_word));
                    price_text_6.setTextColor(ContextCompat.getColor((activity), R.color.black_word));
                    price_text_1.setBackgroundResource(R.drawable.screen_bar_text);
                    price_text_2.setBackgroundResource(R.drawable.screen_bar_text);
                    price_text_3.setBackgroundResource(R.drawable.screen_bar_text);
                    price_text_4.setBackgroundResource(R.drawable.screen_bar_text);
                    price_text_5.setBackgroundResource(R.drawable.screen_bar_text);
                    price_text_6.setBackgroundResource(R.drawable.screen_bar_text);
                }
                break;
            default:
                break;
        }

    }

    //停止键盘输入
    public void stopKeyboard() {

        // The whole softInputMode field is compared, so this holds only when neither a state nor
        // an adjust mode is set on the window.
        if (activity.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);

            if (imm != null) {
                // The decor view's token names the activity window; flag 0 hides the keyboard with
                // no extra conditions.
                imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(),
                        0);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK stores a pick; a cancelled result leaves Screen as it was.
        if (resultCode == activity.RESULT_OK) {

            String key = data.getStringExtra("SCREEN_KEY");
            String id = data.getStringExtra("SCREEN_ID");

            // num still holds the index of the tapped row, so 0 to 3 pick type, style, brand or
            // apply space in the same order as the choice array; any other value stores nothing.
            if (num == 0) {
                Screen.type = id;
                Screen.type_name = key;
            } else if (num == 1) {
                Screen.style = id;
                Screen.style_name = key;
            } else if (num == 2) {
                Screen.brand = id;
                Screen.brand_name = key;
            } else if (num == 3) {
                Screen.apply_space = id;
                Screen.apply_space_name = key;
            }

            // The rows show their names from Screen, so notifying redraws them with the new pick.
            choiceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 筛选选框的适配器
     */
    private class ChoiceAdapter extends BaseAdapter {

        /**
         * One holder field is reused by every getView call; it always points at the holder of the
         * row currently being bound.
         */
        private ViewHolder mViewHolder;
        private List<Map<String, String>> choice;

        /**
         * Keeps the list passed in; Reset() and action() each build a new list and a new adapter
         * instead of changing this one.
         */
        ChoiceAdapter(List<Map<String, String>> choice) {
            this.choice = choice;
        }

        @Override
        public int getCount() {
            // Four rows, one for each entry of the choice array.
            return choice.size();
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

            // Recycled rows reuse the holder saved in their tag, so findViewById runs only for
            // newly inflated rows.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                // Inflated with a null parent; the row's size then comes from the list's own
                // layout params.
                convertView = View.inflate(activity,
                        R.layout.screen_choice_list_item,
                        null);

                mViewHolder.pitch_text = (TextView) convertView
                        .findViewById(R.id.pitch_text_list_item);
                mViewHolder.choice_text = (TextView) convertView
                        .findViewById(R.id.choice_text_list_item);
                mViewHolder.choice_image = (ImageView) convertView
                        .findViewById(R.id.choice_image_list_item);
                mViewHolder.choice_linear = (LinearLayout) convertView
                        .findViewById(R.id.choice_linear_list_item);

                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            // position is final so the click listener below reads the row it was bound for, even
            // after the holder field moves on.
            final Map<String, String> map = choice.get(position);
            mViewHolder.choice_text.setText(map.get("SCREEE_NAME"));

            //点击进入选择子界面
            mViewHolder.choice_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saved for onActivityResult, which maps the returned pick to the matching
                    // Screen fields.
                    num = position;
                    String id = null;
                    if (num == 0) {
                        if (Screen.type != null) {
                            id = Screen.type;
                        }
                    } else if (num == 1) {
                        if (Screen.style != null) {
                            id = Screen.style;
                        }
                    } else if (num == 2) {
                        if (Screen.brand != null) {
                            id = Screen.brand;
                        }
                    } else if (num == 3) {
                        if (Screen.apply_space != null) {
                            id = Screen.apply_space;
                        }
                    }

                    // Passes the row label, its service key and the currently stored id for that
                    // category, which is null when nothing has been chosen yet.
                    Intent in = new Intent(activity, ScreenListActivity.class);
                    in.putExtra("SCREEN_KEY", map.get("SCREEE_NAME"));
                    in.putExtra("SCREEN_METHOD", map.get("SCREEE_METHOD"));
                    in.putExtra("SCREEN_ID", id);
                    // Started from the fragment, so the result is delivered to this fragment's
                    // onActivityResult.
                    startActivityForResult(in, Key.SCREEN_LIST);
                    // Plays activity_open for the incoming screen and no animation for the
                    // outgoing one.
                    activity.overridePendingTransition(R.anim.activity_open, 0);
                }
            });

            // A row shows the chosen name only when one is stored; a null name leaves the text as
            // it already is in the view.
            if (position == 0) {
                if (Screen.type_name != null) {
                    mViewHolder.pitch_text.setText(Screen.type_name);
                }
            } else if (position == 1) {
                if (Screen.style_name != null) {
                    mViewHolder.pitch_text.setText(Screen.style_name);
                }
            } else if (position == 2) {
                if (Screen.brand_name != null) {
                    mViewHolder.pitch_text.setText(Screen.brand_name);
                }
            } else if (position == 3) {
                if (Screen.apply_space_name != null) {
                    mViewHolder.pitch_text.setText(Screen.apply_space_name);
                }
            }

            return convertView;
        }

        /**
         * Caches the row's views in the row's tag so rebinding does not look them up again.
         */
        private class ViewHolder {
            TextView pitch_text;
            TextView choice_text;
            ImageView choice_image;
            LinearLayout choice_linear;
        }
    }

    /**
     * 筛选回调接口
     */
    public interface ScreenListener {
        /**
         * Called after confirm has started closing and written the price bounds into Screen, so
         * the host reads the updated values there.
         */
        public void onScreen();
    }
}
