/*
 * Builds the passcode preferences screen and syncs it with the stored passcode. A four-character
 * passcode checks the status box and enables the change and delete options, and any other value
 * unchecks and disables them. It then attaches the listeners that open the create or change
 * screens.
 */
package polis.app.callrecorder.pro.passcode;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import polis.app.callrecorder.pro.R;
import polis.app.callrecorder.pro.data.AppPreferences;
import polis.app.callrecorder.pro.data.BasePreferenceFragment;

public class PasscodeSettingsFragment extends BasePreferenceFragment {

    AppPreferences settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        settings = AppPreferences.getInstance();
        settings.initialize(getActivity().getApplicationContext());

        addPreferencesFromResource(R.xml.passcode_preferances);

        CheckBoxPreference checkboxPasscode = (CheckBoxPreference)findPreference("passcode_status");
        Preference changePasscode = findPreference("passcode_change");
        Preference deletePasscode = findPreference("passcode_delete");

        // Any length other than four, including empty, counts as no passcode.
        if (settings.getPasscode().length() != 4) {
            checkboxPasscode.setChecked(false);
            changePasscode.setEnabled(false);
            deletePasscode.setEnabled(false);
        }
        else {
            checkboxPasscode.setChecked(true);
            changePasscode.setEnabled(true);
            deletePasscode.setEnabled(true);
        }

        //passcode status
        checkboxPasscode.setOnPreferenceChangeListener(new PasscodeStatusChangeListener(this, changePasscode, deletePasscode));

        //change passcode click
        changePasscode.setOnPreferenceClickListener(new PasscodeChangeClickListener(this));

    }
}
