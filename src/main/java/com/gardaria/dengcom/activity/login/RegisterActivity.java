/*
 * Registers an account with a phone number, an SMS code and a password, then signs the user in and
 * moves on to the profile screen. Requesting a code starts a 60-second countdown: oneSecondThread
 * runs on a background looper, lowers tim once per second and messages uiHandler, which updates
 * the label and posts the next tick until tim reaches zero. Submitting encrypts the password with
 * a DES key and IV derived from a value returned by Time.getTime, and sends it together with a
 * second time value. On success the account is stored as the login screen does, and the screen
 * returns RESULT_OK shortly after opening the next screen.
 */
package com.gardaria.dengcom.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardaria.dengcom.R;
import com.gardaria.dengcom.activity.user.PerfectUesrMessActivity;
import com.gardaria.dengcom.api.Code;
import com.gardaria.dengcom.api.servicer.Servicer;
import com.gardaria.dengcom.api.servicer.ServicerKey;
import com.gardaria.dengcom.api.user.userLogin;
import com.gardaria.dengcom.data.User;
import com.gardaria.dengcom.utils.AutoLogin;
import com.gardaria.dengcom.utils.activity.DengActivity;
import com.gardaria.dengcom.utils.key.DESUtils;
import com.gardaria.dengcom.utils.key.DesRgbKey;
import com.gardaria.dengcom.utils.key.Time;
import com.google.gson.Gson;

import java.util.Map;

public class RegisterActivity extends DengActivity implements View.OnClickListener, Runnable {

    private ImageView back_image;
    private TextView title_text;
    private TextView login_text;
    private EditText phone_edit;
    private EditText code_edit;
    private EditText new_edit;
    private EditText confirm_edit;
    private TextView code_text;
    private Button register_btn;
    private TextView agreement_text;
    /**
     * Background handler for the countdown. It is created on the first successful code request and
     * reused afterwards, so it is null until then.
     */
    private Handler mHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        finId();

