package polis.app.callrecorder.pro;

/** Deferred update of the drawer toggle state. */
class DrawerSyncRunnable implements Runnable {

    DrawerSyncRunnable(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // drawerToggle must be set before this runs; setUp assigns it before posting.
        fragment.drawerToggle.syncState();
    }

   final NavigationDrawerFragment fragment;
}
