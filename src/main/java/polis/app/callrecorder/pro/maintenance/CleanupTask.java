/*
 * Background body of a cleanup: it runs deleteOlderThan off the UI thread, then posts
 * CleanupDoneTask to the activity's UI thread.
 */
package polis.app.callrecorder.pro.maintenance;

class CleanupTask implements Runnable{

    final CleanupManager manager;
    final String period;

    CleanupTask(CleanupManager manager, String period) {
        this.manager = manager;
        this.period = period;
    }
    @Override
    public void run() {
        manager.deleteOlderThan(period);
        manager.activity.runOnUiThread(new CleanupDoneTask(this));
    }
}
