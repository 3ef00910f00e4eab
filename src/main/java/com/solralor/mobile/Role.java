/*
 * Holds one row of the ROLE table and links it to a Person through pers_id and to event rows
 * through reference_id. RoleDao fills it from a cursor and hands it the session through
 * __setDaoSession. The three lazy getters then load the related rows on demand and cache each
 * result together with the key that fetched it. Gson maps the exposed fields, carrying id under
 * the JSON key entity_id.
 */
package com.solralor.mobile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "ROLE".
 */
public class Role {

    /**
     * Gson reads and writes this field under the JSON key entity_id; it is also the _id primary
     * key column, which RoleDao fills in after an insert.
     */
    @Expose
    @SerializedName("entity_id")
    private Long id;
    @Expose
    private Integer last_update;
    @Expose
    private Integer status;
    @Expose
    private String function;
    @Expose
    private Long pers_id;
    @Expose
    private Long reference_id;

    /** Used to resolve relations */
    private DaoSession daoSession;

    /**
     * Cached target of getPerson; person__resolvedKey records which pers_id produced it, so a
     * later change to pers_id forces a reload on the next call.
     */
    private Person person;
    private Long person__resolvedKey;

    private SessionEvent sessionEvent;
    private Long sessionEvent__resolvedKey;

    private PresentationEvent presentationEvent;
    private Long presentationEvent__resolvedKey;

    public Role() {
    }

    /**
     * Argument order matches the column order RoleDao reads from a cursor.
     */
    public Role(Long id, Integer last_update, Integer status, String function, Long pers_id, Long reference_id) {
        this.id = id;
        this.last_update = last_update;
        this.status = status;
        this.function = function;
        this.pers_id = pers_id;
        this.reference_id = reference_id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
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

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public Long getPers_id() {
        return pers_id;
    }

    public void setPers_id(Long pers_id) {
        this.pers_id = pers_id;
    }

    public Long getReference_id() {
        return reference_id;
    }

    public void setReference_id(Long reference_id) {
        this.reference_id = reference_id;
    }

    /** To-one relationship, resolved on first access. */
    public Person getPerson() {
        // Reloads when nothing has been resolved yet or pers_id has changed since the last load.
        // With a null pers_id the resolved key stays null, so this branch runs again on every
        // call.
        if (person__resolvedKey == null || !person__resolvedKey.equals(pers_id)) {
            // Lazy loading needs the session that RoleDao attaches; a Role built directly with a
            // constructor and never attached has none.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PersonDao targetDao = daoSession.getPersonDao();
            person = targetDao.load(pers_id);
            person__resolvedKey = pers_id;
        }
        return person;
    }

    /** To-one relationship, resolved on first access. */
    public SessionEvent getSessionEvent() {
        // Uses reference_id, the same key getPresentationEvent uses, so both getters look up that
        // one id, each in its own table.
        if (sessionEvent__resolvedKey == null || !sessionEvent__resolvedKey.equals(reference_id)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SessionEventDao targetDao = daoSession.getSessionEventDao();
            sessionEvent = targetDao.load(reference_id);
            sessionEvent__resolvedKey = reference_id;
        }
        return sessionEvent;
    }

    /** To-one relationship, resolved on first access. */
    public PresentationEvent getPresentationEvent() {
        if (presentationEvent__resolvedKey == null || !presentationEvent__resolvedKey.equals(reference_id)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PresentationEventDao targetDao = daoSession.getPresentationEventDao();
            presentationEvent = targetDao.load(reference_id);
            presentationEvent__resolvedKey = reference_id;
        }
        return presentationEvent;
    }

}
