// Stand-in for the Unity engine's UnityPlayerActivity, the game's launcher activity; not rebuilt
// here. Like the engine's, it makes itself UnityPlayer's current activity.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike Unity's, this activity starts no engine or view.
        UnityPlayer.currentActivity = this;
    }
}
