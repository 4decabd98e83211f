/*
 * Gson-bound status of one user. Only isOnline interprets a value; every other getter returns its
 * raw field.
 */
package com.seldenor.company.model.status;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Status of one user as listed in OnlineResponse.
 */
public class ProfileStatus
{
    /**
     * Raw number from the lastOnline key, 0 when the key is absent. No unit conversion happens
     * here.
     */
    @SerializedName("lastOnline")
    private long            lastOnline;

    @SerializedName("name")
    private String          name;
    /**
     * Stored as an int because the server sends a number. isOnline turns it into a boolean.
     */
    @SerializedName("online")
    private int             online;
    @SerializedName("onlineStats")
    private List<TimeRange> onlineStats;
    @SerializedName("deleted")
    private boolean         deleted;

    public long getLastOnline() {
        return lastOnline;
    }
    /**
     * Only the exact value 1 counts as online. So 0, 2 and a missing key (read as 0) all give
     * false.
     */
    public boolean isOnline() {
        return (online == 1);
    }
    public String getName() {
        return name;
    }
    /**
     * Null when the key is absent.
     */
    public List<TimeRange> getOnlineStats() {
        return onlineStats;
    }
    public boolean isDeleted() {
        return deleted;
    }
}
