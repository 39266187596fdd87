/*
 * Shows a bottom sheet over a dimmed backdrop where the user picks one goods entry of a series by
 * its attribute values and a quantity, then either buys it at once or adds it to the cart.
 * newInstance puts the series id and goods id in the arguments, and onCreate reads them back
 * together with the mode. onCreateView binds the views, sets the button for the mode and requests
 * the series. The reply fills the header and an outer list with one row per attribute, each row
 * holding a grid of that attribute's values; tapping a value moves goodsid and the header to
 * another entry. The button sends goodsid and the shown quantity to the cart service, and closing
 * plays exit animations before the back stack is popped.
 */
package com.gardaria.dengcom.activity.details.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardaria.dengcom.Key;
import com.gardaria.dengcom.R;
import com.gardaria.dengcom.activity.login.LoginActivity;
import com.gardaria.dengcom.activity.order.OrderActivity;
import com.gardaria.dengcom.api.SkuName;
import com.gardaria.dengcom.api.goodscart.JsonAdd;
import com.gardaria.dengcom.api.serieslist.JsonSeries;
import com.gardaria.dengcom.api.serieslist.List;
import com.gardaria.dengcom.api.servicer.Servicer;
import com.gardaria.dengcom.api.servicer.ServicerKey;
import com.gardaria.dengcom.utils.GridViewInScroll;
import com.gardaria.dengcom.utils.ListViewInScroll;
import com.gardaria.dengcom.utils.animation.Animationing;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class BuyFragment extends Fragment implements View.OnClickListener, Runnable {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String GOODS_SERIESLD = "GOODS_SERIESLD";
    private static final String GOODS_KEY = "GOODS_KEY";
    /**
     * Public so a caller can add the mode to the bundle from newInstance, which does not set it;
     * Bundle.getInt returns 0 when the key is absent, so a missing mode means add to cart.
     */
    public static final String DETAILS_OPERATION = "DETAILS_OPERATION";
    /**
     * Read in action() during onCreateView. It comes from the arguments (DETAILS_OPERATION), so it
     * must be put there before the fragment is added, and a recreated fragment keeps it. 1 means
     * buy now; any other value means add to cart.
     */
    public int details_operation;
    /**
     * Series id, used once to request all entries of the series in getSKU.
     */
    private String GoodsSeriesld;
    /**
     * Id of the entry currently chosen; getSKU matches it against the series, a grid tap replaces
     * it, and the buy button sends it.
     */
    private String goodsid;

    private Activity activity;
    private ImageLoader imageLoader;
    private Animationing animation;

    private FrameLayout buy_frame;

    private LinearLayout dialog_linear;

    private ImageView commodity_image;
    private ImageView reduce_image;
    private ImageView cancel_image;

    private TextView num_text;
    private TextView price_text;

    private TextView title_text;
    private TextView model_text;
    private TextView sales_text;

    private LinearLayout reduce_linear;
    private LinearLayout add_linear;

    private ListViewInScroll sku_list;

    private Button buy_btn;

    private OneAdapter oneAdapter;

    /**
     * Quantity to order, kept at 1 or more by the reduce branch of onClick; action() does not
     * reset it, so a view built again by the same instance shows the last count.
     */
    private int total = 1;

    private String Color = null, Spec = null, Function = null;
    private View view;
    /**
     * "Buy" or "Add", chosen in action() from the mode and passed as the last value of the cart
     * request.
     */
    private String model;
    /**
     * Set by the first finish() call of a showing so the exit runs once; cleared again in
     * action().
     */
    private boolean finishing;

    /**
     * Only the two ids go into the arguments; the caller adds DETAILS_OPERATION to the returned
     * fragment's arguments if it wants buy-now mode.
     */
    public static BuyFragment newInstance(String GoodsSeriesld, String goodsid) {
        BuyFragment fragment = new BuyFragment();
        Bundle args = new Bundle();
        args.putString(GOODS_SERIESLD, GoodsSeriesld);
        args.putString(GOODS_KEY, goodsid);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment; the delay
     * thread in run() sends what 0 here so popBackStack runs on that thread and not on the worker.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    getFragmentManager().popBackStack();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        if (getArguments() != null) {
            GoodsSeriesld = getArguments().getString(GOODS_SERIESLD);
            goodsid = getArguments().getString(GOODS_KEY);
            details_operation = getArguments().getInt(DETAILS_OPERATION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // finId must run before action(), which uses the bound views, and getSKU comes last
        // because its reply writes into them.
        view = inflater.inflate(R.layout.fragment_buy, container, false);
        finId();
        action();
        getSKU(GoodsSeriesld);
        return view;
    }

    private void finId() {
        buy_frame = (FrameLayout) view.findViewById(R.id.buy_frame_fragment);
        dialog_linear = (LinearLayout) view.findViewById(R.id.dialog_linear_fragment);
        commodity_image = (ImageView) view.findViewById(R.id.commodity_image_fragment);
        title_text = (TextView) view.findViewById(R.id.title_text_fragment);
        model_text = (TextView) view.findViewById(R.id.model_text_fragment);
        price_text = (TextView) view.findViewById(R.id.price_text_fragment);
        sales_text = (TextView) view.findViewById(R.id.sales_text_fragment);
        sku_list = (ListViewInScroll) view.findViewById(R.id.sku_list_fragment);
        reduce_linear = (LinearLayout) view.findViewById(R.id.reduce_linear_fragment);
        add_linear = (LinearLayout) view.findViewById(R.id.add_linear_fragment);
        num_text = (TextView) view.findViewById(R.id.num_text_fragment);
        reduce_image = (ImageView) view.findViewById(R.id.reduce_image_fragment);
        cancel_image = (ImageView) view.findViewById(R.id.cancel_image_fragment);

        buy_btn = (Button) view.findViewById(R.id.buy_btn_fragment);
    }

    private void action() {
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(activity));

        animation = new Animationing();
        // The instance is reused, so each showing may be closed once again.
        finishing = false;

        // 125 of 255 leaves the backdrop about half opaque; tapping it closes the sheet through
        // onClick.
        buy_frame.getBackground().setAlpha(125);
        buy_frame.setOnClickListener(this);
        animation.FadeIn(activity, buy_frame);
        animation.BottomIn(activity, dialog_linear);



        // The minus icon starts in its at-minimum form while the count shows total.
        reduce_image.setImageResource(R.mipmap.detail_less_1);
        num_text.setText("" + total);

        reduce_linear.setOnClickListener(this);
        add_linear.setOnClickListener(this);
        cancel_image.setOnClickListener(this);

        // 1 selects buy now with the primary colour; any other value, including the default 0,
        // selects add to cart.
        if (details_operation == 1) {
            buy_btn.setText(getResources().getString(R.string.now_buy));
            buy_btn.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            model = "Buy";
        } else {
            buy_btn.setText(getResources().getString(R.string.shopping_buy));
            buy_btn.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccent));
            model = "Add";
        }
        buy_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reduce_linear_fragment:
                // The count never drops below 1; e.g. from 2 a tap gives 1 and swaps the icon to
                // detail_less_1, and a further tap does nothing.
                if (total > 1) {
                    total--;
                    num_text.setText(total + "");
                    if (total > 1) {
                        reduce_image.setImageResource(R.mipmap.detail_less);
                    } else {
                        reduce_image.setImageResource(R.mipmap.detail_less_1);
                    }
                }
                break;
            case R.id.add_linear_fragment:
                // No upper limit is applied; the first step above 1 switches the minus icon to its
                // active form.
                total++;
                num_text.setText(total + "");
                if (total > 1) {
                    reduce_image.setImageResource(R.mipmap.detail_less);
                }
                break;
            case R.id.buy_frame_fragment:
                finish();
                break;
            case R.id.buy_btn_fragment:
                // Both branches send the same request; the mode only changes the model string set
                // in action() and how addGoodsCart treats a success.
                if (details_operation == 1) {
                    // The quantity is read back from num_text, which each branch above keeps equal
                    // to total.
                    addGoodsCart(goodsid, num_text.getText().toString(), model);
                } else {
                    addGoodsCart(goodsid, num_text.getText().toString(),model);
                }
                break;
            case R.id.cancel_image_fragment:
                finish();
                break;
        }
    }

    /**
     * Both exit animations start first. The back stack is popped about 100 ms later, via run() and
     * mHandler, so the animations have time to play before the view is removed. Only the first call
     * of a showing does this, so two quick closes pop the back stack once.
     */
    public void finish() {
        if (finishing) {
            return;
        }
        finishing = true;
        animation.BottomOut(activity, dialog_linear);
        animation.FadeOut(activity, buy_frame);
        new Thread(this).start();
    }

    @Override
    public void run() {
        try {
            // The 100 ms pause gives the exit animations from finish() time to run before the view
            // goes.
            Thread.sleep(100);

            android.os.Message msg = new android.os.Message();

            msg.what = 0;
            mHandler.sendMessage(msg);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests every entry of the series and, on reply, finds the one matching goodsid to fill the
     * header and build the attribute rows.
     */
    private void getSKU(String GoodsSeriesld) {
        new Servicer(ServicerKey.GOODS_GOODSSERIES, GoodsSeriesld) {

            @Override
            public void onMySuccess(String json) {
                Gson gson = new Gson();
                JsonSeries jsonSeries = gson.fromJson(json, JsonSeries.class);
                String msgcode = jsonSeries.getMsgcode();
                // A null msgcode is taken as success; with any code present the reply is ignored.
                if (msgcode == null) {
                    // The row count comes from the first entry, so every entry must carry at least
                    // this many attributes in the same order.
                    int oneSize = jsonSeries.getList().get(0).getSkuName().size();

                    ArrayList<List> list = jsonSeries.getList();

                    List item = null;

                    // The loop does not stop at a match, so if ids repeat the last matching entry
                    // is used.
                    for (int i = 0; i < list.size(); i++) {
                        if (goodsid.equals(list.get(i).getId())) {
                            item = list.get(i);
                        }
                    }
                    ArrayList<SkuName> skuName = item.getSkuName();

                    // The adapter gets the whole series for collecting values and the chosen
                    // entry's attributes for highlighting.
                    oneAdapter = new OneAdapter(oneSize, list, skuName);

                    sku_list.setAdapter(oneAdapter);
                    sku_list.setDividerHeight(0);

                    title_text.setText(item.getGoodsName());
                    model_text.setText(item.getBusNumber());
                    price_text.setText(item.getPrice());
                    sales_text.setText(item.getSellCount());
                    imageLoader.displayImage(item.getImage(), commodity_image);
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                Toast.makeText(activity, activity.getResources().getString(R.string.fail_title), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
            }
        };
    }

    /**
     * Sends one cart request for goodsid with the quantity and mode, then acts on the reply code.
     */
    private void addGoodsCart(String goodsid, String num,String model) {
        final Servicer servicer = new Servicer() {
            @Override
            public void onMySuccess(String json) {
                Gson gson = new Gson();
                JsonAdd jsonAdd = gson.fromJson(json, JsonAdd.class);
                String msgcode = jsonAdd.getMsgcode();
                // "0" is success; "8100001" opens the login screen; any other code gives the user
                // no feedback.
                if (msgcode.equals("0")) {
                    if (details_operation == 1) {
                        // In buy mode the order screen gets the goods id and number from the reply
                        // data, not from local fields.
                        String goodsid = jsonAdd.getData().getGoodsId();
                        String number = jsonAdd.getData().getNumber();
                        Intent in = new Intent(activity, OrderActivity.class);
                        in.putExtra("DETAILS_NUMBER", number);
                        in.putExtra("DETAILS_GOODSID", goodsid);
                        startActivity(in);
                        activity.overridePendingTransition(R.anim.activity_open, 0);
                        // The sheet closes only after the order screen has been started.
                        finish();
                    } else {
                        Toast.makeText(activity, "已加入购物车", Toast.LENGTH_SHORT).show();
                    }
                } else if (msgcode.equals("8100001")) {
                    // Not logged in: open the login screen
                    Intent in = new Intent(activity, LoginActivity.class);
                    // Key.LOGIN_KEY is the request code the login result comes back with.
                    startActivityForResult(in, Key.LOGIN_KEY);
                    activity.overridePendingTransition(R.anim.activity_open, 0);
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                Toast.makeText(activity, activity.getResources().getString(R.string.fail_title), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
            }
        };
        // Unlike getSKU, this instance is built with no arguments and the request is made by this
        // explicit call.
        servicer.addGoodsCart(ServicerKey.GOODSCART_ADD, goodsid, num,model);
    }

    /**
     * Outer list with one row per attribute; skuName holds the chosen entry's values and is
     * replaced by a grid tap before the list is refreshed.
     */
    private class OneAdapter extends BaseAdapter {
        /**
         * Number of attribute rows, taken from the first entry in getSKU.
         */
        private int oneSize;
        private ViewHolder mViewHolder;
        private ArrayList<List> list;
        private ArrayList<SkuName> skuName;

        OneAdapter(int oneSize, ArrayList<List> list, ArrayList<SkuName> skuName) {
            this.oneSize = oneSize;
            this.list = list;
            this.skuName = skuName;
        }

        @Override
        public int getCount() {
            return oneSize;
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
                convertView = View.inflate(activity, R.layout.buy_sku_list_item, null);
                mViewHolder.sku_linear = (LinearLayout) convertView.findViewById(R.id.sku_linear_ist_item);
                mViewHolder.name_text = (TextView) convertView.findViewById(R.id.name_text_list_item);
                mViewHolder.sku_grid = (GridViewInScroll) convertView.findViewById(R.id.sku_grid_list_item);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            // Row titles come from the first entry, so attribute index position must name the same
            // attribute in every entry.
            mViewHolder.name_text.setText(list.get(0).getSkuName().get(position).getName());
            // The distinct values of this attribute, in the order they first appear in the list
            ArrayList<String> values = new ArrayList<>();
            // Example: if this attribute's values over the list run A, A, B, B, A, then values is
            // A, B: one cell per distinct value, however the entries are ordered.
            for (int i = 0; i < list.size(); i++) {
                String value = list.get(i).getSkuName().get(position).getValue();
                if (!values.contains(value)) {
                    values.add(value);
                }
            }
            // A new grid adapter is built on every bind, so a recycled row never keeps another
            // attribute's cells, and its highlight follows skuName, the chosen goods' values.
            TwoAdapter twoAdapter = new TwoAdapter(values, position, list, skuName);
            mViewHolder.sku_grid.setAdapter(twoAdapter);

            return convertView;
        }

        private class ViewHolder {
            public LinearLayout sku_linear;
            public TextView name_text;
            public GridViewInScroll sku_grid;

        }
    }

    /**
     * Grid of the distinct values of attribute num. Tapping a value selects the series entry that
     * has it together with the chosen values of the other attributes.
     */
    private class TwoAdapter extends BaseAdapter {
        /**
         * Distinct values for this attribute, in first-seen order; cell positions index this list.
         */
        private ArrayList<String> values;
        /**
         * Index of the attribute this grid shows, the row position in OneAdapter.
         */
        private int num;
        /**
         * Chosen entry's value for this attribute, fixed when the adapter is built; a tap changes
         * the highlight only by causing a rebuild.
         */
        private String value;
        private ViewHolder mViewHolder;
        private ArrayList<List> list;
        private ArrayList<SkuName> skuName;

        TwoAdapter(ArrayList<String> values, int num, ArrayList<List> list, ArrayList<SkuName> skuName) {
            this.values = values;
            this.num = num;
            this.list = list;
            this.skuName = skuName;

            // skuName must have an element at num, so the chosen entry needs as many attributes as
            // the first entry.
            value = skuName.get(this.num).getValue();
        }

        @Override
        public int getCount() {
            return values.size();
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
                convertView = View.inflate(activity, R.layout.buy_sku_grid_item, null);
                mViewHolder.spec_text = (TextView) convertView.findViewById(R.id.spec_text_grid_item);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            // Cell positions index values, not list.
            final String cellValue = values.get(position);
            mViewHolder.spec_text.setText(cellValue);

            // Exactly the cell equal to the chosen value is drawn in the selected style; all
            // others get the plain style, which a recycled cell needs.
            if (value.equals(cellValue)) {
                mViewHolder.spec_text.setBackgroundResource(R.drawable.buy_spec_text_to);
                mViewHolder.spec_text.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            } else {
                mViewHolder.spec_text.setBackgroundResource(R.drawable.buy_spec_text);
                mViewHolder.spec_text.setTextColor(ContextCompat.getColor(activity, R.color.black_word));
            }
            // A tap picks the entry with this value that shares the most other values with the
            // chosen goods, and switches the whole header and goodsid to it. The next buy or add
            // therefore sends that entry's id. Every row is then redrawn to mark its values.
            mViewHolder.spec_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List entry = null;
                    int best = -1;
                    for (int i = 0; i < list.size(); i++) {
                        ArrayList<SkuName> skuNames = list.get(i).getSkuName();
                        int same = 0;
                        // Counts how many attribute values this entry shares with the current
                        // choice, read from oneAdapter so earlier taps are included.
                        for (int k = 0; k < oneAdapter.skuName.size(); k++) {
                            if (skuNames.get(k).getValue().equals(oneAdapter.skuName.get(k).getValue())) {
                                same++;
                            }
                        }
                        // Only entries having the tapped value qualify, and the strict comparison
                        // keeps the earliest on a tie. Example: entries (Red,S), (Red,L),
                        // (Blue,S), (Blue,L) with (Red,L) chosen; tapping Blue in row 0 scores
                        // (Blue,S) 0 and (Blue,L) 1, so (Blue,L) wins. Tapping the chosen value
                        // itself picks the chosen entry, which matches every attribute.
                        if (skuNames.get(num).getValue().equals(cellValue) && same > best) {
                            entry = list.get(i);
                            best = same;
                        }
                    }
                    title_text.setText(entry.getGoodsName());
                    model_text.setText(entry.getBusNumber());
                    price_text.setText(entry.getPrice());
                    sales_text.setText(entry.getSellCount());
                    goodsid = entry.getId();
                    imageLoader.displayImage(entry.getImage(), commodity_image);

                    // Replacing the chosen values and refreshing makes OneAdapter rebind each row
                    // with a new TwoAdapter, so every grid highlights the new entry's values.
                    oneAdapter.skuName = entry.getSkuName();
                    oneAdapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        private class ViewHolder {
            public TextView spec_text;
        }
    }
}
