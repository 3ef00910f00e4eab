package com.solralor.mobile.dgkft2014.ui.feedback;

import android.content.Context;

import com.solralor.mobile.Vote;
import com.solralor.mobile.dgkft2014.helper.DBHelper;

public class RatingHelper {
    private long entity_id;
    private int entity_type;
    private int rating;
    private String comment;
    private boolean rated;
    private Context context;

    public RatingHelper(Context context) {
        this.context = context;
    }

    /**
     * Stores the rating of one entity as a row of the Vote table; returns true once it is stored.
     */
    public boolean rateEntity(long id, int type, int rating, String comment) {
        this.entity_id = id;
        this.entity_type = type;
        this.rating = rating;
        this.comment = comment;
        DBHelper.getInstance(context).newSession().getVoteDao()
                .insert(new Vote(null, entity_id, entity_type, this.rating, this.comment));
        rated = true;
        return rated;
    }
}
