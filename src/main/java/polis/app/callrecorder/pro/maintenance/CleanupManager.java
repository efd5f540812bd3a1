/*
 * Deletes unlocked recordings older than a configured period, removing both the audio file and its
 * database row. startCleanup reads the period from preferences, shows a non-cancelable horizontal
 * progress dialog and starts a CleanupTask thread. That thread runs deleteOlderThan, which
 * advances the same dialog, and then CleanupDoneTask dismisses the dialog and calls the listener
 * on the UI thread. progressDialog is only created in startCleanup, so deleteOlderThan depends on
 * startCleanup having run first.
 */
package polis.app.callrecorder.pro.maintenance;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import polis.app.callrecorder.pro.R;
import polis.app.callrecorder.pro.data.AppPreferences;
import polis.app.callrecorder.pro.data.Recording;
import polis.app.callrecorder.pro.data.RecordingDatabase;

public class CleanupManager {

    Context context;
    Activity activity;
    AppPreferences preferences;
    ProgressDialog progressDialog;
    CleanupListener listener;
    List recordings = new ArrayList();

    public CleanupManager(Context context, Activity activity, CleanupListener listener) {
        this.context = context;
        this.activity = activity;
        this.listener = listener;
        preferences = AppPreferences.getInstance();
        preferences.initialize(context);
    }

    /**
     * Builds the cutoff by subtracting from the current time: "2days" goes back 2 days, "1week" 7,
     * "2weeks" 14 and "1month" one calendar month. A value matching none of these leaves the
     * cutoff at the current time, so every unlocked recording made before now qualifies.
     */
    final void deleteOlderThan(String time) {
        Calendar date = Calendar.getInstance();
        if(time.equalsIgnoreCase("2days")) {
            date.add(Calendar.DATE, -2);
        }
        if(time.equalsIgnoreCase("1week")) {
            date.add(Calendar.DATE, -7);
        }
        if(time.equalsIgnoreCase("2weeks")) {
            date.add(Calendar.DATE, -14);
        }
        if(time.equalsIgnoreCase("1month")) {
            date.add(Calendar.MONTH, -1);
        }
        Date oldDate = date.getTime();
        RecordingDatabase db = new RecordingDatabase(context);
        recordings.clear();
        recordings.addAll(db.getAllRecords());
        // The bar's maximum is the number of rows read from the database, and each row advances it
        // whether or not it is deleted.
        progressDialog.setMax(recordings.size());
        Date recordingDate = new Date();
        for(int i = 0; i < recordings.size(); i++) {
            recordingDate.setTime(((Recording)recordings.get(i)).getCallTime());
            // Only rows whose locked value is 0 are touched. If deleting one file or row throws,
            // the stack trace is printed and the loop continues with the next recording.
            if(recordingDate.before(oldDate) && ((Recording) recordings.get(i)).getLocked() == 0){
                try {
                    File f = new File(((Recording)recordings.get(i)).getFileName());
                    f.delete();
                    db.deleteRecord((Recording) recordings.get(i));
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            progressDialog.setProgress(i);
        }
        db.close();
    }

    public void startCleanup() {
        String time = preferences.getCleanPeriod();
        // A period of "never" does nothing at all: no dialog is shown, no thread is started and
        // the listener is not called.
        if(!time.equalsIgnoreCase("never")) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setTitle(context.getString(R.string.cleaning));
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgress(0);
            progressDialog.show();
            Thread t = new Thread(new CleanupTask(this, time));
            t.start();
        }
    }
}
