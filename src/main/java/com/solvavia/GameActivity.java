/*
 * Hosts a full-screen WebView that runs a bundled HTML and JavaScript app from the assets folder.
 * The screen is kept on, and immersive mode is re-applied whenever the window regains focus or the
 * system bars change visibility. onCreate builds three JavaScript bridge objects first, and
 * createWebView registers them under fixed global names. Only then does the ads bridge receive the
 * WebView, the splash is shown and the page is loaded. Link navigations started by the page go to
 * an external viewer instead of the WebView. The back key becomes a DOM event, so page script
 * decides what back does.
 */
package com.solvavia;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class GameActivity extends Activity
  implements View.OnSystemUiVisibilityChangeListener
{
  private Context mContext;
  private View mDecorView;
  private WebView mWebView;
  /**
   * The bridges must exist before createWebView runs, because that method registers these objects
   * with addJavascriptInterface.
   */
  private AdMobWebInterface mAds = null;
  private SplashScreenWebInterface mSplash = null;
  private AnalyticsWebInterface mAnalytics = null;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    mContext = getWindow().getContext();
    mDecorView = getWindow().getDecorView();
    // Keeps the display awake while this window is visible.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    hideSystemUI();

    // Re-hides the bars whenever they reappear, for example after the user swipes from an edge.
    mDecorView.setOnSystemUiVisibilityChangeListener(this);

    mAds = new AdMobWebInterface(this);
    mSplash = new SplashScreenWebInterface(this);
    mAnalytics = new AnalyticsWebInterface(this);
    createWebView();
    // Assigned only now, because the ads bridge was constructed before the WebView existed.
    mAds.mWebView = mWebView;

    // The splash is shown before the page starts loading.
    mSplash.show();
    loadWebApp();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);
    // Only gaining focus re-applies the flags, for example after a dialog closes; losing focus
    // changes nothing.
    if (hasFocus)
      hideSystemUI();
  }

  @Override
  public void onSystemUiVisibilityChange(int visibility)
  {
    hideSystemUI();
  }

  @Override
  public void onBackPressed()
  {
    // super is not called, so back never finishes the activity; the page's own 'backbutton'
    // listener handles it.
    mWebView.loadUrl("javascript:document.dispatchEvent(new Event('backbutton'));");
  }

  @Override
  public boolean onSearchRequested()
  {
    // Returning false suppresses the search UI.
    return false;
  }

  /**
   * Sticky immersive mode lets a swipe show the bars briefly before they hide again. The LAYOUT
   * flags keep content laid out as if the bars were absent, so the page does not resize when they
   * appear.
   */
  private void hideSystemUI()
  {
    // Set full screen and hide additional options
    mDecorView.setSystemUiVisibility
    (
      View.SYSTEM_UI_FLAG_LAYOUT_STABLE
      | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
      | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
      | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
      | View.SYSTEM_UI_FLAG_FULLSCREEN
      | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    );
  }

  @SuppressWarnings("deprecation")
  private @SuppressLint("SetJavaScriptEnabled") void createWebView()
  {
    // create our webview to be the whole screen
    mWebView = new WebView(mContext);
    mWebView.setLayoutParams(new LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.FILL_PARENT,
      LinearLayout.LayoutParams.FILL_PARENT));

    // setup the webview to allow all kinds of sneaky javascript
    WebSettings settings = mWebView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setAllowContentAccess(true);
    settings.setAllowFileAccess(true);
    // Script in a file: page may read other file: URLs, while universal access for such pages
    // stays off.
    settings.setAllowFileAccessFromFileURLs(true);
    settings.setAllowUniversalAccessFromFileURLs(false);
    settings.setAppCacheEnabled(true);
    settings.setBlockNetworkImage(false);
    settings.setBlockNetworkLoads(false);
    settings.setDomStorageEnabled(true);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    settings.setMediaPlaybackRequiresUserGesture(false);
    settings.setLoadsImagesAutomatically(true);
    // Mixed-content settings exist only from Lollipop; compatibility mode lets an HTTPS page load
    // some HTTP resources.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
      settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    settings.setNeedInitialFocus(false);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
      settings.setOffscreenPreRaster(true);

    // handle links of all kinds
    mWebView.setWebViewClient(new WebViewClient()
    {
      // Returning true stops the WebView loading the URL itself, so the external activity is the
      // only viewer. NEW_DOCUMENT needs Lollipop or later.
      private boolean urlOverload(Uri uri)
      {
        Intent openUri = new Intent(Intent.ACTION_VIEW, uri);
        openUri.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
          openUri.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        startActivity(openUri);
        return true;
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url)
      {
        return urlOverload(Uri.parse(url));
      }

      // Newer platforms call this overload and older ones the String form; both end in
      // urlOverload.
      @TargetApi(Build.VERSION_CODES.LOLLIPOP) @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
      {
        return urlOverload(request.getUrl());
      }
    });

    // enable chrome remote debugging (KitKat or later, in debug mode)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
    {
      // Remote debugging is switched on only for builds marked debuggable.
      if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        WebView.setWebContentsDebuggingEnabled(true);
    }

    // add all our javascript interfaces
    mWebView.addJavascriptInterface(mAds, "AdMobWebInterface");
    // These names are the global objects page script calls, so renaming any of them breaks the
    // page.
    mWebView.addJavascriptInterface(mSplash, "SplashScreenWebInterface");
    mWebView.addJavascriptInterface(mAnalytics, "AnalyticsWebInterface");

    // add to content
    addContentView(mWebView, new LinearLayout.LayoutParams(
           LinearLayout.LayoutParams.FILL_PARENT,
           LinearLayout.LayoutParams.FILL_PARENT));
  }

  private void loadWebApp()
  {
    // This URL maps to assets/www/index.html inside the APK.
    mWebView.loadUrl("file:///android_asset/www/index.html");
  }
}
