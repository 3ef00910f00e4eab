/*
 * Moves EventGroup objects between Java and the EVENT_GROUP SQLite table by filling the hooks that
 * greenDAO's AbstractDao calls. bindValues fills insert and update statements, readKey and
 * readEntity turn cursor rows back into objects, and updateKeyAfterInsert copies the new row id
 * back into the object. A single column order ties these together: Properties ordinals, CREATE
 * TABLE columns and cursor offsets all run 0 to 4. Statement bind indexes run 1 to 5 because
 * SQLite parameters start at 1, so adding or moving a column means changing all of these in step.
 */
package com.solralor.mobile;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "EVENT_GROUP".
*/
public class EventGroupDao extends AbstractDao<EventGroup, Long> {

    public static final String TABLENAME = "EVENT_GROUP";

    /**
     * Properties of entity EventGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name; only
         * Id is the key, and it maps to column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Last_update = new Property(1, Integer.class, "last_update", false, "LAST_UPDATE");
        public final static Property Status = new Property(2, Integer.class, "status", false, "STATUS");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Color_code = new Property(4, String.class, "color_code", false, "COLOR_CODE");
    };

    public EventGroupDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is only passed on to AbstractDao, and nothing in this class keeps its own
     * reference to it.
     */
    public EventGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Without IF NOT EXISTS, execSQL throws an SQLException when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id an alias of SQLite's rowid, so an insert that leaves it
        // unbound gets a fresh id from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "'EVENT_GROUP' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'LAST_UPDATE' INTEGER," + // 1: last_update
                "'STATUS' INTEGER," + // 2: status
                "'NAME' TEXT," + // 3: name
                "'COLOR_CODE' TEXT);"); // 4: color_code
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EVENT_GROUP'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EventGroup entity) {
        // Clearing first makes every slot skipped below bind as NULL; on a reused statement, a
        // null field would otherwise keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer last_update = entity.getLast_update();
        if (last_update != null) {
            // The Integer is unboxed and widened to long, since SQLiteStatement has no int binder.
            stmt.bindLong(2, last_update);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(3, status);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String color_code = entity.getColor_code();
        if (color_code != null) {
            stmt.bindString(5, color_code);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, for example 5 when five other
        // columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EventGroup readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, because getLong and getInt return primitives
        // and cannot report NULL, so a NULL STATUS stays null rather than becoming a number.
        EventGroup entity = new EventGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // last_update
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // status
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // color_code
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EventGroup entity, int offset) {
        // Fills an existing object in place instead of building a new one, using the same offsets
        // as the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLast_update(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setColor_code(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(EventGroup entity, long rowId) {
        // rowId is the id SQLite assigned; inserting with a null id into an empty table gives 1,
        // and getId() then returns 1 so later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EventGroup entity) {
        // A null entity yields a null key instead of a NullPointerException.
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
