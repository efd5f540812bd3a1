/*
 * Reacts to the passcode checkbox: checking it swaps in CreatePasscodeFragment, and unchecking it
 * clears the stored passcode and disables the change and delete options.
 */
package polis.app.callrecorder.pro.passcode;

import android.preference.Preference;
import android.support.v4.app.FragmentManager;

import polis.app.callrecorder.pro.R;

class PasscodeStatusChangeListener implements Preference.OnPreferenceChangeListener {

    final PasscodeSettingsFragment fragment;
    final Preference changePreference;
    final Preference deletePreference;

    PasscodeStatusChangeListener(PasscodeSettingsFragment fragment, Preference change, Preference delete) {
        this.fragment = fragment;
        changePreference = change;
        deletePreference = delete;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Non-Boolean values are ignored, and true is still returned for them.
        if (newValue instanceof Boolean) {
            //включаем пасскод
            if ((Boolean) newValue) {
                FragmentManager fragmentManager = fragment.getFragmentManager();
                CreatePasscodeFragment passcodeFragment = new CreatePasscodeFragment();
                fragmentManager.beginTransaction().replace(R.id.container, passcodeFragment).commit();
            } else {
                //убрать пасскод
                fragment.settings.setPasscode("");
                changePreference.setEnabled(false);
                deletePreference.setEnabled(false);
            }
        }

        // Returning true lets the checkbox take the new state; if creation is then cancelled, the
        // saved empty passcode makes the reloaded screen show it unchecked again.
        return true;
    }
}
