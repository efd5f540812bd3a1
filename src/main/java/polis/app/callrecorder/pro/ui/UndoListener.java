/*
 * The undo button calls this with the token from UndoBar's last show call, before the bar hides.
 */
package polis.app.callrecorder.pro.ui;

import android.os.Parcelable;

public interface UndoListener {
    void onUndo(Parcelable token);
}
