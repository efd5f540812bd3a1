/*
 * Runs on the UI thread and copies the file count, used size and free space computed by
 * StorageStatsTask into the three statistics text views of the root view they were computed for.
 */
package polis.app.callrecorder.pro.storage;

import android.widget.TextView;

import polis.app.callrecorder.pro.R;

class StorageStatsUiUpdater implements Runnable {

    final StorageStatsTask task;
    StorageStatsUiUpdater(StorageStatsTask t) {
        task = t;
    }

    public void run() {
        ((TextView)task.rootView.findViewById(R.id.text_sd_card_total_files_value))
                        .setText(task.fileCount);
        ((TextView) task.rootView.findViewById(R.id.text_sd_card_memory_occupied_value))
                        .setText(task.usedSize);
        ((TextView) task.rootView.findViewById(R.id.text_sd_card_free_memory_value))
                        .setText(task.freeSpace);
    }
}
