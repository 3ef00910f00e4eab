/*
 * Holds one row of the VOTE table: a rating and a comment tied to some record by entity_id plus an
 * integer entity_type. Unlike the other entities, it keeps no session and has no relation getters,
 * so it behaves the same whether or not a DAO attached it.
 */
package com.solralor.mobile;

/**
 * Entity mapped to table "VOTE".
 */
public class Vote {

    private Long id;
    private Long entity_id;
    private Integer entity_type;
    private Integer rating;
    private String comment;

    public Vote() {
    }

    /**
     * Builds a Vote with only its key set; the other fields stay null until set.
     */
    public Vote(Long id) {
        this.id = id;
    }

    public Vote(Long id, Long entity_id, Integer entity_type, Integer rating, String comment) {
        this.id = id;
        this.entity_id = entity_id;
        this.entity_type = entity_type;
        this.rating = rating;
        this.comment = comment;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEntity_id() {
        return entity_id;
    }

    public void setEntity_id(Long entity_id) {
        this.entity_id = entity_id;
    }

    public Integer getEntity_type() {
        return entity_type;
    }

    public void setEntity_type(Integer entity_type) {
        this.entity_type = entity_type;
    }

    public Integer getRating() {
        return rating;
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

}
