/*
 * Shows one order: it fetches the order by the id in the ORDER_LIST_KEY extra and fills consignee,
 * address, order number, time, subtotal, freight, install fee, total and a list of goods rows.
 * Each row's state is turned into two labels, an action label from the OrderListValue table and a
 * status name from the static tab list that MyOrderActivity fills. The action label drives the
 * row's button: "确定安装" posts to the server and closes on success, "确定收货" toggles a
 * ReceiptFragment, and "确认付款" opens CashierActivity, whose OK result is passed back to this
 * activity's caller.
 */
package com.gardaria.dengcom.activity.order.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardaria.dengcom.Key;
import com.gardaria.dengcom.R;
import com.gardaria.dengcom.activity.order.CashierActivity;
import com.gardaria.dengcom.activity.order.fragment.ReceiptFragment;
import com.gardaria.dengcom.api.GoodsList;
import com.gardaria.dengcom.api.myorder.SkuName;
import com.gardaria.dengcom.api.myorder.order.JsonOrder;
import com.gardaria.dengcom.api.servicer.Servicer;
import com.gardaria.dengcom.api.servicer.ServicerKey;
import com.gardaria.dengcom.utils.ListViewInScroll;
import com.gardaria.dengcom.utils.activity.DengActivity;
import com.gardaria.dengcom.utils.dialog.Dialog;
import com.gardaria.dengcom.utils.order.OrderListValue;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsActivity extends DengActivity implements View.OnClickListener {

    private TextView title_text;
    private ImageView back_image;
    private TextView totals_text;
    private TextView freight_text;
    private TextView installation_text;
    private TextView coupon_text;
    private TextView total_text;
    private TextView name_text;
    private TextView phone_text;
    private TextView address_text;
    private TextView code_text;
    private TextView time_text;
    private OrderAdapter orderAdapter;
    private ListViewInScroll commodity_list;
    private ImageLoader imageLoader;
    private ReceiptFragment receiptFragment;
    /**
     * OrderNumber, Money and Id come from the order response and are forwarded to CashierActivity;
     * they stay null until the request succeeds.
     */
    private String OrderNumber;
    private String Money;
    private String Id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        finId();
        action();
        // getIn must run after finId, since it also sets the title text from ORDER_LIST_TITLE
        // before returning the order id.
        getOrderMess(getIn());
    }

    private String getIn() {
        title_text.setText(getIntent().getStringExtra("ORDER_LIST_TITLE"));
        return getIntent().getStringExtra("ORDER_LIST_KEY");
    }

    private void finId() {
        back_image = (ImageView) findViewById(R.id.back_image_activity);
        title_text = (TextView) findViewById(R.id.title_text_activity);
        name_text = (TextView) findViewById(R.id.name_text_activity);
        phone_text = (TextView) findViewById(R.id.phone_text_activity);
        address_text = (TextView) findViewById(R.id.address_text_activity);
        code_text = (TextView) findViewById(R.id.code_text_activity);
        time_text = (TextView) findViewById(R.id.time_text_activity);
        commodity_list = (ListViewInScroll) findViewById(R.id.commodity_list_activity);
        totals_text = (TextView) findViewById(R.id.totals_text_activity);
        freight_text = (TextView) findViewById(R.id.freight_text_activity);
        installation_text = (TextView) findViewById(R.id.installation_text_activity);
        coupon_text = (TextView) findViewById(R.id.coupon_text_activity);
        total_text = (TextView) findViewById(R.id.total_text_activity);
    }

    private void action() {
        imageLoader = ImageLoader.getInstance();
        // Runs before any rows exist, so the ImageLoader is ready when the adapter calls
        // displayImage.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        back_image.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_image_activity:
                finish();
                break;
        }
    }

    // 获取订单信息
    private void getOrderMess(final String id) {
        new Servicer(ServicerKey.ORDER_INFO, id) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                JsonOrder jsonOrder = gson.fromJson(result, JsonOrder.class);
                String msgcode = jsonOrder.getMsgcode();
                // Only msgcode "0" fills the screen; any other code leaves the views empty with no
                // message, and a null msgcode throws NullPointerException here.
                if (msgcode.equals("0")) {
                    OrderNumber = jsonOrder.getData().getOrderNumber();
                    Money = jsonOrder.getData().getMoney();
                    Id = jsonOrder.getData().getId();

                    String Province = jsonOrder.getData().getAddress().getProvince();
                    String City = jsonOrder.getData().getAddress().getCity();
                    String Region = jsonOrder.getData().getAddress().getRegion();
                    String Address = jsonOrder.getData().getAddress().getAddress();

                    // Goods subtotal, summed exactly from each item's sumPrice. For example,
                    // "12.50" and "3.00" give "15.50". A non-numeric sumPrice throws
                    // NumberFormatException.
                    BigDecimal sun = BigDecimal.ZERO;
                    // One map per goods item, in response order; this list becomes the adapter's
                    // data.
                    ArrayList<Map<String, String>> order = new ArrayList<>();
                    // Table of action labels keyed by ORDER_VALUE; a match sets the row's
                    // ORDER_LIST_STATE, which decides the button text and action.
                    ArrayList<Map<String, String>> value = new OrderListValue().getOrderlistValue();
                    // The state list that MyOrderActivity stored; the loop below reads its size,
                    // so it must be set before this screen loads.
                    ArrayList<Map<String, String>> state = OrderListValue.orderlist;
                    for (int i = 0; i < jsonOrder.getData().getGoodsList().size(); i ++) {
                        GoodsList goodsList = jsonOrder.getData().getGoodsList().get(i);
                        sun = sun.add(new BigDecimal(goodsList.getSumPrice()));
                        Map<String, String> map = new HashMap<>();
                        map.put("ORDER_LIST_IMAGE", goodsList.getGoodsImage());
                        map.put("ORDER_LIST_NAME", goodsList.getName());
                        map.put("ORDER_LIST_BUSNUMBER", goodsList.getBusNumber());
                        // Only the first SKU entry is shown; a goods item without one shows none.
                        map.put("ORDER_LIST_VALUE", goodsList.getSkuName().isEmpty() ? null : goodsList.getSkuName().get(0).getValue());
                        map.put("ORDER_LIST_ONEPRICE", goodsList.getOnePrice());
                        map.put("ORDER_LIST_NUMBER", goodsList.getNumber());
                        map.put("ORDER_LIST_ID", goodsList.getId());
                        // Each goods state must be non-null. A later match overwrites an earlier
                        // one.
                        for (int j = 0; j < value.size(); j ++) {
                            if (jsonOrder.getData().getGoodsList().get(i).getState().equals(value.get(j).get("ORDER_VALUE"))) {
                                map.put("ORDER_LIST_STATE", value.get(j).get("ORDER_NAME"));
                            }
                        }
                        // Gives the same state a status name from the tab list. For example, a
                        // state "2" matching an entry whose ORDER_VALUE is "2" takes that entry's
                        // name, while the "全部" entry's null value never equals any state.
                        for (int j = 0; j < state.size(); j ++) {
                            if (jsonOrder.getData().getGoodsList().get(i).getState().equals(state.get(j).get("ORDER_VALUE"))) {
                                map.put("ORDER_NAME", state.get(j).get("ORDER_NAME"));
                            }
                        }
                        order.add(map);
                    }

                    // BigDecimal's string form keeps the scale of the summed parts, so "12.50"
                    // plus "3.00" shows "15.50", not "15.5".
                    totals_text.setText(sun + "");
                    freight_text.setText(jsonOrder.getData().getFreight());
                    installation_text.setText(jsonOrder.getData().getInstallMoney());
                    phone_text.setText(jsonOrder.getData().getPhone());
                    address_text.setText(Province + City + Region + Address);
                    name_text.setText(jsonOrder.getData().getConsignee());
                    code_text.setText(OrderNumber);
                    time_text.setText(jsonOrder.getData().getTime().getText());
                    // The displayed total is the server's money value, not a sum computed here
                    // from the subtotal, freight and install fee.
                    total_text.setText(Money);
                    // The order id given here is sent by every row action together with that row's
                    // ORDER_LIST_ID.
                    orderAdapter = new OrderAdapter(order, jsonOrder.getData().getId());
                    commodity_list.setAdapter(orderAdapter);
                    commodity_list.setDividerHeight(1);
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                Toast.makeText(OrderDetailsActivity.this, getResources().getString(R.string.fail_title), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {

            }
        };
    }

    // 填充订单商品列表
    private class OrderAdapter extends BaseAdapter {
        private ArrayList<Map<String, String>> order;
        /**
         * Shared across getView calls; it holds only the holder of the row currently being bound
         * and is reassigned on each call.
         */
        private ViewHolder mViewHolder;
        private String id;

        OrderAdapter(ArrayList<Map<String, String>> order, String id) {
            this.order = order;
            this.id = id;
        }


        @Override
        public int getCount() {
            return order.size();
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
            // A recycled row already carries its ViewHolder as a tag, so the child lookups run
            // only when a row view is first inflated.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = View.inflate(OrderDetailsActivity.this, R.layout.order_info_list_item, null);
                mViewHolder.commodity_image = (ImageView) convertView.findViewById(R.id.commodity_image_list_item);
                mViewHolder.title_text = (TextView) convertView.findViewById(R.id.title_text_list_item);
                mViewHolder.model_text = (TextView) convertView.findViewById(R.id.model_text_list_item);
                mViewHolder.spec_text = (TextView) convertView.findViewById(R.id.spec_text_list_item);
                mViewHolder.price_text = (TextView) convertView.findViewById(R.id.price_text_list_item);
                mViewHolder.total_text = (TextView) convertView.findViewById(R.id.total_text_list_item);
                mViewHolder.state_btn = (TextView) convertView.findViewById(R.id.state_btn_list_item);
                mViewHolder.operation_btn = (TextView) convertView.findViewById(R.id.operation_btn_list_item);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            final Map<String, String> map = order.get(position);

            imageLoader.displayImage(map.get("ORDER_LIST_IMAGE"), mViewHolder.commodity_image);
            mViewHolder.title_text.setText(map.get("ORDER_LIST_NAME"));
            mViewHolder.model_text.setText(map.get("ORDER_LIST_BUSNUMBER"));
            mViewHolder.spec_text.setText(map.get("ORDER_LIST_VALUE"));
            mViewHolder.price_text.setText(map.get("ORDER_LIST_ONEPRICE"));
            mViewHolder.total_text.setText(map.get("ORDER_LIST_NUMBER"));

            // A null or empty action label hides the button; otherwise the label is both the
            // button text and the key that picks the action.
            final String value = map.get("ORDER_LIST_STATE");
            if (value != null && !value.equals("")) {
                mViewHolder.operation_btn.setVisibility(View.VISIBLE);
                mViewHolder.operation_btn.setText(value);
                // The listener is replaced on every bind, so a recycled row never keeps an earlier
                // row's ids or label.
                mViewHolder.operation_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Labels are compared as exact text; a label that matches none of the
                        // three shows the button, but a tap does nothing.
                        if (value.equals("确定安装")) {
                            BeInstall(id, map.get("ORDER_LIST_ID"));
                        } else if (value.equals("确定收货")) {
                            setFragmen(id, map.get("ORDER_LIST_ID"));
                        } else if (value.equals("确认付款")) {
                            Intent in = new Intent(OrderDetailsActivity.this, CashierActivity.class);
                            // These extras come from order-level fields, not from the tapped row,
                            // so every payment button opens the whole order.
                            in.putExtra("CLOSING_ID", Id);
                            in.putExtra("CLOSING_NNMBER", OrderNumber);
                            in.putExtra("CLOSING_MONEY", Money);
                            // Request code Key.CLOSING is matched in onActivityResult.
                            startActivityForResult(in, Key.CLOSING);
                            overridePendingTransition(R.anim.activity_open, 0);
                        }
                    }
                });
            } else {
                mViewHolder.operation_btn.setVisibility(View.GONE);
            }
            // Null when no tab-list entry matched the goods state, which leaves the status text
            // empty.
            mViewHolder.state_btn.setText(map.get("ORDER_NAME"));
            return convertView;
        }

        /**
         * Caches a row's child views so rebinding a recycled row skips findViewById.
         */
        private class ViewHolder {
            public ImageView commodity_image;
            public TextView title_text;
            public TextView model_text;
            public TextView spec_text;
            public TextView price_text;
            public TextView total_text;
            public TextView state_btn;
            public TextView operation_btn;
        }
    }

    // 显示或关闭收货页面
    private void setFragmen(String id, String orderGoodsId) {
        // A fragment that is not shown is built anew with this call's ids.
        if (receiptFragment == null || !receiptFragment.isAdded()) {
            receiptFragment = ReceiptFragment.newInstance(id, orderGoodsId);
        }
        // Acts as a toggle: a shown fragment is popped off the back stack. Otherwise it is added
        // over order_coordinator_fragment and put on the back stack, so the Back key also closes
        // it.
        if (receiptFragment.isAdded()) {
            receiptFragment.getFragmentManager().popBackStack();
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.order_coordinator_fragment, receiptFragment).addToBackStack(null).commit();
        }
    }

    // 确定安装
    private void BeInstall(String id, String orderGoodsId) {
        // Requests the install confirmation for one goods row of this order; the two trailing
        // nulls are passed as given.
        new Servicer(ServicerKey.ORDER_STATETOBEINSTALL, id, orderGoodsId, null, null) {
            @Override
            public void onMySuccess(String result) {
                // The static progress dialog opened in onStart is cancelled on success and on
                // failure; the null check covers a dialog that was never created.
                if (Dialog.progressDialog != null) {
                    Dialog.progressDialog.cancel();
                }
                try {
                    JSONObject object = new JSONObject(result);
                    // Only msgcode "0" closes the screen; other codes leave it open with no
                    // message. A missing msgcode or malformed JSON raises JSONException, which is
                    // only logged.
                    if (object.getString("msgcode").equals("0")) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                if (Dialog.progressDialog != null) {
                    Dialog.progressDialog.cancel();
                }
                Toast.makeText(OrderDetailsActivity.this, getResources().getString(R.string.fail_title), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
                Dialog.setProgressDialog(OrderDetailsActivity.this, getResources().getString(R.string.processing));
            }
        };
    }

    // 回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the cashier screen is forwarded: its data goes to this activity's
        // caller and this screen closes. Other results leave it open.
        if (Key.CLOSING == requestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
