/*
 * Plain data holder for one pushed message: an id, its text content and a timestamp. The fields
 * are marked for Gson JSON mapping, and PushMailDao reads and writes them through the getters and
 * setters.
 */
package com.solralor.mobile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Entity mapped to table "PUSH_MAIL".
 */
public class PushMail {

    /**
     * In JSON this key is named "entity_id", while PushMailDao keeps the same value in the "_id"
     * column.
     */
    @Expose
    @SerializedName("entity_id")
    private Long id;
    @Expose
    private String content;
    @Expose
    private Long timestamp;

    public PushMail() {
    }

    public PushMail(Long id, String content, Long timestamp) {
        this.id = id;
        this.content = content;
        this.timestamp = timestamp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

}
