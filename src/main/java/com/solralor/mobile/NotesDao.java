/*
 * Maps Notes objects to the NOTES SQLite table through greenDAO's AbstractDao, keyed by the Long
 * id. Columns hold fixed positions 0 to 4 that Properties, createTable, bindValues (at position +
 * 1) and both readEntity methods must agree on. The base class binds an entity with bindValues
 * when writing, builds or refreshes one with readEntity when loading, and stores the SQLite row id
 * through updateKeyAfterInsert after an insert.
 */
package com.solralor.mobile;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "NOTES".
*/
public class NotesDao extends AbstractDao<Notes, Long> {

    public static final String TABLENAME = "NOTES";

    /**
     * Properties of entity Notes.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only Id is the primary key; its SQL column is _id, while the other columns use the
         * upper-case field name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Reference_id = new Property(1, Long.class, "reference_id", false, "REFERENCE_ID");
        public final static Property Reference_type = new Property(2, Integer.class, "reference_type", false, "REFERENCE_TYPE");
        public final static Property Text = new Property(3, String.class, "text", false, "TEXT");
        public final static Property Timestamp = new Property(4, Long.class, "timestamp", false, "TIMESTAMP");
    };

    public NotesDao(DaoConfig config) {
        super(config);
    }
    
    public NotesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an INTEGER PRIMARY KEY, so SQLite generates the id when the insert binds none;
        // the Long timestamp fits SQLite's 64-bit INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "'NOTES' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'REFERENCE_ID' INTEGER," + // 1: reference_id
                "'REFERENCE_TYPE' INTEGER," + // 2: reference_type
                "'TEXT' TEXT," + // 3: text
                "'TIMESTAMP' INTEGER);"); // 4: timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NOTES'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Notes entity) {
        // Clearing first leaves unbound parameters NULL, so a null text or timestamp is stored as
        // NULL rather than a value left from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long reference_id = entity.getReference_id();
        if (reference_id != null) {
            stmt.bindLong(2, reference_id);
        }
 
        Integer reference_type = entity.getReference_type();
        if (reference_type != null) {
            // reference_type is an Integer but binds through bindLong, widened to long.
            stmt.bindLong(3, reference_type);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(4, text);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(5, timestamp);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; NULL yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Notes readEntity(Cursor cursor, int offset) {
        // Each isNull check keeps SQL NULL distinct from 0, which getLong and getInt would
        // otherwise return; offset shifts all five reads, so offset 2 reads timestamp from column
        // 6.
        Notes entity = new Notes( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // reference_id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // reference_type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // text
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // timestamp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Notes entity, int offset) {
        // Overwrites every field of an existing instance from the row, in the same column order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReference_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setReference_type(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setText(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimestamp(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Notes entity, long rowId) {
        // Stores the SQLite row id in the entity so its id is set after insert, and returns it as
        // the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Notes entity) {
        if(entity != null) {
            // A null entity gives a null key rather than throwing.
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true marks Notes as updatable for the base DAO.
        return true;
    }
    
}
