package com.seldenor.company.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewHolder {

  public static final Companion Companion = new Companion(null);

  public Context context;

  private Handler handler;

  /**
   * Built on first use from context, which must be set by then. Kotlin's default lazy is
   * synchronized.
   */
  private final Lazy webViewLazy = LazyKt.lazy(new WebViewFactory());

  private final WebView getWebViewInstance() {
    return (WebView) this.webViewLazy.getValue();
  }

  private final void scheduleStop() {
    // new Handler() binds to the calling thread's Looper, so this must run on a thread that has
    // one.
    if (handler == null) handler = new Handler();
    handler.removeCallbacksAndMessages(null);

    class StopReference extends FunctionReference implements Function0 {
      StopReference(WebViewHolder holder) {
        super(0, holder);
      }

      public final void stopHolder() {
        ((WebViewHolder) this.receiver).clear();
      }

      @Override
      public Object invoke() {
        this.stopHolder();
        return Unit.INSTANCE;
      }

      @Override
      public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(WebViewHolder.class);
      }

      @Override
      public final String getName() {
        return "stop";
      }

      @Override
      public final String getSignature() {
        return "stop()V";
      }
    }
    // An earlier timer is cancelled above, so the page is cleared 600000 ms after the latest load.
    Function0 stopAction = new StopReference(this);
    // clear the page ten minutes after loading it
    handler.postDelayed(new StopRunnable(stopAction), 600000L);
  }

  public final Context getContext() {
    return this.context;
  }

  public final void loadHtml(String htmlContent) {
    // Each call overwrites the same index.html.
    String path = FileStorage.INSTANCE.writeFile(this.context, "index.html", htmlContent);
    this.getWebViewInstance().loadUrl(path);
    this.scheduleStop();
  }

  public final void clear() {
    this.getWebViewInstance().loadUrl("about:blank");
  }

  public static final class Companion {

    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  private final class WebViewFactory extends Lambda implements Function0 {
    WebViewFactory() {
      super(0);
    }

    @Override
    public WebView invoke() {
      return this.createWebView();
    }

    public final WebView createWebView() {
      WebView wv = new WebView(WebViewHolder.this.getContext());
      WebSettings settings = wv.getSettings();
      settings.setJavaScriptEnabled(true);
      // File access lets the file URI from FileStorage load. The two false settings keep file
      // pages from reading other files or other origins.
      settings.setAllowFileAccess(true);
      settings.setAllowContentAccess(true);
      settings.setAllowFileAccessFromFileURLs(false);
      settings.setAllowUniversalAccessFromFileURLs(false);
      wv.setWebViewClient(new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
          // The file only has to exist until loading ends. The later about:blank load also lands
          // here and deletes again.
          FileStorage.INSTANCE.deleteFile(WebViewHolder.this.getContext(), "index.html");
        }
      });
      return wv;
    }
  }
}
