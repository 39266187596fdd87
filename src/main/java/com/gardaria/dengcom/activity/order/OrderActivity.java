/*
 * Builds the order confirmation screen for the goods id passed in, then submits the order and
 * hands off to a cashier screen. Startup reads the intent extras, binds the views, and asks the
 * server for the default delivery address. That reply triggers a cart fetch. When an address id is
 * known, the cart subtotal goes to a freight call, whose reply fills the rows, the freight text,
 * the goods total and the comma-joined goodsIds. The fields addressId, goodsIds, installIds and
 * total are shared by these callbacks, the adapter's install toggles and the submit button, and
 * are reset before each reload after the address screen returns.
 */
package com.gardaria.dengcom.activity.order;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardaria.dengcom.Key;
import com.gardaria.dengcom.R;
import com.gardaria.dengcom.activity.address.AddressActivity;
import com.gardaria.dengcom.api.GoodsPrice;
import com.gardaria.dengcom.api.Installation.JsonPostMoney;
import com.gardaria.dengcom.api.addresslist.data.JsonInfo;
import com.gardaria.dengcom.api.goodscartlist.JsonGoodsCart;
import com.gardaria.dengcom.api.goodscartlist.List;
import com.gardaria.dengcom.api.myorder.closing.JsonClosing;
import com.gardaria.dengcom.api.servicer.Servicer;
import com.gardaria.dengcom.api.servicer.ServicerKey;
import com.gardaria.dengcom.utils.AutoLogin;
import com.gardaria.dengcom.utils.ListViewInScroll;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements View.OnClickListener itself, so the back icon, the address block and the submit text
 * share one onClick dispatch by view id.
 */
