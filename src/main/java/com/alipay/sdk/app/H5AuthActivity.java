/*
 * Shows the page named by the intent's "url" extra in a full-window WebView and sends every
 * navigation through AuthWebViewClient. Quit URLs write an outcome into the static field p.a and
 * close the activity. Links with the two platformapi schemes go to an external app once its
 * signing value has been compared. Any other URL is loaded back into the same WebView. A loading
 * dialog appears at each page start and is removed at page finish, when the 30-second timeout
 * runnable is also cancelled, and finish notifies the AuthTask.a_4 monitor so a thread waiting on
 * it can resume.
 */
package com.alipay.sdk.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.lang.reflect.Method;
import java.net.URLDecoder;

@SuppressLint({"DefaultLocale"})
public class H5AuthActivity
  extends Activity
{
  // Posted 30,000 ms after each page start and removed at each page finish, so it runs only when a
  // page is still loading 30 seconds after it started.
  private Runnable timeoutRunnable = new d(this);
  private WebView webView;
  com.alipay.sdk.widget.a loadingDialog;
  // Created on the main looper in onCreate before the WebView exists, so the page callbacks that
  // post to it never see it null.
  private Handler handler;
  // When true, the next SSL error proceeds once and the flag drops back to false; otherwise the
  // error is handed to e on the UI thread.
  boolean sslProceed;
  // Set by any page load error and never cleared; onBackPressed reads it to report a network-error
  // outcome.
  private boolean networkError;
  
  public H5AuthActivity()
  {
  }
  
  private static void notifyAuthTask()
  {
    synchronized (AuthTask.a_4)
    {
      try
      {
        AuthTask.a_4.notify();
      }
      catch (Exception localException) {}
    }
  }
  
  // Builds the dialog lazily and reuses it; if showing it throws, the reference is dropped so the
  // next page start makes a fresh one.
  private void showLoading()
  {
    if (this.loadingDialog == null) {
      this.loadingDialog = new com.alipay.sdk.widget.a(this, "正在加载");
    }
    try
    {
      this.loadingDialog.a();
    }
    catch (Exception localException)
    {
      this.loadingDialog = null;
    }
  }
  
  // Always clears the reference, so the first page start after this builds a new dialog.
  private void dismissLoading()
  {
    if (this.loadingDialog != null) {
      this.loadingDialog.b();
    }
    this.loadingDialog = null;
  }
  
  @SuppressLint({"SetJavaScriptEnabled"})
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    String url;
    try
    {
      Bundle localBundle = getIntent().getExtras();
      // A missing extras bundle, an exception while reading it, or a url that i.b rejects each
      // ends in finish, which still notifies the monitor.
      if (localBundle == null)
      {
        finish();
        return;
      }
      url = localBundle.getString("url");
    }
    catch (Exception e)
    {
      finish();
      return;
    }
    if (!com.alipay.sdk.util.i.b(url))
    {
      finish();
      return;
    }
    // Feature 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView, or the
    // window throws.
    requestWindowFeature(1);
    this.handler = new Handler(getMainLooper());
    LinearLayout layout = new LinearLayout(getApplicationContext());
    // -1 is MATCH_PARENT on both sides and orientation 1 is vertical; the same params object is
    // reused for the WebView after weight 1 is set, letting it take all the height.
    final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
    layout.setOrientation(1);
    setContentView(layout, lp);
    
    this.webView = new WebView(getApplicationContext());
    lp.weight = 1.0F;
    this.webView.setVisibility(0);
    layout.addView(this.webView, lp);
    WebSettings settings = this.webView.getSettings();
    // The value from i.c is appended to the default user agent rather than replacing it.
    settings.setUserAgentString(settings.getUserAgentString() + com.alipay.sdk.util.i.c(getApplicationContext()));
    settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    settings.setSupportMultipleWindows(true);
    settings.setJavaScriptEnabled(true);
    settings.setSavePassword(false);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    // Raises the minimum font size by 8, so a default of 8 becomes 16.
    settings.setMinimumFontSize(settings.getMinimumFontSize() + 8);
    settings.setAllowFileAccess(false);
    settings.setTextSize(WebSettings.TextSize.NORMAL);
    this.webView.setVerticalScrollbarOverlay(true);
    this.webView.setWebViewClient(new AuthWebViewClient());
    this.webView.setDownloadListener(new b(this));
    this.webView.loadUrl(url);
    
    this.webView.setDownloadListener(new c(this));
    try
    {
      // setDomStorageEnabled is looked up by reflection from API 7; if it is missing or the call
      // fails, DOM storage stays at its default.
      if (Build.VERSION.SDK_INT >= 7)
      {
        Method setDomStorage = null;
        try
        {
          setDomStorage = this.webView.getSettings().getClass().getMethod("setDomStorageEnabled", new Class[] { Boolean.TYPE });
        }
        catch (NoSuchMethodException e1) {}
        if (setDomStorage != null) {
          setDomStorage.invoke(this.webView.getSettings(), new Object[] { Boolean.valueOf(true) });
        }
      }
    }
    catch (Exception e) {}
    try
    {
      // removeJavascriptInterface exists from API 11; on older runtimes this call throws and the
      // reflective path runs instead.
      this.webView.removeJavascriptInterface("searchBoxJavaBridge_");

      this.webView.removeJavascriptInterface("accessibility");
      this.webView.removeJavascriptInterface("accessibilityTraversal");
    }
    catch (Throwable tr)
    {
      try
      {
        Method removeJavascriptInterface = this.webView.getClass().getMethod("removeJavascriptInterface", new Class[0]);
        if (removeJavascriptInterface != null)
        {
          removeJavascriptInterface.invoke(this.webView, new Object[] { "searchBoxJavaBridge_" });

          removeJavascriptInterface.invoke(this.webView, new Object[] { "accessibility" });
          removeJavascriptInterface.invoke(this.webView, new Object[] { "accessibilityTraversal" });
        }
      }
      catch (Throwable th) {}
    }
    // Cache mode 1 is LOAD_CACHE_ELSE_NETWORK, so on API 19 and up, cached resources are used even
    // when expired.
    if (Build.VERSION.SDK_INT >= 19) {
      this.webView.getSettings().setCacheMode(1);
    }
  }
  
  public void onBackPressed()
  {
    WebView view = this.webView;
    if (view.canGoBack()) {
      if (this.networkError)
      {
        q code = q.a(q.NETWORK_ERROR.a());
        p.a = p.a(code.a(), code.b(), "");
        finish();
      }
    }
    else
    {
      p.a = p.a();
      finish();
    }
  }
  
  // finish is overridden, so every call to it comes here; notify must hold AuthTask.a_4's monitor,
  // hence the synchronized block, and any exception is ignored so super.finish still runs.
  public void finish()
  {
    synchronized (AuthTask.a_4)
    {
      try
      {
        AuthTask.a_4.notify();
      }
      catch (Exception e) {}
    }
    super.finish();
  }
  
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
  }
  
  protected void onDestroy()
  {
    super.onDestroy();
    // Child views are removed before destroy; a Throwable from destroy is ignored, and the field
    // is nulled either way.
    if (this.webView != null)
    {
      this.webView.removeAllViews();
      try
      {
        this.webView.destroy();
      }
      catch (Throwable tr) {}
      this.webView = null;
      this.webView = null;
    }
  }
  
  final class AuthWebViewClient
    extends WebViewClient
  {
    private AuthWebViewClient() {}
    
    /**
     * Only flags the error for onBackPressed; the page itself gets the default handling.
     */
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
      H5AuthActivity.this.networkError = true;
      super.onReceivedError(view, errorCode, description, failingUrl);
    }
    
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
      // Every SSL error is logged as a statistic event before the activity decides whether to
      // proceed.
      com.alipay.sdk.app.statistic.a.a("net", "SSLAUTHError", "证书错误");
      if (H5AuthActivity.this.sslProceed)
      {
        handler.proceed();
        H5AuthActivity.this.sslProceed = false;
      }
      else
      {
        H5AuthActivity.this.runOnUiThread(new e(this, handler));
      }
    }
    
    /**
     * Always returns true, so the WebView never follows a link by itself; ordinary URLs are loaded
     * again explicitly, and an empty URL is dropped.
     */
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
      if (!TextUtils.isEmpty(url))
      {
        // Both scheme prefixes are compared in lower case, so a link matches whatever its letter
        // case.
        if ((!url.toLowerCase().startsWith("alipays://platformapi/startApp?".toLowerCase())) && (!url.toLowerCase().startsWith("intent://platformapi/startapp?".toLowerCase())))
        {
          // An exact match of either quit URL stores the p.a() outcome and closes without parsing
          // a result.
          if ((TextUtils.equals(url, "sdklite://h5quit")) || (TextUtils.equals(url, "http://m.alipay.com/?action=h5quit")))
          {
            p.a = p.a();
            H5AuthActivity.this.finish();
          }
          else if (url.startsWith("sdklite://h5quit?result="))
          {
            try
            {
              String quitParams = url.substring(url.indexOf("sdklite://h5quit?result=") + "sdklite://h5quit?result=".length());
              int endCode = Integer.parseInt(quitParams.substring(quitParams.lastIndexOf("&end_code=") + "&end_code=".length()));
              if (endCode == q.SUCCEEDED.a())
              {
                // The whole URL is decoded before it is cut, so the example's result becomes a=1,
                // the text between the prefix and the last &end_code=.
                String result = URLDecoder.decode(url);
                result = result.substring(result.indexOf("sdklite://h5quit?result=") + "sdklite://h5quit?result=".length(), result.lastIndexOf("&end_code="));
                q code = q.a(endCode);
                p.a = p.a(code.a(), code.b(), result);
              }
              else
              {
                // Any other end code is stored as the FAILED code with an empty result.
                q code = q.a(q.FAILED.a());
                p.a = p.a(code.a(), code.b(), "");
              }
            }
            catch (Exception e)
            {
              p.a = p.b();
            }
            // Runs after each parse outcome, whether success, failure or exception, and always on
            // the UI thread.
            h quitRunnable = new h(this);
            H5AuthActivity.this.runOnUiThread(quitRunnable);
          }
          else
          {
            view.loadUrl(url);
          }
        }
        else
        {
          try
          {
            // If i.a returns null for that package, nothing is launched and the link is swallowed.
            com.alipay.sdk.util.i.a aresult = com.alipay.sdk.util.i.a(H5AuthActivity.this, "com.eg.android.AlipayGphone");
            if (aresult != null)
            {
              String sign = com.alipay.sdk.util.i.a(aresult.a);
              String apmobileSagin = "b6cbad6cbd5ed0d209afc69ad3b7a617efaae9b3c47eabe0be42d924936fa78c8001b1fd74b079e5ff9690061dacfa4768e981a526b9ca77156ca36251cf2f906d105481374998a7e6e6e18f75ca98b8ed2eaf86ff402c874cca0a263053f22237858206867d210020daa38c48b20cc9dfd82b44a51aeb5db459b22794e2d649";
              // A non-null signing value that differs from the fixed string is only logged; a null
              // value or an exact match goes on to launch.
              if (sign != null && !TextUtils.equals(sign, apmobileSagin)) {
                com.alipay.sdk.app.statistic.a.a("biz", "ClientSignError", sign);
              } else {
                // This prefix check is case-sensitive; in the regex, \? matches a literal question
                // mark, and only the first occurrence is replaced.
                if (url.startsWith("intent://platformapi/startapp")) {
                  url = url.replaceFirst("intent://platformapi/startapp\\?", "alipays://platformapi/startApp?");
                }
                // Any Throwable here, such as ActivityNotFoundException when no app handles the
                // URI, is swallowed.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                H5AuthActivity.this.startActivity(intent);
              }
            }
          }
          catch (Throwable e) {}
        }
      }
      return true;
    }
    
    public final void onPageStarted(WebView view, String url, Bitmap favicon)
    {
      H5AuthActivity.this.showLoading();
      // Each page start posts another copy; removeCallbacks at page finish clears all pending
      // copies at once.
      H5AuthActivity.this.handler.postDelayed(H5AuthActivity.this.timeoutRunnable, 30000L);
      
      super.onPageStarted(view, url, favicon);
    }
    
    public final void onPageFinished(WebView view, String url)
    {
      H5AuthActivity.this.dismissLoading();
      H5AuthActivity.this.handler.removeCallbacks(H5AuthActivity.this.timeoutRunnable);
    }
  }
}
