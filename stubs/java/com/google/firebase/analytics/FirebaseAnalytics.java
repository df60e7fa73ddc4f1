// Stand-in for Firebase Analytics (not served with this API): records and prints each event as
// "<name> {key=value, ...}".
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public final class FirebaseAnalytics {

    /** Each event logged, oldest first. */
    public static final List<String> events = new ArrayList<>();

    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        TreeMap<String, Object> values = new TreeMap<>();
        // A null bundle throws in this stub, though Firebase accepts null params.
        for (String key : params.keySet()) {
            values.put(key, params.get(key));
        }
        events.add(name + " " + values);
        System.out.println("Firebase event " + name + " " + values);
    }
}
