/*
 * Lets the user pick a birthday and save it to the member profile. Tapping the birthday row opens
 * a date picker, whose callback writes the chosen date into birthday_text and sets the birthday
 * flag. The save text then posts that text through Servicer, with the MEMBER_EDITFIELD key and
 * ServicerKey.BIRTHBAY as the field, and finishes the screen when the reply's msgcode is "0".
 * Saving before any date is picked only shows a tip.
 */
package com.gardaria.dengcom.activity.user.change;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.DatePicker;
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

public class BirthdayActivity extends DengActivity implements View.OnClickListener{

    /** 数据变量声明区开始 */
    // 控件变量声明区
    private ImageView back_image;
    private TextView title_text;
    private TextView right_text;
    private LinearLayout birthday_linear;
    private TextView birthday_text;
    /**
     * Becomes true only in the picker's onDateSet and is never reset, so it records that
     * birthday_text holds a picked date rather than the layout's text.
     */
    private boolean birthday=false;
    /** 数据变量声明区结束 */

    /** 程序主体方法区开始 */
    // 创建
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_birthday);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // finId fills the view fields that action then uses, so this order matters.
        finId();
        action();
    }

    // 获取ID
    private void finId() {
        title_text = (TextView) findViewById(R.id.title_text_activity);
        back_image = (ImageView) findViewById(R.id.back_image_activity);
        right_text = (TextView) findViewById(R.id.right_text_activity);
        birthday_linear = (LinearLayout) findViewById(R.id.birthday_linear_activity);
        birthday_text = (TextView) findViewById(R.id.birthday_text_activity);
    }

    // 事件
    private void action() {
        back_image.setOnClickListener(this);
        String title = getResources().getString(R.string.user_birthday);
        title_text.setText(title);
        right_text.setText(getResources().getString(R.string.nickname_save));
        right_text.setOnClickListener(this);
        birthday_linear.setOnClickListener(this);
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
                if (birthday){
                    // The text view is the only store of the chosen date, so what is posted is
                    // exactly the string written by onDateSet.
                    postMess(birthday_text.getText().toString());
                }else {
                    Toast.makeText(BirthdayActivity.this, getResources().getString(R.string.operation_tips_birthday), Toast.LENGTH_SHORT).show();
                }
                break;

            // 时间选择
            case R.id.birthday_linear_activity:
                DatePickerDialog pickerDialog = new DatePickerDialog(BirthdayActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                BirthdayActivity.this.birthday = true;
                                // The picker's month is zero-based, hence the +1. Values are not
                                // zero-padded, so 5 March 1990 arrives as monthOfYear 2 and is
                                // shown and sent as "1990-3-5".
                                BirthdayActivity.this.birthday_text.setText(String.format("%d-%d-%d",year,monthOfYear+1,dayOfMonth));
                            }
                        },1991,0,31);
                pickerDialog.show();
                break;
        }
    }
    /** 程序主体方法区结束 */

    /** 功能方法区开始 */
    // 网络数据请求
    private void postMess(String val) {
        new Servicer(ServicerKey.MEMBER_EDITFIELD,ServicerKey.BIRTHBAY,val){
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String msg = object.getString("msgcode");
                    // Any msgcode other than "0" leaves the screen open with no message. A reply
                    // that is not valid JSON or lacks msgcode throws JSONException, which is only
                    // printed.
                    if (msg.equals("0")){
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                // A network failure shows the fail_title toast and keeps the chosen date, so the
                // user can save again.
                Toast.makeText(BirthdayActivity.this, getResources().getString(R.string.fail_title), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {

            }
        };
    }
    /** 功能方法区结束 */

}
