/*
 * Lists the people the user has marked as favorites, sorted by last name, and opens a person's
 * detail screen when a row is tapped. onCreate must run before onViewCreated, because it creates
 * the DAO session and the person DAO that the query there uses. onViewCreated reads favorites of
 * type 2, loads the persons whose ids match, and binds them through PersonListItemAdapter.
 * retrieveFavorites repeats the same steps with the favorite type taken from the hosting
 * activity's intent, and does nothing while the fragment has no view.
 */
package com.solralor.mobile.dgkft2014.alte_fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.Favorite;
import com.solralor.mobile.FavoriteDao;
import com.solralor.mobile.Person;
import com.solralor.mobile.PersonDao;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.ui.adapter.PersonListItemAdapter;
import com.solralor.mobile.dgkft2014.ui.persons.PersonDetailsExpanded;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FavoritePersonsFragment extends SherlockFragment {

    private PersonDao personsDao;
    private TextView text;
    /**
     * Rows shown in the list; the click listeners index into it by position, so it must be the
     * same list that was given to the adapter.
     */
    private List<Person> persons;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    LayoutInflater inflater;
    ListView l;

    public FavoritePersonsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.person_result_list, container, false);
        l = (ListView) view.findViewById(R.id.pers_result_list);
        text = (TextView) view.findViewById(R.id.searchTermPerson);
        this.inflater = inflater;

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        FavoriteDao favs = daoSession.getFavoriteDao();

        // Type 2 selects person favorites.
        QueryBuilder<Favorite> favListPerson = favs.queryBuilder().where(FavoriteDao.Properties.Fav_type.eq(2));

        List<Long> ids = new ArrayList<Long>();
        for(Iterator<Favorite> it = favListPerson.listLazyUncached().iterator(); it.hasNext();)
        {
            final Favorite f = it.next();
            ids.add(f.getId());
        }
        // Persons are matched against the id of each favorite row and shown in ascending order of
        // last name.
        QueryBuilder<Person> personFavs = personsDao.queryBuilder().where(PersonDao.Properties.Id.in(ids)).orderAsc(PersonDao.Properties.Last_name);
        persons = personFavs.list();

        PersonListItemAdapter myAdapter = new PersonListItemAdapter(getActivity().getApplicationContext(), inflater, persons);


        text.setText(getActivity().getString(R.string.fav_contact));


        l.setAdapter(myAdapter);

        l.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // The position maps straight into persons because this list has no header or label
                // rows.
                Person gewaehltePerson = persons.get(arg2);

                long id = gewaehltePerson.getId();

                Intent intent = new Intent(getActivity().getApplicationContext(), PersonDetailsExpanded.class);

                intent.putExtra("PersonID", id);

                startActivityForResult(intent, 0);
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The database setup happens here because onCreate runs before onCreateView and
        // onViewCreated in the fragment lifecycle, so daoSession and personsDao are ready when the
        // query runs.
        daoMaster = DBHelper.getInstance(getActivity().getApplicationContext());
        daoSession = daoMaster.newSession();

        personsDao = daoSession.getPersonDao();

    }

    /**
     * Reloads the list on demand. The getView check skips the work before onCreateView has run or
     * after the view is gone. The favorite type comes from the long extra ID of the activity's
     * intent, so a value of 2 gives the same persons as onViewCreated.
     */
    public void retrieveFavorites() {
        if (getView() != null) {
            long id = getActivity().getIntent().getExtras().getLong("ID");


            FavoriteDao favs = daoSession.getFavoriteDao();

            QueryBuilder<Favorite> favListPerson = favs.queryBuilder().where(FavoriteDao.Properties.Fav_type.eq(id));

            List<Long> ids = new ArrayList<Long>();
            for (Iterator<Favorite> it = favListPerson.listLazyUncached().iterator(); it.hasNext(); ) {
                final Favorite f = it.next();
                ids.add(f.getId());
            }
            QueryBuilder<Person> personFavs = personsDao.queryBuilder().where(PersonDao.Properties.Id.in(ids)).orderAsc(PersonDao.Properties.Last_name);
            persons = personFavs.list();

            PersonListItemAdapter myAdapter = new PersonListItemAdapter(getActivity().getApplicationContext(), inflater, persons);


            // Unlike onViewCreated, this heading is a fixed English string rather than a string
            // resource.
            text.setText("Persons you marked as Favorites");


            l.setAdapter(myAdapter);

            l.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                    // The listener reads the persons field at click time, so it sees the list that
                    // was just loaded.
                    Person gewaehltePerson = persons.get(arg2);

                    long id = gewaehltePerson.getId();

                    Intent intent = new Intent(getActivity().getApplicationContext(), PersonDetailsExpanded.class);

                    intent.putExtra("PersonID", id);

                    startActivityForResult(intent, 0);
                }
            });
        }
    }
}
