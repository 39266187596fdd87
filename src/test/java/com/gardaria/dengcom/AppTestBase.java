package com.gardaria.dengcom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import android.widget.EditText;

import com.gardaria.dengcom.activity.login.LoginActivity;
import com.gardaria.dengcom.api.servicer.Servicer;
import com.gardaria.dengcom.data.User;
import com.gardaria.dengcom.utils.Address;
import com.loopj.android.http.AsyncHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh replacement shop server on a free loopback port, with a fresh
 * HTTP client (no session cookie) and no logged-in member, and drives the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start(0);
        System.setProperty("dengcom.server", server.url());
        Servicer.client = new AsyncHttpClient();
        User.UserName = User.NickName = User.Gender = User.Id = User.HeadImage = User.TypeName = null;
        Address.layer = 0;
        Address.name = null;
        Address.id = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + Duration.ofSeconds(60).toNanos();
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                fail("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Advances the main looper's clock, running what was posted with a delay. */
    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        return start(type, intent);
    }

    /** Logs in through LoginActivity, as the user page does, and waits until it closes. */
    protected LoginActivity logIn(String userName, String password) {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.phone_edit_activity)).setText(userName);
        ((EditText) login.findViewById(R.id.password_edit_activity)).setText(password);
        login.findViewById(R.id.login_btn_activity).performClick();
        waitFor(login::isFinishing);
        return login;
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
