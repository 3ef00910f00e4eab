/*
 * Maps Institute objects to and from the INSTITUTE table for greenDAO's AbstractDao, which calls
 * these methods to write, read and key rows. The column order is 0 id, 1 status, 2 last_update.
 * That order is shared by createTable, the Properties ordinals, bindValues and both readEntity
 * variants, so they must change together.
 */
package com.solralor.mobile;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "INSTITUTE".
*/
public class InstituteDao extends AbstractDao<Institute, Long> {

    public static final String TABLENAME = "INSTITUTE";

    /**
     * Properties of entity Institute.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal gives the column position, true marks the primary key, and _id is its SQL
         * column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Status = new Property(1, Integer.class, "status", false, "STATUS");
        public final static Property Last_update = new Property(2, Integer.class, "last_update", false, "LAST_UPDATE");
    };

    public InstituteDao(DaoConfig config) {
        super(config);
    }
    
    public InstituteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The optional IF NOT EXISTS lets the call run on a database that already has the table
        // without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'INSTITUTE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'STATUS' INTEGER," + // 1: status
                "'LAST_UPDATE' INTEGER);"); // 2: last_update
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'INSTITUTE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Institute entity) {
        // Clearing bindings first means null fields are stored as NULL and never inherit values
        // bound for an earlier row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Parameter index 1 holds column 0. Leaving it unbound when id is null lets SQLite assign
        // the rowid itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(2, status);
        }
 
        Integer last_update = entity.getLast_update();
        if (last_update != null) {
            stmt.bindLong(3, last_update);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the first of this entity's columns, which begin at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Institute readEntity(Cursor cursor, int offset) {
        // isNull is tested before each getter, so a NULL column yields a Java null in the boxed
        // field.
        Institute entity = new Institute( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // status
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // last_update
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Institute entity, int offset) {
        // Overwrites every field of an existing object in the same column order as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStatus(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setLast_update(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Institute entity, long rowId) {
        // After an insert, the row id SQLite produced becomes the entity's id, which matters when
        // it was inserted with a null id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Institute entity) {
        // Returns null for a null entity, and also for an entity not yet inserted with a null id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true allows AbstractDao to update this entity's fields, which the setter-based methods
        // here depend on.
        return true;
    }
    
}
