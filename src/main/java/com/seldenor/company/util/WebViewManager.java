package com.seldenor.company.util;

import android.annotation.SuppressLint;
import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("SetJavaScriptEnabled")
public final class WebViewManager extends WebViewHolder {

  /**
   * This shadows WebViewHolder.context. The WebView factory reads the superclass field, not this
   * one.
   */
  private Context context;

  private static WebViewManager instance = null;

  private WebViewManager(Context context) {
    this.context = context;
  }

  public static WebViewManager getInstance(Context context) {
    if (null == instance) {
      // detach the current view notifier while the singleton is built by hand
      final OnViewChangedNotifier scope = OnViewChangedNotifier.replaceNotifier(null);
      instance = new WebViewManager(context.getApplicationContext());
      // Must run before the first loadHtml so the WebView is built with the application context.
      instance.initContext();
      // Restores whatever notifier was active before.
      OnViewChangedNotifier.replaceNotifier(scope);
    }
    return instance;
  }

  private void initContext() {
    super.context = context;
  }
}
