/*
 * Entry point for Unity to start token registration, using the RegistrationIntentService imported
 * from the farmingtower package. It starts that service from the current Unity activity only when
 * Google Play services report SUCCESS for that activity.
 */
package com.lanrotor.herostores;

import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.lanrotor.farmingtower.RegistrationIntentService;

public class gcm {

    public void registToken() {

        if (checkPlayServices()) {

            // The intent targets the imported farmingtower service class, so the fetched token
            // reaches Unity through that service's GcmTokenCallback message.
            Intent intent = new Intent(com.unity3d.player.UnityPlayer.currentActivity, RegistrationIntentService.class);
            com.unity3d.player.UnityPlayer.currentActivity.startService(intent);
        }
    }

    //play service check
    private boolean checkPlayServices() {

        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(com.unity3d.player.UnityPlayer.currentActivity);

        // Any result other than SUCCESS leaves registration unstarted, with no error dialog shown.
        return resultCode == ConnectionResult.SUCCESS;
    }
}
