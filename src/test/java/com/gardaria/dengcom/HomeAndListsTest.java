/*
 * Robolectric tests of the home page, search and search history, the searched, typed and style
 * goods lists with their sorting, paging and pull to refresh, and the filter panel.
 * `countRequests` wraps every request the shared `Servicer.client` sends in a thread pool that
 * tracks two things. It counts requests in `pending` until they have run, and it can hold them
 * back behind the `gate` latch. `settle` uses that count to run the main looper until no reply is
 * outstanding. That lets tests check that only the last of several overlapping sorts or style
 * picks ends up on screen. The list filters live in static `Screen` fields, so `clearFilters`
 * wipes them after each test. Most helpers read views by child index, which covers only the items
 * laid out on screen.
 */
package com.gardaria.dengcom;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gardaria.dengcom.activity.details.DetailsActivity;
import com.gardaria.dengcom.activity.list.SearchListActivity;
import com.gardaria.dengcom.activity.list.StyleActivity;
import com.gardaria.dengcom.activity.list.TypeActivity;
import com.gardaria.dengcom.activity.list.screen.ScreenListActivity;
import com.gardaria.dengcom.activity.main.HomeActivity;
import com.gardaria.dengcom.activity.main.home.HomeFragment;
import com.gardaria.dengcom.activity.search.SearchActivity;
import com.gardaria.dengcom.activity.start.StartActivity;
import com.gardaria.dengcom.api.servicer.Servicer;
import com.gardaria.dengcom.utils.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page, search, the goods lists with their sorting, paging and filters, and the styles. */
public class HomeAndListsTest extends AppTestBase {

    /**
     * Set by the tests that need the home page; `openSearch` starts one if it is still null.
     */
    private HomeActivity homeActivity;
    /** Requests sent whose reply is not yet on the main looper. */
    private final AtomicInteger pending = new AtomicInteger();
    /** Until it opens, requests wait before they go out. */
    private volatile CountDownLatch gate = new CountDownLatch(0);

