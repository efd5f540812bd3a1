/*
 * Builds the general settings screen from the settings preferences XML after initializing the
 * shared AppPreferences instance with the host activity. Only on platforms older than Ice Cream
 * Sandwich does it set the audio source and file format summaries to the display entries matching
 * the stored values. On those platforms it also attaches listeners that update the two summaries
 * whenever their values change.
 */
package polis.app.callrecorder.pro.d;

import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;

import polis.app.callrecorder.pro.R;
import polis.app.callrecorder.pro.data.AppPreferences;
import polis.app.callrecorder.pro.data.BasePreferenceFragment;

public class SettingsFragment extends BasePreferenceFragment {
	
	AppPreferences settings;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initialize has to run with the activity before the getAudioSource and getFileFormat
		// reads below.
		settings = AppPreferences.getInstance();
		settings.initialize(getActivity());
		
		addPreferencesFromResource(R.xml.settings_preferances);
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// audio source change value listener
			Preference audioSourcePreference = getPreferenceScreen().findPreference("audioSource");
			// The stored value must be one of the list's entry values; otherwise findIndexOfValue
			// returns -1 and indexing the entries with it throws.
			int audioSourceIndex = ((ListPreference) audioSourcePreference).findIndexOfValue(settings.getAudioSource());
	        audioSourcePreference.setSummary(((ListPreference) audioSourcePreference).getEntries()[audioSourceIndex]);
			audioSourcePreference.setOnPreferenceChangeListener(new AudioSourceChangeListener(this));
			// file format change value listener
			Preference fileFormatPreference = getPreferenceScreen().findPreference("fileFormat");
			int fileFormatIndex = ((ListPreference) fileFormatPreference).findIndexOfValue(settings.getFileFormat());
	        fileFormatPreference.setSummary(((ListPreference) fileFormatPreference).getEntries()[fileFormatIndex]);
			fileFormatPreference.setOnPreferenceChangeListener(new FileFormatChangeListener(this));
		}
	}
}
