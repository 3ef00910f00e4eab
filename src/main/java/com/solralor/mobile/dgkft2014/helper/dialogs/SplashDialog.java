/*
 * A full-screen dialog with no title bar that shows the second splash layout. The no-title feature
 * is requested in the constructor, before onCreate sets the content.
 */
package com.solralor.mobile.dgkft2014.helper.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.solralor.mobile.dgkft2014.R;

public class SplashDialog extends Dialog {
	private static Context mContext = null;

	public SplashDialog(Context context) {
		super(context);
		mContext = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.splash_second);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
	
}
