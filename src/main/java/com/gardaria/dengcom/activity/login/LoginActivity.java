/*
 * Signs a user in with the phone and password typed on the screen and reports success to its
 * caller with RESULT_OK. A successful reply is copied into the static User fields and stored whole
 * in private shared preferences, so later code can read the account without another request.
 * Registration is started for result, and a successful registration also closes this screen with
 * RESULT_OK.
 */
package com.gardaria.dengcom.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardaria.dengcom.Key;
import com.gardaria.dengcom.R;
import com.gardaria.dengcom.api.servicer.Servicer;
import com.gardaria.dengcom.api.servicer.ServicerKey;
import com.gardaria.dengcom.api.user.userLogin;
import com.gardaria.dengcom.data.User;
import com.gardaria.dengcom.utils.activity.DengActivity;
import com.google.gson.Gson;

public class LoginActivity extends DengActivity implements View.OnClickListener {

    private ImageView back_image;
    private TextView title_text;
    private TextView register_text;
    private EditText phone_edit;
    private EditText password_edit;
    private Button login_btn;
    private TextView forget_text;
    private ImageView WeChat_image;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        finId();

        action();
    }

    private void finId() {
        back_image = (ImageView) findViewById(R.id.back_image_activity);
        title_text = (TextView) findViewById(R.id.title_text_activity);
        register_text = (TextView) findViewById(R.id.register_text_activity);

        phone_edit = (EditText) findViewById(R.id.phone_edit_activity);
        password_edit = (EditText) findViewById(R.id.password_edit_activity);
        login_btn = (Button) findViewById(R.id.login_btn_activity);

        forget_text = (TextView) findViewById(R.id.forget_text_activity);
        WeChat_image = (ImageView) findViewById(R.id.WeChat_image_activity);
    }

    private void action() {
        back_image.setOnClickListener(this);
        title_text.setText(getResources().getString(R.string.login));
        register_text.setOnClickListener(this);

        login_btn.setOnClickListener(this);

        forget_text.setOnClickListener(this);
        WeChat_image.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back only finishes, which gives the caller the default cancelled result.
        switch (v.getId()) {
            case R.id.back_image_activity:
                finish();
                break;
            case R.id.register_text_activity:
                Intent in = new Intent(this, RegisterActivity.class);
                // Started for result with Key.LOGIN_REG so onActivityResult can tell a finished
                // registration apart from other results.
                startActivityForResult(in, Key.LOGIN_REG);
                overridePendingTransition(R.anim.activity_open, 0);
                break;
            case R.id.login_btn_activity:

                // Fields are sent as typed, with no emptiness or length check; the server reply
                // decides whether they are accepted.
                String userName = phone_edit.getText().toString();
                String pwdCode = password_edit.getText().toString();
                getLogin(userName, pwdCode);
                break;
            // Both of these entries only show the same short toast.
            case R.id.forget_text_activity:
                Toast.makeText(this, "敬请期待", Toast.LENGTH_SHORT).show();
                break;
            case R.id.WeChat_image_activity:
                Toast.makeText(this, "敬请期待", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    private void getLogin(String userName, String passWrod) {
        // Only the Servicer is created here, with the login key, the two fields and a fixed 0. The
        // reply is handled in onMySuccess, and a failure just shows the shared failure text.
        new Servicer(ServicerKey.MEMBER_LOGIN, userName, passWrod, 0) {
            @Override
            public void onStart() {

            }

            @Override
            public void onMySuccess(String result) {

                Gson gson = new Gson();
                userLogin userLogin1 = gson.fromJson(result, userLogin.class);

                // A msgcode of "0" is treated as success; any other code shows the server's domsg
                // and keeps the screen open for another try.
                if (userLogin1.getMsgcode().equals("0")) {


                    // These static fields are overwritten on each successful login, replacing
                    // whatever account was held before.
                    User.UserName = userLogin1.getData().getUserName();
                    User.NickName = userLogin1.getData().getNickName();
                    User.Gender = userLogin1.getData().getGender();
                    User.Id = userLogin1.getData().getId();
                    User.HeadImage = userLogin1.getData().getHeadImage();
                    User.TypeName = userLogin1.getData().getTypeName();

                    SharedPreferences DataBuffer = getApplicationContext().getSharedPreferences(getResources().getString(R.string.uers_data_file), MODE_PRIVATE);
                    SharedPreferences.Editor edito = DataBuffer.edit();
                    // The raw JSON reply, not the parsed fields, is saved under the user_login
                    // key; apply writes it in the background.
                    edito.putString(getResources().getString(R.string.user_login), result);
                    edito.apply();

                    Intent in = new Intent();
                    setResult(RESULT_OK, in);
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, userLogin1.getDomsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onMyFailure(Throwable throwable) {
                Toast.makeText(LoginActivity.this, getResources().getString(R.string.fail_title), Toast.LENGTH_SHORT).show();
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Registration has already signed the user in, so RESULT_OK is passed on to this screen's
        // caller as if the login itself had succeeded.
        if (requestCode == Key.LOGIN_REG && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }
}
