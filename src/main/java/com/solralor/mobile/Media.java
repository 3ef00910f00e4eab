/*
 * Holds one MEDIA row with eight fields: key, last_update, status, media_type, a Long reference,
 * and the text fields description, mime_type and url. MediaDao reads and writes it in that order,
 * and Gson maps it from JSON through the exposed fields.
 */
package com.solralor.mobile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Entity mapped to table "MEDIA".
 */
public class Media {

    /**
     * Filled by Gson from the JSON key entity_id, and stored as the _id primary key.
     */
    @Expose
    @SerializedName("entity_id")
    private Long id;
    @Expose
    private Integer last_update;
    @Expose
    private Integer status;
    @Expose
    private Integer media_type;
    /**
     * Unlike the Integer reference fields in InstituteLink, this reference is a Long, stored in an
     * INTEGER column.
     */
    @Expose
    private Long reference;
    @Expose
    private String description;
    @Expose
    private String mime_type;
    @Expose
    private String url;

    public Media() {
    }

    /**
     * The argument order is the column order 0 to 7 that MediaDao.readEntity passes. Swapping two
     * parameters of the same type would compile but store values in the wrong fields.
     */
    public Media(Long id, Integer last_update, Integer status, Integer media_type, Long reference, String description, String mime_type, String url) {
        this.id = id;
        this.last_update = last_update;
        this.status = status;
        this.media_type = media_type;
        this.reference = reference;
        this.description = description;
        this.mime_type = mime_type;
        this.url = url;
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

    public Integer getMedia_type() {
        return media_type;
    }

    public void setMedia_type(Integer media_type) {
        this.media_type = media_type;
    }

    public Long getReference() {
        return reference;
    }

    public void setReference(Long reference) {
        this.reference = reference;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMime_type() {
        return mime_type;
    }

    public void setMime_type(String mime_type) {
        this.mime_type = mime_type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
