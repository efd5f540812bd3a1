/*
 * Stand-in for the support library's Fragment (obfuscated names): an adapter onto the framework's
 * android.app.Fragment, with only the members this app calls or overrides.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {

	/** onAttach hook. */
	public void a(Activity activity) {
	}

	/** onCreate hook. */
	public void a(Bundle savedInstanceState) {
	}

	/** onCreateView hook. */
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	/** onActivityCreated hook. */
	public void d(Bundle savedInstanceState) {
	}

	/** onSaveInstanceState hook. */
	public void e(Bundle outState) {
	}

	/** onPause hook. */
	public void t() {
	}

	/** onDetach hook. */
	public void b() {
	}

	/** onCreateOptionsMenu hook. */
	public void a(Menu menu, MenuInflater inflater) {
	}

	/** onOptionsItemSelected hook. */
	public boolean a(MenuItem item) {
		return false;
	}

	public final FragmentActivity h() {
		return (FragmentActivity) getActivity();
	}

	public final boolean l() {
		return isAdded();
	}

	public final String a(int resId) {
		return getString(resId);
	}

	public final Resources i() {
		return getResources();
	}

	public final Bundle g() {
		return getArguments();
	}

	public final void g(Bundle args) {
		setArguments(args);
	}

	public final void d(boolean hasMenu) {
		setHasOptionsMenu(hasMenu);
	}

	public final u j() {
		return new u(getFragmentManager());
	}

	public final void a(Intent intent) {
		startActivity(intent);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		a(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		a(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return a(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		d(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		e(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
		t();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		b();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		a(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return a(item);
	}
}
