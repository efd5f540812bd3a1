/*
 * Exercises the call-recording path under Robolectric. The phone-state receiver starts and stops
 * CallRecorderService with number and direction extras. The service records through a
 * MediaRecorder (3gp) or through an mp3 EncodeThread fed by AudioRecord. On destroy it stores a
 * Recording row whose file name carries the minute, the number's digits and the direction. Later
 * tests follow that file into the keep question and into the Dropbox and Drive upload folders. The
 * helpers reach the service's private recorder by reflection, so several tests depend on the field
 * names "recorder" and "mediaRecorder".
 */
package polis.app.callrecorder.pro.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.telephony.TelephonyManager;

import com.dropbox.sync.android.DbxAccountManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

import polis.app.callrecorder.pro.AppTest;
import polis.app.callrecorder.pro.Contacts;
import polis.app.callrecorder.pro.data.Recording;

public class CallRecordingTest extends AppTest {

	@Before
	public void newProcess() {
		// Clearing the receiver's static listener makes each test start as a new process would,
		// with no listener left over from an earlier test.
		ReflectionHelpers.setStaticField(PhoneCallReceiver.class, "callStateListener", null);
	}

	private static Intent call(String number, String state) {
		// The extra keys "PhoneNumber" and "CallState" are the ones the receiver puts on the
		// service intent, as the first test asserts.
		return new Intent().putExtra("PhoneNumber", number).putExtra("CallState", state);
	}

	private static String expectedName(long start, String digits, String state, String extension) {
		// Builds the file name the service is expected to use. For example, a start at 2014-05-06
		// 07:08 local time with digits "15550100", state "Out" and extension "3gp" gives
		// "2014_05_06_07_08_15550100_Out.3gp".
		return new SimpleDateFormat("yyyy_MM_dd_HH_mm").format(new Date(start)) + "_" + digits + "_" + state + "." + extension;
	}

