/*
 * Runs the app's main screen: a CustomViewPager fed five fragments by the inner
 * SectionsPagerAdapter, under a bottom bar of five tabs, each made of a layout, an icon and a
 * label. onCreate inflates the layout, then finId binds the views and action wires the listeners
 * and the adapter. Clicks on the home, shopping and user tabs move the pager and restyle all five
 * tabs so only the chosen one looks selected. The collocation and hall tabs open separate
 * activities instead. The back key asks for a second press within two seconds, then sends the user
 * to the launcher.
 */
package com.gardaria.dengcom.activity.main;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardaria.dengcom.R;
import com.gardaria.dengcom.activity.main.collocation.CollocationActivity;
import com.gardaria.dengcom.activity.main.collocation.CollocationFragment;
import com.gardaria.dengcom.activity.main.hall.HallActivity;
import com.gardaria.dengcom.activity.main.hall.HallFragment;
import com.gardaria.dengcom.activity.main.home.HomeFragment;
import com.gardaria.dengcom.activity.main.shopping.ShoppingFragment;
import com.gardaria.dengcom.activity.main.user.UserFragment;
import com.gardaria.dengcom.utils.CustomViewPager;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Created in action; page positions 0 to 4 follow the tab order, and onClick jumps to them by
     * those fixed indices.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private CustomViewPager mViewPager;
    /**
     * Each tab's container, icon and label all get this activity as click listener, so a tap on
     * any of the three lands in the same onClick case.
     */
    private LinearLayout navigation_linear, home_linear, collocation_linear, hall_linear, shopping_linear, user_linear;
    private ImageView home_image, collocation_image, hall_image, shopping_image, user_image;
    private TextView home_text, collocation_text, hall_text, shopping_text, user_text;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // finId must run before action, because action calls methods on the fields finId assigns
        // and would hit null views otherwise.
        finId();
        action();
    }

    private void finId() {
        mViewPager = (CustomViewPager) findViewById(R.id.container);
        navigation_linear = (LinearLayout) findViewById(R.id.navigation_linear_activity);
        home_linear = (LinearLayout) findViewById(R.id.home_linear_activity);
        collocation_linear = (LinearLayout) findViewById(R.id.collocation_linear_activity);
        hall_linear = (LinearLayout) findViewById(R.id.hall_linear_activity);
        shopping_linear = (LinearLayout) findViewById(R.id.shopping_linear_activity);
        user_linear = (LinearLayout) findViewById(R.id.user_linear_activity);
        home_image = (ImageView) findViewById(R.id.home_image_activity);
        collocation_image = (ImageView) findViewById(R.id.collocation_image_activity);
        hall_image = (ImageView) findViewById(R.id.hall_image_activity);
        shopping_image = (ImageView) findViewById(R.id.shopping_image_activity);
        user_image = (ImageView) findViewById(R.id.user_image_activity);
        home_text = (TextView) findViewById(R.id.home_text_activity);
        collocation_text = (TextView) findViewById(R.id.collocation_text_activity);
        hall_text = (TextView) findViewById(R.id.hall_text_activity);
        shopping_text = (TextView) findViewById(R.id.shopping_text_activity);
        user_text = (TextView) findViewById(R.id.user_text_activity);

    }

    private void action() {
        // Alpha ranges 0 to 255, so 100 leaves the bar's background about 39% opaque (100 / 255).
        // The layout must give this view a background, or getBackground returns null here.
        navigation_linear.getBackground().setAlpha(100);
        home_linear.setOnClickListener(this);
        collocation_linear.setOnClickListener(this);
        hall_linear.setOnClickListener(this);
        shopping_linear.setOnClickListener(this);
        user_linear.setOnClickListener(this);

        home_image.setOnClickListener(this);
        collocation_image.setOnClickListener(this);
        hall_image.setOnClickListener(this);
        shopping_image.setOnClickListener(this);
        user_image.setOnClickListener(this);

        home_text.setOnClickListener(this);
        collocation_text.setOnClickListener(this);
        hall_text.setOnClickListener(this);
        shopping_text.setOnClickListener(this);
        user_text.setOnClickListener(this);


        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // With five pages, a limit of 4 on each side keeps every page alive once it is created, so
        // switching tabs never destroys a fragment.
        mViewPager.setOffscreenPageLimit(4);//缓存页数

    }

    @Override
    public void onClick(View v) {
        // Built on every click, but only the collocation and hall cases use it.
        Intent in = new Intent();
        switch (v.getId()) {
            case R.id.home_linear_activity:
            case R.id.home_image_activity:
            case R.id.home_text_activity:
                // The false argument jumps straight to the page with no scroll animation. The icon
                // and colour updates below are done by hand for each case, setting all five tabs
                // so no earlier highlight is left behind.
                mViewPager.setCurrentItem(0, false);
                home_image.setImageResource(R.mipmap.home_sel);
                collocation_image.setImageResource(R.mipmap.collocation);
                hall_image.setImageResource(R.mipmap.hall);
                shopping_image.setImageResource(R.mipmap.shopping);
                user_image.setImageResource(R.mipmap.me);
                home_text.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                collocation_text.setTextColor(ContextCompat.getColor(this, R.color.black_word));
                hall_text.setTextColor(ContextCompat.getColor(this, R.color.black_word));
                shopping_text.setTextColor(ContextCompat.getColor(this, R.color.black_word));
                user_text.setTextColor(ContextCompat.getColor(this, R.color.black_word));
                break;
            case R.id.collocation_linear_activity:
            case R.id.collocation_image_activity:
            case R.id.collocation_text_activity:
                // Instead of showing pager page 1, this starts a new activity and leaves the
                // current page and tab highlight as they were.
                in.setComponent(new ComponentName(HomeActivity.this, CollocationActivity.class));
                startActivity(in);
                // Passing 0 as the exit animation gives only the open animation to the incoming
                // activity. The call has to follow startActivity directly to take effect.
                overridePendingTransition(R.anim.activity_open, 0);
                break;
            case R.id.hall_linear_activity:
            case R.id.hall_image_activity:
            case R.id.hall_text_activity:
                in.setComponent(new ComponentName(HomeActivity.this, HallActivity.class));
                startActivity(in);
                overridePendingTransition(R.anim.activity_open, 0);
                break;
            case R.id.shopping_linear_activity:
            case R.id.shopping_image_activity:
            case R.id.shopping_text_activity:
                // Index 3 is ShoppingFragment in getItem.
                mViewPager.setCurrentItem(3, false);
                home_image.setImageResource(R.mipmap.home);
                collocation_image.setImageResource(R.mipmap.collocation);
                hall_image.setImageResource(R.mipmap.hall);
                shopping_image.setImageResource(R.mipmap.shopping_sel);
                user_image.setImageResource(R.mipmap.me);
                home_text.setTextColor(ContextCompat.getColor(this, R.color.black_word));
                collocation_text.setTextColor(ContextCompat.getColor(this, R.color.black_word));
                hall_text.setTextColor(ContextCompat.getColor(this, R.color.black_word));
                shopping_text.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                user_text.setTextColor(ContextCompat.getColor(this, R.color.black_word));
                break;
            case R.id.user_linear_activity:
            case R.id.user_image_activity:
            case R.id.user_text_activity:
                // Index 4 is UserFragment in getItem.
                mViewPager.setCurrentItem(4, false);
                home_image.setImageResource(R.mipmap.home);
                collocation_image.setImageResource(R.mipmap.collocation);
                hall_image.setImageResource(R.mipmap.hall);
                shopping_image.setImageResource(R.mipmap.shopping);
                user_image.setImageResource(R.mipmap.me_sel);
                home_text.setTextColor(ContextCompat.getColor(this, R.color.black_word));
                collocation_text.setTextColor(ContextCompat.getColor(this, R.color.black_word));
                hall_text.setTextColor(ContextCompat.getColor(this, R.color. black_word));
                shopping_text.setTextColor(ContextCompat.getColor(this, R.color.black_word));
                user_text.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                break;
            // Views with other ids are ignored.
            default:
                break;
        }
    }

    /**
     * Maps pager positions to the five tab fragments in bar order.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        /**
         * FragmentPagerAdapter calls this only when no fragment is attached for that position yet.
         * After that the attached instance is reused, so each newInstance normally runs once per
         * position. A position outside 0 to 4 would return null; getCount keeps positions inside
         * that range.
         */
        @Override
        public Fragment getItem(int position) {

            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = HomeFragment.newInstance();
                    break;
                case 1:
                    fragment = CollocationFragment.newInstance();
                    break;
                case 2:
                    fragment = HallFragment.newInstance();
                    break;
                case 3:
                    fragment = ShoppingFragment.newInstance();
                    break;
                case 4:
                    fragment = UserFragment.newInstance();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {

            // Has to match the five cases in getItem and the indices used in onClick.
            return 5;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // mExitTime starts at 0, so the first press always shows the toast. Example: a press
            // at time t shows the toast and stores t. A second press at t + 1500 gives 1500, which
            // is not over 2000, so it goes home. A press at t + 2500 would show the toast again
            // and reset the stored time.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                Toast.makeText(HomeActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                // Starting the launcher's home intent moves this task to the background rather
                // than finishing the activity, so its state and fragments stay alive.
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addCategory(Intent.CATEGORY_HOME);
                startActivity(i);
            }
            // Returning true consumes every back press, so the default back behaviour that would
            // finish the activity never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Time of the last back press that showed the exit toast, in epoch milliseconds; only
     * onKeyDown reads and writes it.
     */
    private long mExitTime;

    @Override
    protected void onDestroy() {
        // No extra cleanup is done beyond the superclass.
        super.onDestroy();
    }
}
