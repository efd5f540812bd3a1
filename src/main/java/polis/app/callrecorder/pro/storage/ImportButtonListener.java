/*
 * Click handler that starts a full import of the record directory, recreating the recordings table
 * first.
 */
package polis.app.callrecorder.pro.storage;

import android.app.Activity;
import android.view.View;

import polis.app.callrecorder.pro.maintenance.ImportManager;

class ImportButtonListener implements View.OnClickListener {

    final StorageFragment fragment;

    ImportButtonListener(StorageFragment f) {
        fragment = f;
    }
    @Override
    public void onClick(View v) {
        // The view's context is cast to Activity, so the fragment's layout must have been inflated
        // with an Activity context.
        ImportManager importer = new ImportManager(fragment.rootView.getContext(),
                (Activity)fragment.rootView.getContext());
        importer.startImport(true);
    }
}
