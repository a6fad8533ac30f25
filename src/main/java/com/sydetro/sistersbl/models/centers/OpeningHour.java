package com.sydetro.sistersbl.models.centers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One line of a center's opening hours, e.g. days "Sat - Thu" and time "10:00 - 22:00".
 */
public class OpeningHour implements Serializable {

    /**
     * Both fields are display text; nothing here splits them into days or hours.
     */
    @SerializedName("days")
    @Expose
    private String days;
    @SerializedName("time")
    @Expose
    private String time;

    public String getDays() {
        return days;
    }

    public String getTime() {
        return time;
    }

}
