/*
 * Shows the orders for one order state in a list, with each row giving the order's state, time,
 * total and goods. newInstance stores the state name and value in the arguments, and onCreate
 * reads them back. onCreateView inflates the layout and sets up the shared ImageLoader, and each
 * onStart requests that state value at page num. The response becomes one map of display strings
 * per order, plus a parallel list of each order's goods, both indexed by row position, and both go
 * to a new OrderAdapter. Each row gets its own horizontal strip of goods images, and tapping a row
 * opens OrderDetailsActivity.
 */
package com.gardaria.dengcom.activity.order.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardaria.dengcom.R;
import com.gardaria.dengcom.activity.order.my.OrderDetailsActivity;
import com.gardaria.dengcom.api.GoodsList;
import com.gardaria.dengcom.api.myorder.List;
import com.gardaria.dengcom.api.myorder.SkuName;
import com.gardaria.dengcom.api.myorder.orderlist.JsonOrderList;
import com.gardaria.dengcom.api.servicer.Servicer;
import com.gardaria.dengcom.api.servicer.ServicerKey;
import com.gardaria.dengcom.utils.ListViewInScroll;
import com.gardaria.dengcom.utils.dialog.Dialog;
import com.gardaria.dengcom.utils.order.OrderListValue;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
订单
 */
