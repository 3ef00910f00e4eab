/*
 * Maps LinkMedia objects to and from the LINK_MEDIA table in Android SQLite through greenDAO's
 * AbstractDao. Column positions are fixed by the Properties ordinals and must agree across
 * createTable, bindValues and both readEntity methods. Six cached, synchronized queries list link
 * rows by media_id or reference_id for the to-many sides of other entities. The deep-load path
 * builds one SELECT that left-joins every to-one target. loadCurrentDeep then walks the cursor's
 * columns in that same order to fill the entity and its targets, using the DaoSession given to the
 * second constructor.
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
 * DAO for table "LINK_MEDIA".
 */
public class LinkMediaDao extends AbstractDao<LinkMedia, Long> {

    public static final String TABLENAME = "LINK_MEDIA";
    /**
     * Built once by getSelectDeep and reused for every deep load.
     */
    private String selectDeep;

    /**
     * Properties of entity LinkMedia.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 give each column's cursor offset. The id maps to SQLite's _id column and
         * is the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Link_type = new Property(1, Integer.class, "link_type", false, "LINK_TYPE");
        public final static Property Media_id = new Property(2, Long.class, "media_id", false, "MEDIA_ID");
        public final static Property Reference_id = new Property(3, Long.class, "reference_id", false, "REFERENCE_ID");
    }

    /**
     * Only the second constructor sets this. getSelectDeep, loadCurrentDeep and entity attachment
     * all need it.
     */
    private DaoSession daoSession;

    /**
     * Each query is built on first use and reused with a new parameter value. The synchronized
     * methods below keep two threads from rebinding the same instance at once.
     */
    private Query<LinkMedia> media_MediasQuery;
    private Query<LinkMedia> sessionEvent_MediasQuery;
    private Query<LinkMedia> person_MediasQuery;
    private Query<LinkMedia> presentationEvent_MediasQuery;
    private Query<LinkMedia> confAbstract_MediasQuery;
    private Query<LinkMedia> generalInformation_MediasQuery;

    public LinkMediaDao(DaoConfig config) {
        super(config);
    }

