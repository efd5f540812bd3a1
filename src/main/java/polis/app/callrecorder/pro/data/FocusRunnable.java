/*
 * Posted by BasePreferenceFragment.ensureListView; when it runs, it tells the fragment's current
 * list that it can take focus.
 */
package polis.app.callrecorder.pro.data;

class FocusRunnable implements Runnable {
	final BasePreferenceFragment fragment;

	FocusRunnable(BasePreferenceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		this.fragment.listView
				.focusableViewAvailable(this.fragment.listView);
	}
}
