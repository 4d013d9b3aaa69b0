/*
 * Runs one game's push flow under Robolectric and prints what comes out. It installs a fake Play
 * services package, gives a game other than the test app a launcher entry, and sets up the Unity
 * activity. It then loads the game's gcm class by name, calls registToken, runs the registration
 * service that call queued, and feeds a RECEIVE intent to the game's MyGcmListenerService. Unity
 * messages come from the log under the Unity tag. The count taken after registration splits them
 * into those logged before the push and those logged after it.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;

/**
 * Plays Unity's and the device's part for one game, given on the command line
 * (-Dgame=package, -Dtitle, -Dalert, -Dsound, -Dvibrate), and prints what comes out.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        // The game's classes are loaded by this package prefix, so that package must be on the
        // test classpath.
        String game = System.getProperty("game", "com.lanrotor.farmingtower");
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager device = shadowOf(app.getPackageManager());
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        // registToken starts nothing unless this package is installed.
        device.installPackage(playServices);
        // Another game's package needs its launcher activity and a MAIN/LAUNCHER filter added, so
        // that the notification's tap intent can resolve to it.
        if (!game.equals(app.getPackageName())) {
            ComponentName launcher = new ComponentName(game, UnityPlayerActivity.class.getName());
            device.addActivityIfNotPresent(launcher);
            IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
            main.addCategory(Intent.CATEGORY_LAUNCHER);
            device.addIntentFilterForActivity(launcher, main);
        }
        // Makes the activity UnityPlayer's current one; without it, nothing is logged under the
        // Unity tag.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();

        Class<?> gcm = Class.forName(game + ".gcm");
        gcm.getMethod("registToken").invoke(gcm.newInstance());
        Intent started = shadowOf(app).getNextStartedService();
        // registToken only records the service start, so the intent's class is built and run here
        // by hand.
        Class<? extends IntentService> service = Class.forName(started.getComponent().getClassName()).asSubclass(IntentService.class);
        Robolectric.buildIntentService(service, started).create().handleIntent();
        List<ShadowLog.LogItem> unity = ShadowLog.getLogsForTag("Unity");
        unity.forEach(line -> System.out.println("Unity received: " + line.msg));

        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "example");
        // Keys without a system property stay out of the push.
        for (String key : new String[] {"title", "alert", "sound", "vibrate"}) {
            if (System.getProperty(key) != null) {
                push.putExtra(key, System.getProperty(key));
            }
        }
        Robolectric.buildService(Class.forName(game + ".MyGcmListenerService").asSubclass(Service.class), push).create().startCommand(0, 1);
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        System.out.println("Notification 0: title \"" + shown.extras.getString(Notification.EXTRA_TITLE)
                + "\", text \"" + shown.extras.getString(Notification.EXTRA_TEXT)
                + "\", sound " + (shown.sound != null) + ", vibrate " + (shown.vibrate != null)
                + ", tap opens " + shadowOf(shown.contentIntent).getSavedIntent().getComponent().flattenToShortString());
        List<ShadowLog.LogItem> afterPush = ShadowLog.getLogsForTag("Unity");
        afterPush.subList(unity.size(), afterPush.size()).forEach(line -> System.out.println("Unity received: " + line.msg));
    }
}
