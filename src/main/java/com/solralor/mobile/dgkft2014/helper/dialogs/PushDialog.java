/*
 * Shows a push message in a dialog: the constructor keeps the text, and onCreate inflates the
 * layout, puts the text into the message view and wires the button to dismiss the dialog.
 */
package com.solralor.mobile.dgkft2014.helper.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.solralor.mobile.dgkft2014.R;

/**
 * Dialog that shows the text of a push message; the caller sets the title. The button closes it.
 */
public class PushDialog extends Dialog {
	TextView messageView;
	Button button;

	String message;

	public PushDialog(Context context, String message) {
		super(context);
		// The text is held until onCreate, because the message view exists only after
		// setContentView has run.
		this.message = message;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.push_dialog);

		this.messageView = (TextView) findViewById(R.id.pushMessageTextView);
		this.messageView.setText(message);

		this.button = (Button) findViewById(R.id.pushCloseButton);
		this.button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// Runs after setContentView so the dialog spans the screen width while its height follows
		// the message length.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

}
