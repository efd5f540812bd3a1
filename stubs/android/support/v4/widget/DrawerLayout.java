/*
 * Stand-in for the support library's DrawerLayout (obfuscated names): a FrameLayout whose child
 * with start gravity is the drawer, hidden until opened and drawn over the content.
 */
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

	/** Told when the drawer opens, a(View), and closes, b(View). */
	public interface DrawerListener {
		void a(View drawerView);

		void b(View drawerView);
	}

	/** The child laid out with start gravity. */
	public View drawer;

	private DrawerListener listener;

	private Drawable shadow;

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
			if ((Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK)
					== Gravity.getAbsoluteGravity(Gravity.START, getLayoutDirection())) {
				drawer = child;
				child.setVisibility(GONE);
			}
		}
	}

	/** Opens the drawer. */
	public void h(View drawerView) {
		if (drawerView.getVisibility() != VISIBLE) {
			drawerView.setVisibility(VISIBLE);
			drawerView.bringToFront();
			if (listener != null) {
				listener.a(drawerView);
			}
		}
	}

	/** Closes the drawer. */
	public void i(View drawerView) {
		if (drawerView.getVisibility() == VISIBLE) {
			drawerView.setVisibility(GONE);
			if (listener != null) {
				listener.b(drawerView);
			}
		}
	}

	/** Whether the drawer is open. */
	public boolean j(View drawerView) {
		return drawerView != null && drawerView.getVisibility() == VISIBLE;
	}

	/** Sets the shadow drawn beside the open drawer. */
	public void a(int shadowRes, int gravity) {
		shadow = getContext().getDrawable(shadowRes);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadow != null && j(drawer)) {
			shadow.setBounds(drawer.getRight(), 0, drawer.getRight() + shadow.getIntrinsicWidth(), getHeight());
			shadow.draw(canvas);
		}
	}

	public void setDrawerListener(DrawerListener listener) {
		this.listener = listener;
	}
}
