package com.gardaria.dengcom.activity.start;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.gardaria.dengcom.R;
import com.gardaria.dengcom.activity.main.HomeActivity;
import com.gardaria.dengcom.utils.AutoLogin;
import com.gardaria.dengcom.utils.UpdateManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Start screen. Shows the welcome image stored by the last update check, starts this run's update
 * check and the auto-login, and opens HomeActivity after a short pause.
 */
public class StartActivity extends AppCompatActivity {

    // 启动页停留时间
    private static final int START_TIME = 2000;

    private ImageView start_image;

    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);
        start_image = (ImageView) findViewById(R.id.start_image_activity);

        // The welcome image URL is written by UpdateManager.StartcheckUpdate into the start file,
        // so a new image shows from the run after the one that received it.
        SharedPreferences DataBuffer = getApplicationContext().getSharedPreferences(getResources().getString(R.string.start_file), MODE_PRIVATE);
        String image = DataBuffer.getString(getResources().getString(R.string.start_image), null);
        // With no stored URL, or while it loads, or when it fails, the bundled picture shows.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.shell_start_welcome)
                .showImageForEmptyUri(R.drawable.shell_start_welcome)
                .showImageOnFail(R.drawable.shell_start_welcome)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(image, start_image, options);

        // 检查更新，保存下次的启动图
        new UpdateManager(this).StartcheckUpdate();
        // 自动登录，恢复User
        AutoLogin.getAutoLogin(this);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(StartActivity.this, HomeActivity.class));
                // Finishing keeps the start screen out of the back stack, so HomeActivity is the
                // task's root.
                finish();
            }
        }, START_TIME);
    }
}
