/*
 * Translates between ConfMap objects and the six-column CONF_MAP table on top of the greenDAO base
 * class. Writes go through bindValues into 1-based statement slots. Reads come back through
 * readKey and the two readEntity methods, from cursor columns counted from an offset. Properties
 * and createTable fix the shared column order. This DAO keeps no session of its own, since ConfMap
 * has no relations to resolve.
 */
package com.solralor.mobile;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CONF_MAP".
*/
public class ConfMapDao extends AbstractDao<ConfMap, Long> {

    public static final String TABLENAME = "CONF_MAP";

    /**
     * Properties of entity ConfMap.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The column names here must match those in createTable, because QueryBuilder conditions
         * built from these properties refer to the columns by name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Last_update = new Property(1, Integer.class, "last_update", false, "LAST_UPDATE");
        public final static Property Status = new Property(2, Integer.class, "status", false, "STATUS");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property Order = new Property(5, Integer.class, "order", false, "ORDER");
    };

    public ConfMapDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is only passed up to the base class; unlike ConfAbstractDao, there is no
     * attachEntity override, because ConfMap takes no session.
     */
    public ConfMapDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column types follow the entity: Long and Integer fields become INTEGER and Strings
        // become TEXT; ORDER is quoted because it is an SQL keyword.
        db.execSQL("CREATE TABLE " + constraint + "'CONF_MAP' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'LAST_UPDATE' INTEGER," + // 1: last_update
                "'STATUS' INTEGER," + // 2: status
                "'TITLE' TEXT," + // 3: title
                "'DESCRIPTION' TEXT," + // 4: description
                "'ORDER' INTEGER);"); // 5: order
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CONF_MAP'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ConfMap entity) {
        // Clearing matters because a null field is skipped rather than bound; without it, a slot
        // would keep the previous entity's value.
        stmt.clearBindings();
 
        // Only a non-null id is bound; a null id lets SQLite choose the _id, which
        // updateKeyAfterInsert then copies back.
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
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        Integer order = entity.getOrder();
        if (order != null) {
            // Slot 6 is ordinal 5 plus one: bind slots are 1-based, while Property ordinals and
            // cursor offsets start at 0.
            stmt.bindLong(6, order);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // For example, if a query puts the ConfMap columns after four others, offset is 4 and the
        // key is read from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ConfMap readEntity(Cursor cursor, int offset) {
        ConfMap entity = new ConfMap( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // last_update
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // status
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // order
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ConfMap entity, int offset) {
        // Overwrites every field, setting to null each field whose column is NULL, so no earlier
        // value survives a refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLast_update(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOrder(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ConfMap entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ConfMap entity) {
        // Returns null both for a null entity and for one that has no id yet.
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
