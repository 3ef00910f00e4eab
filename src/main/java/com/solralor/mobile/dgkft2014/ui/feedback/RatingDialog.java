/*
 * Shows a dialog with two star bars, one for a presentation and one for its speaker, labelled with
 * the names handed to the constructor. The ids and names live in fields that onSaveInstanceState
 * writes to a Bundle and onCreate reads back, so a dialog the system recreates with the empty
 * constructor still knows what it rates. The save button turns both bars into whole-star ratings
 * and stores each through RatingHelper as its own Vote row, typed 1 for the presentation and 2 for
 * the speaker, then closes the dialog. An editor action of IME_ACTION_GO instead sends a text
 * summary to the hosting activity through RateDialogListener.
 */
package com.solralor.mobile.dgkft2014.ui.feedback;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.DBHelper;

public class RatingDialog extends DialogFragment implements TextView.OnEditorActionListener {
    /**
     * Set by the full constructor; after a recreate onCreate replaces it with the hosting
     * activity, and the save button hands it to RatingHelper.
     */
    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Interface Listener for EditText field in Dialog, whereby the result
     * of the EditText is transferred to the activity via Callback-function
     */
    public interface RateDialogListener
    {
        /**
         * Receives the formatted summary that onEditorAction builds from both ratings.
         */
        void onFinishRateDialog(String inputText);
    }


    /**
     * request parameters, also returned in Callback-function to link the origin of the dialog
     */
    private long presentation_ID;
    private long person_ID;
    /**
     * Shown as the presentation label; the field below is shown as the speaker label.
     */
    private String text;
    private String speaker;

    private RatingBar ratingPresentation;
    private RatingBar ratingSpeaker;

    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SQLiteDatabase db;

    private Button buttonSave;
    private Button buttonDismiss;


    /**
     * For the system, which recreates the dialog with this constructor after a rotation or a
     * process restore; onCreate then takes the values back from the saved state.
     */
    public RatingDialog() {
    }

    /**
     * initialize variables
     * @param context
     * @param pres_id
     * @param pers_id
     * @param text name of the presentation
     * @param speaker name of the speaker
     */
    public RatingDialog(Context context, long pres_id, long pers_id, String text, String speaker) {
        this.context = context;
        this.presentation_ID = pres_id;
        this.person_ID = pers_id  ;
        this.text = text;
        this.speaker = speaker;

        // Uses getContext(), so context must be assigned before this line, as the order above
        // ensures.
        daoMaster = DBHelper.getInstance(getContext());
        daoSession = daoMaster.newSession();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null Bundle means a first creation, where the constructor has already filled the
        // fields; the keys read here must match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            context = getActivity();
            presentation_ID = savedInstanceState.getLong("presentation_ID");
            person_ID = savedInstanceState.getLong("person_ID");
            text = savedInstanceState.getString("text");
            speaker = savedInstanceState.getString("speaker");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("presentation_ID", presentation_ID);
        outState.putLong("person_ID", person_ID);
        outState.putString("text", text);
        outState.putString("speaker", speaker);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout
        View view = inflater.inflate(R.layout.rating_dialog, container );
        ratingPresentation = (RatingBar) view.findViewById(R.id.ratingBarPresentation);
        ratingSpeaker = (RatingBar) view.findViewById(R.id.ratingBarSpeaker);
        TextView presentationText = (TextView) view.findViewById(R.id.presentationText);
        TextView speakerText = (TextView) view.findViewById(R.id.speakerText);
        buttonSave = (Button) view.findViewById(R.id.save_your_rate);
        buttonDismiss = (Button) view.findViewById(R.id.delete_rate);

        getDialog().setTitle("Rate Presentation ");

        presentationText.setText(text);
        speakerText.setText(speaker);
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RatingHelper rating = new RatingHelper(getContext());
                // getRating returns a float and the cast drops the fraction, so 3.5 stars is
                // stored as 3; the second argument tells the rows apart, 1 for the presentation
                // and 2 for the speaker.
                rating.rateEntity(presentation_ID, 1, (int) ratingPresentation.getRating(), "");
                rating.rateEntity(person_ID, 2, (int) ratingSpeaker.getRating(), "");


                Log.d("RATING", String.format("You've rated the presentation %d with %d stars and the speaker %d with %d stars",
                        presentation_ID, (int) ratingPresentation.getRating(), person_ID, (int) ratingSpeaker.getRating()));
                // Dismissed only after both inserts have returned.
                getDialog().dismiss();
            }
        });
        buttonDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without storing anything.
                getDialog().dismiss();
            }
        });
        return view;
    }




    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Stays false for every action other than IME_ACTION_GO, so those events go on to default
        // handling.
        boolean handled = false;
        // Return the rating summary to the activity if IME_ACTION_GO
        if (EditorInfo.IME_ACTION_GO == actionId)
        {
            // The hosting activity must implement RateDialogListener, otherwise this cast throws
            // ClassCastException.
            RateDialogListener activity = (RateDialogListener) getActivity();
            String ratingSummary = String.format("You've rated the presentation %d with %d stars and the speaker %d with %d stars",
                    presentation_ID, (int) ratingPresentation.getRating(), person_ID, (int) ratingSpeaker.getRating());
            activity.onFinishRateDialog(ratingSummary);
            // Closes the dialog once the activity has the summary; unlike a save press, this path
            // writes no Vote rows.
            this.dismiss();
            handled = true;
        }
        return handled;
    }

}
