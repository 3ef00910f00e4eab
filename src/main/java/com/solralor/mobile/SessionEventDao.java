/*
 * Maps SessionEvent objects to the SESSION_EVENT table through greenDAO's AbstractDao. Properties,
 * createTable, bindValues and both readEntity forms list the same fourteen columns in the same
 * order. As a result, each property's ordinal is both its cursor offset and one less than its
 * statement index. Entities the DAO attaches get the session, which their lazy getters need to
 * reach the presentation and role DAOs; this DAO defines no relation queries of its own.
 */
package com.solralor.mobile;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SESSION_EVENT".
*/
public class SessionEventDao extends AbstractDao<SessionEvent, Long> {

    /**
     * The table name is also written out in createTable and dropTable; all three must agree.
     */
    public static final String TABLENAME = "SESSION_EVENT";

    /**
     * Properties of entity SessionEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only Id is marked as primary key, and it maps to the _id column rather than to an
         * upper-case name like the rest.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Last_update = new Property(1, Integer.class, "last_update", false, "LAST_UPDATE");
        public final static Property Status = new Property(2, Integer.class, "status", false, "STATUS");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Code = new Property(4, String.class, "code", false, "CODE");
        public final static Property Outline = new Property(5, String.class, "outline", false, "OUTLINE");
        public final static Property Start_date = new Property(6, String.class, "start_date", false, "START_DATE");
        public final static Property End_date = new Property(7, String.class, "end_date", false, "END_DATE");
        public final static Property Room_name = new Property(8, String.class, "room_name", false, "ROOM_NAME");
        /**
         * Room_order, Last_update and Status are the only Integer properties; all others except Id
         * are String.
         */
        public final static Property Room_order = new Property(9, Integer.class, "room_order", false, "ROOM_ORDER");
        public final static Property Sess_type = new Property(10, String.class, "sess_type", false, "SESS_TYPE");
        public final static Property Type_group = new Property(11, String.class, "type_group", false, "TYPE_GROUP");
        public final static Property Bg_color = new Property(12, String.class, "bg_color", false, "BG_COLOR");
        /**
         * Ordinal 13 is the last column, so this value is read at offset+13 and bound at parameter
         * 14.
         */
        public final static Property External_link = new Property(13, String.class, "external_link", false, "EXTERNAL_LINK");
    };

    /**
     * This stays null when the one-argument constructor is used, and then attached entities get no
     * session and their relation getters throw.
     */
    private DaoSession daoSession;

    public SessionEventDao(DaoConfig config) {
        super(config);
    }
    
    public SessionEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this when the table already exists does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals and the cursor offsets in
        // readEntity, since rows are read by position rather than by name.
        db.execSQL("CREATE TABLE " + constraint + "'SESSION_EVENT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'LAST_UPDATE' INTEGER," + // 1: last_update
                "'STATUS' INTEGER," + // 2: status
                "'TITLE' TEXT," + // 3: title
                "'CODE' TEXT," + // 4: code
                "'OUTLINE' TEXT," + // 5: outline
                "'START_DATE' TEXT," + // 6: start_date
                "'END_DATE' TEXT," + // 7: end_date
                "'ROOM_NAME' TEXT," + // 8: room_name
                "'ROOM_ORDER' INTEGER," + // 9: room_order
                "'SESS_TYPE' TEXT," + // 10: sess_type
                "'TYPE_GROUP' TEXT," + // 11: type_group
                "'BG_COLOR' TEXT," + // 12: bg_color
                "'EXTERNAL_LINK' TEXT);"); // 13: external_link
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SESSION_EVENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SessionEvent entity) {
        // Clearing first means a null field leaves its parameter unbound, which SQLite stores as
        // NULL, rather than reusing a value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 unbound, so on insert SQLite picks a new rowid for the
            // INTEGER PRIMARY KEY column.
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
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(5, code);
        }
 
        String outline = entity.getOutline();
        if (outline != null) {
            stmt.bindString(6, outline);
        }
 
        String start_date = entity.getStart_date();
        if (start_date != null) {
            stmt.bindString(7, start_date);
        }
 
        String end_date = entity.getEnd_date();
        if (end_date != null) {
            stmt.bindString(8, end_date);
        }
 
        String room_name = entity.getRoom_name();
        if (room_name != null) {
            stmt.bindString(9, room_name);
        }
 
        Integer room_order = entity.getRoom_order();
        if (room_order != null) {
            // Integers are bound with bindLong, the only integer binder SQLiteStatement offers;
            // the value widens without loss.
            stmt.bindLong(10, room_order);
        }
 
        String sess_type = entity.getSess_type();
        if (sess_type != null) {
            stmt.bindString(11, sess_type);
        }
 
        String type_group = entity.getType_group();
        if (type_group != null) {
            stmt.bindString(12, type_group);
        }
 
        String bg_color = entity.getBg_color();
        if (bg_color != null) {
            stmt.bindString(13, bg_color);
        }
 
        String external_link = entity.getExternal_link();
        if (external_link != null) {
            stmt.bindString(14, external_link);
        }
    }

    @Override
    protected void attachEntity(SessionEvent entity) {
        super.attachEntity(entity);
        // Gives the entity the session that getPresentations and getRoles require; without it
        // those getters throw DaoException.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The primary key is the first of the entity's columns, read relative to offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SessionEvent readEntity(Cursor cursor, int offset) {
        // Each isNull check keeps a NULL column as a Java null; the numeric getters return
        // primitives and cannot express it.
        SessionEvent entity = new SessionEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // last_update
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // status
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // code
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // outline
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // start_date
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // end_date
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // room_name
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // room_order
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // sess_type
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // type_group
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // bg_color
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // external_link
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SessionEvent entity, int offset) {
        // Refreshes an existing instance field by field with the same offsets as the constructor
        // form; cached relation lists on the entity are left as they were.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLast_update(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOutline(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStart_date(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEnd_date(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRoom_name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRoom_order(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setSess_type(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setType_group(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBg_color(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setExternal_link(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SessionEvent entity, long rowId) {
        // Stores the rowid the insert produced as the entity's id, so later updates and relation
        // queries use it.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SessionEvent entity) {
        if(entity != null) {
            // An entity whose id is still null, such as one not yet inserted, yields a null key.
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows the base class to update existing rows from this entity.
        return true;
    }
    
}
