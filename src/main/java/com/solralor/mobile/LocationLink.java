/*
 * Holds one row of the LOCATION_LINK table: a timestamp, status, link type, coordinate text and
 * two foreign keys. One key points to a Location; the other, reference_id, is read and written by
 * the SessionEvent, Person, PresentationEvent, ConfAbstract, ConfMap and Exhibition relations
 * alike. Gson's @Expose and @SerializedName decide which fields map to JSON and under which keys.
 * Once LocationLinkDao attaches the object through __setDaoSession, the relation getters load
 * their targets lazily through the session and cache each result next to the key it was loaded
 * for. delete, update and refresh forward to the table's DAO, and on a detached object all of
 * these throw DaoException.
 */
package com.solralor.mobile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "LOCATION_LINK".
 */
public class LocationLink {

    /**
     * The JSON key entity_id fills the primary key, so ids from the feed become row ids.
     */
    @Expose
    @SerializedName("entity_id")
    private Long id;
    @Expose
    private Integer last_update;
    @Expose
    private Integer status;
    @Expose
    private Integer link_type;
    @Expose
    private String coordinates;
    /**
     * The JSON key location_clean fills location_id, which getLocation uses as the LOCATION
     * primary key.
     */
    @Expose
    @SerializedName("location_clean")
    private Long location_id;
    /**
     * Foreign key shared by six relations: each of the six getters below treats this value as the
     * primary key of its own table.
     */
    @Expose
    private Long reference_id;

    /** Used to resolve relations */
    private DaoSession daoSession;

    /** Used for active entity operations. */
    private LocationLinkDao myDao;

    /**
     * Each cached target is paired with the key it was loaded for, and its getter reloads only
     * when that key is null or no longer equals the current foreign key.
     */
    private Location location;
    private Long location__resolvedKey;

    private SessionEvent sessionEvent;
    private Long sessionEvent__resolvedKey;

    private Person person;
    private Long person__resolvedKey;

    private PresentationEvent presentationEvent;
    private Long presentationEvent__resolvedKey;

    private ConfAbstract confAbstract;
    private Long confAbstract__resolvedKey;

    private ConfMap confMap;
    private Long confMap__resolvedKey;

    private Exhibition exhibition;
    private Long exhibition__resolvedKey;


    public LocationLink() {
    }

    public LocationLink(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the column order that LocationLinkDao.readEntity reads, from ordinal
     * 0 to 6.
     */
    public LocationLink(Long id, Integer last_update, Integer status, Integer link_type, String coordinates, Long location_id, Long reference_id) {
        this.id = id;
        this.last_update = last_update;
        this.status = status;
        this.link_type = link_type;
        this.coordinates = coordinates;
        this.location_id = location_id;
        this.reference_id = reference_id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh then throw.
        myDao = daoSession != null ? daoSession.getLocationLinkDao() : null;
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

    public Integer getLink_type() {
        return link_type;
    }

    public void setLink_type(Integer link_type) {
        this.link_type = link_type;
    }

    public String getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(String coordinates) {
        this.coordinates = coordinates;
    }

    public Long getLocation_id() {
        return location_id;
    }

    public void setLocation_id(Long location_id) {
        this.location_id = location_id;
    }

    public Long getReference_id() {
        return reference_id;
    }

    public void setReference_id(Long reference_id) {
        this.reference_id = reference_id;
    }

    /** To-one relationship, resolved on first access. */
    public Location getLocation() {
        // Example: with location_id 7, the first call finds the key null and loads Location 7. A
        // second call skips the query. After setLocation_id(9) the keys differ, so the next call
        // loads Location 9.
        if (location__resolvedKey == null || !location__resolvedKey.equals(location_id)) {
            // The detached check only runs when a load is needed, so a cached match is still
            // returned without a session.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LocationDao targetDao = daoSession.getLocationDao();
            location = targetDao.load(location_id);
            // The key is recorded even if load returned null, so a missing row is not queried
            // again until location_id changes. A null location_id leaves the key null, so that
            // case takes the load path on every call.
            location__resolvedKey = location_id;
        }
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
        // Setting the object also rewrites the foreign key, so a later update() stores the new
        // link.
        location_id = location == null ? null : location.getId();
        location__resolvedKey = location_id;
    }

    /** To-one relationship, resolved on first access. */
    public SessionEvent getSessionEvent() {
        // Compares against the shared reference_id. After setPerson(p) with p's id 5, this loads
        // SessionEvent 5 unless its cached key is already 5.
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
        // Overwrites the shared reference_id, so the other five reference getters next compare
        // against this object's id, or against null.
        reference_id = sessionEvent == null ? null : sessionEvent.getId();
        sessionEvent__resolvedKey = reference_id;
    }

    /** To-one relationship, resolved on first access. */
    public Person getPerson() {
        // Same lazy pattern as getSessionEvent, reading the Person table with the shared
        // reference_id.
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
        // Like every reference setter, this changes the key that the other five reference getters
        // compare against.
        reference_id = person == null ? null : person.getId();
        person__resolvedKey = reference_id;
    }

    /** To-one relationship, resolved on first access. */
    public PresentationEvent getPresentationEvent() {
        // Loads from the PresentationEvent table with the shared reference_id when the cached key
        // does not match it.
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
        // Loads from the ConfAbstract table with the shared reference_id when the cached key does
        // not match it.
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
    public ConfMap getConfMap() {
        // Loads from the ConfMap table with the shared reference_id when the cached key does not
        // match it.
        if (confMap__resolvedKey == null || !confMap__resolvedKey.equals(reference_id)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ConfMapDao targetDao = daoSession.getConfMapDao();
            confMap = targetDao.load(reference_id);
            confMap__resolvedKey = reference_id;
        }
        return confMap;
    }

    public void setConfMap(ConfMap confMap) {
        this.confMap = confMap;
        reference_id = confMap == null ? null : confMap.getId();
        confMap__resolvedKey = reference_id;
    }

    /** To-one relationship, resolved on first access. */
    public Exhibition getExhibition() {
        // Loads from the Exhibition table with the shared reference_id when the cached key does
        // not match it.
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
        reference_id = exhibition == null ? null : exhibition.getId();
        exhibition__resolvedKey = reference_id;
    }

    /** Convenient call for {@link LocationLinkDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // These three calls check myDao rather than daoSession, and both are set together by
        // __setDaoSession.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link LocationLinkDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link LocationLinkDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Refresh overwrites this object's fields from the row with the same id, via the DAO's
        // readEntity.
        myDao.refresh(this);
    }

}
