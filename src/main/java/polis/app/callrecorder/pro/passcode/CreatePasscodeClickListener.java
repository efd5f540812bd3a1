/*
 * Click listener for one keypad button that forwards its fixed key index to
 * CreatePasscodeFragment.onKeyPressed; setupKeypad creates one per button.
 */
package polis.app.callrecorder.pro.passcode;

import android.view.View;

class CreatePasscodeClickListener implements View.OnClickListener {
    final CreatePasscodeFragment fragment;
    final int keyIndex;

    CreatePasscodeClickListener(CreatePasscodeFragment fragment, int keyIndex) {
        this.fragment = fragment;
        this.keyIndex = keyIndex;
    }

    @Override
    public void onClick(View v) {
        fragment.onKeyPressed(keyIndex);
    }

}
