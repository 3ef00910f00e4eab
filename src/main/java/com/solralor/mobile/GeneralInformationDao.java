/*
 * Maps GeneralInformation objects to and from the table GENERAL_INFORMATION as greenDAO
 * AbstractDao hooks. It also hands its DaoSession to every entity it attaches, which lets the
 * entity load its media list lazily. Seven columns, 0 id through 6 order, keep one fixed order
 * across the CREATE statement, Properties, bindValues and both readEntity methods. Adding or
 * moving a column means changing all of them together.
 */
package com.solralor.mobile;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "GENERAL_INFORMATION".
*/
public class GeneralInformationDao extends AbstractDao<GeneralInformation, Long> {

    public static final String TABLENAME = "GENERAL_INFORMATION";

    /**
     * Properties of entity GeneralInformation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key and maps to the _id column. The other ordinals must equal the
         * cursor positions read in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Last_update = new Property(1, Integer.class, "last_update", false, "LAST_UPDATE");
        public final static Property Status = new Property(2, Integer.class, "status", false, "STATUS");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Html = new Property(4, String.class, "html", false, "HTML");
        public final static Property Info_type = new Property(5, Integer.class, "info_type", false, "INFO_TYPE");
        public final static Property Order = new Property(6, Integer.class, "order", false, "ORDER");
    };

    /**
     * The session handed to entities in attachEntity. It stays null when the one-argument
     * constructor is used.
     */
    private DaoSession daoSession;

    public GeneralInformationDao(DaoConfig config) {
        super(config);
    }
    
    public GeneralInformationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // The session is kept here as well as passed to super, because attachEntity below needs
        // it.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column names are quoted in single quotes, including ORDER, which is an SQL keyword.
        db.execSQL("CREATE TABLE " + constraint + "'GENERAL_INFORMATION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'LAST_UPDATE' INTEGER," + // 1: last_update
                "'STATUS' INTEGER," + // 2: status
                "'TITLE' TEXT," + // 3: title
                "'HTML' TEXT," + // 4: html
                "'INFO_TYPE' INTEGER," + // 5: info_type
                "'ORDER' INTEGER);"); // 6: order
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GENERAL_INFORMATION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GeneralInformation entity) {
        // The statement is reused, so clearing it makes every null field below bind as NULL
        // instead of keeping an earlier row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id unbound, and SQLite then picks a new rowid for the INTEGER PRIMARY
        // KEY.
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
            // Text columns use bindString. Parameter 4 is column 3, since binding indexes start at
            // 1 while column positions start at 0.
            stmt.bindString(4, title);
        }
 
        String html = entity.getHtml();
        if (html != null) {
            stmt.bindString(5, html);
        }
 
        Integer info_type = entity.getInfo_type();
        if (info_type != null) {
            stmt.bindLong(6, info_type);
        }
 
        Integer order = entity.getOrder();
        if (order != null) {
            stmt.bindLong(7, order);
        }
    }

    @Override
    protected void attachEntity(GeneralInformation entity) {
        super.attachEntity(entity);
        // Runs after the base class registers the entity. It gives the entity the session that
        // getMedias needs, and with a null session getMedias throws DaoException.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset shifts every read. When this entity's columns start at 2 in a joined cursor, the
        // key is read from column 2.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GeneralInformation readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so SQL NULL arrives as Java null rather than
        // as a number or an empty value.
        GeneralInformation entity = new GeneralInformation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // last_update
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // status
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // html
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // info_type
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // order
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GeneralInformation entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLast_update(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHtml(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setInfo_type(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setOrder(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GeneralInformation entity, long rowId) {
        // Copies the rowid from the insert into the entity, so an entity inserted with a null id
        // gains its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GeneralInformation entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true tells AbstractDao this entity may be changed in place, as the setter-based
        // readEntity does.
        return true;
    }
    
}
