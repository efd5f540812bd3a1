/*
 * Stand-in for the support library's FragmentActivity (obfuscated names): the framework Activity,
 * whose fragment manager f() hands out.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

	public u f() {
		return new u(getFragmentManager());
	}
}
