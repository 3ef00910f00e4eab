/*
 * Shows one person's details, loaded by the long "PersonID" extra, in a single ListView backed by
 * a MergeAdapter, with the display name and a badge image drawn above the list. onCreate does all
 * the database reads and builds the list from labelled sections in a fixed order: contact data,
 * sessions, presentations, vitae, two fixed actions, then the newest note. Its item-click listener
 * acts on the runtime type of the clicked item: it opens session or presentation details, shares
 * the person, exports them to the device contacts, or logs a contact line. The options menu adds
 * or removes a type-2 Favorite row keyed by the person's id, and the home button opens or closes
 * the side drawer. The menu callbacks read currentPerson and daoSession, so they rely on onCreate
 * having set both.
 */
package com.solralor.mobile.dgkft2014.ui.persons;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.commonsware.cwac.merge.MergeAdapter;
import com.solralor.mobile.DaoMaster;
import com.solralor.mobile.DaoSession;
import com.solralor.mobile.Favorite;
import com.solralor.mobile.FavoriteDao;
import com.solralor.mobile.Notes;
import com.solralor.mobile.NotesDao;
import com.solralor.mobile.Person;
import com.solralor.mobile.PersonDao;
import com.solralor.mobile.PresentationEvent;
import com.solralor.mobile.Role;
import com.solralor.mobile.SessionEvent;
import com.solralor.mobile.dgkft2014.R;
import com.solralor.mobile.dgkft2014.data_structure.ActionItem;
import com.solralor.mobile.dgkft2014.data_structure.ContactItem;
import com.solralor.mobile.dgkft2014.helper.AssetIOHelper;
import com.solralor.mobile.dgkft2014.helper.ConferenceAppLifecycleHandler;
import com.solralor.mobile.dgkft2014.helper.ContactCreator;
import com.solralor.mobile.dgkft2014.helper.DBHelper;
import com.solralor.mobile.dgkft2014.helper.SideMenuHelper;
import com.solralor.mobile.dgkft2014.helper.Utils;
import com.solralor.mobile.dgkft2014.ui.adapter.ActionItemAdapter;
import com.solralor.mobile.dgkft2014.ui.adapter.ContactAdapter;
import com.solralor.mobile.dgkft2014.ui.adapter.EditNoteAdapter;
import com.solralor.mobile.dgkft2014.ui.adapter.PresentationListItemAdapter;
import com.solralor.mobile.dgkft2014.ui.adapter.SessionListAdapter;
import com.solralor.mobile.dgkft2014.ui.adapter.VitaeAdapter;
import com.solralor.mobile.dgkft2014.ui.presentations.PresentationDetailsExpanded;
import com.solralor.mobile.dgkft2014.ui.sessions.SessionDetailsExpanded;

import java.util.ArrayList;
import java.util.List;

public class PersonDetailsExpanded extends SherlockFragmentActivity {
    private ListView list;
    private PersonDao personsDao;
    private NotesDao notesDao;
    private Person currentPerson;
    private DaoSession daoSession;
    private DaoMaster daoMaster;
    /**
     * Every section is appended to this one adapter, and the click listener reads items back by
     * list position from it, so the position passed to onItemClick indexes the merged sections in
     * the order they were added.
     */
    private MergeAdapter adapter = null;
    /**
     * Holds zero or one note, because getNotesForEntity limits its query to a single row.
     */
    private List<Notes> notes;
    private Context context = this;
    private Activity activity = this;

