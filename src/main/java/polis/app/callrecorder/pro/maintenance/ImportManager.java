/*
 * Rebuilds recording database rows from the files in the configured record directory. startImport
 * optionally recreates the table, shows a non-cancelable progress dialog and starts an ImportTask
 * thread that calls scanFiles, after which ImportDoneTask closes the dialog on the UI thread.
 * scanFiles splits each file name into time, number and direction parts, looks up a contact name
 * for the number and inserts one Recording per file that parses.
 */
package polis.app.callrecorder.pro.maintenance;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.format.Time;

import java.io.File;

import polis.app.callrecorder.pro.R;
import polis.app.callrecorder.pro.data.AppPreferences;
import polis.app.callrecorder.pro.data.ContactPhotoProvider;
import polis.app.callrecorder.pro.data.Recording;
import polis.app.callrecorder.pro.data.RecordingDatabase;

public class ImportManager {

    Context context;
    Activity activity;
    AppPreferences preferences;
    ProgressDialog progressDialog;

    public ImportManager(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        preferences = AppPreferences.getInstance();
        preferences.initialize(context);
    }

    final void scanFiles() {
        RecordingDatabase localDB = new RecordingDatabase(context);
        ContactPhotoProvider contactGuy = new ContactPhotoProvider(context);
        String direction = "Not set";
        String phoneNumber, fullPath, contactName, fileName;
        Integer numberFlag = 0;
        Long timestamp;
        Integer numberRecs = 0;
        File recDir = new File(preferences.getRecordDirectory());
        // A missing directory is created, so the listing below returns an empty directory instead
        // of failing.
        if(!recDir.isDirectory()) recDir.mkdirs();

        try {
            // list() returns null when the path can't be listed, and the catch turns that into
            // zero files, so the loop is skipped.
            numberRecs = recDir.list().length;
        }catch(Exception e) { numberRecs = 0;}

        if(numberRecs != 0)
            progressDialog.setMax(numberRecs-1);
        for(int i = 0; i < numberRecs; i++) {
            progressDialog.setProgress(i+1);
            // Each pass lists the directory again and takes entry i; fullPath below takes entry i
            // of a separate listFiles() call.
            fileName = recDir.list()[i];
            // year_month_day_hour_minute_number_direction[_flag]
            String reference[] = fileName.split("_");
            // A name with seven underscore-separated parts has no flag, and an eighth part marks
            // it as flagged. For example, Y_M_D_h_m_number_Out.ext splits into seven parts, and
            // its last part still starts with "Out" despite the extension.
            if(reference.length == 7 || reference.length == 8) {
                try {
                    Time t = new Time();

                    // Time.set takes second, minute, hour, day, month and year in that order.
                    // Seconds are fixed at 0, and the name's month is reduced by one to the
                    // 0-based month Time uses, so a name month of 3 becomes 2. A non-numeric part
                    // throws here and the catch skips the file.
                    t.set(0, Integer.valueOf(reference[4]), Integer.valueOf(reference[3]),
                            Integer.valueOf(reference[2]), Integer.valueOf(reference[1]) - 1,
                            Integer.valueOf(reference[0]));

                    timestamp = t.toMillis(false);
                    fullPath = recDir.listFiles()[i].getAbsolutePath();
                    // A name starting with neither keeps the not-set default.
                    direction = "Not set";
                    if (reference[6].startsWith("Out")) direction = "Out";
                    if (reference[6].startsWith("In")) direction = "In";
                    // The number part is used both as the contact lookup key and as the stored
                    // phone number.
                    contactName = contactGuy.lookupDisplayName(reference[5]);
                    phoneNumber = reference[5];
                    numberFlag = 0;
                    // Any eighth part, whatever its text, sets numberFlag to 1.
                    if(reference.length == 8) numberFlag = 1;
                    localDB.insertRecord(
                            new Recording(contactName,
                                    phoneNumber,
                                    direction,
                                    timestamp,
                                    0,
                                    fullPath,
                                    numberFlag
                            ));
                } catch (Exception er) {
                    // files whose names don't follow the recording pattern are skipped
                }
            }
        }
        localDB.close();
    }

    /**
     * When clearTable is true, the table is recreated before scanning, so the import starts from
     * no rows. When it is false, the new rows are inserted alongside the existing ones.
     */
    public void startImport(boolean clearTable) {
        if(clearTable) {
            RecordingDatabase db = new RecordingDatabase(context);
            db.recreateTable();
            db.close();
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(context.getString(R.string.importing_recordings));
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        progressDialog.show();
        Thread t = new Thread(new ImportTask(this));
        t.start();
    }

}
