/*
 * Closes the sync progress dialog of the activity reached through the given DriveSyncRunnable.
 * That runnable posts this one to the UI thread after uploadAll returns.
 */
package polis.app.callrecorder.pro.cloud.drive;

class DismissProgressRunnable implements Runnable {
    final DriveSyncRunnable syncTask;

    DismissProgressRunnable(DriveSyncRunnable syncTask) {
        this.syncTask = syncTask;
    }

    @Override
    public void run() {
        syncTask.activity.progressDialog.dismiss();
    }
}
