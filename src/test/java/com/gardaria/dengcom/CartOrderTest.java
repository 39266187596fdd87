/*
 * Tests the cart tab, the order screen, choosing an address and paying, for the member and goods
 * described below. Each test logs in and adds goods 801 through the app's own Servicer client. It
 * then opens the cart tab on the home page and follows rows into OrderActivity, then
 * CashierActivity and PayOkActivity, starting each screen from the intent its parent recorded.
 * Order state on the server is checked with orderInfo through the same client. PayTask's paid
 * switch is static, so unpaid() clears it after every test.
 */
package com.gardaria.dengcom;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.gardaria.dengcom.activity.address.AddressActivity;
import com.gardaria.dengcom.activity.main.HomeActivity;
import com.gardaria.dengcom.activity.order.CashierActivity;
import com.gardaria.dengcom.activity.order.OrderActivity;
import com.gardaria.dengcom.activity.order.pay.PayOkActivity;
import com.gardaria.dengcom.api.servicer.Servicer;
import com.gardaria.dengcom.api.servicer.ServicerKey;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cart page, placing an order and paying it, for member 13900139000 with two goods in the
 * cart: 北欧床头壁灯 (702) 259.00 × 1 from the data file, 护眼LED台灯 (801) 169.00 × 2 added.
 * Goods 702 costs 40.00 to install; the member's default address is in 广东省 (freight 10.00, ratio 100%).
 */
public class CartOrderTest extends AppTestBase {

    /**
     * Set by openCart; later steps read the activity started from this home page.
     */
    private HomeActivity home;

    @After
    public void unpaid() {
        // The paid switch outlives the test, so clearing it keeps later tests on the
        // failing-payment path.
        PayTask.setPaidForTest(false);
    }

    @Test
    public void cartShowsItsLinesAndARowOpensTheOrderWithItsNumber() {
        ListView cart = openCart();
        // One line comes from the data file and one was added by openCart.
        assertEquals(2, cart.getAdapter().getCount());
        View first = row(cart, 0);
        assertEquals("北欧床头壁灯", text(first, R.id.title_text_list_item));
        assertEquals("259.00", text(first, R.id.price_text_list_item));
        assertEquals("1", text(first, R.id.num_text_list_item));
        View second = row(cart, 1);
        assertEquals("护眼LED台灯", text(second, R.id.title_text_list_item));
        assertEquals("169.00", text(second, R.id.price_text_list_item));
        assertEquals("2", text(second, R.id.num_text_list_item));

        // Raises the second line from 2 to 3; a fresh row view is built afterwards so that it
        // reflects the new count.
        second.findViewById(R.id.add_linear_list_item).performClick();
        row(cart, 1).findViewById(R.id.click_linear_list_item).performClick();
        Intent order = shadowOf(home).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        // The order intent carries the goods id and the updated count as strings.
        assertEquals("801", order.getStringExtra("DETAILS_GOODSID"));
        assertEquals("3", order.getStringExtra("DETAILS_NUMBER"));
    }

    @Test
    public void orderShowsAddressGoodsAndCostsAndSubmitOpensTheCashier() throws JSONException {
        OrderActivity order = openOrder();
        // No window title stands in the Toolbar in front of its own back button and title.
        assertEquals("", order.getSupportActionBar().getTitle().toString());
        assertEquals("王芳", text(order, R.id.name_text_activity));
        assertEquals("广东省广州市天河区天河路385号3栋1202", text(order, R.id.address_text_activity));
        ListView goods = (ListView) order.findViewById(R.id.commodity_list_activity);
        assertEquals(1, goods.getAdapter().getCount());
        assertEquals("北欧床头壁灯", text(row(goods, 0), R.id.title_text_list_item));
        // The goods total shows one decimal (259 × 1 = 259.0), while freight shows two.
        assertEquals("259.0", text(order, R.id.totals_text_activity));
        assertEquals("10.00", text(order, R.id.freight_text_activity));
        assertEquals("0.0", text(order, R.id.installation_text_activity));

        row(goods, 0).findViewById(R.id.install_linear_list_item).performClick();
        // The toggle adds goods 702's 40.00 installation, giving 259 + 40 = 299.0; freight is not
        // part of this field.
        assertEquals("40.0", text(order, R.id.installation_text_activity));
        assertEquals("299.0", text(order, R.id.total_text_activity));

        CashierActivity cashier = submit(order);
        // The cashier adds freight as well: 259 + 40 + 10 = 309.00.
        assertEquals("309.00", text(cashier, R.id.total_text_activity));
        // CLOSING_ID holds the placed order's id, which is used to query it on the server.
        JSONObject placed = orderInfo(cashier.getIntent().getStringExtra("CLOSING_ID"));
        assertEquals(text(cashier, R.id.number_text_activity), placed.getString("OrderNumber"));
        assertEquals(1, placed.getJSONArray("goodsList").length());
        assertEquals("40.00", placed.getString("InstallMoney"));
        assertEquals("ToBeProcessed", placed.getString("State"));
    }

