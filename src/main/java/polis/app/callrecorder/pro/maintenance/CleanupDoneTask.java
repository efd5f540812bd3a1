/*
 * Runs on the UI thread after a cleanup: closes the manager's progress dialog, then notifies its
 * listener.
 */
package polis.app.callrecorder.pro.maintenance;

class CleanupDoneTask implements Runnable {

    final CleanupTask task;

    CleanupDoneTask(CleanupTask task) {
        this.task = task;
    }
    @Override
    public void run() {
        task.manager.progressDialog.dismiss();
        task.manager.listener.onCleanupFinished();
    }
}