    public LinkMediaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so running it on an
        // existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid alias. A row inserted with
        // a null id therefore gets a rowid, which updateKeyAfterInsert writes back.
        db.execSQL("CREATE TABLE " + constraint + "'LINK_MEDIA' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'LINK_TYPE' INTEGER," + // 1: link_type
                "'MEDIA_ID' INTEGER," + // 2: media_id
                "'REFERENCE_ID' INTEGER);"); // 3: reference_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LINK_MEDIA'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LinkMedia entity) {
        // The statement is reused, so it must be cleared first. Otherwise a field that is null now
        // would keep the value bound for the previous entity. After clearing, skipped slots bind
        // as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, so each column sits at its Properties ordinal plus one.
            stmt.bindLong(1, id);
        }
 
        Integer link_type = entity.getLink_type();
        if (link_type != null) {
            // The Integer is widened to long, which SQLite stores in the same INTEGER column.
            stmt.bindLong(2, link_type);
        }
 
        Long media_id = entity.getMedia_id();
        if (media_id != null) {
            stmt.bindLong(3, media_id);
        }
 
        Long reference_id = entity.getReference_id();
        if (reference_id != null) {
            stmt.bindLong(4, reference_id);
        }
    }

    @Override
    protected void attachEntity(LinkMedia entity) {
        super.attachEntity(entity);
        // Gives each loaded entity the session, so its lazy getters and its delete, update and
        // refresh calls work.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets this DAO read its columns from a wider joined row. The key is the first of
        // its four columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LinkMedia readEntity(Cursor cursor, int offset) {
        // Each isNull check keeps SQL NULL as a Java null rather than reading it as a number.
        LinkMedia entity = new LinkMedia(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // link_type
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // media_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // reference_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LinkMedia entity, int offset) {
        // Overwrites an existing object in place. The setters used leave its cached to-one targets
        // alone; those are rechecked against the new keys on next access.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLink_type(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setMedia_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setReference_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    @Override
    protected Long updateKeyAfterInsert(LinkMedia entity, long rowId) {
        // rowId is the value SQLite assigned to the _id rowid alias, for example 42. It is stored
        // back on the entity so later update or delete calls find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LinkMedia entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows existing rows to be rewritten through update.
        return true;
    }

    /** Internal query to resolve the "medias" to-many relationship of Media. */
    public synchronized List<LinkMedia> _queryMedia_Medias(Long media_id) {
        // The value passed on the first call is built into the query. Later calls replace
        // parameter 0, the only condition, so one compiled query serves every media_id.
        if (media_MediasQuery == null) {
            QueryBuilder<LinkMedia> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.Media_id.eq(media_id));
            media_MediasQuery = queryBuilder.build();
        } else {
            media_MediasQuery.setParameter(0, media_id);
        }
        return media_MediasQuery.list();
    }

    /** Internal query to resolve the "medias" to-many relationship of SessionEvent. */
    public synchronized List<LinkMedia> _querySessionEvent_Medias(Long reference_id) {
        // This query and the four after it all filter on the same REFERENCE_ID column. Each
        // therefore returns every link row with that id, whichever table the id belongs to.
        if (sessionEvent_MediasQuery == null) {
            QueryBuilder<LinkMedia> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.Reference_id.eq(reference_id));
            sessionEvent_MediasQuery = queryBuilder.build();
        } else {
            sessionEvent_MediasQuery.setParameter(0, reference_id);
        }
        return sessionEvent_MediasQuery.list();
    }

    /** Internal query to resolve the "medias" to-many relationship of Person. */
    public synchronized List<LinkMedia> _queryPerson_Medias(Long reference_id) {
        if (person_MediasQuery == null) {
            QueryBuilder<LinkMedia> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.Reference_id.eq(reference_id));
            person_MediasQuery = queryBuilder.build();
        } else {
            person_MediasQuery.setParameter(0, reference_id);
        }
        return person_MediasQuery.list();
    }

    /** Internal query to resolve the "medias" to-many relationship of PresentationEvent. */
    public synchronized List<LinkMedia> _queryPresentationEvent_Medias(Long reference_id) {
        if (presentationEvent_MediasQuery == null) {
            QueryBuilder<LinkMedia> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.Reference_id.eq(reference_id));
            presentationEvent_MediasQuery = queryBuilder.build();
        } else {
            presentationEvent_MediasQuery.setParameter(0, reference_id);
        }
        return presentationEvent_MediasQuery.list();
    }

    /** Internal query to resolve the "medias" to-many relationship of ConfAbstract. */
    public synchronized List<LinkMedia> _queryConfAbstract_Medias(Long reference_id) {
        if (confAbstract_MediasQuery == null) {
            QueryBuilder<LinkMedia> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.Reference_id.eq(reference_id));
            confAbstract_MediasQuery = queryBuilder.build();
        } else {
            confAbstract_MediasQuery.setParameter(0, reference_id);
        }
        return confAbstract_MediasQuery.list();
    }

    /** Internal query to resolve the "medias" to-many relationship of GeneralInformation. */
    public synchronized List<LinkMedia> _queryGeneralInformation_Medias(Long reference_id) {
        if (generalInformation_MediasQuery == null) {
            QueryBuilder<LinkMedia> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.Reference_id.eq(reference_id));
            generalInformation_MediasQuery = queryBuilder.build();
        } else {
            generalInformation_MediasQuery.setParameter(0, reference_id);
        }
        return generalInformation_MediasQuery.list();
    }

    /** Builds the SELECT statement that joins all to-one targets of this entity. */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Alias T is this table and T0 to T6 are the joined targets. This column order is the
            // order loadCurrentDeep reads them in.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getMediaDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getSessionEventDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getPersonDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getPresentationEventDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getConfAbstractDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T5", daoSession.getGeneralInformationDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T6", daoSession.getExhibitionDao().getAllColumns());
            builder.append(" FROM LINK_MEDIA T");
            // LEFT JOIN keeps link rows that have no matching target; that target's columns then
            // come back NULL.
            builder.append(" LEFT JOIN MEDIA T0 ON T.'MEDIA_ID'=T0.'_id'");
            builder.append(" LEFT JOIN SESSION_EVENT T1 ON T.'REFERENCE_ID'=T1.'_id'");
            // Six joins use REFERENCE_ID, so one row can match targets in several tables when
            // their ids coincide.
            builder.append(" LEFT JOIN PERSON T2 ON T.'REFERENCE_ID'=T2.'_id'");
            builder.append(" LEFT JOIN PRESENTATION_EVENT T3 ON T.'REFERENCE_ID'=T3.'_id'");
            builder.append(" LEFT JOIN CONF_ABSTRACT T4 ON T.'REFERENCE_ID'=T4.'_id'");
            builder.append(" LEFT JOIN GENERAL_INFORMATION T5 ON T.'REFERENCE_ID'=T5.'_id'");
            builder.append(" LEFT JOIN EXHIBITION T6 ON T.'REFERENCE_ID'=T6.'_id'");
            // The trailing space lets a WHERE clause be appended directly to the cached string.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /** Reads the current row as an entity with its joined to-one targets. */
    protected LinkMedia loadCurrentDeep(Cursor cursor, boolean lock) {
        // The entity's own columns come first, at offset 0. The lock flag is passed on to
        // loadCurrent.
        LinkMedia entity = loadCurrent(cursor, 0, lock);
        // For example, this table has four columns, so the Media columns start at offset 4. Each
        // step below adds the previous target's column count.
        int offset = getAllColumns().length;

        // Only set targets that were found; a null target would clear the shared foreign key.
        Media media = loadCurrentOther(daoSession.getMediaDao(), cursor, offset);
         if(media != null) {
            entity.setMedia(media);
        }
        offset += daoSession.getMediaDao().getAllColumns().length;

        SessionEvent sessionEvent = loadCurrentOther(daoSession.getSessionEventDao(), cursor, offset);
         if(sessionEvent != null) {
            entity.setSessionEvent(sessionEvent);
        }
        offset += daoSession.getSessionEventDao().getAllColumns().length;

        Person person = loadCurrentOther(daoSession.getPersonDao(), cursor, offset);
         if(person != null) {
            entity.setPerson(person);
        }
        offset += daoSession.getPersonDao().getAllColumns().length;

        PresentationEvent presentationEvent = loadCurrentOther(daoSession.getPresentationEventDao(), cursor, offset);
         if(presentationEvent != null) {
            entity.setPresentationEvent(presentationEvent);
        }
        offset += daoSession.getPresentationEventDao().getAllColumns().length;

        ConfAbstract confAbstract = loadCurrentOther(daoSession.getConfAbstractDao(), cursor, offset);
         if(confAbstract != null) {
            entity.setConfAbstract(confAbstract);
        }
        offset += daoSession.getConfAbstractDao().getAllColumns().length;

        GeneralInformation generalInformation = loadCurrentOther(daoSession.getGeneralInformationDao(), cursor, offset);
         if(generalInformation != null) {
            entity.setGeneralInformation(generalInformation);
        }
        offset += daoSession.getGeneralInformationDao().getAllColumns().length;

        Exhibition exhibition = loadCurrentOther(daoSession.getExhibitionDao(), cursor, offset);
         if(exhibition != null) {
            // Each setter writes back the id that the join already matched to REFERENCE_ID, so
            // several found targets leave reference_id unchanged.
            entity.setExhibition(exhibition);
        }

        return entity;    
    }

    public LinkMedia loadDeep(Long key) {
        // Deep loading binds one key, so it needs a single-column primary key.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // rawQuery takes only strings, so the key is bound as text. The INTEGER affinity of _id
        // makes a bound 5 match row 5.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock=true because no outer lock on the identity scope is held here, unlike in
            // loadAllDeepFromCursor.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor as a flattened-by-1-1 list of entity objects. */
    public List<LinkMedia> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<LinkMedia> list = new ArrayList<LinkMedia>(count);
        
        if (cursor.moveToFirst()) {
            // The scope is locked once for the whole loop and sized for count entries, so each row
            // is loaded with lock=false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally keeps the scope usable if reading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Closes the cursor even when reading fails, so callers must not use it afterwards.
     */
    protected List<LinkMedia> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<LinkMedia> queryDeep(String where, String... selectionArg) {
        // The where text is appended after the select's trailing space and must supply its own
        // WHERE keyword. It can use the aliases T and T0 to T6, and selectionArg fills its ?
        // placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
