/*
 * Runs the account screens end to end under Robolectric against a test server, checking toasts,
 * shown texts, the static User fields, the kept login in shared preferences and which activities
 * get started. A test clicks a view, opens the started activity with next, acts on it and uses
 * waitFor for asynchronous replies. It then calls returnTo so that each caller's onActivityResult
 * sees the result. restart drops the in-memory login and the session client but leaves the kept
 * login, so later steps must recover from what was kept. The user field holds the user page's view
 * and is set only once userPage has run.
 */
package com.gardaria.dengcom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gardaria.dengcom.activity.address.AddListActivity;
import com.gardaria.dengcom.activity.address.AddressActivity;
import com.gardaria.dengcom.activity.login.LoginActivity;
import com.gardaria.dengcom.activity.login.RegisterActivity;
import com.gardaria.dengcom.activity.main.HomeActivity;
import com.gardaria.dengcom.activity.main.user.UserFragment;
import com.gardaria.dengcom.activity.order.my.MyOrderActivity;
import com.gardaria.dengcom.activity.start.StartActivity;
import com.gardaria.dengcom.activity.user.PerfectUesrMessActivity;
import com.gardaria.dengcom.activity.user.PersonalSettingsActivity;
import com.gardaria.dengcom.activity.user.SetActivity;
import com.gardaria.dengcom.activity.user.change.BirthdayActivity;
import com.gardaria.dengcom.activity.user.change.ChangeActivity;
import com.gardaria.dengcom.activity.user.change.GenderActivity;
import com.gardaria.dengcom.api.servicer.Servicer;
import com.gardaria.dengcom.data.User;
import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, stay logged in, register, profile, settings and log out, against the replacement server. */
public class AccountTest extends AppTestBase {

    /**
     * The preferences file named by R.string.uers_data_file, opened with mode 0, the private mode;
     * the kept login text lives in it under R.string.user_login.
     */
    private SharedPreferences kept() {
        return context().getSharedPreferences(context().getString(R.string.uers_data_file), 0);
    }

