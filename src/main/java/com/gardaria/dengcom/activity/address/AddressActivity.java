/*
 * Shows the user's saved delivery addresses, fetched from the server and mapped into string maps
 * for a list. It runs in one of two modes, chosen by whether the launching Intent carries an
 * "ADDRESS_KEY" string. In picking mode a tapped row is returned to the caller as consignee,
 * phone, joined address and id, and the button opens another instance of this screen in management
 * mode. In management mode a tapped row opens EditAddActivity with that row's id, and the button
 * opens the editor without one. Results from either child can trigger a reload of the list.
 */
package com.gardaria.dengcom.activity.address;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardaria.dengcom.Key;
import com.gardaria.dengcom.R;
import com.gardaria.dengcom.api.addresslist.data.JsonAddressList;
import com.gardaria.dengcom.api.servicer.Servicer;
import com.gardaria.dengcom.api.servicer.ServicerKey;
import com.gardaria.dengcom.utils.ListViewInScroll;
import com.gardaria.dengcom.utils.activity.DengActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressActivity extends DengActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView back_image;
    private TextView title_text;
    private ListViewInScroll address_list;
    private Button add_btn;

    private AddressAdapter addressAdapter;
    /**
     * Set once in action() and then read by the click handlers and by getView, which hides the
     * default controls in picking mode.
     */
    private boolean order = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // finId must run before action, which uses the views it looks up. getAddressList runs
        // last, and the list stays empty until its reply sets the adapter.
        finId();
        action();
        getAddressList();
    }

    //接收上个页面的值
    private String getIn() {
        return getIntent().getStringExtra("ADDRESS_KEY");
    }

    private void finId() {
        back_image = (ImageView) findViewById(R.id.back_image_activity);
        title_text = (TextView) findViewById(R.id.title_text_activity);
        address_list = (ListViewInScroll) findViewById(R.id.address_list_activity);
        add_btn = (Button) findViewById(R.id.add_btn_activity);
    }

    private void action() {
        back_image.setOnClickListener(this);
        title_text.setText(getResources().getString(R.string.address_title));
        add_btn.setOnClickListener(this);
        address_list.setOnItemClickListener(this);
        // Only the presence of the extra matters; its value is never read, so an empty string also
        // selects picking mode.
        if (getIn() != null) {
            order = true;
            add_btn.setText("进入地址管理");
        }
    }

    @Override
    public void onClick(View v) {
        Intent in = new Intent();
        switch (v.getId()) {
            case R.id.back_image_activity:
                finish();
                break;
            case R.id.add_btn_activity:
                if (order) {
                    // The management instance is started without ADDRESS_KEY, so it opens in
                    // management mode. When it returns, onActivityResult reloads this list
                    // whatever the result.
                    in.setComponent(new ComponentName(AddressActivity.this, AddressActivity.class));
                    startActivityForResult(in, Key.ADDRESS_ADD);
                    overridePendingTransition(R.anim.activity_open, 0);
                } else {
                    // Unlike the item click, this passes no ADDRESS_LIST_KEY, so the editor is
                    // opened without an existing address id.
                    in.setComponent(new ComponentName(AddressActivity.this, EditAddActivity.class));
                    startActivityForResult(in, Key.ADDRESS_OPERATION);
                    overridePendingTransition(R.anim.activity_open, 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (order) {
            // addressAdapter is only assigned after a successful reply. The position indexes the
            // same list the adapter was built from.
            Map<String, String> map = addressAdapter.addresslist.get(position);
            Intent in = new Intent();
            in.putExtra("ADDRESS_CONSIGNEE_KEY", map.get("ADDRESS_CONSIGNEE"));
            in.putExtra("ADDRESS_PHONE_KEY", map.get("ADDRESS_PHONE"));
            // Province, city, region and detail are joined in that order with no separator; for
            // example, "A", "B", "C" and "D" give "ABCD", matching the text shown in the row.
            in.putExtra("ADDRESS_ADDRESS_KEY", map.get("ADDRESS_PROVINCE") + map.get("ADDRESS_CITY")
                    + map.get("ADDRESS_REGION") + map.get("ADDRESS_ADDRESS"));
            // The chosen row's id is returned under the same key whose presence selected picking
            // mode.
            in.putExtra("ADDRESS_KEY", map.get("ADDRESS_LIST_ID"));
            setResult(RESULT_OK, in);
            finish();
        } else {
            Intent in = new Intent(this, EditAddActivity.class);
            String listId = addressAdapter.addresslist.get(position).get("ADDRESS_LIST_ID");
            in.putExtra("ADDRESS_LIST_KEY", listId);
            // Only an OK result from the editor triggers a reload; other results leave the list as
            // it is.
            startActivityForResult(in, Key.ADDRESS_OPERATION);
        }
    }

    //地址管理列表获取
    private void getAddressList() {
        new Servicer(ServicerKey.DELIVERADDRESS_LIST) {
            @Override
            public void onStart() {

            }

            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                JsonAddressList jsonAddressList = gson.fromJson(result, JsonAddressList.class);
                // Only msgcode "0" counts as success. Any other code shows the same toast as a
                // network failure and leaves the previously shown list in place.
                if (jsonAddressList.getMsgcode().equals("0")) {
                    List<Map<String, String>> addresslist = new ArrayList<>();
                    // Each server entry becomes one map, and the keys written here are the ones
                    // later read by getView and onItemClick.
                    for (int i = 0; i < jsonAddressList.getData().getList().size(); i++) {
                        com.gardaria.dengcom.api.addresslist.data.List list = jsonAddressList.getData().getList().get(i);
                        Map<String, String> map = new HashMap<>();
                        map.put("ADDRESS_CONSIGNEE", list.getConsignee());
                        map.put("ADDRESS_PHONE", list.getPhone());//电话
                        map.put("ADDRESS_ISDEFAULT", list.getIsDefault());//是否默认
                        map.put("ADDRESS_EMAIL", list.getEmail());
                        map.put("ADDRESS_LIST_ID", list.getId());//地址id
                        // The nested address object supplies type, country and the region parts,
                        // while the top-level entry supplies the contact fields and the id.
                        map.put("ADDRESS_TYPE", list.getAddress().getType());//地址类型
                        map.put("ADDRESS_COUNTRY", list.getAddress().getCountry());//国家
                        map.put("ADDRESS_PROVINCE", list.getAddress().getProvince());//省份
                        map.put("ADDRESS_CITY", list.getAddress().getCity());//城市
                        map.put("ADDRESS_REGION", list.getAddress().getRegion());//区域
                        map.put("ADDRESS_TOWN", list.getAddress().getTown());//所在街道
                        map.put("ADDRESS_ADDRESS", list.getAddress().getAddress());//详细地址
                        addresslist.add(map);
                    }
                    addressAdapter = new AddressAdapter(addresslist);
                    address_list.setAdapter(addressAdapter);
                    address_list.setDividerHeight(0);
                } else {
                    Toast.makeText(AddressActivity.this, getResources().getString(R.string.fail_title), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                Toast.makeText(AddressActivity.this, getResources().getString(R.string.fail_title), Toast.LENGTH_SHORT).show();
            }
        };
    }

    private class AddressAdapter extends BaseAdapter {


        /**
         * Reassigned on every getView call to the holder of the row being bound.
         */
        private ViewHolder mViewHolder;
        private List<Map<String, String>> addresslist;

        AddressAdapter(List<Map<String, String>> address) {
            this.addresslist = address;
        }

        @Override
        public int getCount() {
            return addresslist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Rows are inflated once and then recycled through the holder stored in the tag, so
            // every field bound below must be set on each call.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = View.inflate(AddressActivity.this, R.layout.address_management_list_item, null);
                mViewHolder.name_text = (TextView) convertView.findViewById(R.id.name_text_list_item);
                mViewHolder.phone_text = (TextView) convertView.findViewById(R.id.phone_text_list_item);
                mViewHolder.email_liear = (LinearLayout) convertView.findViewById(R.id.email_liear_list_item);
                mViewHolder.email_text = (TextView) convertView.findViewById(R.id.email_text_list_item);
                mViewHolder.address_text = (TextView) convertView.findViewById(R.id.address_text_list_item);
                mViewHolder.default_text = (TextView) convertView.findViewById(R.id.default_text_list_item);
                mViewHolder.default_linear = (LinearLayout) convertView.findViewById(R.id.default_linear_list_item);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            Map<String, String> map = addresslist.get(position);
            mViewHolder.name_text.setText(map.get("ADDRESS_CONSIGNEE"));
            mViewHolder.phone_text.setText(map.get("ADDRESS_PHONE"));
            // An empty email hides the email row. The text is set on both branches so a recycled
            // row never carries an older value.
            if (!map.get("ADDRESS_EMAIL").equals("")) {
                mViewHolder.email_liear.setVisibility(View.VISIBLE);
                mViewHolder.email_text.setText(map.get("ADDRESS_EMAIL"));
            } else {
                mViewHolder.email_liear.setVisibility(View.GONE);
                mViewHolder.email_text.setText(map.get("ADDRESS_EMAIL"));
            }
            mViewHolder.address_text.setText(map.get("ADDRESS_PROVINCE") + map.get("ADDRESS_CITY") +
                    map.get("ADDRESS_REGION") + map.get("ADDRESS_ADDRESS"));
            // Only the exact strings "true" and "false" change the default badge. Any other value
            // leaves whatever visibility the recycled row last had.
            if (map.get("ADDRESS_ISDEFAULT").equals("true")) {
                mViewHolder.default_text.setVisibility(View.VISIBLE);
            } else if (map.get("ADDRESS_ISDEFAULT").equals("false")) {
                mViewHolder.default_text.setVisibility(View.GONE);
            }
            // In picking mode the default controls row is hidden for every row; in management mode
            // it is shown.
            if (order) {
                mViewHolder.default_linear.setVisibility(View.GONE);
            } else {
                mViewHolder.default_linear.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        private class ViewHolder {
            public TextView name_text;
            public TextView phone_text;
            public LinearLayout email_liear;
            public TextView email_text;
            public TextView address_text;
            public TextView default_text;
            public LinearLayout default_linear;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An editor result reloads only on OK. Returning from management (ADDRESS_ADD) always reloads,
        // because addresses may have changed there.
        if (Key.ADDRESS_OPERATION == requestCode && RESULT_OK == resultCode) {
            getAddressList();
        } else if (Key.ADDRESS_ADD == requestCode) {
            getAddressList();
        }
    }
}
