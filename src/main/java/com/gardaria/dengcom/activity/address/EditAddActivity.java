/*
 * Lets the user add a new delivery address or edit and delete an existing one. An address id
 * passed in the intent switches the screen into edit mode: onCreate loads that address from the
 * server into the form, and the save and delete actions send the same id back. Province, city and
 * region come either from the loaded record or from a picker screen, which communicates through
 * the static arrays in Address. Those arrays are reset before each pick and cleared in onDestroy.
 * Save checks the fields locally and then posts either the add or the edit request. A successful
 * add, edit or delete returns RESULT_OK and closes the screen.
 */
package com.gardaria.dengcom.activity.address;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardaria.dengcom.Key;
import com.gardaria.dengcom.R;
import com.gardaria.dengcom.api.addresslist.data.JsonInfo;
import com.gardaria.dengcom.api.servicer.Servicer;
import com.gardaria.dengcom.api.servicer.ServicerKey;
import com.gardaria.dengcom.utils.Address;
import com.gardaria.dengcom.utils.activity.DengActivity;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAddActivity extends DengActivity implements View.OnClickListener {

    private TextView title_text;
    private ImageView back_image;
    private TextView right_text;
    private EditText consignee_edit;
    private EditText phone_edit;
    private EditText email_edit;
    private LinearLayout address_linear;
    private TextView address_text;
    private EditText street_edit;
    private LinearLayout default_linear;
    private ImageView default_image;
    private Button save_btn;

    /**
     * Region parts taken from the loaded address in edit mode; save reads them only while
     * Address.name is null, that is, before the picker has been opened.
     */
    private String Province;
    private String City;
    private String Region;
    /**
     * Toggled by the default row and set from the server's isDefault text; it is sent back as
     * "true" or "false" through String.valueOf.
     */
    private boolean Default = false;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_add);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        finId();
        action();
        // A non-null id means edit mode: the form is filled asynchronously and the right text
        // becomes the delete action, while in add mode the right text keeps its layout value.
        if (getIn() != null){
            getAddressMess(getIn());
            right_text.setText(getResources().getString(R.string.delete));
            title_text.setText(getResources().getString(R.string.address_edit_title));
        }else {
            title_text.setText(getResources().getString(R.string.address_add_title));
        }
    }

    /**
     * Returns the address id extra, or null when the screen was opened to add an address; it is
     * read from the intent again on every call rather than cached.
     */
    private String getIn(){
        return getIntent().getStringExtra("ADDRESS_LIST_KEY");
    }

    private void finId(){
        title_text = (TextView) findViewById(R.id.title_text_activity);
        back_image = (ImageView) findViewById(R.id.back_image_activity);
        right_text = (TextView) findViewById(R.id.right_text_activity);
        consignee_edit = (EditText) findViewById(R.id.consignee_edit_activity);
        phone_edit = (EditText) findViewById(R.id.phone_edit_activity);
        email_edit = (EditText) findViewById(R.id.email_edit_activity);
        address_linear = (LinearLayout) findViewById(R.id.address_linear_activity);
        address_text = (TextView) findViewById(R.id.address_text_activity);
        street_edit = (EditText) findViewById(R.id.street_edit_activity);
        default_linear = (LinearLayout) findViewById(R.id.default_linear_activity);
        default_image = (ImageView) findViewById(R.id.default_image_activity);
        save_btn = (Button) findViewById(R.id.save_btn_activity);
    }

    private void action(){
        back_image.setOnClickListener(this);
        right_text.setOnClickListener(this);
        address_linear.setOnClickListener(this);
        default_linear.setOnClickListener(this);
        save_btn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_image_activity:
                finish();
                break;
            case R.id.right_text_activity:
                // The dialog's positive button deletes the address identified by the intent id;
                // the negative button only dismisses the dialog.
                if (!right_text.getText().equals("")) {
                    new AlertDialog.Builder(this)
                            .setTitle("\u63d0\u793a")
                            .setMessage("\u662f\u5426\u5220\u9664\u6b64\u5730\u5740")
                            .setPositiveButton("\u662f", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Del(getIn());
                                }
                            })
                            .setNegativeButton("\u5426", null)
                            .show();
                }
                break;
            case R.id.address_linear_activity:
                // Fresh three-slot arrays replace any earlier pick, so the values read after the
                // picker returns belong to this pick. This also makes Address.name non-null, which
                // switches save to read the region from it.
                Address.name = null;
                Address.name = new String[3];
                Address.id = null;
                Address.id = new int[3];
                Intent in = new Intent(this,AddListActivity.class);
                in.putExtra("ADDRESS_KEY",0);
                // Request code ADDRESS_ADD must match the check in onActivityResult.
                startActivityForResult(in,Key.ADDRESS_ADD);
                overridePendingTransition(R.anim.activity_open,0);
                break;
            case R.id.default_linear_activity:
                // Flips the flag and swaps the icon together so the two stay in step.
                if (Default){
                    Default = false;
                    default_image.setImageResource(R.mipmap.order_install);
                }else {
                    Default = true;
                    default_image.setImageResource(R.mipmap.order_install_sel);
                }
                break;
            case R.id.save_btn_activity:
                String method;
                if (getIn() == null) {
                    method = ServicerKey.DELIVERADDRESS_ADDNEW;
                }else {
                    method = ServicerKey.DELIVERADDRESS_EDIT;
                }
                // These locals shadow the fields of the same name, so the this. reads below are
                // needed to reach the loaded values.
                String Province;
                String City;
                String Region;
                // Address.name is null until the picker is opened, so an edit without a new pick
                // saves the loaded region. After the picker has been opened its slots are used
                // even if still null, and the null check below then stops the save.
                if (Address.name == null){
                    Province = this.Province;
                    City = this.City;
                    Region = this.Region;
                }else {
                    Province = Address.name[0];
                    City = Address.name[1];
                    Region = Address.name[2];
                }
                String Consignee = consignee_edit.getText().toString();
                String Phone = phone_edit.getText().toString();
                String Def = String.valueOf(Default);
                String Email = email_edit.getText().toString();
                String Addre = street_edit.getText().toString();
                // Any empty text field or missing region part blocks the request. Only the first
                // problem is shown as a toast, checked in the order consignee, phone, email,
                // region, street.
                if (Consignee.equals("") || Phone.equals("") || Email.equals("") ||
                        Province == null || City == null || Region == null || Addre.equals("")){
                    if (Consignee.equals("")){
                        Toast.makeText(this,"\u8bf7\u586b\u5199\u6536\u8d27\u4eba",Toast.LENGTH_SHORT).show();
                    }else if (Phone.equals("")){
                        Toast.makeText(this,"\u8bf7\u586b\u5199\u624b\u673a\u53f7",Toast.LENGTH_SHORT).show();
                    }else if (Email.equals("")){
                        Toast.makeText(this,"\u8bf7\u586b\u5199\u90ae\u7bb1",Toast.LENGTH_SHORT).show();
                    }else if (Province == null || City == null || Region == null){
                        Toast.makeText(this,"\u8bf7\u9009\u62e9\u7701\u5e02\u533a",Toast.LENGTH_SHORT).show();
                    }else if (Addre.equals("")){
                        Toast.makeText(this,"\u8bf7\u586b\u5199\u8be6\u7ec6\u5730\u5740",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    // Town is always sent as null; the trailing id is null in add mode and the
                    // edited address id in edit mode.
                    AdminAddress(method,Consignee,Phone,Def,Email,Addre,Province,City,null,Region,getIn());
                }
                break;
        }
    }


    /*获取地址信息*/
    private void getAddressMess(String in){
        // Only the callbacks are supplied here; the Servicer gets the info method key and the
        // address id, and nothing further is called on it.
        new Servicer(ServicerKey.DELIVERADDRESS_INFO,in) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                JsonInfo json = gson.fromJson(result,JsonInfo.class);
                // msgcode "0" marks success; any other code shows the failure toast and leaves the
                // form as it was.
                if (json.getMsgcode().equals("0")){
                    // isDefault arrives as text, so only the exact string "true" sets the flag.
                    if (json.getData().getIsDefault().equals("true")){
                        default_image.setImageResource(R.mipmap.order_install_sel);
                        Default = true;
                    }else {
                        default_image.setImageResource(R.mipmap.order_install);
                        Default = false;
                    }
                    consignee_edit.setText(json.getData().getConsignee());
                    phone_edit.setText(json.getData().getPhone());
                    email_edit.setText(json.getData().getEmail());
                    com.gardaria.dengcom.api.Address address = json.getData().getAddress();
                    // Kept in the fields so that save can reuse them while no new region has been
                    // picked.
                    Province = address.getProvince();
                    City = address.getCity();
                    Region = address.getRegion();
                    // For example, province P, city C and region R are displayed as "P C R".
                    address_text.setText(Province + " " + City+ " " + Region);
                    street_edit.setText(address.getAddress());
                }else {
                    Toast.makeText(EditAddActivity.this,getResources().getString(R.string.fail_title),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                Toast.makeText(EditAddActivity.this,getResources().getString(R.string.fail_title),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {

            }
        };
    }

    /*新增或编辑地址*/
    private void AdminAddress(String method, String consignee, String phone, String isDefault, String email, String address, String province, String city, String town, String region, String addressId){
        // Unlike the info and delete requests, this one is sent by calling AdminAddres with every
        // form value.
        new Servicer() {
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.getString("msgcode");
                    // On success the caller gets RESULT_OK with an empty intent. Other codes keep
                    // the screen open without a message, and an unparsable reply only prints the
                    // stack trace.
                    if (code.equals("0")) {
                        Intent in = new Intent();
                        setResult(RESULT_OK,in);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                Toast.makeText(EditAddActivity.this,getResources().getString(R.string.fail_title),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {

            }
        }.AdminAddres(method,consignee,phone,isDefault,email,address,province,city,town,region,addressId);
    }


    /*删除地址*/
    private void Del(String in){
        // Sends the delete method key with the address id; a "0" msgcode ends the screen the same
        // way a save does.
        new Servicer(ServicerKey.DELIVERADDRESS_DEL,in) {
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.getString("msgcode");
                    if (code.equals("0") ) {
                        Intent in = new Intent();
                        setResult(RESULT_OK,in);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                Toast.makeText(EditAddActivity.this,getResources().getString(R.string.fail_title),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {

            }


        };
    }





    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply from the region picker updates the label. A cancelled pick leaves
        // the old text, even though Address.name was already reset when the picker was opened.
        if (Key.ADDRESS_ADD == requestCode && RESULT_OK == resultCode){
            String address = null;
            // Joins the slots with single spaces, for example {"A","B","C"} becomes "A B C"; the
            // first slot starts the string because address begins as null.
            for (int i=0; i<Address.name.length; i++){
                if (address == null){
                    address = Address.name[i];
                }else {
                    address = address + " " + Address.name[i];
                }
            }
            address_text.setText(address);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Address holds static state that outlives this activity, so it is cleared here for the
        // next screen that uses the picker.
        Address.layer = 0;
        Address.name = null;
        Address.id = null;
    }

}
