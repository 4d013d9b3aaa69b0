/*
 * Checks what the games' listener services do with a GCM push: post notification 0 with the title
 * and alert, open the game's launcher activity on tap, and send Director.GCMReceived to Unity.
 * Each test sets up the Unity activity and pins the local hour to noon through the default time
 * zone, because sound and vibrate depend on the hour; restoreZone puts the machine's zone back
 * afterwards. Pushes are RECEIVE intents built by push and fed straight to onStartCommand.
 */
package com.lanrotor.farmingtower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class GcmPushTest {
    /**
     * Read when the test object is made, before startGame changes the JVM-wide default.
     */
    private final TimeZone machineZone = TimeZone.getDefault();
    private Application app;

    @Before
    public void startGame() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        setLocalHour(12);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(machineZone);
    }

    /** Pins the local hour by choosing the time zone, so the tests pass at any time of day. */
    private static void setLocalHour(int hour) {
        // Gives the offset from the UTC hour to the wanted hour, in 0..23: wanting 12 when it is
        // 20 UTC gives floorMod(-8, 24) = 16.
        int shift = Math.floorMod(hour - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY), 24);
        // Shifts above 12 become negative, which keeps the offset within -11..12 hours: 16 becomes
        // -8, a zone at UTC-8 where it is 12. Minutes are left as they are.
        TimeZone.setDefault(new SimpleTimeZone((shift > 12 ? shift - 24 : shift) * 3600000, "pinned"));
    }

    private static Intent push(String... keysAndValues) {
        // Arguments come as key, value pairs; from is always set because the listener takes it out
        // of the extras.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "sender");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        return intent;
    }

    private Notification shown() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
    }

    private String tapOpens(Notification notification) {
        // flattenToString gives the package and the full class name, which is the form the
        // expected strings use.
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().flattenToString();
    }

    @Test
    public void farmingTowerPushShowsNotificationAndSignalsUnity() {
        Robolectric.buildService(MyGcmListenerService.class, push("title", "Harvest", "alert", "Crops are ready")).create().startCommand(0, 1);
        Notification notification = shown();
        assertEquals("Harvest", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Crops are ready", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.pushicon, notification.getSmallIcon().getResId());
        // The mask ignores all other flags.
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
        assertEquals("com.lanrotor.farmingtower/com.unity3d.player.UnityPlayerActivity", tapOpens(notification));
        // UnityPlayer logs object.method, a space and then the message, so the trailing space
        // means the message was empty.
        assertEquals("Director.GCMReceived ", ShadowLog.getLogsForTag("Unity").get(0).msg);
    }

    @Test
    public void heroStoresPushOpensHeroStores() {
        // Herostores is not the test app's package, so its launcher is added here for the tap
        // intent to resolve to it.
        ComponentName launcher = new ComponentName("com.lanrotor.herostores", "com.unity3d.player.UnityPlayerActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);
        Robolectric.buildService(com.lanrotor.herostores.MyGcmListenerService.class, push("title", "Sale", "alert", "New stock")).create().startCommand(0, 1);
        assertEquals("Sale", shown().extras.getString(Notification.EXTRA_TITLE));
        assertEquals(launcher.flattenToString(), tapOpens(shown()));
    }

    @Test
    public void soundAndVibrateFollowTheKeysAndKeepEarlierValues() {
        // One service takes three pushes; each posts under id 0, so shown reads the latest one.
        ServiceController<MyGcmListenerService> service = Robolectric.buildService(MyGcmListenerService.class).create();
        service.withIntent(push("title", "a", "sound", "1", "vibrate", "0")).startCommand(0, 1);
        assertNotNull(shown().sound);
        assertNull(shown().vibrate);
        // Without a sound key, the earlier sound setting stays on; vibrate 2 turns vibration on.
        service.withIntent(push("title", "b", "vibrate", "2")).startCommand(0, 2);
        assertNotNull(shown().sound);
        assertNotNull(shown().vibrate);
        // sound 0 turns sound off, while vibrate keeps its last value.
        service.withIntent(push("title", "c", "sound", "0")).startCommand(0, 3);
        assertNull(shown().sound);
        assertNotNull(shown().vibrate);
    }

    @Test
    public void atNightThePushIsSilent() {
        // At 3 a.m. the notification still shows, but sound and vibrate are dropped even when the
        // push asks for them.
        setLocalHour(3);
        Robolectric.buildService(MyGcmListenerService.class, push("title", "a", "sound", "1", "vibrate", "1")).create().startCommand(0, 1);
        assertEquals("a", shown().extras.getString(Notification.EXTRA_TITLE));
        assertNull(shown().sound);
        assertNull(shown().vibrate);
    }

    @Test
    public void withoutUnityActivityTheNotificationStillShows() {
        // Clears what startGame set, as if no Unity activity existed.
        UnityPlayer.currentActivity = null;
        Robolectric.buildService(MyGcmListenerService.class, push("title", "a")).create().startCommand(0, 1);
        assertNotNull(shown());
        assertEquals(0, ShadowLog.getLogsForTag("Unity").size());
    }
}
