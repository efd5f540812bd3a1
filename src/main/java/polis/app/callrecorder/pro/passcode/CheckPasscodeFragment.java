/*
 * Gates entry to MainActivity behind the stored four-digit passcode using the shared keypad. Each
 * completed entry is compared with settings. A match restarts MainActivity and resets the
 * failed-attempt count. A miss clears the digits and, when the delete option is on, counts the
 * failure and wipes the record directory once the count reaches ten.
 */
package polis.app.callrecorder.pro.passcode;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import polis.app.callrecorder.pro.MainActivity;
import polis.app.callrecorder.pro.R;

public class CheckPasscodeFragment extends PasscodeFragmentBase {

    private String enteredPasscode = "";

    private void clearDigits() {
        for (int i = 0; i < 4; i++) {
            ((TextView)digitViews.get(i)).setText("");
        }
    }

    private void returnToMain() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // CLEAR_TOP reuses a running MainActivity in the task and closes activities above it;
        // finishing this one removes the passcode screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }

    private void wipeData() {
        deleteRecursively(new File(settings.getRecordDirectory()));
    }

    /**
     * Works depth first: a directory's children are deleted before the directory itself, since
     * File.delete removes a directory only when it is empty.
     */
    private void deleteRecursively(File currentFile) {
        if (currentFile.isDirectory()){
            for (File subFile : currentFile.listFiles()) {
                deleteRecursively(subFile);
            }
        }

        currentFile.delete();
    }

    //ввели пасскод, проверяем его
    private void checkPasscode(String passcode) {
        if (passcode.contentEquals(settings.getPasscode())) {
            returnToMain();
            settings.setPasscodeDeleteCount(0);
            //reset the failed attempts count in settings
        }
        else {
            clearDigits();
            Toast.makeText(getActivity().getApplicationContext(), R.string.wrong_passcode, Toast.LENGTH_LONG)
                    .show();
            if (settings.isPasscodeDelete()) {
                settings.setPasscodeDeleteCount(settings.getPasscodeDeleteCount() + 1);
                // The check uses >= after incrementing, so the tenth consecutive failure triggers
                // the wipe and each later failure triggers it again.
                if (settings.getPasscodeDeleteCount() >= 10) {
                    wipeData();
                }
            }
        }
    }

    void onKeyPressed(int keycode) {
        int itemsCount = 0;
        for (int i = 0; i < 4; i++) {
            if (((TextView)digitViews.get(i)).getText().length() > 0)
                itemsCount++;
        }

        switch (keycode) {
            case 10: //Exit pressed
                // Exit closes the activity without opening MainActivity.
                getActivity().finish();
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

            checkPasscode(enteredPasscode);
        }
    }

    public void setupKeypad() {
        for (int i = 0; i < 12; i++) {
            final int buttonIndex = i;
            ((Button) keyButtons.get(i)).setOnClickListener(new CheckPasscodeClickListener(this, buttonIndex));
        }
    }

    @Override
    void onViewReady() {
        setupKeypad();
    }
}
