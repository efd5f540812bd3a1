/*
 * Stand-in for the support library's FragmentManager (obfuscated name u): an adapter onto the
 * framework's android.app.FragmentManager.
 */
package android.support.v4.app;

import android.app.FragmentManager;

import java.util.List;

public class u {

	private final FragmentManager manager;

	u(FragmentManager manager) {
		this.manager = manager;
	}

	public FragmentTransaction a() {
		return new FragmentTransaction(manager.beginTransaction());
	}

	public android.app.Fragment a(int id) {
		return manager.findFragmentById(id);
	}

	public List c() {
		return manager.getFragments();
	}
}
