/*
 * Checks that boot and connectivity broadcasts set an alarm aimed at LocationJobReceiver and that
 * firing the alarm schedules LocationJobService. It also checks that the job sends the device's
 * location and battery to the server and stores the location on the signed-in user. Finally, it
 * checks that an install-referrer broadcast subscribes the package's messaging topic.
 */
package com.daltavo.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.daltavo.MyApplication;
import com.daltavo.TestSupport;
import com.daltavo.models.FetchCurrentLocationObject;
import com.daltavo.models.UserDetailResponse;
import com.daltavo.services.LocationJobService;
import com.daltavo.utils.AppUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    /**
     * The application and its alarm manager are read once per test instance so alarms can be
     * inspected.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    private final AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    /**
     * Closes the connection that TestSupport may have opened, so it does not carry into the next
     * test.
     */
    @After
    public void disconnect() throws Exception {
        TestSupport.disconnect();
    }

    /** Cancels the alarm that the start set, sends the broadcast and gives the alarm set again. */
    private PendingIntent alarmAfter(String action) {
        // A PendingIntent with the same component and request code matches the one already set, so
        // this cancels it. The null check proves that any alarm found next was set by this
        // broadcast.
        alarmManager.cancel(PendingIntent.getBroadcast(app, 0, new Intent(app, LocationJobReceiver.class), PendingIntent.FLAG_IMMUTABLE));
        assertNull(shadowOf(alarmManager).getNextScheduledAlarm());
        app.sendBroadcast(new Intent(action));
        // Receivers run on the main looper, so it is drained before the alarm is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(alarmManager).getNextScheduledAlarm().operation;
    }

    @Test
    public void bootAndNetworkSetTheAlarmWhichSchedulesTheJob() throws Exception {
        alarmAfter(Intent.ACTION_BOOT_COMPLETED);
        PendingIntent alarm = alarmAfter(ConnectivityManager.CONNECTIVITY_ACTION);
        assertEquals(LocationJobReceiver.class.getName(), shadowOf(alarm).getSavedIntent().getComponent().getClassName());

        // Firing the alarm by hand delivers it to LocationJobReceiver, which is expected to
        // schedule the job.
        alarm.send();
        shadowOf(Looper.getMainLooper()).idle();
        JobScheduler jobScheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(LocationJobService.class.getName(), jobScheduler.getAllPendingJobs().get(0).getService().getClassName());
    }

    @Test
    public void theJobLeavesTheDevicesLocationOnTheServer() throws Exception {
        UserDetailResponse ann = TestSupport.signInWithGroup("Ann", "Family");
        TestSupport.deviceAt(48.5, 2.25);

        // The job is started directly with no parameters; the socket client's connection is polled
        // for here.
        Robolectric.buildService(LocationJobService.class).create().get().onStartJob(null);
        TestSupport.idleUntil(() -> app.getNvSocketClient().isConnected(app));
        // Looper time plus a real sleep let the send and the server's store finish before the
        // location is read back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Thread.sleep(300);

        // Reads the location back through the API with the same user's token. The latitude is a
        // string there and a double on the stored user.
        FetchCurrentLocationObject current = TestSupport.api().getCurrentLocation(ann.getUser().getEmail(), ann.getAuthToken()).execute().body();
        assertEquals(200, current.getResponseCode());
        assertEquals("48.5", current.getUserLocationData().getLatitude());
        assertEquals("40", current.getUserLocationData().getBattery());
        assertEquals(48.5, AppUtil.getLoggedInUser(app).getUser().getLatitude(), 0);
    }

    @Test
    public void campaignReceiverSubscribesThePackagesTopic() {
        // An install-referrer broadcast with a referrer extra.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=test"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("com.daltavo"));
    }
}
