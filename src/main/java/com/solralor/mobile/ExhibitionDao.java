/*
 * Maps Exhibition objects to the seventeen-column EXHIBITION table through the hooks that
 * greenDAO's AbstractDao calls. bindValues writes fields into statements, readKey and readEntity
 * rebuild objects from cursors, and updateKeyAfterInsert stores the row id SQLite assigned. This
 * class also keeps the DaoSession and hands it to each entity in attachEntity, which is what later
 * lets Exhibition.getLocationlinks load linked LocationLink rows. Column ordinals and cursor
 * offsets 0 to 16, along with bind indexes 1 to 17, must stay aligned across createTable,
 * bindValues and both readEntity methods.
 */
package com.solralor.mobile;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "EXHIBITION".
*/
public class ExhibitionDao extends AbstractDao<Exhibition, Long> {

    public static final String TABLENAME = "EXHIBITION";

    /**
     * Properties of entity Exhibition.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name; Id
         * is the only key column and maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Last_update = new Property(1, Integer.class, "last_update", false, "LAST_UPDATE");
        public final static Property Status = new Property(2, Integer.class, "status", false, "STATUS");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Exhibition_type = new Property(4, Integer.class, "exhibition_type", false, "EXHIBITION_TYPE");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property Url = new Property(6, String.class, "url", false, "URL");
        public final static Property Logo_name = new Property(7, String.class, "logo_name", false, "LOGO_NAME");
        public final static Property Show_exhibition = new Property(8, Integer.class, "show_exhibition", false, "SHOW_EXHIBITION");
        public final static Property Contact_address_1 = new Property(9, String.class, "contact_address_1", false, "CONTACT_ADDRESS_1");
        public final static Property Contact_address_2 = new Property(10, String.class, "contact_address_2", false, "CONTACT_ADDRESS_2");
        public final static Property Contact_street = new Property(11, String.class, "contact_street", false, "CONTACT_STREET");
        public final static Property Contact_zip = new Property(12, String.class, "contact_zip", false, "CONTACT_ZIP");
        public final static Property Contact_city = new Property(13, String.class, "contact_city", false, "CONTACT_CITY");
        public final static Property Contact_country = new Property(14, String.class, "contact_country", false, "CONTACT_COUNTRY");
        public final static Property Contact_email = new Property(15, String.class, "contact_email", false, "CONTACT_EMAIL");
        public final static Property Contact_phone = new Property(16, String.class, "contact_phone", false, "CONTACT_PHONE");
    };

    /**
     * Null unless the two-argument constructor set it; attachEntity copies whatever is here into
     * every entity it attaches.
     */
    private DaoSession daoSession;

    /**
     * When built without a session, daoSession stays null, so attachEntity hands null to each
     * entity and a later getLocationlinks call on it throws DaoException.
     */
    public ExhibitionDao(DaoConfig config) {
        super(config);
    }
    
    public ExhibitionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Keeping the session lets attachEntity pass it on, so entities loaded through this DAO
        // can resolve their location links.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty constraint gives a plain CREATE TABLE, which makes execSQL throw if EXHIBITION
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, so it aliases SQLite's rowid and is assigned
        // automatically when inserted as NULL. The other columns are INTEGER or TEXT to match the
        // Integer and String fields.
        db.execSQL("CREATE TABLE " + constraint + "'EXHIBITION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'LAST_UPDATE' INTEGER," + // 1: last_update
                "'STATUS' INTEGER," + // 2: status
                "'NAME' TEXT," + // 3: name
                "'EXHIBITION_TYPE' INTEGER," + // 4: exhibition_type
                "'DESCRIPTION' TEXT," + // 5: description
                "'URL' TEXT," + // 6: url
                "'LOGO_NAME' TEXT," + // 7: logo_name
                "'SHOW_EXHIBITION' INTEGER," + // 8: show_exhibition
                "'CONTACT_ADDRESS_1' TEXT," + // 9: contact_address_1
                "'CONTACT_ADDRESS_2' TEXT," + // 10: contact_address_2
                "'CONTACT_STREET' TEXT," + // 11: contact_street
                "'CONTACT_ZIP' TEXT," + // 12: contact_zip
                "'CONTACT_CITY' TEXT," + // 13: contact_city
                "'CONTACT_COUNTRY' TEXT," + // 14: contact_country
                "'CONTACT_EMAIL' TEXT," + // 15: contact_email
                "'CONTACT_PHONE' TEXT);"); // 16: contact_phone
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // IF EXISTS turns dropping an absent table into a no-op instead of an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EXHIBITION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Exhibition entity) {
        // Resetting first means each field skipped below as null is written as NULL rather than
        // keeping a value bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving parameter 1 unbound for a null id lets SQLite pick the next rowid on insert.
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
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        Integer exhibition_type = entity.getExhibition_type();
        // The bind index is always the column ordinal plus one: exhibition_type is ordinal 4 and
        // binds at 5, and contact_phone is ordinal 16, binds at 17 and is read at offset + 16.
        if (exhibition_type != null) {
            stmt.bindLong(5, exhibition_type);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }
 
