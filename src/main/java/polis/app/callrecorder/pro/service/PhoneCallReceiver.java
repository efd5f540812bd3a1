package polis.app.callrecorder.pro.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Registers the call state listener on the first broadcast and passes the
 * number of outgoing calls to it.
 */
public class PhoneCallReceiver extends BroadcastReceiver {
	/**
	 * Static, so one listener outlives each short-lived receiver instance and is registered with
	 * telephony only once per process.
	 */
	private static CallStateListener callStateListener;

	public PhoneCallReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(callStateListener==null){
			callStateListener = new CallStateListener(context);
			TelephonyManager telephony = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Register a callback
			telephony.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
		// Update outgoing number for callStateListener
		if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			 String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			 // A missing number is stored as empty, which the service then names "hidden".
			 if(phoneNumber==null)phoneNumber="";
			 callStateListener.setOutgoingNumber(phoneNumber);
		}
	}
}