    /**
     * Null means no login is kept, which the logout and refusal tests check for.
     */
    private String keptLogin() {
        return kept().getString(context().getString(R.string.user_login), null);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The user page's view: its ids also occur on the home page. */
    private View user;

    /**
     * Opens the home page, taps the user tab and looks for a UserFragment among the attached
     * fragments; if none is attached, user is left unchanged.
     */
    private HomeActivity userPage() {
        HomeActivity home = start(HomeActivity.class);
        home.findViewById(R.id.user_linear_activity).performClick();
        idleFor(0);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserFragment) {
                user = f.getView();
            }
        }
        return home;
    }

    private String userPageName() {
        return ((TextView) user.findViewById(R.id.name_text_fragment)).getText().toString();
    }

    /** Hands the result that a finished activity set to the one that started it. */
    private static void returnTo(Activity caller, Intent started, Activity finished) {
        // Only a screen that has called finish may hand back a result, as on a device.
        assertTrue(finished.isFinishing());
        // Robolectric passes the result code and Intent to the caller's onActivityResult, matched
        // by the Intent that started the screen.
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Restarts the process as far as the login goes: no User fields, no session cookie. */
    private void restart() {
        // Only these six static fields are cleared; the preferences keep the login text, which the
        // replay tests depend on.
        User.UserName = User.NickName = User.Gender = User.Id = User.HeadImage = User.TypeName = null;
        // A new client carries none of the earlier cookies, so the server sees requests with no
        // session.
        Servicer.client = new AsyncHttpClient();
    }

    private PersonalSettingsActivity profile() {
        PersonalSettingsActivity page = start(PersonalSettingsActivity.class);
        // Waits until the screen has either finished or shown a name; callers check which of the
        // two happened.
        waitFor(() -> page.isFinishing() || !text(page, R.id.name_text_activity).isEmpty());
        return page;
    }

    /**
     * Logged out, the user page shows no name and the loading picture; logging in through it must
     * fill in both and keep the login text.
     */
    @Test
    public void logInFromTheUserPageFillsItAndKeepsTheLogin() {
        HomeActivity home = userPage();
        assertEquals("", userPageName());
        ImageView head = (ImageView) user.findViewById(R.id.head_image_fragment);
        assertEquals(R.drawable.loading, shadowOf(head.getDrawable()).getCreatedFromResId());
        // While logged out this row opens LoginActivity; once logged in, it opens
        // PersonalSettingsActivity, as profileChangesEachField shows.
        user.findViewById(R.id.set_linear_fragment).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());

        LoginActivity login = logIn("13800138000", "123456");
        assertEquals("1001", User.Id);
        assertEquals("小灯", User.NickName);
        // The kept text holds the PasswordCode hash but never the password that was typed.
        assertTrue(keptLogin().contains("\"PasswordCode\""));
        assertFalse(keptLogin().contains("123456"));
        // The name appears only once the login result reaches the home page.
        returnTo(home, opened, login);
        assertEquals("小灯", userPageName());
        // The head picture loads asynchronously, so the test waits for it to replace the
        // placeholder.
        waitFor(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.loading);
    }

    /**
     * A wrong password leaves the login screen open, shows the server's message and keeps nothing.
     */
    @Test
    public void wrongPasswordShowsTheServersMessageAndKeepsNothing() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.phone_edit_activity, "13800138000");
        type(login, R.id.password_edit_activity, "abc123");
        login.findViewById(R.id.login_btn_activity).performClick();
        waitFor(() -> lastToast() != null);
        assertEquals("用户名或密码错误", lastToast());
        assertFalse(login.isFinishing());
        // Both the static User and the preferences stay empty.
        assertNull(User.Id);
        assertNull(keptLogin());
    }

    /**
     * After a restart, StartActivity must log in again from the kept text alone, and the profile
     * screen must then load with that new session.
     */
    @Test
    public void startReplaysTheKeptLogin() {
        logIn("13900139000", "abc123");
        restart();
        start(StartActivity.class);
        waitFor(() -> User.Id != null);
        assertEquals("暖阁小主", User.NickName);
        assertEquals("暖阁小主", text(profile(), R.id.name_text_activity));
    }

    /**
     * The server refuses a kept login whose PasswordCode was changed, and start-up must then drop
     * it and leave User empty.
     */
    @Test
    public void startForgetsALoginTheServerRefuses() {
        logIn("13900139000", "abc123");
        String login = keptLogin();
        // Takes the hash out of the kept text: for ..."PasswordCode":"ab12"... the group captures
        // ab12.
        String code = login.replaceAll(".*\"PasswordCode\":\"(\\w+)\".*", "$1");
        // Prefixing a 0 turns ab12 into 0ab12, a hash the server does not know, and commit writes
        // it before the restart.
        kept().edit().putString(context().getString(R.string.user_login), login.replace(code, "0" + code)).commit();
        restart();
        start(StartActivity.class);
        waitFor(() -> keptLogin() == null);
        assertNull(User.Id);
    }

    /**
     * Losing the session cookie while User and the kept login stay makes the first profile screen
     * finish. A login in the background then sets a cookie on the new client, and a second profile
     * screen shows the name.
     */
    @Test
    public void profileLogsBackInWhenTheSessionIsGone() {
        logIn("13800138000", "123456");
        // Replacing only the client drops the session without touching User or the preferences.
        Servicer.client = new AsyncHttpClient();
        PersonalSettingsActivity first = profile();
        assertTrue(first.isFinishing());
        // The cookie store of the wrapped DefaultHttpClient fills when the background login
        // answers.
        waitFor(() -> !((DefaultHttpClient) Servicer.client.getHttpClient()).getCookieStore().getCookies().isEmpty());
        assertEquals("小灯", text(profile(), R.id.name_text_activity));
    }

    /**
     * Each member's session lives in its own client: putting the first client back must show the
     * first member's profile, even though User now holds the second member.
     */
    @Test
    public void twoMembersKeptApart() {
        logIn("13800138000", "123456");
        AsyncHttpClient first = Servicer.client;
        restart();
        logIn("13900139000", "abc123");
        assertEquals("暖阁小主", text(profile(), R.id.name_text_activity));
        Servicer.client = first;
        assertEquals("小灯", text(profile(), R.id.name_text_activity));
    }

    /**
     * Walks through registration from the user page: the SMS code and passwords, then the
     * profile-completion form with birthday, gender, phone and region, then a fresh login with the
     * new password.
     */
    @Test
    public void registerWithAnSmsCodeThenCompleteTheProfile() {
        HomeActivity home = userPage();
        user.findViewById(R.id.set_linear_fragment).performClick();
        // Peeked, not taken, so next can still open it; the Intent is kept for returnTo.
        Intent toLogin = shadowOf(home).peekNextStartedActivity();
        LoginActivity login = next(home, LoginActivity.class);
        login.findViewById(R.id.register_text_activity).performClick();
        Intent toRegister = shadowOf(login).peekNextStartedActivity();
        RegisterActivity reg = next(login, RegisterActivity.class);
        type(reg, R.id.phone_edit_activity, "13600136000");
        reg.findViewById(R.id.code_text_activity).performClick();
        // The code button counts down in text ending in 秒 and stays disabled during the countdown.
        waitFor(() -> text(reg, R.id.code_text_activity).endsWith("秒"));
        assertFalse(reg.findViewById(R.id.code_text_activity).isEnabled());
        // The code typed is the one the test server last sent to this number.
        type(reg, R.id.code_edit_activity, server.lastSmsCode("13600136000"));
        type(reg, R.id.new_edit_activity, "654321");
        type(reg, R.id.confirm_edit_activity, "654321");
        reg.findViewById(R.id.register_btn_activity).performClick();
        waitFor(reg::isFinishing);
        // Registering logs the member in at once: User and the kept login already hold the new
        // number.
        assertEquals("13600136000", User.UserName);
        assertTrue(keptLogin().contains("13600136000"));
        PerfectUesrMessActivity perfect = next(reg, PerfectUesrMessActivity.class);
        // Results go back innermost first: register to login, then login to home.
        returnTo(login, toRegister, reg);
        returnTo(home, toLogin, login);
        // A new member's nickname is 用户 plus the number's last four digits: 13600136000 gives
        // 用户6000.
        assertEquals("用户6000", userPageName());

        type(perfect, R.id.name_edit_activity, "灯友");
        perfect.findViewById(R.id.birthday_linear_activity).performClick();
        // DatePicker months count from 0, so 2 is March and the profile later shows 1992-03-05.
        pickDate(1992, 2, 5);
        type(perfect, R.id.email_edit_activity, "dengyou@example.com");
        perfect.findViewById(R.id.female_image_activity).performClick();
        ImageView female = (ImageView) perfect.findViewById(R.id.female_image_activity);
        // Choosing female swaps its picture to the selected resource.
        assertEquals(R.mipmap.order_install_sel, shadowOf(female.getDrawable()).getCreatedFromResId());
        type(perfect, R.id.fixed_edit_activity, "075512345678");
        perfect.findViewById(R.id.address_list_activity).performClick();
        pickFirstRegions(perfect);
        perfect.findViewById(R.id.complete_btn_activiy).performClick();
        // Success is reported by a toast, so the test waits for that text.
        waitFor(() -> "注册成功".equals(lastToast()));

        PersonalSettingsActivity page = profile();
        assertEquals("灯友", text(page, R.id.name_text_activity));
        assertEquals("女", text(page, R.id.gender_text_activity));
        assertEquals("1992-03-05", text(page, R.id.birthday_text_activity));
        assertEquals("075512345678", text(page, R.id.fixed_text_activity));
        assertEquals("dengyou@example.com", text(page, R.id.email_text_activity));

        // A fresh login with the new password brings back the saved nickname, so the form's data
        // reached the server.
        restart();
        logIn("13600136000", "654321");
        assertEquals("灯友", User.NickName);
    }

    /** Sets the date in the date picker that was opened last and confirms it. */
    private void pickDate(int year, int month, int day) {
        // Takes whichever dialog was shown last, so it must run straight after the click that
        // opens the picker.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        // Confirming with the positive button is what hands the date to the form.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
    }

    /** Picks the first province, city and region in the region picker that the form opened. */
    private void pickFirstRegions(Activity form) {
        // Walks three levels (province, city and region), each an AddListActivity started by the
        // one before; at each level the first row is clicked once the list has rows.
        Activity caller = form;
        Intent[] opened = new Intent[3];
        AddListActivity[] levels = new AddListActivity[3];
        for (int i = 0; i < 3; i++) {
            opened[i] = shadowOf(caller).peekNextStartedActivity();
            AddListActivity level = next(caller, AddListActivity.class);
            ListView list = (ListView) level.findViewById(R.id.address_list_activity);
            // The list fills asynchronously, so the click waits for a first child.
            waitFor(() -> list.getChildCount() > 0);
            list.getChildAt(0).findViewById(R.id.address_text_list_item).performClick();
            levels[i] = level;
            caller = level;
        }
        // Results go back innermost first: region to city, city to province, province to the form.
        for (int i = 2; i >= 0; i--) {
            returnTo(i == 0 ? form : levels[i - 1], opened[i], levels[i]);
        }
    }

    /** Logs in and fills the profile form's name, birthday and e-mail, not its region. */
    private PerfectUesrMessActivity profileForm(String email) {
        // Logs in as the member with number 13700137000, whom only the form tests use; month 0
        // below is January, so the date is 1990-01-01.
        logIn("13700137000", "888888");
        PerfectUesrMessActivity perfect = start(PerfectUesrMessActivity.class);
        type(perfect, R.id.name_edit_activity, "新人");
        perfect.findViewById(R.id.birthday_linear_activity).performClick();
        pickDate(1990, 0, 1);
        type(perfect, R.id.email_edit_activity, email);
        return perfect;
    }

    /**
     * The server refuses an e-mail without an @, and the form shows the server's own text.
     */
    @Test
    public void profileFormShowsTheServersErrorText() {
        PerfectUesrMessActivity perfect = profileForm("no-at-sign");
        perfect.findViewById(R.id.address_list_activity).performClick();
        pickFirstRegions(perfect);
        perfect.findViewById(R.id.complete_btn_activiy).performClick();
        waitFor(() -> lastToast() != null);
        assertEquals("邮箱格式不对", lastToast());
    }

    /**
     * Backing out of the province list picks nothing, so completing is refused on the device at
     * once; with a region picked and the server stopped, saving fails with fail_title.
     */
    @Test
    public void profileFormWantsARegionPickedAndSaysWhenSavingFails() {
        PerfectUesrMessActivity perfect = profileForm("xinren@example.com");
        perfect.findViewById(R.id.address_list_activity).performClick();
        Intent opened = shadowOf(perfect).peekNextStartedActivity();
        AddListActivity provinces = next(perfect, AddListActivity.class);
        provinces.findViewById(R.id.back_image_activity).performClick();
        returnTo(perfect, opened, provinces);
        perfect.findViewById(R.id.complete_btn_activiy).performClick();
        // Checked without waiting, since this refusal needs no reply.
        assertEquals(context().getString(R.string.place_address_choice), lastToast());

        perfect.findViewById(R.id.address_list_activity).performClick();
        pickFirstRegions(perfect);
        server.stop();
        perfect.findViewById(R.id.complete_btn_activiy).performClick();
        waitFor(() -> context().getString(R.string.fail_title).equals(lastToast()));
    }

    /**
     * With the server stopped, the name and birthday editors stay open after a failed save, the
     * profile screen reports its failed load, and the gender editor still refuses an empty choice
     * on the device.
     */
    @Test
    public void profileEditorsSayWhenTheServerCannotBeReached() {
        server.stop();
        String fail = context().getString(R.string.fail_title);
        // ChangeActivity learns which field to edit from the CHANGE_KEY extra, here the name.
        ChangeActivity change = start(ChangeActivity.class, new Intent(context(), ChangeActivity.class).putExtra("CHANGE_KEY", "CHANGE_NAME"));
        type(change, R.id.value_edit_activity, "大灯");
        change.findViewById(R.id.right_text_activity).performClick();
        waitFor(() -> fail.equals(lastToast()));
        assertFalse(change.isFinishing());

        // Clearing the toasts lets each wait see only the next screen's toast, not the one before.
        ShadowToast.reset();
        BirthdayActivity birthday = start(BirthdayActivity.class);
        birthday.findViewById(R.id.birthday_linear_activity).performClick();
        pickDate(1991, 1, 3);
        birthday.findViewById(R.id.right_text_activity).performClick();
        waitFor(() -> fail.equals(lastToast()));
        assertFalse(birthday.isFinishing());

        ShadowToast.reset();
        PersonalSettingsActivity page = start(PersonalSettingsActivity.class);
        waitFor(() -> fail.equals(lastToast()));
        page.findViewById(R.id.gender_linear_activity).performClick();
        GenderActivity gender = next(page, GenderActivity.class);
        gender.findViewById(R.id.right_text_activity).performClick();
        assertEquals(context().getString(R.string.operation_tips_gender), lastToast());
    }

    /** The live threads that run the code countdown or RegisterActivity.run. */
    private static Set<Thread> registerThreads() {
        // Matches threads named count, or threads with RegisterActivity's run method on their
        // stack.
        return Thread.getAllStackTraces().entrySet().stream().filter(e -> e.getKey().getName().equals("count")
                || Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().equals(RegisterActivity.class.getName())
                && f.getMethodName().equals("run"))).map(e -> e.getKey()).collect(Collectors.toSet());
    }

    /**
     * Taking the screen through destroy must end the countdown and registration threads: the wait
     * passes once every such thread alive now was already alive before the test.
     */
    @Test
    public void registerThreadsEndWithTheScreen() {
        Set<Thread> before = registerThreads();
        // Built with a controller so the test can drive it through pause, stop and destroy.
        ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity reg = screen.get();
        type(reg, R.id.phone_edit_activity, "13600136000");
        reg.findViewById(R.id.code_text_activity).performClick();
        waitFor(() -> text(reg, R.id.code_text_activity).endsWith("秒"));
        type(reg, R.id.code_edit_activity, server.lastSmsCode("13600136000"));
        type(reg, R.id.new_edit_activity, "654321");
        type(reg, R.id.confirm_edit_activity, "654321");
        reg.findViewById(R.id.register_btn_activity).performClick();
        waitFor(reg::isFinishing);
        screen.pause().stop().destroy();
        waitFor(() -> before.containsAll(registerThreads()));
    }

    /**
     * Three refusals, none of which keeps a login: a number already registered, passwords that
     * differ, and a wrong SMS code.
     */
    @Test
    public void registerRefusals() {
        RegisterActivity reg = start(RegisterActivity.class);
        type(reg, R.id.phone_edit_activity, "13800138000");
        // An already-registered number is refused when the code is requested.
        reg.findViewById(R.id.code_text_activity).performClick();
        waitFor(() -> lastToast() != null);
        assertEquals("该手机号已注册", lastToast());

        type(reg, R.id.phone_edit_activity, "13600136000");
        type(reg, R.id.code_edit_activity, "000000");
        type(reg, R.id.new_edit_activity, "654321");
        type(reg, R.id.confirm_edit_activity, "654322");
        reg.findViewById(R.id.register_btn_activity).performClick();
        // Checked without waiting, since differing passwords are refused before any request.
        assertEquals("密码不一致", lastToast());
        type(reg, R.id.confirm_edit_activity, "654321");
        reg.findViewById(R.id.register_btn_activity).performClick();
        waitFor(() -> "验证码错误".equals(lastToast()));
        assertNull(keptLogin());
    }

    /**
     * Changes name, phone, landline, e-mail, birthday and gender one by one from the profile
     * screen, each time checking the shown value after the editor's result returns.
     */
    @Test
    public void profileChangesEachField() {
        logIn("13800138000", "123456");
        HomeActivity home = userPage();
        user.findViewById(R.id.set_linear_fragment).performClick();
        Intent toSettings = shadowOf(home).peekNextStartedActivity();
        PersonalSettingsActivity page = next(home, PersonalSettingsActivity.class);
        waitFor(() -> !text(page, R.id.name_text_activity).isEmpty());
        // The starting values are this member's record on the test server.
        assertEquals("1990-05-20", text(page, R.id.birthday_text_activity));
        assertEquals("010-62345678", text(page, R.id.fixed_text_activity));

        // Each pair is the row that opens ChangeActivity and the text view that must then show the
        // new value.
        int[][] rows = {{R.id.name_linear_activity, R.id.name_text_activity}, {R.id.phone_linear_activity, R.id.phone_text_activity},
                {R.id.fixed_linear_activity, R.id.fixed_text_activity}, {R.id.email_linear_activity, R.id.email_text_activity}};
        String[] values = {"大灯", "13811112222", "02087654321", "dadeng@example.com"};
        for (int i = 0; i < rows.length; i++) {
            page.findViewById(rows[i][0]).performClick();
            Intent opened = shadowOf(page).peekNextStartedActivity();
            ChangeActivity change = next(page, ChangeActivity.class);
            type(change, R.id.value_edit_activity, values[i]);
            change.findViewById(R.id.right_text_activity).performClick();
            waitFor(change::isFinishing);
            returnTo(page, opened, change);
            // Copied to locals because a lambda can capture only effectively final values, and i
            // changes.
            String value = values[i];
            int shown = rows[i][1];
            waitFor(() -> text(page, shown).equals(value));
        }

        page.findViewById(R.id.birthday_linear_activity).performClick();
        Intent opened = shadowOf(page).peekNextStartedActivity();
        BirthdayActivity birthday = next(page, BirthdayActivity.class);
        birthday.findViewById(R.id.right_text_activity).performClick();
        // Saving with no date picked is refused on the device with operation_tips_birthday.
        assertEquals(context().getString(R.string.operation_tips_birthday), lastToast());
        birthday.findViewById(R.id.birthday_linear_activity).performClick();
        // Month 1 is February, so the screen shows 1991-02-03.
        pickDate(1991, 1, 3);
        birthday.findViewById(R.id.right_text_activity).performClick();
        waitFor(birthday::isFinishing);
        returnTo(page, opened, birthday);
        waitFor(() -> text(page, R.id.birthday_text_activity).equals("1991-02-03"));

        page.findViewById(R.id.gender_linear_activity).performClick();
        opened = shadowOf(page).peekNextStartedActivity();
        GenderActivity gender = next(page, GenderActivity.class);
        gender.findViewById(R.id.right_text_activity).performClick();
        assertEquals(context().getString(R.string.operation_tips_gender), lastToast());
        gender.findViewById(R.id.female_linear_activity).performClick();
        gender.findViewById(R.id.right_text_activity).performClick();
        waitFor(gender::isFinishing);
        returnTo(page, opened, gender);
        waitFor(() -> text(page, R.id.gender_text_activity).equals("女"));

        page.findViewById(R.id.back_image_activity).performClick();
        returnTo(home, toSettings, page);
        // Coming back to home refreshes the user page with the changed name.
        assertEquals("大灯", userPageName());
    }

    /**
     * The first check finds the same version and says so. After the server reports 1.0.1 with
     * storage mounted, accepting the offer shows a download dialog that closes past 90% without
     * starting an activity.
     */
    @Test
    public void updateCheckSaysCurrentOrDownloadsTheNewerVersion() {
        HomeActivity home = userPage();
        user.findViewById(R.id.set_image_fragment).performClick();
        SetActivity set = next(home, SetActivity.class);
        set.findViewById(R.id.up_linear_activity).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text) != null);
        assertEquals("当前已是最新版本", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text)).getText().toString());

        server.setVersion("1.0.1");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        set.findViewById(R.id.up_linear_activity).performClick();
        waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().equals("提示"));
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("软件有更新，要下载安装吗？", shadowOf(notice).getMessage().toString());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
        ProgressBar progress = (ProgressBar) download.findViewById(R.id.id_progress);
        waitFor(() -> !download.isShowing());
        assertTrue(progress.getProgress() > 90);
        assertNull(shadowOf(set).getNextStartedActivity());
    }

    @Test
    public void updateCheckComparesTheVersionsPartByPart() {
        // 1.1 is newer than the app's 1.0.0, though its digits run together (11) make less than 100.
        server.setVersion("1.1");
        start(SetActivity.class).findViewById(R.id.up_linear_activity).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("软件有更新，要下载安装吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // The start-up check compares the same way.
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        start(StartActivity.class);
        // Waits for a dialog other than the one just dismissed, so the old one is not taken for
        // the start-up notice.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != notice);
        assertEquals("软件有更新，要下载安装吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * Logging out through the settings screen clears User and the kept login and empties the user
     * page; once logged out, the profile screen closes and the exit button opens no dialog.
     */
    @Test
    public void logOutEndsTheSessionAndForgetsTheLogin() {
        logIn("13800138000", "123456");
        HomeActivity home = userPage();
        assertEquals("小灯", userPageName());
        user.findViewById(R.id.set_image_fragment).performClick();
        Intent opened = shadowOf(home).peekNextStartedActivity();
        SetActivity set = next(home, SetActivity.class);
        set.findViewById(R.id.exit_btn_activity).performClick();
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // In this dialog the negative button is the one that logs out.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(set::isFinishing);
        assertNull(User.Id);
        assertNull(keptLogin());
        returnTo(home, opened, set);
        assertEquals("", userPageName());
        assertTrue(profile().isFinishing());

        SetActivity visitor = start(SetActivity.class);
        android.app.Dialog last = ShadowDialog.getLatestDialog();
        visitor.findViewById(R.id.exit_btn_activity).performClick();
        // The latest dialog is the same as before the click, so no confirmation opened.
        assertTrue(ShadowDialog.getLatestDialog() == last);
    }

    /**
     * Logged out, the order rows and grid item 4 lead to login. Logged in, each order row opens
     * MyOrderActivity with its own tab value, item 4 opens the address list and item 0 shows a
     * toast.
     */
    @Test
    public void userPageShortcuts() {
        HomeActivity home = userPage();
        user.findViewById(R.id.payment_linear_fragment).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        ((GridView) user.findViewById(R.id.user_grid_fragment)).performItemClick(null, 4, 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        logIn("13800138000", "123456");
        int[] rows = {R.id.payment_linear_fragment, R.id.deliver_linear_fragment, R.id.receipt_linear_fragment,
                R.id.install_linear_fragment, R.id.assess_linear_fragment};
        // Tab values follow the same order as the rows and are passed as the ORDER_ONE_MESS extra.
        String[] tabs = {"1", "5", "6", "7", "8"};
        for (int i = 0; i < rows.length; i++) {
            user.findViewById(rows[i]).performClick();
            Intent in = shadowOf(home).getNextStartedActivity();
            assertEquals(MyOrderActivity.class.getName(), in.getComponent().getClassName());
            assertEquals(tabs[i], in.getStringExtra("ORDER_ONE_MESS"));
        }
        ((GridView) user.findViewById(R.id.user_grid_fragment)).performItemClick(null, 4, 0);
        assertEquals(AddressActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        ((GridView) user.findViewById(R.id.user_grid_fragment)).performItemClick(null, 0, 0);
        assertEquals("即将启动敬请期待", lastToast());
    }
}