    @Test
    public void choosingAnAddressOrBackingOutLeavesTotalAndGoodsAsTheyWere() {
        OrderActivity order = openOrder();
        AddressActivity picker = pickAddress(order);
        // Backing out of the picker returns no choice, and both totals stay at 259.0.
        picker.findViewById(R.id.back_image_activity).performClick();
        returnTo(order, picker);
        assertEquals("259.0", text(order, R.id.totals_text_activity));
        assertEquals("259.0", text(order, R.id.total_text_activity));

        ListView goods = (ListView) order.findViewById(R.id.commodity_list_activity);
        // Installation is switched on before an address is chosen, to show that the choice resets
        // it.
        row(goods, 0).findViewById(R.id.install_linear_list_item).performClick();
        picker = pickAddress(order);
        ListView addresses = (ListView) picker.findViewById(R.id.address_list_activity);
        waitFor(() -> addresses.getAdapter() != null);
        // Tapping the first address closes the picker with that address as its result.
        addresses.performItemClick(row(addresses, 0), 0, 0);
        returnTo(order, picker);
        assertEquals("259.0", text(order, R.id.totals_text_activity));
        // Reloading the goods after the address choice drops the toggle, so installation is back
        // at 0.0.
        assertEquals("0.0", text(order, R.id.installation_text_activity));
        // Sent as shown: goods and freight, no installation.
        assertEquals("269.00", text(submit(order), R.id.total_text_activity));
    }

    @Test
    public void withoutADefaultAddressTheInstallationToggleAddsNothing() {
        // This member has no default address.
        ListView cart = openCart("13700137000", "888888");
        row(cart, 0).findViewById(R.id.click_linear_list_item).performClick();
        OrderActivity order = next(home, OrderActivity.class);
        ListView goods = (ListView) order.findViewById(R.id.commodity_list_activity);
        waitFor(() -> goods.getAdapter() != null);
        assertEquals("请点击编辑你的收货地址", text(order, R.id.consignee_text_activity));

        row(goods, 0).findViewById(R.id.install_linear_list_item).performClick();
        // Without an address the installation toggle adds nothing, and submitting is refused with
        // a toast.
        assertEquals("0.0", text(order, R.id.installation_text_activity));
        order.findViewById(R.id.get_text_activity).performClick();
        assertEquals("请选择收货地址", lastToast());
    }

    @Test
    public void goodsWithoutSpecsShowInTheCartAndTheOrder() {
        // Removes goods 702's specs on the server; the spec field is left empty and the totals are
        // unchanged.
        server.clearSku("702");
        OrderActivity order = openOrder();
        ListView goods = (ListView) order.findViewById(R.id.commodity_list_activity);
        assertEquals("北欧床头壁灯", text(row(goods, 0), R.id.title_text_list_item));
        assertEquals("", text(row(goods, 0), R.id.spec_text_list_item));
        assertEquals("259.0", text(order, R.id.totals_text_activity));
    }

