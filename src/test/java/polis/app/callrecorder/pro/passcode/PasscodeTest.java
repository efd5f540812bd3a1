/*
 * Tests the passcode flows: the settings section that turns the passcode on, changes it or clears
 * it, the create and change screens fed from a keypad, and the lock screen that opens MainActivity
 * on the right code or wipes recordings after repeated failures. Digits are typed by clicking
 * keypad buttons, and each helper idles the main looper so fragment swaps and toasts are in place
 * before assertions.
 */
package polis.app.callrecorder.pro.passcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.preference.Preference;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import polis.app.callrecorder.pro.AppTest;
import polis.app.callrecorder.pro.MainActivity;
import polis.app.callrecorder.pro.R;

public class PasscodeTest extends AppTest {

	/**
	 * Indexed by digit value: type turns a character such as '7' into KEYS[7] by subtracting '0',
	 * so it takes only the characters 0 to 9.
	 */
	private static final int[] KEYS = {R.id.button_passcode0, R.id.button_passcode1, R.id.button_passcode2,
			R.id.button_passcode3, R.id.button_passcode4, R.id.button_passcode5, R.id.button_passcode6,
			R.id.button_passcode7, R.id.button_passcode8, R.id.button_passcode9};

	private static void type(Activity activity, String digits) {
		for (char digit : digits.toCharArray()) {
			activity.findViewById(KEYS[digit - '0']).performClick();
		}
		idle();
	}

	private MainActivity passcodeSettings() {
		launchedBefore();
		MainActivity main = startMain();
		main.navigationDrawer.selectItem(4);
		idle();
		return main;
	}

	private static Fragment shown(FragmentActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	private static Preference item(Activity activity, int position) {
		return (Preference) ((ListView) activity.findViewById(android.R.id.list)).getAdapter().getItem(position);
	}

	private static void click(Activity activity, int position) {
		ListView list = activity.findViewById(android.R.id.list);
		list.performItemClick(null, position, position);
		idle();
	}

	@Test
	public void settingsFollowThePasscodeAndTheSwitchOpensCreationOrClears() {
		MainActivity main = passcodeSettings();
		// With no passcode the switch is unchecked and rows 1 and 2 are disabled; clicking the
		// switch opens passcode creation.
		assertFalse(((android.preference.CheckBoxPreference) item(main, 0)).isChecked());
		assertFalse(item(main, 1).isEnabled());
		assertFalse(item(main, 2).isEnabled());
		click(main, 0);
		assertEquals(CreatePasscodeFragment.class, shown(main).getClass());

		// The passcode is set directly, and reselecting the section rebuilds the rows from it;
		// clicking the switch then clears it to an empty string.
		prefs.setPasscode("1234");
		main.navigationDrawer.selectItem(4);
		idle();
		assertTrue(item(main, 1).isEnabled());
		click(main, 0);
		assertEquals("", prefs.getPasscode());
		assertFalse(item(main, 1).isEnabled());
	}

	@Test
	public void creationTakesTheSameFourDigitsTwice() {
		MainActivity main = passcodeSettings();
		click(main, 0);
		// Typing 12, deleting one digit, then 345 enters 1345; 1346 as the confirmation doesn't
		// match and shows a toast, and 1345 entered twice is then saved.
		type(main, "12");
		main.findViewById(R.id.button_passcode_del).performClick();
		type(main, "345");
		type(main, "1346");
		assertEquals(main.getString(R.string.passcode_did_not_match), ShadowToast.getTextOfLatestToast());
		type(main, "1345");
		type(main, "1345");
		assertEquals("1345", prefs.getPasscode());
		assertEquals(PasscodeSettingsFragment.class, shown(main).getClass());
		assertTrue(item(main, 1).isEnabled());
		assertTrue(item(main, 2).isEnabled());

		// The first click clears the passcode and the second opens creation; leaving it through
		// exit must keep the passcode empty.
		click(main, 0);
		click(main, 0);
		main.findViewById(R.id.button_passcode_exit).performClick();
		idle();
		assertEquals("", prefs.getPasscode());
	}

	@Test
	public void changeChecksTheOldPasscodeThenTakesTheNewOneTwice() {
		prefs.setPasscode("1111");
		MainActivity main = passcodeSettings();
		// The change flow checks the current code first: a wrong one shows a toast, the right one
		// leads on to taking the new code twice.
		click(main, 1);
		type(main, "2222");
		assertEquals(main.getString(R.string.wrong_passcode), ShadowToast.getTextOfLatestToast());
		type(main, "1111");
		type(main, "2222");
		type(main, "2222");
		assertEquals("2222", prefs.getPasscode());
		assertEquals(PasscodeSettingsFragment.class, shown(main).getClass());

		click(main, 1);
		// Leaving a change midway keeps the current passcode.
		main.findViewById(R.id.button_passcode_exit).performClick();
		idle();
		assertEquals("2222", prefs.getPasscode());
	}

	@Test
	public void lockScreenOpensMainOnTheRightCodeAndWipesAtTheTenthWrongOne() throws Exception {
		launchedBefore();
		prefs.setPasscode("4321");
		record("1", "In", 1000L, false);
		File photo = new File(prefs.getSdCardPath(), "photo.jpg");
		photo.createNewFile();
		// Turns on wiping after repeated failures; the photo on the same card checks that only the
		// record directory is removed.
		setting("passcode_delete", true);
		PasscodeActivity lock = Robolectric.buildActivity(PasscodeActivity.class).setup().get();
		// Nine wrong codes leave the count at 9 and the directory in place; the right code then
		// resets the count and opens main.
		for (int i = 0; i < 9; i++) {
			type(lock, "0000");
		}
		assertEquals(lock.getString(R.string.wrong_passcode), ShadowToast.getTextOfLatestToast());
		assertEquals(9, prefs.getPasscodeDeleteCount());
		assertTrue(new File(prefs.getRecordDirectory()).exists());
		type(lock, "4321");
		assertEquals(MainActivity.class.getName(), nextStarted(lock).getComponent().getClassName());
		assertTrue(lock.isFinishing());
		assertEquals(0, prefs.getPasscodeDeleteCount());

		lock = Robolectric.buildActivity(PasscodeActivity.class).setup().get();
		// The count restarted at 0, so the tenth wrong code here reaches the limit and deletes the
		// record directory, while exit still finishes the lock screen.
		for (int i = 0; i < 10; i++) {
			type(lock, "0000");
		}
		assertFalse(new File(prefs.getRecordDirectory()).exists());
		assertTrue(photo.exists());
		lock.findViewById(R.id.button_passcode_exit).performClick();
		assertTrue(lock.isFinishing());
	}
}
