/*
 * Entry screen that either shows the passcode layout or skips straight to MainActivity, depending
 * on whether settings hold a four-character passcode.
 */
package polis.app.callrecorder.pro.passcode;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import polis.app.callrecorder.pro.MainActivity;
import polis.app.callrecorder.pro.R;
import polis.app.callrecorder.pro.data.AppPreferences;

public class PasscodeActivity extends AppCompatActivity {

	AppPreferences settings;

	/*
	 * Set up the support action bar.
	 */

	private void setupActionBar() {
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
	    actionBar.setDisplayShowTitleEnabled(true);
	    actionBar.setDisplayShowCustomEnabled(false);
	}

	/**
	 * Clears any activities above MainActivity and finishes this one, so the lock screen does not
	 * stay in the back stack.
	 */
	private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        settings = AppPreferences.getInstance();
        settings.initialize(getApplicationContext());

        // Length four is the test used throughout for an enabled passcode; an empty or
        // other-length value skips the lock and opens MainActivity.
        if (settings.getPasscode().length() == 4) {
            setupActionBar();
            setContentView(R.layout.activity_passcode);
        }
        else
            openMainActivity();

	}
}
