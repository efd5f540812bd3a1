/*
 * Shows the list of recordings and handles deletion with undo. On view creation it syncs the
 * action-bar checkbox and shows or hides the hint. It then fills records, either by searching the
 * "query" argument or by loading all records and starting a cleanup, and gives records and
 * pendingDeletions to a RecordingAdapter along with the UndoBar and search button. Recordings in
 * pendingDeletions lose their file and database row when the undo bar is dismissed, when the
 * list's scroll state changes, or when the fragment pauses. An undo rereads records from the
 * database and empties the pending list, and a finished cleanup also rereads the list.
 */
package polis.app.callrecorder.pro.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import polis.app.callrecorder.pro.R;
import polis.app.callrecorder.pro.data.AppPreferences;
import polis.app.callrecorder.pro.data.Recording;
import polis.app.callrecorder.pro.data.RecordingDatabase;
import polis.app.callrecorder.pro.maintenance.CleanupListener;
import polis.app.callrecorder.pro.maintenance.CleanupManager;

public class RecordingListFragment extends Fragment implements UndoDismissListener,UndoListener,CleanupListener{
	
	/**
	 * This list backs the adapter. loadRecords and searchRecords refill this same object with
	 * clear and addAll rather than replacing it, so the adapter keeps seeing the current rows.
	 */
	List<Recording> records = new ArrayList<Recording>();
	RecordingAdapter adapter;
    String query = "";
    
    private void loadRecords()
    {
    	// Skipped when isAdded() is false, so records keeps its previous contents rather than being
    	// cleared.
    	if (isAdded())
    	{
        	RecordingDatabase db = new RecordingDatabase(getActivity().getApplicationContext());
        	records.clear();
        	records.addAll(db.getAllRecords());
        	db.close();
    	}
	}
    
	
	ListView recordList;
	
    /**
     * Holds recordings waiting for final deletion while the undo bar can still restore them. It is
     * shared with the adapter and emptied by onUndo, onUndoDismissed, onPause and the scroll
     * listener.
     */
    List<Recording> pendingDeletions = new ArrayList<Recording>();
    AppPreferences settings;
    UndoBar undoBar;
    
    ImageButton searchButton;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
        View view = inflater.inflate(R.layout.fragment_main_list, container, false);
        
        settings = AppPreferences.getInstance();
        settings.initialize(view.getContext());
        
        boolean checked = settings.isServiceStatus();

        //checkbox
        
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        CheckBox status =(CheckBox)activity.getSupportActionBar().getCustomView().findViewById(R.id.ch_status);
        status.setChecked(checked);
        status.setOnCheckedChangeListener(new RecordingCheckListener(this));
    

        // This fragment is passed as both the undo and the dismiss listener. The UndoBar
        // constructor calls hide(true), which already calls onUndoDismissed while pendingDeletions
        // is still empty.
        undoBar = new UndoBar(view.findViewById(R.id.undobar), this, this);

        FrameLayout hintLayout = (FrameLayout)view.findViewById(R.id.frame_layout_hint_tap_on_photo);
        
        if (settings.isShowHints())
        {
           hintLayout.setVisibility(View.VISIBLE);
        }
        else
        {
        	hintLayout.setVisibility(View.GONE);
        }
        
        ImageButton closeButton = (ImageButton)view.findViewById(R.id.button_close_hint); 
        closeButton.setOnClickListener(new HintCloseListener(this,hintLayout ));
       
        searchButton = (ImageButton)view.findViewById(R.id.search);
        searchButton.setOnClickListener(new SearchClickListener(this));
        
        // getArguments() must be non-null. A missing "query" key gives null, and because null does
        // not equal "", that case takes the search branch.
        query = getArguments().getString("query");
        
        if (!"".equals(query))
        {
        	searchRecords(query);
        }
        else
        {
            // With an empty query, all records are loaded and a cleanup is started. The
            // CleanupManager gets the view's context cast to Activity, and onCleanupFinished
            // reloads the list when cleanup is done.
            loadRecords();
        	//Cleanup
            new CleanupManager(view.getContext(),(Activity)view.getContext(),this).startCleanup();
        }
        
        recordList = (ListView)view.findViewById(R.id.recordList);
        // The adapter is built after records is filled, so its first draw already shows the loaded
        // rows.
        adapter = new RecordingAdapter(getActivity(), R.layout.row_recording, records,pendingDeletions,undoBar,searchButton);
        recordList.setAdapter(adapter);
        recordList.setOnScrollListener(new RecordingScrollListener (this));
		return view;
	}
	
    /**
     * Unlike loadRecords this has no isAdded() check, so getActivity() must be available when it
     * is called.
     */
    public void searchRecords(String query)
    {
        RecordingDatabase db = new RecordingDatabase(getActivity().getApplicationContext());
        records.clear();
        records.addAll(db.searchRecords(query));
        db.close();
    }

 
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	
	 @Override
     public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);

	} 
	 
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public void onPause() {
		super.onPause();
		
		//Delete all pending deletions
		RecordingDatabase db = new RecordingDatabase(getActivity().getApplicationContext());
		

		// Leaving the screen makes pending deletions final: each recording's file is deleted, then
		// its database row.
		for( Recording  record: pendingDeletions)
		{
			new File( record .getFileName()).delete();
			db.deleteRecord(record);
		}

		// The bar is hidden only when something was flushed, as the flushed rows can't be undone.
		if (!pendingDeletions.isEmpty())
		{
			// The list is cleared before hide(true), because hide(true) calls onUndoDismissed,
			// which would otherwise go over the same recordings again.
			pendingDeletions.clear();
			undoBar.hide(true);
		}
				
		db.close();
		
	}


	@Override
	public void onUndo(Parcelable token) {

		
		// Rows come back by rereading the database, since pending recordings were never removed
		// from it. The same empty-query rule as onCreateView chooses between search and full load.
		if (!"".equals(query))
        {
        	searchRecords(query);
        }
        else
        {
			loadRecords();
        }

		adapter.notifyDataSetChanged();
		// Cleared after the reload. UndoClickListener then calls hide(true), and its
		// onUndoDismissed finds nothing left to delete.
		pendingDeletions.clear();
	}


	@Override
	public void onUndoDismissed(Parcelable token) {
		
		// Reached from hide(true) and from HideEndListener after a fade-out. It deletes each
		// pending file and row, then empties the list. The token argument is not used.
		RecordingDatabase db = new RecordingDatabase(getActivity().getApplicationContext());
    	
		for( Recording  record: pendingDeletions)
		{
			new File( record .getFileName()).delete();
			db.deleteRecord(record);
		}
		
		pendingDeletions.clear();
	
		db.close();
		
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Each view gets a new adapter, so its loader's threads end with the view.
		adapter.imageLoader.executor.shutdownNow();
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}


	@Override
	public void onCleanupFinished() {

		// The list is reread from the database and the adapter refreshed, so the rows match the
		// database once cleanup ends.
		loadRecords();
		adapter.notifyDataSetChanged();

	}
    
  
    
}
