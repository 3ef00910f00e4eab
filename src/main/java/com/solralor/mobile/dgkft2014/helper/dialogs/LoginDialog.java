/*
 * Shows a full-screen password prompt that cannot be cancelled. On a matching password it stores
 * "logged_in" as true in the default shared preferences, closes itself and posts the caller's
 * runnable to the caller's handler. A mismatch only shows an error text and leaves the dialog
 * open, so the caller's follow-up work runs only after a successful entry.
 */
package com.solralor.mobile.dgkft2014.helper.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.data_structure.ConferenceSetup;

public class LoginDialog extends Dialog {
	EditText usernameInput;
	EditText passwordInput;
	Button button;
	TextView errorMessage;


	Context ctx;
	Runnable runnable;
	Handler handler;

	/**
	 * Back-key and outside-touch cancelling are turned off, so the dialog can only close through a
	 * successful check in the button listener.
	 */
	public LoginDialog(Context context, Handler handler, Runnable runnable) {
		super(context);
		this.usernameInput = null;
		this.passwordInput = null;
		this.button = null;
		this.ctx = context;
		this.runnable = runnable;
		this.handler = handler;
		setTitle("Login");
		
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.login_dialog);
		
		this.usernameInput = (EditText) this.findViewById(R.id.userNameEditText);
		this.passwordInput = (EditText) this.findViewById(R.id.passwordEditText);
		errorMessage = (TextView) findViewById(R.id.loginRegisterErrorTextView);
		
		// only the password is checked, so the username field is hidden
		this.usernameInput.setVisibility(View.GONE);
		this.button = (Button) this.findViewById(R.id.button1);


		this.button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The username is passed even though its field is hidden and checkLogin ignores
				// it.
				if (checkLogin(usernameInput.getText().toString(), passwordInput.getText().toString())) {

					Toast.makeText(ctx, "LOGGED IN", Toast.LENGTH_SHORT).show();
					SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
					SharedPreferences.Editor editor = pref.edit();
					editor.putBoolean("logged_in", true);
					editor.commit();

					// Dismiss comes first so the runnable runs after the dialog is gone. Posting
					// through the handler defers it to the handler's looper instead of running it
					// inside the click.
					dismiss();
					handler.post(runnable);
				} else {
					errorMessage.setText("Credentials incorrect! Try Again!");
				}
			}
		});
		
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/**
	 * Returns the static ConferenceSetup.login flag rather than the comparison result. This method
	 * only ever sets that flag to true, so after one matching entry every later call succeeds,
	 * whatever is typed.
	 */
	private boolean checkLogin(String username, String password) {
		if (password.equals("dgk2014")) {
			ConferenceSetup.login = true;
		}

		return ConferenceSetup.login;
	}
	
}
