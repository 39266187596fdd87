/*
 * Displays the signed-in member's profile and sends each row to its editor. getUserMess parses the
 * server's JSON into UserMess with Gson and fills the text rows and, through ImageLoader, the
 * avatar. It also copies the nickname and avatar into the static User fields. A msgcode other than
 * "0" calls AutoLogin and closes the screen instead. The ImageLoader must be initialised in action
 * before getUserMess runs, because the success callback displays the avatar with it.
 */
package com.gardaria.dengcom.activity.user;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardaria.dengcom.Key;
import com.gardaria.dengcom.R;
import com.gardaria.dengcom.activity.user.change.BirthdayActivity;
import com.gardaria.dengcom.activity.user.change.ChangeActivity;
import com.gardaria.dengcom.activity.user.change.GenderActivity;
import com.gardaria.dengcom.activity.user.change.PassWrodActivity;
import com.gardaria.dengcom.api.servicer.Servicer;
import com.gardaria.dengcom.api.servicer.ServicerKey;
import com.gardaria.dengcom.api.user.UserMess;
import com.gardaria.dengcom.data.User;
import com.gardaria.dengcom.utils.AutoLogin;
import com.gardaria.dengcom.utils.CircleNetworkImageView;
import com.gardaria.dengcom.utils.activity.DengActivity;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows the profile fetched with MEMBER_INFO. Every row opens its editor with request code USER_SET,
 * and any return from an editor fetches the profile again.
 */
public class PersonalSettingsActivity extends DengActivity implements View.OnClickListener {

    // 返回
    private ImageView back_image;
    // 标题
    private TextView title_text;
    // 头像
    private LinearLayout head_linear;
    private CircleNetworkImageView head_image;
    // 呢称
    private LinearLayout name_linear;
    private TextView name_text;
    // 性别
    private LinearLayout gender_linear;
    private TextView gender_text;
    // 生日
    private LinearLayout birthday_linear;
    private TextView birthday_text;
    // 手机号码
    private LinearLayout phone_linear;
    private TextView phone_text;
    // 固定电话
    private LinearLayout fixed_linear;
    private TextView fixed_text;
    // 邮箱
    private LinearLayout email_linear;
    private TextView email_text;
    // 安全设置
    private LinearLayout reset_linear;

