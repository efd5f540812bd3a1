/*
 * Handles picking a storage root: it saves the chosen path, recomputes the statistics in the
 * background and re-selects the stored path in the spinner.
 */
package polis.app.callrecorder.pro.storage;

import android.view.View;
import android.widget.AdapterView;

class SdCardSelectionListener implements android.widget.AdapterView.OnItemSelectedListener {

    final StorageFragment fragment;

    SdCardSelectionListener(StorageFragment f) {
        fragment = f;
    }
    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // The spinner's adapter is backed by sdCardPaths itself, so position indexes the path that
        // is shown.
        fragment.preferences.setSdCardPath((String)fragment.sdCardPaths.get(position), fragment.getActivity());
        fragment.refreshStats(fragment.rootView);
        fragment.selectStoredPath();
    }

    @Override
    public void onNothingSelected(AdapterView parent) {

    }
}
