/*
 * Builds one database session that owns a data-access object for each entity type, all working on
 * one SQLiteDatabase. The constructor runs in a fixed order: it copies each DAO's configuration
 * from the shared map and gives each copy an identity scope of the requested type. Next it builds
 * each DAO from its copy together with this session. Last it registers each DAO under its entity
 * class in the greenDAO base class, so the session's generic entity calls can find it. The copied
 * configs stay in fields so clear() can later empty every identity scope, and the getters hand out
 * the DAOs built once in the constructor.
 */
package com.solralor.mobile;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of each DAO's configuration; each copy carries the identity scope its DAO
     * uses, which is why they stay referenced after the DAOs are built: clear() reaches the scopes
     * through these fields.
     */
    private final DaoConfig sessionEventDaoConfig;
    private final DaoConfig presentationEventDaoConfig;
    private final DaoConfig personDaoConfig;
    private final DaoConfig roleDaoConfig;
    private final DaoConfig confAbstractDaoConfig;
    private final DaoConfig generalInformationDaoConfig;
    private final DaoConfig mediaDaoConfig;
    private final DaoConfig linkMediaDaoConfig;
    private final DaoConfig confMapDaoConfig;
    private final DaoConfig locationDaoConfig;
    private final DaoConfig exhibitionDaoConfig;
    private final DaoConfig locationLinkDaoConfig;
    private final DaoConfig favoriteDaoConfig;
    private final DaoConfig notesDaoConfig;
    private final DaoConfig eventTypeDaoConfig;
    private final DaoConfig eventGroupDaoConfig;
    private final DaoConfig menuLinkDaoConfig;
    private final DaoConfig pushMailDaoConfig;
    private final DaoConfig confSettingDaoConfig;
    private final DaoConfig instituteDaoConfig;
    private final DaoConfig instituteLinkDaoConfig;
    private final DaoConfig pollDaoConfig;
    private final DaoConfig questionDaoConfig;
    private final DaoConfig choiceDaoConfig;
    private final DaoConfig voteDaoConfig;

    /**
     * One DAO per entity type, built once in the constructor from the matching config above and
     * returned unchanged by the getters for the life of the session.
     */
    private final SessionEventDao sessionEventDao;
    private final PresentationEventDao presentationEventDao;
    private final PersonDao personDao;
    private final RoleDao roleDao;
    private final ConfAbstractDao confAbstractDao;
    private final GeneralInformationDao generalInformationDao;
    private final MediaDao mediaDao;
    private final LinkMediaDao linkMediaDao;
    private final ConfMapDao confMapDao;
    private final LocationDao locationDao;
    private final ExhibitionDao exhibitionDao;
    private final LocationLinkDao locationLinkDao;
    private final FavoriteDao favoriteDao;
    private final NotesDao notesDao;
    private final EventTypeDao eventTypeDao;
    private final EventGroupDao eventGroupDao;
    private final MenuLinkDao menuLinkDao;
    private final PushMailDao pushMailDao;
    private final ConfSettingDao confSettingDao;
    private final InstituteDao instituteDao;
    private final InstituteLinkDao instituteLinkDao;
    private final PollDao pollDao;
    private final QuestionDao questionDao;
    private final ChoiceDao choiceDao;
    private final VoteDao voteDao;

    /**
     * The map must hold an entry for every DAO class looked up below; a missing one makes get
     * return null, and the clone call on it throws, so the constructor fails instead of leaving a
     * DAO unset. The same map can be passed to several sessions because each session works only on
     * its own clones.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to the greenDAO base class, whose session-level operations run
        // against it.
        super(db);

        // Cloning before initIdentityScope keeps the scope private to this session; without the
        // copy, two sessions built from one map would share cached entities. The scope has to be
        // set before the DAO is constructed below, because the DAO takes its identity scope from
        // the config when it is built.
        sessionEventDaoConfig = daoConfigMap.get(SessionEventDao.class).clone();
        sessionEventDaoConfig.initIdentityScope(type);

        presentationEventDaoConfig = daoConfigMap.get(PresentationEventDao.class).clone();
        presentationEventDaoConfig.initIdentityScope(type);

        personDaoConfig = daoConfigMap.get(PersonDao.class).clone();
        personDaoConfig.initIdentityScope(type);

        roleDaoConfig = daoConfigMap.get(RoleDao.class).clone();
        roleDaoConfig.initIdentityScope(type);

        confAbstractDaoConfig = daoConfigMap.get(ConfAbstractDao.class).clone();
        confAbstractDaoConfig.initIdentityScope(type);

        generalInformationDaoConfig = daoConfigMap.get(GeneralInformationDao.class).clone();
        generalInformationDaoConfig.initIdentityScope(type);

        mediaDaoConfig = daoConfigMap.get(MediaDao.class).clone();
        mediaDaoConfig.initIdentityScope(type);

        linkMediaDaoConfig = daoConfigMap.get(LinkMediaDao.class).clone();
        linkMediaDaoConfig.initIdentityScope(type);

        confMapDaoConfig = daoConfigMap.get(ConfMapDao.class).clone();
        confMapDaoConfig.initIdentityScope(type);

        locationDaoConfig = daoConfigMap.get(LocationDao.class).clone();
        locationDaoConfig.initIdentityScope(type);

        exhibitionDaoConfig = daoConfigMap.get(ExhibitionDao.class).clone();
        exhibitionDaoConfig.initIdentityScope(type);

        locationLinkDaoConfig = daoConfigMap.get(LocationLinkDao.class).clone();
        locationLinkDaoConfig.initIdentityScope(type);

        favoriteDaoConfig = daoConfigMap.get(FavoriteDao.class).clone();
        favoriteDaoConfig.initIdentityScope(type);

        notesDaoConfig = daoConfigMap.get(NotesDao.class).clone();
        notesDaoConfig.initIdentityScope(type);

        eventTypeDaoConfig = daoConfigMap.get(EventTypeDao.class).clone();
        eventTypeDaoConfig.initIdentityScope(type);

        eventGroupDaoConfig = daoConfigMap.get(EventGroupDao.class).clone();
        eventGroupDaoConfig.initIdentityScope(type);

        menuLinkDaoConfig = daoConfigMap.get(MenuLinkDao.class).clone();
        menuLinkDaoConfig.initIdentityScope(type);

        pushMailDaoConfig = daoConfigMap.get(PushMailDao.class).clone();
        pushMailDaoConfig.initIdentityScope(type);

        confSettingDaoConfig = daoConfigMap.get(ConfSettingDao.class).clone();
        confSettingDaoConfig.initIdentityScope(type);

        instituteDaoConfig = daoConfigMap.get(InstituteDao.class).clone();
        instituteDaoConfig.initIdentityScope(type);

        instituteLinkDaoConfig = daoConfigMap.get(InstituteLinkDao.class).clone();
        instituteLinkDaoConfig.initIdentityScope(type);

        pollDaoConfig = daoConfigMap.get(PollDao.class).clone();
        pollDaoConfig.initIdentityScope(type);

        questionDaoConfig = daoConfigMap.get(QuestionDao.class).clone();
        questionDaoConfig.initIdentityScope(type);

        choiceDaoConfig = daoConfigMap.get(ChoiceDao.class).clone();
        choiceDaoConfig.initIdentityScope(type);

        voteDaoConfig = daoConfigMap.get(VoteDao.class).clone();
        voteDaoConfig.initIdentityScope(type);

        // Each DAO is built from its own cloned config and given a back-reference to this session;
        // every config must already have its scope set by this point, which is why construction
        // comes after all the clone and init steps.
        sessionEventDao = new SessionEventDao(sessionEventDaoConfig, this);
        presentationEventDao = new PresentationEventDao(presentationEventDaoConfig, this);
        personDao = new PersonDao(personDaoConfig, this);
        roleDao = new RoleDao(roleDaoConfig, this);
        confAbstractDao = new ConfAbstractDao(confAbstractDaoConfig, this);
        generalInformationDao = new GeneralInformationDao(generalInformationDaoConfig, this);
        mediaDao = new MediaDao(mediaDaoConfig, this);
        linkMediaDao = new LinkMediaDao(linkMediaDaoConfig, this);
        confMapDao = new ConfMapDao(confMapDaoConfig, this);
        locationDao = new LocationDao(locationDaoConfig, this);
        exhibitionDao = new ExhibitionDao(exhibitionDaoConfig, this);
        locationLinkDao = new LocationLinkDao(locationLinkDaoConfig, this);
        favoriteDao = new FavoriteDao(favoriteDaoConfig, this);
        notesDao = new NotesDao(notesDaoConfig, this);
        eventTypeDao = new EventTypeDao(eventTypeDaoConfig, this);
        eventGroupDao = new EventGroupDao(eventGroupDaoConfig, this);
        menuLinkDao = new MenuLinkDao(menuLinkDaoConfig, this);
        pushMailDao = new PushMailDao(pushMailDaoConfig, this);
        confSettingDao = new ConfSettingDao(confSettingDaoConfig, this);
        instituteDao = new InstituteDao(instituteDaoConfig, this);
        instituteLinkDao = new InstituteLinkDao(instituteLinkDaoConfig, this);
        pollDao = new PollDao(pollDaoConfig, this);
        questionDao = new QuestionDao(questionDaoConfig, this);
        choiceDao = new ChoiceDao(choiceDaoConfig, this);
        voteDao = new VoteDao(voteDaoConfig, this);

        // Registration maps each entity class to its DAO in the base class, which is how the
        // session's generic insert, update, delete and load methods choose the DAO for a given
        // object; an entity class left unregistered makes those calls fail for it.
        registerDao(SessionEvent.class, sessionEventDao);
        registerDao(PresentationEvent.class, presentationEventDao);
        registerDao(Person.class, personDao);
        registerDao(Role.class, roleDao);
        registerDao(ConfAbstract.class, confAbstractDao);
        registerDao(GeneralInformation.class, generalInformationDao);
        registerDao(Media.class, mediaDao);
        registerDao(LinkMedia.class, linkMediaDao);
        registerDao(ConfMap.class, confMapDao);
        registerDao(Location.class, locationDao);
        registerDao(Exhibition.class, exhibitionDao);
        registerDao(LocationLink.class, locationLinkDao);
        registerDao(Favorite.class, favoriteDao);
        registerDao(Notes.class, notesDao);
        registerDao(EventType.class, eventTypeDao);
        registerDao(EventGroup.class, eventGroupDao);
        registerDao(MenuLink.class, menuLinkDao);
        registerDao(PushMail.class, pushMailDao);
        registerDao(ConfSetting.class, confSettingDao);
        registerDao(Institute.class, instituteDao);
        registerDao(InstituteLink.class, instituteLinkDao);
        registerDao(Poll.class, pollDao);
        registerDao(Question.class, questionDao);
        registerDao(Choice.class, choiceDao);
        registerDao(Vote.class, voteDao);
    }
    
    /**
     * Empties every DAO's identity scope, so entities cached by this session are dropped and later
     * loads build fresh objects from the database; the rows themselves are not touched. This keeps
     * stale cached objects from being returned after table contents change by means that bypass
     * these DAOs.
     */
    public void clear() {
        // Each config was cloned separately, so each scope is independent and the order of
        // clearing has no effect.
        sessionEventDaoConfig.getIdentityScope().clear();
        presentationEventDaoConfig.getIdentityScope().clear();
        personDaoConfig.getIdentityScope().clear();
        roleDaoConfig.getIdentityScope().clear();
        confAbstractDaoConfig.getIdentityScope().clear();
        generalInformationDaoConfig.getIdentityScope().clear();
        mediaDaoConfig.getIdentityScope().clear();
        linkMediaDaoConfig.getIdentityScope().clear();
        confMapDaoConfig.getIdentityScope().clear();
        locationDaoConfig.getIdentityScope().clear();
        exhibitionDaoConfig.getIdentityScope().clear();
        locationLinkDaoConfig.getIdentityScope().clear();
        favoriteDaoConfig.getIdentityScope().clear();
        notesDaoConfig.getIdentityScope().clear();
        eventTypeDaoConfig.getIdentityScope().clear();
        eventGroupDaoConfig.getIdentityScope().clear();
        menuLinkDaoConfig.getIdentityScope().clear();
        pushMailDaoConfig.getIdentityScope().clear();
        confSettingDaoConfig.getIdentityScope().clear();
        instituteDaoConfig.getIdentityScope().clear();
        instituteLinkDaoConfig.getIdentityScope().clear();
        pollDaoConfig.getIdentityScope().clear();
        questionDaoConfig.getIdentityScope().clear();
        choiceDaoConfig.getIdentityScope().clear();
        voteDaoConfig.getIdentityScope().clear();
    }

    /**
     * The getters only return instances built in the constructor and create nothing, so repeated
     * calls hand back the same DAO and the same identity scope.
     */
    public SessionEventDao getSessionEventDao() {
        return sessionEventDao;
    }

    public PresentationEventDao getPresentationEventDao() {
        return presentationEventDao;
    }

    public PersonDao getPersonDao() {
        return personDao;
    }

    public RoleDao getRoleDao() {
        return roleDao;
    }

    public ConfAbstractDao getConfAbstractDao() {
        return confAbstractDao;
    }

    public GeneralInformationDao getGeneralInformationDao() {
        return generalInformationDao;
    }

    public MediaDao getMediaDao() {
        return mediaDao;
    }

    public LinkMediaDao getLinkMediaDao() {
        return linkMediaDao;
    }

    public ConfMapDao getConfMapDao() {
        return confMapDao;
    }

    public LocationDao getLocationDao() {
        return locationDao;
    }

    public ExhibitionDao getExhibitionDao() {
        return exhibitionDao;
    }

    public LocationLinkDao getLocationLinkDao() {
        return locationLinkDao;
    }

    public FavoriteDao getFavoriteDao() {
        return favoriteDao;
    }

    public NotesDao getNotesDao() {
        return notesDao;
    }

    public EventTypeDao getEventTypeDao() {
        return eventTypeDao;
    }

    public EventGroupDao getEventGroupDao() {
        return eventGroupDao;
    }

    public MenuLinkDao getMenuLinkDao() {
        return menuLinkDao;
    }

    public PushMailDao getPushMailDao() {
        return pushMailDao;
    }

    public ConfSettingDao getConfSettingDao() {
        return confSettingDao;
    }

    public InstituteDao getInstituteDao() {
        return instituteDao;
    }

    public InstituteLinkDao getInstituteLinkDao() {
        return instituteLinkDao;
    }

    public PollDao getPollDao() {
        return pollDao;
    }

    public QuestionDao getQuestionDao() {
        return questionDao;
    }

    public ChoiceDao getChoiceDao() {
        return choiceDao;
    }

    /**
     * Adding an entity type means adding its config field, clone and scope setup, DAO
     * construction, registration, a clear() line and a getter like this one; leaving one out makes
     * that part of the session miss the new type.
     */
    public VoteDao getVoteDao() {
        return voteDao;
    }

}
