package com.solralor.mobile.dgkft2014.ui.feedback;

public class RatingHelper {
    private long entity_id;
    private int entity_type;
    private int rating;
    private String comment;
    private boolean rated;

    /**
     * Returns false in every case; the arguments are not stored.
     */
    public boolean rateEntity(long id, int type, int rating, String comment) {
        return false;
    }
}
