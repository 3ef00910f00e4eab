/*
 * Holds one INSTITUTE_LINK row with its own key, status and last_update. It also holds two integer
 * reference fields, institute_ref and person_ref. Each field carries @Expose, so Gson can fill it
 * from JSON, and the id comes from entity_id.
 */
package com.solralor.mobile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Entity mapped to table "INSTITUTE_LINK".
 */
public class InstituteLink {

    /**
     * The JSON key entity_id is mapped to this id field by Gson.
     */
    @Expose
    @SerializedName("entity_id")
    private Long id;
    @Expose
    private Integer status;
    @Expose
    private Integer last_update;
    /**
     * Both reference fields are Integer while id keys are Long, so a reference above
     * Integer.MAX_VALUE does not fit.
     */
    @Expose
    private Integer institute_ref;
    @Expose
    private Integer person_ref;

    public InstituteLink() {
    }

    public InstituteLink(Long id, Integer status, Integer last_update, Integer institute_ref, Integer person_ref) {
        this.id = id;
        this.status = status;
        this.last_update = last_update;
        this.institute_ref = institute_ref;
        this.person_ref = person_ref;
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

    public Integer getInstitute_ref() {
        return institute_ref;
    }

    public void setInstitute_ref(Integer institute_ref) {
        this.institute_ref = institute_ref;
    }

    public Integer getPerson_ref() {
        return person_ref;
    }

    public void setPerson_ref(Integer person_ref) {
        this.person_ref = person_ref;
    }

}
