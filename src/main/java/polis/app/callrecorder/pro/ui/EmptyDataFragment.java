/*
 * Shows the screen used when there are no recordings. It reads the recording-service flag from the
 * shared preferences, copies it into the checkbox in the action bar's custom view, and sets a
 * heading and a detail text for that state. Toggling the checkbox goes through EmptyCheckListener,
 * which saves the flag and calls updateEmptyText with the view inflated here.
 */
package polis.app.callrecorder.pro.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import polis.app.callrecorder.pro.R;
import polis.app.callrecorder.pro.data.AppPreferences;

public class EmptyDataFragment extends Fragment {
	
	AppPreferences settings;
	
	/**
	 * Does nothing when isAdded() is false, so a change arriving after the fragment is detached
	 * causes no getString() lookup.
	 */
	void updateEmptyText(boolean checked,View view)
	{
	    if (isAdded())
	    {
	      TextView empty = (TextView)view.findViewById(R.id.text_emptydata);	
	      TextView details = (TextView)view.findViewById(R.id.text_emptydata_details);
	      if (checked)
	      {
	    	  empty.setText(getString(R.string.start_recording));
	    	  details.setText(getString(R.string.start_recording_details));
	      }
	      else
	      {
	    	  empty.setText(getString(R.string.stop_recording));
	    	  details.setText(getString(R.string.stop_recording_details));
	      }
	    }	
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
  
    	View view =  inflater.inflate(R.layout.fragment_main_no_data, container, false);
        
        settings = AppPreferences.getInstance();
        // The preferences are initialized with the inflated view's context before the flag is read
        // below.
        settings.initialize(view.getContext());
        
        boolean checked = settings.isServiceStatus();
        
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // The checkbox is in the activity's action bar, not in this layout, so the casts need an
        // AppCompatActivity whose support action bar has a custom view that contains ch_status.
        CheckBox status =(CheckBox)activity.getSupportActionBar().getCustomView().findViewById(R.id.ch_status);
        status.setChecked(checked);
        
        updateEmptyText(checked,view);
       
        // The listener is attached after setChecked, so setting the first state neither writes the
        // preference back nor runs updateEmptyText a second time.
        status.setOnCheckedChangeListener(new EmptyCheckListener(this,view));
        
        return view;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	 public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Registers this fragment for options-menu callbacks.
		setHasOptionsMenu(true);

	} 
	 
    
    
}
