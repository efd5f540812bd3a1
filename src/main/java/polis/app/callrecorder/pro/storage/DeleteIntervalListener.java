/*
 * Keeps the stored cleanup period in step with the delete-interval spinner.
 */
package polis.app.callrecorder.pro.storage;

import android.view.View;
import android.widget.AdapterView;

class DeleteIntervalListener implements AdapterView.OnItemSelectedListener {

    final StorageFragment fragment;
    final String[] folders;

    DeleteIntervalListener(StorageFragment f, String[] intervalValues) {
        fragment = f;
        folders = intervalValues;
    }
    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // The spinner position indexes the deleteIntervalValues array directly, so that array must
        // be in the same order as the displayed deleteInterval labels.
        fragment.preferences.setCleanPeriod(folders[position]);
    }

    @Override
    public void onNothingSelected(AdapterView parent) {

    }
}
