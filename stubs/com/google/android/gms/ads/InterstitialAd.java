// stand-in for the AdMob SDK: a blank ad that loads and closes at once
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd
{
  private AdListener mListener;

  public InterstitialAd(Context context)
  {
  }

  public void setAdUnitId(String adUnitId)
  {
  }

  public void setAdListener(AdListener listener)
  {
    mListener = listener;
  }

  public void loadAd(AdRequest request)
  {
    // Calls onAdLoaded synchronously; AdMob loads asynchronously.
    mListener.onAdLoaded();
  }

  public void show()
  {
    mListener.onAdClosed();
  }
}
