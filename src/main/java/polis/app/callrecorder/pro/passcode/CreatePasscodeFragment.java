/*
 * Runs passcode creation on the shared keypad as a two-step entry. The first four digits are held
 * in firstPasscode, and the second entry must match before savePasscode stores it. A mismatch
 * restarts from the first step, and Exit stores an empty passcode. Either way the settings screen
 * replaces this fragment, and it reads any value whose length is not four as passcode off.
 */
package polis.app.callrecorder.pro.passcode;

import android.support.v4.app.FragmentManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import polis.app.callrecorder.pro.R;

public class CreatePasscodeFragment  extends PasscodeFragmentBase {

    private String firstPasscode = "";
    private boolean firstEntered = false;
    private String enteredPasscode = "";

    private void clearDigits() {
        for (int i = 0; i < 4; i++) {
            ((TextView)digitViews.get(i)).setText("");
        }
    }

    /**
     * Saving "" leaves the passcode off, so PasscodeSettingsFragment shows its checkbox unchecked
     * when it reloads.
     */
    private void cancelSetup() {
        savePasscode("");
    }

    //ввели пасскод, теперь сохраняем его или проверяем
    private void onPasscodeEntered(String passcode) {
        // firstEntered selects the step: false means this entry is the first pick, and true means
        // it is the confirmation.
        if (!firstEntered) {
            firstEntered = true;
            firstPasscode = passcode;
            enterPasscodeLabel.setText(R.string.reenter_passcode);
            clearDigits();
        }
        else if (firstPasscode.contentEquals(passcode)) {
            savePasscode(passcode);
            //шлем обратно что пасскод сохранен
        }
        else {
            // Resetting firstEntered discards the first pick, so both entries must be typed again.
            firstEntered = false;
            enterPasscodeLabel.setText(R.string.enter_passcode);
            clearDigits();
            Toast.makeText(getActivity().getApplicationContext(), R.string.passcode_did_not_match,
                    Toast.LENGTH_LONG).show();
        }
    }

    void onKeyPressed(int keycode) {
        // Digits fill views left to right, so the filled count doubles as the next free index;
        // with 3 filled, the next digit goes to index 3 and completes the entry.
        int itemsCount = 0;
        for (int i = 0; i < 4; i++) {
            if (((TextView)digitViews.get(i)).getText().length() > 0)
                itemsCount++;
        }

        switch (keycode) {
            case 10: //Exit pressed
                cancelSetup();
                break;

            case 11: //Delete pressed
                if (itemsCount != 0) {
                    ((TextView)digitViews.get(itemsCount-1)).setText("");
                    itemsCount--;
                }
                break;

            default:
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
        // The replace targets R.id.container, the same slot the other passcode screens use.
        FragmentManager fragmentManager = getFragmentManager();
        PasscodeSettingsFragment fragment = new PasscodeSettingsFragment();
        fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
    }

    public void setupKeypad() {
        for (int i = 0; i < 12; i++) {
            final int buttonIndex = i;
            ((Button) keyButtons.get(i)).setOnClickListener(new CreatePasscodeClickListener(this, buttonIndex));
        }
    }

    @Override
    void onViewReady() {
        setupKeypad();
    }
}
