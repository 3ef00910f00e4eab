/*
 * Maps LocationLink objects to the LOCATION_LINK SQLite table through greenDAO's AbstractDao.
 * Properties names the seven columns in ordinal order; createTable and dropTable manage the
 * schema, bindValues writes an object into a prepared statement, and readEntity reads one back
 * from a cursor at a column offset. The _query methods return the links that point at one Location
 * or one reference target, each reusing a query built on its first call. The deep-loading methods
 * build one SELECT with LEFT JOINs to the seven related tables and fill each LocationLink's
 * relations from the same cursor row, which needs the constructor that receives a DaoSession.
 */
package com.solralor.mobile;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "LOCATION_LINK".
*/
public class LocationLinkDao extends AbstractDao<LocationLink, Long> {

    public static final String TABLENAME = "LOCATION_LINK";

    /**
     * Properties of entity LocationLink.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is a column position: bindValues binds it at ordinal + 1, and readEntity
         * reads it at offset + ordinal. Only "_id" is the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Last_update = new Property(1, Integer.class, "last_update", false, "LAST_UPDATE");
        public final static Property Status = new Property(2, Integer.class, "status", false, "STATUS");
        public final static Property Link_type = new Property(3, Integer.class, "link_type", false, "LINK_TYPE");
        public final static Property Coordinates = new Property(4, String.class, "coordinates", false, "COORDINATES");
        public final static Property Location_id = new Property(5, Long.class, "location_id", false, "LOCATION_ID");
        /**
         * QueryBuilder conditions on this property compare the REFERENCE_ID column, as the five
         * reference queries below do.
         */
        public final static Property Reference_id = new Property(6, Long.class, "reference_id", false, "REFERENCE_ID");
    };

    /**
     * Stays null when the DAO is built with the config-only constructor; attachEntity,
     * getSelectDeep and loadCurrentDeep all read it.
     */
    private DaoSession daoSession;

    /**
     * Each query is built once with its first argument and afterwards only re-bound, so the same
     * Query object serves every later call of its method.
     */
    private Query<LocationLink> location_LocationsQuery;
    private Query<LocationLink> sessionEvent_LocationlinksQuery;
    private Query<LocationLink> person_LocationlinksQuery;
    private Query<LocationLink> presentationEvent_LocationlinksQuery;
    private Query<LocationLink> confAbstract_LocationlinksQuery;
    private Query<LocationLink> confMap_LocationlinksQuery;
    private Query<LocationLink> exhibition_LocationlinksQuery;

    public LocationLinkDao(DaoConfig config) {
        super(config);
    }
    
    public LocationLinkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Example: createTable(db, true) runs CREATE TABLE IF NOT EXISTS 'LOCATION_LINK' (...),
        // which leaves an existing table untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LOCATION_LINK' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'LAST_UPDATE' INTEGER," + // 1: last_update
                "'STATUS' INTEGER," + // 2: status
                "'LINK_TYPE' INTEGER," + // 3: link_type
                "'COORDINATES' TEXT," + // 4: coordinates
                "'LOCATION_ID' INTEGER," + // 5: location_id
                "'REFERENCE_ID' INTEGER);"); // 6: reference_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LOCATION_LINK'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LocationLink entity) {
        // The statement is reused across objects, so the previous object's values are cleared
        // first. Any null field here stays unbound and is stored as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Binding indexes are 1-based: column ordinal 0 binds at index 1.
            stmt.bindLong(1, id);
        }
 
        Integer last_update = entity.getLast_update();
        if (last_update != null) {
            // Integer fields are widened to long for bindLong and stored in INTEGER columns.
            stmt.bindLong(2, last_update);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(3, status);
        }
 
        Integer link_type = entity.getLink_type();
        if (link_type != null) {
            stmt.bindLong(4, link_type);
        }
 
        String coordinates = entity.getCoordinates();
        if (coordinates != null) {
            stmt.bindString(5, coordinates);
        }
 
        Long location_id = entity.getLocation_id();
        if (location_id != null) {
            stmt.bindLong(6, location_id);
        }
 
        Long reference_id = entity.getReference_id();
        if (reference_id != null) {
            stmt.bindLong(7, reference_id);
        }
    }

    @Override
    protected void attachEntity(LocationLink entity) {
        super.attachEntity(entity);
        // Giving the object the session is what lets its relation getters and its delete, update
        // and refresh work.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets this read from a joined row where the LOCATION_LINK columns need not start
        // at 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LocationLink readEntity(Cursor cursor, int offset) {
        // Column offset + N feeds the constructor argument of ordinal N. Each isNull check keeps
        // SQL NULL as a Java null instead of 0 or an empty value.
        LocationLink entity = new LocationLink( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // last_update
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // status
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // link_type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // coordinates
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // location_id
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // reference_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LocationLink entity, int offset) {
        // Overwrites every field of an existing object, nulls included. It uses the setters, so
        // cached relations are kept but reload once their key no longer matches.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLast_update(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setLink_type(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCoordinates(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLocation_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setReference_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    @Override
    protected Long updateKeyAfterInsert(LocationLink entity, long rowId) {
        // The insert's rowId becomes the id, so an object inserted with a null id gets the row's
        // new INTEGER PRIMARY KEY value.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LocationLink entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "locations" to-many relationship of Location. */
    public synchronized List<LocationLink> _queryLocation_Locations(Long location_id) {
        // The first call puts location_id into the built WHERE clause, and later calls only
        // re-bind parameter 0. The method is synchronized so two callers cannot re-bind the shared
        // query between setParameter and list.
        if (location_LocationsQuery == null) {
            QueryBuilder<LocationLink> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.Location_id.eq(location_id));
            location_LocationsQuery = queryBuilder.build();
        } else {
            location_LocationsQuery.setParameter(0, location_id);
        }
        // Returns the links whose LOCATION_ID equals the argument, as new or identity-scoped
        // objects.
        return location_LocationsQuery.list();
    }

    /** Internal query to resolve the "locationlinks" to-many relationship of SessionEvent. */
    public synchronized List<LocationLink> _querySessionEvent_Locationlinks(Long reference_id) {
        // Filters on REFERENCE_ID alone, the same condition as the four reference queries below,
        // so for one id these five return the same rows.
        if (sessionEvent_LocationlinksQuery == null) {
            QueryBuilder<LocationLink> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.Reference_id.eq(reference_id));
            sessionEvent_LocationlinksQuery = queryBuilder.build();
        } else {
            sessionEvent_LocationlinksQuery.setParameter(0, reference_id);
        }
        return sessionEvent_LocationlinksQuery.list();
    }

    /** Internal query to resolve the "locationlinks" to-many relationship of Person. */
    public synchronized List<LocationLink> _queryPerson_Locationlinks(Long reference_id) {
        // Same build-once, re-bind-later pattern, with its own cached query for Person.
        if (person_LocationlinksQuery == null) {
            QueryBuilder<LocationLink> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.Reference_id.eq(reference_id));
            person_LocationlinksQuery = queryBuilder.build();
        } else {
            person_LocationlinksQuery.setParameter(0, reference_id);
        }
        return person_LocationlinksQuery.list();
    }

    /** Internal query to resolve the "locationlinks" to-many relationship of PresentationEvent. */
    public synchronized List<LocationLink> _queryPresentationEvent_Locationlinks(Long reference_id) {
        // Same pattern, with its own cached query for PresentationEvent.
        if (presentationEvent_LocationlinksQuery == null) {
            QueryBuilder<LocationLink> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.Reference_id.eq(reference_id));
            presentationEvent_LocationlinksQuery = queryBuilder.build();
        } else {
            presentationEvent_LocationlinksQuery.setParameter(0, reference_id);
        }
        return presentationEvent_LocationlinksQuery.list();
    }

    /** Internal query to resolve the "locationlinks" to-many relationship of ConfAbstract. */
    public synchronized List<LocationLink> _queryConfAbstract_Locationlinks(Long reference_id) {
        // Same pattern, with its own cached query for ConfAbstract.
        if (confAbstract_LocationlinksQuery == null) {
            QueryBuilder<LocationLink> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.Reference_id.eq(reference_id));
            confAbstract_LocationlinksQuery = queryBuilder.build();
        } else {
            confAbstract_LocationlinksQuery.setParameter(0, reference_id);
        }
        return confAbstract_LocationlinksQuery.list();
    }

    /** Internal query to resolve the "locationlinks" to-many relationship of ConfMap. */
    public synchronized List<LocationLink> _queryConfMap_Locationlinks(Long reference_id) {
        // Same pattern, with its own cached query for ConfMap.
        if (confMap_LocationlinksQuery == null) {
            QueryBuilder<LocationLink> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.Reference_id.eq(reference_id));
            confMap_LocationlinksQuery = queryBuilder.build();
        } else {
            confMap_LocationlinksQuery.setParameter(0, reference_id);
        }
        return confMap_LocationlinksQuery.list();
    }

    /** Internal query to resolve the "locationlinks" to-many relationship of Exhibition. */
    public synchronized List<LocationLink> _queryExhibition_Locationlinks(Long reference_id) {
        // Same pattern, with its own cached query for Exhibition.
        if (exhibition_LocationlinksQuery == null) {
            QueryBuilder<LocationLink> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.Reference_id.eq(reference_id));
            exhibition_LocationlinksQuery = queryBuilder.build();
        } else {
            exhibition_LocationlinksQuery.setParameter(0, reference_id);
        }
        return exhibition_LocationlinksQuery.list();
    }

    /**
     * Cached SQL prefix, built on first use from the column lists of this DAO and the seven
     * related DAOs.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // The column blocks are appended in the order T, T0 to T6. loadCurrentDeep walks its
            // offsets in this same order, so changing one without the other misreads the row.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getLocationDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getSessionEventDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getPersonDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getPresentationEventDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getConfAbstractDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T5", daoSession.getConfMapDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T6", daoSession.getExhibitionDao().getAllColumns());
            builder.append(" FROM LOCATION_LINK T");
            // LEFT JOIN keeps links that have no matching target, and that target's columns come
            // back NULL. All six reference joins compare the same REFERENCE_ID, so one row can
            // match in several tables at once.
            builder.append(" LEFT JOIN LOCATION T0 ON T.'LOCATION_ID'=T0.'_id'");
            builder.append(" LEFT JOIN SESSION_EVENT T1 ON T.'REFERENCE_ID'=T1.'_id'");
            builder.append(" LEFT JOIN PERSON T2 ON T.'REFERENCE_ID'=T2.'_id'");
            builder.append(" LEFT JOIN PRESENTATION_EVENT T3 ON T.'REFERENCE_ID'=T3.'_id'");
            builder.append(" LEFT JOIN CONF_ABSTRACT T4 ON T.'REFERENCE_ID'=T4.'_id'");
            builder.append(" LEFT JOIN CONF_MAP T5 ON T.'REFERENCE_ID'=T5.'_id'");
            builder.append(" LEFT JOIN EXHIBITION T6 ON T.'REFERENCE_ID'=T6.'_id'");
            // The trailing space lets loadDeep and queryDeep append their clauses directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected LocationLink loadCurrentDeep(Cursor cursor, boolean lock) {
        // lock = true takes the identity-scope lock for this row alone; loadAllDeepFromCursor
        // passes false because it already holds the lock.
        LocationLink entity = loadCurrent(cursor, 0, lock);
        // Offset example: the seven LOCATION_LINK columns sit at 0 to 6, so Location's columns
        // start at 7, and each later target starts after the previous target's column count.
        int offset = getAllColumns().length;

        Location location = loadCurrentOther(daoSession.getLocationDao(), cursor, offset);
        // Set through the setter so the resolved keys match and later getters return these objects
        // without a query. Every reference setter writes reference_id, and a missing target sets
        // it to null, so the loaded value is kept here and put back after the last setter.
        Long reference_id = entity.getReference_id();
        entity.setLocation(location);
        offset += daoSession.getLocationDao().getAllColumns().length;

        SessionEvent sessionEvent = loadCurrentOther(daoSession.getSessionEventDao(), cursor, offset);
        entity.setSessionEvent(sessionEvent);
        offset += daoSession.getSessionEventDao().getAllColumns().length;

        Person person = loadCurrentOther(daoSession.getPersonDao(), cursor, offset);
        entity.setPerson(person);
        offset += daoSession.getPersonDao().getAllColumns().length;

        PresentationEvent presentationEvent = loadCurrentOther(daoSession.getPresentationEventDao(), cursor, offset);
        entity.setPresentationEvent(presentationEvent);
        offset += daoSession.getPresentationEventDao().getAllColumns().length;

        ConfAbstract confAbstract = loadCurrentOther(daoSession.getConfAbstractDao(), cursor, offset);
        entity.setConfAbstract(confAbstract);
        offset += daoSession.getConfAbstractDao().getAllColumns().length;

        ConfMap confMap = loadCurrentOther(daoSession.getConfMapDao(), cursor, offset);
        entity.setConfMap(confMap);
        offset += daoSession.getConfMapDao().getAllColumns().length;

        Exhibition exhibition = loadCurrentOther(daoSession.getExhibitionDao(), cursor, offset);
        entity.setExhibition(exhibition);
        // Only targets that matched keep a resolved key equal to this restored reference_id. An
        // unmatched target's key is null, so its getter will query again.
        entity.setReference_id(reference_id);

        return entity;    
    }

    public LocationLink loadDeep(Long key) {
        // Deep loading binds exactly one key value, so it requires a single-column primary key.
        assertSinglePk();
        // A null key returns null without running any SQL.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test on T's primary key column with a placeholder, which is filled
        // by the key sent as text in keyArray.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null, and more than one row throws IllegalStateException, because a
            // primary-key lookup must be unique.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the throw and the early return.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new LocationLink objects. */
    public List<LocationLink> loadAllDeepFromCursor(Cursor cursor) {
        // count is used to size the list and to reserve room in the identity scope before any row
        // is read.
        int count = cursor.getCount();
        List<LocationLink> list = new ArrayList<LocationLink>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for all rows instead of once per row, which is why
            // loadCurrentDeep is called with lock = false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // The unlock sits in finally so a failing row cannot leave the scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // An empty cursor returns an empty list without touching the identity scope.
        return list;
    }
    
    protected List<LocationLink> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // The cursor is closed whether or not reading succeeds, so callers must not reuse it.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<LocationLink> queryDeep(String where, String... selectionArg) {
        // where is appended right after the joined SELECT and its trailing space, so it must begin
        // with a clause such as WHERE T.'STATUS'=?. Column names need the T or T0 to T6 aliases,
        // because the joined tables also have an '_id' column.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
