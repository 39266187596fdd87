/*
 * Runs the profile tab: it shows an avatar and nickname read from static User fields, a grid of
 * five shortcut labels, and rows that open order lists. onCreateView inflates the layout, finId
 * caches the views, and then action() binds data and listeners. action() reads User afresh each
 * time it runs, so running it again from onActivityResult is how the tab refreshes after login or
 * settings. onClick decides login state from a SharedPreferences entry, while grid taps decide it
 * from User.Id. Screens opened with plain startActivity never trigger that refresh.
 */
package com.gardaria.dengcom.activity.main.user;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardaria.dengcom.Key;
import com.gardaria.dengcom.R;
import com.gardaria.dengcom.activity.address.AddressActivity;
import com.gardaria.dengcom.activity.login.LoginActivity;
import com.gardaria.dengcom.activity.order.my.MyOrderActivity;
import com.gardaria.dengcom.activity.user.PersonalSettingsActivity;
import com.gardaria.dengcom.activity.user.SetActivity;
import com.gardaria.dengcom.data.User;
import com.gardaria.dengcom.utils.CircleNetworkImageView;
import com.gardaria.dengcom.utils.GridViewInScroll;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile tab. Only the settings icon opens without a login check. Logins and settings screens
 * started with request codes LOGIN_KEY, USER_SET and EXIT_KEY re-run action() when they return.
 */
