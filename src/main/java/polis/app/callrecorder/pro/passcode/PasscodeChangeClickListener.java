/*
 * Handles a click on the change-passcode preference by replacing the settings fragment in
 * R.id.container with a new ChangePasscodeFragment, and returns false so the click is reported as
 * not handled.
 */
package polis.app.callrecorder.pro.passcode;

import android.preference.Preference;
import android.support.v4.app.FragmentManager;

import polis.app.callrecorder.pro.R;

class PasscodeChangeClickListener implements Preference.OnPreferenceClickListener {

    final PasscodeSettingsFragment fragment;

    PasscodeChangeClickListener(PasscodeSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        FragmentManager fragmentManager = fragment.getFragmentManager();
        ChangePasscodeFragment passcodeFragment = new ChangePasscodeFragment();
        fragmentManager.beginTransaction().replace(R.id.container, passcodeFragment).commit();
        return false;
    }

}
