// Stand-in for GCM's GoogleCloudMessaging (play-services-gcm, not served): the scope of GCM tokens.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
