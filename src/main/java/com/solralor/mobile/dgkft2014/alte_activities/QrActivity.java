package com.solralor.mobile.dgkft2014.alte_activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.solralor.mobile.dgkft2014.ui.persons.PersonDetailsExpanded;
import com.solralor.mobile.dgkft2014.ui.presentations.AbstractDetailActivity;
import com.solralor.mobile.dgkft2014.ui.sessions.SessionDetailsExpanded;

/**
 * Scan and process QR Codes
 */
public class QrActivity extends Activity {
	/**
	 * Extra key under which the scanner returns the decoded text.
	 */
	public static final String RESULT = "la.droid.qr.result";
	/**
	 * The detail screens below are also started with request code 0, so their results return to
	 * this same case. With a null intent the method just returns; with extras but no RESULT it
	 * shows "Not Found".
	 */
	private static final int ACTIVITY_RESULT_QR_DRDROID = 0;

    /**
     * This coming result is for QRDroid scans
     * 
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
        case ACTIVITY_RESULT_QR_DRDROID:
            // A cancelled scan gives no data, so the method returns without a message and without
            // finishing the activity.
            if (intent == null || intent.getExtras() == null) return;
            
            String qrUri = intent.getExtras().getString(RESULT);
            
            if (qrUri != null && qrUri.startsWith("dgkft2014://")) {
                Uri uri = Uri.parse(qrUri);
                String tmp = uri.getLastPathSegment();
                long qrId;
                try {
                    qrId = Long.parseLong(tmp);
                } catch (NumberFormatException e) {
                    Toast.makeText(getApplicationContext(), "Not Found", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.d("QR", qrUri);
                Log.d("QR", "id: "+qrId);
                if (qrUri.contains("session")) {
    				Intent intet = new Intent(this,
    						SessionDetailsExpanded.class);
    				intet.putExtra("SessionID", qrId);
    				startActivityForResult(intet, 0);

                } else if (qrUri.contains("person")) {
    				Intent intet = new Intent(this,
    						PersonDetailsExpanded.class);
    				intet.putExtra("PersonID", qrId);
    				startActivityForResult(intet, 0);

                } else if (qrUri.contains("abstract")) {
    				Intent intet = new Intent(this,
    						AbstractDetailActivity.class);
    				// The abstract number is passed as a long under "AbsNo".
    				intet.putExtra("AbsNo", qrId);
    				startActivityForResult(intet, 0);

                } else if (qrUri.contains("presentation")) {
                }
                
            } else {
				Toast.makeText(getApplicationContext(), "Not Found", Toast.LENGTH_SHORT).show();

            }

            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /** QR Droid block */
        Intent intent = new Intent("la.droid.qr.scan");
        intent.putExtra("la.droid.qr.complete", true);

        try {
            startActivityForResult(intent, ACTIVITY_RESULT_QR_DRDROID);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "QRDroid required", Toast.LENGTH_SHORT).show();
        }
        /** End QR Droid block */
    }
}
