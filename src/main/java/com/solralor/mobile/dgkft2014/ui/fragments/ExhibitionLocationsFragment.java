/*
 * Lists the exhibitions linked to one location and opens a details screen for the tapped one.
 * onCreate reads the location id from the hosting activity's intent extra boothID, onCreateView
 * keeps the ListView, and onViewCreated fills exhibs and binds an ExhibitionAdapter. Those rows
 * come from prepareExhibitionsForID, which goes from the location of status 1 with that id to its
 * active links of type 9, and from each link to its exhibition. retrieveExhibtion instead rebinds
 * the list to all exhibitions of type 1 or 3 sorted by name, and exhibs is shared with the click
 * handler in both cases.
 */
package com.solralor.mobile.dgkft2014.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.Exhibition;
import com.solralor.mobile.ExhibitionDao;
import com.solralor.mobile.Location;
import com.solralor.mobile.LocationDao;
import com.solralor.mobile.LocationLink;
import com.solralor.mobile.LocationLinkDao;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.ui.adapter.ExhibitionAdapter;
import com.solralor.mobile.dgkft2014.ui.industry.ExhibitionDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class ExhibitionLocationsFragment extends SherlockFragment {

    ListView l;
    LayoutInflater inflater;

    TextView text;
    String term = "";

    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private ExhibitionDao exhibDao;
    private List<Exhibition> exhibs;
    /**
     * Stays 0 when the intent has no extras; Bundle.getLong also gives 0 when the boothID key is
     * absent.
     */
    private long locID;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.general_info_list, container, false);

        l = (ListView) v
                .findViewById(R.id.general_infos_list);
        this.inflater = inflater;
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        exhibs = new ArrayList<Exhibition>();

        daoMaster = DBHelper.getInstance(getActivity()
                .getApplicationContext());
        daoSession = daoMaster.newSession();
        exhibDao = daoSession.getExhibitionDao();
        LocationLinkDao loclinkdao = daoSession.getLocationLinkDao();
        List<LocationLink> links = loclinkdao.queryBuilder().where(LocationLinkDao.Properties.Status.eq(1), LocationLinkDao.Properties.Location_id.eq(locID), LocationLinkDao.Properties.Link_type.eq(9)).list();
        for (LocationLink ll : links)
        {
            Exhibition exhib = exhibDao.loadByRowId(ll.getReference_id());
            exhibs.add(exhib);
        }

        Log.d("boothID", "" + locID);

        // The list the adapter and the click handler use is the one returned here.
        exhibs = prepareExhibitionsForID(locID);

    ExhibitionAdapter myAdapter = new ExhibitionAdapter(getActivity().getApplicationContext(),
    inflater, exhibs);


        l.setAdapter(myAdapter);

        l.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // exhibs is the list the adapter shows, so position indexes the tapped exhibition;
                // its id goes to the details screen as the long extra ExhibId.
                Exhibition gewaehlteInfo = exhibs.get(position);
                long exhibId = gewaehlteInfo.getId();

                Intent intent = new Intent(getActivity()
                        .getApplicationContext(),
                        ExhibitionDetailsActivity.class);
                intent.putExtra("ExhibId", exhibId);
                startActivityForResult(intent, 0);

            }
        });

        super.onViewCreated(view, savedInstanceState);
    }

    public void retrieveExhibtion() {
        // Does nothing until the fragment has a view to rebind.
        if (getView() != null) {

            daoMaster = DBHelper.getInstance(getActivity()
                    .getApplicationContext());
            daoSession = daoMaster.newSession();

            exhibDao = daoSession.getExhibitionDao();

            // whereOr lets either type match; unlike onViewCreated, this query does not look at
            // the location id.
            exhibs = exhibDao.queryBuilder()
                    .orderAsc(ExhibitionDao.Properties.Name)
                    .whereOr(ExhibitionDao.Properties.Exhibition_type.eq(1),
                            ExhibitionDao.Properties.Exhibition_type.eq(3))
                    .list();


            ExhibitionAdapter myAdapter = new ExhibitionAdapter(getActivity().getApplicationContext(),
                    inflater, exhibs);

            l.setAdapter(myAdapter);

        }
    }

    private ArrayList<Exhibition> prepareExhibitionsForID(long id)
    {
        ArrayList<Long> ids = new ArrayList<Long>();
        ArrayList<Exhibition> exhibitions = new ArrayList<Exhibition>();

        // Matches locations by id with status 1, sorted by name; if that location is absent or its
        // status is not 1, this list is empty and so is the returned one.
        ArrayList<Location> locations = (ArrayList<Location>) daoSession.getLocationDao().queryBuilder().orderAsc(LocationDao.Properties.Name).where(LocationDao.Properties.Status.eq(1), LocationDao.Properties.Id.eq(id)).list();

        for (Location ll : locations)
            ids.add(ll.getId());

        ArrayList<LocationLink> links = new ArrayList<LocationLink>();

        // Collects the active type 9 links for each location id; the size check only skips empty
        // results.
        for (Long l : ids)
        {
            List<LocationLink> link = daoSession.getLocationLinkDao().queryBuilder().where(LocationLinkDao.Properties.Link_type.eq(9), LocationLinkDao.Properties.Location_id.eq(l), LocationLinkDao.Properties.Status.eq(1)).list();
            if (link != null && link.size() > 0 )
                links.addAll(link);
        }

        // Links whose exhibition resolves to null are left out, so the result can be shorter than
        // the link list.
        for (LocationLink ll : links)
            if (ll.getExhibition() != null)
                exhibitions.add(ll.getExhibition());

        return exhibitions;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        daoMaster = DBHelper.getInstance(getActivity()
                .getApplicationContext());
        daoSession = daoMaster.newSession();
        exhibDao = daoSession.getExhibitionDao();

        // The id comes from the activity's own intent, so this fragment depends on the activity
        // that starts it passing boothID.
        if (getActivity().getIntent().getExtras() != null)
        {
            Bundle b = getActivity().getIntent().getExtras();
            locID = b.getLong("boothID");
            Log.d("boothIDSend", "" + locID);
        }

    }
}
