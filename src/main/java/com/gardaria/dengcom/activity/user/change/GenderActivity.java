/*
 * Lets the user choose male or female and save it as the profile's gender. The CHANGE_KEY extra
 * holds the current gender; action copies it into value and highlights the matching option.
 * Tapping an option overwrites value with "男" or "女" and swaps the two images. The save text
 * compares value with the original extra and only posts a changed choice through Servicer under
 * ServicerKey.GENDER, closing the screen when msgcode is "0".
 */
package com.gardaria.dengcom.activity.user.change;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardaria.dengcom.R;
import com.gardaria.dengcom.api.servicer.Servicer;
import com.gardaria.dengcom.api.servicer.ServicerKey;
import com.gardaria.dengcom.utils.activity.DengActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class GenderActivity extends DengActivity implements View.OnClickListener{

    /** 数据变量声明区开始 */
    // 控件变量声明区
    private ImageView back_image;
    private TextView title_text;
    private TextView right_text;
    private LinearLayout male_linear;
    private ImageView male_image;
    private LinearLayout female_linear;
    private ImageView female_image;
    // 其他变量声明区
    private String value;
    /** 数据变量声明区结束 */

    /** 程序主体方法区开始 */
    // 创建
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gender);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        finId();
        action();
    }

    // 获取上一界面传来的值
    private String getIn() {
        // Called again in onClick, so the original value stays available for comparison while
        // value changes.
        return getIntent().getStringExtra("CHANGE_KEY");
    }

    // 获取ID
    private void finId() {
        title_text = (TextView) findViewById(R.id.title_text_activity);
        back_image = (ImageView) findViewById(R.id.back_image_activity);
        right_text = (TextView) findViewById(R.id.right_text_activity);
        male_linear = (LinearLayout) findViewById(R.id.male_linear_activity);
        male_image = (ImageView) findViewById(R.id.male_image_activity);
        female_linear = (LinearLayout) findViewById(R.id.female_linear_activity);
        female_image = (ImageView) findViewById(R.id.female_image_activity);
    }

    // 事件
    private void action() {
        // Copying the extra here makes the initial selection count as unchanged, so tapping save
        // straight away shows the tip.
        value = getIn();
        back_image.setOnClickListener(this);
        String title = getResources().getString(R.string.user_gender);
        title_text.setText(title);
        right_text.setText(getResources().getString(R.string.nickname_save));
        right_text.setOnClickListener(this);

        male_linear.setOnClickListener(this);
        female_linear.setOnClickListener(this);

        // Only "男" or "女" preselects an option. Any other value, or none while the profile has not
        // loaded, leaves both images as the layout defines them.
        if ("男".equals(value)){
            // order_install_sel marks the chosen option and order_install the other, so one option
            // is highlighted at a time.
            male_image.setImageResource(R.mipmap.order_install_sel);
            female_image.setImageResource(R.mipmap.order_install);
        }else if ("女".equals(value)){
            male_image.setImageResource(R.mipmap.order_install);
            female_image.setImageResource(R.mipmap.order_install_sel);
        }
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
                // Save sends only when a choice is made and differs from the one passed in. Picking
                // the original gender again, or none, shows a tip instead.
                if (value != null && !value.equals(getIn())){
                    postMess(value);
                }else {
                    Toast.makeText(GenderActivity.this, getResources().getString(R.string.operation_tips_gender), Toast.LENGTH_SHORT).show();
                }

                break;

            // 男
            case R.id.male_linear_activity:
                // Setting value and both images together keeps the stored choice and the highlight
                // in step.
                value = "男";
                male_image.setImageResource(R.mipmap.order_install_sel);
                female_image.setImageResource(R.mipmap.order_install);
                break;

            // 女
            case R.id.female_linear_activity:
                value = "女";
                male_image.setImageResource(R.mipmap.order_install);
                female_image.setImageResource(R.mipmap.order_install_sel);
                break;
        }
    }
    /** 程序主体方法区结束 */

    /** 功能方法区开始 */
    // 网络数据请求
    private void postMess(String val) {
        // The posted value is the literal "男" or "女" string held in value.
        new Servicer(ServicerKey.MEMBER_EDITFIELD, ServicerKey.GENDER,val){
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String msg = object.getString("msgcode");
                    // Other msgcodes leave the screen open with no message, and unparseable
                    // replies are only printed.
                    if (msg.equals("0")){
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                // On failure the selection is kept, so save can be retried.
                Toast.makeText(GenderActivity.this, getResources().getString(R.string.fail_title), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {

            }
        };
    }
    /** 功能方法区结束 */

}
