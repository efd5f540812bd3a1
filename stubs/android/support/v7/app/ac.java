/*
 * Stand-in for the support library's ActionBarActivity (obfuscated name ac): the framework's action
 * bar and action modes, behind the support library's names.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ac extends FragmentActivity {

	/** The action bar. */
	public a g() {
		return new a(getActionBar());
	}

	/** Starts an action mode driven by the callback. */
	public android.support.v7.c.a b(android.support.v7.c.b callback) {
		android.support.v7.c.a.CallbackAdapter adapter = new android.support.v7.c.a.CallbackAdapter(callback);
		return startActionMode(adapter) == null ? null : adapter.wrapper;
	}
}
