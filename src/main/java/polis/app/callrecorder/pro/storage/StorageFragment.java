/*
 * Shows the storage settings screen: a spinner of candidate storage roots, statistics for the
 * record directory, an import button, a cleanup-period spinner and a clean-now button.
 * onCreateView builds the candidate list by walking up from the external storage directory,
 * selects the saved path and attaches listener classes that write to preferences. It then starts
 * StorageStatsTask, which calls countRecordingFiles, directorySize, getFreeBytes and formatBytes
 * on a background thread. The fragment is also the CleanupListener, so it refreshes the statistics
 * when a cleanup finishes.
 */
package polis.app.callrecorder.pro.storage;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import java.io.File;
import java.util.ArrayList;

import polis.app.callrecorder.pro.R;
import polis.app.callrecorder.pro.data.AppPreferences;
import polis.app.callrecorder.pro.maintenance.CleanupListener;
import polis.app.callrecorder.pro.maintenance.CleanupManager;

public class StorageFragment extends Fragment implements CleanupListener {
    Spinner sdCardSpinner;
    ArrayList sdCardPaths;
    ArrayAdapter sdCardAdapter;
    View rootView;
    AppPreferences preferences;

    /**
     * Finds the stored path's index by linear search. With paths [/a, /b, /c], a stored /b gives
     * 1. When nothing matches, count ends at the last index, so /x selects /c.
     */
    final void selectStoredPath() {
        int count = -1;
        String path = preferences.getSdCardPath();
        for (String p : (ArrayList<String>) sdCardPaths) {
            count++;
            if (p.contentEquals(path))
                break;
        }
        if (path != null)
            sdCardSpinner.setSelection(count);
    }

    /**
     * Free space on the volume holding the stored storage root is available blocks times block
     * size; 1000 blocks of 4096 bytes give 4,096,000.
     */
    final long getFreeBytes() {
        StatFs stats = new StatFs(preferences.getSdCardPath());
        stats.restat(preferences.getSdCardPath());
        long blockSize = stats.getBlockSize();
        return stats.getAvailableBlocks() * blockSize;
    }

