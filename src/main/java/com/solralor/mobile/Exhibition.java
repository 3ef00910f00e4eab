/*
 * Holds one exhibition record with its contact details and acts both as a Gson target and as a
 * greenDAO entity. Besides the seventeen column fields, it keeps a DaoSession that
 * ExhibitionDao.attachEntity hands in. getLocationlinks uses that session to fetch LocationLink
 * rows for this id through LocationLinkDao and caches the result. An object built directly with a
 * constructor has no session until it is attached, so calling getLocationlinks on it first throws
 * DaoException.
 */
package com.solralor.mobile;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "EXHIBITION".
 */
public class Exhibition {

    /**
     * The JSON key "entity_id" maps here, and ExhibitionDao stores it in the _id column.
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
    private Integer exhibition_type;
    @Expose
    private String description;
    @Expose
    private String url;
    @Expose
    private String logo_name;
    @Expose
    private Integer show_exhibition;
    @Expose
    private String contact_address_1;
    @Expose
    private String contact_address_2;
    @Expose
    private String contact_street;
    @Expose
    private String contact_zip;
    @Expose
    private String contact_city;
    @Expose
    private String contact_country;
    @Expose
    private String contact_email;
    @Expose
    private String contact_phone;

    /** Used to resolve relations */
    private DaoSession daoSession;

    private List<LocationLink> locationlinks;

    public Exhibition() {
    }

    /**
     * The argument order must equal cursor offsets 0 to 16 in ExhibitionDao.readEntity. Most
     * parameters are Strings, so swapping two of them would still compile and silently put values
     * in the wrong fields.
     */
    public Exhibition(Long id, Integer last_update, Integer status, String name, Integer exhibition_type, String description, String url, String logo_name, Integer show_exhibition, String contact_address_1, String contact_address_2, String contact_street, String contact_zip, String contact_city, String contact_country, String contact_email, String contact_phone) {
        this.id = id;
        this.last_update = last_update;
        this.status = status;
        this.name = name;
        this.exhibition_type = exhibition_type;
        this.description = description;
        this.url = url;
        this.logo_name = logo_name;
        this.show_exhibition = show_exhibition;
        this.contact_address_1 = contact_address_1;
        this.contact_address_2 = contact_address_2;
        this.contact_street = contact_street;
        this.contact_zip = contact_zip;
        this.contact_city = contact_city;
        this.contact_country = contact_country;
        this.contact_email = contact_email;
        this.contact_phone = contact_phone;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Storing the session here is what lets getLocationlinks run queries;
        // ExhibitionDao.attachEntity calls this for entities it manages.
        this.daoSession = daoSession;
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

    public Integer getExhibition_type() {
        return exhibition_type;
    }

    public void setExhibition_type(Integer exhibition_type) {
        this.exhibition_type = exhibition_type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogo_name() {
        return logo_name;
    }

    public void setLogo_name(String logo_name) {
        this.logo_name = logo_name;
    }

    public Integer getShow_exhibition() {
        return show_exhibition;
    }

    public void setShow_exhibition(Integer show_exhibition) {
        this.show_exhibition = show_exhibition;
    }

    public String getContact_address_1() {
        return contact_address_1;
    }

    public void setContact_address_1(String contact_address_1) {
        this.contact_address_1 = contact_address_1;
    }

    public String getContact_address_2() {
        return contact_address_2;
    }

    public void setContact_address_2(String contact_address_2) {
        this.contact_address_2 = contact_address_2;
    }

    public String getContact_street() {
        return contact_street;
    }

    public void setContact_street(String contact_street) {
        this.contact_street = contact_street;
    }

    public String getContact_zip() {
        return contact_zip;
    }

    public void setContact_zip(String contact_zip) {
        this.contact_zip = contact_zip;
    }

    public String getContact_city() {
        return contact_city;
    }

    public void setContact_city(String contact_city) {
        this.contact_city = contact_city;
    }

    public String getContact_country() {
        return contact_country;
    }

    public void setContact_country(String contact_country) {
        this.contact_country = contact_country;
    }

    public String getContact_email() {
        return contact_email;
    }

    public void setContact_email(String contact_email) {
        this.contact_email = contact_email;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    /** To-many relationship, resolved on first access. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<LocationLink> getLocationlinks() {
        // Only the first call queries, and every later call returns the same cached list without
        // touching the database.
        if (locationlinks == null) {
            // An entity never attached through ExhibitionDao has no session, so it fails here
            // before any query runs.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LocationLinkDao targetDao = daoSession.getLocationLinkDao();
            // The query runs outside the lock so the database call does not hold this object's
            // monitor, but two threads can both reach this line and each build a list.
            List<LocationLink> locationlinksNew = targetDao._queryExhibition_Locationlinks(id);
            // The second null check under the lock keeps only the first stored list, so each
            // caller gets that same instance even when two queries raced.
            synchronized (this) {
                if(locationlinks == null) {
                    locationlinks = locationlinksNew;
                }
            }
        }
        return locationlinks;
    }

}
