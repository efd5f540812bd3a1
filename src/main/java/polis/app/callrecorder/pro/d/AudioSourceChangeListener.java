/*
 * Keeps the audio source list's summary in step with its value: the index of the new value among
 * the entry values selects the display entry shown as the summary. Returning true lets the new
 * value be stored. The value must be one of the entry values, because findIndexOfValue returns -1
 * otherwise.
 */
package polis.app.callrecorder.pro.d;

import android.preference.ListPreference;
import android.preference.Preference;

class AudioSourceChangeListener implements Preference.OnPreferenceChangeListener {
	final SettingsFragment fragment;
	
	AudioSourceChangeListener(SettingsFragment fragment) {
		this.fragment = fragment; 
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		int index = ((ListPreference) preference).findIndexOfValue(newValue.toString());
        preference.setSummary(((ListPreference) preference).getEntries()[index]);
		return true;
	}
}