    private ListView mDrawerList;
    private LinearLayout mMenuLayout;
    /**
     * Filled from SideMenuHelper in onCreate and used by the home-button handler to open or close
     * the drawer.
     */
    private DrawerLayout mDrawerLayout;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.contact_menu, menu);
        Favorite fav = new Favorite();
        fav.setId(currentPerson.getId());
        fav.setReference_id(currentPerson.getId());
        fav.setFav_type(0);
        MenuItem item = menu.getItem(0);
        // Counts Favorite rows whose id is the person's id and whose type is 2. Any match swaps
        // the first menu item to the "remove" icon; with no match the icon from the menu resource
        // stays.
        int f = daoSession.getFavoriteDao().queryBuilder().where(FavoriteDao.Properties.Id.eq(currentPerson.getId()), FavoriteDao.Properties.Fav_type.eq(2)).list().size();
        if (f != 0)
            item.setIcon(R.drawable.inboxminus);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The favorite item works as a toggle. With no (person id, type 2) row it inserts one and
        // shows the minus icon. Otherwise it deletes a new Favorite that carries the same id and
        // shows the plus icon again. A toast confirms each change.
        if (item.getItemId() == R.id.fav) {
            Favorite fav = new Favorite();
            fav.setId(currentPerson.getId());
            fav.setReference_id(currentPerson.getId());
            fav.setFav_type(2);
            int f = daoSession.getFavoriteDao().queryBuilder().where(FavoriteDao.Properties.Id.eq(currentPerson.getId()), FavoriteDao.Properties.Fav_type.eq(2)).list().size();
            if (f == 0) {
                daoSession.getFavoriteDao().insert(fav);
                item.setIcon(R.drawable.inboxminus);
                Toast.makeText(getApplicationContext(), getString(R.string.mark_favorite), Toast.LENGTH_SHORT).show();
            } else {
                daoSession.getFavoriteDao().delete(fav);
                item.setIcon(R.drawable.inboxplus);
                Toast.makeText(getApplicationContext(), getString(R.string.unmark_favorite), Toast.LENGTH_SHORT).show();
            }
        } else if (item.getItemId() == android.R.id.home)
            if (mDrawerLayout.isDrawerOpen(mMenuLayout))
                mDrawerLayout.closeDrawer(mMenuLayout);
            else
                mDrawerLayout.openDrawer(mMenuLayout);
        // Returns true for every item, so every selection counts as handled here, including ones
        // that match neither branch.
        return true;
    }

    /**
     * Returns a list rather than a single note. The list is empty when the entity has no note, so
     * callers check its size before calling get(0). This activity passes a person id with
     * reference type 2.
     */
    private static List<Notes> getNotesForEntity(NotesDao noteDao, long id, long type) {
        // newest note for the given entity
        List<Notes> notes = noteDao.queryBuilder()
                .where(NotesDao.Properties.Reference_id.eq(id), NotesDao.Properties.Reference_type.eq(type))
                .orderDesc(NotesDao.Properties.Timestamp).limit(1).list();

        return notes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.persondetails_expanded);

        /* SideMenu initializing */
        SideMenuHelper sideMenuHelper = new SideMenuHelper(getApplicationContext(), this);

        mDrawerList = sideMenuHelper.getmDrawerList();
        mMenuLayout = sideMenuHelper.getmMenuLayout();
        mDrawerLayout = sideMenuHelper.getmDrawerLayout();

        sideMenuHelper.createMenu();

        adapter = new MergeAdapter();
        // INIT DB OPERATIONS
        Bundle extras = getIntent().getExtras();
        // Bundle.getLong gives 0 when the key is absent. The rest of onCreate dereferences
        // currentPerson, so the id must match an existing person row.
        long id = extras.getLong("PersonID");
        list = (ListView) findViewById(R.id.listView1);
        daoMaster = DBHelper.getInstance(getApplicationContext());
        // Each activity instance opens its own session on the shared DaoMaster. The menu handlers
        // and the section adapters all use this session.
        daoSession = daoMaster.newSession();
        personsDao = daoSession.getPersonDao();
        notesDao = daoSession.getNotesDao();
        currentPerson = personsDao.loadByRowId(id);
        notes = getNotesForEntity(notesDao, currentPerson.getId(), 2L);

        TextView firstName = (TextView) findViewById(R.id.person_first_line);
        TextView titleView = (TextView) findViewById(R.id.person_second_line);
        firstName.setText(currentPerson.getFirst_name());
        // The first name is set but hidden, so only the display name is visible in the header.
        firstName.setVisibility(View.GONE);
        titleView.setText(currentPerson.getDisplay_name());
        ImageView badge = (ImageView) findViewById(R.id.person_icon);

        // The badge uses one of three images. With no picture name it shows the default user icon,
        // centred. Otherwise it loads the thumbnail: a picture "a.jpg" is looked up as
        // "thumb_a.jpg" under "persons/". If that load returns null, it falls back to the
        // keynote_list icon.
        if (currentPerson.getVitae_picture() == null || currentPerson.getVitae_picture().isEmpty()) {
            Drawable myIcon = this.getApplicationContext().getResources().getDrawable(R.drawable.user);
            badge.setBackgroundDrawable(myIcon);
            badge.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            Bitmap bitmap = AssetIOHelper.getInstance().getImage(this.getApplicationContext(), "persons/", "thumb_" + currentPerson.getVitae_picture());
            if (bitmap != null) {
                badge.setImageBitmap(bitmap);
            } else {
                Drawable myIcon = this.getApplicationContext().getResources().getDrawable(R.drawable.keynote_list);
                badge.setBackgroundDrawable(myIcon);
                badge.setScaleType(ImageView.ScaleType.CENTER);
            }
        }

        List<ContactItem> contactItems = fillContactItemList(currentPerson, this.getApplicationContext());
        List<SessionEvent> sess = new ArrayList<SessionEvent>();
        List<PresentationEvent> pres = new ArrayList<PresentationEvent>();

        // Each role can add a session, a presentation, or both. Duplicates are not removed, so a
        // session that two roles reference is listed twice.
        for (Role r : currentPerson.getRoles()) {
            if (r.getSessionEvent() != null)
                sess.add(r.getSessionEvent());
            if (r.getPresentationEvent() != null)
                pres.add(r.getPresentationEvent());
        }

        // Each optional section adds a label view and then its adapter, and only when it has
        // content. The order of these blocks fixes the order of the sections in the list.
        if (contactItems.size() > 0) {
            ContactAdapter contactAdapter = new ContactAdapter(getLayoutInflater(), contactItems);
            adapter.addView(Utils.setSectionLabel(this, this.getApplicationContext(), getString(R.string.contact)));
            adapter.addAdapter(contactAdapter);
        }

        if (sess.size() > 0) {
            // The session and presentation adapters also receive the person's id along with their
            // event lists.
            SessionListAdapter sessionAdapter = new SessionListAdapter(this.getApplicationContext(), getLayoutInflater(), sess, currentPerson.getId());
            adapter.addView(Utils.setSectionLabel(this, this.getApplicationContext(), getString(R.string.sessions)));
            adapter.addAdapter(sessionAdapter);
        }
        if (pres.size() > 0) {
            PresentationListItemAdapter presentationAdapter = new PresentationListItemAdapter(this.getApplicationContext(), getLayoutInflater(), pres, currentPerson.getId());
            adapter.addView(Utils.setSectionLabel(this, this.getApplicationContext(), getString(R.string.presentations)));
            adapter.addAdapter(presentationAdapter);
        }

        // The vitae text is wrapped in a one-element list and shown only when it is neither null
        // nor empty.
        if (currentPerson.getVitae_text() != null && !currentPerson.getVitae_text().isEmpty()) {
            List<String> vitae = new ArrayList<String>();
            vitae.add(currentPerson.getVitae_text());
            VitaeAdapter vitaeAdapter = new VitaeAdapter(this.getApplicationContext(), getLayoutInflater(), vitae);
            adapter.addView(Utils.setSectionLabel(this, this.getApplicationContext(), "Vitae"));
            adapter.addAdapter(vitaeAdapter);
        }

        // The ids 0 and 1 are the cases matched by the click listener's switch. Renumbering them
        // here means changing that switch as well.
        List<ActionItem> actions = new ArrayList<ActionItem>();
        ActionItem share = new ActionItem();
        share.setId(0);
        share.setTitle(getString(R.string.share_this_person));
        share.setLogo("link");
        actions.add(share);

        ActionItem export = new ActionItem();
        export.setId(1);
        export.setTitle(getString(R.string.export_to_contacts));
        export.setLogo("keynote");
        actions.add(export);

        ActionItemAdapter actionItemAdapter = new ActionItemAdapter(this.getApplicationContext(), getLayoutInflater(), actions);
        adapter.addView(Utils.setSectionLabel(this, this.getApplicationContext(), "Actions"));
        adapter.addAdapter(actionItemAdapter);


        // The notes section is always added. When the person has no note, EditNoteAdapter receives
        // null together with the person id and reference type 2.
        if (notes.size() > 0) {
            EditNoteAdapter editNoteAdapter = new EditNoteAdapter(this.getApplicationContext(), getLayoutInflater(), notes.get(0), currentPerson.getId(), 2);
            adapter.addView(Utils.setSectionLabel(this, this.getApplicationContext(), getString(R.string.cat_notes)));
            adapter.addAdapter(editNoteAdapter);
        } else {
            EditNoteAdapter editNoteAdapter = new EditNoteAdapter(this.getApplicationContext(), getLayoutInflater(), null, currentPerson.getId(), 2);
            adapter.addView(Utils.setSectionLabel(this, this.getApplicationContext(), getString(R.string.cat_notes)));
            adapter.addAdapter(editNoteAdapter);
        }

        list.setAdapter(adapter);
        // FOCUS_BEFORE_DESCENDANTS lets the list take focus before any of its child views, such as
        // the rows of the note editor, is offered it.
        list.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);


        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // The branches test the item type in turn. An item matching none of SessionEvent,
                // PresentationEvent, ContactItem or ActionItem is ignored.
                Object tmp = adapter.getItem(position);
                if (tmp instanceof SessionEvent) {
                    SessionEvent session = (SessionEvent) tmp;
                    Intent intent = new Intent(getApplicationContext(), SessionDetailsExpanded.class);
                    intent.putExtra("SessionID", session.getId());
                    // The session id travels under "SessionID" and the presentation id under
                    // "PresId"; these are the keys the detail activities are given.
                    startActivityForResult(intent, 0);
                } else if (tmp instanceof PresentationEvent) {
                    PresentationEvent pres = (PresentationEvent) tmp;
                    if (pres != null) {
                        Intent intent = new Intent(getApplicationContext(), PresentationDetailsExpanded.class);
                        intent.putExtra("PresId", pres.getId());
                        startActivityForResult(intent, 0);
                    }
                } else if (tmp instanceof ContactItem) {
                    ContactItem ci = (ContactItem) tmp;

                    // The contact type is compared with the same localized strings that
                    // fillContactItemList stored. Only mail, phone and web entries react, and they
                    // only log their outline text. Address and institution rows do nothing.
                    if (ci.getType().equals(getString(R.string.cat_mail))) {
                        Log.d("contact_mail", ci.getOutline());
                    } else if (ci.getType().equals(getString(R.string.cat_phone))) {
                        Log.d("contact_phone", ci.getOutline());
                    } else if (ci.getType().equals(getString(R.string.cat_web))) {
                        Log.d("contact_web", ci.getOutline());
                    }
                } else if (tmp instanceof ActionItem) {
                    ActionItem action = (ActionItem) tmp;

                    switch (action.getId()) {
                        case 0:
                            // The display name is passed as both arguments of the share intent.
                            // The chooser then lets the user pick the app to share with.
                            Intent shareIntent = Utils.getShareIntent(getApplicationContext(), currentPerson.getDisplay_name(), currentPerson.getDisplay_name());
                            startActivity(Intent.createChooser(shareIntent, "Share via"));
                            break;
                        case 1:
                            // export the person to the device contacts, with thumbnail or fallback icon
                            ContactCreator contactCreator = new ContactCreator(getApplicationContext(), currentPerson);
                            Drawable drawable;
                            // Export builds the contact photo the same way as the header badge:
                            // the "thumb_" asset under "persons/", loaded as a Drawable. It falls
                            // back to the keynote_list icon when there is no picture name. The
                            // Drawable is then converted to a Bitmap for ContactCreator.
                            if (currentPerson.getVitae_picture() != null && !currentPerson.getVitae_picture().isEmpty()) {
                                drawable = AssetIOHelper.getInstance().loadImageFromAsset(getApplicationContext(), "persons/", "thumb_" + currentPerson.getVitae_picture());
                            } else {
                                drawable = getApplicationContext().getResources().getDrawable(R.drawable.keynote_list);
                            }
                            // The full contact name is the first name, a space, then the last
                            // name. First and last names are also passed separately, and the
                            // dialog returned by createContact is shown.
                            contactCreator.createContact(currentPerson.getFirst_name() + " " + currentPerson.getLast_name(),
                                    currentPerson.getLast_name(), currentPerson.getFirst_name(),
                                    Utils.drawableToBitmap(drawable)).show();
                            break;
                        default:
                            break;
                    }
                }
            }
        });


    }


    /**
     * Builds one ContactItem for each non-empty person field, in a fixed order: institutions,
     * department, street, zip, city, country, state, both emails, phone, homepage. Null or empty
     * fields are skipped, and a null person gives an empty list. Each item's type is the localized
     * category string and its icon id is always 0. For example, a person with only a city and a
     * phone gives two items, city then phone.
     */
    public List<ContactItem> fillContactItemList(Person p, Context c) {
        List<ContactItem> contactItems = new ArrayList<ContactItem>();

        if (p != null) {
            if (p.getInstitution_1() != null && p.getInstitution_1().length() > 0) {
                ContactItem contactItem = new ContactItem();
                contactItem.setType(c.getString(R.string.cat_inst1));
                contactItem.setOutline(p.getInstitution_1());
                contactItem.setIconId(0);
                contactItems.add(contactItem);
            }
            if (p.getInstitution_2() != null && p.getInstitution_2().length() > 0) {
                ContactItem contactItem = new ContactItem();
                contactItem.setType(c.getString(R.string.cat_inst2));
                contactItem.setOutline(p.getInstitution_2());
                contactItem.setIconId(0);
                contactItems.add(contactItem);
            }
            if (p.getDepartment() != null && p.getDepartment().length() > 0) {
                ContactItem contactItem = new ContactItem();
                contactItem.setType(c.getString(R.string.cat_depart));
                contactItem.setOutline(p.getDepartment());
                contactItem.setIconId(0);
                contactItems.add(contactItem);
            }
            if (p.getStreet() != null && p.getStreet().length() > 0) {
                ContactItem contactItem = new ContactItem();
                contactItem.setType(c.getString(R.string.cat_street));
                contactItem.setOutline(p.getStreet());
                contactItem.setIconId(0);
                contactItems.add(contactItem);
            }
            if (c == null)
                Log.i("context", "no context");
            if (p.getZip_code() != null && p.getZip_code().length() > 0) {
                ContactItem contactItem = new ContactItem();
                contactItem.setType(c.getString(R.string.cat_zip));
                contactItem.setOutline(p.getZip_code());
                contactItem.setIconId(0);
                contactItems.add(contactItem);
            }
            if (p.getCity() != null && p.getCity().length() > 0) {
                ContactItem contactItem = new ContactItem();
                contactItem.setType(c.getString(R.string.cat_city));
                contactItem.setOutline(p.getCity());
                contactItem.setIconId(0);
                contactItems.add(contactItem);
            }
            if (p.getCountry() != null && p.getCountry().length() > 0) {
                ContactItem contactItem = new ContactItem();
                contactItem.setType(c.getString(R.string.cat_country));
                contactItem.setOutline(p.getCountry());
                contactItem.setIconId(0);
                contactItems.add(contactItem);
            }
            // The state field is labelled with the cat_nation string, not a state-specific one.
            if (p.getState() != null && p.getState().length() > 0) {
                ContactItem contactItem = new ContactItem();
                contactItem.setType(c.getString(R.string.cat_nation));
                contactItem.setOutline(p.getState());
                contactItem.setIconId(0);
                contactItems.add(contactItem);
            }
            if (p.getEmail_1() != null && p.getEmail_1().length() > 0) {
                ContactItem contactItem = new ContactItem();
                contactItem.setType(c.getString(R.string.cat_mail));
                contactItem.setOutline(p.getEmail_1());
                contactItem.setIconId(0);
                contactItems.add(contactItem);
            }
            // Both email fields use the cat_mail type, so a click on either one takes the same
            // mail branch in the listener.
            if (p.getEmail_2() != null && p.getEmail_2().length() > 0) {
                ContactItem contactItem = new ContactItem();
                contactItem.setType(c.getString(R.string.cat_mail));
                contactItem.setOutline(p.getEmail_2());
                contactItem.setIconId(0);
                contactItems.add(contactItem);
            }

            if (p.getPhone() != null && p.getPhone().length() > 0) {
                ContactItem contactItem = new ContactItem();
                contactItem.setType(c.getString(R.string.cat_phone));
                contactItem.setOutline(p.getPhone());
                contactItem.setIconId(0);
                contactItems.add(contactItem);
            }

            if (p.getHomepage() != null && p.getHomepage().length() > 0) {
                ContactItem contactItem = new ContactItem();
                contactItem.setType(c.getString(R.string.cat_web));
                contactItem.setOutline(p.getHomepage());
                contactItem.setIconId(0);
                contactItems.add(contactItem);
            }

        }

        return contactItems;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A fresh SideMenuHelper is built here to reach the drawer toggle, instead of reusing the
        // one from onCreate.
        SideMenuHelper sideMenuHelper = new SideMenuHelper(getApplicationContext(), this);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        sideMenuHelper.getmDrawerToggle().syncState();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On API 14 and above, the splash dialog appears on start whenever
        // ConferenceAppLifecycleHandler reports that the application is not in the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            if (!ConferenceAppLifecycleHandler.isApplicationInForeground())
                Utils.showSplashDialog(context);
    }
}
