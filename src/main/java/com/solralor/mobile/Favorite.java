/*
 * Plain data holder for one FAVORITE row, read and written by FavoriteDao. Every field is a boxed
 * type, so each column can carry SQL NULL as Java null.
 */
package com.solralor.mobile;

/**
 * Entity mapped to table "FAVORITE".
 */
public class Favorite {

    private Long id;
    private Integer fav_type;
    private Long reference_id;

    public Favorite() {
    }

    /**
     * The argument order matches column positions 0 to 2, which is the order
     * FavoriteDao.readEntity passes them in.
     */
    public Favorite(Long id, Integer fav_type, Long reference_id) {
        this.id = id;
        this.fav_type = fav_type;
        this.reference_id = reference_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getFav_type() {
        return fav_type;
    }

    public void setFav_type(Integer fav_type) {
        this.fav_type = fav_type;
    }

    public Long getReference_id() {
        return reference_id;
    }

    public void setReference_id(Long reference_id) {
        this.reference_id = reference_id;
    }

}
