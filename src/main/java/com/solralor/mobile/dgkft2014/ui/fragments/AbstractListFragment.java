/*
 * Lists conference abstracts whose status is 1, sorted by their order field, and opens a detail
 * screen for the tapped one. onCreate obtains the ConfAbstract DAO from the shared DBHelper
 * master, onCreateView keeps the ListView and inflater, and onViewCreated runs the query and binds
 * an AbstractListAdapter. retrieveList repeats the same query later to refresh the list. absResult
 * is shared with the click handler, so it has to hold the rows the current adapter shows.
 */
package com.solralor.mobile.dgkft2014.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solralor.mobile.ConfAbstract;
import com.solralor.mobile.ConfAbstractDao;
import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.ui.adapter.AbstractListAdapter;
import com.solralor.mobile.dgkft2014.ui.presentations.AbstractDetailActivity;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class AbstractListFragment extends Fragment {

    ListView list;
    LayoutInflater inflater;

    TextView text;
    String term;

    List<ConfAbstract> absResult;

    private DaoMaster daoMaster;
    private DaoSession daoSession;
    /**
     * Set in onCreate, which the fragment lifecycle runs before onViewCreated and before any
     * retrieveList call that uses it.
     */
    private ConfAbstractDao absDao;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.abstract_list, container, false);

        list = (ListView) v
                .findViewById(R.id.abslist);

        this.inflater = inflater;
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {


        absResult = new ArrayList<ConfAbstract>();


        QueryBuilder<ConfAbstract> qbAbs = absDao.queryBuilder();
        qbAbs.where(ConfAbstractDao.Properties.Status.eq(1))
                .orderAsc(ConfAbstractDao.Properties.Order);
        absResult = qbAbs.list();

        // absResult is the same list the adapter gets, so a click position maps straight to its
        // row.
        list.setAdapter(new AbstractListAdapter(inflater, (ArrayList<ConfAbstract>) absResult));

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ConfAbstract in = absResult.get(position);
                long theId = in.getId();
                    // The abstract's id travels as the long extra AbsNo, with request code 0.
                    Intent intent = new Intent(getActivity()
                            .getApplicationContext(),
                            AbstractDetailActivity.class);
                    intent.putExtra("AbsNo", theId);
                    startActivityForResult(intent, 0);

            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    public void retrieveList(){
        // Skips the reload while the fragment has no view, since there is no list on screen to
        // rebind.
        if (getView() != null)
        {
            QueryBuilder<ConfAbstract> qbAbs = absDao.queryBuilder();
            qbAbs.where(ConfAbstractDao.Properties.Status.eq(1))
                    .orderAsc(ConfAbstractDao.Properties.Order);
            // Replacing absResult together with the adapter keeps the click handler from
            // onViewCreated pointing at the new rows.
            absResult = qbAbs.list();

            list.setAdapter(new AbstractListAdapter(inflater, (ArrayList<ConfAbstract>) absResult));

        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        daoMaster = DBHelper.getInstance(getActivity()
                .getApplicationContext());
        daoSession = daoMaster.newSession();
        absDao = daoSession.getConfAbstractDao();

    }
}
