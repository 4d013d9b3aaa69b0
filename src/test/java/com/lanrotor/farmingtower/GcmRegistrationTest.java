/*
 * Checks token registration for both games: registToken starts RegistrationIntentService only when
 * the Play services package is installed, and that service sends the token to Unity as
 * Director.GcmTokenCallback. Robolectric only records started services, so startedRegistration
 * takes the next recorded intent and runRegistration builds and runs the service by hand.
 */
package com.lanrotor.farmingtower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GcmRegistrationTest {
    private Application app;

    @Before
    public void startGame() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    }

    private void installPlayServices() {
        PackageInfo playServices = new PackageInfo();
        // The availability check only asks the package manager for this name, so a bare
        // PackageInfo is enough.
        playServices.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(playServices);
    }

    private Intent startedRegistration() {
        // Takes the intent off the queue, so a later call sees the next start.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
        return started;
    }

    private List<ShadowLog.LogItem> runRegistration() {
        Robolectric.buildIntentService(RegistrationIntentService.class, startedRegistration()).create().handleIntent();
        return ShadowLog.getLogsForTag("Unity");
    }

    @Test
    public void farmingTowerRegistrationSendsTokenToUnity() {
        installPlayServices();
        new gcm().registToken();
        List<ShadowLog.LogItem> unity = runRegistration();
        assertEquals(1, unity.size());
        // The message must be the method name, one space, and then a token that contains no
        // spaces.
        assertTrue(unity.get(0).msg, unity.get(0).msg.matches("Director\\.GcmTokenCallback \\S+"));
    }

    @Test
    public void heroStoresRegistrationStartsTheService() {
        installPlayServices();
        new com.lanrotor.herostores.gcm().registToken();
        // For herostores, only the service start is checked, not what reaches Unity.
        startedRegistration();
    }

    @Test
    public void tokenRefreshStartsRegistrationAgain() {
        // A token refresh must start the same registration service that registToken does.
        Robolectric.buildService(MyInstanceIDListenerService.class).create().startCommand(0, 1);
        startedRegistration();
        // The token also rotates while Unity has no activity: registration still runs, sends nothing.
        UnityPlayer.currentActivity = null;
        Robolectric.buildService(MyInstanceIDListenerService.class).create().startCommand(0, 1);
        assertTrue(runRegistration().isEmpty());
    }

    @Test
    public void withoutPlayServicesNothingStarts() {
        // No Play services package is installed here, so neither game may start a service.
        new gcm().registToken();
        new com.lanrotor.herostores.gcm().registToken();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void withoutNetworkNoTokenReachesUnity() {
        installPlayServices();
        // With no active network, InstanceID.getToken throws, and the service must then send
        // nothing to Unity.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        new gcm().registToken();
        assertTrue(runRegistration().isEmpty());
    }
}
