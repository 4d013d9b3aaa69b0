// Stand-in for Play services' InstanceID (play-services-iid, not served): keeps an id for this
// app instance and makes a token of it, the sender id and the scope; needs a connected network.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
    private final Context context;
    private final String id;

    private InstanceID(Context context, String id) {
        this.context = context;
        this.id = id;
    }

    public static InstanceID getInstance(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        return new InstanceID(context, id);
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        // The library fetches the token from Google's servers; this one is built locally and never
        // changes for the same id, sender and scope.
        return id + ":" + scope + ":" + authorizedEntity;
    }
}
