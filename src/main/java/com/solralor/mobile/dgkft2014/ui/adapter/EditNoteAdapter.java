/*
 * Edits the one note kept for a reference id and reference type through NotesDao. The constructor
 * loads the newest note for that pair, and the list always shows a single row holding its text or
 * nothing. Save updates that note or inserts a new one with the current time and then reloads it.
 * Delete removes it and empties the cached list. Focus on the text field shows the save and delete
 * controls, and the isFocused flag carries that state into the next getView, so a rebuilt row gets
 * focus back.
 */
package com.solralor.mobile.dgkft2014.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.Notes;
import com.solralor.mobile.NotesDao;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.helper.DBHelper;

import java.util.Calendar;
import java.util.List;

public class EditNoteAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
	private LayoutInflater mInflater;
	/**
	 * Together with id, this is the key under which notes are stored and queried.
	 */
	private int type;
	private long id;
	/**
	 * Overwritten in getView with the item at the row's position.
	 */
	private Notes note;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private NotesDao notesDao;
	/**
	 * Holds at most one note, the newest by timestamp, because of limit(1); empty means nothing is
	 * stored yet.
	 */
	private List<Notes> notes;
	/**
	 * Set when the text field is clicked or gains focus, and cleared after a save; getView reads
	 * it to restore focus and controls.
	 */
	private boolean isFocused;
	private Context context;
	
    public EditNoteAdapter(Context context, LayoutInflater inflater, Notes note, long id, int type) {
        mInflater = inflater;
        this.note = note; 
        this.id = id;
        this.type = type;
        daoMaster = DBHelper.getInstance(context);
		daoSession = daoMaster.newSession();
		notesDao = daoSession.getNotesDao();

		// Sorted newest first and limited to one, so older notes under the same pair are neither
		// shown nor edited.
		notes = notesDao.queryBuilder().where(
				NotesDao.Properties.Reference_id.eq(id),
				NotesDao.Properties.Reference_type.eq(type))
				.orderDesc(NotesDao.Properties.Timestamp).limit(1).list();
		
		this.context = context;
		
		if (notes.size() > 0) {
			Log.d("buildNOTIZ", notes.get(0).getText().toString());
			
		}
		
    }
	
	@Override
	public int getCount() {

		// Returns at least one, so an empty editor row appears even when no note exists.
		return notes.size() > 0 ? notes.size() : 1;
	}
	
	@Override
	public Notes getItem(int position)
	{
		// null stands for the empty editor row, and getView then leaves the field blank.
		return notes.size() > 0 ? notes.get(position) : null;
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		//View anhand Layout laden
		View view = mInflater.inflate(R.layout.listitem_editnote, parent, false);
        final EditText text = (EditText) view.findViewById( R.id.TextViewChild01 );
        final ImageView save = (ImageView) view.findViewById( R.id.save_your_note );
        final ImageView delete = (ImageView) view.findViewById( R.id.delete_note );
        final InputMethodManager imm = (InputMethodManager)
        context.getSystemService(Context.INPUT_METHOD_SERVICE);
        final LinearLayout linear = (LinearLayout) view.findViewById( R.id.noteControls );
        
        // Keyboard state when the row is built; save and delete ask again when clicked.
        final boolean showingKeyboard = imm.isActive();
       
        note = getItem( position );
        
        //Text ausschreiben
        if( note != null ) {
        	final String output = note.getText();
            Log.d("wasNOTIZ", output);
            text.setText(output);   
        } 
        
       
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("NOTIZ", "save");

				String notiz = text.getText().toString();

				text.clearFocus();

				// Hides the keyboard before saving so it does not stay open over the list.
				if (imm.isActive())
					imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
				
				Notes aNote;

				// Updates the newest existing note in place; otherwise inserts a new note tied to
				// this id and type.
				if (notes.size() > 0) {

					aNote = notes.get(0);

					aNote.setText(notiz);
					// The fresh timestamp keeps this note the newest, so the reload below finds it
					// again.
					aNote.setTimestamp(Calendar.getInstance().getTimeInMillis());

					notesDao.update(aNote);

				} else {
					
					aNote = new Notes();
					aNote.setText(notiz);
					aNote.setReference_id(id);
					aNote.setReference_type(type);
					aNote.setTimestamp(Calendar.getInstance().getTimeInMillis());

					notesDao.insert(aNote);

				}

				 save.requestFocus();
				 
				 text.setText(aNote.getText());
				 
				 // Reloading after an insert picks up the new row, so the next save updates it
				 // instead of inserting a second note.
				 notes = notesDao.queryBuilder().where(
							NotesDao.Properties.Reference_id.eq(id),
							NotesDao.Properties.Reference_type.eq(type))
							.orderDesc(NotesDao.Properties.Timestamp).limit(1).list();
				
				isFocused = false;
			
			}
		});		
    
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("NOTIZ", "delete");
				
				text.clearFocus();

				if (imm.isActive())
					imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
				
				// With nothing stored, delete only drops focus and the keyboard, and the field
				// keeps what was typed.
				if (notes.size() > 0) {

					Notes note = notes.get(0);
					
					text.getText().clear();
					notesDao.delete(note);
					
					// Emptying the cached list makes the next save insert a fresh note.
					notes.clear();
					
				}
					
				 delete.requestFocus();
			
			}
		});
				
				
			
	      text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				text.requestFocus();
				isFocused = true;
			}
		});
		
		 // Restores focus and visible controls on a row rebuilt while the text field was in use.
		 if(isFocused)
		 {
			 text.requestFocus();
			 linear.setVisibility(View.VISIBLE);
		 }
			 
	     
	     
	      text.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus) {

						// INVISIBLE rather than GONE keeps the row's height steady as focus comes
						// and goes.
						linear.setVisibility(View.INVISIBLE);
							
							Log.d("NOTIZ", text.getText().toString());

					} else {
						linear.setVisibility(View.VISIBLE);
						
						isFocused = true;
						
					}
				}
			});
		
		
			
		text.setFocusable(true);

        //View zurueckgeben
        return view;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
	{
	}

}
