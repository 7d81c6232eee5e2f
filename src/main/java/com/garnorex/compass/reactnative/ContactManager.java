/*
 * Bridges JavaScript to contact email search, under the name "ContactManager". findEmails first
 * checks the READ_CONTACTS permission and rejects with DENIED when it is missing. Otherwise it
 * queries the contact repository directly on the thread the bridge calls it on, with no executor.
 * Each matching Email is then converted to a map with ModelTranslator and returned as an array.
 */
package com.garnorex.compass.reactnative;

import android.Manifest.permission;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableNativeArray;
import com.garnorex.compass.R;
import com.garnorex.compass.contacts.ContactRepository;
import com.garnorex.compass.contacts.Email;
import com.garnorex.compass.reactnative.model.Error;
import com.garnorex.compass.reactnative.model.ModelTranslator;

import java.util.Collection;

import timber.log.Timber;

/**
 * ContactManager to handle RN calls to access contact fields.
 */
public class ContactManager extends ReactContextBaseJavaModule {
    private static final String MODULE_NAME = "ContactManager";

    private final ContactRepository contactRepository;

    public ContactManager(ReactApplicationContext reactContext,
                          ContactRepository contactRepository) {
        super(reactContext);

        this.contactRepository = contactRepository;
    }

    /**
     * Find emails matching the specified search query.
     */
    @ReactMethod
    public void findEmails(String query, Promise promise) {
        if (rejectIfMissingPermission(promise)) return;

        // allEmails returns a map, and only its values are used, so the keys are dropped. The
        // result order follows the map's value iteration.
        Collection<Email> allEmails = contactRepository.allEmails(query).values();
        WritableArray emails = new WritableNativeArray();
        for (Email email : allEmails) {
            emails.pushMap(ModelTranslator.emailToMap(email));
        }
        promise.resolve(emails);
    }

    /**
     * Reject if READ_CONTACTS was denied
     *
     * @return true if the promise was rejected.
     */
    private boolean rejectIfMissingPermission(Promise promise) {
        // Returns true after rejecting the promise, so findEmails returns without touching the
        // repository.
        ReactApplicationContext context = getReactApplicationContext();
        if (ContextCompat.checkSelfPermission(context, permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
            Timber.w("Contacts permission is denied. Native contacts action not performed.");
            promise.reject(
                Error.Code.DENIED.toString(),
                context.getString(R.string.contacts_permission_denied_error)
            );
            return true;
        }
        return false;
    }

    /**
     * The name JavaScript uses to reach this module.
     */
    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
