/*
 * Searches the device's email contacts and returns them keyed by address. The public allEmails
 * builds a LIKE pattern and passes the shared selection to the private overload. That overload
 * queries the email data rows, converts each row's type to an Email.Label and merges rows that
 * share an address into one Email. The first row for an address creates the Contact and Email, and
 * later rows only fill in a missing name or photo URI.
 */
package com.garnorex.compass.contacts;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * Responsible for accessing {@link android.provider.ContactsContract.Data} information
 */
public class ContactRepository {
    private final ContentResolver contentResolver;

    /**
     * Both placeholders receive the same pattern, so a row matches when either the display name or
     * the email address contains the term.
     */
    private static final String SEARCH_SELECTION = ContactsContract.Contacts.DISPLAY_NAME + " LIKE ? OR " + ContactsContract.CommonDataKinds.Email.DATA + " LIKE ?";

    private static final String[] PROJECTION = {
            ContactsContract.CommonDataKinds.Email._ID,
            ContactsContract.CommonDataKinds.Email.LOOKUP_KEY,
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Email.DATA,
            ContactsContract.CommonDataKinds.Email.TYPE,
            ContactsContract.CommonDataKinds.Email.PHOTO_THUMBNAIL_URI,
    };

    @Inject
    public ContactRepository(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    /**
     * Query {@link android.provider.ContactsContract.Data} with the given search term {@code searchTerm}.
     */
    public HashMap<String, Email> allEmails(String searchTerm) {
        // Wraps the term in % so that LIKE matches it anywhere in the name or address. A % or _
        // inside searchTerm still acts as a wildcard, and a null searchTerm becomes "%null%".
        String likePattern = "%" + searchTerm + "%";
        return allEmails(SEARCH_SELECTION, new String[] { likePattern, likePattern }, null);
    }

    /**
     * Queries the contacts content provider and returns distinct Email objects mapping to Contacts.
     */
    private HashMap<String, Email> allEmails(String selection, String[] selectionArgs, String sortOrder) {
        // The public overload passes a null sort order, so the provider decides row order. A null
        // cursor yields an empty map.
        Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                PROJECTION, selection, selectionArgs, sortOrder);

        HashMap<String, Email> emailsByAddress = new HashMap<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int idIndex = cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY);
                int nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                int emailIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
                int typeIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE);
                int photoUriIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.PHOTO_THUMBNAIL_URI);

                // The contact id is taken from the lookup key column, not from the row id.
                String id = cursor.getString(idIndex);
                String name = cursor.getString(nameIndex);
                String emailAddress = cursor.getString(emailIndex);
                String photoUri = cursor.getString(photoUriIndex);
                int type = cursor.getInt(typeIndex);

                Email.Label label;
                // Any type other than home, mobile or work, including custom types, becomes OTHER.
                switch (type) {
                    case ContactsContract.CommonDataKinds.Email.TYPE_HOME:
                        label = Email.Label.HOME;
                        break;
                    case ContactsContract.CommonDataKinds.Email.TYPE_MOBILE:
                        label = Email.Label.MOBILE;
                        break;
                    case ContactsContract.CommonDataKinds.Email.TYPE_WORK:
                        label = Email.Label.WORK;
                        break;
                    default:
                        label = Email.Label.OTHER;
                        break;
                }

                Email email = emailsByAddress.get(emailAddress);
                Email.Builder emailBuilder = email == null ? Email.builder() : email.toBuilder();

                Contact contact = email == null ? null : email.getContact();
                Contact.Builder contactBuilder = contact == null ? Contact.builder() : contact.toBuilder();

                // Keeps the id and label from the first row for this address, and copies name or
                // photo only where the stored value is null. For example, if the first row had no
                // name and the second has name X, the entry gets X, and a third row's name is
                // ignored.
                if (email != null && contact != null) {
                    if (contact.getName() == null) { contactBuilder.setName(name); }
                    if (contact.getPhotoUri() == null) { contactBuilder.setPhotoUri(photoUri); }
                    if (email.getLabel() == null) { emailBuilder.setLabel(label); }

                    emailBuilder.setContact(contactBuilder.build());

                    email = emailBuilder.build();
                } else {
                    // A row whose lookup key or address is null makes setId or setAddress throw
                    // NullPointerException here.
                    contact = contactBuilder.setId(id).setName(name).setPhotoUri(photoUri).build();
                    email = emailBuilder.setAddress(emailAddress).setLabel(label).setContact(contact).build();
                }

                // Putting under the same key replaces the earlier Email, so the map ends with one
                // entry per distinct address.
                emailsByAddress.put(emailAddress, email);
            }

            cursor.close();
        }

        return emailsByAddress;
    }
}
