package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Unity player (not rebuilt): holds the current activity and keeps and prints each
 * message sent to a GameObject, as "object.method(argument)".
 */
public class UnityPlayer {
    public static Activity currentActivity;
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Unity delivers this call to the named GameObject's method in the running player. Here it is
     * only recorded and printed.
     */
    public static void UnitySendMessage(String gameObject, String method, String argument) {
        String message = gameObject + "." + method + "(" + argument + ")";
        messages.add(message);
        System.out.println("UnitySendMessage " + message);
    }
}
