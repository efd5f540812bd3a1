/*
 * Closes GoogleDrivePreferencesActivity when the navigation button on its toolbar is tapped;
 * onCreate attaches it only on Honeycomb and later.
 */
package polis.app.callrecorder.pro.cloud.drive;

import android.view.View;

class ToolbarNavigationListener implements View.OnClickListener {
    final GoogleDrivePreferencesActivity activity;

    ToolbarNavigationListener(GoogleDrivePreferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
