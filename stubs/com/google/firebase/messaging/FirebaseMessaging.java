// Stand-in for Firebase Messaging, which needs the maker's Firebase project keys and Google's
// servers: getToken answers a registration token made once and kept, as a completed Task.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseMessaging {
    private static FirebaseMessaging ornek;
    private String token;

    public static synchronized FirebaseMessaging getInstance() {
        if (ornek == null) ornek = new FirebaseMessaging();
        return ornek;
    }

    public synchronized Task<String> getToken() {
        if (token == null) token = UUID.randomUUID().toString().replace("-", "");
        return Tasks.forResult(token);
    }

    // The token is made on first ask, so there is nothing to start ahead of it.
    public void setAutoInitEnabled(boolean acik) {
    }
}
