/*
 * Fills the options screen's fields and wires its views. onCreate installs injectionHelper_ as the
 * current notifier, registers this activity with it while setting every service field, runs the
 * base onCreate, restores the previous notifier and then sets the layout. Each setContentView
 * overload tells injectionHelper_, which calls onViewChanged to find the toolbar and back button,
 * attach the back listener, set up the toolbar and bind the option buttons.
 */
package com.seldenor.company.ui.options;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.seldenor.company.R;
import com.seldenor.company.async.ContextTaskRunner;
import com.seldenor.company.b.device.RequestParamsFactory;
import com.seldenor.company.endpoints.ContextServerUrls;
import com.seldenor.company.network.request.LoginRequestLoader;
import com.seldenor.company.ui.common.loading.ContextLoadingScreenManager;
import com.seldenor.company.ui.prompt.ContextPromptManager;
import com.seldenor.company.util.ActionBarConfigurator;
import com.seldenor.company.util.AppInfoProvider;
import com.seldenor.company.util.cache.AppCache;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class OptionsActivity_ extends OptionsActivity
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier injectionHelper_ = new OnViewChangedNotifier();

  private void initServices(Bundle savedInstanceState) {
    // Runs while injectionHelper_ is the current notifier, so this call registers with it.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    taskRunner = ContextTaskRunner.create(this);
    linkProvider = ContextServerUrls.create(this);
    toolbarConfigurator = ActionBarConfigurator.create(this);
    appInfo = AppInfoProvider.getInstance(this);
    loadingScreenManager = ContextLoadingScreenManager.create(this);
    requestParams = RequestParamsFactory.create(this);
    loginRequest = LoginRequestLoader.newInstance(this);
    appCache = AppCache.getInstance(this);
    googleAccountManager = ContextGoogleAccountManager.create(this);
    promptManager = ContextPromptManager.create(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousInjectionHelper = OnViewChangedNotifier.replaceNotifier(injectionHelper_);
    initServices(savedInstanceState);
    // The services are set before super.onCreate so that they exist for anything the base onCreate
    // does.
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjectionHelper);
    setContentView(R.layout.activity_options);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Any later setContentView reruns onViewChanged, which looks the views up and binds every
    // listener again.
    injectionHelper_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    injectionHelper_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    injectionHelper_.notifyViewChanged(this);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Because the cast is unchecked, a view of the wrong type fails where the result is assigned.
    return (T) findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    optionToolbar = hasViews.internalFindViewById(R.id.optionToolbar);
    backButton = hasViews.internalFindViewById(R.id.backButton);
    {
      View view = backButton;
      // A layout without backButton simply gets no back listener.
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            OptionsActivity_.this.navigateBack();
          }
        });
      }
    }
    // Runs after optionToolbar is found, since setupToolbar passes it to toolbarConfigurator.
    setupToolbar();
    bindClickListeners();
  }
}
