/*
 * Runs the change-passcode flow on the shared four-digit keypad. Key presses fill four digit
 * views, and each completed entry advances a three-stage state machine held in oldPasscodeVerified
 * and newPasscodeEntered: verify the stored passcode, take a new one, then confirm it. A confirmed
 * match and Exit both end in savePasscode, which writes to settings and swaps
 * PasscodeSettingsFragment into the container.
 */
package polis.app.callrecorder.pro.passcode;

import android.support.v4.app.FragmentManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import polis.app.callrecorder.pro.R;

public class ChangePasscodeFragment extends PasscodeFragmentBase {

    private String oldPasscode = "";
    private String newPasscode = "";
    private boolean oldPasscodeVerified = false;
    private boolean newPasscodeEntered = false;
    private String enteredPasscode = "";

    private void clearDigits() {
        for (int i = 0; i < 4; i++) {
            ((TextView)digitViews.get(i)).setText("");
        }
    }


    //прервали смену пасскода - возвращаем старый пасскод
    private void cancelChange() {
        // Exit re-saves the passcode already in settings, so the stored value stays the same while
        // the settings screen is still reopened.
        savePasscode(settings.getPasscode());
    }

    //ввели пасскод, теперь сохраняем его или проверяем
    private void onPasscodeEntered(String passcode) {
        //проверка старого
        if (!oldPasscodeVerified && !passcode.contentEquals(settings.getPasscode())) {
            // A wrong old passcode leaves both flags unset, so the next four digits are checked
            // against settings again.
            clearDigits();
            Toast.makeText(getActivity().getApplicationContext(),
                    R.string.wrong_passcode, Toast.LENGTH_LONG)
                    .show();

        }
        else if (!oldPasscodeVerified && passcode.contentEquals(settings.getPasscode())) {
            oldPasscode = passcode;
            oldPasscodeVerified = true;
            enterPasscodeLabel.setText(R.string.enter_new_passcode);
            clearDigits();
        }
        //пасскод сам
        else if (!newPasscodeEntered) {
            newPasscodeEntered = true;
            newPasscode = passcode;
            enterPasscodeLabel.setText(R.string.reenter_new_passcode);
            clearDigits();
        }
        //повторный ввод или нет
        else if (newPasscode.contentEquals(passcode)) {
            savePasscode(passcode);
            //шлем обратно что пасскод сохранен
        }
        else {
            // A failed confirmation goes back to the new-passcode stage only, and the old passcode
            // stays verified.
            newPasscodeEntered = false;
            enterPasscodeLabel.setText(R.string.enter_new_passcode);
            clearDigits();
            Toast.makeText(getActivity().getApplicationContext(), R.string.passcode_did_not_match,
                    Toast.LENGTH_LONG).show();
        }
    }

    void onKeyPressed(int keycode) {
        // The count of filled digit views is recomputed from the UI on each press. Views are
        // filled left to right, so the count is also the next free index; for example, views "1",
        // "2", "", "" give 2.
        int itemsCount = 0;
        for (int i = 0; i < 4; i++) {
            if (((TextView)digitViews.get(i)).getText().length() > 0)
                itemsCount++;
        }

        switch (keycode) {
            case 10: //Exit pressed
                cancelChange();
                break;

            case 11: //Delete pressed
                // Delete clears the last filled view; with 2 filled it empties index 1.
                if (itemsCount != 0) {
                    ((TextView)digitViews.get(itemsCount-1)).setText("");
                    itemsCount--;
                }
                break;

            default:
                // Digit keys 0–9 arrive as their own value, matching the button order in
                // PasscodeFragmentBase, and the guard stops writing past the fourth view.
                if (itemsCount < 4)
                    ((TextView)digitViews.get(itemsCount)).setText(String.valueOf(keycode));

                itemsCount++;
                break;
        }

        //if 4 digits are entered, then start validation
        if (itemsCount >= 4) {
            enteredPasscode = "";
            for (int i = 0; i < 4; i++) {
                enteredPasscode = enteredPasscode + ((TextView)digitViews.get(i)).getText();
            }

            onPasscodeEntered(enteredPasscode);
        }
    }

    //сохранить и открыть настройки
    private void savePasscode(String passcode) {
        settings.setPasscode(passcode);
        //open settings fragment
        FragmentManager fragmentManager = getFragmentManager();
        PasscodeSettingsFragment fragment = new PasscodeSettingsFragment();
        fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
    }

    public void setupKeypad() {
        enterPasscodeLabel.setText(R.string.enter_old_passcode);

        // Indices 0–11 follow the keyButtons order, so 10 is Exit and 11 is Delete, as handled in
        // onKeyPressed.
        for (int i = 0; i < 12; i++) {
            final int buttonIndex = i;
            ((Button) keyButtons.get(i)).setOnClickListener(new ChangePasscodeClickListener(this, buttonIndex));
        }
    }

    /**
     * Called by the base class after the views are looked up, so the key lists are filled before
     * listeners are attached.
     */
    @Override
    void onViewReady() {
        setupKeypad();
    }

}
