/*
 * Maps MenuLink objects to the MENU_LINK SQLite table through greenDAO's AbstractDao, keyed by the
 * Long id. Each column has one fixed position, 0 to 8, shared by Properties, the CREATE TABLE
 * text, bindValues (as position + 1) and both readEntity methods, so adding or reordering a column
 * means changing all of them together. The base class calls bindValues when writing, readKey or
 * readEntity when loading rows from a cursor, and updateKeyAfterInsert after an insert to hand
 * back the row id.
 */
package com.solralor.mobile;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MENU_LINK".
*/
public class MenuLinkDao extends AbstractDao<MenuLink, Long> {

    public static final String TABLENAME = "MENU_LINK";

    /**
     * Properties of entity MenuLink.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position and the last the SQL column name; only Id is
         * flagged as primary key, and it maps to _id rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Last_update = new Property(1, Integer.class, "last_update", false, "LAST_UPDATE");
        public final static Property Status = new Property(2, Integer.class, "status", false, "STATUS");
        public final static Property Title_de = new Property(3, String.class, "title_de", false, "TITLE_DE");
        public final static Property Title_en = new Property(4, String.class, "title_en", false, "TITLE_EN");
        public final static Property Logo_name = new Property(5, String.class, "logo_name", false, "LOGO_NAME");
        public final static Property Target = new Property(6, Integer.class, "target", false, "TARGET");
        public final static Property Target_id = new Property(7, Integer.class, "target_id", false, "TARGET_ID");
        public final static Property Order = new Property(8, Integer.class, "order", false, "ORDER");
    };

    public MenuLinkDao(DaoConfig config) {
        super(config);
    }
    
    public MenuLinkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column names are single-quoted, which lets ORDER, an SQL keyword, serve as a column
        // name; _id is an INTEGER PRIMARY KEY, so SQLite assigns a row id when none is bound.
        db.execSQL("CREATE TABLE " + constraint + "'MENU_LINK' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'LAST_UPDATE' INTEGER," + // 1: last_update
                "'STATUS' INTEGER," + // 2: status
                "'TITLE_DE' TEXT," + // 3: title_de
                "'TITLE_EN' TEXT," + // 4: title_en
                "'LOGO_NAME' TEXT," + // 5: logo_name
                "'TARGET' INTEGER," + // 6: target
                "'TARGET_ID' INTEGER," + // 7: target_id
                "'ORDER' INTEGER);"); // 8: order
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MENU_LINK'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MenuLink entity) {
        // Clearing first makes every parameter NULL, so a null field is stored as NULL; without it
        // a reused statement would keep the previous entity's value in that slot.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLite parameters count from 1, so column position 0 binds at index 1 and order,
            // position 8, at index 9.
            stmt.bindLong(1, id);
        }
 
        Integer last_update = entity.getLast_update();
        if (last_update != null) {
            // Integer values are widened to long, since bindLong is the integer bind method
            // SQLiteStatement offers.
            stmt.bindLong(2, last_update);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(3, status);
        }
 
        String title_de = entity.getTitle_de();
        if (title_de != null) {
            stmt.bindString(4, title_de);
        }
 
        String title_en = entity.getTitle_en();
        if (title_en != null) {
            stmt.bindString(5, title_en);
        }
 
        String logo_name = entity.getLogo_name();
        if (logo_name != null) {
            stmt.bindString(6, logo_name);
        }
 
        Integer target = entity.getTarget();
        if (target != null) {
            stmt.bindLong(7, target);
        }
 
        Integer target_id = entity.getTarget_id();
        if (target_id != null) {
            stmt.bindLong(8, target_id);
        }
 
        Integer order = entity.getOrder();
        if (order != null) {
            stmt.bindLong(9, order);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start; a NULL _id yields null
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MenuLink readEntity(Cursor cursor, int offset) {
        // The isNull checks keep SQL NULL as null, since getInt and getLong alone would turn it
        // into 0; with offset 3, id comes from column 3 and order from column 11.
        MenuLink entity = new MenuLink( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // last_update
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // status
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title_de
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title_en
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // logo_name
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // target
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // target_id
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // order
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MenuLink entity, int offset) {
        // Refreshes an existing instance in place from the same column layout, overwriting every
        // field including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLast_update(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTitle_de(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle_en(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLogo_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTarget(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setTarget_id(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setOrder(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MenuLink entity, long rowId) {
        // Writes the row id SQLite chose back into the entity, so a MenuLink inserted with a null
        // id reads, say, 42 from getId() afterwards, and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MenuLink entity) {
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
        // Returning true marks MenuLink as updatable for the base DAO.
        return true;
    }
    
}
