/*
 * Handler owned by BasePreferenceFragment: message 1 binds the fragment's preference screen to its
 * list, and any other message is ignored.
 */
package polis.app.callrecorder.pro.data;

import android.os.Handler;
import android.os.Message;

class ScreenBindHandler extends Handler {
	final BasePreferenceFragment fragment;

	ScreenBindHandler(BasePreferenceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			this.fragment.bindPreferenceScreen();
			break;
		default:
			break;
		}
	}
}
