// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId: Google's server, which
// hands out the push token, can't be reached here, so the token is made on this install: a random
// UUID made once and kept in the SharedPreferences file "firebase_iid" of the running app.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            SharedPreferences p = app.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
            synchronized (INSTANCE) {
                if (!p.contains("token")) p.edit().putString("token", UUID.randomUUID().toString()).commit();
            }
            String token = p.getString("token", null);
            return new Task<>(() -> token, null);
        } catch (Exception e) {
            return new Task<>(null, e);
        }
    }
}
