/*
 * Robolectric tests of the goods details screen, driven through its views and checked against the
 * test server's state. Each test reaches a `DetailsActivity` in one of two ways: by tapping a
 * style slot on the home page, or by starting it with a `GOODS_KEY` extra. `loaded` then holds the
 * test back until the tab pager has an adapter, which only a successful goods load produces.
 * `page` finds a tab or sheet fragment by its class, and `row` builds list or grid items straight
 * from their adapters, so items need not be on screen. The buy-sheet helpers `buy`, `cells` and
 * `pick` work on the nested spec grids. Outcomes are read from the last toast, the intents the
 * screen started, and the server's like and cart counts.
 */
package com.gardaria.dengcom;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardaria.dengcom.activity.details.DetailsActivity;
import com.gardaria.dengcom.activity.details.assess.AssessFragment;
import com.gardaria.dengcom.activity.details.commodity.CommodityFragment;
import com.gardaria.dengcom.activity.details.details.DetailsFragment;
import com.gardaria.dengcom.activity.details.dialog.BuyFragment;
import com.gardaria.dengcom.activity.details.parameter.ParameterFragment;
import com.gardaria.dengcom.activity.login.LoginActivity;
import com.gardaria.dengcom.activity.main.HomeActivity;
import com.gardaria.dengcom.activity.order.OrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Goods details (goods 101 of series 1: 3 pictures, 2 description pictures, 6 parameters, 4 reviews). */
public class DetailsTest extends AppTestBase {

    /** Opens the second style pick of the home page (goods 101), as a user taps it. */
    private DetailsActivity openFromHome() {
        HomeActivity home = start(HomeActivity.class);
        TextView slot = (TextView) home.findViewById(R.id.title_text_fragment_2);
        // The style slots fill in after the home data arrives, and a tap on an empty slot opens
        // nothing (see the home tests), so the title text must be there before the click.
        waitFor(() -> slot.getText().length() > 0);
        home.findViewById(R.id.recommend_linear_fragment_2).performClick();
        // The details screen started by the tap is handed back only after its pager has an
        // adapter, so callers can look up the tab fragments at once.
        return loaded(next(home, DetailsActivity.class));
    }

    /** Opens a goods with the intent the home page and the lists build. */
    private DetailsActivity open(String goodsId) {
        // No waiting is done here: most callers wrap this in `loaded`, but the unknown-goods test
        // must not, because its pager never gets an adapter.
        Intent in = new Intent(context(), DetailsActivity.class);
        in.putExtra("GOODS_KEY", goodsId);
        return start(DetailsActivity.class, in);
    }

    private DetailsActivity loaded(DetailsActivity details) {
        ViewPager pager = (ViewPager) details.findViewById(R.id.container);
        // An adapter on the pager marks a finished, successful goods load; the unknown-goods test
        // checks that it stays null when loading fails.
        waitFor(() -> pager.getAdapter() != null);
        return details;
    }

