/*
 * Maps InstituteLink objects to rows of one SQLite table with five integer columns, the first
 * being the primary key. The static methods create and drop the table. The greenDAO base class
 * calls bindValues to fill insert and update statements, readKey and readEntity to turn cursor
 * rows back into objects, and updateKeyAfterInsert to copy the new row id into the entity. Column
 * order is shared by the Properties indexes, the CREATE statement, the bind positions and the
 * cursor offsets, so all four must change together.
 */
package com.solralor.mobile;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "INSTITUTE_LINK".
*/
public class InstituteLinkDao extends AbstractDao<InstituteLink, Long> {

    public static final String TABLENAME = "INSTITUTE_LINK";

    /**
     * Properties of entity InstituteLink.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position: it equals the cursor offset used in
         * readEntity and is one less than the bind index in bindValues, since SQLite bind indexes
         * start at 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Status = new Property(1, Integer.class, "status", false, "STATUS");
        public final static Property Last_update = new Property(2, Integer.class, "last_update", false, "LAST_UPDATE");
        public final static Property Institute_ref = new Property(3, Integer.class, "institute_ref", false, "INSTITUTE_REF");
        public final static Property Person_ref = new Property(4, Integer.class, "person_ref", false, "PERSON_REF");
    };


    public InstituteLinkDao(DaoConfig config) {
        super(config);
    }
    
    public InstituteLinkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, SQLite skips the statement if the table already exists instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite makes it an alias of the row id and fills it in
        // when an insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "'INSTITUTE_LINK' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'STATUS' INTEGER," + // 1: status
                "'LAST_UPDATE' INTEGER," + // 2: last_update
                "'INSTITUTE_REF' INTEGER," + // 3: institute_ref
                "'PERSON_REF' INTEGER);"); // 4: person_ref
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'INSTITUTE_LINK'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, InstituteLink entity) {
        // The statement is reused between entities, so old bindings are cleared first; a null
        // field is then left unbound, which SQLite treats as NULL rather than as the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays NULL, so SQLite assigns the next row id; an id that is set is
            // written as given.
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
 
        Integer institute_ref = entity.getInstitute_ref();
        if (institute_ref != null) {
            stmt.bindLong(4, institute_ref);
        }
 
        Integer person_ref = entity.getPerson_ref();
        if (person_ref != null) {
            stmt.bindLong(5, person_ref);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public InstituteLink readEntity(Cursor cursor, int offset) {
        // offset lets the entity's columns start anywhere in the row: with offset 3, id is read
        // from column 3 and person_ref from column 7. Each NULL column becomes null rather than a
        // number.
        InstituteLink entity = new InstituteLink( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // status
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // last_update
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // institute_ref
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // person_ref
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InstituteLink entity, int offset) {
        // Overwrites every field of an existing object in place, with the same offsets and NULL
        // handling as the method above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStatus(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setLast_update(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setInstitute_ref(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setPerson_ref(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(InstituteLink entity, long rowId) {
        // rowId is the id SQLite reports for the insert, and because _id aliases the row id it is
        // also the key: an entity inserted with a null id that lands in row 12 gets id 12 here.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(InstituteLink entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells the base class these entities have setters, so it may fill an existing object in
        // place through the second readEntity instead of building a new one.
        return true;
    }
    
}
