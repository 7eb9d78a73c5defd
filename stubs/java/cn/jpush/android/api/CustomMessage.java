/*
 * Stand-in for the JPush push SDK, written from the app's calls. There is no push server here: pushes reach the app
 * only as the broadcasts below (sent by tests), which the receiver base classes hand to their callbacks.
 */
package cn.jpush.android.api;

public class CustomMessage {
    public String message, extra;

    @Override
    public String toString() {
        return "CustomMessage{message=" + message + ", extra=" + extra + "}";
    }
}
