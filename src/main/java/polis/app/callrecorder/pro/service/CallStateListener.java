/*
 * Turns telephony call-state changes into start and stop calls for CallRecorderService, reusing
 * one service intent whose number and direction extras are overwritten as calls come in. Outgoing
 * numbers arrive through setOutgoingNumber and incoming ones with the ringing state; going
 * off-hook starts recording and returning to idle stops it.
 */
package polis.app.callrecorder.pro.service;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class CallStateListener extends PhoneStateListener {
	int callState = TelephonyManager.CALL_STATE_IDLE;
	String phoneNumber = "";
	Context context;
	Intent serviceIntent;

	public CallStateListener(final Context context) {
		this.context = context;
		serviceIntent = new Intent(context,CallRecorderService.class);
		serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		serviceIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	}

	public void setOutgoingNumber(final String phoneNumber) {
		this.phoneNumber=phoneNumber;
		serviceIntent.putExtra("PhoneNumber",this.phoneNumber);
		serviceIntent.putExtra("CallState","Out");
	}

	@Override
	public void onCallStateChanged(final int state,final String incomingNumber) {
		switch(state) {
		case TelephonyManager.CALL_STATE_OFFHOOK:
			// Only the change into off-hook starts the service, so repeated off-hook reports
			// during one call do not start it again.
			if(callState != TelephonyManager.CALL_STATE_OFFHOOK){
				context.startService(serviceIntent);
			}
			callState = TelephonyManager.CALL_STATE_OFFHOOK;
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			// During a call the state stays off-hook, but the extras are still overwritten, so a
			// waiting caller's number replaces the current one in the intent.
			if(callState != TelephonyManager.CALL_STATE_OFFHOOK){
				callState=TelephonyManager.CALL_STATE_RINGING;
			}  
			if(incomingNumber!=null)
				this.phoneNumber=incomingNumber;
			else
				this.phoneNumber="";
			serviceIntent.putExtra("PhoneNumber",this.phoneNumber);
			serviceIntent.putExtra("CallState","In");
			break;
		case TelephonyManager.CALL_STATE_IDLE:
			// Stopping the service runs its onDestroy, which saves the recording and then prompts
			// or uploads.
			context.stopService(serviceIntent);
			callState = TelephonyManager.CALL_STATE_IDLE;

			try
			{
				finalize();
			}catch(Throwable e)
			{
				e.printStackTrace();
			}
			break;
		}

	}
}
