// Stand-in for the Facebook SDK's app events (not served with this API): records and prints each
// event as "<name> [<value>] {key=value, ...}".
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class AppEventsLogger {

    /** Each event logged, oldest first. */
    public static final List<String> events = new ArrayList<>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        record(eventName, parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        record(eventName + " " + valueToSum, parameters);
    }

    private static void record(String event, Bundle parameters) {
        TreeMap<String, Object> values = new TreeMap<>();
        // A null parameters Bundle throws here, while the SDK logs the event with no parameters.
        for (String key : parameters.keySet()) {
            values.put(key, parameters.get(key));
        }
        events.add(event + " " + values);
        System.out.println("Facebook event " + event + " " + values);
    }
}
