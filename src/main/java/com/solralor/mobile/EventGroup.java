/*
 * Holds one event-group record in a form that both Gson and EventGroupDao use. Gson fills the
 * fields from JSON, while the DAO reads them through the getters and rebuilds objects through the
 * five-argument constructor. Every field is a boxed type, so null can stand for a JSON key that is
 * absent or for a NULL column.
 */
package com.solralor.mobile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Entity mapped to table "EVENT_GROUP".
 */
public class EventGroup {

    /**
     * The JSON key "entity_id" lands here, and EventGroupDao stores it as the _id primary key.
     */
    @Expose
    @SerializedName("entity_id")
    private Long id;
    @Expose
    private Integer last_update;
    @Expose
    private Integer status;
    @Expose
    private String name;
    @Expose
    private String color_code;

    public EventGroup() {
    }

    /**
     * The parameter order must match cursor offsets 0 to 4 in EventGroupDao.readEntity, or values
     * land in the wrong fields.
     */
    public EventGroup(Long id, Integer last_update, Integer status, String name, String color_code) {
        this.id = id;
        this.last_update = last_update;
        this.status = status;
        this.name = name;
        this.color_code = color_code;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor_code() {
        return color_code;
    }

    public void setColor_code(String color_code) {
        this.color_code = color_code;
    }

}
