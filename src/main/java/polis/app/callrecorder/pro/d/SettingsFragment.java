package polis.app.callrecorder.pro.d;

import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;

import polis.app.callrecorder.pro.R;
import polis.app.callrecorder.pro.data.AppPreferences;
import polis.app.callrecorder.pro.data.BasePreferenceFragment;

/**
 * Settings screen that shows the chosen audio source and file format as summaries.
 */
public class SettingsFragment extends BasePreferenceFragment {
	
	AppPreferences settings;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The shared preferences object must be initialized with a context before its getters are
		// read.
		settings = AppPreferences.getInstance();
		settings.initialize(getActivity());
		
		addPreferencesFromResource(R.xml.settings_preferances);
		
		// Below Ice Cream Sandwich, list summaries are filled in by hand and updated by change
		// listeners.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// audio source change value listener
			Preference listPref1 = (Preference) getPreferenceScreen().findPreference("audioSource");
			// If the stored value is not among the list values the index is -1 and the array
			// lookup throws.
			int index1 = ((ListPreference) listPref1).findIndexOfValue(settings.getAudioSource());
	        listPref1.setSummary(((ListPreference) listPref1).getEntries()[index1]);
			listPref1.setOnPreferenceChangeListener(new AudioSourceChangeListener(this));
			// file format change value listener
			Preference listPref2 = (Preference) getPreferenceScreen().findPreference("fileFormat");
			int index2 = ((ListPreference) listPref2).findIndexOfValue(settings.getFileFormat());
	        listPref2.setSummary(((ListPreference) listPref2).getEntries()[index2]);
			listPref2.setOnPreferenceChangeListener(new FileFormatChangeListener(this));
		}
	}
}
