/*
 * Receives EncodeThread's numeric status codes on the thread that created it; codes 0 to 4 have
 * their own cases, all others fall to the default, and every case does nothing.
 */
package polis.app.callrecorder.pro.service;

import android.os.Handler;
import android.os.Message;

class ServiceHandler extends Handler {
	private final CallRecorderService service;

	ServiceHandler(final CallRecorderService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(final Message message) {
		switch (message.what) {
		case 0:
			break;
		case 1:
			break;
		case 2:
			break;
		case 3:
			break;
		case 4:
			break;
		default:
			break;
		}
	}
}
