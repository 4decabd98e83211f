/*
 * Gson-bound profile of one followed contact, plus a colour int that is filled in after parsing.
 */
package com.seldenor.company.network.model.profile;

import com.google.gson.annotations.SerializedName;

/**
 * One followed contact. type is "WA", "TG" or "VK"; color is set by ProfileDeserializer from the
 * "#AARRGGBB" text the server sends.
 */
public class Profile {

    /**
     * 0 when the key is absent.
     */
    @SerializedName("pid")
    private int pid;
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private String type;
    @SerializedName("contact")
    private String contact;
    @SerializedName("push")
    private boolean push;
    @SerializedName("link")
    private String link;
    /**
     * transient keeps Gson from reading or writing this field. Package access lets
     * ProfileDeserializer, in the same package, set it directly.
     */
    transient int color;

    public int getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getContact() {
        return contact;
    }

    public boolean isPush() {
        return push;
    }

    public String getLink() {
        return link;
    }

    /**
     * 0 unless ProfileDeserializer has set it.
     */
    public int getColor() {
        return color;
    }
}
