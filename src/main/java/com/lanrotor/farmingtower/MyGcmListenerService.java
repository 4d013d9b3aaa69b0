/*
 * Turns each incoming push message into a system notification, then signals the Unity scene.
 * onMessageReceived reads the title, the alert text and the optional sound and vibrate flags into
 * fields. sendNotification then builds a notification that opens the app's launch activity and
 * adds sound or vibration only during daytime hours. It posts the notification under a fixed id
 * and, when a Unity activity exists, queues a message to Unity on that activity's UI thread.
 */
package com.lanrotor.farmingtower;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;

public class MyGcmListenerService extends GcmListenerService {

    /**
     * These are instance fields, not locals, so a message without the key keeps whatever an
     * earlier message on this instance set; they start as false.
     */
    boolean sound = false;
    boolean vibrate = false;
    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {

        String title = data.getString("title");
        String message = data.getString("alert");

        if (data.containsKey("sound")) {
            String soundValue = data.getString("sound");
            // Any non-zero number, such as 2 or -1, turns the flag on. A non-numeric value makes
            // parseInt throw NumberFormatException, which this method does not catch.
            int sndValue = Integer.parseInt(soundValue);
            sound = (sndValue != 0);
        }

        if (data.containsKey("vibrate")) {
            String vibrateValue = data.getString("vibrate");
            int vibValue = Integer.parseInt(vibrateValue);
            vibrate = (vibValue != 0);
        }
        sendNotification(title, message);
    }

    /**
     * Create and show a simple notification containing the received GCM message.
     *
     * @param message GCM message received.
     */
    private void sendNotification(String title, String message) {

        Intent intent = getPackageManager().getLaunchIntentForPackage("com.lanrotor.farmingtower");
        // NEW_TASK is needed because the activity is started from a service context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        //현재 activity 재사용, 새로운 객체 생성 X

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.pushicon)
                .setContentText(message)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // HOUR_OF_DAY runs 0 to 23 in local time, and the inclusive test passes hours 9 through
        // 22. So 22:59 still rings or vibrates, while 23:00 and 08:59 post silently.
        java.util.Calendar cal = java.util.Calendar.getInstance();

        //09 ~ 22시 사이에만 울림 및 진동
        if(cal.get(java.util.Calendar.HOUR_OF_DAY) >= 9 && cal.get(java.util.Calendar.HOUR_OF_DAY) <= 22) {

            // The pattern {0, 1000} means no delay, then one second of vibration. With neither
            // flag set, the notification gets no sound or vibration.
            if (sound && vibrate) {

                notificationBuilder.setSound(soundUri);
                notificationBuilder.setVibrate(new long[]{0l, 1000l});

            } else if (sound) {
                notificationBuilder.setSound(soundUri);
            } else if (vibrate) {

                notificationBuilder.setVibrate(new long[]{0l, 1000l});
            }
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Because the id is always 0, a new message replaces the notification already shown
        // instead of adding another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());

        try {

            //signifyUnity()작업은 UI 스레드에서 비동기로 처리
            Runnable uiRun = new Runnable() {
                @Override
                public void run() {
                    signifyUnity();
                }
            };

            // currentActivity is null when no Unity activity is set; then only the notification
            // appears and Unity gets no signal.
            if (com.unity3d.player.UnityPlayer.currentActivity != null) {

                com.unity3d.player.UnityPlayer.currentActivity.runOnUiThread(uiRun);

            }

        } catch(Exception e) {

            // Any exception here only prints its message; the notification has already been posted
            // above.
            System.out.println(e.getMessage());
        }

    }

    /**
     * Invokes GCMReceived on the Unity object named Director with an empty argument; it is reached
     * only through uiRun on the UI thread.
     */
    private void signifyUnity() {

        //Unity에 푸시 수신 신호를 보냄
        com.unity3d.player.UnityPlayer.UnitySendMessage("Director", "GCMReceived", "");

    }
}
