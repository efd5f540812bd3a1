/*
 * Lets a support-library Fragment host a classic preference screen. It builds a PreferenceManager
 * through that class's non-public constructor and reaches its hidden methods by reflection.
 * Through them it sets, inflates and fetches the screen, and forwards activity result, stop and
 * destroy events; any reflection failure is rethrown as a RuntimeException. The screen is bound to
 * the ListView with id android.R.id.list in the layout inflated by onCreateView. Binding needs
 * both a non-null screen and a finished onActivityCreated. Screens set after that point are bound
 * through one queued handler message. Subclasses call addPreferencesFromResource after
 * super.onCreate.
 */
package polis.app.callrecorder.pro.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import polis.app.callrecorder.pro.R;

public abstract class BasePreferenceFragment extends Fragment {

	private PreferenceManager preferenceManager;
	/**
	 * Set once the manager accepts a non-null screen; onActivityCreated reads it to bind a screen
	 * that was set before the view existed.
	 */
	private boolean preferencesBound;
	/**
	 * Set at the end of onActivityCreated. Until then, setPreferenceScreen only records
	 * preferencesBound and leaves binding for later.
	 */
	private boolean activityCreated;
	private Handler handler = new ScreenBindHandler(this);
	/**
	 * Package-visible so FocusRunnable can read it. ensureListView fills it on demand and
	 * onDestroyView clears it.
	 */
	ListView listView;

	/**
	 * Package-visible so ScreenBindHandler can call it. It does nothing when no screen is set, and
	 * getListView throws if the view does not exist yet.
	 */
	final void bindPreferenceScreen() {
		final PreferenceScreen preferenceScreen = getPreferenceScreen();
		if (preferenceScreen != null) {
			preferenceScreen.bind(getListView());
		}
	}

	private final Runnable focusRunnable = new FocusRunnable(this);

	/**
	 * Looks the list up once per view. It throws IllegalStateException before the view exists, and
	 * RuntimeException when the id is missing or belongs to a view that is not a ListView.
	 */
	private void ensureListView() {
		if (listView != null) {
			return;
		}
		View root = getView();
		if (root == null) {
			throw new IllegalStateException("Content view not yet created");
		}
		final View rawListView = root.findViewById(android.R.id.list);
		if (!(rawListView instanceof ListView)) {
			throw new RuntimeException(
					"Content has view with id attribute 'android.R.id.list' "
							+ "that is not a ListView class");
		}
		listView = (ListView) rawListView;
		if (listView == null) {
			throw new RuntimeException(
					"Your content must have a ListView whose id attribute is "
							+ "'android.R.id.list'");
		}
		// Posted rather than run, so the list reports itself focusable after the current message
		// finishes.
		handler.post(focusRunnable);
	}

	// message 1 asks the handler to bind the preference screen; one pending message is enough
	private void postBindScreen() {
		if (!handler.hasMessages(1)) {
			handler.obtainMessage(1)
					.sendToTarget();
		}
	}

	private void checkPreferenceManager() {
		if (preferenceManager == null) {
			throw new RuntimeException("This should be called after super.onCreate.");
		}
	}

	private PreferenceManager createPreferenceManager() {
		try {
			// Runs from onCreate so that getActivity() returns the attached activity; the int
			// argument is passed through unchanged.
			final Constructor<PreferenceManager> declaredConstructor = PreferenceManager.class.getDeclaredConstructor(Activity.class, int.class);
			declaredConstructor.setAccessible(true);
			return (PreferenceManager) declaredConstructor.newInstance(getActivity(), 100);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void dispatchDestroy() {
		try {
			final Method method = PreferenceManager.class.getDeclaredMethod("dispatchActivityDestroy");
			method.setAccessible(true);
			method.invoke(preferenceManager);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void dispatchStop() {
		try {
			final Method method = PreferenceManager.class.getDeclaredMethod("dispatchActivityStop");
			method.setAccessible(true);
			method.invoke(preferenceManager);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void setPreferenceScreen(PreferenceScreen screen) {
		try {
			final Method method = PreferenceManager.class.getDeclaredMethod("setPreferences", PreferenceScreen.class);
			method.setAccessible(true);
			// Marks the screen as bound only when the hidden call returns true and the screen is
			// not null. Once the activity is created, binding is queued instead of done here.
			if ((Boolean) method.invoke(preferenceManager, screen) && screen != null) {
				preferencesBound = true;
				if (activityCreated) {
					postBindScreen();
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			final Method method = PreferenceManager.class.getDeclaredMethod("dispatchActivityResult", int.class, int.class, Intent.class);
			method.setAccessible(true);
			method.invoke(preferenceManager, requestCode, resultCode, data);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public PreferenceScreen getPreferenceScreen() {
		try {
			final Method method = PreferenceManager.class.getDeclaredMethod("getPreferenceScreen");
			method.setAccessible(true);
			return (PreferenceScreen) method.invoke(preferenceManager);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns null before onCreate instead of throwing.
	 */
	public Preference findPreference(CharSequence key) {
		return preferenceManager == null ? null : preferenceManager
				.findPreference(key);
	}

	public PreferenceScreen inflateFromResource(Context context, int resId,
	        PreferenceScreen rootPreferences) {
		try {
			final Method findPreference = PreferenceManager.class.getDeclaredMethod("inflateFromResource", Context.class, int.class, PreferenceScreen.class);
			findPreference.setAccessible(true);
			return (PreferenceScreen) findPreference.invoke(preferenceManager, context, resId, rootPreferences);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		// The layout must contain a ListView with id android.R.id.list, which ensureListView looks
		// up later.
		return inflater.inflate(R.layout.preference_list_content, container,
				false);

	}

	public ListView getListView() {
		ensureListView();
		return listView;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		dispatchActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferenceManager = createPreferenceManager();
	}

	public void addPreferencesFromResource(int preferencesResId) {
		checkPreferenceManager();

		// Inflates with the current screen as root and hands the result to setPreferenceScreen,
		// which binds it now or later.
		this.setPreferenceScreen(inflateFromResource(getActivity(), preferencesResId,
				getPreferenceScreen()));
	}
	@Override
	public void onStop() {
		super.onStop();

		dispatchStop();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Calling getListView here fails early when the layout lacks the list.
		getListView().setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		if (preferencesBound) {
			bindPreferenceScreen();
		}
		activityCreated = true;

		// Restores the per-preference state that onSaveInstanceState stored under
		// "android:preferences"; both methods must use the same key.
		if (savedInstanceState != null) {
			Bundle container = savedInstanceState
					.getBundle("android:preferences");
			if (container != null) {
				final PreferenceScreen preferenceScreen = getPreferenceScreen();
				if (preferenceScreen != null) {
					preferenceScreen.restoreHierarchyState(container);
				}
			}
		}
	}
	
	@Override
	public void onDestroyView() {
		// Drops the view reference and any pending focus or bind work, so none of it runs against
		// a destroyed view; the next view is looked up afresh.
		listView = null;
		handler.removeCallbacks(focusRunnable);
		handler.removeMessages(1);
		super.onDestroyView();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		final PreferenceScreen preferenceScreen = getPreferenceScreen();
		if (preferenceScreen != null) {
			Bundle container = new Bundle();
			preferenceScreen.saveHierarchyState(container);
			outState.putBundle("android:preferences", container);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		dispatchDestroy();
	}

}
