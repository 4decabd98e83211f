/*
 * Gson-bound, read-only settings for one dialog. They say whether the dialog must show, whether it
 * is for new users only, whether a custom style applies, and give its texts and button labels.
 * Keys missing from the JSON leave the booleans false and the strings null.
 */
package com.seldenor.company.model.purchase;

import com.google.gson.annotations.SerializedName;

/**
 * Settings of a dialog on the plans screen ("warningBeforePurchase", "helper").
 */
public class DialogConfig {

    /**
     * There are no setters. Gson fills the fields by reflection, and isRequired is the only
     * reader.
     */
    @SerializedName("required")
    private boolean required;
    @SerializedName("newUserOnly")
    private boolean newUserOnly;
    @SerializedName("title")
    private String title;
    @SerializedName("message")
    private String message;
    @SerializedName("customStyle")
    private boolean customStyle;
    @SerializedName("positiveButtonText")
    private String positiveButtonText;
    @SerializedName("negativeButtonText")
    private String negativeButtonText;

    public boolean isRequired() {
        return required;
    }

    public boolean isNewUserOnly() {
        return newUserOnly;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Reads the customStyle key, although the getter is named use- rather than is-.
     */
    public boolean useCustomStyle() {
        return customStyle;
    }

    public String getPositiveButtonText() {
        return positiveButtonText;
    }

    public String getNegativeButtonText() {
        return negativeButtonText;
    }
}
