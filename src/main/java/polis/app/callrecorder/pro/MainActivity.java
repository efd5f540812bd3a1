package polis.app.callrecorder.pro;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import polis.app.callrecorder.pro.help.HelpFragment;
import polis.app.callrecorder.pro.data.AppPreferences;
import polis.app.callrecorder.pro.data.FirstRunTask;
import polis.app.callrecorder.pro.data.RecordingDatabase;
import polis.app.callrecorder.pro.cloud.CloudListFragment;
import polis.app.callrecorder.pro.d.SettingsFragment;
import polis.app.callrecorder.pro.maintenance.ImportManager;
import polis.app.callrecorder.pro.passcode.PasscodeSettingsFragment;
import polis.app.callrecorder.pro.storage.StorageFragment;
import polis.app.callrecorder.pro.ui.EmptyDataFragment;
import polis.app.callrecorder.pro.ui.RecordingListFragment;

/**
 * Launcher activity. Main browsing of app functionality happens here.
 */
public class MainActivity extends AppCompatActivity implements NavigationCallbacks
{

	/** User selected properties for the app */
	AppPreferences prefs;

	/**
	 * Handles search requests for the recording database.
	 */
	private void handleIntent(Intent intent)
	{
		// Only search intents replace the container; any other intent leaves the current fragment
		// in place.
		if (Intent.ACTION_SEARCH.equals(intent.getAction()))
		{
			String query = intent.getStringExtra(SearchManager.QUERY);
			if (query == null)
			{
				Uri data = intent.getData();
				// With no query extra, the last path segment of the data URI is used, lowercased;
				// a search intent lacking both throws here.
				query = data.getLastPathSegment().toLowerCase(Locale.getDefault());
			}
			Bundle bundle = new Bundle();
			bundle.putString(SearchManager.QUERY, query);
			RecordingListFragment fragment = new RecordingListFragment();
			fragment.setArguments(bundle);
			FragmentManager fragmentManager = getSupportFragmentManager();
			fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
		}
	}

	/**
	 * Initializes the recordings database by creating a new thread.
	 */
	private void startDatabaseInit()
	{
		new DatabaseInitThread(this).start();
	}

	/**
	 * Checks to see if the external storage is mounted.
	 * 
	 * @return {@code true} if ready, {@code false} if errored.
	 */
	private boolean checkSdCard()
	{
		// Any state other than mounted, including read-only, counts as unusable.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Not cancelable, so the only way out is OK, which finishes the activity.
			builder.setMessage(getString(R.string.sd)).setCancelable(false).setPositiveButton("OK", new FinishOnClickListener(this));

			AlertDialog alert = builder.create();
			alert.show();
			return false;
		}
		return true;
	}

	/**
	 * Shows the user a pop-up asking to rate the app.<br>
	 * Customizable by setting the rateOk and rateLater strings.
	 */
	private void showRateDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.rate)).setCancelable(false).setPositiveButton(getString(R.string.rateOk), new RateOkListener(this))
				.setNeutralButton(getString(R.string.rateLater), new RateLaterListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Sets the top action bar up to an inflated custom bar.
	 */
	private void setupActionBar()
	{
		LayoutInflater inflater = getLayoutInflater();
		ViewGroup actionBarLayout = (ViewGroup) inflater.inflate(R.layout.action_bar, null);
		/*Override the default action bar with the custom layout*/
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(actionBarLayout);
	}

	@Override
	public void onNavigationItemSelected(int position)
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
		switch (position)
		{
			case 0: // recordings
				ActionBar actionBar = getSupportActionBar();
				actionBar.setDisplayShowCustomEnabled(true);
				actionBar.setTitle(getString(R.string.app_name));

				/* Reload the recordings from the database. */
				RecordingDatabase recordingDatabase = new RecordingDatabase(getApplicationContext());
				// List is cleared first so repeated selections do not accumulate duplicate
				// entries.
				recordings.clear();
				recordings.addAll(recordingDatabase.getAllRecords());
				/* No recordings */
				if (recordings.isEmpty())
				{
					EmptyDataFragment placeholderFragment = new EmptyDataFragment();
					fragmentManager.beginTransaction().replace(R.id.container, placeholderFragment).commit();
				}
				/* Show recordings */
				else
				{
					/*
					 * Provide empty string as default, which has the effect of
					 * showing all recordings
					 */
					Bundle bundle = new Bundle();
					// Empty query means the list fragment applies no filter and shows every
					// recording.
					bundle.putString(SearchManager.QUERY, "");
					RecordingListFragment fragment = new RecordingListFragment();
					fragment.setArguments(bundle);
					fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
				}
				// Closed after both branches; the fragments receive only the query, not this
				// database.
				recordingDatabase.close();
				break;
			// Cases 1 to 5 must match the drawer item order built in NavigationDrawerFragment.
			case 1:
				SettingsFragment settingsFragment = new SettingsFragment();
				fragmentManager.beginTransaction().replace(R.id.container, settingsFragment).commit();
				break;
			case 2:
				StorageFragment storageFragment = new StorageFragment();
				fragmentManager.beginTransaction().replace(R.id.container, storageFragment).commit();
				break;
			case 3:
				CloudListFragment cloudListFragment = new CloudListFragment();
				fragmentManager.beginTransaction().replace(R.id.container, cloudListFragment).commit();
				break;
			case 4:
				PasscodeSettingsFragment passcodeSettingsFragment = new PasscodeSettingsFragment();
				fragmentManager.beginTransaction().replace(R.id.container, passcodeSettingsFragment).commit();
				break;
			case 5:
				HelpFragment helpFragment = new HelpFragment();
				fragmentManager.beginTransaction().replace(R.id.container, helpFragment).commit();
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		/* Fix theme requests for pre-HoneyComb devices */
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			setTheme(R.style.AppThemeForPreHoneyCombDevices);
		}

		/* Initialize application settings */
		prefs = AppPreferences.getInstance();
		prefs.initialize(getApplicationContext());

		// Runs before setContentView, while the action bar obtained by getSupportActionBar() is
		// configured.
		setupActionBar();

		/* Check right away to make sure we can use external storage */
		checkSdCard();

		/* Initialize recording database */
		startDatabaseInit();

		/*Run first-time configuration the first time*/
		if (prefs.isFirstRun())
		{
			FirstRunTask firstRun = new FirstRunTask(this);
			firstRun.show();
			// Flag is set only after show() returns, so an exception there repeats first-run
			// setup next launch.
			prefs.setFirstRun(false);
		}

		// Layout must exist before the drawer fragment is looked up by its id.
		setContentView(R.layout.main);
		navigationDrawer = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
		title = getTitle();
		navigationDrawer.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));

		/* Handle search intent */
		handleIntent(getIntent());

		int launchCount = prefs.getRunCount() + 1;
		prefs.setRunCount(launchCount);
		// Exact match, so the dialog appears once per count cycle; "Later" resets the count to 0
		// so it returns 25 launches on.
		if (prefs.getRunCount() == 25)
		{
			showRateDialog();
		}

		/* Run a pending import once, then clear the flag */
		if (prefs.isImportPending())
		{
			new ImportManager(getApplicationContext(), this).startImport(false);
			// Flag is cleared right after the start call, so an import is attempted once even if
			// it later fails.
			prefs.setImportPending(false);
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		// Keeps getIntent() in step with the latest intent for later use.
		setIntent(intent);
		handleIntent(intent);
	}

	public NavigationDrawerFragment navigationDrawer;

	private CharSequence title;
	List recordings = new ArrayList();
}