    private static <T extends Fragment> T page(DetailsActivity details, Class<T> type) {
        // Only the fragments of the activity's own support manager are searched, and the first
        // instance of the class wins, so nested child fragments are not found here.
        for (Fragment f : details.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Failing with the class name makes a missing tab or sheet show up as a clear test failure
        // rather than a null pointer later.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(View parent, int id) {
        // The cast throws if the id belongs to a view that is not a `TextView`.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The view the adapter of a list (or grid) makes for one of its rows (or cells). */
    private static View row(View parent, int listId, int position) {
        AbsListView list = (AbsListView) parent.findViewById(listId);
        // Passing no view to recycle makes the adapter build a fresh item, so this works for rows
        // off screen; clicks on it reach whatever listeners the adapter set on that item.
        return list.getAdapter().getView(position, null, list);
    }

    /** Opens the reviews tab and waits for review.List. */
    private ListView reviews(DetailsActivity details) {
        ((ViewPager) details.findViewById(R.id.container)).setCurrentItem(3);
        // Switching to tab 3 (the reviews tab) creates its fragment; the short idle lets that run
        // before the fragment is looked up.
        idleFor(100);
        // The review list's adapter is set only when the reviews arrive, hence the wait below.
        ListView list = (ListView) page(details, AssessFragment.class).getView().findViewById(R.id.assess_list_activity);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Taps one of the bottom buttons and waits for the series' specs. */
    private View buy(DetailsActivity details, int button) {
        details.findViewById(button).performClick();
        // The click adds the buy sheet fragment; it is looked up only after the idle has let that
        // transaction run.
        idleFor(100);
        View sheet = page(details, BuyFragment.class).getView();
        // The spec list gets its adapter once the series' specs have loaded, so cells and labels
        // can be read after this.
        waitFor(() -> ((ListView) sheet.findViewById(R.id.sku_list_fragment)).getAdapter() != null);
        return sheet;
    }

    /** The labels of the cells of one spec row of the buy sheet, and the one marked as chosen. */
    private List<String> cells(View sheet, int spec, boolean chosenOnly) {
        // The spec row is built fresh from the sheet's list adapter, and each of its cells is
        // built from the row's grid adapter in turn.
        View grid = row(sheet, R.id.sku_list_fragment, spec);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < ((AbsListView) grid.findViewById(R.id.sku_grid_list_item)).getAdapter().getCount(); i++) {
            TextView cell = (TextView) row(grid, R.id.sku_grid_list_item, i).findViewById(R.id.spec_text_grid_item);
            // A cell counts as chosen only by its text colour being `colorPrimary`; with
            // `chosenOnly` false every label is returned, in adapter order, e.g. both socket types
            // for spec 0 of series 15.
            if (!chosenOnly || cell.getCurrentTextColor() == ContextCompat.getColor(context(), R.color.colorPrimary)) {
                labels.add(cell.getText().toString());
            }
        }
        return labels;
    }

    private static void pick(View sheet, int spec, int cell) {
        // The click goes to the fresh view the adapters build for that cell, which reaches the
        // listener the grid adapter attached to it.
        row(row(sheet, R.id.sku_list_fragment, spec), R.id.sku_grid_list_item, cell).findViewById(R.id.spec_text_grid_item).performClick();
    }

    @Test
    public void detailsShowTheGoodsPicturesDescriptionParametersAndReviews() {
        // Goods 101 is the goods behind the second home style slot, so the assertions below
        // describe that goods.
        DetailsActivity details = openFromHome();
        TabLayout tabs = (TabLayout) details.findViewById(R.id.details_tab_activity);
        assertEquals(4, tabs.getTabCount());
        assertEquals("评价", tabs.getTabAt(3).getText().toString());

        View commodity = page(details, CommodityFragment.class).getView();
        assertEquals("北欧简约玻璃吊灯", text(commodity, R.id.title_text_activity));
        assertEquals("MJ-D3001", text(commodity, R.id.model_text_activity));
        assertEquals("399.00", text(commodity, R.id.price_text_activity));
        assertEquals("126", text(commodity, R.id.sales_text_activity));
        // The picture pager holds one page per goods picture, three for goods 101.
        assertEquals(3, ((ViewPager) commodity.findViewById(R.id.show_view_activity)).getAdapter().getCount());
        assertEquals(View.VISIBLE, commodity.findViewById(R.id.title_view_activity_3).getVisibility());
        assertEquals(View.GONE, commodity.findViewById(R.id.title_view_activity_4).getVisibility());
        ImageView picture = (ImageView) commodity.findViewById(R.id.show_image_fragment);
        // The first picture is drawn only once its image has loaded, so the test waits for a
        // drawable rather than asserting one.
        waitFor(() -> picture.getDrawable() != null);

        View description = page(details, DetailsFragment.class).getView();
        // One description row per description picture, two for goods 101.
        assertEquals(2, ((ListView) description.findViewById(R.id.details_list_fragment)).getAdapter().getCount());

        // The reviews tab is opened before the parameters fragment is looked up, because the pager
        // builds the pages around tab 3 at that switch.
        ListView reviews = reviews(details);
        View parameters = page(details, ParameterFragment.class).getView();
        assertEquals(6, ((ListView) parameters.findViewById(R.id.parameter_list_fragment)).getAdapter().getCount());
        // Rows 0 and 5 are the first and last of the six parameters, so both ends of the list are
        // checked.
        View size = row(parameters, R.id.parameter_list_fragment, 0);
        assertEquals("尺寸:", text(size, R.id.title_text_list_item));
        assertEquals("Φ300mm", text(size, R.id.content_text_list_item));
        assertEquals("适用面积:", text(row(parameters, R.id.parameter_list_fragment, 5), R.id.title_text_list_item));

        assertEquals(4, reviews.getAdapter().getCount());
        // Row 0 holds the newest review.
        View newest = reviews.getAdapter().getView(0, null, reviews);
        assertEquals("Amy", text(newest, R.id.name_text_list_item));
        assertEquals("2016-09-06 15:40", text(newest, R.id.date_text_list_item));
        assertEquals("大号的很有气势，客厅用正合适。", text(newest, R.id.assess_text_list_item));
    }

    @Test
    public void tappingTheLikeIconOfAReviewCountsThatReview() {
        // Likes are sent as a logged-in member.
        logIn("13800138000", "123456");
        DetailsActivity details = loaded(open("101"));
        ListView reviews = reviews(details);
        // Row 1 is review 3 (3 likes); row 0 is review 4 (1 like).
        reviews.getAdapter().getView(1, null, reviews).findViewById(R.id.like_text_list_item).performClick();
        // Review 3 goes from 3 likes to 4, and review 4 stays at 1, which shows only the tapped
        // row's review is counted.
        waitFor(() -> server.reviewLikes("3") == 4);
        assertEquals(1, server.reviewLikes("4"));
    }

    @Test
    public void addToCartAddsTheChosenSpecAndNumberToTheMembersCart() {
        logIn("13900139000", "abc123");
        DetailsActivity details = loaded(open("101"));
        View sheet = buy(details, R.id.add_text_activity);
        assertEquals("加入购物车", text(sheet, R.id.buy_btn_fragment));
        assertEquals("MJ-D3001", text(sheet, R.id.model_text_fragment));
        View sizes = row(sheet, R.id.sku_list_fragment, 0);
        assertEquals("尺寸", text(sizes, R.id.name_text_list_item));
        // The sheet has two spec rows, size then colour, and the size row offers three values.
        assertEquals(2, ((ListView) sheet.findViewById(R.id.sku_list_fragment)).getAdapter().getCount());
        assertEquals(3, ((AbsListView) sizes.findViewById(R.id.sku_grid_list_item)).getAdapter().getCount());
        assertEquals("颜色", text(row(sheet, R.id.sku_list_fragment, 1), R.id.name_text_list_item));

        // The 450 mm one, two of them (the number never drops below 1).
        View cell = row(sizes, R.id.sku_grid_list_item, 1);
        assertEquals("Φ450mm", text(cell, R.id.spec_text_grid_item));
        cell.findViewById(R.id.spec_text_grid_item).performClick();
        // Choosing the second size switches the sheet to goods MJ-D3002 (id 102), and that is the
        // goods the button later sends.
        assertEquals("MJ-D3002", text(sheet, R.id.model_text_fragment));
        // Reducing at 1 leaves the number at 1.
        sheet.findViewById(R.id.reduce_linear_fragment).performClick();
        assertEquals("1", text(sheet, R.id.num_text_fragment));
        // The number goes 1, then 2, then 3, and back to 2.
        sheet.findViewById(R.id.add_linear_fragment).performClick();
        sheet.findViewById(R.id.add_linear_fragment).performClick();
        sheet.findViewById(R.id.reduce_linear_fragment).performClick();
        assertEquals("2", text(sheet, R.id.num_text_fragment));

        sheet.findViewById(R.id.buy_btn_fragment).performClick();
        waitFor(() -> "已加入购物车".equals(lastToast()));
        // The cart holds 2 of goods 102 and none of 101: what goes into the cart is the chosen
        // spec's goods, not the goods the screen was opened with.
        assertEquals(2, server.cartNumber("13900139000", "102"));
        assertEquals(0, server.cartNumber("13900139000", "101"));
    }

    @Test
    public void buyNowOpensTheOrderWithTheGoodsAndNumber() {
        logIn("13800138000", "123456");
        DetailsActivity details = loaded(open("101"));
        // The second bottom button opens the same sheet with the buy-now label.
        View sheet = buy(details, R.id.shopping_text_activity);
        assertEquals("立即购买", text(sheet, R.id.buy_btn_fragment));
        // One tap on add takes the number from 1 to 2, which the order intent then carries.
        sheet.findViewById(R.id.add_linear_fragment).performClick();
        sheet.findViewById(R.id.buy_btn_fragment).performClick();
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent order = shadowOf(details).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        // Buy now passes the goods id and the number as string extras to the order screen.
        assertEquals("101", order.getStringExtra("DETAILS_GOODSID"));
        assertEquals("2", order.getStringExtra("DETAILS_NUMBER"));
        // Buy now also puts the goods and number into the member's cart on the server.
        assertEquals(2, server.cartNumber("13800138000", "101"));
        // The buy sheet is removed once the order screen is opened.
        waitFor(() -> details.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof BuyFragment));
    }

    @Test
    public void aVisitorAddingToTheCartIsSentToLogIn() {
        // No login here, so the button must send the visitor to the login screen.
        DetailsActivity details = loaded(open("101"));
        View sheet = buy(details, R.id.add_text_activity);
        sheet.findViewById(R.id.buy_btn_fragment).performClick();
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnknownGoodsSaysSoAndShowsNoTabs() {
        // Goods 999 does not exist on the server, and `loaded` would never return, so the test
        // waits for the toast instead.
        DetailsActivity details = open("999");
        waitFor(() -> lastToast() != null);
        assertEquals("网络连接失败", lastToast());
        // Without loaded goods the tab pager never receives an adapter.
        assertNull(((ViewPager) details.findViewById(R.id.container)).getAdapter());
    }

    /** Series 15 lists its two sockets in white, then both again in grey. */
    @Test
    public void specGridsShowEachValueOnceAndTheChosenValuesPickTheirGoods() {
        logIn("13900139000", "abc123");
        // Series 15 lists each value twice (see the comment above), yet each grid below shows each
        // value once.
        View sheet = buy(loaded(open("1501")), R.id.add_text_activity);
        assertEquals(Arrays.asList("五孔", "五孔带USB"), cells(sheet, 0, false));
        assertEquals(Arrays.asList("白色", "灰色"), cells(sheet, 1, false));

        // Grey with the first socket type picks MJ-C1503; switching the socket type to the USB one
        // keeps grey and picks MJ-C1504.
        pick(sheet, 1, 1);
        assertEquals("MJ-C1503", text(sheet, R.id.model_text_fragment));
        pick(sheet, 0, 1);
        assertEquals("MJ-C1504", text(sheet, R.id.model_text_fragment));
        // Both rows, drawn again, mark the values of the goods that the button sends.
        assertEquals(Arrays.asList("五孔带USB"), cells(sheet, 0, true));
        assertEquals(Arrays.asList("灰色"), cells(sheet, 1, true));
        sheet.findViewById(R.id.buy_btn_fragment).performClick();
        waitFor(() -> "已加入购物车".equals(lastToast()));
        // The number was never changed, so one of goods 1504 goes into the cart.
        assertEquals(1, server.cartNumber("13900139000", "1504"));
    }

    @Test
    public void buyNowStaysBuyNowWhenTheScreenIsRecreated() {
        logIn("13800138000", "123456");
        Intent in = new Intent(context(), DetailsActivity.class).putExtra("GOODS_KEY", "101");
        // An activity controller is used instead of `open` so the same screen can be recreated.
        ActivityController<DetailsActivity> controller = Robolectric.buildActivity(DetailsActivity.class, in).setup();
        buy(loaded(controller.get()), R.id.shopping_text_activity);
        // Recreating destroys and rebuilds the activity, and the fragment manager brings the buy
        // sheet back.
        controller.recreate();
        // The rebuilt activity is a new instance, so it is fetched from the controller again and
        // waited on until loaded.
        DetailsActivity details = loaded(controller.get());
        View sheet = page(details, BuyFragment.class).getView();
        waitFor(() -> ((ListView) sheet.findViewById(R.id.sku_list_fragment)).getAdapter() != null);
        // The restored sheet still shows the buy-now label, and its button still opens the order
        // screen, not the cart action.
        assertEquals("立即购买", text(sheet, R.id.buy_btn_fragment));
        sheet.findViewById(R.id.buy_btn_fragment).performClick();
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        assertEquals(OrderActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCartRequestThatFailsSaysSo() {
        View sheet = buy(loaded(open("101")), R.id.add_text_activity);
        // The server is stopped only after the sheet has loaded its specs, so the button's request
        // is the only one that fails.
        server.stop();
        sheet.findViewById(R.id.buy_btn_fragment).performClick();
        waitFor(() -> lastToast() != null);
        assertEquals("加载失败，请稍后重试", lastToast());
    }
}