	@Test
	public void receiverStartsTheServiceOffHookAndStopsItOnIdle() {
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The outgoing-call broadcast only supplies the dialled number; the call state itself is
		// driven separately through the shadow TelephonyManager.
		app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "+1 555 0100"));
		idle();
		// Going off-hook is what starts the service, with the number and "Out" taken from the
		// preceding outgoing-call broadcast.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(CallRecorderService.class.getName(), started.getComponent().getClassName());
		assertEquals("+1 555 0100", started.getStringExtra("PhoneNumber"));
		assertEquals("Out", started.getStringExtra("CallState"));
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(CallRecorderService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

		// A phone-state broadcast without a dialled number: ringing with a number and then
		// off-hook yields "In" with the ringing number.
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		idle();
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550199");
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		started = shadowOf(app).getNextStartedService();
		assertEquals("5550199", started.getStringExtra("PhoneNumber"));
		assertEquals("In", started.getStringExtra("CallState"));
		// One off-hook gives exactly one start; no second service start is queued.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void threeGpCallIsRecordedToItsFileAndStoredWithNotification() throws Exception {
		setting("notificationStatus", true);
		// Maps the number to a contact so the stored row gets a contact name.
		Contacts.add("+1 (555) 0100", "Anna");
		ServiceController<CallRecorderService> service = Robolectric.buildService(CallRecorderService.class, call("+1 (555) 0100", "Out"));
		// Taken just before the service starts, so the expected file name and the stored call time
		// come from nearly the same instant; the call time is allowed 5 seconds of slack.
		long start = System.currentTimeMillis();
		service.create().startCommand(0, 1);
		// Reaches the MediaRecorder inside the service's private recorder object through two
		// reflective field reads.
		ShadowMediaRecorder recorder = shadowOf((MediaRecorder) ReflectionHelpers.getField(
				ReflectionHelpers.getField(service.get(), "recorder"), "mediaRecorder"));
		assertEquals(MediaRecorder.AudioSource.VOICE_CALL, recorder.getAudioSource());
		// Non-digits are dropped from the file name, so "+1 (555) 0100" becomes "15550100", while
		// the stored row keeps the number exactly as given.
		assertEquals(prefs.getRecordDirectory() + expectedName(start, "15550100", "Out", "3gp"), recorder.getOutputPath());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());

		// Destroying the service ends the recording, writes the row and, because
		// notificationStatus is on, posts one notification.
		service.destroy();
		Recording row = stored().get(0);
		assertEquals("+1 (555) 0100", row.getPhoneNumber());
		assertEquals("Anna", row.getContactName());
		assertEquals("Out", row.getCallState());
		assertEquals(recorder.getOutputPath(), row.getFileName());
		assertTrue(Math.abs(row.getCallTime() - start) < 5000);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).size());
	}

	@Test
	public void callWithoutNumberIsHiddenAndNothingIsRecordedWhenSwitchedOff() {
		ServiceController<CallRecorderService> service = Robolectric.buildService(CallRecorderService.class, call(null, "In"));
		long start = System.currentTimeMillis();
		service.create().startCommand(0, 1).destroy();
		// A null number appears as "hidden" in the file name.
		assertEquals(prefs.getRecordDirectory() + expectedName(start, "hidden", "In", "3gp"), stored().get(0).getFileName());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// With notificationStatus left unset, no notification is posted.
		assertEquals(0, shadowOf(notifications).size());

		// With the service switched off, startCommand creates no recorder and destroy adds no
		// second row.
		prefs.setServiceStatus(false);
		service = Robolectric.buildService(CallRecorderService.class, call("5550100", "In"));
		service.create().startCommand(0, 1);
		assertNull(ReflectionHelpers.getField(service.get(), "recorder"));
		service.destroy();
		assertEquals(1, stored().size());
	}

	/** Whether an mp3 encoder thread is still running. */
	private static boolean encoding() {
		// The test holds no reference to the encoder the service starts, so it scans every live
		// thread for an EncodeThread instead.
		return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof EncodeThread);
	}

	@Test
	public void mp3CallIsEncodedByLame() throws Exception {
		setting("fileFormat", "mp3");
		AtomicLong samples = new AtomicLong();
		// The shadow source synthesises a 440 Hz tone at amplitude 8000, sampled at 8 kHz; the
		// running sample count keeps the phase continuous across reads.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++) {
					data[offset + i] = (short) (8000 * Math.sin((samples.get() + i) * 2 * Math.PI * 440 / 8000));
				}
				samples.addAndGet(size);
				try {
					// Sleeping size/8 ms paces reads near real time, because 8 samples per
					// millisecond is 8000 per second; for example, 1024 samples take 128 ms. The
					// interrupt flag is restored so the reading thread can still see it.
					Thread.sleep(size / 8);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				return size;
			}
		});
		ServiceController<CallRecorderService> service = Robolectric.buildService(CallRecorderService.class, call("5550100", "In"));
		service.create().startCommand(0, 1);
		// Waits until three seconds of audio (24000 samples) have been read before ending the
		// call.
		while (samples.get() < 3 * 8000) {
			Thread.sleep(50);
		}
		service.destroy();
		// destroy returns before the encoder has finished, so the test waits for the thread to
		// exit before reading a complete file.
		while (encoding()) {
			Thread.sleep(20);
		}

		byte[] mp3 = Files.readAllBytes(new File(stored().get(0).getFileName()).toPath());
		assertTrue(stored().get(0).getFileName().endsWith("_In.mp3"));
		// The first 11 bits must all be set, which is the MPEG frame sync.
		assertEquals(0xFF, mp3[0] & 0xFF);
		assertEquals(0xE0, mp3[1] & 0xE0);
		// 32 kbit/s of mono 8 kHz audio: 4000 bytes a second
		double expected = samples.get() / 8000.0 * 4000;
		// For example, 24000 samples is 3 s, so 12000 bytes are expected. The accepted range runs
		// from 80% of that, 9600 bytes, to 120% plus 2000, 16400 bytes.
		assertTrue(mp3.length + " for " + samples.get(), mp3.length > expected * 0.8 && mp3.length < expected * 1.2 + 2000);
	}

	@Test
	public void mp3CallEndedAtOnceStopsItsEncoder() throws Exception {
		setting("fileFormat", "mp3");
		// A call started and destroyed at once must still let its encoder end within 250 polls of
		// 20 ms each, 5 seconds in all.
		Robolectric.buildService(CallRecorderService.class, call("5550100", "In")).create().startCommand(0, 1).destroy();
		for (int i = 0; i < 250 && encoding(); i++) {
			Thread.sleep(20);
		}
		assertFalse(encoding());
	}

	/**
	 * Records an incoming call and writes three bytes into its output file, so there is a
	 * non-empty file to keep or upload. It then destroys the service and idles so follow-up work
	 * runs, and returns the bare file name used to find the copies.
	 */
	private String recordCall(String number) throws Exception {
		ServiceController<CallRecorderService> service = Robolectric.buildService(CallRecorderService.class, call(number, "In"));
		service.create().startCommand(0, 1);
		String path = shadowOf((MediaRecorder) ReflectionHelpers.getField(
				ReflectionHelpers.getField(service.get(), "recorder"), "mediaRecorder")).getOutputPath();
		Files.write(new File(path).toPath(), new byte[] {1, 2, 3});
		service.destroy();
		idle();
		return new File(path).getName();
	}

	private File dropbox(String name) {
		// Location the Dropbox upload copies a recording to, under the app's files directory.
		return new File(app.getFilesDir(), "dropbox/" + name);
	}

	private File drive(String name) {
		// Location the Drive upload copies a recording to: a per-account folder, then
		// CallRecorder.
		return new File(app.getFilesDir(), "drive/me@example.com/CallRecorder/" + name);
	}

	@Test
	public void keepQuestionYesKeepsAndUploadsNoDeletes() throws Exception {
		// With the keep question on, ending a call starts KeepRecord, and the upload waits for the
		// answer; Dropbox's Wi-Fi-only rule is turned off so the upload does not wait for Wi-Fi.
		setting("saveReocrdQuestion", true);
		setting("dropbox_wifi_only", false);
		DbxAccountManager.getInstance(app, null, null).startLink(null, 0);
		String kept = recordCall("5550100");
		Intent ask = shadowOf(app).getNextStartedActivity();
		assertEquals(KeepRecord.class.getName(), ask.getComponent().getClassName());
		KeepRecord keep = Robolectric.buildActivity(KeepRecord.class, ask).setup().get();
		// Answering yes finishes the activity, keeps the row and uploads the file.
		latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(keep.isFinishing());
		assertEquals(1, stored().size());
		assertTrue(dropbox(kept).exists());

		String discarded = recordCall("5550101");
		keep = Robolectric.buildActivity(KeepRecord.class, shadowOf(app).getNextStartedActivity()).setup().get();
		// Answering no deletes the file, leaves no new row and uploads nothing.
		latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(1, stored().size());
		assertFalse(new File(prefs.getRecordDirectory(), discarded).exists());
		assertFalse(dropbox(discarded).exists());
	}

	@Test
	public void withoutTheQuestionTheCallIsUploadedByTheWifiRules() throws Exception {
		DbxAccountManager.getInstance(app, null, null).startLink(null, 0);
		prefs.setGoogleDriveEmail("me@example.com");
		prefs.setGoogleDriveConnected(true);
		// With Wi-Fi off under the default rules, neither service uploads. Turning off Dropbox's
		// Wi-Fi-only rule lets Dropbox upload over mobile while Drive still waits; on Wi-Fi both
		// upload.
		wifi(false);
		String offline = recordCall("5550100");
		assertFalse(dropbox(offline).exists());
		assertFalse(drive(offline).exists());

		setting("dropbox_wifi_only", false);
		String mobile = recordCall("5550101");
		assertTrue(dropbox(mobile).exists());
		assertFalse(drive(mobile).exists());

		wifi(true);
		String onWifi = recordCall("5550102");
		assertTrue(dropbox(onWifi).exists());
		assertTrue(drive(onWifi).exists());
	}
}
