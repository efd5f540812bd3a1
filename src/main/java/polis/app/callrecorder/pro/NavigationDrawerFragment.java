package polis.app.callrecorder.pro;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import polis.app.callrecorder.pro.data.AppPreferences;

/**
* Fragment used for managing interactions for and presentation of a navigation
* drawer.
*/
public class NavigationDrawerFragment extends Fragment {

	/**
	 * Index into the drawer items, 0 to 5; saved across recreation under
	 * KEY_SELECTED_NAVIGATION_DRAWER_POSITION.
	 */
	int selectedPosition = 0;

    /**
     * The drawer is shown on launch until the user manually expands it.
     * This shared preference tracks this.
     */
    boolean drawerLearned;

    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    ActionBarDrawerToggle drawerToggle;

    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private NavigationCallbacks callbacks;

    /**
     * Application preferences.
     */
    private AppPreferences prefs;

    /**
     * Helper method to easily access the action bar of the hosting
     * {@link MainActivity}
     *
     * @return the activity's action bar.
     */
    final ActionBar getActionBarCompat() {
    	// Host must be an AppCompatActivity; any other activity throws ClassCastException here.
    	AppCompatActivity activity = ((AppCompatActivity) getActivity());
        return activity.getSupportActionBar();
    }

    /**
     * Root view of the drawer's layout.
     */
    private LinearLayout drawerContainer;

    /**
     * List of the entries in the drawer
     */
    private ListView drawerList;

    /**
     * Provides a list of items and puts them in the drawer
     */
    private DrawerItemAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        drawerContainer = (LinearLayout) inflater.inflate(
                R.layout.fragment_navigation_drawer, container, false);
        /* Inflate all drawer text items */
        drawerList = (ListView) drawerContainer.findViewById(R.id.drawerList);
        drawerList.setOnItemClickListener(new DrawerItemClickListener(this));
        // Order fixes the positions handled in MainActivity and DrawerToggle; titles and icons
        // must stay the same length.
        String[] drawerItems = {getString(R.string.recordings), getString(R.string.settings), getString(R.string.storage), getString(R.string.cloud), getString(R.string.passcode), getString(R.string.help)};
        /* Inflate all drawer icons */
        int icons[] = {R.drawable.btn_menu_recordings, R.drawable.btn_menu_settings, R.drawable.btn_menu_storage, R.drawable.btn_menu_sync, R.drawable.btn_menu_passcode, R.drawable.btn_menu_info};
        adapter = new DrawerItemAdapter(getActivity().getApplicationContext(), drawerItems, icons);
        drawerList.setAdapter(adapter);
        // Reflects the position restored earlier in onCreate, which runs before the view is
        // created.
        drawerList.setItemChecked(selectedPosition, true);
        return drawerContainer;
    }

    public boolean isDrawerOpen() {
        // False before setUp has run, since drawerLayout is still null.
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
    }

    /**
     * Users of this fragment must call this method to set up the navigation
     * drawer interactions.
     * 
     * @param fragmentId
     *            The android:id of this fragment in its activity's layout.
     * @param drawerLayout
     *            The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        drawerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        ActionBar actionBar = getActionBarCompat();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        drawerToggle = new DrawerToggle(this, getActivity(),
                this.drawerLayout, R.string.settings, R.string.app_name);

        // If the user hasn't 'learned' about the drawer, open it to introduce them to the drawer.
        if (!drawerLearned && !restoredFromState) {
            this.drawerLayout.openDrawer(drawerView);
        }
        // Defer code dependent on restoration of previous instance state.
        this.drawerLayout.post(new DrawerSyncRunnable(this));
        this.drawerLayout.setDrawerListener(drawerToggle);
    }

    /**
     * Each step is null-guarded because this runs from onCreate, before the view and drawer
     * layout exist.
     */
    public void selectItem(int position) {
        selectedPosition = position;
        if (drawerList != null) {
            drawerList.setItemChecked(position, true);
        }
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(drawerView);
        }
        if (callbacks != null) {
            callbacks.onNavigationItemSelected(position);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callbacks = (NavigationCallbacks) activity;
        } catch (ClassCastException e) {
            // Rethrown with a message naming the interface the host must implement.
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so selections after that do not reach a stale activity.
        callbacks = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* Used to store user configuration properties */
        prefs = AppPreferences.getInstance();
        prefs.initialize(getActivity().getApplicationContext());

        /* 
         * Read in the flag indicating whether or not the user has demonstrated awareness of the
         * drawer.
         */
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        drawerLearned = sp.getBoolean(NavigationDrawerFragment.KEY_NAVIGATION_DRAWER_LEARNED, false);

        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt(KEY_SELECTED_NAVIGATION_DRAWER_POSITION);
            restoredFromState = true;
        }

        // Notifies the activity at creation, which loads the initial or restored section.
        selectItem(selectedPosition);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets the fragment take part in the options menu, needed for the toggle to receive item
        // clicks.
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_SELECTED_NAVIGATION_DRAWER_POSITION, selectedPosition);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Both branches fall through to the superclass; the open state adds no items.
        if (drawerLayout != null && isDrawerOpen()) {
            /*We don't inflate any menu items because we override our up button*/
        } 
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Toggle consumes the home button press to open or close the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        } 
        return super.onOptionsItemSelected(item);
    }

    /** A flag indicating whether the user has learned about the navigation drawer via user interaction */
    static final String KEY_NAVIGATION_DRAWER_LEARNED = "navigation_drawer_learned";

    /** Flag indicating whether restored (or created from scratch) */
    private boolean restoredFromState;

    /** Layout for the entire navigation drawer view. */
    private DrawerLayout drawerLayout;

    /** Persists the current position of the selected item in the navigation drawer list. */
    private static final String KEY_SELECTED_NAVIGATION_DRAWER_POSITION = "selected_navigation_drawer_position";

    /** Handle to the container that contains the navigation drawer */
    private View drawerView;
}
