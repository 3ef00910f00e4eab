/*
 * Shows an ad banner and falls back to a randomly chosen sponsor logo when an ad fails to load.
 * Sponsors are exhibitions read from the local database, built into a list once the view exists,
 * and the ad listener callbacks switch which of the two views is visible. A handler-posted
 * runnable issues the ad requests: onStart posts it until the first ad arrives, each failure
 * before that reschedules it after a fixed delay, and onStop drops pending requests.
 */
package com.solralor.mobile.dgkft2014.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockFragment;
import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.Exhibition;
import com.solralor.mobile.ExhibitionDao;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.data_structure.Sponsor;
import com.solralor.mobile.dgkft2014.helper.AssetIOHelper;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CustomAdView extends SherlockFragment implements AdListener,
		View.OnClickListener {

	/**
	 * The retry delay is this value times DateUtils.SECOND_IN_MILLIS, so 5 gives 5000 ms.
	 */
	private static final int REFRESH_RATE_IN_SECONDS = 5;
	private AdView adView;
	private ImageView imageView;

	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private ExhibitionDao exhibDao;
	private List<Exhibition> exhibs;
	
	private final Handler refreshHandler = new Handler();
	private final Runnable refreshRunnable = new RefreshRunnable();
	private List<Sponsor> sponsors;
	/**
	 * Only onReceiveAd sets this, and nothing resets it. It decides whether failures keep
	 * scheduling new requests.
	 */
	private boolean firstAdReceived = false;
	private Sponsor currentSponsor;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.custom_ads, container, false);

		adView = new AdView(getActivity(), AdSize.BANNER, "YOUR_AD_UNIT_ID");
		adView.setAdListener(this);
		RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.adLayout);
		layout.addView(adView);
		
		imageView = (ImageView) view.findViewById(R.id.image);
		imageView.setOnClickListener(this);
		
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// The first request is posted in onStart, which follows this method, so the list exists by
		// the time any ad callback reads its size.
		sponsors = new ArrayList<Sponsor>();

		daoMaster = DBHelper.getInstance(getActivity().getApplicationContext());
		daoSession = daoMaster.newSession();
		exhibDao = daoSession.getExhibitionDao();
		
		createSponsors();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void createSponsors() {
		String rawData = AssetIOHelper.getInstance().readFileFromAsset(getActivity(), "sponsors.txt");
		
		String[] array = rawData.split(";");

		// sponsors are exhibitions of type 2 or 3
		exhibs = exhibDao.queryBuilder()
				.orderAsc(ExhibitionDao.Properties.Name)
				.whereOr(ExhibitionDao.Properties.Exhibition_type.eq(2), ExhibitionDao.Properties.Exhibition_type.eq(3))
				.list();

		 // Each exhibition's logo name gets a "banner_" prefix to form the picture id loaded later
		 // from the industry/ assets; a logo name x becomes banner_x.
		 Sponsor dummy;
		 for (Exhibition s: exhibs) {
			 
			 dummy = new Sponsor(s.getName(), "banner_" + s.getLogo_name());
			 sponsors.add(dummy);
		 }
	}
	

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onStop() {
		super.onStop();
		// Removes any pending delayed request, so no ad load starts while the fragment is stopped.
		refreshHandler.removeCallbacks(refreshRunnable);
	}

	@Override
	public void onStart() {
		super.onStart();
		// keep requesting until the first ad has arrived
		if (!firstAdReceived) {
			refreshHandler.post(refreshRunnable);
		}
	}

	@Override
	public void onReceiveAd(Ad ad) {
		firstAdReceived = true;

		imageView.setVisibility(View.GONE);
		adView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		// Before the first ad, a failure shows a sponsor image and schedules a retry. After the
		// first ad, it only swaps in a sponsor image and schedules nothing.
		if (!firstAdReceived) {
			adView.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			
			Random r = new Random();
			// The size check avoids nextInt(0), which throws. With no sponsors the image stays
			// unchanged.
			if (sponsors.size() > 0) {
				// nextInt(n) returns 0 to n-1; with 3 sponsors the index is 0, 1 or 2.
				int pos = r.nextInt(sponsors.size());
	
				currentSponsor = sponsors.get(pos);
				imageView.setImageDrawable(AssetIOHelper.getInstance().loadImageFromAsset(
						getActivity(), "industry/", currentSponsor.getPicID()));
			}
			
			// no click handling without network
			if (errorCode == AdRequest.ErrorCode.NETWORK_ERROR)
				imageView.setOnClickListener(null);
			else
				imageView.setOnClickListener(this);

			// Removing before posting keeps at most one delayed copy of the runnable queued.
			refreshHandler.removeCallbacks(refreshRunnable);
			refreshHandler.postDelayed(refreshRunnable,
					REFRESH_RATE_IN_SECONDS * DateUtils.SECOND_IN_MILLIS);
			
		} else {
			adView.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			
			Random r = new Random();
			if (sponsors.size() > 0) {
				int pos = r.nextInt(sponsors.size());

				currentSponsor = sponsors.get(pos);
				imageView.setImageDrawable(AssetIOHelper.getInstance().loadImageFromAsset(
						getActivity(), "industry/", currentSponsor.getPicID()));
			}
		}

	}

	@Override
	public void onPresentScreen(Ad ad) {

	}

	@Override
	public void onDismissScreen(Ad ad) {

	}

	@Override
	public void onLeaveApplication(Ad ad) {

	}

	private class RefreshRunnable implements Runnable {

		@Override
		public void run() {
			// Each run starts one asynchronous load, and its outcome arrives in onReceiveAd or
			// onFailedToReceiveAd.
			adView.loadAd(new AdRequest());
		}
	}
}
