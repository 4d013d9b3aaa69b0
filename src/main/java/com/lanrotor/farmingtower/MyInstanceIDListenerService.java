package com.lanrotor.farmingtower;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDListenerService extends InstanceIDListenerService {

    /**
     * When the token rotates, registration runs again so Unity receives the new token.
     */
    @Override
    public void onTokenRefresh() {
        Activity activity = com.unity3d.player.UnityPlayer.currentActivity;
        Intent intent = new Intent(activity, RegistrationIntentService.class);
        startService(intent);
    }
}