        action();


    }


    private void finId() {
        back_image = (ImageView) findViewById(R.id.back_image_activity);
        title_text = (TextView) findViewById(R.id.title_text_activity);
        login_text = (TextView) findViewById(R.id.login_text_activity);

        phone_edit = (EditText) findViewById(R.id.phone_edit_activity);
        code_edit = (EditText) findViewById(R.id.code_edit_activity);
        new_edit = (EditText) findViewById(R.id.new_edit_activity);
        confirm_edit = (EditText) findViewById(R.id.confirm_edit_activity);

        code_text = (TextView) findViewById(R.id.code_text_activity);
        register_btn = (Button) findViewById(R.id.register_btn_activity);
        agreement_text = (TextView) findViewById(R.id.agreement_text_activity);
    }

    private void action() {
        back_image.setOnClickListener(this);
        title_text.setText(getResources().getString(R.string.register_login));
        login_text.setOnClickListener(this);

        code_text.setOnClickListener(this);
        register_btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_image_activity:
                finish();
                break;
            case R.id.login_text_activity:
                finish();
                break;
            case R.id.code_text_activity:

                String mobile = phone_edit.getText().toString();
                // Only an 11-character entry triggers a request; anything else just shows a toast.
                if (mobile.length() == 11) {
                    getCode(mobile);
                } else {
                    Toast.makeText(this, "请正确输入你的手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.register_btn_activity:

                String nameuser = phone_edit.getText().toString();
                String password = new_edit.getText().toString();
                String mobileCode = code_edit.getText().toString();
                String confirm = confirm_edit.getText().toString();
                // Phone, password and code must all be non-empty, while confirm is only compared
                // against password, so an empty confirm with a filled password gives the mismatch
                // toast. When several fields are empty, only the first in the order phone,
                // password, code is reported.
                if (!nameuser.equals("") && !password.equals("") && !mobileCode.equals("")) {

                    if (password.equals(confirm)) {
                        postUserMess(nameuser, password, mobileCode);
                    } else {
                        Toast.makeText(this, "密码不一致", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    if (nameuser.equals("")) {
                        Toast.makeText(this, "请填写你的手机号", Toast.LENGTH_SHORT).show();
                    } else if (password.equals("")) {
                        Toast.makeText(this, "请填写你的密码", Toast.LENGTH_SHORT).show();
                    } else if (mobileCode.equals("")) {
                        Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on its own thread after a successful registration: it waits 600 ms, then sets RESULT_OK
     * and finishes. Once finish has been called, isFinishing returns true, so the loop normally
     * makes one pass. An interrupted sleep skips that pass's finish and tries again, up to 499
     * passes.
     */
    @Override
    public void run() {
        for (int i = 0; i < 499 && !isFinishing(); i++) {
            try {
                Thread.sleep(600);
                Intent in = new Intent();
                setResult(RESULT_OK, in);
                finish();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void getCode(String mobile) {
        new Servicer() {
            @Override
            public void onStart() {

            }

            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                Code code = gson.fromJson(result, Code.class);
                // A msgcode of "0" means the code was sent. Resetting tim and terminateCount here
                // lets a later request restart the countdown from 60.
                if (code.getMsgcode().equals("0")) {
                    if (mHandler == null) {
                        HandlerThread mHandlerThread = new HandlerThread("count", 5);
                        mHandlerThread.start();
                        mHandler = new Handler(mHandlerThread.getLooper());
                    }

                    tim = 60;
                    terminateCount = false;

                    // The code button stays disabled until the countdown ends, so a second request
                    // cannot start while one is running.
                    code_text.setEnabled(false);
                    mHandler.post(oneSecondThread);
                } else {
                    Toast.makeText(RegisterActivity.this, code.getDomsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onMyFailure(Throwable throwable) {
                Toast.makeText(RegisterActivity.this, getResources().getString(R.string.fail_title), Toast.LENGTH_SHORT).show();
            }
        }.getCoed(ServicerKey.MEMBER_SENDMOBILE, mobile, ServicerKey.REG);
    }

    /**
     * Seconds left on the countdown and a stop flag; both are read by the looper thread running
     * oneSecondThread and by uiHandler on the main thread.
     */
    int tim = 60;
    boolean terminateCount = false;

    /**
     * Used only as a Runnable posted to mHandler, never started as a thread. Each run does one
     * tick: it decrements tim, sleeps one second off the main thread and sends the new value to
     * uiHandler. If tim is already 0 or the stop flag is set, it sends nothing, so the chain ends.
     */
    Thread oneSecondThread = new Thread(new Runnable() {
        @Override
        public void run() {
            try {
                if (tim > 0 && !terminateCount) {
                    tim--;
                    Thread.sleep(1000);
                    Message msg = new Message();
                    msg.arg1 = tim;
                    uiHandler.sendMessage(msg);
                }
            } catch (Exception e) {
            }
        }
    });
    /**
     * Created with the no-argument constructor during field setup, so it is tied to the main
     * thread's looper and may touch code_text. Example: starting from 60, the label counts 59 down
     * to 1. The message carrying 0 finds tim at 0, restores the default text and re-enables the
     * button.
     */
    Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (tim > 0 && !terminateCount) {
                code_text.setText(msg.arg1 + "秒");
                mHandler.post(oneSecondThread);
            } else {
                code_text.setText("获取验证码");
                code_text.setEnabled(true);
            }


        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown's one looper thread ends with the screen.
        terminateCount = true;
        // mHandler exists only if a code was ever sent successfully.
        if (mHandler != null) {
            mHandler.getLooper().quit();
        }
    }

    /**
     * Encrypts the password the same way as postUserMess and sends it with Servicer.Check; the
     * reply and any failure are ignored.
     */
    private void cheak(String passwrod) {

        Map<String, String> TimeKey = Time.getTime();
        String time = TimeKey.get("URL_TIME");
        String timeKey = TimeKey.get("CODE_TIME");
        String encryptedPassword = null;
        try {
            encryptedPassword = DESUtils.EncryptDoNet(passwrod, DesRgbKey.getRgbKey(timeKey), DesRgbKey.getRgbIv(timeKey));

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (encryptedPassword != null) {

            new Servicer() {
                @Override
                public void onStart() {

                }

                @Override
                public void onMySuccess(String result) {

                }

                @Override
                public void onMyFailure(Throwable throwable) {
                }
            }.Check(encryptedPassword, time);
        }

    }

    private void postUserMess(String username, String password, String mobileCode) {
        // URL_TIME is sent with the request, while CODE_TIME only feeds DesRgbKey to make the key
        // and IV.
        Map<String, String> TimeKey = Time.getTime();
        String time = TimeKey.get("URL_TIME");
        String timeKey = TimeKey.get("CODE_TIME");
        String encryptedPassword = null;
        try {
            // If encryption throws, the failure toast is shown and encryptedPassword stays null,
            // so no request is sent.
            encryptedPassword = DESUtils.EncryptDoNet(password, DesRgbKey.getRgbKey(timeKey), DesRgbKey.getRgbIv(timeKey));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.fail_title), Toast.LENGTH_SHORT).show();
        }


        if (encryptedPassword != null) {

            new Servicer() {
                @Override
                public void onStart() {

                }

                @Override
                public void onMySuccess(String result) {
                    Gson gson = new Gson();
                    userLogin userLogin1 = gson.fromJson(result, userLogin.class);

                    // Same success handling as LoginActivity: a msgcode of "0" fills the static
                    // User fields and saves the raw reply under user_login.
                    if (userLogin1.getMsgcode().equals("0")) {


                        User.UserName = userLogin1.getData().getUserName();
                        User.NickName = userLogin1.getData().getNickName();
                        User.Gender = userLogin1.getData().getGender();
                        User.Id = userLogin1.getData().getId();
                        User.HeadImage = userLogin1.getData().getHeadImage();
                        User.TypeName = userLogin1.getData().getTypeName();

                        SharedPreferences DataBuffer = getApplicationContext().getSharedPreferences(getResources().getString(R.string.uers_data_file), MODE_PRIVATE);
                        SharedPreferences.Editor edito = DataBuffer.edit();
                        edito.putString(getResources().getString(R.string.user_login), result);
                        edito.apply();

                        AutoLogin.getAutoLogin(RegisterActivity.this);

                        Intent in = new Intent(RegisterActivity.this, PerfectUesrMessActivity.class);
                        startActivity(in);

                        overridePendingTransition(R.anim.activity_open, 0);
                        // The profile screen is started first, and the background run then closes
                        // this screen after a short delay with RESULT_OK. When LoginActivity
                        // started this screen for result, it turns that into its own RESULT_OK.
                        new Thread(RegisterActivity.this).start();

                    } else {
                        Toast.makeText(RegisterActivity.this, userLogin1.getDomsg(), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onMyFailure(Throwable throwable) {
                    Toast.makeText(RegisterActivity.this, getResources().getString(R.string.fail_title), Toast.LENGTH_SHORT).show();
                }
            }.postUserMess(ServicerKey.MEMBER_REG, username, encryptedPassword, mobileCode, time);

        }


    }

}
