package polis.app.callrecorder.pro;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's own spinner shadow tells the selection listener on every setSelection, even of the
 * selected item; Android tells it only of a change, at layout. This shadow leaves it to Android.
 */
@Implements(AbsSpinner.class)
public class SpinnerSelection extends ShadowAbsSpinner {

	@RealObject
	private AbsSpinner spinner;

	@Implementation
	@Override
	protected void setSelection(int position) {
		// Calls AbsSpinner's own setSelection, past this shadow, so the listener is told only when
		// layout sees a change.
		reflector(Android.class, spinner).setSelection(position);
	}

	@ForType(AbsSpinner.class)
	interface Android {
		@Direct
		void setSelection(int position);
	}
}
