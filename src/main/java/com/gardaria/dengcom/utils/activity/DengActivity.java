package com.gardaria.dengcom.utils.activity;

import android.support.v7.app.AppCompatActivity;

import com.gardaria.dengcom.R;

/*
* 应用页面的基类：关闭时使用退出动画
* Screens are opened with activity_open as the enter animation; closing plays activity_close.
* */

public class DengActivity extends AppCompatActivity {
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_close);
    }
}
