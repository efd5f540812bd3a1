/*
 * Finishes the Dropbox preferences activity when the toolbar navigation icon is tapped, the same
 * way the home menu item does.
 */
package polis.app.callrecorder.pro.cloud.dropbox;

import android.view.View;

class NavigationClickListener implements View.OnClickListener {

	final DropboxPreferencesActivity activity;

	NavigationClickListener(DropboxPreferencesActivity activity) {
		this.activity = activity; 
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
