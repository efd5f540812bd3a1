/*
 * Stand-in for the support library's ActionMode.Callback (obfuscated names).
 */
package android.support.v7.c;

import android.view.Menu;
import android.view.MenuItem;

public interface b {

	/** The mode is created. */
	boolean a(a mode, Menu menu);

	/** The mode is prepared. */
	boolean b(a mode, Menu menu);

	/** An item of the mode's menu is clicked. */
	boolean a(a mode, MenuItem item);

	/** The mode is finished. */
	void a(a mode);
}
