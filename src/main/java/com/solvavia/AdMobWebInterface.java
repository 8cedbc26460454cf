/*
 * Lets page JavaScript show an interstitial ad: because bridge calls arrive off the UI thread, the
 * call posts its work there, builds a fresh ad, shows it once loaded and tells the page when it
 * closes by dispatching an 'adclosed' document event.
 */
package com.solvavia;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobWebInterface
{
  /**
   * Assigned from outside and must be set before any ad closes, since onAdClosed loads into it.
   */
  public WebView mWebView;
  private Activity mActivity;

  public AdMobWebInterface(Activity activity)
  {
    mActivity = activity;
  }

  @JavascriptInterface
  public void showInterstitial(String adUnitId)
  {
    mActivity.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        InterstitialAd ad = new InterstitialAd(mActivity);
        ad.setAdUnitId(adUnitId);
        ad.setAdListener(new AdListener()
        {
          @Override
          public void onAdLoaded()
          {
            ad.show();
          }

          @Override
          public void onAdClosed()
          {
            mWebView.loadUrl("javascript:document.dispatchEvent(new Event('adclosed'));");
          }
        });
        ad.loadAd(new AdRequest.Builder().build());
      }
    });
  }
}
