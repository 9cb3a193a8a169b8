/*
 * Receives whether the device report returned code "0".
 */
package app.net;

public interface ReportCallback {
    void onResult(boolean success);
}
