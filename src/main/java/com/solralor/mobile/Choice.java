/*
 * Plain data holder for one row of the CHOICE table, with a nullable id, last_update and status.
 * ChoiceDao copies these values to and from SQLite, and Gson fills them from JSON, where the id
 * arrives under the key entity_id.
 */
package com.solralor.mobile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Entity mapped to table "CHOICE".
 */
public class Choice {

    /**
     * Gson reads and writes this field under the JSON name entity_id; in SQLite it is stored in
     * the _id primary key column.
     */
    @Expose
    @SerializedName("entity_id")
    private Long id;
    @Expose
    private Integer last_update;
    @Expose
    private Integer status;

    public Choice() {
    }

    public Choice(Long id, Integer last_update, Integer status) {
        this.id = id;
        this.last_update = last_update;
        this.status = status;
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

}
