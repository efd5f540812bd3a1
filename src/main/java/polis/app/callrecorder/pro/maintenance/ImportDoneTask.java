package polis.app.callrecorder.pro.maintenance;

import polis.app.callrecorder.pro.MainActivity;

/**
 * Assumes the activity is a MainActivity. It dismisses the dialog and calls selectItem(0) on its
 * navigation drawer.
 */
class ImportDoneTask implements Runnable {

    final ImportTask task;

    ImportDoneTask(ImportTask task) {
        this.task = task;
    }
    @Override
    public void run() {
        task.importer.progressDialog.dismiss();
        ((MainActivity)task.importer.activity).navigationDrawer.selectItem(0);
    }
}
