/*
 * Shows the reset-login-password screen, with phone, verification-code, new-password and
 * confirmation inputs. onCreate inflates the layout and binds every view in finId. action then
 * sets the reset_pwd_title heading and the nickname_save label and registers the back image and
 * the save text with onClick, whose switch closes the activity when the back image is tapped.
 */
package com.gardaria.dengcom.activity.user.change;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardaria.dengcom.R;
import com.gardaria.dengcom.utils.activity.DengActivity;

/**
 * 重置登录密码
 */

public class PassWrodActivity extends DengActivity implements View.OnClickListener{

    /** 数据变量声明区开始 */
    // 控件变量声明区
    private ImageView back_image;
    private TextView title_text;
    private TextView right_text;
    private EditText phone_edit;
    private TextView code_text;
    private EditText code_edit;
    private EditText new_edit;
    private EditText confirm_edit;
    /** 数据变量声明区结束 */

    /** 程序主体方法区开始 */
    // 创建
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pass_wrod);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        finId();
        // action relies on the views bound by finId, so it must follow it.
        action();
    }

    // 获取ID
    private void finId() {
        title_text = (TextView) findViewById(R.id.title_text_activity);
        back_image = (ImageView) findViewById(R.id.back_image_activity);
        right_text = (TextView) findViewById(R.id.right_text_activity);
        phone_edit = (EditText) findViewById(R.id.phone_edit_activity);
        code_text = (TextView) findViewById(R.id.code_text_activity);
        code_edit = (EditText) findViewById(R.id.code_edit_activity);
        new_edit = (EditText) findViewById(R.id.new_edit_activity);
        confirm_edit = (EditText) findViewById(R.id.confirm_edit_activity);
    }

    // 事件
    private void action() {
        back_image.setOnClickListener(this);
        String title = getResources().getString(R.string.reset_pwd_title);
        title_text.setText(title);
        right_text.setText(getResources().getString(R.string.nickname_save));
        right_text.setOnClickListener(this);
    }

    // 按钮事件监听之2
    @Override
    public void onClick(View v) {
        // Dispatch is by view id, and only the back image id has a case here.
        switch (v.getId()) {
            // 返回
            case R.id.back_image_activity:
                finish();
                break;



        }
    }
    /** 程序主体方法区结束 */

}
