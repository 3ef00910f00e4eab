/*
 * Maps Favorite objects to and from the SQLite table FAVORITE as hooks of greenDAO's AbstractDao,
 * which calls them when it inserts, updates and loads rows. Column positions are fixed at 0 id, 1
 * fav_type and 2 reference_id. The CREATE statement, the Properties ordinals, bindValues and both
 * readEntity methods must all keep that order. createTable and dropTable are static and run raw
 * SQL on whatever database the caller passes in.
 */
package com.solralor.mobile;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FAVORITE".
*/
public class FavoriteDao extends AbstractDao<Favorite, Long> {

    public static final String TABLENAME = "FAVORITE";

    /**
     * Properties of entity Favorite.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's position in a row, the boolean marks the primary key,
         * and the last argument is the SQL column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Fav_type = new Property(1, Integer.class, "fav_type", false, "FAV_TYPE");
        public final static Property Reference_id = new Property(2, Long.class, "reference_id", false, "REFERENCE_ID");
    };

    public FavoriteDao(DaoConfig config) {
        super(config);
    }
    
    public FavoriteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, the statement is a no-op on an existing table instead of an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'FAVORITE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'FAV_TYPE' INTEGER," + // 1: fav_type
                "'REFERENCE_ID' INTEGER);"); // 2: reference_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FAVORITE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Favorite entity) {
        // The statement object is reused across rows. Clearing it first makes every field left
        // unbound below go in as NULL rather than as the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Statement parameters count from 1, so column 0 binds at index 1. A null id leaves _id
        // NULL, and SQLite then assigns a new rowid, because INTEGER PRIMARY KEY aliases it.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer fav_type = entity.getFav_type();
        if (fav_type != null) {
            stmt.bindLong(2, fav_type);
        }
 
        Long reference_id = entity.getReference_id();
        if (reference_id != null) {
            stmt.bindLong(3, reference_id);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. With offset 3, the key comes
        // from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Favorite readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, so SQL NULL becomes Java null rather than
        // whatever getLong or getInt return for it.
        Favorite entity = new Favorite( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // fav_type
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // reference_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Favorite entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFav_type(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setReference_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Favorite entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity, so an object inserted with a null
        // id carries its key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Favorite entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true marks Favorite as an entity whose fields AbstractDao may overwrite, as
        // the setter-based readEntity above does.
        return true;
    }
    
}
