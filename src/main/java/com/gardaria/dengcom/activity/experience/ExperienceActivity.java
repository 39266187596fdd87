/*
 * Shows the experience screen. onCreate sets the layout, installs the layout's Toolbar as the
 * action bar, finds the back image and makes this activity its click listener, so onClick closes
 * the screen when the back image is tapped.
 */
package com.gardaria.dengcom.activity.experience;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.gardaria.dengcom.R;
import com.gardaria.dengcom.utils.activity.DengActivity;

/**
 * 体验馆
 */
public class ExperienceActivity extends DengActivity implements View.OnClickListener {

    private ImageView back_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_experience);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        finId();
        action();
    }

    // 获取ID
    private void finId() {
        back_image = (ImageView) findViewById(R.id.back_image_activity);
    }

    // 事件
    private void action() {
        back_image.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view match no case and do nothing.
        switch (v.getId()) {
            // 返回
            case R.id.back_image_activity:
                finish();
                break;
        }
    }
}
