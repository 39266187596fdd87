/*
 * Takes an order's id, number and amount from intent extras and lets the user pick one of three
 * payment rows, but the confirm button only acts on Alipay. aliPay asks the server through
 * Servicer for a payment string under "data", runs the Alipay PayTask on a new background thread,
 * and posts the raw result to mHandler on the main thread. A success status opens PayOkActivity
 * for a result, and when that returns this screen closes with RESULT_OK. Any other status only
 * shows a toast and leaves the screen open for another try.
 */
package com.gardaria.dengcom.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.gardaria.dengcom.Key;
import com.gardaria.dengcom.R;
import com.gardaria.dengcom.activity.order.pay.PayOkActivity;
import com.gardaria.dengcom.api.servicer.Servicer;
import com.gardaria.dengcom.api.servicer.ServicerKey;
import com.gardaria.dengcom.pay.AliPay.PayResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

public class CashierActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView back_image;
    private TextView title_text;
    private TextView total_text;
    private TextView number_text;

    private ImageView WeChatPay_image;
    private ImageView AliPay_image;
    private ImageView UnionPay_image;

    private Button ok_btn;

    private LinearLayout WeChatPay_linear;
    private LinearLayout AliPay_linear;
    private LinearLayout UnionPay_linear;

    private ImageLoader imageLoader;

    /**
     * Filled by getIn from the CLOSING_ID, CLOSING_NNMBER and CLOSING_MONEY extras. The key
     * strings must match the caller's exactly, and a missing extra leaves the field null.
     */
    private String Id;
    private String Number;
    private String Money;
    /**
     * The selected method: 0, 1 or 2 for the WeChat, Alipay and UnionPay rows. It starts at 1, so
     * pressing confirm without choosing a row goes straight to Alipay.
     */
    private int pay = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getIn must run before action(), which puts Money and Number into the text views.
        getIn();
        finId();
        action();
    }

    private void getIn() {
        Id = getIntent().getStringExtra("CLOSING_ID");
        Number = getIntent().getStringExtra("CLOSING_NNMBER");
        Money = getIntent().getStringExtra("CLOSING_MONEY");
    }

    private void finId() {
        back_image = (ImageView) findViewById(R.id.back_image_activity);
        title_text = (TextView) findViewById(R.id.title_text_activity);
        total_text = (TextView) findViewById(R.id.total_text_activity);
        number_text = (TextView) findViewById(R.id.number_text_activity);
        WeChatPay_image = (ImageView) findViewById(R.id.WeChatPay_image_activity);
        AliPay_image = (ImageView) findViewById(R.id.AliPay_image_activity);
        UnionPay_image = (ImageView) findViewById(R.id.UnionPay_image_activity);
        ok_btn = (Button) findViewById(R.id.ok_btn_activity);
        WeChatPay_linear = (LinearLayout) findViewById(R.id.WeChatPay_linear_activity);
        AliPay_linear = (LinearLayout) findViewById(R.id.AliPay_linear_activity);
        UnionPay_linear = (LinearLayout) findViewById(R.id.UnionPay_linear_activity);
    }

    private void action() {
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        title_text.setText(getResources().getString(R.string.title_cashier));
        back_image.setOnClickListener(this);
        WeChatPay_linear.setOnClickListener(this);
        AliPay_linear.setOnClickListener(this);
        UnionPay_linear.setOnClickListener(this);
        ok_btn.setOnClickListener(this);
        total_text.setText(Money);
        number_text.setText(Number);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_image_activity:
                finish();
                break;
            case R.id.WeChatPay_linear_activity:
                // Each row sets pay and swaps all three icons, so after any tap exactly one shows
                // the selected image.
                pay = 0;
                WeChatPay_image.setImageResource(R.mipmap.order_install_sel);
                AliPay_image.setImageResource(R.mipmap.order_install);
                UnionPay_image.setImageResource(R.mipmap.order_install);
                break;
            case R.id.AliPay_linear_activity:
                pay = 1;
                WeChatPay_image.setImageResource(R.mipmap.order_install);
                AliPay_image.setImageResource(R.mipmap.order_install_sel);
                UnionPay_image.setImageResource(R.mipmap.order_install);
                break;
            case R.id.UnionPay_linear_activity:
                pay = 2;
                WeChatPay_image.setImageResource(R.mipmap.order_install);
                AliPay_image.setImageResource(R.mipmap.order_install);
                UnionPay_image.setImageResource(R.mipmap.order_install_sel);
                break;
            case R.id.ok_btn_activity:
                // Only pay == 1 reaches the server. A value of 0, or anything else including 2,
                // just shows a toast.
                if (pay == 0) {
                    Toast.makeText(this, "即将启用，敬请期待", Toast.LENGTH_SHORT).show();
                } else if (pay == 1) {
                    // Id is null if the caller sent no CLOSING_ID. It is passed on unchanged along
                    // with the literal pay type "Pay".
                    aliPay(Id, "Pay");
                } else {
                    Toast.makeText(this, "即将启用，敬请期待", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * it binds to the main looper. handleMessage therefore runs on the UI thread, where the Toasts
     * and startActivityForResult below must run.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    // The status string alone decides the branch, and only an exact "9000" counts
                    // as paid.
                    String resultStatus = payResult.getResultStatus();
                    // “9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Intent in = new Intent(CashierActivity.this,PayOkActivity.class);
                        // Passes the amount read from CLOSING_MONEY, which may be null, on to the
                        // success screen.
                        in.putExtra("PAY_OK_MONEY",Money);
                        // Request code Key.CLOSING_OK is handled in onActivityResult, which closes
                        // this screen.
                        startActivityForResult(in, Key.CLOSING_OK);
                    } else {
                        // “8000”代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(getApplicationContext(), "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(getApplicationContext(), "支付失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // Shows msg.obj concatenated as text, so a null obj prints as "null".
                    Toast.makeText(getApplicationContext(), "检查结果为：" + msg.obj,
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void aliPay(String orderId, String payType) {
        new Servicer() {
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // getString throws JSONException when "data" is absent. It is caught below,
                    // no payment starts and the user is told so.
                    final String payInfo = json.getString("data");
                    // PayTask.pay blocks until the Alipay flow finishes, so it runs on a new
                    // thread for each confirm tap instead of on the main thread. Repeated taps
                    // start parallel threads.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(CashierActivity.this);
                            String result = alipay.pay(payInfo, true);

                            // The raw result string reaches the main thread in msg.obj under
                            // SDK_PAY_FLAG, because UI work cannot be done from this thread.
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(CashierActivity.this, getResources().getString(R.string.fail_title), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                // When Servicer reports failure, only the generic failure toast appears. No
                // payment starts and the chosen method is kept.
                Toast.makeText(CashierActivity.this, getResources().getString(R.string.fail_title), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {

            }
        }.aliPay(ServicerKey.ORDER_TAOBAOPAY, orderId, payType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from PayOkActivity, even a cancel, closes this screen with RESULT_OK and
        // forwards its data Intent, which may be null, to the caller.
        if (Key.CLOSING_OK == requestCode) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,R.anim.activity_close);
    }
}
