// Stand-in for the Unity engine's UnityPlayer (unity-classes.jar), which is not served: the engine
// is not rebuilt. It holds the current activity and, in place of the scripts, records each message
// sent to them and prints it as "UnitySendMessage <object> <method> <payload>".
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    public static Activity currentActivity;

    /** Each message as "<object> <method> <payload>", oldest first. */
    public static final List<String> sentMessages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + " " + method + " " + message;
        sentMessages.add(line);
        System.out.println("UnitySendMessage " + line);
    }
}
