/*
 * Builds greenDAO queries over the conference database and limits every query to rows whose Status
 * is 1. One shared instance, made by the first getInstance call from DBHelper's DaoMaster, holds
 * one session and the DAOs for sessions, presentations, persons, exhibitions and abstracts. Every
 * search method works through these DAOs. Most searches pass the term unchanged to LIKE, so
 * callers must add their own % wildcards, while the two LIKE-based abstract searches wrap the term
 * themselves. searchAbstractsMultiple instead loads all active abstracts and filters them in Java
 * by substring.
 */
package com.solralor.mobile.dgkft2014.helper;

import android.content.Context;

import com.solralor.mobile.ConfAbstract;
import com.solralor.mobile.ConfAbstractDao;
import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.Exhibition;
import com.solralor.mobile.ExhibitionDao;
import com.solralor.mobile.Person;
import com.solralor.mobile.PersonDao;
import com.solralor.mobile.PresentationEvent;
import com.solralor.mobile.PresentationEventDao;
import com.solralor.mobile.SessionEvent;
import com.solralor.mobile.SessionEventDao;

import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class QueryFactory {

    /**
     * Lazily created shared instance; it keeps the Context from the first getInstance call.
     */
    private static QueryFactory instance = null;

    private Context context;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SessionEventDao sessionDao;
    private PresentationEventDao presentationDao;
    private PersonDao personDao;
    private ExhibitionDao exhibitionDao;
    private ConfAbstractDao absDao;

    public QueryFactory(Context ctx){
        this.context        = ctx;
        this.daoMaster      = DBHelper.getInstance(ctx);
        // No identity scope: this session outlives imports, so rows are read anew, not from a cache.
        this.daoSession     = daoMaster.newSession(IdentityScopeType.None);
        this.sessionDao     = daoSession.getSessionEventDao();
        this.presentationDao= daoSession.getPresentationEventDao();
        this.personDao      = daoSession.getPersonDao();
        this.exhibitionDao  = daoSession.getExhibitionDao();
        this.absDao         = daoSession.getConfAbstractDao();
    }

    /**
     * The first caller's Context is stored, and Contexts passed on later calls are ignored.
     */
    public static QueryFactory getInstance(Context ctx){

        if (instance == null){
            instance = new QueryFactory(ctx);
        }
        return instance;
    }

    /**
     * Matches the room name exactly and sorts by start date, then room order, then title.
     */
    public  ArrayList<SessionEvent> getSessionForLocationWithName(String name){

        ArrayList<SessionEvent> result = (ArrayList<SessionEvent>) sessionDao.queryBuilder()
                .where(SessionEventDao.Properties.Room_name.eq(name),
                       SessionEventDao.Properties.Status.eq(1))
                .orderAsc(SessionEventDao.Properties.Start_date)
                .orderAsc(SessionEventDao.Properties.Room_order)
                .orderAsc(SessionEventDao.Properties.Title)
                .list();
        return result;

    }

    /**
     * Prefix match on Start_date: name + "%" keeps sessions whose start date text begins with the
     * given day string. The builder is returned unexecuted, so callers can add conditions or
     * choose how to load the results.
     */
    public  QueryBuilder<SessionEvent> getSessionListForDayWithName(String name){

       QueryBuilder<SessionEvent> qb = sessionDao.
               queryBuilder()
               .orderAsc(SessionEventDao.Properties.Start_date, SessionEventDao.Properties.Room_order)
               .where(SessionEventDao.Properties.Start_date.like(name+"%"), SessionEventDao.Properties.Status.eq(1));
        return qb;

    }

    /**
     * Title, outline and code are ORed together, and that group is ANDed with the status check.
     * Without % in the term, LIKE matches only whole field values (ignoring ASCII case in SQLite).
     */
    public List<PresentationEvent> searchPresentations(String searchTerm){

        QueryBuilder<PresentationEvent> qbPres  = this.presentationDao.queryBuilder();
        qbPres.where(PresentationEventDao.Properties.Status.eq(1))
            .whereOr(PresentationEventDao.Properties.Title.like(searchTerm),
                      PresentationEventDao.Properties.Outline.like(searchTerm),
                      PresentationEventDao.Properties.Code.like(searchTerm))
            .where(PresentationEventDao.Properties.Status.eq(1));
        List<PresentationEvent> presResult = qbPres.list();

        return presResult;

    }

    /**
     * Same matching as searchPresentations, but the results are sorted by start date, code, room
     * order and title.
     */
    public List<SessionEvent> searchSessions(String searchTerm){

        QueryBuilder<SessionEvent> qbSess  = this.sessionDao.queryBuilder();
        qbSess.where(SessionEventDao.Properties.Status.eq(1))
        .whereOr(SessionEventDao.Properties.Title.like(searchTerm),
                  SessionEventDao.Properties.Outline.like(searchTerm),
                  SessionEventDao.Properties.Code.like(searchTerm))
                  .orderAsc(SessionEventDao.Properties.Start_date)
                  .orderAsc(SessionEventDao.Properties.Code)
                  .orderAsc(SessionEventDao.Properties.Room_order)
                  .orderAsc(SessionEventDao.Properties.Title);

        List<SessionEvent> sessResult = qbSess.list();

        return sessResult;

    }

    /**
     * Matches any of six name, institution or email fields; the caller supplies the wildcards.
     */
    public List<Person> searchPersons(String searchTerm){

        QueryBuilder<Person> qbPers  = this.personDao.queryBuilder();
        qbPers.where(PersonDao.Properties.Status.eq(1))
                .whereOr(PersonDao.Properties.Last_name.like(searchTerm),
                        PersonDao.Properties.First_name.like(searchTerm),
                        PersonDao.Properties.Institution_1.like(searchTerm),
                        PersonDao.Properties.Middle_name.like(searchTerm),
                        PersonDao.Properties.Institution_2.like(searchTerm),
                        PersonDao.Properties.Email_1.like(searchTerm));

        List<Person> persons = qbPers.list();

        return persons;
    }

    public List<ConfAbstract> searchAbstracts(String term){

        // Wrapping makes this a substring search: "heart" becomes "%heart%" and matches any field
        // that contains it.
        String searchTerm = "%" + term + "%";

        QueryBuilder<ConfAbstract> qbAbs  = this.absDao.queryBuilder();
        qbAbs.where(ConfAbstractDao.Properties.Status.eq(1))
                .whereOr(ConfAbstractDao.Properties.Title.like(searchTerm),
                        ConfAbstractDao.Properties.Authors.like(searchTerm),
                        ConfAbstractDao.Properties.Institutes.like(searchTerm),
                        ConfAbstractDao.Properties.Text.like(searchTerm));

        List<ConfAbstract> absResult = qbAbs.list();

        return absResult;
    }
    /**
     * Searches title, authors and institutes but not the abstract text.
     */
    public List<ConfAbstract> searchAbstractsWithEmbargo(String term){

        String searchTerm = "%" + term + "%";

        QueryBuilder<ConfAbstract> qbAbs  = this.absDao.queryBuilder();
        qbAbs.where(ConfAbstractDao.Properties.Status.eq(1))
                .whereOr(ConfAbstractDao.Properties.Title.like(searchTerm),
                        ConfAbstractDao.Properties.Authors.like(searchTerm),
                        ConfAbstractDao.Properties.Institutes.like(searchTerm));

        List<ConfAbstract> absResult = qbAbs.list();

        return absResult;

    }

    /**
     * Person rows are returned for institute searches, so each match is a person whose first or
     * second institution matches.
     */
    public List<Person> searchInstitutes(String searchTerm){

        QueryBuilder<Person> qbPers  = this.personDao.queryBuilder();
        qbPers.where(PersonDao.Properties.Status.eq(1))
                .whereOr(PersonDao.Properties.Institution_1.like(searchTerm),
                        PersonDao.Properties.Institution_2.like(searchTerm));

        List<Person> persons = qbPers.list();

        return persons;
    }

    public ArrayList<Exhibition> searchExhibitions(String searchTerm){

        QueryBuilder<Exhibition> qbExhib  = this.exhibitionDao.queryBuilder();
        // greenDAO joins the two whereOr groups with AND: type 1 or 3, and a term field matches.
        qbExhib.where(ExhibitionDao.Properties.Status.eq(1))
                .whereOr(ExhibitionDao.Properties.Exhibition_type.eq(1),
                           ExhibitionDao.Properties.Exhibition_type.eq(3))
                .whereOr(ExhibitionDao.Properties.Name.like(searchTerm),
                      ExhibitionDao.Properties.Contact_city.like(searchTerm),
                      ExhibitionDao.Properties.Description.like(searchTerm),
                      ExhibitionDao.Properties.Url.like(searchTerm));

        // The results are cast to ArrayList to fit the return type.
        ArrayList<Exhibition> exhibResult = (ArrayList<Exhibition>) qbExhib.list();

        return exhibResult;
    }

    /**
     * Splits the query on single spaces, so "heart valve" yields ["heart", "valve"]. An abstract
     * is kept only if its text contains both terms (case-sensitive String.contains).
     */
    public ArrayList<ConfAbstract> searchAbstractsMultiple(String searchTerm){

        String[] searchTerms;

        if (searchTerm.toString().contains(" ")){
            searchTerms = searchTerm.toString().split(" ");
        }else{
            searchTerms = new String[] {searchTerm.toString()};
        }

        QueryBuilder<ConfAbstract> qbAbs  = this.absDao.queryBuilder();
        qbAbs.where(ConfAbstractDao.Properties.Status.eq(1));

        // Every active abstract is loaded into memory; no term filtering happens in SQL.
        List<ConfAbstract> absResult = qbAbs.list();

        boolean isMatch;

        List<ConfAbstract> absResultCopy = new ArrayList<ConfAbstract>();

        // Keep only abstracts whose text contains every search term
        for (ConfAbstract confAbstract: absResult){
            // A term missing from the text clears the flag, and later terms cannot set it back.
            // Empty terms produced by double spaces always match.
            isMatch = true;
            for (String matcher: searchTerms){
                if (!confAbstract.getText().contains(matcher)){
                    isMatch = false;
                }
            }
            if(isMatch){
                absResultCopy.add(confAbstract);
            }
        }
        return (ArrayList<ConfAbstract>) absResultCopy;

    }
}
