/*
 * Stores ConfSetting objects in the five-column CONF_SETTING table through the greenDAO base
 * class. Properties and createTable set the column order: id, last_update, status, abs_embargo,
 * abs_embargo_text. bindValues repeats that order as slots 1 to 5 and readEntity as offsets 0 to
 * 4. Inserted entities get the SQLite row id written back into their id.
 */
package com.solralor.mobile;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CONF_SETTING".
*/
public class ConfSettingDao extends AbstractDao<ConfSetting, Long> {

    public static final String TABLENAME = "CONF_SETTING";

    /**
     * Properties of entity ConfSetting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 4 are the positions used by every cursor read in this class and, plus one,
         * by every bind.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Last_update = new Property(1, Integer.class, "last_update", false, "LAST_UPDATE");
        public final static Property Status = new Property(2, Integer.class, "status", false, "STATUS");
        public final static Property Abs_embargo = new Property(3, Integer.class, "abs_embargo", false, "ABS_EMBARGO");
        public final static Property Abs_embargo_text = new Property(4, String.class, "abs_embargo_text", false, "ABS_EMBARGO_TEXT");
    };

    public ConfSettingDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the base class; ConfSetting has no relations, so nothing else keeps
     * it.
     */
    public ConfSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // When ifNotExists is true, IF NOT EXISTS is added, so repeated calls leave an existing
        // table alone; when it is false, a second call fails in execSQL.
        db.execSQL("CREATE TABLE " + constraint + "'CONF_SETTING' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'LAST_UPDATE' INTEGER," + // 1: last_update
                "'STATUS' INTEGER," + // 2: status
                "'ABS_EMBARGO' INTEGER," + // 3: abs_embargo
                "'ABS_EMBARGO_TEXT' TEXT);"); // 4: abs_embargo_text
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw, which is
        // why DevOpenHelper passes true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CONF_SETTING'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ConfSetting entity) {
        // Null fields are skipped rather than bound, so clearing first is what makes them NULL;
        // without it, a reused statement would carry over the last entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer last_update = entity.getLast_update();
        if (last_update != null) {
            stmt.bindLong(2, last_update);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(3, status);
        }
 
        // abs_embargo is an Integer bound through bindLong, which widens it to the 64-bit value
        // the INTEGER column stores.
        Integer abs_embargo = entity.getAbs_embargo();
        if (abs_embargo != null) {
            stmt.bindLong(4, abs_embargo);
        }
 
        String abs_embargo_text = entity.getAbs_embargo_text();
        if (abs_embargo_text != null) {
            stmt.bindString(5, abs_embargo_text);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // For example, with offset 0 the key comes from column 0, which is the _id column in
        // createTable order.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ConfSetting readEntity(Cursor cursor, int offset) {
        // Builds a fresh object through the five-argument constructor, whose parameter order must
        // stay the same as the column order.
        ConfSetting entity = new ConfSetting( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // last_update
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // status
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // abs_embargo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // abs_embargo_text
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ConfSetting entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLast_update(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setAbs_embargo(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setAbs_embargo_text(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ConfSetting entity, long rowId) {
        // rowId comes from the insert; writing it into the entity keeps the object and its row
        // linked for later updates and deletes by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ConfSetting entity) {
        // A null entity yields null, and so does an entity with a null id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
