/*
 * Holds one person row with name, institution, postal address, contact and vitae fields, all
 * object types so null marks an absent value. The @Expose fields let Gson build a Person from
 * JSON, while PersonDao reads and writes the same fields by column position 0 to 20. A Person that
 * PersonDao attaches also gets a DaoSession, which getRoles needs to fetch this person's Role list
 * once and then keep it; a Person made by a constructor or by Gson has no session, so getRoles
 * throws.
 */
package com.solralor.mobile;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "PERSON".
 */
public class Person {

    /**
     * Gson reads this from the JSON key entity_id; it is also the _id primary key and the id
     * passed to the role query.
     */
    @Expose
    @SerializedName("entity_id")
    private Long id;
    @Expose
    private Integer last_update;
    @Expose
    private Integer status;
    @Expose
    private String first_name;
    @Expose
    private String middle_name;
    @Expose
    private String last_name;
    @Expose
    private String display_name;
    @Expose
    private String institution_1;
    @Expose
    private String institution_2;
    @Expose
    private String department;
    @Expose
    private String street;
    @Expose
    private String zip_code;
    @Expose
    private String city;
    @Expose
    private String state;
    @Expose
    private String country;
    @Expose
    private String phone;
    @Expose
    private String email_1;
    @Expose
    private String email_2;
    @Expose
    private String homepage;
    @Expose
    private String vitae_text;
    @Expose
    private String vitae_picture;

    /** Used to resolve relations */
    private DaoSession daoSession;

    /**
     * Cached roles; null until getRoles first succeeds, then kept, so later database changes are
     * not seen through this instance.
     */
    private List<Role> roles;

    public Person() {
    }

    /**
     * Parameters follow column order 0 to 20, which PersonDao.readEntity relies on when passing
     * cursor values by position; daoSession and roles stay unset.
     */
    public Person(Long id, Integer last_update, Integer status, String first_name, String middle_name, String last_name, String display_name, String institution_1, String institution_2, String department, String street, String zip_code, String city, String state, String country, String phone, String email_1, String email_2, String homepage, String vitae_text, String vitae_picture) {
        this.id = id;
        this.last_update = last_update;
        this.status = status;
        this.first_name = first_name;
        this.middle_name = middle_name;
        this.last_name = last_name;
        this.display_name = display_name;
        this.institution_1 = institution_1;
        this.institution_2 = institution_2;
        this.department = department;
        this.street = street;
        this.zip_code = zip_code;
        this.city = city;
        this.state = state;
        this.country = country;
        this.phone = phone;
        this.email_1 = email_1;
        this.email_2 = email_2;
        this.homepage = homepage;
        this.vitae_text = vitae_text;
        this.vitae_picture = vitae_picture;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // PersonDao.attachEntity passes its own session here; until then getRoles cannot resolve
        // relations.
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    /**
     * PersonDao.updateKeyAfterInsert also writes the new row id here after an insert.
     */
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

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getMiddle_name() {
        return middle_name;
    }

    public void setMiddle_name(String middle_name) {
        this.middle_name = middle_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getInstitution_1() {
        return institution_1;
    }

    public void setInstitution_1(String institution_1) {
        this.institution_1 = institution_1;
    }

    public String getInstitution_2() {
        return institution_2;
    }

    public void setInstitution_2(String institution_2) {
        this.institution_2 = institution_2;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getZip_code() {
        return zip_code;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail_1() {
        return email_1;
    }

    public void setEmail_1(String email_1) {
        this.email_1 = email_1;
    }

    public String getEmail_2() {
        return email_2;
    }

    public void setEmail_2(String email_2) {
        this.email_2 = email_2;
    }

    public String getHomepage() {
        return homepage;
    }

    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }

    public String getVitae_text() {
        return vitae_text;
    }

    public void setVitae_text(String vitae_text) {
        this.vitae_text = vitae_text;
    }

    public String getVitae_picture() {
        return vitae_picture;
    }

    public void setVitae_picture(String vitae_picture) {
        this.vitae_picture = vitae_picture;
    }

    /** To-many relationship, resolved on first access. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Role> getRoles() {
        // The role list is queried only while the cache is empty; after the first success the
        // cached list is returned without touching the database.
        if (roles == null) {
            // Without a session there is no RoleDao to query, so a Person built by hand or by Gson
            // fails here.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RoleDao targetDao = daoSession.getRoleDao();
            // The query runs outside the lock, so two threads reaching this point together may
            // both query.
            List<Role> rolesNew = targetDao._queryPerson_Roles(id);
            synchronized (this) {
                // Re-checking under the lock keeps the first stored list; a later thread drops its
                // own result, so the field is set only once.
                if(roles == null) {
                    roles = rolesNew;
                }
            }
        }
        return roles;
    }

}