        String logo_name = entity.getLogo_name();
        if (logo_name != null) {
            stmt.bindString(8, logo_name);
        }
 
        Integer show_exhibition = entity.getShow_exhibition();
        if (show_exhibition != null) {
            // Integer fields such as show_exhibition are unboxed and bound with bindLong, since
            // SQLiteStatement offers no int variant.
            stmt.bindLong(9, show_exhibition);
        }
 
        String contact_address_1 = entity.getContact_address_1();
        if (contact_address_1 != null) {
            stmt.bindString(10, contact_address_1);
        }
 
        String contact_address_2 = entity.getContact_address_2();
        if (contact_address_2 != null) {
            stmt.bindString(11, contact_address_2);
        }
 
        String contact_street = entity.getContact_street();
        if (contact_street != null) {
            stmt.bindString(12, contact_street);
        }
 
        String contact_zip = entity.getContact_zip();
        if (contact_zip != null) {
            stmt.bindString(13, contact_zip);
        }
 
        String contact_city = entity.getContact_city();
        if (contact_city != null) {
            stmt.bindString(14, contact_city);
        }
 
        String contact_country = entity.getContact_country();
        if (contact_country != null) {
            stmt.bindString(15, contact_country);
        }
 
        String contact_email = entity.getContact_email();
        if (contact_email != null) {
            stmt.bindString(16, contact_email);
        }
 
        String contact_phone = entity.getContact_phone();
        if (contact_phone != null) {
            stmt.bindString(17, contact_phone);
        }
    }

    /**
     * AbstractDao invokes this hook when an entity becomes attached to this DAO, for example after
     * loading or inserting. Calling super keeps the base behavior before the session is handed to
     * the entity.
     */
    @Override
    protected void attachEntity(Exhibition entity) {
        super.attachEntity(entity);
        // Without this call the entity's daoSession stays null, and getLocationlinks would throw
        // instead of querying.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset + 0 and returns null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Exhibition readEntity(Cursor cursor, int offset) {
        // All seventeen values are guarded with isNull, because getInt and getLong return
        // primitives and cannot yield null; a NULL SHOW_EXHIBITION therefore stays null. offset
        // shifts every index when this entity's columns do not start at 0.
        Exhibition entity = new Exhibition( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // last_update
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // status
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // exhibition_type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // url
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // logo_name
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // show_exhibition
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // contact_address_1
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // contact_address_2
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // contact_street
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // contact_zip
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // contact_city
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // contact_country
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // contact_email
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // contact_phone
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Exhibition entity, int offset) {
        // Overwrites the fields of an existing object from the row using the same offsets as the
        // constructor path. The daoSession and cached locationlinks fields are left as they are.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLast_update(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExhibition_type(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLogo_name(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setShow_exhibition(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setContact_address_1(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setContact_address_2(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setContact_street(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setContact_zip(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setContact_city(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setContact_country(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setContact_email(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setContact_phone(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Exhibition entity, long rowId) {
        // rowId is the id SQLite assigned; inserting with a null id into an empty table yields 1,
        // and the entity then reports 1 so later updates and deletes match its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Exhibition entity) {
        // A null entity yields a null key rather than a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run updates against existing EXHIBITION rows.
        return true;
    }
    
}
