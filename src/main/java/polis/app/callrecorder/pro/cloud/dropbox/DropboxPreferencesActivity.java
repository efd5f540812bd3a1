/*
 * Settings screen for the Dropbox link. It loads the Dropbox preferences XML, attaches click
 * listeners to the link and sync entries, and keeps their titles and enabled states in step with
 * DropboxManager.isLinked. The link entry logs in or out, the sync entry starts an upload of every
 * recording with a progress dialog, and the sync and Wi-Fi-only entries are enabled only while an
 * account is linked. When the link flow started with request code 0 returns, onActivityResult
 * refreshes that state.
 */
package polis.app.callrecorder.pro.cloud.dropbox;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;

import polis.app.callrecorder.pro.R;

public class DropboxPreferencesActivity extends PreferenceActivity {
	
	private Preference linkPreference;
	private Preference syncPreference;
	private Preference wifiOnlyPreference;
	
	DropboxManager manager;
	
	/**
	 * These listeners are created when the activity object is constructed, before onCreate assigns
	 * manager. They read activity.manager only when a click arrives, which is after onCreate has
	 * run.
	 */
	Preference.OnPreferenceClickListener linkClickListener = new LinkClickListener(this);
	Preference.OnPreferenceClickListener syncClickListener = new SyncClickListener(this);
	Preference.OnPreferenceClickListener defaultClickListener = new DefaultClickListener(this);
	
	/**
	 * Needs onCreate to have found all three preferences and created manager. When an account is
	 * linked, the link entry shows logout and the other two entries are enabled; otherwise it
	 * shows login and both are disabled.
	 */
	public void refreshPreferenceState() {
		if (manager.isLinked()) {
			linkPreference.setTitle(getString(R.string.logout));
			linkPreference.setSummary(getString(R.string.dropbox_unlink));
			syncPreference.setEnabled(true);
			wifiOnlyPreference.setEnabled(true);
		} else {
			linkPreference.setTitle(getString(R.string.login));
			linkPreference.setSummary(getString(R.string.dropbox_link));
			syncPreference.setEnabled(false);
			wifiOnlyPreference.setEnabled(false);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 0 matches the request code DropboxManager.startLink passes, and any other code goes to
		// the superclass.
		if (requestCode == 0) {
			refreshPreferenceState();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Climbs three parents up from the list view to reach the layout that receives the
			// toolbar; that ancestor must be a LinearLayout for the cast to succeed.
			LinearLayout root = (LinearLayout)findViewById(android.R.id.list).getParent().getParent().getParent();
			Toolbar bar = (Toolbar)LayoutInflater.from(this).inflate(R.layout.preferences_toolbar, root, false);
			root.addView(bar, 0); // insert at top
			bar.setTitle(getString(R.string.dropbox));
			bar.setNavigationOnClickListener(new NavigationClickListener(this));
		}
		
		// Must run before the findPreference calls, which look up entries declared in this XML by
		// key.
		addPreferencesFromResource(R.xml.dropbox_preferances);
		
		linkPreference =findPreference("dropbox_link");
		linkPreference.setOnPreferenceClickListener(linkClickListener);
		
		syncPreference =findPreference("dropbox_sync");
		syncPreference.setOnPreferenceClickListener(syncClickListener);
		
		wifiOnlyPreference =findPreference("dropbox_wifi_only");
		
		// The application context is enough for the account manager, while linking and syncing
		// receive the clicked preference's own context.
		manager = new DropboxManager(getApplicationContext());
		refreshPreferenceState();
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item finishes the activity, and every other item falls through to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
