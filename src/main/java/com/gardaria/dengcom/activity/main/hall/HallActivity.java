/*
 * Shows one web page full screen in a WebView, with a progress bar over it while the page loads.
 * onCreate sets the layout, then finId looks up the views, and only after that action loads
 * pageUrl and attaches the link client, the settings and the progress callback. Progress below 100
 * is posted as message 1 to mUpdateProgressHandler, which moves the bar. The back key steps back
 * through page history before leaving.
 */
package com.gardaria.dengcom.activity.main.hall;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.gardaria.dengcom.R;
import com.gardaria.dengcom.utils.activity.DengActivity;

public class HallActivity extends DengActivity
{
	private WebView collocation_web;
	private ProgressBar mProgressBar;
	private int mProgress;
	// The page this screen shows; CollocationActivity shows its own page in the same screen.
	protected String pageUrl = "http://www.lighting-shop.example/m/Pavilion/";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_hall);
		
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
		// Loading starts here, before the client, settings and progress callback below are
		// attached.
		collocation_web.loadUrl(pageUrl);

		collocation_web.setWebViewClient(new WebViewClient()
		{

			// Every requested URL is loaded in this same view and true is returned, so links
			// followed from the page stay on this screen.
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// 设置加载html
				view.loadUrl(url);
				return true;
			}

			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
			{
				super.onReceivedError(view, request, error);
			}
		});
		// 获取设置管理器
		WebSettings mWebSettings = collocation_web.getSettings();

		// 参数设置，各种设置具体可以查看API
		mWebSettings.setJavaScriptEnabled(true); // 支持js

		mWebSettings.setUseWideViewPort(true); // 将图片调整到适合webview的大小

		mWebSettings.setLoadWithOverviewMode(true); // 自适应到窗口大小

		collocation_web.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				// At 100 the bar is hidden. Any lower value shows it again, is stored in mProgress
				// and posted to the handler, which reads the field rather than the message, so it
				// shows the latest value.
				if (newProgress == 100)
				{
					// 网页加载完成

					closeDialog();

				}
				else
				{
					// 加载中

					openDialog(newProgress);
				}
			}

			private void closeDialog()
			{
				mProgressBar.setVisibility(View.GONE);

			}

			private void openDialog(int newProgress)
			{
				mProgressBar.setVisibility(View.VISIBLE);

				mProgress = newProgress;

				// Code 1 is the only message the handler acts on.
				mUpdateProgressHandler.sendEmptyMessage(1);

			}

		});

	}
	
	/**
	 * 设置键监听事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back walks the WebView history first; only when there is no earlier page does the key go
		// to the default handling.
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
			try
			{
				// An exception from destroy is swallowed so teardown goes on.
				collocation_web.destroy();
			}
			catch (Exception e)
			{
			}
		}
	}
	
	
	   /**
	    * Built with the no-argument constructor, so messages run on the looper of the thread that
	    * creates the activity.
	    */
	   private Handler mUpdateProgressHandler = new Handler()
 { // 消息处理
		

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
					mProgressBar.setProgress(mProgress);

					break;
			}
		}
	};


}
