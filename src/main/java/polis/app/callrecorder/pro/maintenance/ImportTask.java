/*
 * Background body of an import: it scans the files off the UI thread, then posts ImportDoneTask to
 * the UI thread.
 */
package polis.app.callrecorder.pro.maintenance;

class ImportTask implements Runnable {

    final ImportManager importer;

    ImportTask(ImportManager importer) {
        this.importer = importer;
    }
    @Override
    public void run() {
        importer.scanFiles();
        importer.activity.runOnUiThread(new ImportDoneTask(this));
    }
}
