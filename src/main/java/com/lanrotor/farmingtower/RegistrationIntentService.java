/*
 * Fetches a messaging token on the IntentService worker thread and hands it to the Unity scene.
 * onHandleIntent asks InstanceID for a token for the sender id and stores it in a field. It then
 * posts a runnable to the Unity activity's UI thread, which sends the token to the Director
 * object's GcmTokenCallback.
 */
package com.lanrotor.farmingtower;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegistrationIntentService";

    /**
     * This is a field so that the runnable, which runs later on the UI thread, can read the value
     * that onHandleIntent set.
     */
    String token = null;

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        InstanceID instanceID = InstanceID.getInstance(this);

        try {

            String default_senderId = "YOUR_GCM_SENDER_ID";
            // getToken blocks on the worker thread. If it throws IOException, the trace is printed
            // and Unity gets no callback.
            token = instanceID.getToken(default_senderId, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

            // When Unity has no activity (a token refresh in the background), the token is not sent.
            if (com.unity3d.player.UnityPlayer.currentActivity != null) {
                com.unity3d.player.UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the UI thread so a null token is never sent to Unity.
                        if (token != null) {
                            com.unity3d.player.UnityPlayer.UnitySendMessage("Director", "GcmTokenCallback", token);
                        }
                    }
                });
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
