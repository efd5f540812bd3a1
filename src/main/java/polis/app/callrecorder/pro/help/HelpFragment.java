/*
 * Help screen built from the help_preferances XML resource, which is added right after
 * super.onCreate creates the preference manager.
 */
package polis.app.callrecorder.pro.help;

import android.os.Bundle;

import polis.app.callrecorder.pro.R;
import polis.app.callrecorder.pro.data.BasePreferenceFragment;

public class HelpFragment extends BasePreferenceFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.help_preferances);
	}
}