public class UserFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Captured in onCreate. onCreateView and every click handler rely on it being set, which holds
     * because onCreate runs before onCreateView.
     */
    private Activity activity;

    private ImageLoader imageLoader;

    private View view;
    private ImageView set_image;
    private LinearLayout set_linear;
    private CircleNetworkImageView head_image;
    private TextView name_text;
    private LinearLayout order_linear;
    private LinearLayout payment_linear;
    private LinearLayout deliver_linear;
    private LinearLayout receipt_linear;
    private LinearLayout assess_linear;
    private LinearLayout install_linear;
    private GridViewInScroll user_grid;

    /**
     * Replaced with a new adapter on every action() call. onItemClick reads its labels, so it must
     * be set before the grid can be tapped.
     */
    private UserAdapter userAdapter;

    public static UserFragment newInstance() {
        UserFragment fragment = new UserFragment();
        return fragment;
    }

    public UserFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_user, container, false);
        imageLoader = ImageLoader.getInstance();
        // Initialises the shared image loader singleton with default settings each time the view
        // is created, before action() asks it to display the avatar.
        imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
        // finId must run before action(), because action() dereferences every cached view and
        // would throw NullPointerException on the first one otherwise.
        finId();
        action();
        return view;
    }


    private void finId() {
        set_image = (ImageView) view.findViewById(R.id.set_image_fragment);
        set_linear = (LinearLayout) view.findViewById(R.id.set_linear_fragment);
        head_image = (CircleNetworkImageView) view.findViewById(R.id.head_image_fragment);
        name_text = (TextView) view.findViewById(R.id.name_text_fragment);
        order_linear = (LinearLayout) view.findViewById(R.id.order_linear_fragment);
        payment_linear = (LinearLayout) view.findViewById(R.id.payment_linear_fragment);
        deliver_linear = (LinearLayout) view.findViewById(R.id.deliver_linear_fragment);
        receipt_linear = (LinearLayout) view.findViewById(R.id.receipt_linear_fragment);
        assess_linear = (LinearLayout) view.findViewById(R.id.assess_linear_fragment);
        install_linear = (LinearLayout) view.findViewById(R.id.install_linear_fragment);
        user_grid = (GridViewInScroll) view.findViewById(R.id.user_grid_fragment);
    }

    /**
     * Can run again on an existing view: listeners are re-set rather than added and a fresh
     * adapter replaces the old one, so repeated calls do not stack handlers. User.HeadImage and
     * User.NickName are read at call time, so the display is only as current as the last call.
     */
    private void action() {
        set_image.setOnClickListener(this);
        imageLoader.displayImage(User.HeadImage, head_image);
        set_linear.setOnClickListener(this);
        name_text.setText(User.NickName);
        order_linear.setOnClickListener(this);
        List<String> user = new ArrayList<>();
        // Copies mess into a fresh list in order. Grid position i must keep matching image[i],
        // because getView indexes both with the same position.
        for (int i = 0; i < mess.length; i++) {
            user.add(mess[i]);
        }
        userAdapter = new UserAdapter(user);
        user_grid.setAdapter(userAdapter);
        user_grid.setOnItemClickListener(this);
        payment_linear.setOnClickListener(this);
        deliver_linear.setOnClickListener(this);
        receipt_linear.setOnClickListener(this);
        assess_linear.setOnClickListener(this);
        install_linear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent in = new Intent();
        // Login state is read on every click rather than cached. A null value under the user_login
        // key sends the user to LoginActivity, and any non-null value counts as logged in.
        SharedPreferences DataBuffer = activity.getApplicationContext().getSharedPreferences(getResources().getString(R.string.uers_data_file), Context.MODE_PRIVATE);
        String result = DataBuffer.getString(getResources().getString(R.string.user_login), null);
        switch (v.getId()) {
            // The profile row opens login (LOGIN_KEY) when logged out and personal settings (USER_SET) when
            // logged in. onActivityResult handles both codes.
            case R.id.set_linear_fragment:
                if (result == null) {
                    in.setComponent(new ComponentName(activity, LoginActivity.class));
                    startActivityForResult(in, Key.LOGIN_KEY);
                    activity.overridePendingTransition(R.anim.activity_open, 0);
                } else {
                    in.setComponent(new ComponentName(activity, PersonalSettingsActivity.class));
                    startActivityForResult(in, Key.USER_SET);
                    activity.overridePendingTransition(R.anim.activity_open, 0);
                }
                break;
            // The settings icon skips the login check. Its EXIT_KEY request refreshes the tab only
            // when SetActivity returns RESULT_OK.
            case R.id.set_image_fragment:
                in.setComponent(new ComponentName(activity, SetActivity.class));
                startActivityForResult(in, Key.EXIT_KEY);
                activity.overridePendingTransition(R.anim.activity_open, 0);
                break;
            // Every order row follows the same pattern. When logged out it opens LoginActivity
            // under LOGIN_KEY, so a successful login refreshes the tab. When logged in it opens
            // MyOrderActivity with startActivity, so returning from it refreshes nothing.
            case R.id.order_linear_fragment:
                if (result == null) {
                    in.setComponent(new ComponentName(activity, LoginActivity.class));
                    startActivityForResult(in, Key.LOGIN_KEY);
                    activity.overridePendingTransition(R.anim.activity_open, 0);
                } else {
                    in.setComponent(new ComponentName(activity, MyOrderActivity.class));
                    startActivity(in);
                    activity.overridePendingTransition(R.anim.activity_open, 0);
                }
                break;
            case R.id.payment_linear_fragment:
                if (result == null) {
                    in.setComponent(new ComponentName(activity, LoginActivity.class));
                    startActivityForResult(in, Key.LOGIN_KEY);
                    activity.overridePendingTransition(R.anim.activity_open, 0);
                } else {
                    in.setComponent(new ComponentName(activity, MyOrderActivity.class));
                    // Each status row passes its own ORDER_ONE_MESS value for MyOrderActivity to
                    // read: 1, 5, 6, 8 and 7 in the order the rows appear here. The plain order
                    // row passes none.
                    in.putExtra("ORDER_ONE_MESS", "1");
                    startActivity(in);
                    activity.overridePendingTransition(R.anim.activity_open, 0);
                }
                break;
            case R.id.deliver_linear_fragment:
                if (result == null) {
                    in.setComponent(new ComponentName(activity, LoginActivity.class));
                    startActivityForResult(in, Key.LOGIN_KEY);
                    activity.overridePendingTransition(R.anim.activity_open, 0);
                } else {
                    in.setComponent(new ComponentName(activity, MyOrderActivity.class));
                    in.putExtra("ORDER_ONE_MESS", "5");
                    startActivity(in);
                    activity.overridePendingTransition(R.anim.activity_open, 0);
                }
                break;
            case R.id.receipt_linear_fragment:
                if (result == null) {
                    in.setComponent(new ComponentName(activity, LoginActivity.class));
                    startActivityForResult(in, Key.LOGIN_KEY);
                    activity.overridePendingTransition(R.anim.activity_open, 0);
                } else {
                    in.setComponent(new ComponentName(activity, MyOrderActivity.class));
                    in.putExtra("ORDER_ONE_MESS", "6");
                    startActivity(in);
                    activity.overridePendingTransition(R.anim.activity_open, 0);
                }
                break;
            case R.id.assess_linear_fragment:
                if (result == null) {
                    in.setComponent(new ComponentName(activity, LoginActivity.class));
                    startActivityForResult(in, Key.LOGIN_KEY);
                    activity.overridePendingTransition(R.anim.activity_open, 0);
                } else {
                    in.setComponent(new ComponentName(activity, MyOrderActivity.class));
                    in.putExtra("ORDER_ONE_MESS", "8");
                    startActivity(in);
                    activity.overridePendingTransition(R.anim.activity_open, 0);
                }
                break;
            case R.id.install_linear_fragment:
                if (result == null) {
                    in.setComponent(new ComponentName(activity, LoginActivity.class));
                    startActivityForResult(in, Key.LOGIN_KEY);
                    activity.overridePendingTransition(R.anim.activity_open, 0);
                } else {
                    in.setComponent(new ComponentName(activity, MyOrderActivity.class));
                    in.putExtra("ORDER_ONE_MESS", "7");
                    startActivity(in);
                    activity.overridePendingTransition(R.anim.activity_open, 0);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent in = new Intent();
        // Gates on the static User.Id rather than on the SharedPreferences entry used in onClick.
        // When logged out it starts LoginActivity without a request code, so onActivityResult
        // never refreshes the tab after this login.
        if(User.Id != null){
            // Compares the tapped label with a literal equal to the fifth mess entry, so only that
            // cell opens AddressActivity and every other cell shows a placeholder toast. The
            // literal must stay identical to that entry, or the address cell falls through to the
            // toast.
            if ("地址管理".equals(userAdapter.user.get(position))) {
                in.setComponent(new ComponentName(activity, AddressActivity.class));
                startActivity(in);
                activity.overridePendingTransition(R.anim.activity_open, 0);
            } else {
                Toast.makeText(activity, "即将启动敬请期待", Toast.LENGTH_SHORT).show();
            }
        }else{
            in.setComponent(new ComponentName(activity, LoginActivity.class));
            startActivity(in);
            activity.overridePendingTransition(R.anim.activity_open, 0);
        }
    }

    /**
     * Parallel arrays of five entries: mess[i] is the label and image[i] the icon of grid cell i.
     * Adding a label without an icon makes getView throw ArrayIndexOutOfBoundsException.
     */
    private String[] mess = {"商品收藏", "配灯宝收藏", "消息中心", "购物车", "地址管理"};
    private int[] image = {R.mipmap.mine_collect, R.mipmap.mine_collocation, R.mipmap.mine_news, R.mipmap.mine_shopping, R.mipmap.mine_address};

    /**
     * Grid adapter over the label list. Icons come from the outer image array by position, not
     * from the list.
     */
    private class UserAdapter extends BaseAdapter {
        private List<String> user;

        UserAdapter(List<String> user) {
            this.user = user;
        }

        @Override
        public int getCount() {
            return user.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return placeholders. onItemClick reads the label through
            // userAdapter.user instead of asking the parent adapter.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * A single holder field reused across getView calls. It only means something within one
         * call, where it points at the holder of the cell being bound.
         */
        private ViewHolder mViewHolder;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView already carries its holder as its tag, so findViewById runs
            // only for newly inflated cells.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = View.inflate(activity, R.layout.message_user_grid_item, null);
                mViewHolder.message_image = (ImageView) convertView.findViewById(R.id.message_image_grid_item);
                mViewHolder.message_text = (TextView) convertView.findViewById(R.id.message_text_grid_item);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            mViewHolder.message_image.setImageResource(image[position]);
            mViewHolder.message_text.setText(user.get(position));
            return convertView;
        }

        private class ViewHolder {
            public ImageView message_image;
            public TextView message_text;
        }
    }


    /**
     * LOGIN_KEY and EXIT_KEY refresh only on RESULT_OK. USER_SET refreshes whatever the result, so backing out of
     * personal settings still reloads the avatar and nickname.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Key.LOGIN_KEY == requestCode && activity.RESULT_OK == resultCode) {
            action();
        }
        if (Key.EXIT_KEY == requestCode && activity.RESULT_OK == resultCode) {
            action();
        }
        if (Key.USER_SET == requestCode) {
            action();
        }
    }
}
