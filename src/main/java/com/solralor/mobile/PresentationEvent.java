/*
 * Holds one presentation row plus lazy links to its session, its abstract and its roles.
 * PresentationEventDao or Gson fills the ten column fields, and the DAO also passes in a
 * DaoSession through __setDaoSession. The three relation getters use that session to load related
 * objects on demand. Calling a relation getter on an object that never received a session throws
 * DaoException.
 */
package com.solralor.mobile;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "PRESENTATION_EVENT".
 */
public class PresentationEvent {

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
    private String code;
    @Expose
    private String outline;
    @Expose
    private String start_date;
    @Expose
    private String end_date;
    /**
     * session_id and abstract_id are the keys that getSessionEvent and getConfAbstract load by.
     * Changing either one makes the next getter call load again.
     */
    @Expose
    private Long session_id;
    @Expose
    private Long abstract_id;

    /** Used to resolve relations */
    private DaoSession daoSession;

    private SessionEvent sessionEvent;
    /**
     * Holds the session_id value that sessionEvent was loaded for. The getter compares it with
     * session_id to tell whether the cached object is stale.
     */
    private Long sessionEvent__resolvedKey;

    private ConfAbstract confAbstract;
    /**
     * Holds the abstract_id value that confAbstract was loaded for, used the same way as
     * sessionEvent__resolvedKey.
     */
    private Long confAbstract__resolvedKey;

    /**
     * Filled on the first getRoles call and never reset in this class, so later changes to id or
     * to Role rows are not reflected here.
     */
    private List<Role> roles;

    public PresentationEvent() {
    }

    public PresentationEvent(Long id, Integer last_update, Integer status, String title, String code, String outline, String start_date, String end_date, Long session_id, Long abstract_id) {
        this.id = id;
        this.last_update = last_update;
        this.status = status;
        this.title = title;
        this.code = code;
        this.outline = outline;
        this.start_date = start_date;
        this.end_date = end_date;
        this.session_id = session_id;
        this.abstract_id = abstract_id;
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOutline() {
        return outline;
    }

    public void setOutline(String outline) {
        this.outline = outline;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public Long getSession_id() {
        return session_id;
    }

    public void setSession_id(Long session_id) {
        this.session_id = session_id;
    }

    public Long getAbstract_id() {
        return abstract_id;
    }

    public void setAbstract_id(Long abstract_id) {
        this.abstract_id = abstract_id;
    }

    /** To-one relationship, resolved on first access. */
    public SessionEvent getSessionEvent() {
        // Loads when nothing has been resolved yet or when session_id changed since the last load.
        // For example, after a load for session_id 5, setSession_id(7) makes the next call load
        // key 7. If session_id is null, the resolved key is stored as null, so each call repeats
        // the load.
        if (sessionEvent__resolvedKey == null || !sessionEvent__resolvedKey.equals(session_id)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SessionEventDao targetDao = daoSession.getSessionEventDao();
            // Whatever load returns for this key is cached and returned, including a null result.
            sessionEvent = targetDao.load(session_id);
            sessionEvent__resolvedKey = session_id;
        }
        return sessionEvent;
    }

    /** To-one relationship, resolved on first access. */
    public ConfAbstract getConfAbstract() {
        // Uses the same stale-key check as getSessionEvent, keyed on abstract_id. The example
        // there applies with abstract_id in place of session_id.
        if (confAbstract__resolvedKey == null || !confAbstract__resolvedKey.equals(abstract_id)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ConfAbstractDao targetDao = daoSession.getConfAbstractDao();
            confAbstract = targetDao.load(abstract_id);
            confAbstract__resolvedKey = abstract_id;
        }
        return confAbstract;
    }

    /** To-many relationship, resolved on first access. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Role> getRoles() {
        // The query runs outside the lock, so two first callers may both query. The synchronized
        // check stores only the first result, and both callers then return that stored list.
        if (roles == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RoleDao targetDao = daoSession.getRoleDao();
            // Roles are found by this entity's own id, so an entity not yet inserted queries with
            // a null id.
            List<Role> rolesNew = targetDao._queryPresentationEvent_Roles(id);
            synchronized (this) {
                if(roles == null) {
                    roles = rolesNew;
                }
            }
        }
        return roles;
    }

}
