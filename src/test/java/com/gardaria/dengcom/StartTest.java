/*
 * Drives the app's start-up screens and one signed server call through the base class helpers
 * start, next, idleFor and waitFor. The shared state is the start preferences file. The key named
 * by start_file marks that the intro was seen, and the start_image key holds the welcome picture
 * url. The first test runs with that key absent, the second writes it first so the intro finishes
 * at once, and the third swaps Code.Secet for the length of one call.
 */
package com.gardaria.dengcom;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.gardaria.dengcom.activity.main.HomeActivity;
import com.gardaria.dengcom.activity.start.IntroduceActivity;
import com.gardaria.dengcom.activity.start.StartActivity;
import com.gardaria.dengcom.api.servicer.Servicer;
import com.gardaria.dengcom.api.servicer.ServicerKey;
import com.gardaria.dengcom.utils.key.Code;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The app's start: intro on the first run, the start screen, the main shell; the signed calls. */
public class StartTest extends AppTestBase {

    /**
     * The file name string doubles as the key inside it that marks the intro as seen.
     */
    private SharedPreferences startFile() {
        return context().getSharedPreferences(context().getString(R.string.start_file), 0);
    }

    @Test
    public void firstRunGoesFromTheIntroThroughTheStartScreenToTheMainShell() {
        assertTrue(context() instanceof MyApplication);
        IntroduceActivity intro = start(IntroduceActivity.class);
        ViewPager pager = (ViewPager) intro.findViewById(R.id.container);
        assertEquals(3, pager.getAdapter().getCount());

        // Jumps to the last of the three pages without animation, and the idle lets the pager lay
        // out its children.
        pager.setCurrentItem(2, false);
        idleFor(100);
        // ViewPager holds only nearby pages as children, in no set order, so each child's open
        // button is checked and the visible one is kept.
        View open = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.open_btn);
            if (button.getVisibility() == View.VISIBLE) {
                open = button;
            }
        }
        assertNotNull("the last page shows the open button", open);
        open.performClick();
        assertTrue(intro.isFinishing());
        // Clicking writes the intro-seen key, which is the value the second test sets by hand.
        assertNotNull(startFile().getString(context().getString(R.string.start_file), null));

        StartActivity startScreen = next(intro, StartActivity.class);
        // Gives the start screen's timed hand-over enough time to open the main shell.
        idleFor(2000);
        HomeActivity home = next(startScreen, HomeActivity.class);
        assertTrue(startScreen.isFinishing());

        ViewPager pages = (ViewPager) home.findViewById(R.id.container);
        assertEquals(0, pages.getCurrentItem());
        // Each tab click selects its page: shopping 3, user 4, home back to 0.
        home.findViewById(R.id.shopping_linear_activity).performClick();
        assertEquals(3, pages.getCurrentItem());
        home.findViewById(R.id.user_linear_activity).performClick();
        assertEquals(4, pages.getCurrentItem());
        home.findViewById(R.id.home_linear_activity).performClick();
        assertEquals(0, pages.getCurrentItem());
    }

    @Test
    public void laterRunSkipsTheIntroAndShowsTheWelcomeImageTheVersionCheckStored() {
        // Any value under the key counts as seen, so "ok" makes the intro finish as soon as it
        // starts.
        startFile().edit().putString(context().getString(R.string.start_file), "ok").apply();
        IntroduceActivity intro = start(IntroduceActivity.class);
        assertTrue(intro.isFinishing());
        StartActivity first = next(intro, StartActivity.class);

        // The start-up version check stores the welcome image named in the server's data.
        String welcome = context().getString(R.string.start_image);
        waitFor(() -> startFile().getString(welcome, null) != null);
        // The expected url is the server url with "/apk" replaced by "/images/welcome.png".
        assertEquals(server.url().replace("/apk", "/images/welcome.png"), startFile().getString(welcome, null));
        first.finish();

        // The next run shows it.
        StartActivity second = next(start(IntroduceActivity.class), StartActivity.class);
        ImageView image = (ImageView) second.findViewById(R.id.start_image_activity);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void callWithAWrongCodeIsRefused() throws Exception {
        // A one-slot array lets the anonymous callback hand its reply back to the waiting test
        // thread.
        String[] reply = new String[1];
        String secret = Code.Secet;
        Code.Secet = secret + "x";
        try {
            // The call goes out from construction alone, since no other method is invoked before
            // waiting on onMySuccess.
            new Servicer(ServicerKey.CONFIG_VER) {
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
        } finally {
            // Restored in finally so that a timeout in waitFor still leaves later tests with the
            // right value.
            Code.Secet = secret;
        }
        JSONObject refused = new JSONObject(reply[0]);
        // A refusal is any msgcode other than "0" that carries a non-empty message.
        assertFalse("0".equals(refused.getString("msgcode")));
        assertFalse(refused.getString("domsg").isEmpty());
    }
}
