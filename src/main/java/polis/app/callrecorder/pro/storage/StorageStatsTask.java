/*
 * Computes storage statistics on a background thread and hands them to StorageStatsUiUpdater on
 * the UI thread through its own fields. The constructor presets each field to "0".
 */
package polis.app.callrecorder.pro.storage;

import android.app.Activity;
import android.view.View;

class StorageStatsTask implements Runnable {

    final StorageFragment fragment;
    final View rootView;
    Activity activity;
    String fileCount;
    String usedSize;
    String freeSpace;

    StorageStatsTask(StorageFragment f, View root) {
        fragment  = f;
        rootView = root;
        activity = (Activity) rootView.getContext();
        fileCount = "0";
        usedSize = "0";
        freeSpace = "0";
    }
    public void run() {
        // One entry is subtracted from the directory count, so a directory with 5 entries shows 4
        // and an unreadable one shows -1.
        fileCount = String.valueOf(
                fragment.countRecordingFiles() - 1);

        // Used and free sizes are both formatted in 1000-based units.
        usedSize =
                fragment.formatBytes(
                        fragment.directorySize(
                                fragment.preferences.getRecordDirectory()),
                        true);
        freeSpace =
                fragment.formatBytes(
                        fragment.getFreeBytes(),
                        true);
        activity.runOnUiThread(new StorageStatsUiUpdater(this));
    }
}
