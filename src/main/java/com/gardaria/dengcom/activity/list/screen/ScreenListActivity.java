/*
 * Shows one level of a tree of selectable entries and returns the picked entry's name and id to
 * whoever started it. Rows come from a server call when the intent carries a SCREEN_METHOD extra,
 * and otherwise from a child list passed in the SCREEN_LIST_LEVEL extra. The adapter keeps two
 * index-aligned lists: one holds each row's name and id, the other holds each row's children.
 * Tapping a row with children opens another instance for the next level, and tapping a leaf sets
 * RESULT_OK and finishes. Each level relays a nested result upward in onActivityResult, so one
 * pick closes the whole stack.
 */
package com.gardaria.dengcom.activity.list.screen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardaria.dengcom.Key;
import com.gardaria.dengcom.R;
import com.gardaria.dengcom.api.Child;
import com.gardaria.dengcom.api.screenlist.JsonScreen;
import com.gardaria.dengcom.api.servicer.Servicer;
import com.gardaria.dengcom.utils.ListViewInScroll;
import com.gardaria.dengcom.utils.activity.DengActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScreenListActivity extends DengActivity implements View.OnClickListener {

    private TextView title_text;
    private ImageView back_image;
    private ListViewInScroll screen_list;

    private ScreenAdapter screenAdapter;
    /**
     * Id of the entry already chosen, read from the SCREEN_ID extra; getView shows the mark image
     * on the row whose id equals it.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        finId();

        action();

        // The method path takes precedence. SCREEN_LIST_LEVEL is read only when no SCREEN_METHOD
        // extra was passed, and then it must be present, since its size is read without a null
        // check.
        if (getIn().get("SCREEE_METHOD") != null) {
            getScreen(getIn().get("SCREEE_METHOD"));
        } else {
            ArrayList<Child> jsonScreen = getIntent().getParcelableArrayListExtra("SCREEN_LIST_LEVEL");

            List<Map<String, String>> screen = new ArrayList<>();
            // Kept index-aligned with screen, so entry i holds the children of row i. Rows built
            // from a passed level get null here, which the click handler treats as a leaf.
            List<ArrayList<Child>> Child = new ArrayList<>();
            for (int i = 0; i < jsonScreen.size(); i++) {
                Child c = jsonScreen.get(i);
                Map<String, String> map = new HashMap<>();
                map.put("SCREEE_NAME", c.getName());
                map.put("SCREEE_ID", c.getId());
                screen.add(map);

                ArrayList<Child> child = null;
                Child.add(child);
            }
            screenAdapter = new ScreenAdapter(screen, Child);

            screen_list.setAdapter(screenAdapter);
            screen_list.setDividerHeight(1);
        }
    }

    /**
     * Rebuilds the map from the intent on every call, copying the extras SCREEN_KEY, SCREEN_ID and
     * SCREEN_METHOD under the SCREEE_NAME, SCREEE_ID and SCREEE_METHOD keys; any missing extra
     * maps to null.
     */
    private Map<String, String> getIn() {
        Map<String, String> map = new HashMap<>();
        map.put("SCREEE_NAME", getIntent().getStringExtra("SCREEN_KEY"));
        map.put("SCREEE_ID", getIntent().getStringExtra("SCREEN_ID"));
        map.put("SCREEE_METHOD", getIntent().getStringExtra("SCREEN_METHOD"));
        return map;
    }

    private void finId() {
        title_text = (TextView) findViewById(R.id.title_text_activity);
        back_image = (ImageView) findViewById(R.id.back_image_activity);
        screen_list = (ListViewInScroll) findViewById(R.id.screen_list_activity);
    }

    /**
     * Must run after finId, since it writes into the views that finId looks up.
     */
    private void action() {
        String title = getIn().get("SCREEE_NAME");
        title_text.setText(title);
        back_image.setOnClickListener(this);
        id = getIn().get("SCREEE_ID");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_image_activity:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Only the Servicer is created here, with the method name taken from the intent. The reply is
     * handled in onMySuccess, and a failure only shows a toast, leaving the list empty.
     */
    private void getScreen(String method) {
        new Servicer(method) {
            @Override
            public void onStart() {

            }

            @Override
            public void onMySuccess(String result) {
                Gson gson = new GsonBuilder().serializeNulls().create();
                JsonScreen jsonScreen = gson.fromJson(result, JsonScreen.class);

                List<Map<String, String>> screen = new ArrayList<>();
                List<ArrayList<Child>> Child = new ArrayList<>();
                // Same parallel layout as the passed-level branch, but each row keeps its
                // server-supplied child list, which may be null or empty.
                for (int i = 0; i < jsonScreen.getList().size(); i++) {
                    com.gardaria.dengcom.api.screenlist.List list = jsonScreen.getList().get(i);
                    Map<String, String> map = new HashMap<>();
                    map.put("SCREEE_NAME", list.getName());
                    map.put("SCREEE_ID", list.getId());
                    screen.add(map);

                    ArrayList<Child> child = list.getChild();
                    Child.add(child);
                }
                screenAdapter = new ScreenAdapter(screen, Child);

                screen_list.setAdapter(screenAdapter);
                screen_list.setDividerHeight(1);
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                Toast.makeText(ScreenListActivity.this, getResources().getString(R.string.fail_title), Toast.LENGTH_SHORT).show();
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A deeper level picked an entry, so its name and id are copied into this level's result
        // and this level finishes. The selection passes up one level at a time until it reaches
        // the first caller; a cancelled child level leaves this one open.
        if (Key.SCREEN_LIST == requestCode && RESULT_OK == resultCode) {
            Intent in = new Intent();
            in.putExtra("SCREEN_KEY", data.getStringExtra("SCREEN_KEY"));
            in.putExtra("SCREEN_ID", data.getStringExtra("SCREEN_ID"));
            setResult(RESULT_OK, in);
            finish();
        }
    }

    /**
     * Adapter over the two parallel lists. Rows are read straight from screen and Child by
     * position in getView, not through getItem or getItemId.
     */
    private class ScreenAdapter extends BaseAdapter {
        private List<Map<String, String>> screen;
        private List<ArrayList<Child>> Child;
        private ViewHolder mViewHolder;

        ScreenAdapter(List<Map<String, String>> screen, List<ArrayList<Child>> child) {
            this.screen = screen;
            this.Child = child;
        }

        @Override
        public int getCount() {
            return screen.size();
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
            // A new row view is inflated only when no recycled one is offered, and its child views
            // are cached in the tag so later binds skip findViewById.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = View.inflate(ScreenListActivity.this, R.layout.text_screen_list_item, null);

                mViewHolder.text_linear = (LinearLayout) convertView.findViewById(R.id.text_linear_list_item);
                mViewHolder.text_image = (ImageView) convertView.findViewById(R.id.text_image_list_item);
                mViewHolder.text_text = (TextView) convertView.findViewById(R.id.text_text_list_item);

                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            final Map<String, String> map = screen.get(position);

            mViewHolder.text_text.setText(map.get("SCREEE_NAME"));
            // The listener captures this row's position and map, so it is re-created on each bind
            // to match the row a recycled view now shows.
            mViewHolder.text_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Null or empty children both end the descent, and the row's name and id go
                    // back as the result. Only a non-empty list opens a new level, started for
                    // result so its pick comes back through onActivityResult.
                    if (Child.get(position) != null) {
                        if (Child.get(position).size() != 0) {
                            Intent in = new Intent(ScreenListActivity.this, ScreenListActivity.class);
                            in.putExtra("SCREEN_LIST_LEVEL", (Serializable) Child.get(position));
                            startActivityForResult(in, Key.SCREEN_LIST);
                            overridePendingTransition(R.anim.activity_open, 0);
                        } else {
                            Intent in = new Intent();
                            in.putExtra("SCREEN_KEY", map.get("SCREEE_NAME"));
                            in.putExtra("SCREEN_ID", map.get("SCREEE_ID"));
                            setResult(RESULT_OK, in);
                            finish();
                        }
                    } else {
                        Intent in = new Intent();
                        in.putExtra("SCREEN_KEY", map.get("SCREEE_NAME"));
                        in.putExtra("SCREEN_ID", map.get("SCREEE_ID"));
                        setResult(RESULT_OK, in);
                        finish();
                    }
                }
            });
            // When no id was passed, the mark's visibility is not touched and stays as the layout
            // or the recycled row left it. Example: with id "7", only the row whose SCREEE_ID is
            // "7" shows the image.
            if (id != null) {
                if (id.equals(map.get("SCREEE_ID"))) {
                    mViewHolder.text_image.setVisibility(View.VISIBLE);
                } else {
                    mViewHolder.text_image.setVisibility(View.GONE);
                }
            }

            return convertView;
        }

        private class ViewHolder {
            public LinearLayout text_linear;
            public TextView text_text;
            public ImageView text_image;
        }
    }

}
