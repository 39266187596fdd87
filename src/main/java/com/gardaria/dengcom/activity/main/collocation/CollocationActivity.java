package com.gardaria.dengcom.activity.main.collocation;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.gardaria.dengcom.R;
import com.gardaria.dengcom.utils.activity.DengActivity;

/**
 * 搭配网页
 */
public class CollocationActivity extends DengActivity
{
	private WebView collocation_web;
	private ProgressBar mProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_collocation);

		finId();

		action();
	}

	private void finId()
	{
		collocation_web = (WebView) findViewById(R.id.collocation_web_fragment);

		mProgressBar = (ProgressBar) findViewById(R.id.id_progress);
	}

	private void action()
	{
		collocation_web.loadUrl("http://www.lighting-shop.example/m/Collocation/");

		// Links open inside this WebView instead of another app.
		collocation_web.setWebViewClient(new WebViewClient()
		{
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				view.loadUrl(url);
				return true;
			}
		});

		WebSettings mWebSettings = collocation_web.getSettings();
		mWebSettings.setJavaScriptEnabled(true); // 支持js
		mWebSettings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
		mWebSettings.setLoadWithOverviewMode(true); // 自适应到窗口大小

		// onProgressChanged runs on the UI thread, so the bar is set directly; it is hidden once
		// the page has loaded.
		collocation_web.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				if (newProgress == 100)
				{
					mProgressBar.setVisibility(View.GONE);
				}
				else
				{
					mProgressBar.setVisibility(View.VISIBLE);
					mProgressBar.setProgress(newProgress);
				}
			}
		});
	}

	/**
	 * Back first steps through the WebView's history; with no earlier page left it closes the
	 * activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if ((keyCode == KeyEvent.KEYCODE_BACK) && collocation_web.canGoBack())
		{
			collocation_web.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (collocation_web != null)
		{
			collocation_web.destroy();
		}
	}
}
