package polis.app.callrecorder.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import polis.app.callrecorder.pro.passcode.PasscodeActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void firstLaunchShowsEmptyRecordingsCheckboxAndDrawer() {
		PasscodeActivity launcher = Robolectric.buildActivity(PasscodeActivity.class).setup().get();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		TextView empty = main.findViewById(R.id.text_emptydata);
		assertEquals(main.getString(R.string.start_recording), empty.getText().toString());
		CheckBox status = main.getActionBar().getCustomView().findViewById(R.id.ch_status);
		assertNotNull(status);
		ListView drawer = main.findViewById(R.id.drawerList);
		assertEquals(6, drawer.getAdapter().getCount());
	}
}
