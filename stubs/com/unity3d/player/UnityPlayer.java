// Stand-in for Unity's UnityPlayer: keeps every message it is sent, in order.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    /** Each entry: { game object, method, message }. */
    public static final List<String[]> sentMessages = new ArrayList<String[]>();

    /**
     * This stub only records the message; Unity delivers it to the named method of the game
     * object.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        synchronized (sentMessages) {
            sentMessages.add(new String[]{gameObject, methodName, message});
        }
    }
}
