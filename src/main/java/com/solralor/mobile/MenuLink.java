/*
 * Holds one menu entry row: an id, a last-update number, a status, German and English titles, a
 * logo name, a target with a target id, and a sort order. MenuLinkDao reads and writes these
 * fields by column position, and the @Expose marks let Gson fill the same object from JSON when
 * Gson is set to honour them. All fields are object types, so null stands for an absent value in
 * both JSON and the database.
 */
package com.solralor.mobile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Entity mapped to table "MENU_LINK".
 */
public class MenuLink {

    /**
     * Gson maps the JSON key entity_id to this field; the same value is the SQLite _id primary
     * key.
     */
    @Expose
    @SerializedName("entity_id")
    private Long id;
    @Expose
    private Integer last_update;
    @Expose
    private Integer status;
    @Expose
    private String title_de;
    @Expose
    private String title_en;
    @Expose
    private String logo_name;
    @Expose
    private Integer target;
    @Expose
    private Integer target_id;
    @Expose
    private Integer order;

    public MenuLink() {
    }

    /**
     * Argument order matches column order 0 to 8, which MenuLinkDao.readEntity relies on when it
     * passes cursor values by position.
     */
    public MenuLink(Long id, Integer last_update, Integer status, String title_de, String title_en, String logo_name, Integer target, Integer target_id, Integer order) {
        this.id = id;
        this.last_update = last_update;
        this.status = status;
        this.title_de = title_de;
        this.title_en = title_en;
        this.logo_name = logo_name;
        this.target = target;
        this.target_id = target_id;
        this.order = order;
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

    public String getTitle_de() {
        return title_de;
    }

    public void setTitle_de(String title_de) {
        this.title_de = title_de;
    }

    public String getTitle_en() {
        return title_en;
    }

    public void setTitle_en(String title_en) {
        this.title_en = title_en;
    }

    public String getLogo_name() {
        return logo_name;
    }

    public void setLogo_name(String logo_name) {
        this.logo_name = logo_name;
    }

    public Integer getTarget() {
        return target;
    }

    public void setTarget(Integer target) {
        this.target = target;
    }

    public Integer getTarget_id() {
        return target_id;
    }

    public void setTarget_id(Integer target_id) {
        this.target_id = target_id;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

}
