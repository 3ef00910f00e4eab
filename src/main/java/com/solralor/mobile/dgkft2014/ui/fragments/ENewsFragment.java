/*
 * Lists general information entries whose status is 1 and info type is 5, sorted by their order
 * field, and opens the web address found in a tapped entry's html. onCreate first loads every
 * GeneralInformation row. onViewCreated replaces that with the filtered query and binds a
 * GeneralInfoItemAdapter, and retrieveGeneralInfo repeats the query and rebinds later. The infos
 * field is shared with the click handler, which reads the entry at the tapped position, so each
 * rebind replaces it along with the adapter.
 */
package com.solralor.mobile.dgkft2014.ui.fragments;

import android.content.Intent;
import android.net.Uri;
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
import com.solralor.mobile.GeneralInformation;
import com.solralor.mobile.GeneralInformationDao;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.ui.adapter.GeneralInfoItemAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ENewsFragment extends SherlockFragment {

    ListView l;
    LayoutInflater inflater;

    TextView text;
    String term;

    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private GeneralInformationDao infoDao;
    private List<GeneralInformation> infos;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.general_info_list, container, false);

        // Gets the ListView from the inflated layout
        l = (ListView) v
                .findViewById(R.id.general_infos_list);
        // Kept for retrieveGeneralInfo, which builds a new adapter outside onCreateView.
        this.inflater = inflater;
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {


        infos = new ArrayList<GeneralInformation>();

        daoMaster = DBHelper.getInstance(getActivity()
                .getApplicationContext());
        daoSession = daoMaster.newSession();
        infoDao = daoSession.getGeneralInformationDao();


        // where joins both conditions with AND; the returned list becomes the one the click
        // handler indexes.
        infos = infoDao.queryBuilder()
                .where(
                        GeneralInformationDao.Properties.Status.eq(1),
                        GeneralInformationDao.Properties.Info_type.eq(5)
                )
                .orderAsc(GeneralInformationDao.Properties.Order).list();



        GeneralInfoItemAdapter myAdapter = new GeneralInfoItemAdapter(
                inflater, infos);


        l.setAdapter(myAdapter);

        l.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // infos is the same list the adapter shows, so position indexes the tapped entry.
                GeneralInformation gewaehlteInfo = infos.get(position);
                long infoId = gewaehlteInfo.getId();

                // Only type 5 is handled, and the query admits only type 5, so every listed entry
                // takes that branch; any other type would do nothing.
                switch(gewaehlteInfo.getInfo_type()){
                    case 5: // URL
                        Log.i("info_type", "url");
                        String url = gewaehlteInfo.getHtml();

                        // Finds URL= followed by an http or https address anywhere in the html,
                        // ignoring case; group 1 holds the address without the URL= prefix.
                        Pattern patternUrl = Pattern.compile("URL=(http[s]?:\\/\\/[\\w\\d\\s\\--_%+\\/]+\\.[\\w]+[\\/?\\w\\d&=]*)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
                        Matcher mUrl = patternUrl.matcher(url);

                        // When the html holds no match, the tap does nothing.
                        if (mUrl.find()){
                            String web = mUrl.group(1);
                            Log.d("regex-web", web);

                            // ACTION_VIEW with the parsed address lets the system choose an app
                            // that can show it.
                            Intent webIntent = new Intent(Intent.ACTION_VIEW);
                            webIntent.setData(Uri.parse(web));
                            startActivity(webIntent);
                        }

                        break;
                    default:
                        break;
                }
            }
        });

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Reloads the list as onViewCreated builds it: status 1 and info type 5.
     */
    public void retrieveGeneralInfo() {
        // Skips the reload while the fragment has no view, since there is no list to rebind.
        if (getView() != null) {

            daoMaster = DBHelper.getInstance(getActivity()
                    .getApplicationContext());
            daoSession = daoMaster.newSession();

            infoDao = daoSession.getGeneralInformationDao();


            // Same filter and order as onViewCreated, so a refresh shows the same selection with
            // current data.
            infos = infoDao.queryBuilder()
                    .where(GeneralInformationDao.Properties.Status.eq(1),
                            GeneralInformationDao.Properties.Info_type.eq(5))
                    .orderAsc(GeneralInformationDao.Properties.Order).list();

            GeneralInfoItemAdapter myAdapter = new GeneralInfoItemAdapter(inflater, infos);

            l.setAdapter(myAdapter);

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        daoMaster = DBHelper.getInstance(getActivity()
                .getApplicationContext());
        daoSession = daoMaster.newSession();
        infoDao = daoSession.getGeneralInformationDao();
        // Holds every row, unfiltered, until onViewCreated replaces it with the filtered query.
        infos = infoDao.loadAll();

    }

}
