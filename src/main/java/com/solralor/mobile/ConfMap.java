/*
 * Plain data holder for one CONF_MAP row: id, last_update, status, title, description and order,
 * all nullable. ConfMapDao reads and writes it column by column through the constructor and
 * setters, and Gson can fill it from JSON, where the id comes under entity_id.
 */
package com.solralor.mobile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Entity mapped to table "CONF_MAP".
 */
public class ConfMap {

    /**
     * The JSON key entity_id becomes this id; a non-null id is bound on insert, so a parsed object
     * keeps it as its _id.
     */
    @Expose
    @SerializedName("entity_id")
    private Long id;
    @Expose
    private Integer last_update;
    @Expose
    private Integer status;
    @Expose
    private String title;
    @Expose
    private String description;
    @Expose
    private Integer order;

    public ConfMap() {
    }

    /**
     * The argument order matches the column order ConfMapDao reads from a cursor, so swapping two
     * parameters of the same type, such as title and description, would silently mix up those
     * fields.
     */
    public ConfMap(Long id, Integer last_update, Integer status, String title, String description, Integer order) {
        this.id = id;
        this.last_update = last_update;
        this.status = status;
        this.title = title;
        this.description = description;
        this.order = order;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

}
