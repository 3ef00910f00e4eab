/*
 * Central entry point for the whole schema: creates or drops all 25 tables, opens the database
 * through SQLiteOpenHelper subclasses, and builds DaoSession objects. A typical flow is to open a
 * database with an OpenHelper subclass and wrap it in a DaoMaster, which registers a configuration
 * for each DAO class. Then call newSession to get sessions that share those configurations.
 * SQLiteOpenHelper compares SCHEMA_VERSION with the version stored in the database file to decide
 * between onCreate and onUpgrade.
 */
package com.solralor.mobile;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on databases that store a lower
     * version; with DevOpenHelper, that wipes all data.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists applies to every table; with false, any table that already exists makes
        // execSQL throw at that table's call.
        SessionEventDao.createTable(db, ifNotExists);
        PresentationEventDao.createTable(db, ifNotExists);
        PersonDao.createTable(db, ifNotExists);
        RoleDao.createTable(db, ifNotExists);
        ConfAbstractDao.createTable(db, ifNotExists);
        GeneralInformationDao.createTable(db, ifNotExists);
        MediaDao.createTable(db, ifNotExists);
        LinkMediaDao.createTable(db, ifNotExists);
        ConfMapDao.createTable(db, ifNotExists);
        LocationDao.createTable(db, ifNotExists);
        ExhibitionDao.createTable(db, ifNotExists);
        LocationLinkDao.createTable(db, ifNotExists);
        FavoriteDao.createTable(db, ifNotExists);
        NotesDao.createTable(db, ifNotExists);
        EventTypeDao.createTable(db, ifNotExists);
        EventGroupDao.createTable(db, ifNotExists);
        MenuLinkDao.createTable(db, ifNotExists);
        PushMailDao.createTable(db, ifNotExists);
        ConfSettingDao.createTable(db, ifNotExists);
        InstituteDao.createTable(db, ifNotExists);
        InstituteLinkDao.createTable(db, ifNotExists);
        PollDao.createTable(db, ifNotExists);
        QuestionDao.createTable(db, ifNotExists);
        ChoiceDao.createTable(db, ifNotExists);
        VoteDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // Tables are dropped in the same order they are created; with ifExists true, missing
        // tables are skipped instead of raising an error.
        SessionEventDao.dropTable(db, ifExists);
        PresentationEventDao.dropTable(db, ifExists);
        PersonDao.dropTable(db, ifExists);
        RoleDao.dropTable(db, ifExists);
        ConfAbstractDao.dropTable(db, ifExists);
        GeneralInformationDao.dropTable(db, ifExists);
        MediaDao.dropTable(db, ifExists);
        LinkMediaDao.dropTable(db, ifExists);
        ConfMapDao.dropTable(db, ifExists);
        LocationDao.dropTable(db, ifExists);
        ExhibitionDao.dropTable(db, ifExists);
        LocationLinkDao.dropTable(db, ifExists);
        FavoriteDao.dropTable(db, ifExists);
        NotesDao.dropTable(db, ifExists);
        EventTypeDao.dropTable(db, ifExists);
        EventGroupDao.dropTable(db, ifExists);
        MenuLinkDao.dropTable(db, ifExists);
        PushMailDao.dropTable(db, ifExists);
        ConfSettingDao.dropTable(db, ifExists);
        InstituteDao.dropTable(db, ifExists);
        InstituteLinkDao.dropTable(db, ifExists);
        PollDao.dropTable(db, ifExists);
        QuestionDao.dropTable(db, ifExists);
        ChoiceDao.dropTable(db, ifExists);
        VoteDao.dropTable(db, ifExists);
    }
    
    /**
     * Left abstract because it supplies onCreate but no onUpgrade, so each concrete helper must
     * choose its own upgrade policy.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs for a database whose schema has not been created
            // yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every table and all stored rows are removed before onCreate rebuilds the empty
            // schema; ifExists true lets this work even if some tables are missing.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Each DAO class must be registered here for its configuration to be in the daoConfigMap
        // that is handed to new sessions.
        super(db, SCHEMA_VERSION);
        registerDaoClass(SessionEventDao.class);
        registerDaoClass(PresentationEventDao.class);
        registerDaoClass(PersonDao.class);
        registerDaoClass(RoleDao.class);
        registerDaoClass(ConfAbstractDao.class);
        registerDaoClass(GeneralInformationDao.class);
        registerDaoClass(MediaDao.class);
        registerDaoClass(LinkMediaDao.class);
        registerDaoClass(ConfMapDao.class);
        registerDaoClass(LocationDao.class);
        registerDaoClass(ExhibitionDao.class);
        registerDaoClass(LocationLinkDao.class);
        registerDaoClass(FavoriteDao.class);
        registerDaoClass(NotesDao.class);
        registerDaoClass(EventTypeDao.class);
        registerDaoClass(EventGroupDao.class);
        registerDaoClass(MenuLinkDao.class);
        registerDaoClass(PushMailDao.class);
        registerDaoClass(ConfSettingDao.class);
        registerDaoClass(InstituteDao.class);
        registerDaoClass(InstituteLinkDao.class);
        registerDaoClass(PollDao.class);
        registerDaoClass(QuestionDao.class);
        registerDaoClass(ChoiceDao.class);
        registerDaoClass(VoteDao.class);
    }
    
    public DaoSession newSession() {
        // The Session identity scope keeps one object per key within a session, so loading the
        // same row twice returns the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        // Passing IdentityScopeType.None gives a session that builds a new object on every load
        // instead of reusing cached ones.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
