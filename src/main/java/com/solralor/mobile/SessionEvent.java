/*
 * Holds one row of SESSION_EVENT, keeping its dates, room and display fields as the strings and
 * integers stored in the table. SessionEventDao fills it from a cursor and attaches the session.
 * On first access, getPresentations and getRoles query the PresentationEvent and Role DAOs by this
 * entity's id and keep the resulting lists. Gson maps the exposed fields, carrying id under the
 * JSON key entity_id.
 */
package com.solralor.mobile;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "SESSION_EVENT".
 */
public class SessionEvent {

    /**
     * Gson uses the JSON key entity_id for this field; its value is also the key the to-many
     * getters pass to the child queries.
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
    private String code;
    @Expose
    private String outline;
    /**
     * Dates are kept as plain text; nothing in this class parses or checks their format.
     */
    @Expose
    private String start_date;
    @Expose
    private String end_date;
    @Expose
    private String room_name;
    @Expose
    private Integer room_order;
    @Expose
    private String sess_type;
    @Expose
    private String type_group;
    @Expose
    private String bg_color;
    @Expose
    private String external_link;

    /** Used to resolve relations */
    private DaoSession daoSession;

    /**
     * These are lazily filled caches; once set they are never reloaded, so this instance does not
     * see rows added or removed later.
     */
    private List<PresentationEvent> presentations;
    private List<Role> roles;

    public SessionEvent() {
    }

    /**
     * Argument order matches columns 0 to 13 in SessionEventDao.
     */
    public SessionEvent(Long id, Integer last_update, Integer status, String title, String code, String outline, String start_date, String end_date, String room_name, Integer room_order, String sess_type, String type_group, String bg_color, String external_link) {
        this.id = id;
        this.last_update = last_update;
        this.status = status;
        this.title = title;
        this.code = code;
        this.outline = outline;
        this.start_date = start_date;
        this.end_date = end_date;
        this.room_name = room_name;
        this.room_order = room_order;
        this.sess_type = sess_type;
        this.type_group = type_group;
        this.bg_color = bg_color;
        this.external_link = external_link;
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

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public Integer getRoom_order() {
        return room_order;
    }

    public void setRoom_order(Integer room_order) {
        this.room_order = room_order;
    }

    public String getSess_type() {
        return sess_type;
    }

    public void setSess_type(String sess_type) {
        this.sess_type = sess_type;
    }

    public String getType_group() {
        return type_group;
    }

    public void setType_group(String type_group) {
        this.type_group = type_group;
    }

    public String getBg_color() {
        return bg_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public String getExternal_link() {
        return external_link;
    }

    public void setExternal_link(String external_link) {
        this.external_link = external_link;
    }

    /** To-many relationship, resolved on first access. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<PresentationEvent> getPresentations() {
        // Only the first call queries; a list that came back empty is still non-null, so it is
        // cached and never queried again.
        if (presentations == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PresentationEventDao targetDao = daoSession.getPresentationEventDao();
            // The query runs outside the lock, so two threads may both fetch. The check inside the
            // synchronized block keeps only the first result, and both callers return that one
            // list.
            List<PresentationEvent> presentationsNew = targetDao._querySessionEvent_Presentations(id);
            synchronized (this) {
                if(presentations == null) {
                    presentations = presentationsNew;
                }
            }
        }
        return presentations;
    }

    /** To-many relationship, resolved on first access. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Role> getRoles() {
        if (roles == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RoleDao targetDao = daoSession.getRoleDao();
            // Looks up roles whose reference_id equals this session's id, the same column the
            // PresentationEvent role query filters on.
            List<Role> rolesNew = targetDao._querySessionEvent_Roles(id);
            // Same double check as getPresentations, so concurrent first calls settle on one list.
            synchronized (this) {
                if(roles == null) {
                    roles = rolesNew;
                }
            }
        }
        return roles;
    }

}
