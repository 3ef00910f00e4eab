/*
 * Plain data holder for one CONF_SETTING row: id, last_update, status, abs_embargo and
 * abs_embargo_text. ConfSettingDao moves it to and from SQLite, and Gson can fill every field from
 * JSON, taking the id from the key entity_id.
 */
package com.solralor.mobile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Entity mapped to table "CONF_SETTING".
 */
public class ConfSetting {

    /**
     * The rename applies to JSON only; in SQLite this value is stored in the _id primary key
     * column.
     */
    @Expose
    @SerializedName("entity_id")
    private Long id;
    @Expose
    private Integer last_update;
    @Expose
    private Integer status;
    @Expose
    private Integer abs_embargo;
    @Expose
    private String abs_embargo_text;

    public ConfSetting() {
    }

    /**
     * The parameter order is the column order, so ConfSettingDao.readEntity passes cursor columns
     * 0 to 4 straight in.
     */
    public ConfSetting(Long id, Integer last_update, Integer status, Integer abs_embargo, String abs_embargo_text) {
        this.id = id;
        this.last_update = last_update;
        this.status = status;
        this.abs_embargo = abs_embargo;
        this.abs_embargo_text = abs_embargo_text;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getLast_update() {
        return last_update;
    }

    public void setLast_update(Integer last_update) {
        this.last_update = last_update;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getAbs_embargo() {
        return abs_embargo;
    }

    public void setAbs_embargo(Integer abs_embargo) {
        this.abs_embargo = abs_embargo;
    }

    public String getAbs_embargo_text() {
        return abs_embargo_text;
    }

    public void setAbs_embargo_text(String abs_embargo_text) {
        this.abs_embargo_text = abs_embargo_text;
    }

}
