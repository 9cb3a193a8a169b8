/*
 * Receives true only after ApiRequests.updateParams has saved fresh params.
 */
package app.net;

public interface UpdateCallback {
    void onResult(boolean hasUpdate);
}
