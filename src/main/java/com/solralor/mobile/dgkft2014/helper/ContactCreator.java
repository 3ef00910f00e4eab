/*
 * Collects ContentProviderOperations in a list and applies them as one batch: first the raw
 * contact, then data rows that point back to it. Each data row uses a back reference to operation
 * index 0, so the raw contact insert must stay first in the list. Person fields become rows only
 * when isSet accepts them, and the organization and address rows appear when any one of their
 * checked parts is set. A failure does not propagate; it comes back as a Toast for the caller to
 * show.
 */
package com.solralor.mobile.dgkft2014.helper;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;
import android.widget.Toast;

import com.solralor.mobile.Person;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Saves a person of the conference as a new contact in the device's contacts (ContactsContract).
 */
public class ContactCreator {

	private Context context;
	/**
	 * May be null; then only the name row and the photo row are written.
	 */
	private Person person;

	public ContactCreator(Context context, Person person) {
		this.context = context;
		this.person = person;
	}

	/**
	 * Inserts one raw contact with the given names and photo and the person's mail, phone, web,
	 * institution and address. Returns a Toast that tells whether the contact was saved; the
	 * caller shows it.
	 */
	public Toast createContact(String displayName, String lastName, String firstName, Bitmap photo) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		// Index 0 of the batch. Null account type and name create the raw contact without an
		// account.
		ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_TYPE, null)
				.withValue(RawContacts.ACCOUNT_NAME, null)
				.build());

		// Always added, even when all three names are null or empty.
		ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
				.withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
				.withValue(StructuredName.DISPLAY_NAME, displayName)
				.withValue(StructuredName.FAMILY_NAME, lastName)
				.withValue(StructuredName.GIVEN_NAME, firstName)
				.build());

		if (person != null) {
			addRow(ops, Email.CONTENT_ITEM_TYPE, Email.ADDRESS, person.getEmail_1(), Email.TYPE, Email.TYPE_WORK);
			addRow(ops, Email.CONTENT_ITEM_TYPE, Email.ADDRESS, person.getEmail_2(), Email.TYPE, Email.TYPE_OTHER);
			addRow(ops, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, person.getPhone(), Phone.TYPE, Phone.TYPE_WORK);
			addRow(ops, Website.CONTENT_ITEM_TYPE, Website.URL, person.getHomepage(), Website.TYPE, Website.TYPE_WORK);

			// Once either value is set, both go into one row. For example, a department without an
			// institution still gives an organization row with a null company.
			if (isSet(person.getInstitution_1()) || isSet(person.getDepartment())) {
				ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
						.withValueBackReference(Data.RAW_CONTACT_ID, 0)
						.withValue(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE)
						.withValue(Organization.COMPANY, person.getInstitution_1())
						.withValue(Organization.DEPARTMENT, person.getDepartment())
						.withValue(Organization.TYPE, Organization.TYPE_WORK)
						.build());
			}

			// The state is written as region but is not part of this check, so a state alone adds
			// no address row.
			if (isSet(person.getStreet()) || isSet(person.getZip_code()) || isSet(person.getCity())
					|| isSet(person.getCountry())) {
				ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
						.withValueBackReference(Data.RAW_CONTACT_ID, 0)
						.withValue(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE)
						.withValue(StructuredPostal.STREET, person.getStreet())
						.withValue(StructuredPostal.POSTCODE, person.getZip_code())
						.withValue(StructuredPostal.CITY, person.getCity())
						.withValue(StructuredPostal.REGION, person.getState())
						.withValue(StructuredPostal.COUNTRY, person.getCountry())
						.withValue(StructuredPostal.TYPE, StructuredPostal.TYPE_WORK)
						.build());
			}
		}

		if (photo != null) {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument of 100 has no effect on the bytes stored.
			photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
			ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
					.withValueBackReference(Data.RAW_CONTACT_ID, 0)
					.withValue(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE)
					.withValue(Photo.PHOTO, stream.toByteArray())
					.build());
		}

		try {
			// Runs all operations in one call. Any exception from the resolver, such as a failed
			// operation or a remote error, ends up in the catch below.
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
			return Toast.makeText(context, "Contact saved: " + displayName, Toast.LENGTH_SHORT);
		} catch (Exception e) {
			// Logged with the exception so the cause is kept, while the user only sees the short
			// failure toast.
			Log.e("ContactCreator", "contact not saved", e);
			return Toast.makeText(context, "Contact could not be saved", Toast.LENGTH_SHORT);
		}
	}

	// one data row of the new raw contact, only for a non-empty value
	private void addRow(ArrayList<ContentProviderOperation> ops, String mimeType, String key,
			String value, String typeKey, int type) {
		// Example: getEmail_2() returning null or "" adds no row, while "a@b" adds one mail row of
		// type TYPE_OTHER.
		if (isSet(value)) {
			ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
					.withValueBackReference(Data.RAW_CONTACT_ID, 0)
					.withValue(Data.MIMETYPE, mimeType)
					.withValue(key, value)
					.withValue(typeKey, type)
					.build());
		}
	}

	private boolean isSet(String value) {
		// Whitespace-only strings count as set, since only the length is checked.
		return value != null && value.length() > 0;
	}
}
