package polis.app.callrecorder.pro;

/**
 * Host activity of NavigationDrawerFragment must implement this or attaching throws.
 */
public interface NavigationCallbacks {

    /** Called when an item in the navigation drawer is selected. */
    void onNavigationItemSelected(int position);
}
