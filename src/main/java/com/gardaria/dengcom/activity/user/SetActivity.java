/*
 * Builds the settings screen and routes every tap through one onClick switch, plus the switch's
 * onChange callback. onCreate inflates the layout, finId binds the views and action wires the
 * listeners, so finId must run first. Logging out goes from the exit button through a confirmation
 * dialog to ExitLogin, which on a "0" msgcode wipes the saved user preferences, nulls the shared
 * static User fields and finishes with RESULT_OK so the calling screen can react. Cache, about and
 * the switch only show a placeholder toast, and update checking is handed to UpdateManager.
 */
package com.gardaria.dengcom.activity.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardaria.dengcom.R;
import com.gardaria.dengcom.api.Hint;
import com.gardaria.dengcom.api.servicer.Servicer;
import com.gardaria.dengcom.api.servicer.ServicerKey;
import com.gardaria.dengcom.data.User;
import com.gardaria.dengcom.utils.SwitchButton;
import com.gardaria.dengcom.utils.UpdateManager;
import com.gardaria.dengcom.utils.activity.DengActivity;
import com.gardaria.dengcom.utils.dialog.Dialog;
import com.google.gson.Gson;

/**
 * 系统设置界面
 */

public class SetActivity extends DengActivity
        implements SwitchButton.OnChangeListener,View.OnClickListener{

    /** 数据变量声明区开始 */
    // 控件变量声明区
    private ImageView back_image;
    private SwitchButton set_switch;
    private LinearLayout clear_linear;
    private TextView cache_text;
    private LinearLayout about_linear;
    private LinearLayout up_linear;
    private Button exit_btn;
    /** 数据变量声明区结束 */

    /** 程序主体方法区开始 */
    // 创建
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // finId has to run before action, because action attaches listeners to the fields that
        // finId fills.
        finId();
        action();
    }

    // 获取ID
    private void finId() {
        back_image = (ImageView) findViewById(R.id.back_image_activity);
        set_switch = (SwitchButton) findViewById(R.id.set_switch_activity);
        clear_linear = (LinearLayout) findViewById(R.id.clear_linear_activity);
        cache_text = (TextView) findViewById(R.id.cache_text_activity);
        about_linear = (LinearLayout) findViewById(R.id.about_linear_activity);
        up_linear = (LinearLayout) findViewById(R.id.up_linear_activity);
        exit_btn = (Button) findViewById(R.id.exit_btn_activity);
    }

    // 事件
    private void action() {
        back_image.setOnClickListener(this);
        set_switch.setOnChangeListener(this);
        clear_linear.setOnClickListener(this);
        about_linear.setOnClickListener(this);
        up_linear.setOnClickListener(this);
        // The login check is made once, at creation. With User.Id null the button gets no listener
        // and is grayed, so taps on it reach no handler, and logging in while this screen stays
        // open does not enable it.
        if (User.Id != null){
            exit_btn.setOnClickListener(this);
        }else {
            exit_btn.setFocusable(false);
            exit_btn.setBackgroundResource(R.drawable.btn_gray);
        }

    }

    // 按钮事件监听之1
    @Override
    public void onChange(SwitchButton sb, boolean state) {
        // The new switch state is ignored; any toggle only shows the placeholder toast.
        Toast.makeText(SetActivity.this, "即将启动敬请期待", Toast.LENGTH_SHORT).show();
    }

    // 按钮事件监听之2
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.back_image_activity:
                finish();
                break;

            // 清空缓存
            case R.id.clear_linear_activity:
                Toast.makeText(SetActivity.this, "即将启动敬请期待", Toast.LENGTH_SHORT).show();
                break;

            // 关于我们
            case R.id.about_linear_activity:
                Toast.makeText(SetActivity.this, "即将启动敬请期待", Toast.LENGTH_SHORT).show();
                break;

            // 检查更新事件
            case R.id.up_linear_activity:
                // A new UpdateManager is built on each tap and given this activity as its context.
                UpdateManager updateManager = new UpdateManager(SetActivity.this);
                updateManager.checkUpdate();
                break;

            // 退出
            case R.id.exit_btn_activity:
                // The negative button, labelled "退出", is the one that logs out. The positive
                // button passes a null listener, so it only dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(SetActivity.this)
                        .setTitle("退出提示")//设置标题
                        .setMessage("是否退出当前账号")//设置显示内容
                        .setPositiveButton("否", null)
                        .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ExitLogin();
                            }

                        });
                builder.show();
                break;
        }
    }


    /** 程序主体方法区结束 */

    /** 功能方法区开始 */
    // 退出登录
    private void ExitLogin() {
        new Servicer(ServicerKey.MEMBER_LOGOUT){
            @Override
            public void onMySuccess(String result) {
                // Dialog.progressDialog is a shared static field that onStart fills, and it is
                // null-checked before cancelling in both callbacks.
                if (Dialog.progressDialog != null){
                    Dialog.progressDialog.cancel();
                }
                Gson gson = new Gson();
                Hint hint = gson.fromJson(result, Hint.class);
                // Only msgcode "0" counts as a successful logout. Any other code keeps the user
                // signed in and shows the server's domsg text.
                if (hint.getMsgcode().equals("0")){
                    // 清空缓存
                    SharedPreferences DataBuffer = SetActivity.this.getApplicationContext()
                            .getSharedPreferences(SetActivity.this.getResources()
                                    .getString(R.string.uers_data_file),MODE_PRIVATE);

                    // Clearing the whole preference file named by uers_data_file removes every
                    // stored user value, not only the login, and apply writes the change
                    // asynchronously.
                    SharedPreferences.Editor edito = DataBuffer.edit();
                    edito.clear();
                    edito.apply();
                    // 变量还原为空
                    User.UserName = null;
                    User.NickName = null;
                    User.Gender = null;
                    User.Id = null;
                    User.HeadImage = null;
                    User.TypeName = null;
                    // 页面回退
                    Intent in = new Intent();
                    SetActivity.this.setResult(RESULT_OK,in);
                    SetActivity.this.finish();
                }else {
                    Toast.makeText(SetActivity.this, hint.getDomsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                if (Dialog.progressDialog != null){
                    Dialog.progressDialog.cancel();
                }
                // A failed request only cancels the progress dialog and shows the fail_title text;
                // no local user state is cleared.
                Toast.makeText(SetActivity.this, getResources().getString(R.string.fail_title), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
                Dialog.setProgressDialog(SetActivity.this,SetActivity.this.getResources().getString(R.string.processing));
            }
        };
    }
    /** 功能方法区结束 */

}
