/*
 * Keeps a full-screen black dialog over the app; show is a plain method not exposed to JavaScript,
 * while the page calls hide, which posts the dismissal to the UI thread.
 */
package com.solvavia;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.JavascriptInterface;

public class SplashScreenWebInterface
{
  private Activity mActivity;
  private Dialog mDialog;

  public SplashScreenWebInterface(Activity activity)
  {
    mActivity = activity;
    mDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
  }

  public void show()
  {
    mDialog.show();
  }

  @JavascriptInterface
  public void hide()
  {
    mActivity.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        mDialog.dismiss();
      }
    });
  }
}
