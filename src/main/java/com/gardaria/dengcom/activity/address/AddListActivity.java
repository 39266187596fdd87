/*
 * Lets the user pick a region level by level by stacking one instance of this screen per level.
 * Each instance fetches the children of the id passed as "ADDRESS_KEY" and lists their names. A
 * tap either records the choice and starts the next level, or, at the last level, finishes. The
 * static Address holds the current layer and the chosen names and ids per layer, so every instance
 * in the stack reads and advances the same state. The outcome travels back down the stack through
 * onActivityResult, and each returning step decrements Address.layer, undoing the increment made
 * before that child was started.
 */
package com.gardaria.dengcom.activity.address;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardaria.dengcom.Key;
import com.gardaria.dengcom.R;
import com.gardaria.dengcom.api.addresslist.JsonAddress;
import com.gardaria.dengcom.api.servicer.Servicer;
import com.gardaria.dengcom.api.servicer.ServicerKey;
import com.gardaria.dengcom.utils.Address;
import com.gardaria.dengcom.utils.ListViewInScroll;
import com.gardaria.dengcom.utils.activity.NotBackActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddListActivity extends NotBackActivity implements View.OnClickListener {

    private ImageView back_image;
    private TextView title_text;
    private ListViewInScroll address_list;
    private AddressAdapter addressAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        finId();
        // The extra defaults to -1 when absent, and that value is used unchanged as the parent id
        // of the request.
        setAddress(getIn());
        action();
    }

    //接收上个页面的值
    private int getIn() {
        return getIntent().getIntExtra("ADDRESS_KEY", -1);
    }

    private void finId() {
        back_image = (ImageView) findViewById(R.id.back_image_activity);
        title_text = (TextView) findViewById(R.id.title_text_activity);
        address_list = (ListViewInScroll) findViewById(R.id.address_list_activity);
    }

    private void action() {
        back_image.setOnClickListener(this);
        // The title follows the shared layer: 0 for province, 1 for city, 2 for area. Any other
        // layer leaves the title unchanged.
        if (Address.layer == 0) {
            title_text.setText(getResources().getString(R.string.address_province));
        } else if (Address.layer == 1) {
            title_text.setText(getResources().getString(R.string.address_city));
        } else if (Address.layer == 2) {
            title_text.setText(getResources().getString(R.string.address_area));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_image_activity:
                Intent in = new Intent();
                // The cancel is reported with an empty Intent so that the parent's
                // onActivityResult also unwinds its layer and closes.
                setResult(RESULT_CANCELED, in);
                finish();
                break;
            default:
                break;
        }
    }

    private void setAddress(int topid) {
        // The request is described by the key and parent id given to Servicer, and the overridden
        // callbacks receive its outcome.
        new Servicer(ServicerKey.ADDRESS_LIST,topid) {
            @Override
            public void onStart() {

            }

            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                JsonAddress jsonAddress = gson.fromJson(result, JsonAddress.class);
                // Each entry becomes a map holding id, name and parent id as strings. Only
                // ADDRESS_ID and ADDRESS_NAME are read later by the adapter.
                List<Map<String, String>> address = new ArrayList<>();
                for (int i = 0; i < jsonAddress.getList().size(); i++) {
                    Map<String, String> map = new HashMap<>();
                    map.put("ADDRESS_ID", jsonAddress.getList().get(i).getId());
                    map.put("ADDRESS_NAME", jsonAddress.getList().get(i).getName());
                    map.put("ADDRESS_TOPID", jsonAddress.getList().get(i).getTopId());
                    address.add(map);
                }
                // Each successful reply builds a new adapter that replaces any previous one.
                addressAdapter = new AddressAdapter(address);
                address_list.setAdapter(addressAdapter);
                address_list.setDividerHeight(1);
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                Toast.makeText(AddListActivity.this, getResources().getString(R.string.fail_title), Toast.LENGTH_SHORT).show();
            }
        };
    }

    private class AddressAdapter extends BaseAdapter {
        private List<Map<String, String>> address;
        /**
         * Holds the holder of the row currently being bound and is reassigned on every getView
         * call.
         */
        private ViewHolder mViewHolder;

        AddressAdapter(List<Map<String, String>> address) {
            this.address = address;
        }

        @Override
        public int getCount() {
            return address.size();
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
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = View.inflate(AddListActivity.this, R.layout.address_list_item, null);
                mViewHolder.address_text = (TextView) convertView.findViewById(R.id.address_text_list_item);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            final Map<String, String> map = address.get(position);
            mViewHolder.address_text.setText(map.get("ADDRESS_NAME"));
            // The listener is attached to the row's text view and is set again on each getView, so
            // a recycled row always refers to the map at its current position.
            mViewHolder.address_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent();
                    // Layers 0 and 1 store the choice at the current index and advance. For
                    // example, at layer 0, tapping a province with id "11" sets name[0] and
                    // id[0]=11, sets layer to 1 and opens a new instance that loads the children
                    // of 11. At layer 2 the choice is stored at index 2 and this instance finishes
                    // with RESULT_OK without changing the layer.
                    if (Address.layer < 2) {
                        String topid = map.get("ADDRESS_ID");
                        String name = map.get("ADDRESS_NAME");
                        Address.name[Address.layer] = name;
                        // Integer.parseInt throws NumberFormatException if the id is not a decimal
                        // integer.
                        Address.id[Address.layer] = Integer.parseInt(topid);
                        Address.layer++;
                        in.setComponent(new ComponentName(AddListActivity.this, AddListActivity.class));
                        in.putExtra("ADDRESS_KEY", Integer.parseInt(topid));
                        in.putExtra("ADDRESS_NAME_ID", name);
                        // Request code ADDRESS_ADD is matched in onActivityResult to pass the final result
                        // back up.
                        startActivityForResult(in, Key.ADDRESS_ADD);
                        overridePendingTransition(R.anim.activity_open, 0);
                    } else {
                        String topid = map.get("ADDRESS_ID");
                        String name = map.get("ADDRESS_NAME");
                        Address.name[Address.layer] = name;
                        Address.id[Address.layer] = Integer.parseInt(topid);
                        setResult(RESULT_OK, in);
                        finish();
                    }
                }
            });
            return convertView;
        }

        private class ViewHolder {
            public TextView address_text;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK from the child forwards its data unchanged and decrements the layer that was
        // advanced before starting it. A CANCELED result does the same and passes the cancel on,
        // so backing out at any level closes the whole chain. Any other result code leaves this
        // instance open.
        if (Key.ADDRESS_ADD == requestCode && RESULT_OK == resultCode) {
            setResult(RESULT_OK, data);
            Address.layer--;
            finish();
        } else if (resultCode == RESULT_CANCELED) {
            Address.layer--;
            setResult(RESULT_CANCELED, data);
            finish();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, ignoring key repeats, behaves like the back image: it reports a cancel and
        // finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent in = new Intent();
            setResult(RESULT_CANCELED, in);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
