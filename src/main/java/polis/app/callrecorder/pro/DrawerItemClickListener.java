package polis.app.callrecorder.pro;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener that selects the tapped entry of the main drawer.
 */
class DrawerItemClickListener implements AdapterView.OnItemClickListener {

    DrawerItemClickListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Same path as programmatic selection, so drawer state and the activity stay in sync.
        fragment.selectItem(position);
    }

    final NavigationDrawerFragment fragment;
}
