/*
 * Robolectric tests that start the game through its package launch intent and check, via the
 * WebView shadow, the loaded page, the splash, the keys, outside links, immersive mode and the
 * JavaScript bridges.
 */
package com.solvavia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import air.newyearsolitaireFREE.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest
{
  private GameActivity mActivity;
  private ShadowWebView mShadow;

  @Before
  public void launch()
  {
    Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
      .getLaunchIntentForPackage("air.newyearsolitaireFREE");
    // Proves the launcher intent resolves to GameActivity.
    assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
    mActivity = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
    // Relies on the WebView being the first child of the content frame.
    mShadow = shadowOf((WebView) ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0));
  }

  @Test
  public void launchLoadsGameBehindSplash() throws Exception
  {
    assertEquals("file:///android_asset/www/index.html", mShadow.getLastLoadedUrl());
    // Throws, failing the test, if the page asset is not packaged.
    mActivity.getAssets().open("www/index.html").close();
    assertNotNull(mActivity.getPackageManager().getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0));
    // The splash must be up after setup and gone once the page's bridge hides it.
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    ((SplashScreenWebInterface) mShadow.getJavascriptInterface("SplashScreenWebInterface")).hide();
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void keys()
  {
    // Search must not start, and back goes to the page as a 'backbutton' event.
    assertFalse(mActivity.onSearchRequested());
    mActivity.onBackPressed();
    assertEquals("javascript:document.dispatchEvent(new Event('backbutton'));", mShadow.getLastLoadedUrl());
  }

  @Test
  public void linksOpenOutside()
  {
    // True means the WebView does not load the link and an ACTION_VIEW intent opens it instead.
    assertTrue(mShadow.getWebViewClient().shouldOverrideUrlLoading(null, "http://example.com/"));
    Intent started = shadowOf(mActivity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, started.getAction());
    assertEquals("http://example.com/", started.getDataString());
  }

  @Test
  public void immersiveComesBack()
  {
    View decor = mActivity.getWindow().getDecorView();
    // Losing focus leaves cleared flags alone; regaining focus, or a visibility change, must set
    // them again.
    decor.setSystemUiVisibility(0);
    mActivity.onWindowFocusChanged(false);
    assertEquals(0, decor.getSystemUiVisibility());
    mActivity.onWindowFocusChanged(true);
    assertNotEquals(0, decor.getSystemUiVisibility());
    decor.setSystemUiVisibility(0);
    decor.dispatchSystemUiVisibilityChanged(0);
    assertNotEquals(0, decor.getSystemUiVisibility());
  }

  @Test
  public void adClosedReachesPage()
  {
    ((AdMobWebInterface) mShadow.getJavascriptInterface("AdMobWebInterface")).showInterstitial("unit");
    // The InterstitialAd here calls onAdLoaded from loadAd and onAdClosed from show, so the event
    // reaches the WebView before the call returns.
    assertEquals("javascript:document.dispatchEvent(new Event('adclosed'));", mShadow.getLastLoadedUrl());
  }

  @Test
  public void analyticsEventIsLogged()
  {
    ((AnalyticsWebInterface) mShadow.getJavascriptInterface("AnalyticsWebInterface")).logEvent("won");
    // FirebaseAnalytics.logEvent here logs the name under its own tag, so the first entry is the
    // event.
    assertEquals("won", ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg);
  }
}
