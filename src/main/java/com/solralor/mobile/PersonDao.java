/*
 * Maps Person objects to the PERSON SQLite table through greenDAO's AbstractDao, keyed by the Long
 * id, and hands each Person it attaches the DaoSession needed for its role relation. Twenty-one
 * columns have fixed positions 0 to 20 shared by Properties, the CREATE TABLE text, bindValues (at
 * position + 1) and both readEntity methods, so a new column must be added to each in the same
 * place. Writing goes through bindValues, loading through readKey and readEntity, and after an
 * insert updateKeyAfterInsert stores the row id; attachEntity runs when the base class attaches a
 * Person.
 */
package com.solralor.mobile;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PERSON".
*/
public class PersonDao extends AbstractDao<Person, Long> {

    public static final String TABLENAME = "PERSON";

    /**
     * Properties of entity Person.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The integer is the column position; Id alone is the primary key and maps to _id, every
         * other property to its upper-case field name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Last_update = new Property(1, Integer.class, "last_update", false, "LAST_UPDATE");
        public final static Property Status = new Property(2, Integer.class, "status", false, "STATUS");
        public final static Property First_name = new Property(3, String.class, "first_name", false, "FIRST_NAME");
        public final static Property Middle_name = new Property(4, String.class, "middle_name", false, "MIDDLE_NAME");
        public final static Property Last_name = new Property(5, String.class, "last_name", false, "LAST_NAME");
        public final static Property Display_name = new Property(6, String.class, "display_name", false, "DISPLAY_NAME");
        public final static Property Institution_1 = new Property(7, String.class, "institution_1", false, "INSTITUTION_1");
        public final static Property Institution_2 = new Property(8, String.class, "institution_2", false, "INSTITUTION_2");
        public final static Property Department = new Property(9, String.class, "department", false, "DEPARTMENT");
        public final static Property Street = new Property(10, String.class, "street", false, "STREET");
        public final static Property Zip_code = new Property(11, String.class, "zip_code", false, "ZIP_CODE");
        public final static Property City = new Property(12, String.class, "city", false, "CITY");
        public final static Property State = new Property(13, String.class, "state", false, "STATE");
        public final static Property Country = new Property(14, String.class, "country", false, "COUNTRY");
        public final static Property Phone = new Property(15, String.class, "phone", false, "PHONE");
        public final static Property Email_1 = new Property(16, String.class, "email_1", false, "EMAIL_1");
        public final static Property Email_2 = new Property(17, String.class, "email_2", false, "EMAIL_2");
        public final static Property Homepage = new Property(18, String.class, "homepage", false, "HOMEPAGE");
        public final static Property Vitae_text = new Property(19, String.class, "vitae_text", false, "VITAE_TEXT");
        public final static Property Vitae_picture = new Property(20, String.class, "vitae_picture", false, "VITAE_PICTURE");
    };

    /**
     * Set only by the two-argument constructor; with the single-argument one it stays null, so
     * attached Persons receive no session and their getRoles throws.
     */
    private DaoSession daoSession;

    public PersonDao(DaoConfig config) {
        super(config);
    }
    
