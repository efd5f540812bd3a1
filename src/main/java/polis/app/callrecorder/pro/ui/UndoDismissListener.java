/*
 * UndoBar calls this when a hide completes, passing the data from its last show call.
 */
package polis.app.callrecorder.pro.ui;

import android.os.Parcelable;

public interface UndoDismissListener {
    void onUndoDismissed(Parcelable token);
}