public class OrderActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView title_text;
    private ImageView back_image;

    private LinearLayout address_linear;
    private TextView consignee_text;
    private TextView name_text;
    private TextView phone_text;
    private TextView address_text;
    private TextView addre_text;

    private ListViewInScroll commodity_list;

    private EditText coupon_edit;

    private TextView totals_text;
    private TextView freight_text;
    private TextView installation_text;
    private TextView coupon_text;
    private TextView total_text;

    private TextView get_text;

    private ImageLoader imageLoader;
    private CommodityAdapter commodityAdapter;

    /**
     * Id from the DETAILS_GOODSID extra, sent unchanged with every cart request.
     */
    private String goodsid;
    private String number;
    /**
     * Comma-separated goods ids of the rows shown, built only in the freight reply; it is null
     * until then, and while null the submit button sends nothing.
     */
    private String goodsIds ;
    /**
     * Comma-separated goods ids of the rows whose install box is ticked, rebuilt on each toggle;
     * null when none are ticked, and passed as null to the order request.
     */
    private String installIds;
    /**
     * Id of the chosen delivery address: either the default from the server or the one returned by
     * the address screen.
     */
    private String addressId;
    /**
     * Goods subtotal, summed in the freight reply as price times quantity per row; it only grows
     * there, so callers reset it to 0 before a reload.
     */
    float total = 0.0f;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Order matters: extras must be read before any request uses goodsid, and views must be
        // bound and the image loader initialised before the replies and the adapter touch them.
        getIn();
        finId();
        action();
        getAddressMess();
    }

    //接受意图
    private void getIn() {
        goodsid = getIntent().getStringExtra("DETAILS_GOODSID");
        number = getIntent().getStringExtra("DETAILS_NUMBER");
    }

    //初始化控件
    private void finId() {
        title_text = (TextView) findViewById(R.id.title_text_activity);
        back_image = (ImageView) findViewById(R.id.back_image_activity);

        address_linear = (LinearLayout) findViewById(R.id.address_linear_activity);
        consignee_text = (TextView) findViewById(R.id.consignee_text_activity);
        name_text = (TextView) findViewById(R.id.name_text_activity);
        phone_text = (TextView) findViewById(R.id.phone_text_activity);
        address_text = (TextView) findViewById(R.id.address_text_activity);
        addre_text = (TextView) findViewById(R.id.addre_text_activity);

        commodity_list = (ListViewInScroll) findViewById(R.id.commodity_list_activity);

        coupon_edit = (EditText) findViewById(R.id.coupon_edit_activity);

        totals_text = (TextView) findViewById(R.id.totals_text_activity);
        freight_text = (TextView) findViewById(R.id.freight_text_activity);
        installation_text = (TextView) findViewById(R.id.installation_text_activity);
        coupon_text = (TextView) findViewById(R.id.coupon_text_activity);
        total_text = (TextView) findViewById(R.id.total_text_activity);

        get_text = (TextView) findViewById(R.id.get_text_activity);
    }

    //初始化 Action
    private void action() {
        title_text.setText(getResources().getString(R.string.order_title));
        back_image.setOnClickListener(this);

        // The shared ImageLoader singleton is initialised with default settings here, before any
        // row calls displayImage.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        get_text.setOnClickListener(this);
        address_linear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A fresh Intent is built on every click, though only the address branch uses it.
        Intent in = new Intent();
        switch (v.getId()) {
            //返回按钮
            case R.id.back_image_activity:
                finish();
                break;
            case R.id.address_linear_activity:
                in.setComponent(new ComponentName(this, AddressActivity.class));
                in.putExtra("ADDRESS_KEY", "Ordering");
                // The answer comes back in onActivityResult under Key.ADDRESS_ADD; the address
                // screen receives "Ordering" as its ADDRESS_KEY extra.
                startActivityForResult(in, Key.ADDRESS_ADD);
                overridePendingTransition(R.anim.activity_open, 0);
                break;
            case R.id.get_text_activity:
                // goodsIds is only set by the freight reply, which only runs with an address id.
                // With an address but no goodsIds yet, a tap does nothing and shows no message.
                if (addressId != null&&goodsIds != null){
                    // The pay type text is sent as it stands to the order request.
                    Clearing(addressId,goodsIds,installIds,"网络支付");
                }else {
                    if (addressId == null) {
                        Toast.makeText(this, "请选择收货地址", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    // 获取购物车列表
    private void getGoodscartList(final String id) {
        // The anonymous Servicer supplies the three callbacks, and GoodsCart issues the request
        // for goodsid; id only decides which branch handles the reply.
        new Servicer() {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                JsonGoodsCart jsonGoodsCart = gson.fromJson(result, JsonGoodsCart.class);
                String msgcode = jsonGoodsCart.getMsgcode();

                // A null msgcode is treated as success; an empty list leaves the screen unchanged.
                if (msgcode == null) {
                    if (jsonGoodsCart.getList().size() != 0) {
                        // With an address id, only the subtotal is computed here, and the rows are
                        // built after the freight reply. Example: rows "12.5" x "2" and "3" x "1"
                        // give 25.0 + 3.0 = 28.0, sent as "28.0".
                        if (id != null){
                            float sum = 0;
                            for (int i = 0; i < jsonGoodsCart.getList().size(); i++) {
                                List list = jsonGoodsCart.getList().get(i);
                                sum = sum + (Float.parseFloat(list.getGoodsPrice().getPrice())*Float.parseFloat(list.getNumber()));
                            }

                            GetPostMoney(id,sum+"",jsonGoodsCart);
                        }else {
                            // Without an address, rows are shown at once with an empty install fee
                            // and no goods id. goodsIds stays null, so the order cannot be
                            // submitted.
                            ArrayList<Map<String, String>> goods = new ArrayList<>();
                            for (int i = 0; i < jsonGoodsCart.getList().size(); i++) {
                                GoodsPrice goodsPrice = jsonGoodsCart.getList().get(i).getGoodsPrice();
                                Map<String, String> map = new HashMap<>();
                                map.put("ORDER_TITLE", goodsPrice.getGoodsName());
                                map.put("ORDER_MODEL", goodsPrice.getBusNumber());
                                // Only the first SKU value is shown; with no SKU entries the spec
                                // is null.
                                map.put("ORDER_SPEC", goodsPrice.getSkuName().isEmpty() ? null : goodsPrice.getSkuName().get(0).getValue());
                                map.put("ORDER_PRICE", goodsPrice.getPrice());
                                map.put("ORDER_IMAGE", goodsPrice.getImage());
                                map.put("ORDER_TOTAL", jsonGoodsCart.getList().get(i).getNumber());
                                map.put("ORDER_INSTALL", "");
                                goods.add(map);
                            }

                            commodityAdapter = new CommodityAdapter(goods);
                            commodity_list.setAdapter(commodityAdapter);
                        }
                    }
                } else {
                    // Code 8100001 triggers an automatic login and closes this screen; other codes
                    // are ignored.
                    if (msgcode.equals("8100001")) {
                        AutoLogin.getAutoLogin(OrderActivity.this);
                        finish();
                    }
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                Toast.makeText(OrderActivity.this, getResources().getString(R.string.fail_title), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
            }
        }.GoodsCart(ServicerKey.GOODSCART_LIST, goodsid);
    }

    // 获取默认收货地址信息
    private void getAddressMess() {

        // The endpoint key goes to the constructor here, while the other calls in this class pass
        // it to a request method.
        new Servicer(ServicerKey.DELIVERADDRESS_DEFINFO) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                JsonInfo jsonInfo = gson.fromJson(result, JsonInfo.class);
                String msgcode = jsonInfo.getMsgcode();

                // Code "0" carries a default address. Code "1" means there is none, and the cart
                // is then loaded without freight pricing.
                if (msgcode.equals("0")) {

                    name_text.setText(jsonInfo.getData().getConsignee());
                    phone_text.setText(jsonInfo.getData().getPhone());
                    address_text.setText(jsonInfo.getData().getAddress().getProvince() +
                            jsonInfo.getData().getAddress().getCity() +
                            jsonInfo.getData().getAddress().getRegion() +
                            jsonInfo.getData().getAddress().getAddress()
                    );
                    // The cart is loaded with this address id so that the freight call can price
                    // it for this address.
                    getGoodscartList(jsonInfo.getData().getId());

                    addressId = jsonInfo.getData().getId();
                } else if (msgcode.equals("1")) {
                    // With no address, the detail line is hidden and the consignee field becomes a
                    // prompt to add one.
                    addre_text.setVisibility(View.GONE);
                    consignee_text.setText("请点击编辑你的收货地址");
                    getGoodscartList(null);
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                Toast.makeText(OrderActivity.this, getResources().getString(R.string.fail_title), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
            }
        };
    }

    //计算运费 运费均摊
    private void GetPostMoney(String addressId,String orderMoney,final JsonGoodsCart jsonGoodsCart){
        // Asks the server for the freight for this address and cart subtotal. On code "0" the rows
        // are built from the cart held by the closure, with install fees scaled by the address
        // ratio; other codes leave the screen as it was.
        new Servicer(){
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                JsonPostMoney jsonPostMoney = gson.fromJson(result,JsonPostMoney.class);

                if(jsonPostMoney.getMsgcode().equals("0")){

                    // The ratio arrives as a percentage string, e.g. "80" becomes 0.8.
                    float addra = Float.parseFloat(jsonPostMoney.getData().getAddressRatio()) / 100F;
                    freight_text.setText(jsonPostMoney.getData().getPostMoney());

                    ArrayList<Map<String, String>> goods = new ArrayList<>();
                    for (int i = 0; i < jsonGoodsCart.getList().size(); i++) {
                        GoodsPrice goodsPrice = jsonGoodsCart.getList().get(i).getGoodsPrice();
                        Map<String, String> map = new HashMap<>();
                        map.put("ORDER_TITLE", goodsPrice.getGoodsName());
                        map.put("ORDER_MODEL", goodsPrice.getBusNumber());
                        map.put("ORDER_SPEC", goodsPrice.getSkuName().isEmpty() ? null : goodsPrice.getSkuName().get(0).getValue());
                        map.put("ORDER_PRICE", goodsPrice.getPrice());
                        map.put("ORDER_IMAGE", goodsPrice.getImage());
                        map.put("ORDER_TOTAL", jsonGoodsCart.getList().get(i).getNumber());
                        // Unlike the rows built without an address, each row here carries its
                        // goods id, which the install toggles collect into installIds.
                        map.put("ORDER_GOODSID",jsonGoodsCart.getList().get(i).getGoodsId());

                        //安装费用均摊
                        float num = Float.parseFloat(jsonGoodsCart.getList().get(i).getNumber());
                        // Example: quantity 2, install cost "50" and ratio 0.8 give 2 x 50 x 0.8 =
                        // 80.0, stored as the text "80.0".
                        float InsertCost = num * Float.parseFloat(goodsPrice.getInsertCost());
                        float sum = InsertCost * addra;
                        map.put("ORDER_INSTALL", sum+"");
                        goods.add(map);

                        // This adds to the field, not to a local, so an earlier total is kept
                        // unless it was reset beforehand.
                        total = total + (Float.parseFloat(goodsPrice.getPrice()) * num);
                        // Ids are joined in row order with commas, e.g. "a,b,c".
                        if (goodsIds == null){
                            goodsIds = jsonGoodsCart.getList().get(i).getGoodsId();
                        }else {
                            goodsIds = goodsIds + "," +jsonGoodsCart.getList().get(i).getGoodsId();
                        }
                    }
                    commodityAdapter = new CommodityAdapter(goods);
                    commodity_list.setAdapter(commodityAdapter);
                    // Install starts at 0 because every row's install flag is false in a new
                    // adapter.
                    Total(total,0);
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                Toast.makeText(OrderActivity.this, getResources().getString(R.string.fail_title), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
            }
        }.getPostMoney(ServicerKey.CONSIGN_GETPOSTMONEY,addressId,orderMoney);
    }

    //总额
    private void Total(float total,float install){
        // Values use Java's float-to-string form, e.g. 28.0. The grand total is goods plus
        // install; the freight shown in freight_text is not added to this sum.
        totals_text.setText(total+"");
        installation_text.setText(install+"");
        total_text.setText((total+install)+"");
    }

    //Clearing 订单
    private void Clearing(String addressId,String goodsIds,String installIds,String payType){
        // Sends the order with fixed values for the remaining parameters. On code "0" it opens the
        // cashier with the new order's id, number and money.
        new Servicer(){
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                JsonClosing jsonClosing = gson.fromJson(result,JsonClosing.class);

                if(jsonClosing.getMsgcode().equals("0")){
                    String Id = jsonClosing.getData().getId();
                    String Number = jsonClosing.getData().getOrderNumber();
                    String Money = jsonClosing.getData().getMoney();

                    Intent in = new Intent(OrderActivity.this,CashierActivity.class);
                    in.putExtra("CLOSING_ID",Id);
                    in.putExtra("CLOSING_NNMBER",Number);
                    in.putExtra("CLOSING_MONEY",Money);
                    // Key.CLOSING makes onActivityResult close this screen when the cashier
                    // returns, whatever its result.
                    startActivityForResult(in,Key.CLOSING);
                    overridePendingTransition(R.anim.activity_open, 0);
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                Toast.makeText(OrderActivity.this, getResources().getString(R.string.fail_title), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {

            }
        }.Clearing(ServicerKey.ORDER_ADD,addressId,goodsIds,installIds,null,null,null,null,"false",null,payType);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the address id comes back under ADDRESS_KEY, and the cart
        // and freight are recomputed for it. Any other result from the address screen reloads the
        // default address.
        if (Key.ADDRESS_ADD == requestCode && RESULT_OK == resultCode){

            // The reset is needed because the freight reply adds to total and appends to goodsIds;
            // without it, a second pricing would double the subtotal and repeat the ids.
            // installIds is cleared because the new adapter starts with nothing ticked.
            total = 0;
            goodsIds = null;
            installIds = null;

            // The address arrives as one string from the address screen, whereas the default
            // address is joined from its parts.
            name_text.setText(data.getStringExtra("ADDRESS_CONSIGNEE_KEY"));
            phone_text.setText(data.getStringExtra("ADDRESS_PHONE_KEY"));
            address_text.setText(data.getStringExtra("ADDRESS_ADDRESS_KEY"));

            // The returned id drives the new cart fetch and freight pricing.
            getGoodscartList(data.getStringExtra("ADDRESS_KEY"));

            addressId = data.getStringExtra("ADDRESS_KEY");
        }else if (Key.ADDRESS_ADD == requestCode){
            // Same reset as in the branch above, done before the default address is fetched again.
            total = 0;
            goodsIds = null;
            installIds = null;
            getAddressMess();
        }else if (Key.CLOSING == requestCode){
            finish();
        }
    }

    // 产品适配器
    private class CommodityAdapter extends BaseAdapter {
        /**
         * Takes the row maps as given and starts one install flag per row, all false, so the flags
         * index the same positions as commodity.
         */
        CommodityAdapter(java.util.List<Map<String, String>> commodity) {
            this.commodity = commodity;
            install = new boolean[commodity.size()];
            for (int i = 0;i < commodity.size();i++){
                install[i] = false;
            }
        }

        private java.util.List<Map<String, String>> commodity;

        @Override
        public int getCount() {
            return commodity.size();
        }

        /**
         * getItem and getItemId return placeholders; getView reads rows straight from commodity.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * install[i] records whether row i's installation is ticked; its length matches commodity
         * for the adapter's lifetime.
         */
        private boolean [] install;

        /**
         * Holder for the row being bound, kept as a field and overwritten on each getView call.
         */
        private ViewHolder mViewHolder;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Holder pattern: a new row view is inflated and its children are looked up once, and
            // recycled views reuse the holder stored in their tag.
            if (convertView == null) {
                mViewHolder = new ViewHolder();

                convertView = View.inflate(OrderActivity.this, R.layout.order_commodity_list_item, null);

                mViewHolder.commodity_image = (ImageView) convertView.findViewById(R.id.commodity_image_list_item);
                mViewHolder.title_text = (TextView) convertView.findViewById(R.id.title_text_list_item);
                mViewHolder.model_text = (TextView) convertView.findViewById(R.id.model_text_list_item);
                mViewHolder.spec_text = (TextView) convertView.findViewById(R.id.spec_text_list_item);
                mViewHolder.price_text = (TextView) convertView.findViewById(R.id.price_text_list_item);
                mViewHolder.total_text = (TextView) convertView.findViewById(R.id.total_text_list_item);
                mViewHolder.install_text = (TextView) convertView.findViewById(R.id.install_text_list_item);
                mViewHolder.install_image = (ImageView) convertView.findViewById(R.id.install_image_list_item);
                mViewHolder.install_linear = (LinearLayout) convertView.findViewById(R.id.install_linear_list_item);

                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            //参数赋值
            final Map<String, String> map = commodity.get(position);

            imageLoader.displayImage(map.get("ORDER_IMAGE"), mViewHolder.commodity_image);
            mViewHolder.title_text.setText(map.get("ORDER_TITLE"));
            mViewHolder.model_text.setText(map.get("ORDER_MODEL"));
            mViewHolder.spec_text.setText(map.get("ORDER_SPEC"));
            mViewHolder.price_text.setText(map.get("ORDER_PRICE"));
            mViewHolder.total_text.setText(map.get("ORDER_TOTAL"));
            mViewHolder.install_text.setText(map.get("ORDER_INSTALL"));

            // The icon follows the stored flag, so recycled views show the right state after
            // notifyDataSetChanged.
            if (install[position]){
                mViewHolder.install_image.setImageResource(R.mipmap.order_install_sel);
            }else {
                mViewHolder.install_image.setImageResource(R.mipmap.order_install);
            }

            // A new listener is set on every bind, so it captures this call's position rather than
            // a position left over from a recycled view.
            mViewHolder.install_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap flips this row's flag. Then the fee sum and installIds are rebuilt
                    // from all flags in row order, e.g. rows 0 and 2 ticked give "id0,id2", so
                    // nothing has to be removed incrementally. A row built without an address has
                    // an empty fee, which counts as 0.
                    if (install[position]){
                        install[position] = false;
                    }else {
                        install[position] = true;
                    }

                    float sum = 0;
                    installIds = null;
                    for (int i = 0;i < install.length;i++){
                        if (install[i]){
                            Map<String, String> item = commodity.get(i);
                            if (!item.get("ORDER_INSTALL").isEmpty()) {
                                sum = sum + Float.parseFloat(item.get("ORDER_INSTALL"));
                            }
                            if (installIds == null){
                                installIds = item.get("ORDER_GOODSID");
                            }else {
                                installIds = installIds + "," + item.get("ORDER_GOODSID");
                            }
                        }
                    }
                    // The goods total field is reused, and only the install part changes.
                    Total(total,sum);
                    // Redraws the rows so the tapped row's icon switches image.
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

        private class ViewHolder {
            public ImageView commodity_image;
            public TextView title_text;
            public TextView model_text;
            public TextView spec_text;
            public TextView price_text;
            public TextView total_text;
            public TextView install_text;
            public ImageView install_image;
            public LinearLayout install_linear;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,R.anim.activity_close);
    }
}
