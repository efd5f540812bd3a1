/*
 * Callback that CleanupManager's finishing step invokes on the UI thread once a cleanup completes.
 */
package polis.app.callrecorder.pro.maintenance;

public interface CleanupListener {
    public void onCleanupFinished();
}
