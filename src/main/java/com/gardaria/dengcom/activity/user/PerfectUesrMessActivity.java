/*
 * Collects profile details (nickname, gender, birthday, fixed phone, email, region) and submits
 * them to the server with MEMBER_EDIT. A single onClick switch routes every click. The gender
 * icons toggle the Gender flag, the birthday row opens a date picker, and the region row resets
 * the shared static Address arrays before opening AddListActivity for a result. onActivityResult
 * joins the names left in Address.name into the region text, and the complete button validates the
 * form before postUserMess sends it. onDestroy clears Address so the next screen that uses it
 * starts empty.
 */
package com.gardaria.dengcom.activity.user;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardaria.dengcom.Key;
import com.gardaria.dengcom.R;
import com.gardaria.dengcom.activity.address.AddListActivity;
import com.gardaria.dengcom.api.servicer.Servicer;
import com.gardaria.dengcom.api.servicer.ServicerKey;
import com.gardaria.dengcom.utils.Address;
import com.gardaria.dengcom.utils.CircleNetworkImageView;
import com.gardaria.dengcom.utils.activity.DengActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PerfectUesrMessActivity extends DengActivity implements View.OnClickListener {

    // 跳过
    private TextView skip_text;
    // 头像
    private CircleNetworkImageView head_image;
    // 呢称
    private EditText name_edit;
    // 性别 男 女
    private ImageView male_image, female_image;
    // 生日
    private LinearLayout birthday_linear;
    // 生日时间
    private TextView birthday_text;
    // 固话
    private EditText fixed_edit;
    // 邮箱
    private EditText email_edit;
    // 所在地区
    private LinearLayout address_list;
    // 所在地区的地址
    private TextView address_text;
    // 确定
    private Button complete_btn;

    // 记录性别 默认男
    private boolean Gender = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_uesr_mess);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //初始化
        finId();
        // 操作
        action();
    }

    /**
     * Every lookup depends on the layout set in onCreate, and action relies on these fields being
     * non-null, so this call must come between the two.
     */
    private void finId() {
        // 跳过
        skip_text = (TextView) findViewById(R.id.skip_text_activity);
        // 头像
        head_image = (CircleNetworkImageView) findViewById(R.id.head_image_activity);
        // 呢称
        name_edit = (EditText) findViewById(R.id.name_edit_activity);
        // 性别男
        male_image = (ImageView) findViewById(R.id.male_image_activity);
        // 性别女
        female_image = (ImageView) findViewById(R.id.female_image_activity);
        // 生日
        birthday_linear = (LinearLayout) findViewById(R.id.birthday_linear_activity);
        // 生日时间
        birthday_text = (TextView) findViewById(R.id.birthday_text_activity);
        // 固话
        fixed_edit = (EditText) findViewById(R.id.fixed_edit_activity);
        // 邮箱
        email_edit = (EditText) findViewById(R.id.email_edit_activity);
        // 所在地区
        address_list = (LinearLayout) findViewById(R.id.address_list_activity);
        // 所在地区的地址
        address_text = (TextView) findViewById(R.id.address_text_activity);
        // 确定
        complete_btn = (Button) findViewById(R.id.complete_btn_activiy);
    }

    /**
     * All clickable views share this activity's onClick, which tells them apart by view id. The
     * text inputs have no listeners and are read only at submit time.
     */
    private void action() {
        skip_text.setOnClickListener(this);
        male_image.setOnClickListener(this);
        female_image.setOnClickListener(this);
        birthday_linear.setOnClickListener(this);
        address_list.setOnClickListener(this);
        complete_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skip_text_activity: // 跳过
                // Skipping closes the screen without sending anything. onDestroy still clears the
                // shared Address state.
                finish();
                break;
            case R.id.male_image_activity: // 性别 男
            case R.id.female_image_activity: // 性别 女
                // One assignment covers both icons: tapping male sets true and tapping female sets
                // false. The two images then swap between the selected and unselected resources.
                Gender = v.getId() == R.id.male_image_activity;
                male_image.setImageResource(Gender ? R.mipmap.order_install_sel : R.mipmap.order_install);
                female_image.setImageResource(Gender ? R.mipmap.order_install : R.mipmap.order_install_sel);
                break;
            case R.id.birthday_linear_activity: // 时间选择
                // The dialog opens on year 1991, month index 0, day 31. DatePickerDialog months
                // are zero-based, so the listener adds 1 back, and a pick of month index 0, day 5
                // is stored as year-1-5 with no zero padding.
                new DatePickerDialog(PerfectUesrMessActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        birthday_text.setText(String.format("%d-%d-%d", year, (monthOfYear + 1), dayOfMonth));
                    }
                }, 1991, 0, 31).show();
                break;
            case R.id.address_list_activity: // 所在地区
                // Replaces the shared arrays with empty three-slot ones, so an earlier pick cannot
                // leak into this one.
                Address.name = null;
                Address.name = new String[3];
                Address.id = null;
                Address.id = new int[3];
                Intent in = new Intent(PerfectUesrMessActivity.this, AddListActivity.class);
                // 为地址跳转 加一判断键
                in.putExtra("ADDRESS_KEY", 0);
                // Request code ADDRESS_ADD must match the check in onActivityResult, otherwise the chosen
                // region is never shown.
                startActivityForResult(in, Key.ADDRESS_ADD);
                // Plays the open animation for the picker and no exit animation for this screen.
                overridePendingTransition(R.anim.activity_open, 0);
                break;
            case R.id.complete_btn_activiy: // 完成
                String name = name_edit.getText().toString();
                String birthday = birthday_text.getText().toString();
                String email = email_edit.getText().toString();
                // Fields are checked in order: name, birthday, email, region. Only the first
                // missing one is toasted. Gender and the fixed phone are not required. The region
                // counts as chosen only once the picker has filled its last slot, so a picker left
                // without a choice leaves it missing.
                if (name.equals("") || birthday.equals("") || email.equals("") || Address.name == null || Address.name[2] == null) {
                    if (name.equals("")) { // 呢称为空
                        Toast.makeText(this, getResources().getString(R.string.user_name_hint), Toast.LENGTH_SHORT).show();
                    } else { // 生日为空
                        if (birthday.equals("")) {
                            Toast.makeText(this, getResources().getString(R.string.user_birthday_hint), Toast.LENGTH_SHORT).show();
                        } else { // 邮箱为空
                            if (email.equals("")) {
                                Toast.makeText(this, getResources().getString(R.string.user_email_hint), Toast.LENGTH_SHORT).show();
                            } else { // 所在地址为空
                                if (Address.name == null || Address.name[2] == null) {
                                    Toast.makeText(this, getResources().getString(R.string.place_address_choice), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                } else { // 提交服务器
                    // The server receives gender as the Chinese words for male and female, mapped
                    // from the Gender flag, whose default is male.
                    String gender;
                    if (Gender) {
                        gender = "男";
                    } else {
                        gender = "女";
                    }

                    // This branch is reached only when Address.name is non-null and slot 2 is set.
                    // Slots 0 and 1 are passed as they are.
                    postUserMess(name, gender, birthday, email, Address.name[0], Address.name[1], Address.name[2]);
                }
                break;
        }
    }

    /**
     * Builds an anonymous Servicer whose callbacks report the outcome only by toast. The form
     * stays filled and the activity stays open even after success.
     */
    private void postUserMess(String NickName, String Gender, String Birthday, String Email,
                              String Province, String City, String Region) {
        Servicer servicer = new Servicer() {
            @Override
            public void onStart() {

            }

            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject josn = new JSONObject(result);
                    // A msgcode of "0" means success. Any other code shows the server's domsg
                    // text. A missing key throws JSONException, which is only printed, so the user
                    // sees nothing.
                    if (josn.getString("msgcode").equals("0")) {
                        Toast.makeText(PerfectUesrMessActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                    } else {
                        String Domsg = josn.getString("domsg");
                        Toast.makeText(PerfectUesrMessActivity.this, Domsg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                // Transport failures show the generic fail_title text. The entered data stays in
                // the form so the user can press complete again.
                Toast.makeText(PerfectUesrMessActivity.this, getResources().getString(R.string.fail_title), Toast.LENGTH_SHORT).show();
            }
        };

        // The arguments are positional and must follow the PerfectMess parameter order. The nulls
        // fill the mobile and street address slots, which this screen does not submit.
        servicer.PerfectMess(ServicerKey.MEMBER_EDIT, NickName, Gender, Birthday, null, fixed_edit.getText().toString(), Email, Province, City, Region, null);
    }

    //  获取地区地址
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only the region picker's request, and only a RESULT_OK return updates the text.
        // A cancelled picker leaves the previous region text in place.
        if (Key.ADDRESS_ADD == requestCode) {
            if (RESULT_OK == resultCode) {
                String address = null;
                // Joins the names with single spaces: names A, B and C give "A B C". Starting from
                // null avoids a leading space.
                for (int i = 0; i < Address.name.length; i++) {
                    if (address == null) {
                        address = Address.name[i];
                    } else {
                        address += " " + Address.name[i];
                    }
                }
                address_text.setText(address);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Address fields are static and shared with other screens, so they are reset here so
        // that this screen's pick does not carry over.
        Address.layer = 0;
        Address.name = null;
        Address.id = null;

    }
}