    @Before
    public void countRequests() {
        // With no core threads and a `SynchronousQueue`, each request is handed to its own thread
        // at once, so requests held at the gate never block each other.
        Servicer.client.setThreadPool(new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<>()) {
            @Override
            public void execute(Runnable request) {
                // The count goes up on submission, before the task is queued, so `settle` can't
                // see zero while a request is still on its way to a thread.
                pending.incrementAndGet();
                // The latch is taken at submission: requests sent while a closed gate is in place
                // wait for that latch, even if the field is replaced later.
                CountDownLatch open = gate;
                super.execute(() -> {
                    try {
                        open.await();
                    } catch (InterruptedException e) {
                        // An interrupted wait fails the request loudly instead of letting it
                        // through unnoticed.
                        throw new AssertionError(e);
                    }
                    request.run();
                });
            }

            @Override
            protected void afterExecute(Runnable request, Throwable t) {
                // `ThreadPoolExecutor` calls this after the wrapped task, whether it completed or
                // threw, so a failing request still leaves the count.
                pending.decrementAndGet();
            }
        });
    }

    @After
    public void clearFilters() {
        // The filters are static; the list screens clear them only when they are destroyed.
        Screen.price_down = Screen.price_up = Screen.type = Screen.style = Screen.brand = Screen.apply_space = null;
        Screen.type_name = Screen.style_name = Screen.brand_name = Screen.apply_space_name = null;
    }

    @Test
    public void homePageFillsFromTheServerAndOpensItsScreens() {
        StartActivity startScreen = start(StartActivity.class);
        // The clock is moved on 2 s so the start screen hands over to the home screen.
        idleFor(2000);
        homeActivity = next(startScreen, HomeActivity.class);
        View home = homePage();
        GridView hot = (GridView) home.findViewById(R.id.recommendation_grid_fragment);
        loaded(hot);

        ViewPager carousel = (ViewPager) home.findViewById(R.id.carousel_main_fragment);
        // The carousel adapter reports 500 pages, a fixed number rather than the banner count.
        assertEquals(500, carousel.getAdapter().getCount());
        assertTrue(carousel.getChildCount() > 0);
        // The five style slots show the first five style names, in server order.
        assertEquals(Arrays.asList("现代简约", "北欧", "新中式", "欧式", "工业风"), Arrays.asList(
                text(home, R.id.title_text_fragment_1), text(home, R.id.title_text_fragment_2),
                text(home, R.id.title_text_fragment_3), text(home, R.id.title_text_fragment_4),
                text(home, R.id.title_text_fragment_5)));
        assertEquals("北欧简约玻璃吊灯", text(home, R.id.content_text_fragment_2));
        assertEquals("￥399.00", text(home, R.id.price_text_fragment_2));
        // The hot goods: the first page of goods.List by popularity.
        assertEquals(Arrays.asList("329.00", "169.00", "19.90", "399.00", "459.00", "15.80", "169.00", "16.80"),
                column(hot, R.id.price_text_grid_item));

        // The click goes to the cell's inner layout, which carries the listener; the second hot
        // goods is goods 801.
        hot.getChildAt(1).findViewById(R.id.recommendation_linear_grid_item).performClick();
        // `opened` takes the started intent off the shadow's list, so each later check sees the
        // next screen started.
        assertEquals("801", opened(homeActivity, DetailsActivity.class).getStringExtra("GOODS_KEY"));
        home.findViewById(R.id.recommend_linear_fragment_2).performClick();
        assertEquals("101", opened(homeActivity, DetailsActivity.class).getStringExtra("GOODS_KEY"));
        GridView tiles = (GridView) home.findViewById(R.id.type_grid_fragment);
        // Tiles 0 and 4 open the type list with their own category keys.
        tiles.getChildAt(0).findViewById(R.id.tpye_image_grid_item).performClick();
        assertEquals("吊灯", opened(homeActivity, TypeActivity.class).getStringExtra("COMMODITY_KEY"));
        tiles.getChildAt(4).findViewById(R.id.tpye_image_grid_item).performClick();
        assertEquals("照明", opened(homeActivity, TypeActivity.class).getStringExtra("COMMODITY_KEY"));
        home.findViewById(R.id.search_linear_fragment).performClick();
        assertEquals("SEARCH_COMMODITY", opened(homeActivity, SearchActivity.class).getStringExtra("SEARCH_KEY"));
        home.findViewById(R.id.more_linear_fragment).performClick();
        opened(homeActivity, StyleActivity.class);
    }

    @Test
    public void homePageWithFewerBannersAndStylesAndItsCarouselEndingWithTheView() throws Exception {
        // The server keeps fewer banners and styles than usual (four styles, per the check below),
        // so some home slots stay empty.
        server.keepHomeSlots(3, 4);
        // Carousel threads that already exist are noted first, so only the ones this home screen
        // starts are checked later.
        Set<Thread> before = carouselThreads();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        homeActivity = controller.get();
        View home = homePage();
        loaded((GridView) home.findViewById(R.id.recommendation_grid_fragment));
        ViewPager carousel = (ViewPager) home.findViewById(R.id.carousel_main_fragment);
        // Position 4 is accepted even with fewer banners, because the adapter's page count is
        // fixed.
        carousel.setCurrentItem(4, false);
        idle();
        assertEquals(4, carousel.getCurrentItem());
        // Four styles fill no slot, and a tap on one opens nothing.
        home.findViewById(R.id.recommend_linear_fragment_1).performClick();
        // A null next intent means the tap on the empty slot started nothing.
        assertNull(shadowOf(homeActivity).getNextStartedActivity());

        // The carousel thread starts after the home data, so the test waits until a new one shows
        // up.
        waitFor(() -> carouselThreads().size() > before.size());
        Set<Thread> threads = carouselThreads();
        threads.removeAll(before);
        // Destroying the screen must end its carousel threads; each one gets 10 s to exit.
        controller.pause().stop().destroy();
        for (Thread thread : threads) {
            thread.join(10000);
            assertFalse(thread.isAlive());
        }
    }

    /** The threads that advance a home carousel. */
    private static Set<Thread> carouselThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                // A thread counts only if a frame of `HomeFragment.run` itself is on its stack;
                // frames of nested classes have a `$` in the class name and don't match.
                if (frame.getClassName().equals(HomeFragment.class.getName()) && frame.getMethodName().equals("run")) {
                    threads.add(thread.getKey());
                }
            }
        }
        return threads;
    }

    @Test
    public void typedSearchesAreKeptMostRecentFirstAndCanBeCleared() {
        SearchActivity search = openSearch();
        search.findViewById(R.id.action_text_activity).performClick();
        // Searching with an empty box shows a prompt toast and opens nothing.
        assertEquals("请输入搜索内容", lastToast());
        // 吊灯 is searched twice, so the history must keep it once, in the place of its latest use.
        search(search, "吊灯");
        assertEquals("吊灯", opened(search, SearchListActivity.class).getStringExtra("COMMODITY_KEY"));
        search(search, "LED");
        search(search, "吊灯");
        ((EditText) search.findViewById(R.id.search_edit_activity)).setText("客");
        // The idle lets the suggestions for the typed text appear; picking the first one also
        // enters it into the history.
        idle();
        ListView keywords = (ListView) search.findViewById(R.id.keyword_list_activity);
        keywords.performItemClick(keywords.getChildAt(0), 0, 0);

        search = openSearch();
        GridView history = (GridView) search.findViewById(R.id.history_grid_activity);
        // The history is newest first: the picked suggestion, then 吊灯 (moved up by its second
        // search), then LED.
        assertEquals(Arrays.asList("客厅吸顶灯", "吊灯", "LED"), column(history, R.id.content_text_grid_item));
        history.getChildAt(2).findViewById(R.id.content_text_grid_item).performClick();
        assertEquals("LED", opened(search, SearchListActivity.class).getStringExtra("COMMODITY_KEY"));

        // Clearing the history is persisted: a freshly opened search screen shows an empty grid.
        search.findViewById(R.id.delete_linear_activity).performClick();
        search = openSearch();
        assertEquals(0, ((GridView) search.findViewById(R.id.history_grid_activity)).getAdapter().getCount());
    }

    @Test
    public void hotTagsAndSuggestionsOpenTheirSearch() {
        SearchActivity search = openSearch();
        GridView hot = (GridView) search.findViewById(R.id.hot_grid_activity);
        hot.getChildAt(0).findViewById(R.id.click_frame_grid_item).performClick();
        assertEquals("吸顶灯", opened(search, SearchListActivity.class).getStringExtra("COMMODITY_KEY"));

        ((EditText) search.findViewById(R.id.search_edit_activity)).setText("客");
        ListView keywords = (ListView) search.findViewById(R.id.keyword_list_activity);
        // The suggestion list is shown as soon as the text changes; its rows appear after the
        // idle.
        assertEquals(View.VISIBLE, keywords.getVisibility());
        idle();
        assertEquals(1, keywords.getChildCount());
        keywords.performItemClick(keywords.getChildAt(0), 0, 0);
        assertEquals("客厅吸顶灯", opened(search, SearchListActivity.class).getStringExtra("COMMODITY_KEY"));
    }

    @Test
    public void searchListShowsTheMatchesAndSortsThem() {
        SearchListActivity list = start(SearchListActivity.class, searchFor("LED"));
        GridView grid = (GridView) list.findViewById(R.id.list_grid_activity);
        loaded(grid);
        assertEquals("LED", text(list, R.id.search_text_activity));
        // The first page of LED matches holds eight goods.
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals("LED现代简约吸顶灯", column(grid, R.id.title_text_grid_item).get(0));

        // The first price click sorts high to low, and the second sorts low to high.
        reload(grid, () -> list.findViewById(R.id.price_frame_activity).performClick());
        List<String> prices = column(grid, R.id.price_text_grid_item);
        assertEquals("599.00", prices.get(0));
        assertOrdered(prices, -1);
        reload(grid, () -> list.findViewById(R.id.price_frame_activity).performClick());
        assertEquals("19.90", column(grid, R.id.price_text_grid_item).get(0));
        assertOrdered(column(grid, R.id.price_text_grid_item), 1);
        // The newest, best-selling and popularity sorts each load a new set of goods.
        reload(grid, () -> list.findViewById(R.id.new_text_activity).performClick());
        assertEquals("LED软灯带", column(grid, R.id.title_text_grid_item).get(0));
        reload(grid, () -> list.findViewById(R.id.selling_text_activity).performClick());
        assertOrdered(column(grid, R.id.total_text_grid_item), -1);
        reload(grid, () -> list.findViewById(R.id.hot_text_activity).performClick());
        assertEquals("LED现代简约吸顶灯", column(grid, R.id.title_text_grid_item).get(0));

        // The third cell is goods 1101.
        grid.getChildAt(2).findViewById(R.id.list_linear_list_item).performClick();
        assertEquals("1101", opened(list, DetailsActivity.class).getStringExtra("GOODS_KEY"));
    }

    @Test
    public void searchOrFilterThatFindsNothingShowsNoGoods() {
        SearchListActivity list = start(SearchListActivity.class, searchFor("奥伦斯"));
        TextView end = (TextView) list.findViewById(R.id.load_text_activity);
        // With no match, the footer shows its end text and the grid never gets an adapter.
        waitFor(() -> end.getText().equals("没有更多了"));
        assertNull(((GridView) list.findViewById(R.id.list_grid_activity)).getAdapter());

        SearchListActivity led = start(SearchListActivity.class, searchFor("LED"));
        GridView grid = (GridView) led.findViewById(R.id.list_grid_activity);
        loaded(grid);
        View panel = openPanel(led);
        ((EditText) panel.findViewById(R.id.min_edit_fragment)).setText("7000");
        panel.findViewById(R.id.confirm_text_fragment).performClick();
        waitFor(() -> grid.getAdapter() == null);
        assertEquals("没有更多了", text(led, R.id.load_text_activity));
        panelClosed(led);

        // Clearing the prefilled bound drops it.
        View again = openPanel(led);
        ((EditText) again.findViewById(R.id.min_edit_fragment)).setText("");
        // The panel reopens with the last bound filled in; clearing it and confirming brings back
        // all eight goods.
        again.findViewById(R.id.confirm_text_fragment).performClick();
        settle();
        assertEquals(8, grid.getAdapter().getCount());
    }

    @Test
    public void searchListShowsOnlyTheLastOfTwoQuickSortsAndPagesOnAfterAFailure() throws Exception {
        SearchListActivity list = start(SearchListActivity.class, searchFor("LED"));
        GridView grid = (GridView) list.findViewById(R.id.list_grid_activity);
        loaded(grid);
        // Two sorts are clicked before either reply arrives; `settle` runs every reply, and only
        // the newest-first result may stay on screen.
        list.findViewById(R.id.price_frame_activity).performClick();
        list.findViewById(R.id.new_text_activity).performClick();
        settle();
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals("LED软灯带", column(grid, R.id.title_text_grid_item).get(0));

        // With the server down, scrolling to the bottom asks for the next page and fails: a toast
        // appears, and the footer goes back to its pull-up label so paging can be tried again.
        server.stop();
        ScrollView scroll = (ScrollView) list.findViewById(R.id.list_scroll_activity);
        scroll.scrollTo(0, 100000);
        waitFor(() -> "加载失败，请稍后重试".equals(lastToast()));
        assertEquals("上拉加载更多", text(list, R.id.load_text_activity));
        // A new server on a free port is started, and `dengcom.server` is pointed at its URL.
        server = ShopServer.start(0);
        System.setProperty("dengcom.server", server.url());
        // Scrolling to the top and back down produces a fresh reach-the-bottom, which asks for the
        // page again; 8 goods plus the 3 of the second page make 11.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100000);
        waitFor(() -> grid.getAdapter().getCount() == 11);
    }

    @Test
    public void typeListPagesOnScrollAndReloadsOnPull() throws Exception {
        // A null category key makes the type list show all goods.
        TypeActivity list = start(TypeActivity.class, new Intent(context(), TypeActivity.class).putExtra("COMMODITY_KEY", (String) null));
        GridView grid = (GridView) list.findViewById(R.id.list_grid_activity);
        loaded(grid);
        assertEquals("所有商品", text(list, R.id.title_text_activity));
        assertEquals("上拉加载更多", text(list, R.id.load_text_activity));

        ScrollView scroll = (ScrollView) list.findViewById(R.id.list_scroll_activity);
        // Reaching the bottom sets the footer to its loading text at once; the second page brings
        // the grid from 8 to 16.
        scroll.scrollTo(0, 100000);
        assertEquals("正在加载…", text(list, R.id.load_text_activity));
        waitFor(() -> grid.getAdapter().getCount() == 16);
        idle();
        // All 16 models differ, so no page was shown twice.
        assertEquals(16, new HashSet<>(column(grid, R.id.type_text_grid_item)).size());

        // The pull is delivered to the screen's refresh listener, and the clock moves on by the
        // refresh delay; the reload leaves only the first page of 8.
        pull(list.findViewById(R.id.pull_to_refresh));
        idleFor(Key.REFRESH_TIME);
        waitFor(() -> grid.getAdapter().getCount() == 8);
    }

    @Test
    public void typeListShowsOnlyTheNewSortWhenAPageIsUnderWay() throws Exception {
        TypeActivity list = start(TypeActivity.class, new Intent(context(), TypeActivity.class).putExtra("COMMODITY_KEY", (String) null));
        GridView grid = (GridView) list.findViewById(R.id.list_grid_activity);
        loaded(grid);
        ScrollView scroll = (ScrollView) list.findViewById(R.id.list_scroll_activity);
        // The next page is asked for, then the sort changes before it comes.
        scroll.scrollTo(0, 100000);
        // The page message is queued but not yet run; the idle runs it, so the page request is
        // already out when the sort is clicked.
        pageQueued(list);
        idle();
        list.findViewById(R.id.price_frame_activity).performClick();
        // The late page must be dropped: only the 8 goods of the new high-to-low sort remain.
        settle();
        assertEquals(8, grid.getAdapter().getCount());
        assertOrdered(column(grid, R.id.price_text_grid_item), -1);

        // The sort changes while the next page waits to be asked for.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100000);
        // This time the queued page message is not run before the sort click; the second click
        // also turns the sort to low to high.
        pageQueued(list);
        list.findViewById(R.id.price_frame_activity).performClick();
        settle();
        // Eight distinct goods in ascending order show that the waiting page added nothing.
        assertEquals(8, new HashSet<>(column(grid, R.id.type_text_grid_item)).size());
        assertEquals(8, grid.getAdapter().getCount());
        assertOrdered(column(grid, R.id.price_text_grid_item), 1);
    }

    @Test
    public void filterPanelNarrowsTheListAndResetClearsIt() {
        TypeActivity list = start(TypeActivity.class, new Intent(context(), TypeActivity.class).putExtra("COMMODITY_KEY", (String) null));
        GridView grid = (GridView) list.findViewById(R.id.list_grid_activity);
        loaded(grid);
        View panel = openPanel(list);
        // A preset price range is picked; its upper bound, 1000, is what the panel shows again
        // when reopened.
        panel.findViewById(R.id.price_text_fragment_2).performClick();
        // Row 0 (type) opens two levels of lists; rows 1 to 3 (style, brand, space) are picked as
        // shown.
        choose(list, panel, 0, "灯饰", "落地灯");
        choose(list, panel, 1, "北欧");
        choose(list, panel, 2, "国际品牌", "露米");
        choose(list, panel, 3, "客厅");
        // The brand row shows the name picked for it.
        assertEquals("露米", text(((ListView) panel.findViewById(R.id.price_list_fragment)).getChildAt(2), R.id.pitch_text_list_item));
        reload(grid, () -> panel.findViewById(R.id.confirm_text_fragment).performClick());
        // All the filters together leave two goods.
        assertEquals(Arrays.asList("LM-L1001", "LM-L1002"), column(grid, R.id.type_text_grid_item));
        panelClosed(list);

        // A typed lower bound above both goods: the list empties.
        View again = openPanel(list);
        assertEquals("1000", ((EditText) again.findViewById(R.id.max_edit_fragment)).getText().toString());
        ((EditText) again.findViewById(R.id.min_edit_fragment)).setText("700");
        ((EditText) again.findViewById(R.id.max_edit_fragment)).setText("");
        again.findViewById(R.id.confirm_text_fragment).performClick();
        waitFor(() -> grid.getAdapter() == null);
        panelClosed(list);

        View third = openPanel(list);
        // Reset clears every filter, and confirming brings back the eight goods of the first page.
        third.findViewById(R.id.reset_text_fragment).performClick();
        reload(grid, () -> third.findViewById(R.id.confirm_text_fragment).performClick());
        assertEquals(8, grid.getAdapter().getCount());
    }

    @Test
    public void typeListSwipeOpensThePanelEachTime() {
        TypeActivity list = start(TypeActivity.class, new Intent(context(), TypeActivity.class).putExtra("COMMODITY_KEY", "吊灯"));
        for (int i = 0; i < 2; i++) {
            View strip = list.findViewById(R.id.touch_relative_activity);
            // A move of 50 px to the left across the touch strip opens the filter panel.
            strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 100, 0));
            strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 150, 102, 0));
            idle();
            // The loop runs twice to show the panel opens again after it has been closed through
            // the filter button.
            Fragment panel = list.getSupportFragmentManager().findFragmentById(R.id.screen_coordinator_activity);
            assertTrue("swipe " + i, panel != null && panel.isAdded());
            list.findViewById(R.id.screen_text_activity).performClick();
            waitFor(() -> !panel.isAdded());
        }

        // A tap on the dimmed backdrop closes the panel.
        View backdrop = openPanel(list).findViewById(R.id.finish_relative_fragment);
        // A down and an up event on the dimmed area count as a tap, which closes the panel.
        backdrop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        backdrop.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 100, 0));
        panelClosed(list);
    }

    @Test
    public void stylesListTheirGoods() {
        server.clearSku("702"); // MJ-B7002, of the second style: a goods without spec entries
        StyleActivity styles = start(StyleActivity.class);
        GridView grid = (GridView) styles.findViewById(R.id.style_grid_activity);
        loaded(grid);
        ListView names = (ListView) styles.findViewById(R.id.style_list_activity);
        // The style list has six names, and the first style's first page holds eight goods.
        assertEquals(6, names.getChildCount());
        assertEquals("现代简约", text(names.getChildAt(0), R.id.name_text_list_item));
        assertEquals(8, grid.getAdapter().getCount());
        ((ScrollView) styles.findViewById(R.id.style_scroll_activity)).scrollTo(0, 100000);
        // Scrolling to the bottom loads a second page, for 16 goods in all.
        waitFor(() -> grid.getAdapter().getCount() == 16);

        // The second style's goods include MJ-B7002, whose spec entries were cleared, so a goods
        // without specs is still listed.
        reload(grid, () -> names.getChildAt(1).performClick());
        assertEquals(Arrays.asList("型号 MJ-D3001", "型号 MJ-D3002", "型号 MJ-D3003", "型号 MJ-B7001",
                "型号 MJ-B7002", "型号 LM-L1001", "型号 LM-L1002"), column(grid, R.id.type_text_grid_item));
        grid.getChildAt(0).performClick();
        assertEquals("101", opened(styles, DetailsActivity.class).getStringExtra("GOODS_KEY"));
    }

    @Test
    public void stylesShowOnlyTheGoodsOfTheLastStylePicked() throws Exception {
        // A seventh style with no goods is added; at index 6 it is the last row of the style list.
        server.addStyle("7", "田园");
        // From here every request waits at the gate until it is opened below.
        gate = new CountDownLatch(1);
        StyleActivity styles = start(StyleActivity.class);
        GridView grid = (GridView) styles.findViewById(R.id.style_grid_activity);
        // A pull before the styles and the first page have come.
        View scroll = styles.findViewById(R.id.style_scroll_activity);
        // A drag of 100 px down on the scroll view acts as a pull to refresh.
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 200, 0));
        Thread.sleep(2500); // a page the pull asks for is sent 1.5 s later
        // The idle runs the page request the pull posted, and opening the gate lets it and the
        // earlier requests all go out together.
        idle();
        gate.countDown();
        settle();
        // Eight distinct goods in a grid of eight show the first page and the pull's page were not
        // both added.
        assertEquals(8, new HashSet<>(column(grid, R.id.type_text_grid_item)).size());
        assertEquals(8, grid.getAdapter().getCount());

        ListView names = (ListView) styles.findViewById(R.id.style_list_activity);
        // Two styles are picked in quick succession; only the five goods of the later one may
        // stay.
        names.getChildAt(1).performClick();
        names.getChildAt(2).performClick();
        settle();
        assertEquals(Arrays.asList("型号 NG-Z2104", "型号 NG-Z2106", "型号 NG-Z2108", "型号 NG-T9001", "型号 NG-T9002"),
                column(grid, R.id.type_text_grid_item));

        // The added style has no goods, so the grid is emptied and the footer shows its end text.
        names.getChildAt(6).performClick();
        settle();
        assertNull(grid.getAdapter());
        assertEquals("没有更多了", text(styles, R.id.load_text_activity));
    }

    // ---- helpers

    private View homePage() {
        // The home page is found among the fragments of the home screen `homeActivity` currently
        // points at.
        for (Fragment f : homeActivity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no home page");
    }

    private SearchActivity openSearch() {
        // The home screen is started only when none is held yet, so a test can open the search
        // screen repeatedly from the same home.
        if (homeActivity == null) {
            homeActivity = start(HomeActivity.class);
        }
        homePage().findViewById(R.id.search_linear_fragment).performClick();
        return next(homeActivity, SearchActivity.class);
    }

    private View openPanel(Activity list) {
        // The button adds the panel fragment; after the idle it is the fragment in the
        // coordinator, and the lookup throws if it is missing.
        list.findViewById(R.id.screen_text_activity).performClick();
        idle();
        return ((AppCompatActivity) list).getSupportFragmentManager().findFragmentById(R.id.screen_coordinator_activity).getView();
    }

    private void panelClosed(AppCompatActivity list) {
        // The panel counts as closed once no fragment is left in its coordinator.
        waitFor(() -> list.getSupportFragmentManager().findFragmentById(R.id.screen_coordinator_activity) == null);
    }

    /**
     * Taps filter row `row` of the panel, then the entry of each name in the lists it opens (one
     * list a level), and hands each list's result back to the screen that opened it.
     */
    private void choose(Activity host, View panel, int row, String... names) {
        ((ListView) panel.findViewById(R.id.price_list_fragment)).getChildAt(row).performClick();
        // `callers` and `requests` keep, for each level opened, the screen that opened it and the
        // request code it used, so results can be handed back in reverse. For example, with names
        // 灯饰 and 落地灯, the host opens level 1, and level 1 opens level 2 once 灯饰 is clicked.
        List<Activity> callers = new ArrayList<>();
        List<Integer> requests = new ArrayList<>();
        Activity caller = host;
        for (String name : names) {
            callers.add(caller);
            // The request code is read with `peek` before `next` takes the started intent off the
            // shadow's list.
            requests.add(shadowOf(caller).peekNextStartedActivityForResult().requestCode);
            ScreenListActivity level = next(caller, ScreenListActivity.class);
            ListView entries = (ListView) level.findViewById(R.id.screen_list_activity);
            waitFor(() -> entries.getAdapter() != null);
            idle();
            // Every laid-out entry whose text equals the name is clicked, so a name off screen is
            // never picked.
            for (int i = 0; i < entries.getChildCount(); i++) {
                if (text(entries.getChildAt(i), R.id.text_text_list_item).equals(name)) {
                    entries.getChildAt(i).performClick();
                }
            }
            caller = level;
        }
        // Robolectric does not deliver activity results by itself, so they are passed up from the
        // innermost level. The level that was clicked last must already be finishing; its result
        // goes to its caller, which must finish in turn once it has handled that result.
        for (int i = callers.size() - 1; i >= 0; i--) {
            assertTrue(caller.isFinishing());
            shadowOf(callers.get(i)).callOnActivityResult(requests.get(i),
                    shadowOf(caller).getResultCode(), shadowOf(caller).getResultIntent());
            caller = callers.get(i);
        }
    }

    private void search(SearchActivity search, String words) {
        ((EditText) search.findViewById(R.id.search_edit_activity)).setText(words);
        search.findViewById(R.id.action_text_activity).performClick();
    }

    private Intent searchFor(String words) {
        return new Intent(context(), SearchListActivity.class).putExtra("COMMODITY_KEY", words);
    }

    /** The intent of the screen the activity opened last, checked to be of the given class. */
    private Intent opened(Activity from, Class<?> type) {
        // The intent is taken off the shadow's list; with no started activity this returns null
        // and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void loaded(GridView grid) {
        waitFor(() -> grid.getAdapter() != null);
        // The idle lets the freshly set adapter lay out its cells, so child-index lookups see
        // them.
        idle();
    }

    /** Runs the action and waits until the grid has a new set of goods. */
    private void reload(GridView grid, Runnable action) {
        // A reload is recognised by a different adapter instance, so the screen has to set a new
        // adapter for each load.
        Object old = grid.getAdapter();
        action.run();
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter() != old);
        idle();
    }

    /**
     * A pull on the list: the refresh layout hands it to the listener the screen set (the drag
     * itself is the support library's, and its spinner animation ends only when frames draw).
     */
    private void pull(View refresh) throws Exception {
        // The refresh layout's listener is private, so it is read by reflection and called
        // directly, skipping the drag gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    private void idle() {
        // Runs the tasks that are already due on the main looper, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until every request sent has its reply handled, in the order they came. */
    private void settle() {
        // A non-zero count means a reply is still to come; otherwise the looper is run, and the
        // count is checked again, because handling a reply can send a new request, such as the
        // next page.
        waitFor(() -> {
            if (pending.get() > 0) {
                return false;
            }
            idle();
            return pending.get() == 0;
        });
    }

    /** Waits, without running the main looper, until the list's paging thread has queued its page request. */
    private void pageQueued(Activity list) throws Exception {
        // `getDeclaredField` looks only at the activity's own class, so the handler field must be
        // declared there.
        Field field = list.getClass().getDeclaredField("mHandler");
        field.setAccessible(true);
        Handler pager = (Handler) field.get(list);
        // What-code 0 is the message the test treats as the queued page request; polling every 20
        // ms for at most 500 rounds gives up after about 10 s.
        for (int i = 0; !pager.hasMessages(0); i++) {
            assertTrue(i < 500);
            Thread.sleep(20);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static List<String> column(GridView grid, int id) {
        List<String> texts = new ArrayList<>();
        // Only the cells currently laid out are read, not every item of the adapter.
        for (int i = 0; i < grid.getChildCount(); i++) {
            texts.add(text(grid.getChildAt(i), id));
        }
        return texts;
    }

    private static void assertOrdered(List<String> numbers, int direction) {
        for (int i = 1; i < numbers.size(); i++) {
            double a = Double.parseDouble(numbers.get(i - 1)), b = Double.parseDouble(numbers.get(i));
            // A positive direction wants non-decreasing numbers, anything else non-increasing, and
            // equal neighbours pass either way: 599.00, 459.00, 459.00 passes with -1.
            assertTrue(numbers.toString(), direction > 0 ? a <= b : a >= b);
        }
    }
}
