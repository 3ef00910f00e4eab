/*
 * Maps Vote objects to the VOTE table through greenDAO's AbstractDao. Property ordinals,
 * createTable columns, bind indexes and cursor offsets all follow the same five-column order. It
 * neither stores the session nor overrides attachEntity, and Vote has no relation getters that
 * would use one.
 */
package com.solralor.mobile;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "VOTE".
*/
public class VoteDao extends AbstractDao<Vote, Long> {

    public static final String TABLENAME = "VOTE";

    /**
     * Properties of entity Vote.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Entity_id and Entity_type are plain columns with no foreign key in createTable, so
         * nothing in the database checks what they point to.
         */
        public final static Property Entity_id = new Property(1, Long.class, "entity_id", false, "ENTITY_ID");
        public final static Property Entity_type = new Property(2, Integer.class, "entity_type", false, "ENTITY_TYPE");
        public final static Property Rating = new Property(3, Integer.class, "rating", false, "RATING");
        public final static Property Comment = new Property(4, String.class, "comment", false, "COMMENT");
    };

    public VoteDao(DaoConfig config) {
        super(config);
    }
    
    public VoteDao(DaoConfig config, DaoSession daoSession) {
        // The session goes only to the base class; unlike the other DAOs, nothing here keeps it.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals, because readEntity reads by position.
        db.execSQL("CREATE TABLE " + constraint + "'VOTE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ENTITY_ID' INTEGER," + // 1: entity_id
                "'ENTITY_TYPE' INTEGER," + // 2: entity_type
                "'RATING' INTEGER," + // 3: rating
                "'COMMENT' TEXT);"); // 4: comment
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'VOTE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Vote entity) {
        // Clears the reused statement so a null comment or rating is stored as NULL instead of as
        // the previous vote's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, letting SQLite assign the rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long entity_id = entity.getEntity_id();
        if (entity_id != null) {
            stmt.bindLong(2, entity_id);
        }
 
        Integer entity_type = entity.getEntity_type();
        if (entity_type != null) {
            stmt.bindLong(3, entity_type);
        }
 
        Integer rating = entity.getRating();
        if (rating != null) {
            stmt.bindLong(4, rating);
        }
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(5, comment);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Vote readEntity(Cursor cursor, int offset) {
        // With offset 0, rating is column 3 and comment is column 4; a NULL rating becomes a null
        // Integer rather than a number.
        Vote entity = new Vote( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // entity_id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // entity_type
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // rating
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // comment
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Vote entity, int offset) {
        // Overwrites all five fields of the given instance, id included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEntity_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEntity_type(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setRating(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setComment(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Vote entity, long rowId) {
        // Writes the new rowid onto the entity so it can be updated or deleted by key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Vote entity) {
        if(entity != null) {
            // A vote not yet inserted has a null id, so this returns null for it.
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class update stored votes from changed entities.
        return true;
    }
    
}
