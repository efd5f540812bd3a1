/*
 * Runs on each connectivity broadcast it receives. It acts only when the Wi-Fi network info
 * reports connected. It then reads the shared preferences and handles Google Drive and Dropbox
 * independently, so one broadcast can start work for both.
 */
package polis.app.callrecorder.pro.cloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import polis.app.callrecorder.pro.data.AppPreferences;
import polis.app.callrecorder.pro.cloud.drive.DriveSyncManager;
import polis.app.callrecorder.pro.cloud.dropbox.DropboxManager;

/**
 * Reacts to connectivity broadcasts and starts cloud sync for each provider whose Wi-Fi sync
 * option is on, but only when Wi-Fi is connected.
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    /**
     * Reassigned on every broadcast that finds Wi-Fi connected.
     */
    AppPreferences settings;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean isWifiConn = false;

        NetworkInfo wifiCheck = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (wifiCheck.isConnected())
            isWifiConn = true;

        if (isWifiConn) {
            settings = AppPreferences.getInstance();
            settings.initialize(context);

            // For Drive, constructing DriveSyncManager is the whole step: its constructor connects
            // when a stored email and connected flag exist. The object is not kept afterwards.
            if (settings.isGoogleDriveWifiOnly() && settings.isGoogleDriveConnected()
                    && settings.getGoogleDriveEmail() != null) {
                DriveSyncManager driveSyncManager = new DriveSyncManager(context);
            }

            // Dropbox needs both its Wi-Fi-only option and a linked account before
            // uploadAllInBackground is called.
            if (settings.isDropboxWifiOnly()) {
                DropboxManager manager = new DropboxManager(context.getApplicationContext());
                if (manager.isLinked()) {
                    manager.uploadAllInBackground();
                }
            }
        }
    }
}
