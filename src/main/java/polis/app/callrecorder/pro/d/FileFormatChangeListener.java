/*
 * Shows the chosen file format's display entry as the list's summary. For example, if the new
 * value is the second entry value, index 1 selects the second entry's label. Returning true lets
 * the value be saved, and the value must be among the entry values.
 */
package polis.app.callrecorder.pro.d;

import android.preference.ListPreference;
import android.preference.Preference;

class FileFormatChangeListener implements Preference.OnPreferenceChangeListener {
	final SettingsFragment fragment;
	
	FileFormatChangeListener(SettingsFragment fragment) {
		this.fragment = fragment; 
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		int index = ((ListPreference) preference).findIndexOfValue(newValue.toString());
        preference.setSummary(((ListPreference) preference).getEntries()[index]);
		return true;
	}
}
