/*
 * Maps ConfAbstract objects to the eight-column CONF_ABSTRACT table. Properties, createTable,
 * bindValues and both readEntity methods all rely on the same column order, id first and order
 * last, so a column can only be added or moved by changing all of them together. This DAO keeps
 * the DaoSession passed to its constructor and gives it to every entity it attaches, which lets
 * ConfAbstract load its presentations and medias lazily.
 */
package com.solralor.mobile;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CONF_ABSTRACT".
*/
public class ConfAbstractDao extends AbstractDao<ConfAbstract, Long> {

    public static final String TABLENAME = "CONF_ABSTRACT";

    /**
     * Properties of entity ConfAbstract.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal, used as the cursor offset and, plus one, as
         * the bind slot; for example, Order is ordinal 7, so it is read from offset + 7 and bound
         * at slot 8.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Last_update = new Property(1, Integer.class, "last_update", false, "LAST_UPDATE");
        public final static Property Status = new Property(2, Integer.class, "status", false, "STATUS");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Authors = new Property(4, String.class, "authors", false, "AUTHORS");
        public final static Property Institutes = new Property(5, String.class, "institutes", false, "INSTITUTES");
        public final static Property Text = new Property(6, String.class, "text", false, "TEXT");
        public final static Property Order = new Property(7, Integer.class, "order", false, "ORDER");
    };

    /**
     * Stays null when the one-argument constructor is used; attachEntity then passes null to each
     * entity, and their relation getters throw DaoException.
     */
    private DaoSession daoSession;

    public ConfAbstractDao(DaoConfig config) {
        super(config);
    }
    
    public ConfAbstractDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ORDER is an SQL keyword; the quotes around each name let it serve as a column name here.
        db.execSQL("CREATE TABLE " + constraint + "'CONF_ABSTRACT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'LAST_UPDATE' INTEGER," + // 1: last_update
                "'STATUS' INTEGER," + // 2: status
                "'TITLE' TEXT," + // 3: title
                "'AUTHORS' TEXT," + // 4: authors
                "'INSTITUTES' TEXT," + // 5: institutes
                "'TEXT' TEXT," + // 6: text
                "'ORDER' INTEGER);"); // 7: order
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CONF_ABSTRACT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ConfAbstract entity) {
        // Bindings are cleared because the statement is reused across entities; any field skipped
        // below as null is then inserted as NULL instead of taking the previous entity's value.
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
 
        String title = entity.getTitle();
        if (title != null) {
            // bindString is used for the TEXT columns and bindLong for the INTEGER ones, matching
            // the column types and the getString and getInt calls in readEntity.
            stmt.bindString(4, title);
        }
 
        String authors = entity.getAuthors();
        if (authors != null) {
            stmt.bindString(5, authors);
        }
 
        String institutes = entity.getInstitutes();
        if (institutes != null) {
            stmt.bindString(6, institutes);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(7, text);
        }
 
        Integer order = entity.getOrder();
        if (order != null) {
            stmt.bindLong(8, order);
        }
    }

    @Override
    protected void attachEntity(ConfAbstract entity) {
        // The base class call runs first, and then the session is injected so that
        // getPresentations and getMedias can query related rows.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ConfAbstract readEntity(Cursor cursor, int offset) {
        // isNull is tested before every read, so a NULL column becomes a null field rather than
        // whatever getInt or getString returns for NULL.
        ConfAbstract entity = new ConfAbstract( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // last_update
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // status
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // authors
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // institutes
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // text
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // order
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ConfAbstract entity, int offset) {
        // Fills an existing instance in place, for example to refresh it from the database, using
        // the same offsets as the constructor-based reader above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLast_update(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAuthors(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setInstitutes(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setText(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOrder(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ConfAbstract entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so an abstract inserted with a
        // null id can load its relations by that id straight away.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ConfAbstract entity) {
        // A null entity gives a null key instead of a NullPointerException.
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