    // 引入imge异步
    private ImageLoader imageLoader;
    // 更改性别传递数据记录
    private String Gender;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_settings);
        // 设置toobar 替换 actionbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        finId();
        action();
    }

    /**
     * Looks up every row and value view in the inflated layout. It must run after setContentView
     * and before action, which attaches listeners to these fields.
     */
    private void finId() {
        // 返回
        back_image = (ImageView) findViewById(R.id.back_image_activity);
        // 标题
        title_text = (TextView) findViewById(R.id.title_text_activity);
        // 头像
        head_linear = (LinearLayout) findViewById(R.id.head_linear_activity);
        head_image = (CircleNetworkImageView) findViewById(R.id.head_image_activity);
        // 呢称
        name_linear = (LinearLayout) findViewById(R.id.name_linear_activity);
        name_text = (TextView) findViewById(R.id.name_text_activity);
        // 性别
        gender_linear = (LinearLayout) findViewById(R.id.gender_linear_activity);
        gender_text = (TextView) findViewById(R.id.gender_text_activity);
        // 生日
        birthday_linear = (LinearLayout) findViewById(R.id.birthday_linear_activity);
        birthday_text = (TextView) findViewById(R.id.birthday_text_activity);
        // 手机号码
        phone_linear = (LinearLayout) findViewById(R.id.phone_linear_activity);
        phone_text = (TextView) findViewById(R.id.phone_text_activity);
        // 固定电话
        fixed_linear = (LinearLayout) findViewById(R.id.fixed_linear_activity);
        fixed_text = (TextView) findViewById(R.id.fixed_text_activity);
        // 邮箱
        email_linear = (LinearLayout) findViewById(R.id.email_linear_activity);
        email_text = (TextView) findViewById(R.id.email_text_activity);
        // 安全设置
        reset_linear = (LinearLayout) findViewById(R.id.reset_linear_activity);
    }

    /**
     * Initialises the image loader first, because the profile request started at the end of this
     * method uses it in its success callback.
     */
    private void action() {
        // 获取异步实例
        imageLoader = ImageLoader.getInstance();
        // 初始化
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        back_image.setOnClickListener(this);
        // The toolbar title comes from a string resource rather than the layout.
        title_text.setText(getResources().getString(R.string.user_set_title));
        name_linear.setOnClickListener(this);
        gender_linear.setOnClickListener(this);
        birthday_linear.setOnClickListener(this);
        phone_linear.setOnClickListener(this);
        fixed_linear.setOnClickListener(this);
        email_linear.setOnClickListener(this);
        reset_linear.setOnClickListener(this);
        // 填装用户数据
        getUserMess();
    }

    @Override
    public void onClick(View v) {
        // One Intent is filled per click, and the rows differ only in their target and CHANGE_KEY
        // extra. ChangeActivity serves nickname, phone, fixed phone and email, told apart by the
        // CHANGE_KEY value.
        Intent in = new Intent();
        switch (v.getId()) {
            case R.id.back_image_activity: // 返回
                finish();
                break;
            case R.id.name_linear_activity: // 呢称
                in.setComponent(new ComponentName(this, ChangeActivity.class));
                in.putExtra("CHANGE_KEY", "CHANGE_NAME");
                startActivityForResult(in, Key.USER_SET);
                overridePendingTransition(R.anim.activity_open, 0);
                break;
            case R.id.gender_linear_activity: // 性别
                in.setComponent(new ComponentName(this, GenderActivity.class));
                // Passes the gender last loaded from the server, not a fixed tag. It is null until
                // the first successful fetch.
                in.putExtra("CHANGE_KEY", Gender);
                startActivityForResult(in, Key.USER_SET);
                overridePendingTransition(R.anim.activity_open, 0);
                break;
            case R.id.birthday_linear_activity: // 生日
                in.setComponent(new ComponentName(this, BirthdayActivity.class));
                in.putExtra("CHANGE_KEY", "CHANGE_BIRTHDAY");
                startActivityForResult(in, Key.USER_SET);
                overridePendingTransition(R.anim.activity_open, 0);
                break;
            case R.id.phone_linear_activity: // 手机号码
                in.setComponent(new ComponentName(this, ChangeActivity.class));
                in.putExtra("CHANGE_KEY", "CHANGE_PHONE");
                startActivityForResult(in, Key.USER_SET);
                overridePendingTransition(R.anim.activity_open, 0);
                break;
            case R.id.fixed_linear_activity: // 固定电话
                in.setComponent(new ComponentName(this, ChangeActivity.class));
                in.putExtra("CHANGE_KEY", "CHANGE_FIXED");
                startActivityForResult(in, Key.USER_SET);
                overridePendingTransition(R.anim.activity_open, 0);
                break;
            case R.id.email_linear_activity: // 邮箱
                in.setComponent(new ComponentName(this, ChangeActivity.class));
                in.putExtra("CHANGE_KEY", "CHANGE_EMAIL");
                startActivityForResult(in, Key.USER_SET);
                overridePendingTransition(R.anim.activity_open, 0);
                break;
            case R.id.reset_linear_activity: // 安全设置
                // The password editor gets no CHANGE_KEY extra but uses the same request code, so
                // returning from it also reloads the profile.
                in.setComponent(new ComponentName(this, PassWrodActivity.class));
                startActivityForResult(in, Key.USER_SET);
                overridePendingTransition(R.anim.activity_open, 0);
                break;
        }
    }
    // 填装用户数据
    private void getUserMess() {
        // The instance is not kept. Results arrive only through the callbacks below, and a failure
        // leaves the screen with its empty layout values and a failure toast.
        new Servicer(ServicerKey.MEMBER_INFO) {
            @Override
            public void onStart() {

            }

            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                UserMess userMess = gson.fromJson(result, UserMess.class);
                // A msgcode of "0" fills every row from the data object returned by getData.
                if (userMess.getMsgcode().equals("0")) {
                    // 头像
                    imageLoader.displayImage(userMess.getData().getHeadImage(), head_image);
                    // 呢称
                    name_text.setText(userMess.getData().getNickName());
                    // The user page shows these on return (request USER_SET).
                    User.NickName = userMess.getData().getNickName();
                    User.HeadImage = userMess.getData().getHeadImage();
                    // 性别
                    gender_text.setText(userMess.getData().getGender());
                    // Stored so the gender row can hand the current value to GenderActivity.
                    Gender = userMess.getData().getGender();
                    // 生日
                    String[] Birthday1 = userMess.getData().getBirthday().getText().split(" ");
                    // The birthday text is split on spaces and only the first piece is shown, so a
                    // value shaped like "yyyy-MM-dd HH:mm:ss" displays only its yyyy-MM-dd part.
                    birthday_text.setText(Birthday1[0]);
                    // 手机号码
                    phone_text.setText(userMess.getData().getMobile());
                    // 固定电话
                    fixed_text.setText(userMess.getData().getTel());
                    // 邮箱
                    email_text.setText(userMess.getData().getEmail());
                }else {
                    // Any code other than "0" calls AutoLogin with this activity and closes the
                    // screen without filling the rows.
                    AutoLogin.getAutoLogin(PersonalSettingsActivity.this);
                    finish();
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                // Transport failures keep the screen open with whatever it showed before, and no
                // retry is made.
                Toast.makeText(PersonalSettingsActivity.this, getResources().getString(R.string.fail_title), Toast.LENGTH_SHORT).show();
            }
        };
    }

    // 回调刷新 数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on every return with USER_SET, whatever the result code, so a cancelled edit
        // still sends a new request.
        if(Key.USER_SET == requestCode){
            getUserMess();
        }
    }
}
