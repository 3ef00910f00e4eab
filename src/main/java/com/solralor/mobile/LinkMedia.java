/*
 * Holds one row of a link table that ties a Media record, through media_id, to another record,
 * through reference_id, with link_type stored alongside. Gson fills the exposed fields from JSON,
 * while the DAO fills them from the database and attaches a DaoSession. Seven to-one getters then
 * load their target lazily through that session and cache it together with the key it was loaded
 * for. The six targets other than Media all read the same reference_id, so setting any one of them
 * rewrites the key that the other five are checked against.
 */
package com.solralor.mobile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "LINK_MEDIA".
 */
public class LinkMedia {

    @Expose
    @SerializedName("entity_id")
    private Long id;
    @Expose
    private Integer link_type;
    @Expose
    private Long media_id;
    /**
     * Foreign key shared by the SessionEvent, Person, PresentationEvent, ConfAbstract,
     * GeneralInformation and Exhibition relationships. The shown code uses it for all six whatever
     * link_type holds.
     */
    @Expose
    private Long reference_id;

    /**
     * Set only through __setDaoSession. While it is null, any getter that needs to load throws
     * DaoException, and so do delete, update and refresh.
     */
    private DaoSession daoSession;
    private LinkMediaDao myDao;

    private Media media;
    /**
     * Key the cached media was loaded or set for. When it differs from media_id, getMedia reloads.
     * Each target below pairs its object with a key of this kind.
     */
    private Long media__resolvedKey;

    private SessionEvent sessionEvent;
    private Long sessionEvent__resolvedKey;

    private Person person;
    private Long person__resolvedKey;

    private PresentationEvent presentationEvent;
    private Long presentationEvent__resolvedKey;

    private ConfAbstract confAbstract;
    private Long confAbstract__resolvedKey;

    private GeneralInformation generalInformation;
    private Long generalInformation__resolvedKey;

    private Exhibition exhibition;
    private Long exhibition__resolvedKey;

    public LinkMedia() {
    }

    public LinkMedia(Long id) {
        this.id = id;
    }

    /**
     * Used by the DAO's readEntity to build an entity from a cursor row. No session is attached
     * here.
     */
    public LinkMedia(Long id, Integer link_type, Long media_id, Long reference_id) {
        this.id = id;
        this.link_type = link_type;
        this.media_id = media_id;
        this.reference_id = reference_id;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Caches the entity's own DAO so delete, update and refresh need no lookup. Passing null
        // detaches both.
        myDao = daoSession != null ? daoSession.getLinkMediaDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getLink_type() {
        return link_type;
    }

    public void setLink_type(Integer link_type) {
        this.link_type = link_type;
    }

    public Long getMedia_id() {
        return media_id;
    }

    public void setMedia_id(Long media_id) {
        this.media_id = media_id;
    }

    public Long getReference_id() {
        return reference_id;
    }

    public void setReference_id(Long reference_id) {
        this.reference_id = reference_id;
    }

    /** To-one relationship, resolved on first access. */
    public Media getMedia() {
        // Reloads when nothing has been resolved yet or when media_id has changed since. A null
        // media_id leaves the resolved key null, so every call goes back to the DAO.
        if (media__resolvedKey == null  || !media__resolvedKey.equals(media_id)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MediaDao targetDao = daoSession.getMediaDao();
            media = targetDao.load(media_id);
            media__resolvedKey = media_id;
        }
        return media;
    }

    public void setMedia(Media media) {
        this.media = media;
        // Keeps the foreign key in step with the object and marks it resolved, so the next
        // getMedia returns this object without a load. Passing null clears media_id.
        media_id = media == null ? null : media.getId();
        media__resolvedKey = media_id;
    }

    /** To-one relationship, resolved on first access. */
    public SessionEvent getSessionEvent() {
        // Compares against reference_id, which the other five setters also write. For example,
        // with reference_id 7 already resolved here, a later setPerson with id 12 makes this test
        // fail, and the next call loads the SessionEvent with id 12.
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

    public void setSessionEvent(SessionEvent sessionEvent) {
        this.sessionEvent = sessionEvent;
        // Overwrites the key shared with the Person, PresentationEvent, ConfAbstract,
        // GeneralInformation and Exhibition links, so their cached objects are reloaded on next
        // access.
        reference_id = sessionEvent == null ? null : sessionEvent.getId();
        sessionEvent__resolvedKey = reference_id;
    }

    /** To-one relationship, resolved on first access. */
    public Person getPerson() {
        if (person__resolvedKey == null || !person__resolvedKey.equals(reference_id)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PersonDao targetDao = daoSession.getPersonDao();
            person = targetDao.load(reference_id);
            person__resolvedKey = reference_id;
        }
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
        reference_id = person == null ? null : person.getId();
        person__resolvedKey = reference_id;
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

    public void setPresentationEvent(PresentationEvent presentationEvent) {
        this.presentationEvent = presentationEvent;
        reference_id = presentationEvent == null ? null : presentationEvent.getId();
        presentationEvent__resolvedKey = reference_id;
    }

    /** To-one relationship, resolved on first access. */
    public ConfAbstract getConfAbstract() {
        if (confAbstract__resolvedKey == null || !confAbstract__resolvedKey.equals(reference_id)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ConfAbstractDao targetDao = daoSession.getConfAbstractDao();
            confAbstract = targetDao.load(reference_id);
            confAbstract__resolvedKey = reference_id;
        }
        return confAbstract;
    }

    public void setConfAbstract(ConfAbstract confAbstract) {
        this.confAbstract = confAbstract;
        reference_id = confAbstract == null ? null : confAbstract.getId();
        confAbstract__resolvedKey = reference_id;
    }

    /** To-one relationship, resolved on first access. */
    public GeneralInformation getGeneralInformation() {
        if (generalInformation__resolvedKey == null || !generalInformation__resolvedKey.equals(reference_id)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GeneralInformationDao targetDao = daoSession.getGeneralInformationDao();
            generalInformation = targetDao.load(reference_id);
            generalInformation__resolvedKey = reference_id;
        }
        return generalInformation;
    }

    public void setGeneralInformation(GeneralInformation generalInformation) {
        this.generalInformation = generalInformation;
        reference_id = generalInformation == null ? null : generalInformation.getId();
        generalInformation__resolvedKey = reference_id;
    }

    /** To-one relationship, resolved on first access. */
    public Exhibition getExhibition() {
        if (exhibition__resolvedKey == null || !exhibition__resolvedKey.equals(reference_id)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ExhibitionDao targetDao = daoSession.getExhibitionDao();
            exhibition = targetDao.load(reference_id);
            exhibition__resolvedKey = reference_id;
        }
        return exhibition;
    }

    public void setExhibition(Exhibition exhibition) {
        this.exhibition = exhibition;
        // As with the other reference setters, passing null here clears reference_id for all six
        // reference relationships.
        reference_id = exhibition == null ? null : exhibition.getId();
        exhibition__resolvedKey = reference_id;
    }

    /** Convenient call for {@link LinkMediaDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        // Uses the DAO cached by __setDaoSession. An entity created through its constructors has
        // none until the DAO attaches it.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link LinkMediaDao#update(Object)}. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link LinkMediaDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        // The DAO rereads the columns through readEntity's plain setters. These change the keys
        // but not the cached targets, so the getters reload any target whose key changed.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
