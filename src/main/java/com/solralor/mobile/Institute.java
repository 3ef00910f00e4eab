/*
 * Holds one INSTITUTE row: a key plus status and last_update integers. InstituteDao fills it from
 * the database, and Gson fills it from JSON through the exposed fields.
 */
package com.solralor.mobile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Entity mapped to table "INSTITUTE".
 */
public class Institute {

    /**
     * Gson reads this from the JSON key entity_id, and InstituteDao stores it as the _id primary
     * key.
     */
    @Expose
    @SerializedName("entity_id")
    private Long id;
    @Expose
    private Integer status;
    @Expose
    private Integer last_update;

    public Institute() {
    }

    public Institute(Long id, Integer status, Integer last_update) {
        this.id = id;
        this.status = status;
        this.last_update = last_update;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getLast_update() {
        return last_update;
    }

    public void setLast_update(Integer last_update) {
        this.last_update = last_update;
    }

}