    @Test
    public void unpaidKeepsTheOrderUnpaidAndPaidShowsTheAmount() throws JSONException {
        CashierActivity cashier = submit(openOrder());
        String orderId = cashier.getIntent().getStringExtra("CLOSING_ID");

        // With the switch off, payment fails: a toast appears, the cashier stays open, no screen
        // starts and the order stays ToBeProcessed.
        cashier.findViewById(R.id.ok_btn_activity).performClick();
        waitFor(() -> lastToast() != null);
        assertEquals("支付失败", lastToast());
        assertFalse(cashier.isFinishing());
        assertNull(shadowOf(cashier).peekNextStartedActivity());
        assertEquals("ToBeProcessed", orderInfo(orderId).getString("State"));

        // The same cashier is retried with payment switched on.
        PayTask.setPaidForTest(true);
        cashier.findViewById(R.id.ok_btn_activity).performClick();
        waitFor(() -> shadowOf(cashier).peekNextStartedActivity() != null);
        PayOkActivity ok = next(cashier, PayOkActivity.class);
        // The paid amount is 259 + 10 freight = 269.00, since installation was never switched on.
        assertEquals("269.00", text(ok, R.id.money_text_activity));
    }

    private ListView openCart() {
        return openCart("13900139000", "abc123");
    }

    /** Logs in, puts goods 801 × 2 in the cart as the buy sheet does, and opens the cart page. */
    private ListView openCart(String user, String password) {
        logIn(user, password);
        // A one-element array lets the anonymous callback set a flag that waitFor can poll; a
        // failure leaves it false until the 60-second limit.
        boolean[] added = new boolean[1];
        new Servicer() {
            @Override
            public void onMySuccess(String json) {
                added[0] = true;
            }

            @Override
            public void onMyFailure(Throwable error) {
            }

            @Override
            public void onStart() {
            }
        }.addGoodsCart(ServicerKey.GOODSCART_ADD, "801", "2", "Add");
        waitFor(() -> added[0]);

        home = start(HomeActivity.class);
        home.findViewById(R.id.shopping_linear_activity).performClick();
        // The cart frame is hidden once the cart has loaded, which marks the list as ready.
        waitFor(() -> home.findViewById(R.id.shopping_frame_fragment).getVisibility() == View.GONE);
        return (ListView) home.findViewById(R.id.goodscart_list_fragment);
    }

    /** Opens the order of the cart's first line (702) and waits for its costs. */
    private OrderActivity openOrder() {
        row(openCart(), 0).findViewById(R.id.click_linear_list_item).performClick();
        OrderActivity order = next(home, OrderActivity.class);
        // The total field stays empty until the costs reply has been shown.
        waitFor(() -> text(order, R.id.total_text_activity).length() > 0);
        return order;
    }

    private CashierActivity submit(OrderActivity order) {
        order.findViewById(R.id.get_text_activity).performClick();
        // Submitting starts the cashier only after the server places the order, so this waits for
        // the started intent.
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        return next(order, CashierActivity.class);
    }

    private AddressActivity pickAddress(OrderActivity order) {
        order.findViewById(R.id.address_linear_activity).performClick();
        return next(order, AddressActivity.class);
    }

    /** Hands the picker's result to the order screen and waits until it has shown the goods again. */
    private void returnTo(OrderActivity order, AddressActivity picker) {
        // The order screen sets a new goods adapter when it reloads, so a different adapter object
        // marks that reload.
        ListAdapter before = ((ListView) order.findViewById(R.id.commodity_list_activity)).getAdapter();
        shadowOf(order).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> ((ListView) order.findViewById(R.id.commodity_list_activity)).getAdapter() != before);
    }

    /** The order as order.info answers it, asked with the app's own client. */
    private JSONObject orderInfo(String id) throws JSONException {
        String[] reply = new String[1];
        // The test relies on this key-and-id constructor to send the request by itself, since no
        // further call is made.
        new Servicer(ServicerKey.ORDER_INFO, id) {
            @Override
            public void onMySuccess(String json) {
                reply[0] = json;
            }

            @Override
            public void onMyFailure(Throwable error) {
            }

            @Override
            public void onStart() {
            }
        };
        waitFor(() -> reply[0] != null);
        // Only the reply's data object is returned.
        return new JSONObject(reply[0]).getJSONObject("data");
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