    /**
     * Candidates are collected only while external storage is mounted, read-write or read-only;
     * otherwise the list is empty. A storage directory with no parent is added as it is. Otherwise
     * findParentDirs gathers directories from each ancestor level.
     */
    private ArrayList listStoragePaths() {
        ArrayList result = new ArrayList();
        String extState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(extState)
                || Environment.MEDIA_MOUNTED_READ_ONLY.equals(extState)) {
            File file = Environment.getExternalStorageDirectory();
            if (file.getParent() == null)
                result.add(file.getAbsolutePath());
            else {
                result.addAll(findParentDirs(file.getAbsolutePath()));
            }
        }
        return result;
    }

    /**
     * Counts every entry in the record directory, subfolders included; an unreadable or missing
     * directory counts as 0.
     */
    final int countRecordingFiles() {
        String p = preferences.getRecordDirectory();
        int count = 0;
        File f = new File(p);
        try {
            File list[] = f.listFiles();
            count = list.length;
        } catch (NullPointerException e) {
            // listFiles() returns null when the directory cannot be read
        }
        return count;
    }

    /**
     * Recursively sums file lengths under path; a missing path or a plain file yields 0.
     */
    static long directorySize(String path) {
        File dir = new File(path);
        long result = 0;
        if (dir.exists() && dir.isDirectory()) {
            for (File f : dir.listFiles()) {
                if (f.isFile()) {
                    System.out.println(f.getName() + " " + f.length());
                    result += f.length();
                }
                else result += directorySize(f.getPath());
            }
        }
        return result;
    }

    // si selects 1000-based units, otherwise 1024-based units with the "i" suffix
    static String formatBytes(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        // Values below one unit are printed as plain bytes, which also keeps exp at least 1 for
        // the charAt(exp-1) below.
        if (bytes < unit) return bytes + " B";
        // exp is the largest whole power of the unit that fits. With si, 1,500,000 bytes gives
        // about 2.18, so exp is 2 and the result is "1.5 MB". With base 1024, 2048 bytes gives exp
        // 1 and "2.0 KiB". String.format uses the default locale's decimal separator.
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (si ? "" : "i");
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * Walks from path up to the filesystem root. At each ancestor it lists that ancestor's
     * children and keeps those that are readable, writable, non-empty directories. Nearer levels
     * are therefore added first: for /storage/emulated/0 it checks /storage/emulated, then
     * /storage, then /.
     */
    private ArrayList findParentDirs(String path) {
        ArrayList result = new ArrayList();
        File file = new File(path);
        final String parent = file.getParent();
        if (parent != null) {
            File sdcard = new File(parent);
            File[] children = sdcard.listFiles();
            // An ancestor that can't be listed adds nothing, and the walk goes on above it.
            for (File f : children != null ? children : new File[0]) {
                File[] entries;
                if (f.isDirectory() && f.canRead() && f.canWrite()
                        && (entries = f.listFiles()) != null && entries.length > 0) {
                    result.add(f.getAbsolutePath());
                }
            }
            result.addAll(findParentDirs(parent));
        }
        return result;
    }

    /**
     * Each call starts its own thread, whose results reach the views through StorageStatsUiUpdater
     * on the UI thread.
     */
    void refreshStats(View rootView) {
        new Thread(new StorageStatsTask(this, rootView)).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_storage, container, false);
        preferences = AppPreferences.getInstance();
        preferences.initialize(getActivity().getApplicationContext());

        android.support.v7.app.ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setTitle(getString(R.string.storage));

        sdCardSpinner = (Spinner) rootView.findViewById(R.id.spinner_sd_card_selection);
        sdCardPaths = listStoragePaths();
        // The adapter is backed by the same sdCardPaths list that SdCardSelectionListener indexes
        // by position.
        sdCardAdapter = new ArrayAdapter(rootView.getContext(), android.R.layout.simple_spinner_item, sdCardPaths);
        sdCardAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        sdCardSpinner.setAdapter(sdCardAdapter);
        selectStoredPath();
        sdCardSpinner.setOnItemSelectedListener(new SdCardSelectionListener(this));

        refreshStats(rootView);

        Button importButton = (Button)rootView.findViewById(R.id.button_import_recordings);
        importButton.setOnClickListener(new ImportButtonListener(this));

        Spinner deleteIntervalSpinner = (Spinner) rootView.findViewById(R.id.spinner_delete_records_older);
        ArrayAdapter<CharSequence> deleteIntervalAdapter = ArrayAdapter
                .createFromResource(rootView.getContext(),
                        R.array.deleteInterval, android.R.layout.simple_spinner_item);
        deleteIntervalAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        deleteIntervalSpinner.setAdapter(deleteIntervalAdapter);
        String[] intervalValues = getResources().getStringArray(R.array.deleteIntervalValues);
        String oldValue = preferences.getCleanPeriod();
        // The stored period is matched by substring containment against the values array. As with
        // the storage spinner, no match leaves the last index selected.
        int count = -1;
        for (String i : intervalValues) {
            count++;
            if (i.contains(oldValue)) {
                break;
            }
        }
        deleteIntervalSpinner.setSelection(count);
        deleteIntervalSpinner.setOnItemSelectedListener(new DeleteIntervalListener(this, intervalValues));

        // The context cast requires an Activity context. Passing this fragment as listener makes a
        // finished cleanup refresh the statistics.
        CleanupManager cleaner = new CleanupManager(rootView.getContext(),
                (Activity)rootView.getContext(),
                this);
        Button cleanNowButton = (Button)rootView.findViewById(R.id.button_clean_now);
        cleanNowButton.setOnClickListener(new CleanButtonListener(this, cleaner));

        return rootView;
    }

    @Override
    public void onCleanupFinished() {
        refreshStats(rootView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }
}
