/*
 * WorkManager job that reads an action name and a notification id from its input data. For the
 * cancel action with an id present, it removes that posted notification through the system
 * NotificationManager.
 */
package com.garnorex.worker;

import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.garnorex.compass.RobinApplication;

import timber.log.Timber;

public class NotificationWorker extends Worker {

    public static final String ACTION_CANCEL_NOTIFICATION = "cancelNotification";
    public static final String ACTION_SEND_ROBIN_EVENT_REMINDER = "sendRobinEventReminder";
    public static final String ACTION_SEND_EVENT_ENDING_NOTIFICATION = "sendEventEndingNotification";

    public static final String KEY_ACTION_TYPE = "actionType";
    public static final String KEY_EVENT_ID = "eventId";
    public static final String KEY_NOTIFICATION_ID = "notificationId";
    /**
     * Sentinel returned by getInt when the id key is absent, which lets doWork skip cancelling.
     */
    private static final int NO_VALUE = -1;

    public NotificationWorker(Context context, WorkerParameters workerParams) {
        // The cast requires the application context to be a RobinApplication, otherwise
        // construction throws ClassCastException.
        super(context, workerParams);
        ((RobinApplication) context.getApplicationContext())
                .getComponent().inject(this);
    }

    @NonNull
    @Override
    public Result doWork() {
        String actionName = getInputData().getString(KEY_ACTION_TYPE);
        int notificationId = getInputData().getInt(KEY_NOTIFICATION_ID, NO_VALUE);

        Timber.d("Work process triggered for action %s", actionName);

        // Any other action, or a missing id, does nothing here.
        if (ACTION_CANCEL_NOTIFICATION.equals(actionName) && notificationId != NO_VALUE) {
            NotificationManager notificationManager = (NotificationManager) getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.cancel(notificationId);
        }

        // Success is reported even when nothing was cancelled, so WorkManager does not retry the
        // job.
        return Result.success();
    }
}
