package com.solralor.mobile.dgkft2014.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.Media;
import com.solralor.mobile.MediaDao;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.helper.MediaManager;
import com.solralor.mobile.dgkft2014.helper.Utils;
import com.solralor.mobile.dgkft2014.ui.adapter.MediaAdapter;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.util.List;

public class MediaFragment extends SherlockFragment  {

	ListView list;

	LayoutInflater inflater;
	private List<Media> medias;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private MediaDao mediaDao;
	/**
	 * Stays 0 when the intent has no extras, and getInt also returns 0 when the MEDIA_TYPE key is
	 * absent.
	 */
	private int type;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_medias, container, false);
		list = (ListView) view.findViewById(android.R.id.list);
		this.inflater = inflater;
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		QueryBuilder<Media> mediasForType = mediaDao.queryBuilder();
		mediasForType.where(MediaDao.Properties.Media_type.eq(type),
				MediaDao.Properties.Status.eq(1));

		// greenDAO's lazy uncached list loads each Media from the cursor on every access instead
		// of building all entities up front.
		medias = mediasForType.listLazyUncached();
		
		MediaAdapter adapter = new MediaAdapter(getActivity(),
				getActivity().getLayoutInflater(), medias);
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long rowId) {
				// get selected media
				Media media = medias.get(position);

				Intent intent = new Intent(Intent.ACTION_VIEW);

				MediaManager mm = new MediaManager(getActivity());
				media.getUrl().substring(
						media.getUrl().lastIndexOf('.'));

				// When getFileForUrl returns null, the click does nothing.
				File file = mm.getFileForUrl(media.getUrl());

				if (file != null) {
					Uri path = Uri.fromFile(file);

					// The MIME type is looked up from the file URI string; a file that is neither
					// pdf nor image opens nothing.
					if (Utils.getMimeType(path.toString()).contains("pdf")) {
						intent.setPackage("com.adobe.reader");
						intent.setDataAndType(path, "application/pdf");
						// Because the intent is restricted to one package, startActivity throws
						// ActivityNotFoundException when that app is missing, and the catch turns
						// this into a download prompt.
						try {
							getActivity().startActivity(intent);
						} catch (ActivityNotFoundException e) {
							// Show a Dialog
							mm.showPDFDownloadPrompt(getActivity());
						}
					} else if (Utils.getMimeType(path.toString()).contains(
							"image")) {

						Intent it = new Intent(Intent.ACTION_VIEW);
						it.setDataAndType(path, "image/*");
						getActivity().startActivity(it);
					}
				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		daoMaster = DBHelper.getInstance(getActivity()
				.getApplicationContext());
		daoSession = daoMaster.newSession();
		mediaDao = daoSession.getMediaDao();

		// Without extras, type keeps its default of 0, and the query then looks for media type 0.
		if (getActivity().getIntent().getExtras() != null) {
			type = getActivity().getIntent().getExtras().getInt("MEDIA_TYPE");
		}

	}

}
