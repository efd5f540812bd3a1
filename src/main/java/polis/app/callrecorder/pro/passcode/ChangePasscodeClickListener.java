/*
 * Click listener for one keypad button that forwards its fixed key index to
 * ChangePasscodeFragment.onKeyPressed; setupKeypad creates one per button.
 */
package polis.app.callrecorder.pro.passcode;

import android.view.View;

class ChangePasscodeClickListener implements View.OnClickListener {
    final ChangePasscodeFragment fragment;
    final int keyIndex;

    ChangePasscodeClickListener(ChangePasscodeFragment fragment, int keyIndex) {
        this.fragment = fragment;
        this.keyIndex = keyIndex;
    }

    @Override
    public void onClick(View v) {
        fragment.onKeyPressed(keyIndex);
    }

}
