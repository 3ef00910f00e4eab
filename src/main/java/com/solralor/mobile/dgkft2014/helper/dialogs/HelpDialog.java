package com.solralor.mobile.dgkft2014.helper.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager.LayoutParams;

import com.solralor.mobile.dgkft2014.R;

/**
 * Dialog with the help text of the itinerary login; the caller sets the title.
 */
public class HelpDialog extends Dialog {

	/**
	 * Plain dialog; the caller sets the title before showing it.
	 */
	public HelpDialog(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.help_dialog);
		// The window spans the full width and is only as tall as the help text.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

}
