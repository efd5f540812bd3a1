/*
 * Stand-in for the support library's ActionMode (obfuscated names): hands on to the framework's
 * android.view.ActionMode.
 */
package android.support.v7.c;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public class a {

	private ActionMode mode;

	public MenuInflater a() {
		return mode.getMenuInflater();
	}

	public void b(CharSequence title) {
		mode.setTitle(title);
	}

	public void c() {
		mode.finish();
	}

	/** Drives a framework action mode with the support library's callback. */
	public static class CallbackAdapter implements ActionMode.Callback {

		private final b callback;
		/** The mode as the callback sees it. */
		public final a wrapper = new a();

		public CallbackAdapter(b callback) {
			this.callback = callback;
		}

		private a wrap(ActionMode mode) {
			wrapper.mode = mode;
			return wrapper;
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			return callback.a(wrap(mode), menu);
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return callback.b(wrap(mode), menu);
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			return callback.a(wrap(mode), item);
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			callback.a(wrap(mode));
		}
	}
}
