/*
 * Lets the user confirm receipt of an order's goods by entering their login password over a
 * translucent backdrop. newInstance stores the order id and goods id in the arguments, and
 * onCreate reads them back. onCreateView sends clicks on the backdrop and the confirm text to
 * onClick. Tapping the backdrop pops the back stack, while confirming with a non-empty password
 * calls ConfirmReceipt. ConfirmReceipt reads the saved login and builds a key from the user name,
 * a time key and the password, then builds a Servicer with the ids, key and time. A msgcode of "0"
 * in the response finishes the host activity.
 */
package com.gardaria.dengcom.activity.order.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardaria.dengcom.R;
import com.gardaria.dengcom.api.servicer.Servicer;
import com.gardaria.dengcom.api.servicer.ServicerKey;
import com.gardaria.dengcom.api.user.userLogin;
import com.gardaria.dengcom.utils.dialog.Dialog;
import com.gardaria.dengcom.utils.key.PwdCode;
import com.gardaria.dengcom.utils.key.Time;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
   确认收货
*/

public class ReceiptFragment extends Fragment implements View.OnClickListener {
    private View view;
    private Activity activity;
    private static final String ID = "ID";
    private static final String ORDER_GOODSID = "ORDER_GOODSID";
    /**
     * Both are null when the fragment was created without arguments.
     */
    private String id, orderGoodsId;
    private FrameLayout background_frame;
    private EditText  receipt_edit;
    private TextView  receipt_text;


    /**
     * 创建对象
     *
     * @param id   订单ID
     * @param orderGoodsId 商品id
     */
    public static ReceiptFragment newInstance(String id, String orderGoodsId) {
        ReceiptFragment fragment = new ReceiptFragment();
        Bundle args = new Bundle();
        args.putString(ID, id);
        args.putString(ORDER_GOODSID, orderGoodsId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        if (getArguments() != null) {
            id = getArguments().getString(ID);
            orderGoodsId = getArguments().getString(ORDER_GOODSID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_receipt, container, false);
        finId();
        action();
        return view;
    }

    private void finId() {
        background_frame = (FrameLayout)view.findViewById(R.id.background_frame_fragment);
        receipt_edit = (EditText) view.findViewById(R.id.receipt_edit_fragment);
        receipt_text = (TextView)view.findViewById(R.id.receipt_text_fragment);
    }

    private void action(){
        // Alpha runs from 0 to 255, so 113 leaves the backdrop about 44% opaque.
        background_frame.getBackground().setAlpha(113);
        //点击事件
        background_frame.setOnClickListener(this);
        receipt_text.setOnClickListener(this);
    }

    /*
   确认收货
   @id 订单ID
   @orderGoodsId 商品id
   @password 登录密码
    */
    private void ConfirmReceipt(String id, String orderGoodsId, String password){
        // Time.getTime supplies two values: URL_TIME, which is passed to the Servicer, and
        // CODE_TIME, which is mixed into the key.
        Map<String, String> TimeKey = Time.getTime();
        String time = TimeKey.get("URL_TIME");
        String timeKey = TimeKey.get("CODE_TIME");
        //获取本地存储数据
        SharedPreferences DataBuffer = activity.getApplicationContext()
                .getSharedPreferences(activity.getResources().getString(R.string.uers_data_file)
                        , Context.MODE_PRIVATE);

        //获取登录信息
        String result = DataBuffer.getString(activity.getResources().getString(R.string.user_login),null);
        // With no saved login, nothing is built or sent and no message is shown.
        if (result != null){
            Gson gson = new Gson();
            userLogin userLogin = gson.fromJson(result,userLogin.class);
            // The user name comes from the login JSON saved in the app's private preferences.
            String userName = userLogin.getData().getUserName();

            //取密钥
            String pwdCode = PwdCode.getPwdCode(userName, timeKey, password);
            // The ids, derived key and time are given to the Servicer constructor, and the
            // callbacks below handle the response.
            new Servicer(ServicerKey.ORDER_CONFIRMRECEIPT, id, orderGoodsId, pwdCode, time) {
                @Override
                public void onMySuccess(String result) {
                    if (Dialog.progressDialog != null){
                        Dialog.progressDialog.cancel();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getString throws JSONException if msgcode is missing, which is caught
                        // below. Any code other than "0" leaves the screen open with no message.
                        String msgcode = jsonObject.getString("msgcode");
                        if (msgcode.equals("0")){
                            // Closes the whole host activity, not just this fragment.
                            activity.finish();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onMyFailure(Throwable throwable) {
                    if (Dialog.progressDialog != null){
                        Dialog.progressDialog.cancel();
                    }
                    Toast.makeText(activity, activity.getResources().getString(R.string.fail_title), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onStart() {
                    // Opens the shared progress dialog that both handlers above cancel.
                    Dialog.setProgressDialog(activity
                            , activity.getResources().getString(R.string.processing));
                }
            };
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.background_frame_fragment:    //取消
                // Cancel pops the latest back-stack entry without sending anything.
                getFragmentManager().popBackStack();
                break;
            case R.id.receipt_text_fragment:        //确定
                String password = receipt_edit.getText().toString();
                // Only an empty field is refused here; any other text, spaces included, is sent to
                // ConfirmReceipt.
                if (!password.equals("")){
                    ConfirmReceipt(id, orderGoodsId, password);
                }else {
                    Toast.makeText(activity, "请填写登录密码", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
