/*
 * Maps PresentationEvent objects to the PRESENTATION_EVENT table through greenDAO's AbstractDao
 * and answers reverse lookups for related entities. bindValues and the two readEntity methods move
 * ten columns between objects and SQL in one fixed order, from id at index 0 to abstract_id at 9.
 * attachEntity gives each entity the DaoSession kept by the two-argument constructor, which the
 * entity's lazy relation getters need. The two synchronized _query methods build a query on first
 * use and then reuse it with a new parameter, returning the presentations that point to a given
 * session or abstract.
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
 * DAO for table "PRESENTATION_EVENT".
*/
public class PresentationEventDao extends AbstractDao<PresentationEvent, Long> {

    public static final String TABLENAME = "PRESENTATION_EVENT";

    /**
     * Properties of entity PresentationEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each index is the cursor column position, and the statement bind position is one higher.
         * The final string is the SQL column name. Session_id and Abstract_id are the filters used
         * by the two _query methods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Last_update = new Property(1, Integer.class, "last_update", false, "LAST_UPDATE");
        public final static Property Status = new Property(2, Integer.class, "status", false, "STATUS");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Code = new Property(4, String.class, "code", false, "CODE");
        public final static Property Outline = new Property(5, String.class, "outline", false, "OUTLINE");
        public final static Property Start_date = new Property(6, String.class, "start_date", false, "START_DATE");
        public final static Property End_date = new Property(7, String.class, "end_date", false, "END_DATE");
        public final static Property Session_id = new Property(8, Long.class, "session_id", false, "SESSION_ID");
        public final static Property Abstract_id = new Property(9, Long.class, "abstract_id", false, "ABSTRACT_ID");
    };

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity then hands null to each entity.
     */
    private DaoSession daoSession;

    /**
     * One cached query per filter column, built on first use and guarded by the synchronized
     * methods that read and change its parameter.
     */
    private Query<PresentationEvent> sessionEvent_PresentationsQuery;
    private Query<PresentationEvent> confAbstract_PresentationsQuery;

    public PresentationEventDao(DaoConfig config) {
        super(config);
    }
    
    public PresentationEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept so attachEntity can pass it to every entity it attaches.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SESSION_ID and ABSTRACT_ID are plain INTEGER columns with no foreign key constraint, so
        // the table does not require that the referenced rows exist.
        db.execSQL("CREATE TABLE " + constraint + "'PRESENTATION_EVENT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'LAST_UPDATE' INTEGER," + // 1: last_update
                "'STATUS' INTEGER," + // 2: status
                "'TITLE' TEXT," + // 3: title
                "'CODE' TEXT," + // 4: code
                "'OUTLINE' TEXT," + // 5: outline
                "'START_DATE' TEXT," + // 6: start_date
                "'END_DATE' TEXT," + // 7: end_date
                "'SESSION_ID' INTEGER," + // 8: session_id
                "'ABSTRACT_ID' INTEGER);"); // 9: abstract_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PRESENTATION_EVENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PresentationEvent entity) {
        // Clearing first matters because null fields below are skipped. Without it, a reused
        // statement would keep the previous entity's value in any skipped slot; after clearing, a
        // skipped slot becomes SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves the key unbound, so SQLite assigns a new rowid on insert.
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
 
        // Bind position 9 maps to column index 8; the positions used here must stay one above the
        // Properties indexes.
        Long session_id = entity.getSession_id();
        if (session_id != null) {
            stmt.bindLong(9, session_id);
        }
 
        Long abstract_id = entity.getAbstract_id();
        if (abstract_id != null) {
            stmt.bindLong(10, abstract_id);
        }
    }

    @Override
    protected void attachEntity(PresentationEvent entity) {
        // The base attach runs first, then the session is handed over so relation getters on
        // entities that pass through this DAO can reach the other DAOs.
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
    public PresentationEvent readEntity(Cursor cursor, int offset) {
        // The argument order must match the constructor's parameter order, which equals the column
        // indexes. Swapping two arguments of the same type would compile and silently fill the
        // wrong fields.
        PresentationEvent entity = new PresentationEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // last_update
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // status
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // code
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // outline
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // start_date
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // end_date
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // session_id
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // abstract_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PresentationEvent entity, int offset) {
        // Refreshes an object in place. The to-one getters notice a changed session_id or
        // abstract_id on their next call, but a roles list already loaded is kept.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLast_update(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOutline(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStart_date(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEnd_date(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSession_id(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setAbstract_id(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PresentationEvent entity, long rowId) {
        // Writes the assigned rowid back into the entity, so it can be updated or deleted as the
        // same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PresentationEvent entity) {
        // A null entity gives a null key rather than failing.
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
    
    /** Internal query to resolve the "presentations" to-many relationship of SessionEvent. */
    public synchronized List<PresentationEvent> _querySessionEvent_Presentations(Long session_id) {
        // The first call builds a query with this session_id as parameter 0; later calls only
        // replace parameter 0 and rerun it. For example, a first call with 3 filters on SESSION_ID
        // = 3, and a later call with 8 sets parameter 0 to 8. The method is synchronized because
        // the cached query's parameter is shared state between callers.
        if (sessionEvent_PresentationsQuery == null) {
            QueryBuilder<PresentationEvent> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.Session_id.eq(session_id));
            sessionEvent_PresentationsQuery = queryBuilder.build();
        } else {
            sessionEvent_PresentationsQuery.setParameter(0, session_id);
        }
        // Runs the query with the parameter now set and returns the matching rows as entities.
        return sessionEvent_PresentationsQuery.list();
    }

    /** Internal query to resolve the "presentations" to-many relationship of ConfAbstract. */
    public synchronized List<PresentationEvent> _queryConfAbstract_Presentations(Long abstract_id) {
        // Uses the same build-once, reset-parameter scheme as _querySessionEvent_Presentations,
        // filtering on ABSTRACT_ID.
        if (confAbstract_PresentationsQuery == null) {
            QueryBuilder<PresentationEvent> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.Abstract_id.eq(abstract_id));
            confAbstract_PresentationsQuery = queryBuilder.build();
        } else {
            confAbstract_PresentationsQuery.setParameter(0, abstract_id);
        }
        return confAbstract_PresentationsQuery.list();
    }

}
