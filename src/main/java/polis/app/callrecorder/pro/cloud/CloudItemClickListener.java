/*
 * Turns taps in the cloud list into provider settings screens, started through the fragment so
 * that their results come back to it. Position 0 opens the Dropbox screen with request code 500,
 * and position 1 opens the Google Drive screen with 501. CloudListFragment.onActivityResult checks
 * for these two codes.
 */
package polis.app.callrecorder.pro.cloud;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import polis.app.callrecorder.pro.cloud.drive.GoogleDrivePreferencesActivity;
import polis.app.callrecorder.pro.cloud.dropbox.DropboxPreferencesActivity;

class CloudItemClickListener implements AdapterView.OnItemClickListener {
    final CloudListFragment fragment;

    CloudItemClickListener(CloudListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Positions follow the order in which CloudListFragment adds the names. Any other position
        // does nothing.
        switch (i) {
            case 0:
                Intent dropboxIntent = new Intent(fragment.getActivity(),DropboxPreferencesActivity.class);
                fragment.startActivityForResult(dropboxIntent, 500);
                break;
            case 1:
                Intent driveIntent = new Intent(fragment.getActivity(), GoogleDrivePreferencesActivity.class);
                fragment.startActivityForResult(driveIntent, 501);
                break;
            default:
                break;
        }
    }
}
