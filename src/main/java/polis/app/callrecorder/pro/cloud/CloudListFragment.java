/*
 * Lists the cloud providers, with each icon showing whether that provider is set up. onCreateView
 * fills the names, binds a CloudAdapter to the shared iconIds array, then calls updateIcons.
 * updateIcons rewrites the array entries in place and notifies the adapter. Taps go to
 * CloudItemClickListener, and when a settings screen it started returns with request 500 or 501,
 * the icons are recomputed without rebuilding the view.
 */
package polis.app.callrecorder.pro.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import polis.app.callrecorder.pro.R;
import polis.app.callrecorder.pro.data.AppPreferences;
import polis.app.callrecorder.pro.cloud.dropbox.DropboxManager;

public class CloudListFragment extends Fragment {
    ArrayList cloudNames = new ArrayList();
    /**
     * The adapter holds this same array, so what updateIcons writes here is what the rows show.
     * The starting values are overwritten during onCreateView.
     */
    Integer[] iconIds = {R.drawable.ic_dropbox_on, R.drawable.ic_google_drive_on};
    ListView cloudList;
    CloudAdapter adapter;
    private View rootView;
    private AppPreferences settings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cloud, container, false);

        settings = AppPreferences.getInstance();
        // The preferences must be initialized before updateIcons reads the Drive flag and email.
        settings.initialize(getActivity().getApplicationContext());

        // Requires the host to be an AppCompatActivity with a support action bar; any other host
        // makes the cast fail.
        android.support.v7.app.ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setTitle(getString(R.string.cloud));

        // A recreated view of the same fragment starts the names afresh.
        cloudNames.clear();
        // The order here sets the positions that CloudItemClickListener switches on: Dropbox is 0
        // and Google Drive is 1.
        cloudNames.add(getActivity().getResources().getString(R.string.dropbox));
        cloudNames.add(getActivity().getResources().getString(R.string.google_drive));

        adapter = new CloudAdapter(getActivity(), cloudNames, iconIds);
        cloudList = (ListView) rootView.findViewById(R.id.cloudList);
        cloudList.setAdapter(adapter);

        updateIcons();

        cloudList.setOnItemClickListener(new CloudItemClickListener(this));

        return rootView;
    }

    /**
     * Must run after rootView and adapter are set, since it reads the context from the former and
     * notifies the latter.
     */
    private void updateIcons() {
        DropboxManager manager = new DropboxManager(rootView.getContext().getApplicationContext());
        if (manager.isLinked()) {
            iconIds[0] = R.drawable.ic_dropbox_on;
        } else {
            iconIds[0] = R.drawable.ic_dropbox_off;
        }

        // Drive shows as on only when the stored connected flag is set and an email is stored; if
        // either is missing, the off icon shows.
        if (settings.isGoogleDriveConnected()
                && settings.getGoogleDriveEmail() != null) {
            iconIds[1] = R.drawable.ic_google_drive_on;
        } else {
            iconIds[1] = R.drawable.ic_google_drive_off;
        }

        // The array was changed in place, so the list has to be told to redraw its rows.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // resultCode is not checked, so the icons are also refreshed after the user backs out of a
        // settings screen.
        if ((requestCode == 500 || requestCode == 501)) {
            updateIcons();
        }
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
