/*
 * Base activity whose finish applies no enter animation and R.anim.activity_close as the exit
 * animation.
 */
package com.gardaria.dengcom.utils.activity;

import android.support.v7.app.AppCompatActivity;

import com.gardaria.dengcom.R;

/*
* 关闭时使用退出动画
* */

public class NotBackActivity extends AppCompatActivity {
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,R.anim.activity_close);
    }
}
