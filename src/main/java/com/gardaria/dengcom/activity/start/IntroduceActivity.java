/*
 * Decides at launch whether to show a three-page swipe introduction or skip it. A preference file
 * and key, both named by the start_file string, hold a completion marker. When the marker is
 * present, the activity forwards straight to StartActivity. When it is absent, it shows a
 * full-screen ViewPager whose SectionsPagerAdapter builds one PlaceholderFragment per picture
 * resource in introduce, and a page listener moves the dot indicators. Only the last page shows a
 * button, which writes the marker, opens StartActivity and finishes this activity, so later
 * launches skip the introduction.
 */
package com.gardaria.dengcom.activity.start;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardaria.dengcom.R;

public class IntroduceActivity extends AppCompatActivity {

    /**
     * Created only on the introduction path, so it stays null when the activity forwards or
     * finishes early.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;

    private ViewPager mViewPager;

    // 轮播图 3个界面
    private int[] introduce = {R.mipmap.one, R.mipmap.two, R.mipmap.three};

    // viewpage切换显示小图标 共3个
    private TextView item1, item2, item3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An intent flagged as bringing an existing task to the front just closes this activity,
        // without reading preferences or building any view.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            SharedPreferences DataBuffer = getApplicationContext().getSharedPreferences(getResources().getString(R.string.start_file), MODE_PRIVATE);
            // The same string serves as both the file name and the key. Any stored value counts as
            // done, and only a missing key (the null default) leads to the introduction.
            String ok = DataBuffer.getString(getResources().getString(R.string.start_file), null);
            if (ok != null) {
                Intent in = new Intent(IntroduceActivity.this, StartActivity.class);
                startActivity(in);
                finish();
            } else {
                // 设置全屏
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // Set only on the introduction path, so a forwarding launch never inflates this
                // layout.
                setContentView(R.layout.activity_introduce);
                // Create the adapter that will return a fragment for each of the three
                // primary sections of the activity.
                mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

                // Set up the ViewPager with the sections adapter.
                mViewPager = (ViewPager) findViewById(R.id.container);
                mViewPager.setAdapter(mSectionsPagerAdapter);

                //初始化 TextView
                finId();

                // Runs only on page changes, so the dots' look before the first swipe comes from
                // the layout itself.
                mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Positions 0 and 1 highlight their own dot and grey the others. Position
                        // 2, the page with the start button, hides all three dots, and swiping
                        // back to 1 makes them visible again through case 1.
                        switch (position) {
                            case 0:
                                item1.setBackgroundResource(R.drawable.circular);
                                item2.setBackgroundResource(R.drawable.circular_grey);
                                item3.setBackgroundResource(R.drawable.circular_grey);
                                item1.setVisibility(View.VISIBLE);
                                item2.setVisibility(View.VISIBLE);
                                item3.setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                item1.setBackgroundResource(R.drawable.circular_grey);
                                item2.setBackgroundResource(R.drawable.circular);
                                item3.setBackgroundResource(R.drawable.circular_grey);
                                item1.setVisibility(View.VISIBLE);
                                item2.setVisibility(View.VISIBLE);
                                item3.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                item1.setVisibility(View.GONE);
                                item2.setVisibility(View.GONE);
                                item3.setVisibility(View.GONE);
                                break;
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }

    }

    /**
     * Must run after setContentView because the dots live in the introduction layout. On the
     * forwarding paths it is never called and the three fields stay null.
     */
    private void finId() {
        item1 = (TextView) findViewById(R.id.item_1);
        item2 = (TextView) findViewById(R.id.item_2);
        item3 = (TextView) findViewById(R.id.item_3);
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {

        /**
         * Argument key under which newInstance stores the page's picture resource id.
         */
        private static final String INTRODUCE = "INTRODUCE";
        /**
         * Resource id of the page picture. It stays 0 when no arguments were set.
         */
        private int item;

        /**
         * Host activity, captured in onCreate so the button listener can start StartActivity and
         * finish the host.
         */
        private Activity activity;

        /**
         * The id travels in the arguments rather than a constructor parameter because the
         * framework recreates fragments through the empty public constructor and restores their
         * arguments.
         */
        public static PlaceholderFragment newInstance(int introduce) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(INTRODUCE, introduce);
            fragment.setArguments(args);
            return fragment;
        }

        public PlaceholderFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // 获取activity
            activity = this.getActivity();
            if (getArguments() != null) {
                item = getArguments().getInt(INTRODUCE);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_introduce, container, false);
            ImageView item = (ImageView) rootView.findViewById(R.id.introduce_item);
            ImageButton btn = (ImageButton) rootView.findViewById(R.id.open_btn);
            // The page is chosen by comparing the stored id with the picture resources. Any other
            // value, including 0 from missing arguments, falls to the last branch and shows the
            // third picture with the start button.
            if (this.item == R.mipmap.one) {
                btn.setVisibility(View.GONE);
                item.setBackgroundResource(R.mipmap.one);
            } else {
                if (this.item == R.mipmap.two) {
                    item.setBackgroundResource(R.mipmap.two);
                    btn.setVisibility(View.GONE);
                } else {
                    item.setBackgroundResource(R.mipmap.three);
                    btn.setVisibility(View.VISIBLE);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Writes the start_ok text under the start_file key in the same file
                            // onCreate reads, so the next launch finds a non-null value and
                            // forwards directly. apply saves in the background without blocking
                            // the click.
                            SharedPreferences DataBuffer = activity.getApplicationContext().getSharedPreferences(getResources().getString(R.string.start_file), MODE_PRIVATE);
                            SharedPreferences.Editor edito = DataBuffer.edit();
                            edito.putString(getResources().getString(R.string.start_file), getResources().getString(R.string.start_ok));
                            edito.apply();

                            Intent in = new Intent(activity, StartActivity.class);
                            startActivity(in);
                            // Finishing the host, not only this fragment, removes the whole
                            // introduction from the back stack.
                            activity.finish();
                        }
                    });
                }
            }
            return rootView;
        }
    }

    /**
     * Non-static so getItem can read the enclosing activity's introduce array.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // FragmentPagerAdapter calls this only when the fragment for a position does not exist
            // yet. Position runs from 0 to 2 and indexes introduce directly.
            return PlaceholderFragment.newInstance(introduce[position]);
        }

        @Override
        public int getCount() {
            // Must match the length of introduce, otherwise getItem would index past the end of
            // the array.
            return 3;
        }
    }
}
