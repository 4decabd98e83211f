/*
 * Holds public start and end values mapped from the JSON keys begin and end, whose names differ
 * from the field names.
 */
package com.seldenor.company.model.status;

import com.google.gson.annotations.SerializedName;

public class TimeRange
{
    @SerializedName("begin")
    public long startTime;
    @SerializedName("end")
    public long endTime;
}
