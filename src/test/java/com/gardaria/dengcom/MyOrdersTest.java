/*
 * Robolectric tests that walk from the home screen's user page into the order screens and check
 * what they show and how confirming goods changes it. Each test logs in and taps a shortcut. It
 * then rebuilds MyOrderActivity from the intent that tap recorded, finds a tab's OrderListFragment
 * by its "ORDER_VALUE" argument and opens a row into OrderDetailsActivity. Lists fill after
 * replies arrive, so the helpers poll with waitFor instead of reading views at once. Confirming
 * goods changes the server's order data within a test, so later steps and assertions depend on the
 * earlier ones.
 */
package com.gardaria.dengcom;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardaria.dengcom.activity.main.HomeActivity;
import com.gardaria.dengcom.activity.order.CashierActivity;
import com.gardaria.dengcom.activity.order.fragment.OrderListFragment;
import com.gardaria.dengcom.activity.order.my.MyOrderActivity;
import com.gardaria.dengcom.activity.order.my.OrderDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** My orders, order details, confirming installation and receipt, from the user page's order shortcuts. */
public class MyOrdersTest extends AppTestBase {

    /** Logs in, opens the user page and taps one of its order shortcuts; waits for the state tabs. */
    private ActivityController<MyOrderActivity> openOrders(String user, String password, int shortcut) {
        // Logging in happens before HomeActivity starts; the user tab is clicked before the
        // shortcut, whose id is looked up on the home window.
        logIn(user, password);
        HomeActivity home = start(HomeActivity.class);
        home.findViewById(R.id.user_linear_activity).performClick();
        home.findViewById(shortcut).performClick();
        // Robolectric only records started intents, so the test pops the one the shortcut fired
        // and builds the screen from it, keeping its extras.
        Intent in = shadowOf(home).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), in.getComponent().getClassName());
        // setup() runs create, start and resume, so the pager view exists when it is looked up.
        ActivityController<MyOrderActivity> orders = Robolectric.buildActivity(MyOrderActivity.class, in).setup();
        ViewPager pager = (ViewPager) orders.get().findViewById(R.id.container);
        // Tab counts, titles and the current item are only read after the pager has an adapter.
        waitFor(() -> pager.getAdapter() != null);
        return orders;
    }

    /** The order list of a state's tab, once it has shown a reply. */
    private ListView tab(MyOrderActivity orders, String state) {
        // The one-slot array lets the polling lambda store the match, since a lambda cannot assign
        // a local variable.
        ListView[] list = new ListView[1];
        waitFor(() -> {
            for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
                // Objects.equals also matches when both sides are null, so passing null picks the
                // fragment that has no "ORDER_VALUE" argument; the tests use this as the
                // all-orders tab.
                if (f instanceof OrderListFragment && Objects.equals(state, f.getArguments().getString("ORDER_VALUE"))) {
                    list[0] = (ListView) f.getView().findViewById(R.id.order_list_fragment);
                }
            }
            return list[0] != null && list[0].getAdapter() != null;
        });
        return list[0];
    }

    /**
     * getChildCount covers only rows that have been laid out, so the result is the visible rows'
     * time texts in screen order.
     */
    private static List<String> times(ListView list) {
        List<String> times = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            times.add(text(list.getChildAt(i), R.id.time_text_list_item));
        }
        return times;
    }

    /** Taps an order row and opens its details, as Android would; waits for its goods. */
    private OrderDetailsActivity open(MyOrderActivity orders, ListView list, int row) {
        // The click goes to the inner click area of the row, not the row view itself.
        list.getChildAt(row).findViewById(R.id.click_linear_list_item).performClick();
        return details(next(orders, OrderDetailsActivity.class));
    }

    /**
     * Waiting until each adapter item has a child view lets goods(details, row) index any goods
     * line; for example, two goods mean a count of 2 and two children.
     */
    private OrderDetailsActivity details(OrderDetailsActivity details) {
        ListView goods = (ListView) details.findViewById(R.id.commodity_list_activity);
        waitFor(() -> goods.getAdapter() != null && goods.getChildCount() == goods.getAdapter().getCount());
        return details;
    }

    private static View goods(OrderDetailsActivity details, int row) {
        return ((ListView) details.findViewById(R.id.commodity_list_activity)).getChildAt(row);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The goods row's state name and, if shown, its button. */
    private static String state(OrderDetailsActivity details, int row) {
        // A visible button gives text such as "待安装/确定安装"; a hidden one leaves only the state, such
        // as "已完成".
        View button = goods(details, row).findViewById(R.id.operation_btn_list_item);
        return text(goods(details, row), R.id.state_btn_list_item)
                + (button.getVisibility() == View.VISIBLE ? "/" + text(goods(details, row), R.id.operation_btn_list_item) : "");
    }

    /** Back on the order list once the screen over it has closed. */
    private void back(ActivityController<MyOrderActivity> orders) {
        // Robolectric does not bring the covered activity back by itself, so the whole lifecycle
        // is driven, letting the order list run whatever it does on returning to the front.
        orders.pause().stop().restart().start().resume();
    }

    @Test
    public void receiptShortcutOpensTheShippedTabAndARowOpensItsOrder() {
        MyOrderActivity orders = openOrders("13800138000", "123456", R.id.receipt_linear_fragment).get();
        ViewPager pager = (ViewPager) orders.findViewById(R.id.container);
        // The pager has 11 tabs, and the receipt shortcut lands on index 6, whose title matches
        // that state's title.
        assertEquals(11, pager.getAdapter().getCount());
        assertEquals(6, pager.getCurrentItem());
        assertEquals("待收货", pager.getAdapter().getPageTitle(6));

        ListView shipped = tab(orders, "Shipped");
        assertEquals(Arrays.asList("2016-09-05 14:30", "2016-09-01 10:12"), times(shipped));
        // The newer order appears under both states, which fits the install test below, where its
        // goods are in two different states.
        assertEquals(Arrays.asList("2016-09-05 14:30"), times(tab(orders, "ToBeInstall")));

        OrderDetailsActivity details = open(orders, shipped, 1);
        assertEquals("待收货", text(details.getWindow().getDecorView(), R.id.title_text_activity));
        assertEquals("DC201609011004", text(details.getWindow().getDecorView(), R.id.code_text_activity));
    }

    @Test
    public void detailsShowTheOrderAndEachGoodsStateWithItsButton() {
        MyOrderActivity orders = openOrders("13800138000", "123456", R.id.order_linear_fragment).get();
        ListView all = tab(orders, null);

        // The amounts add up: 388.40 goods + 15.00 freight + 44.00 installation = 447.40 total.
        OrderDetailsActivity details = open(orders, all, 4);
        View screen = details.getWindow().getDecorView();
        assertEquals("张明", text(screen, R.id.name_text_activity));
        assertEquals("北京市北京市海淀区中关村大街1号院2号楼501", text(screen, R.id.address_text_activity));
        assertEquals("388.40", text(screen, R.id.totals_text_activity));
        assertEquals("15.00", text(screen, R.id.freight_text_activity));
        assertEquals("44.00", text(screen, R.id.installation_text_activity));
        assertEquals("447.40", text(screen, R.id.total_text_activity));
        assertEquals("LED现代简约吸顶灯", text(goods(details, 0), R.id.title_text_list_item));
        assertEquals("待安装/确定安装", state(details, 0));
        assertEquals("待收货/确定收货", state(details, 1));

        // A completed goods row shows no button, so state() returns the state alone.
        assertEquals("已完成", state(open(orders, all, 7), 0));

        details = open(orders, all, 0);
        assertEquals("待付款/确认付款", state(details, 0));
        // The pay button hands the order's closing id and amount on to the cashier screen.
        goods(details, 0).findViewById(R.id.operation_btn_list_item).performClick();
        CashierActivity cashier = next(details, CashierActivity.class);
        assertEquals("4009", cashier.getIntent().getStringExtra("CLOSING_ID"));
        assertEquals("DC201609121009", text(cashier.getWindow().getDecorView(), R.id.number_text_activity));
        assertEquals("314.00", text(cashier.getWindow().getDecorView(), R.id.total_text_activity));
    }

    @Test
    public void confirmingInstallationClosesTheDetailsAndEmptiesTheInstallTab() {
        ActivityController<MyOrderActivity> orders = openOrders("13800138000", "123456", R.id.install_linear_fragment);
        ListView install = tab(orders.get(), "ToBeInstall");
        OrderDetailsActivity details = open(orders.get(), install, 0);
        goods(details, 0).findViewById(R.id.operation_btn_list_item).performClick();
        // Confirming installation asks for no password and closes the details by itself.
        waitFor(details::isFinishing);

        back(orders);
        // The same install list view is kept, so a count of zero shows the list reloaded after the
        // return.
        waitFor(() -> install.getAdapter().getCount() == 0);
        // Loading dialogs must close before another tab is read, or its rows may not be bound yet.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        ListView shipped = tab(orders.get(), "Shipped");
        assertEquals(Arrays.asList("2016-09-05 14:30", "2016-09-01 10:12"), times(shipped));
        details = open(orders.get(), shipped, 0);
        // The installed goods are now complete, while the other goods in that order still await
        // receipt.
        assertEquals("已完成", state(details, 0));
        assertEquals("待收货/确定收货", state(details, 1));
    }

    @Test
    public void aSingleGoodsOrderWithoutSpecsIsListedAndOpens() {
        // With the sku cleared for "901", the first order must still list and open, showing an
        // empty spec line in both places.
        server.clearSku("901");
        MyOrderActivity orders = openOrders("13800138000", "123456", R.id.order_linear_fragment).get();
        ListView all = tab(orders, null);
        assertEquals("新中式陶瓷台灯", text(all.getChildAt(0), R.id.title_text_list_item));
        assertEquals("", text(all.getChildAt(0), R.id.spec_text_list_item));

        OrderDetailsActivity details = open(orders, all, 0);
        assertEquals("", text(goods(details, 0), R.id.spec_text_list_item));
        assertEquals("待付款/确认付款", state(details, 0));
    }

    /** Taps a goods row's "确定收货" and returns the password box it opens. */
    private static EditText receipt(OrderDetailsActivity details, int row) {
        goods(details, row).findViewById(R.id.operation_btn_list_item).performClick();
        // Idling the main looper runs the posted work that attaches the password form, so the
        // lookup below can find it.
        shadowOf(Looper.getMainLooper()).idle();
        return (EditText) details.findViewById(R.id.receipt_edit_fragment);
    }

    @Test
    public void confirmingReceiptMovesThatGoodsOnAndClosesTheDetails() {
        ActivityController<MyOrderActivity> orders = openOrders("13900139000", "abc123", R.id.receipt_linear_fragment);
        ListView shipped = tab(orders.get(), "Shipped");
        OrderDetailsActivity details = open(orders.get(), shipped, 0);
        receipt(details, 1);
        // Tapping the backdrop dismisses the form; the null lookup shows it was removed.
        details.findViewById(R.id.background_frame_fragment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(details.findViewById(R.id.receipt_edit_fragment));

        // The typed text equals this member's login password.
        receipt(details, 0).setText("abc123");
        details.findViewById(R.id.receipt_text_fragment).performClick();
        waitFor(details::isFinishing);

        back(orders);
        details = open(orders.get(), tab(orders.get(), "Shipped"), 0);
        // The confirmed first goods moved from awaiting receipt to awaiting installation.
        assertEquals("待安装/确定安装", state(details, 0));
        assertEquals("待收货/确定收货", state(details, 1));
    }

    @Test
    public void onlyTheMembersPasswordConfirmsReceipt() {
        MyOrderActivity orders = openOrders("13900139000", "abc123", R.id.receipt_linear_fragment).get();
        OrderDetailsActivity details = open(orders, tab(orders, "Shipped"), 0);
        EditText password = receipt(details, 1);
        details.findViewById(R.id.receipt_text_fragment).performClick();
        // An empty password stops at a toast, before any dialog or request.
        assertEquals("请填写登录密码", lastToast());

        password.setText("abc124");
        // The latest dialog is saved first, so the wait can tell a new one has appeared and closed
        // after the wrong password, while the details stay open.
        Dialog before = ShadowDialog.getLatestDialog();
        details.findViewById(R.id.receipt_text_fragment).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(details.isFinishing());

        password.setText("abc123");
        details.findViewById(R.id.receipt_text_fragment).performClick();
        waitFor(details::isFinishing);
        // The finished activity is not reused; a new one is started from its intent and waits for
        // its goods.
        details = details(start(OrderDetailsActivity.class, details.getIntent()));
        assertEquals("待收货/确定收货", state(details, 0));
        // Here the confirmed second goods goes straight to completed, and the first goods still
        // awaits receipt.
        assertEquals("已完成", state(details, 1));
    }
}