    public PersonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept here so attachEntity can pass the session on to each Person it attaches.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement adds IF NOT EXISTS, so running it against an
        // existing PERSON table is a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // LAST_UPDATE and STATUS are INTEGER and every other non-key column is TEXT; _id is an
        // INTEGER PRIMARY KEY, so SQLite generates it when the insert binds none.
        db.execSQL("CREATE TABLE " + constraint + "'PERSON' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'LAST_UPDATE' INTEGER," + // 1: last_update
                "'STATUS' INTEGER," + // 2: status
                "'FIRST_NAME' TEXT," + // 3: first_name
                "'MIDDLE_NAME' TEXT," + // 4: middle_name
                "'LAST_NAME' TEXT," + // 5: last_name
                "'DISPLAY_NAME' TEXT," + // 6: display_name
                "'INSTITUTION_1' TEXT," + // 7: institution_1
                "'INSTITUTION_2' TEXT," + // 8: institution_2
                "'DEPARTMENT' TEXT," + // 9: department
                "'STREET' TEXT," + // 10: street
                "'ZIP_CODE' TEXT," + // 11: zip_code
                "'CITY' TEXT," + // 12: city
                "'STATE' TEXT," + // 13: state
                "'COUNTRY' TEXT," + // 14: country
                "'PHONE' TEXT," + // 15: phone
                "'EMAIL_1' TEXT," + // 16: email_1
                "'EMAIL_2' TEXT," + // 17: email_2
                "'HOMEPAGE' TEXT," + // 18: homepage
                "'VITAE_TEXT' TEXT," + // 19: vitae_text
                "'VITAE_PICTURE' TEXT);"); // 20: vitae_picture
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PERSON'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Person entity) {
        // Clearing first leaves every unbound parameter NULL, so a null field reaches the table as
        // NULL instead of keeping the value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter indexes are the column position plus one: id at position 0 binds at 1,
            // vitae_picture at position 20 binds at 21.
            stmt.bindLong(1, id);
        }
 
        Integer last_update = entity.getLast_update();
        if (last_update != null) {
            // last_update and status are Integer but bind through bindLong, widened to long.
            stmt.bindLong(2, last_update);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(3, status);
        }
 
        String first_name = entity.getFirst_name();
        if (first_name != null) {
            // Each string column repeats the same pattern: bind when non-null, otherwise leave the
            // cleared NULL in place.
            stmt.bindString(4, first_name);
        }
 
        String middle_name = entity.getMiddle_name();
        if (middle_name != null) {
            stmt.bindString(5, middle_name);
        }
 
        String last_name = entity.getLast_name();
        if (last_name != null) {
            stmt.bindString(6, last_name);
        }
 
        String display_name = entity.getDisplay_name();
        if (display_name != null) {
            stmt.bindString(7, display_name);
        }
 
        String institution_1 = entity.getInstitution_1();
        if (institution_1 != null) {
            stmt.bindString(8, institution_1);
        }
 
        String institution_2 = entity.getInstitution_2();
        if (institution_2 != null) {
            stmt.bindString(9, institution_2);
        }
 
        String department = entity.getDepartment();
        if (department != null) {
            stmt.bindString(10, department);
        }
 
        String street = entity.getStreet();
        if (street != null) {
            stmt.bindString(11, street);
        }
 
        String zip_code = entity.getZip_code();
        if (zip_code != null) {
            stmt.bindString(12, zip_code);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(13, city);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(14, state);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(15, country);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(16, phone);
        }
 
        String email_1 = entity.getEmail_1();
        if (email_1 != null) {
            stmt.bindString(17, email_1);
        }
 
        String email_2 = entity.getEmail_2();
        if (email_2 != null) {
            stmt.bindString(18, email_2);
        }
 
        String homepage = entity.getHomepage();
        if (homepage != null) {
            stmt.bindString(19, homepage);
        }
 
        String vitae_text = entity.getVitae_text();
        if (vitae_text != null) {
            stmt.bindString(20, vitae_text);
        }
 
        String vitae_picture = entity.getVitae_picture();
        if (vitae_picture != null) {
            stmt.bindString(21, vitae_picture);
        }
    }

    @Override
    protected void attachEntity(Person entity) {
        // Runs the base attachment first, then gives the Person this DAO's session so its lazy
        // getRoles can reach RoleDao.
        super.attachEntity(entity);
        // Without this call the Person's session stays null and getRoles throws DaoException.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; a NULL _id gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Person readEntity(Cursor cursor, int offset) {
        // The isNull checks keep SQL NULL as null, as getInt or getLong on its own would give 0;
        // offset shifts every read, so with offset 5 id comes from column 5 and vitae_picture from
        // column 25.
        Person entity = new Person( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // last_update
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // status
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // first_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // middle_name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // last_name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // display_name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // institution_1
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // institution_2
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // department
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // street
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // zip_code
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // city
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // state
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // country
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // phone
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // email_1
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // email_2
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // homepage
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // vitae_text
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // vitae_picture
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Person entity, int offset) {
        // Refreshes an existing Person in place from the same 21-column layout; daoSession and the
        // cached roles are left untouched, so a role list loaded earlier stays.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLast_update(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setFirst_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMiddle_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLast_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDisplay_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setInstitution_1(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setInstitution_2(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDepartment(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStreet(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setZip_code(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCity(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setState(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCountry(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPhone(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setEmail_1(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setEmail_2(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setHomepage(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setVitae_text(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setVitae_picture(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Person entity, long rowId) {
        // Copies the SQLite row id into the entity, so a Person inserted with a null id has, say,
        // 7 from getId() afterwards, and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Person entity) {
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
        // Returning true marks Person as updatable for the base DAO.
        return true;
    }
    
}
