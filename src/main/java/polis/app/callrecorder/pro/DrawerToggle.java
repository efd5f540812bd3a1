package polis.app.callrecorder.pro;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

/** Drawer toggle that updates the action bar as the drawer opens and closes. */
class DrawerToggle extends ActionBarDrawerToggle {

    DrawerToggle(NavigationDrawerFragment fragment, Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        // Last two ids are passed to the superclass as the description strings.
        super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.fragment = fragment;
    }

    /* Remembers that the user has seen the drawer */
    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // Skipped when the fragment is not attached, since getActivity() and resources need the
        // host.
        if (fragment.isAdded()) {
            if (!fragment.drawerLearned) {
                /* Update preference to avoid drawer opening next time around */
                fragment.drawerLearned = true;
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
                // Synchronous commit so the learned flag is stored before the next launch reads
                // it.
                sp.edit().putBoolean(NavigationDrawerFragment.KEY_NAVIGATION_DRAWER_LEARNED, true).commit();
            }
            // Hides the custom action bar view while the drawer is open; closing brings it back
            // for section 0.
            fragment.getActionBarCompat().setDisplayShowCustomEnabled(false);
        }
    }

    /* Restores the action bar for the selected section */
    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        
        if (fragment.isAdded()) {
            // Positions must match the drawer order; only section 0 restores the custom view, the
            // others set a title.
            switch(fragment.selectedPosition) {
                case 0: // recordings
                    fragment.getActionBarCompat().setDisplayShowCustomEnabled(true);
                    break;
                case 1: // settings
                    fragment.getActionBarCompat().setTitle(fragment.getString(R.string.settings));
                    break;
                case 2: // storage
                    fragment.getActionBarCompat().setTitle(fragment.getString(R.string.storage));
                    break;
                case 3: // cloud
                    fragment.getActionBarCompat().setTitle(fragment.getString(R.string.cloud));
                    break;
                case 4: // passcode
                    fragment.getActionBarCompat().setTitle(fragment.getString(R.string.passcode));
                    break;
                case 5: // Help
                    fragment.getActionBarCompat().setTitle(fragment.getString(R.string.help));
                    break;
                default:
                    break;
            }
        } 
    }
        
    final NavigationDrawerFragment fragment;
}
