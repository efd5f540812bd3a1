/*
 * Click handler for the clean-now button; it starts the fragment's CleanupManager, which does
 * nothing when the stored period is "never".
 */
package polis.app.callrecorder.pro.storage;

import android.view.View;

import polis.app.callrecorder.pro.maintenance.CleanupManager;

class CleanButtonListener implements View.OnClickListener {

    final StorageFragment fragment;
    final CleanupManager manager;

    CleanButtonListener(StorageFragment f, CleanupManager m) {
        fragment = f;
        manager = m;
    }
    @Override
    public void onClick(View v) {
        manager.startCleanup();
    }
}
