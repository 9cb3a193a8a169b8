/*
 * Callback that reports a chosen position as an int index.
 */
package app.callback;

public interface IndexCallback {
    void onIndexSelected(int index);
}
