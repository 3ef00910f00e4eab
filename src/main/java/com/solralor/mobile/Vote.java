package com.solralor.mobile;

/**
 * Entity mapped to table "VOTE".
 */
public class Vote {

    private Long id;

    public Vote() {
    }

    public Vote(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
