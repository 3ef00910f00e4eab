/*
 * Holds one GENERAL_INFORMATION row and also serves as the target of Gson JSON mapping through its
 * annotated fields. Rows loaded by GeneralInformationDao get a DaoSession attached. getMedias
 * needs that session: on its first call it fetches the LinkMedia rows for this object's id and
 * then keeps them.
 */
package com.solralor.mobile;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "GENERAL_INFORMATION".
 */
public class GeneralInformation {

    /**
     * The JSON key entity_id fills this field, which is also the _id primary key in the table.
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
    private String html;
    @Expose
    private Integer info_type;
    @Expose
    private Integer order;

    /** Used to resolve relations */
    private DaoSession daoSession;

    private List<LinkMedia> medias;

    public GeneralInformation() {
    }

    /**
     * The arguments follow the column order 0 to 6 in which GeneralInformationDao.readEntity
     * passes them.
     */
    public GeneralInformation(Long id, Integer last_update, Integer status, String title, String html, Integer info_type, Integer order) {
        this.id = id;
        this.last_update = last_update;
        this.status = status;
        this.title = title;
        this.html = html;
        this.info_type = info_type;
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

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public Integer getInfo_type() {
        return info_type;
    }

    public void setInfo_type(Integer info_type) {
        this.info_type = info_type;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    /** To-many relationship, resolved on first access. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<LinkMedia> getMedias() {
        // Once the list is set it is never queried again, so later changes to the LinkMedia table
        // do not show here.
        if (medias == null) {
            // An object made by a constructor or by Gson has no session until the DAO attaches
            // one, so it cannot resolve the relation.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LinkMediaDao targetDao = daoSession.getLinkMediaDao();
            // The query runs outside the lock, so two threads may both run it. The second null
            // check inside the lock keeps only the first list, so every caller gets the same
            // instance.
            List<LinkMedia> mediasNew = targetDao._queryGeneralInformation_Medias(id);
            synchronized (this) {
                if(medias == null) {
                    medias = mediasNew;
                }
            }
        }
        return medias;
    }

}
