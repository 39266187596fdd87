/*
 * Edits one text field of the member profile, chosen by the CHANGE_KEY string extra: CHANGE_NAME,
 * CHANGE_PHONE, CHANGE_FIXED or CHANGE_EMAIL. action uses that key to set the title, the input
 * hint and, for the phone and fixed-line cases, a numeric input type. onClick maps the same key to
 * the matching ServicerKey field name. Saving a non-empty value posts the name and value with
 * MEMBER_EDITFIELD and closes the screen when the reply's msgcode is "0".
 */
package com.gardaria.dengcom.activity.user.change;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardaria.dengcom.R;
import com.gardaria.dengcom.api.servicer.Servicer;
import com.gardaria.dengcom.api.servicer.ServicerKey;
import com.gardaria.dengcom.utils.activity.DengActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息修改
 */

public class ChangeActivity extends DengActivity implements View.OnClickListener{

    /** 数据变量声明区开始 */
    // 控件变量声明区
    private ImageView back_image;
    private TextView title_text;
    private TextView right_text;
    private EditText value_edit;
    /** 数据变量声明区结束 */

    /** 程序主体方法区开始 */
    // 创建
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        finId();
        action();
    }

    // 获取上一界面传来的值
    private String getIn() {
        // Read from the intent on every call, so action and onClick both see the key the activity
        // was started with.
        return getIntent().getStringExtra("CHANGE_KEY");
    }

    // 获取ID
    private void finId() {
        title_text = (TextView) findViewById(R.id.title_text_activity);
        back_image = (ImageView) findViewById(R.id.back_image_activity);
        right_text = (TextView) findViewById(R.id.right_text_activity);
        value_edit = (EditText) findViewById(R.id.value_edit_activity);
    }

    // 事件
    private void action() {
        back_image.setOnClickListener(this);
        String title = null;
        String hint = null;
        // A key outside the four cases leaves title and hint null, so the title and the hint show
        // no text.
        if (getIn().equals("CHANGE_NAME")){
            title = getResources().getString(R.string.user_nickname);
            hint = getResources().getString(R.string.user_name_hint);
        }else if (getIn().equals("CHANGE_PHONE")){
            title = getResources().getString(R.string.user_phone);
            hint = getResources().getString(R.string.user_phone_hint);
            // TYPE_CLASS_NUMBER limits the keyboard to digits for both phone and fixed-line entry;
            // name and email keep the layout's input type.
            value_edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        }else if (getIn().equals("CHANGE_FIXED")){
            title = getResources().getString(R.string.user_fixed);
            hint = getResources().getString(R.string.user_fixed_hint);
            value_edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        }else if (getIn().equals("CHANGE_EMAIL")){
            title = getResources().getString(R.string.user_email);
            hint = getResources().getString(R.string.user_email_hint);
        }
        title_text.setText(title);
        right_text.setText(getResources().getString(R.string.nickname_save));
        value_edit.setHint(hint);
        right_text.setOnClickListener(this);
    }

    // 按钮事件监听之2
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.back_image_activity:
                finish();
                break;

            // 修改事件
            case R.id.right_text_activity:
                // The key is mapped again here rather than stored, so a new key needs a matching
                // branch both in action and here.
                String name = null;
                if (getIn().equals("CHANGE_NAME")){
                    name = ServicerKey.NICK_NAME;
                }else if (getIn().equals("CHANGE_PHONE")){
                    name = ServicerKey.MOBILE;
                }else if (getIn().equals("CHANGE_FIXED")){
                    name = ServicerKey.TEL;
                }else if (getIn().equals("CHANGE_EMAIL")){
                    name = ServicerKey.EMAIL;
                }
                String val = value_edit.getText().toString();
                // Only an empty string is rejected; whitespace-only input such as " " is not empty
                // and is posted as it is.
                if (!val.isEmpty()){
                    postMess(name,val);
                }else {
                    Toast.makeText(ChangeActivity.this, getResources().getString(R.string.operation_tips_change), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    /** 程序主体方法区结束 */

    /** 功能方法区开始 */
    // 网络数据请求
    private void postMess(String name, String val) {
            new Servicer(ServicerKey.MEMBER_EDITFIELD,name,val){
                @Override
                public void onMySuccess(String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // Any other msgcode leaves the screen open silently. Malformed JSON or a
                        // missing msgcode throws JSONException, which is only printed.
                        String msg = object.getString("msgcode");
                        if (msg.equals("0")){
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMyFailure(Throwable throwable) {
                    // A failed request keeps the typed value in the field, so save can be tapped
                    // again.
                    Toast.makeText(ChangeActivity.this, getResources().getString(R.string.fail_title), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onStart() {

                }
            };
    }
    /** 功能方法区结束 */

}
