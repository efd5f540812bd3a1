/*
 * Click listener for one keypad button that forwards its fixed key index to
 * CheckPasscodeFragment.onKeyPressed; setupKeypad creates one per button.
 */
package polis.app.callrecorder.pro.passcode;

import android.view.View;

class CheckPasscodeClickListener implements View.OnClickListener {
    final CheckPasscodeFragment fragment;
    final int keyIndex;

    CheckPasscodeClickListener(CheckPasscodeFragment fragment, int keyIndex) {
        this.fragment = fragment;
        this.keyIndex = keyIndex;
    }
    @Override
    public void onClick(View v) {
        fragment.onKeyPressed(keyIndex);
    }
}
