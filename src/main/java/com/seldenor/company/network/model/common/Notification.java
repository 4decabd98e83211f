/*
 * Gson-bound server popup holding texts, button labels, a URL, an action code and an optional
 * server config. hasPayload is the only method that derives anything, and it walks the config
 * chain with a null check at each step.
 */
package com.seldenor.company.network.model.common;

import com.google.gson.annotations.SerializedName;

/**
 * A server popup. action: 0 cancelable, 1 with an OK button, 2 cancelable with the custom
 * layout, 3 custom layout only.
 */
public class Notification {

    @SerializedName("header")
    private String header;
    @SerializedName("message")
    private String message;
    /**
     * Reads 0 when the key is absent, which on the action scale is the cancelable popup.
     */
    @SerializedName("action")
    private int action;
    @SerializedName("buttonText")
    private String buttonText;
    @SerializedName("secondButtonText")
    private String secondButtonText;
    @SerializedName("url")
    private String url;
    @SerializedName("serverConfig")
    private ServerConfig serverConfig;

    public String getHeader() {
        return header;
    }

    public String getMessage() {
        return message;
    }

    public int getAction() {
        return action;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getSecondButtonText() {
        return secondButtonText;
    }

    public String getUrl() {
        return url;
    }

    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    /**
     * True when the notification names at least one related package.
     */
    public boolean hasPayload() {
        // Each level is checked for null before the next getter is called, so a missing level or
        // an empty list gives false. Example: serverConfig present but android null gives false.
        return serverConfig != null && serverConfig.getAndroid() != null
                && serverConfig.getAndroid().getRelevantPackages() != null
                && !serverConfig.getAndroid().getRelevantPackages().isEmpty();
    }
}
