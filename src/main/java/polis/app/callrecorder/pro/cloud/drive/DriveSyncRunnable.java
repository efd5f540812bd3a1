/*
 * Body of the thread that startSync starts. uploadAll runs off the UI thread, then
 * DismissProgressRunnable is posted through runOnUiThread so that the dialog is closed on the UI
 * thread.
 */
package polis.app.callrecorder.pro.cloud.drive;

class DriveSyncRunnable implements Runnable {
    final GoogleDrivePreferencesActivity activity;

    DriveSyncRunnable(GoogleDrivePreferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.uploadAll();
        activity.runOnUiThread(new DismissProgressRunnable(this));
    }
}