public class OrderListFragment extends Fragment {
    /**
     * Root view set in onCreateView; finId looks up its children, so it must be assigned before
     * finId runs.
     */
    private View view;
    /**
     * Captured in onCreate and used as the Context for the image loader, toasts, the progress
     * dialog and the detail Intent.
     */
    private Activity activity;
    private static final String ORDER_NAME = "ORDER_NAME";
    private static final String ORDER_VALUE = "ORDER_VALUE";
    /**
     * Both come from the arguments and are null if none were set; value is sent as the state
     * filter with each request.
     */
    private String name, value;
    private ListViewInScroll order_list;
    private OrderAdapter orderAdapter;
    /**
     * Page index sent with every request from onStart.
     */
    private int num = 0;
    /**
     * Set in action and read by RecyclerViewAdapter to load each goods image URL.
     */
    private ImageLoader imageLoader;// 图片缓存类
    /**
     * 创建对象
     *
     * @param name 类型名称
     * @param value 类型值
     */
    public static OrderListFragment newInstance(String name, String value) {
        // The values travel in the arguments Bundle so a recreated fragment still has them;
        // onCreate reads them back under the same keys.
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putString(ORDER_NAME, name);
        args.putString(ORDER_VALUE, value);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Without arguments, name and value stay null and the request goes out with a null state.
        if (getArguments() != null) {
            name = getArguments().getString(ORDER_NAME);
            value = getArguments().getString(ORDER_VALUE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order_list, container, false);
        // finId must run before any request completes, because the success callback sets the
        // adapter on order_list.
        finId();
        action();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to this fragment reloads the list and replaces the
        // adapter.
        getOrderMess(value, num);
    }

    private void finId() {
        order_list = (ListViewInScroll) view.findViewById(R.id.order_list_fragment);
    }

    private void action() {
        imageLoader = ImageLoader.getInstance();
        // Initialises the process-wide loader with default settings, using the host activity as
        // context, each time the view is created.
        imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
    }

    /**
     * The anonymous Servicer's callbacks do the work: onStart opens the shared progress dialog,
     * onMySuccess parses the JSON and rebuilds the list, and both success and failure cancel that
     * dialog.
     */
    private void getOrderMess(String state, int page) {
        new Servicer() {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                JsonOrderList jsonOrderList = gson.fromJson(result, JsonOrderList.class);
                String msgcode = jsonOrderList.getMsgcode();
                // A null msgcode means success. Any msgcode, or no list, leaves the previous
                // adapter and its rows on screen.
                if (msgcode == null) {
                    if (jsonOrderList.getList() != null) {
                        // order and GoodsList are filled in the same loop, so entry i of each
                        // describes the same order; OrderAdapter relies on that pairing by
                        // position.
                        ArrayList<Map<String, String>> order = new ArrayList<>();
                        ArrayList<ArrayList<GoodsList>> GoodsList = new ArrayList<>();
                        for (int i = 0; i < jsonOrderList.getList().size(); i++) {
                            List list = jsonOrderList.getList().get(i);

                            Map<String, String> map = new HashMap<>();
                            // Shared table of state value and state name pairs, used here to turn
                            // the order's state code into a display name.
                            ArrayList<Map<String, String>> orderlist = OrderListValue.orderlist;

                            //获取订单Id
                            map.put("ORDER_LIST_ID", list.getId());
                            // Every entry is checked, so if several share a value the last name
                            // wins; if none matches, ORDER_LIST_STATE is never put and the row's
                            // state text is set to null.
                            for (int t = 0; t < orderlist.size(); t++){
                                if (list.getState().equals(orderlist.get(t).get("ORDER_VALUE"))){
                                    map.put("ORDER_LIST_STATE", orderlist.get(t).get("ORDER_NAME"));
                                }
                            }
                            //获取订单时间
                            map.put("ORDER_LIST_TIME", list.getTime().getText());
                            //订单金额
                            map.put("ORDER_LIST_MONEY", list.getMoney());

                            // Added for every order, even one with no goods, so the index pairing
                            // with order is kept.
                            GoodsList.add(list.getGoodsList());   //添加Goodslist

                            //获取订单数量
                            if (list.getGoodsList().size() != 0) {
                                // Detail fields are filled only for single-item orders. With two
                                // or more items the keys stay absent, and getView hides
                                // order_linear. The spec shown is the first SkuName entry, none
                                // without one.
                                if (list.getGoodsList().size() == 1) {
                                    map.put("ORDER_LIST_NAME", list.getGoodsList().get(0).getName());
                                    map.put("ORDER_LIST_BUSNUMBER", list.getGoodsList().get(0).getBusNumber());
                                    map.put("ORDER_LIST_VALUE", list.getGoodsList().get(0).getSkuName().isEmpty() ? null : list.getGoodsList().get(0).getSkuName().get(0).getValue());
                                    map.put("ORDER_LIST_ONEPRICE", list.getGoodsList().get(0).getOnePrice());
                                    map.put("ORDER_LIST_SKUNAMENUN", list.getGoodsList().get(0).getNumber());

                                }

                            } else {
                                // Explicit nulls read the same as absent keys through map.get;
                                // ORDER_LIST_SKUNAMENUN is not put and also reads null.
                                map.put("ORDER_LIST_NAME", null);
                                map.put("ORDER_LIST_BUSNUMBER", null);
                                map.put("ORDER_LIST_VALUE", null);
                                map.put("ORDER_LIST_ONEPRICE", null);
                            }

                            order.add(map);
                        }


                        // A new adapter per response replaces the earlier rows rather than adding
                        // to them.
                        orderAdapter = new OrderAdapter(order, GoodsList);
                        order_list.setAdapter(orderAdapter);
                        order_list.setDividerHeight(0);
                    }
                }
                // Cancelled whatever the msgcode was, so the dialog does not stay up after an
                // error response.
                if (Dialog.progressDialog != null) {
                    Dialog.progressDialog.cancel();
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                if (Dialog.progressDialog != null) {
                    Dialog.progressDialog.cancel();
                }
                // A network failure leaves the current list as it is and only shows the failure
                // message.
                Toast.makeText(activity, activity.getResources().getString(R.string.fail_title), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
                // Opens the shared progress dialog that both the success and failure handlers
                // cancel.
                Dialog.setProgressDialog(activity
                        , activity.getResources().getString(R.string.processing));
            }
        }.getOrderList(ServicerKey.ORDER_LIST, state, String.valueOf(page), activity);
    }

/*
商品图片适配器
*/
    public class RecyclerViewAdapter extends RecyclerView.Adapter {
        /**
         * One image URL per cell. An order with no goods gives a list holding a single null, so
         * one cell is still shown.
         */
        java.util.List<String> image;

        RecyclerViewAdapter(java.util.List<String> image) {
            this.image = image;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.order_recycler_adapter, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ViewHolder vh = (ViewHolder) holder;
            // Hands the URL at position to the shared loader, which fills the cell's ImageView.
            imageLoader.displayImage(image.get(position), vh.order_image);//显示商品图片
        }

        @Override
        public int getItemCount() {
            return image.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private View root;
            private ImageView order_image;

            public ViewHolder(View root) {
                super(root);
                // Only the ImageView is kept, since onBindViewHolder sets nothing else.
                order_image = (ImageView) root.findViewById(R.id.order_image_recycler_item);
            }
        }

    }
/*
订单适配器
 */
    private class OrderAdapter extends BaseAdapter {
        /**
         * Row maps keyed by the ORDER_LIST_* names; GoodsList at the same index holds the goods
         * for that row.
         */
        private ArrayList<Map<String, String>> orderlist;
        private ArrayList<ArrayList<GoodsList>> GoodsList;
        private OrderAdapter.ViewHolder mViewHolder;

        OrderAdapter(ArrayList<Map<String, String>> orderlist, ArrayList<ArrayList<GoodsList>> GoodsList) {
            this.orderlist = orderlist;
            this.GoodsList = GoodsList;
        }

        @Override
        public int getCount() {
            return orderlist.size();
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
            if (null == convertView) {
                //1.创建ViewHolder对象
                mViewHolder = new OrderAdapter.ViewHolder();
                convertView = View.inflate(activity, R.layout.order_list_list_item, null);
                //初始化所有的控件
                mViewHolder.state_text = (TextView) convertView.findViewById(R.id.state_text_list_item);
                mViewHolder.time_text = (TextView) convertView.findViewById(R.id.time_text_list_item);
                mViewHolder.order_recycler = (RecyclerView) convertView.findViewById(R.id.order_recycler_list_item);
                mViewHolder.title_text = (TextView) convertView.findViewById(R.id.title_text_list_item);
                mViewHolder.model_text = (TextView) convertView.findViewById(R.id.model_text_list_item);
                mViewHolder.spec_text = (TextView) convertView.findViewById(R.id.spec_text_list_item);
                mViewHolder.price_text = (TextView) convertView.findViewById(R.id.price_text_list_item);
                mViewHolder.total_text = (TextView) convertView.findViewById(R.id.total_text_list_item);
                mViewHolder.money_text = (TextView) convertView.findViewById(R.id.money_text_list_item);
                mViewHolder.order_linear = (LinearLayout) convertView.findViewById(R.id.order_linear_list_item);
                mViewHolder.click_linear = (LinearLayout) convertView.findViewById(R.id.click_linear_list_item);

                //2.2当convertView创建出来的时候，我们在为当前的convertView设置一个Tag，将ViewHolder对象绑定在Tag上
                convertView.setTag(mViewHolder);
            } else {
                //2.3当convertView被重用时，已经拥有了一个ViewHolder对象
                mViewHolder = (OrderAdapter.ViewHolder) convertView.getTag();
            }
            Map<String, String> map = orderlist.get(position);
            mViewHolder.state_text.setText(map.get("ORDER_LIST_STATE"));
            mViewHolder.time_text.setText(map.get("ORDER_LIST_TIME"));
            mViewHolder.money_text.setText(map.get("ORDER_LIST_MONEY"));
            // Goods for this row, read at the same position as map, which relies on the pairing
            // built in getOrderMess.
            ArrayList<GoodsList> goods = GoodsList.get(position);//商品集合
            ArrayList<String> image = new ArrayList<>();
            // Three cases: one item adds its image and shows the detail block, two or more add
            // every image and hide the block, and none adds a single null image. For example, 3
            // goods give 3 cells with order_linear GONE.
            if (goods.size() != 0) {
                if (goods.size() == 1) {
                    image.add(goods.get(0).getGoodsImage());
                    mViewHolder.order_linear.setVisibility(View.VISIBLE);
                }else {
                    for (int i = 0; i < goods.size(); i++) {
                        image.add(goods.get(i).getGoodsImage());//图片
                    }
                    mViewHolder.order_linear.setVisibility(View.GONE);
                }

            }else {
                image.add(null);
            }

            // A new layout manager and adapter are set on every bind, because a recycled row may
            // still hold another order's images.
            mViewHolder.order_recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            RecyclerViewAdapter recyclerViewAdapter = new RecyclerViewAdapter(image);
            mViewHolder.order_recycler.setAdapter(recyclerViewAdapter);


            // For multi-item orders these keys are absent, so the texts are set to null inside the
            // hidden detail block.
            mViewHolder.title_text.setText(map.get("ORDER_LIST_NAME"));
            mViewHolder.model_text.setText(map.get("ORDER_LIST_BUSNUMBER"));
            mViewHolder.spec_text.setText(map.get("ORDER_LIST_VALUE"));
            mViewHolder.price_text.setText(map.get("ORDER_LIST_ONEPRICE"));
            mViewHolder.total_text.setText(map.get("ORDER_LIST_SKUNAMENUN"));

            // A new listener is set on every bind, so a recycled row opens the order now at this
            // position; the map used is the one captured in this call.
            mViewHolder.click_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*
                     * 跳转到订单详情
                     */
                    Intent in = new Intent(activity, OrderDetailsActivity.class);
                    //任意携带数据到下个页面
                    in.putExtra("ORDER_LIST_KEY", map.get("ORDER_LIST_ID"));
                    // The state display name goes to the detail screen as ORDER_LIST_TITLE.
                    in.putExtra("ORDER_LIST_TITLE", map.get("ORDER_LIST_STATE"));
                    //启动页面
                    startActivity(in);
                }
            });

            //3.返回View实例
            return convertView;
        }
        //定义内部类
        private class ViewHolder {
            /**
             * Filled once when a row view is created and then reached through the view's tag on
             * reuse.
             */
            public TextView state_text, time_text, title_text, model_text, spec_text, price_text, total_text, money_text;
            public RecyclerView order_recycler;
            public LinearLayout order_linear, click_linear;
        }

    }
}
