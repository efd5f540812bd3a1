/*
 * Stand-in for the support library's ActionBarDrawerToggle (obfuscated name e): the home button
 * opens and closes the drawer, and the button's description follows the drawer's state.
 */
package android.support.v7.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

public class e implements DrawerLayout.DrawerListener {

	private final Activity activity;
	private final DrawerLayout drawerLayout;
	private final int openDescription;
	private final int closeDescription;

	public e(Activity activity, DrawerLayout drawerLayout, int openDescription, int closeDescription) {
		this.activity = activity;
		this.drawerLayout = drawerLayout;
		this.openDescription = openDescription;
		this.closeDescription = closeDescription;
	}

	/** Syncs the home button's description with the drawer. */
	public void a() {
		if (activity.getActionBar() != null) {
			activity.getActionBar().setHomeActionContentDescription(
					drawerLayout.j(drawerLayout.drawer) ? closeDescription : openDescription);
		}
	}

	public void a(Configuration newConfig) {
		a();
	}

	/** Toggles the drawer on the home button; other items are not handled. */
	public boolean a(MenuItem item) {
		if (item == null || item.getItemId() != android.R.id.home) {
			return false;
		}
		if (drawerLayout.j(drawerLayout.drawer)) {
			drawerLayout.i(drawerLayout.drawer);
		} else {
			drawerLayout.h(drawerLayout.drawer);
		}
		return true;
	}

	/** The drawer has opened. */
	@Override
	public void a(View drawerView) {
		a();
		activity.invalidateOptionsMenu();
	}

	/** The drawer has closed. */
	@Override
	public void b(View drawerView) {
		a();
		activity.invalidateOptionsMenu();
	}
}
