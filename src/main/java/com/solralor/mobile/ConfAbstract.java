/*
 * Holds one row of CONF_ABSTRACT plus two lazily loaded lists of related rows. The column fields
 * are filled either from JSON by Gson or from the database by ConfAbstractDao, which also hands in
 * a DaoSession through __setDaoSession when it attaches the entity. On their first call,
 * getPresentations and getMedias use that session to query the matching PresentationEvent and
 * LinkMedia rows by this entity's id, and after that they return the cached lists. If the instance
 * was never given a session, both getters throw DaoException instead of querying.
 */
package com.solralor.mobile;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "CONF_ABSTRACT".
 */
public class ConfAbstract {

    /**
     * Mapped from the JSON key entity_id; getPresentations and getMedias pass it as the key of
     * their related-row queries.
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
    private String authors;
    @Expose
    private String institutes;
    @Expose
    private String text;
    @Expose
    private Integer order;

    /** Used to resolve relations */
    private DaoSession daoSession;

    private List<PresentationEvent> presentations;
    private List<LinkMedia> medias;

    public ConfAbstract() {
    }

    public ConfAbstract(Long id, Integer last_update, Integer status, String title, String authors, String institutes, String text, Integer order) {
        this.id = id;
        this.last_update = last_update;
        this.status = status;
        this.title = title;
        this.authors = authors;
        this.institutes = institutes;
        this.text = text;
        this.order = order;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthors() {
        return authors;
    }

    public void setAuthors(String authors) {
        this.authors = authors;
    }

    public String getInstitutes() {
        return institutes;
    }

    public void setInstitutes(String institutes) {
        this.institutes = institutes;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    /** To-many relationship, resolved on first access. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<PresentationEvent> getPresentations() {
        // The unlocked null check avoids taking the lock once the list is cached. The query itself
        // runs outside the lock, so two threads may both query, and the inner check keeps only the
        // first result so that every caller sees the same list.
        if (presentations == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PresentationEventDao targetDao = daoSession.getPresentationEventDao();
            // The stored list is a snapshot: no method in this class clears the field, so later
            // database changes are not reflected in it.
            List<PresentationEvent> presentationsNew = targetDao._queryConfAbstract_Presentations(id);
            synchronized (this) {
                if(presentations == null) {
                    presentations = presentationsNew;
                }
            }
        }
        return presentations;
    }

    /** To-many relationship, resolved on first access. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<LinkMedia> getMedias() {
        if (medias == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LinkMediaDao targetDao = daoSession.getLinkMediaDao();
            List<LinkMedia> mediasNew = targetDao._queryConfAbstract_Medias(id);
            synchronized (this) {
                if(medias == null) {
                    medias = mediasNew;
                }
            }
        }
        return medias;
    }

}
