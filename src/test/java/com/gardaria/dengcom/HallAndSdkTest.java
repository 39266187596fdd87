/*
 * Robolectric tests of the web-page screens (collocation and hall) and of two SDK pieces: the
 * payment SDK's H5 auth activity and the WeChat refresh broadcast. The web screens are tested
 * through `ShadowWebView`: the tests call the client callbacks the screen set directly, read the
 * last loaded URL, and push history entries by hand. The auth tests start `H5AuthActivity` with a
 * `url` extra and find its `WebView` by position in the content view. They then feed URLs and
 * errors to its `WebViewClient` and check whether the activity finishes and the formatted string
 * left in the static `p.a`. `clearAuthResult` nulls that field before each test, so no test sees
 * another's value.
 */
package com.gardaria.dengcom;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alipay.sdk.app.H5AuthActivity;
import com.alipay.sdk.app.p;
import com.gardaria.dengcom.activity.experience.ExperienceActivity;
import com.gardaria.dengcom.activity.main.HomeActivity;
import com.gardaria.dengcom.activity.main.collocation.CollocationActivity;
import com.gardaria.dengcom.activity.main.hall.HallActivity;
import com.gardaria.dengcom.activity.main.hall.HallFragment;
import com.gardaria.dengcom.activity.search.SearchActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HallAndSdkTest extends AppTestBase {

    private static final String AUTH_PAGE = "https://auth.example/h5";

    @Before
    public void clearAuthResult() {
        // `p.a` is static and outlives each activity, so it is reset here; a null then means
        // nothing was written in this test.
        p.a = null;
    }

    private static WebView web(HallActivity hall) {
        return (WebView) hall.findViewById(R.id.collocation_web_fragment);
    }

    private static void pressBack(Activity activity) {
        // Both halves of the key press are sent, so the screen's back handling runs whether it
        // reacts to the down event or the up event.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void collocationAndHallTabsOpenTheirWebPages() {
        HomeActivity home = start(HomeActivity.class);

        // Each tab opens its own screen, and the shadow records the fixed page that screen's web
        // view loaded.
        home.findViewById(R.id.collocation_linear_activity).performClick();
        CollocationActivity collocation = next(home, CollocationActivity.class);
        assertEquals("http://www.lighting-shop.example/m/Collocation/", shadowOf(web(collocation)).getLastLoadedUrl());

        home.findViewById(R.id.hall_text_activity).performClick();
        HallActivity hall = next(home, HallActivity.class);
        assertEquals("http://www.lighting-shop.example/m/Pavilion/", shadowOf(web(hall)).getLastLoadedUrl());
    }

    @Test
    public void hallPageShowsProgressKeepsLinksAndStepsBackBeforeClosing() {
        HallActivity hall = start(HallActivity.class);
        WebView web = web(hall);
        ShadowWebView shadow = shadowOf(web);
        ProgressBar bar = (ProgressBar) hall.findViewById(R.id.id_progress);

        // The chrome client is called directly with the page progress; after the idle, the bar
        // shows 40.
        shadow.getWebChromeClient().onProgressChanged(web, 40);
        idleFor(0);
        assertEquals(40, bar.getProgress());
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        // At 100 the bar is hidden.
        assertEquals(View.GONE, bar.getVisibility());

        String link = "http://www.lighting-shop.example/m/Pavilion/1.html";
        // Returning true means the screen takes the link itself and loads it in the same web view,
        // as the last loaded URL shows.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadow.getLastLoadedUrl());
        // The shadow records loads but keeps no history of them: give it the two pages.
        shadow.pushEntryToHistory("http://www.lighting-shop.example/m/Pavilion/");
        shadow.pushEntryToHistory(link);

        // With two history entries, the first back press steps the page back once and leaves the
        // screen open.
        pressBack(hall);
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(hall.isFinishing());
        // Once the page has stepped back to its first entry there is nothing left to go back to,
        // so the second press closes the screen.
        pressBack(hall);
        assertTrue(hall.isFinishing());
    }

    @Test
    public void hallPageListsStoresThatOpenTheExperiencePageAndSearchesStores() {
        HomeActivity home = start(HomeActivity.class);
        HallFragment page = null;
        // The loop keeps the last `HallFragment` it finds; if there is none, `page` stays null and
        // the next line throws.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HallFragment) {
                page = (HallFragment) fragment;
            }
        }
        View view = page.getView();
        GridView grid = (GridView) view.findViewById(R.id.experience_grid_fragment);
        // The store grid holds 60 stores.
        assertEquals(60, grid.getAdapter().getCount());
        // `getChildAt(0)` is the first laid-out cell, which is the first store.
        View store = grid.getChildAt(0);
        assertEquals("中山旗舰店", ((TextView) store.findViewById(R.id.name_text_grid_item)).getText().toString());
        assertEquals("地址    大石岐", ((TextView) store.findViewById(R.id.address_text_grid_item)).getText().toString());

        // A tap on a store opens the experience page, and that page's back image closes it.
        store.performClick();
        ExperienceActivity experience = next(home, ExperienceActivity.class);
        experience.findViewById(R.id.back_image_activity).performClick();
        assertTrue(experience.isFinishing());

        view.findViewById(R.id.search_linear_fragment).performClick();
        // The search bar opens the search screen in store mode, marked by its `SEARCH_KEY` extra.
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals("SEARCH_EXPERIENCE", search.getStringExtra("SEARCH_KEY"));
        // Starting the search screen with that intent must leave it open, so the store-mode key is
        // one it accepts.
        assertFalse(start(SearchActivity.class, search).isFinishing());
        view.findViewById(R.id.search_text_fragment).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private H5AuthActivity auth(String url) {
        // The page to show is passed in the `url` extra.
        return start(H5AuthActivity.class, new Intent(context(), H5AuthActivity.class).putExtra("url", url));
    }

    private static WebView web(H5AuthActivity auth) {
        // The web view is found by position: it is the first child of the first child of the
        // content view, so a change in that layout breaks this lookup.
        ViewGroup content = (ViewGroup) auth.findViewById(android.R.id.content);
        return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void authPageLoadsItsUrlAndEndsWithTheResult() throws Exception {
        // The auth screen loads the given URL as soon as it starts.
        H5AuthActivity auth = auth(AUTH_PAGE);
        WebView web = web(auth);
        assertEquals(AUTH_PAGE, shadowOf(web).getLastLoadedUrl());

        String result = "success=\"true\"&auth_code=A1";
        // The result is URL-encoded into the quit link, and it appears decoded and unchanged
        // inside the result braces below.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "sdklite://h5quit?result=" + URLEncoder.encode(result, "UTF-8") + "&end_code=9000");
        assertTrue(auth.isFinishing());
        // End code 9000 finishes the screen and produces status 9000 with its memo.
        assertEquals("resultStatus={9000};memo={处理成功};result={" + result + "}", p.a);
    }

    @Test
    public void authPageQuitLinksLinksAndBadUrls() {
        H5AuthActivity auth = auth(AUTH_PAGE);
        WebView web = web(auth);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // An ordinary page link is loaded in place: the screen stays open and no result is
        // written.
        client.shouldOverrideUrlLoading(web, "https://auth.example/next");
        assertEquals("https://auth.example/next", shadowOf(web).getLastLoadedUrl());
        assertFalse(auth.isFinishing());
        assertNull(p.a);

        // End code 6001, or no end code at all, both give status 4000 with an empty result, even
        // though a result parameter is present.
        client.shouldOverrideUrlLoading(web, "sdklite://h5quit?result=x&end_code=6001");
        assertEquals("resultStatus={4000};memo={系统繁忙，请稍后再试};result={}", p.a);
        client.shouldOverrideUrlLoading(web, "sdklite://h5quit?result=x");
        assertEquals("resultStatus={4000};memo={系统繁忙，请稍后再试};result={}", p.a);
        // A page URL carrying `action=h5quit` counts as a user cancel, status 6001, and closes the
        // screen.
        client.shouldOverrideUrlLoading(web, "http://m.alipay.com/?action=h5quit");
        assertEquals("resultStatus={6001};memo={用户取消};result={}", p.a);
        assertTrue(auth.isFinishing());

        // A start URL in the wallet's own scheme, or no URL at all, makes the activity finish as
        // soon as it starts.
        assertTrue(auth("alipays://platformapi/startApp?x=1").isFinishing());
        assertTrue(start(H5AuthActivity.class).isFinishing());
    }

    @Test
    public void authPageOpensAnIntentFormAppLinkWithItsQuery() {
        // A fake wallet package with one signature is installed in the shadow package manager, so
        // the app lookup made for intent links finds it.
        PackageInfo wallet = new PackageInfo();
        wallet.packageName = "com.eg.android.AlipayGphone";
        wallet.applicationInfo = new ApplicationInfo();
        wallet.applicationInfo.packageName = wallet.packageName;
        wallet.signatures = new Signature[]{new Signature("00")};
        shadowOf(context().getPackageManager()).installPackage(wallet);
        H5AuthActivity auth = auth(AUTH_PAGE);
        WebView web = web(auth);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "intent://platformapi/startapp?appId=20000067");
        assertEquals("alipays://platformapi/startApp?appId=20000067",
                shadowOf(auth).getNextStartedActivity().getData().toString());
    }

    @Test
    public void authPageBackKeyCancelsOrReportsTheNetworkError() {
        H5AuthActivity first = auth(AUTH_PAGE);
        // Back on the first page, with no history, closes the screen and reports a user cancel
        // (6001).
        first.onBackPressed();
        assertTrue(first.isFinishing());
        assertEquals("resultStatus={6001};memo={用户取消};result={}", p.a);

        // Cleared again so the second activity's result can't be confused with the first one's.
        p.a = null;
        H5AuthActivity auth = auth(AUTH_PAGE);
        WebView web = web(auth);
        // The screen loads the second page itself, and the pushed history entries let the shadow
        // report that it can go back.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://auth.example/next");
        shadowOf(web).pushEntryToHistory(AUTH_PAGE);
        shadowOf(web).pushEntryToHistory("https://auth.example/next");
        // With history available, back steps the page back and the screen stays open.
        auth.onBackPressed();
        assertFalse(auth.isFinishing());
        // Error code -2 is `WebViewClient.ERROR_HOST_LOOKUP`, a network failure.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", "https://auth.example/next");
        // After a reported load error, back closes the screen with the network-error status 6002
        // instead of a cancel.
        auth.onBackPressed();
        assertTrue(auth.isFinishing());
        assertEquals("resultStatus={6002};memo={网络连接异常};result={}", p.a);
    }

    @Test
    public void weChatRefreshBroadcastRegistersTheApp() {
        // The refresh broadcast goes through the app's registered receiver; the idle lets it run
        // before the registered app id is read.
        context().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        idleFor(0);
        assertEquals("YOUR_WECHAT_APP_ID", WXAPIFactory.getRegisteredAppId());
    }
}
