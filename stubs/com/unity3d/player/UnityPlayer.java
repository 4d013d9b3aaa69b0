// Stand-in for the Unity engine's UnityPlayer, which the game brings; not rebuilt here.
// It keeps the engine's current activity and writes each message sent to a scene to the log.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + " " + message);
    }
}
