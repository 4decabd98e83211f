package com.seldenor.company.network.url;

import android.content.Context;
import android.content.SharedPreferences;

import com.seldenor.company.app.App;
import com.seldenor.company.endpoints.SupportInfo;

/**
 * Keeps the API base URL in the "server_urls" prefs (default App.getApiUrl()); every server URL
 * the app uses is built from it.
 */
public final class ServerUrlManager implements SupportInfo {

    private static ServerUrlManager instance;
    private final SharedPreferences prefs;

    private ServerUrlManager(Context context) {
        prefs = context.getSharedPreferences("server_urls", Context.MODE_PRIVATE);
    }

    public static ServerUrlManager getInstance(Context context) {
        if (instance == null) {
            instance = new ServerUrlManager(context.getApplicationContext());
        }
        return instance;
    }

    public String getApiUrl() {
        return prefs.getString("api_url", App.getInstance().getApiUrl());
    }

    public void setApiUrl(String url) {
        prefs.edit().putString("api_url", url).apply();
    }

    public String getUrl(String path) {
        return getApiUrl() + path;
    }

    @Override
    public String getSupportUrl() {
        return getUrl("support");
    }

    @Override
    public String getSocialNetworksUrl() {
        return getUrl("social");
    }
}
