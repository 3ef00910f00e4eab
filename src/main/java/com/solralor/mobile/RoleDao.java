/*
 * Maps Role objects to the ROLE table through greenDAO's AbstractDao. The Properties ordinals, the
 * column order in createTable, the bind indexes in bindValues and the cursor offsets in readEntity
 * all describe the same six columns in the same order, so changing one means changing all.
 * Attached entities receive the session so their lazy relation getters can reach other DAOs. Three
 * cached queries serve the to-many role lists of SessionEvent, PresentationEvent and Person.
 */
package com.solralor.mobile;

import java.util.List;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/**
 * DAO for table "ROLE".
*/
public class RoleDao extends AbstractDao<Role, Long> {

    public static final String TABLENAME = "ROLE";

    /**
     * Properties of entity Role.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal n is cursor column offset+n and statement parameter n+1; for example Function,
         * ordinal 3, is read at offset+3 and bound at index 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Last_update = new Property(1, Integer.class, "last_update", false, "LAST_UPDATE");
        public final static Property Status = new Property(2, Integer.class, "status", false, "STATUS");
        public final static Property Function = new Property(3, String.class, "function", false, "FUNCTION");
        public final static Property Pers_id = new Property(4, Long.class, "pers_id", false, "PERS_ID");
        public final static Property Reference_id = new Property(5, Long.class, "reference_id", false, "REFERENCE_ID");
    };

    /**
     * Kept so attachEntity can hand it to every Role this DAO attaches; it is null when the
     * one-argument constructor is used.
     */
    private DaoSession daoSession;

    /**
     * Each query is built on first use and reused afterwards with only its parameter rebound.
     */
    private Query<Role> sessionEvent_RolesQuery;
    private Query<Role> presentationEvent_RolesQuery;
    private Query<Role> person_RolesQuery;

    public RoleDao(DaoConfig config) {
        super(config);
    }
    
    public RoleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid alias, so inserting with a
        // null id lets the database assign one.
        db.execSQL("CREATE TABLE " + constraint + "'ROLE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'LAST_UPDATE' INTEGER," + // 1: last_update
                "'STATUS' INTEGER," + // 2: status
                "'FUNCTION' TEXT," + // 3: function
                "'PERS_ID' INTEGER," + // 4: pers_id
                "'REFERENCE_ID' INTEGER);"); // 5: reference_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ROLE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Role entity) {
        // The statement is reused across entities; clearing first makes every null field below
        // stay unbound, which SQLite treats as NULL, instead of keeping the previous entity's
        // value.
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
 
        String function = entity.getFunction();
        if (function != null) {
            stmt.bindString(4, function);
        }
 
        Long pers_id = entity.getPers_id();
        if (pers_id != null) {
            stmt.bindLong(5, pers_id);
        }
 
        Long reference_id = entity.getReference_id();
        if (reference_id != null) {
            stmt.bindLong(6, reference_id);
        }
    }

    @Override
    protected void attachEntity(Role entity) {
        super.attachEntity(entity);
        // Without this step the Role's lazy getters throw DaoException for lack of a session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first of the entity's columns; offset lets the same reader work when
        // those columns start partway through a wider row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Role readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first because the primitive cursor getters cannot
        // return null, so a NULL column would otherwise come back as a number.
        Role entity = new Role( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // last_update
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // status
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // function
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // pers_id
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // reference_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Role entity, int offset) {
        // Overwrites every field of an existing instance in place, including id, using the same
        // offsets as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLast_update(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setFunction(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPers_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setReference_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Role entity, long rowId) {
        // Copies the rowid SQLite assigned back onto the entity so it carries its new primary key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Role entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class write changed entities back with update.
        return true;
    }
    
    /** Internal query to resolve the "roles" to-many relationship of SessionEvent. */
    public synchronized List<Role> _querySessionEvent_Roles(Long reference_id) {
        // The where clause captures the first reference_id as parameter 0. Later calls swap the
        // new value into the same Query, and synchronized keeps concurrent callers from rebinding
        // it in the middle of a list call.
        if (sessionEvent_RolesQuery == null) {
            QueryBuilder<Role> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.Reference_id.eq(reference_id));
            sessionEvent_RolesQuery = queryBuilder.build();
        } else {
            sessionEvent_RolesQuery.setParameter(0, reference_id);
        }
        return sessionEvent_RolesQuery.list();
    }

    /** Internal query to resolve the "roles" to-many relationship of PresentationEvent. */
    public synchronized List<Role> _queryPresentationEvent_Roles(Long reference_id) {
        // Filters on the same Reference_id column as the session-event query, so for a given id
        // both methods return the same Role rows.
        if (presentationEvent_RolesQuery == null) {
            QueryBuilder<Role> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.Reference_id.eq(reference_id));
            presentationEvent_RolesQuery = queryBuilder.build();
        } else {
            presentationEvent_RolesQuery.setParameter(0, reference_id);
        }
        return presentationEvent_RolesQuery.list();
    }

    /** Internal query to resolve the "roles" to-many relationship of Person. */
    public synchronized List<Role> _queryPerson_Roles(Long pers_id) {
        // Same build-once, rebind-later pattern, keyed on Pers_id to list all roles of one person.
        if (person_RolesQuery == null) {
            QueryBuilder<Role> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.Pers_id.eq(pers_id));
            person_RolesQuery = queryBuilder.build();
        } else {
            person_RolesQuery.setParameter(0, pers_id);
        }
        return person_RolesQuery.list();
    }

}
