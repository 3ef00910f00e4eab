/*
 * Maps Media objects to and from the MEDIA table as greenDAO AbstractDao hooks. AbstractDao calls
 * bindValues to write, readKey and readEntity to load, and updateKeyAfterInsert after an insert.
 * Eight columns in fixed order, 0 id, 1 last_update, 2 status, 3 media_type, 4 reference, 5
 * description, 6 mime_type and 7 url, are shared by the CREATE statement, Properties, bindValues
 * and both readEntity methods. Changing any column means updating all of these together.
 */
package com.solralor.mobile;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MEDIA".
*/
public class MediaDao extends AbstractDao<Media, Long> {

    public static final String TABLENAME = "MEDIA";

    /**
     * Properties of entity Media.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the column position, the boolean flags the primary key, and the last
         * argument is the SQL column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Last_update = new Property(1, Integer.class, "last_update", false, "LAST_UPDATE");
        public final static Property Status = new Property(2, Integer.class, "status", false, "STATUS");
        public final static Property Media_type = new Property(3, Integer.class, "media_type", false, "MEDIA_TYPE");
        /**
         * reference is declared as Long here, matching the Long field and the getLong read in
         * readEntity.
         */
        public final static Property Reference = new Property(4, Long.class, "reference", false, "REFERENCE");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property Mime_type = new Property(6, String.class, "mime_type", false, "MIME_TYPE");
        public final static Property Url = new Property(7, String.class, "url", false, "URL");
    };

    public MediaDao(DaoConfig config) {
        super(config);
    }
    
    public MediaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true. Otherwise an existing table makes
        // the statement fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MEDIA' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'LAST_UPDATE' INTEGER," + // 1: last_update
                "'STATUS' INTEGER," + // 2: status
                "'MEDIA_TYPE' INTEGER," + // 3: media_type
                "'REFERENCE' INTEGER," + // 4: reference
                "'DESCRIPTION' TEXT," + // 5: description
                "'MIME_TYPE' TEXT," + // 6: mime_type
                "'URL' TEXT);"); // 7: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MEDIA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Media entity) {
        // The statement is reused between rows. Clearing it makes each null field below go in as
        // NULL instead of the last row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Binding indexes are one higher than column positions, so id at position 0 binds at
            // index 1. With a null id, SQLite assigns the rowid.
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
 
        Integer media_type = entity.getMedia_type();
        if (media_type != null) {
            // The Integer is widened to long for bindLong. SQLite keeps integers in one INTEGER
            // storage class either way.
            stmt.bindLong(4, media_type);
        }
 
        Long reference = entity.getReference();
        if (reference != null) {
            stmt.bindLong(5, reference);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            // Text fields use bindString at indexes 6 to 8, which are column positions 5 to 7.
            stmt.bindString(6, description);
        }
 
        String mime_type = entity.getMime_type();
        if (mime_type != null) {
            stmt.bindString(7, mime_type);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(8, url);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns. If those columns start at 4 in a
        // joined cursor, the key comes from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Media readEntity(Cursor cursor, int offset) {
        // Every column is tested with isNull before its getter, so SQL NULL stays Java null in
        // each of the eight boxed fields.
        Media entity = new Media( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // last_update
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // status
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // media_type
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // reference
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mime_type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // url
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Media entity, int offset) {
        // Overwrites all eight fields of an existing object, reading the same positions as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLast_update(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setMedia_type(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setReference(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMime_type(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Media entity, long rowId) {
        // Sets the rowid SQLite produced as the id, so a Media inserted with a null id holds its
        // new key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Media entity) {
        // Returns null both for a null entity and for an entity whose id has not been set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets AbstractDao change Media objects in place, which the setter-based readEntity
        // and updateKeyAfterInsert rely on.
        return true;
    }
    
}
