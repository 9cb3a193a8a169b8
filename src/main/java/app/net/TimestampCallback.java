/*
 * Receives the server timestamp on success, or the error message on failure.
 */
package app.net;

public interface TimestampCallback {
    void onResult(boolean success, String timeStamp);
}
