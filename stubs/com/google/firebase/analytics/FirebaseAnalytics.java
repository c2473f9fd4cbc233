// Stand-in for Firebase Analytics, which needs the maker's Firebase project keys and Google's
// servers: logEvent writes the event and its parameters to the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics ornek;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (ornek == null) ornek = new FirebaseAnalytics();
        return ornek;
    }

    public void logEvent(String ad, Bundle parametreler) {
        StringBuilder metin = new StringBuilder(ad);
        for (String anahtar : parametreler.keySet()) {
            metin.append(' ').append(anahtar).append('=').append(parametreler.get(anahtar));
        }
        Log.i("FirebaseAnalytics", metin.toString());
    }
}
