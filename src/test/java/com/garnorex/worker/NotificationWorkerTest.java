/*
 * Runs NotificationWorker through a real WorkManager under Robolectric, with three notifications
 * already posted. setUp gives WorkManager one background executor and posts ids 1 to 3 on channel
 * "events". Each run call enqueues a one-time request with the given input, then idles the main
 * looper until the work finishes, and requires SUCCEEDED.
 */
package com.garnorex.worker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.garnorex.compass.testing.MainLooper;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationWorkerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void setUp() {
        // WorkManager's Room database refuses the main thread (only work-testing's resources lift
        // that), so one background thread runs both its tasks and the worker.
        Executor background = Executors.newSingleThreadExecutor();
        WorkManager.initialize(app, new Configuration.Builder().setExecutor(background).setTaskExecutor(background).build());
        for (int id = 1; id <= 3; id++) {
            // Posting ids 1, 2 and 3 gives the shadow manager three notifications, so each count
            // below is three minus those cancelled.
            notifications.notify(id, new Notification.Builder(app, "events").setSmallIcon(android.R.drawable.ic_dialog_info).build());
        }
    }

    @Test
    public void cancelNotificationCancelsOnlyThatNotificationAndEveryRunSucceeds() throws Exception {
        // Cancelling id 2 leaves 3 - 1 = 2 notifications, and id 2 is the one that is gone.
        run(new Data.Builder().putString("actionType", "cancelNotification").putInt("notificationId", 2));
        assertEquals(2, shadowOf(notifications).size());
        assertEquals(null, shadowOf(notifications).getNotification(2));

        // The next three runs are another action type, a cancel with no id, and an id with no
        // action. Each must still succeed and leave the count at 2.
        run(new Data.Builder().putString("actionType", "sendRobinEventReminder").putInt("notificationId", 1));
        run(new Data.Builder().putString("actionType", "cancelNotification"));
        run(new Data.Builder().putInt("notificationId", 3));
        assertEquals(2, shadowOf(notifications).size());
    }

    private void run(Data.Builder input) throws Exception {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(NotificationWorker.class).setInputData(input.build()).build();
        WorkManager workManager = WorkManager.getInstance(app);
        workManager.enqueue(request);
        // The worker is started from the main looper; idle it until the work has finished.
        UUID id = request.getId();
        MainLooper.idleUntil("The work did not finish", () -> workManager.getWorkInfoById(id).get().getState().isFinished());
        // The state is read again only after the looper wait has seen it finish. A finished state
        // other than SUCCEEDED, such as FAILED or CANCELLED, fails the test here.
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(id).get().getState());
    }
}
