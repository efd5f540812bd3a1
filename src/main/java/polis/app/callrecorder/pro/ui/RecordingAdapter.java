/*
 * Binds call recordings to list rows and manages multiple selection over them. getView fills a new
 * or recycled row with the name, relative date, formatted duration, call direction and lock state,
 * then shows either the check icon or a contact photo from the ImageLoader. It also attaches
 * listeners: a photo tap or a long press toggles selection, and a plain tap plays the file.
 * Selection lives in each Recording's selected flag, and updateActionMode recounts the flags after
 * each change to open, retitle or finish the contextual mode, whose callback calls the bulk
 * actions here. The recordings list is the one passed to ArrayAdapter, so removals change what the
 * list shows.
 */
package polis.app.callrecorder.pro.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import polis.app.callrecorder.pro.R;
import polis.app.callrecorder.pro.data.Recording;
import polis.app.callrecorder.pro.data.RecordingDatabase;

/**
 * The Class RecordingAdapter.
 */
public class RecordingAdapter extends ArrayAdapter {

	/** The activity. */
	private Activity activity;

	/** The recordings. */
	List recordings;
	
	/**
	 * Receives the recordings that deleteSelected removes; every entry in it is removed from
	 * recordings on each delete.
	 */
	private List deletedRecordings;

	/** The inflater. */
	private LayoutInflater inflater;

	/** The image loader. */
	ImageLoader imageLoader;

	/** The thumb width. */
	private int thumbWidth;

	/** The thumb height. */
	private int thumbHeight;

	/** The selected count. */
	private int selectedCount = 0;

	/** The action button. */
	ImageButton actionButton;
	
	/**
	 * Shows the count message after a delete.
	 */
	private UndoBar callbacks;

	/** The action mode callback. */
	private ActionMode.Callback actionModeCallback = new ActionModeCallback(this);

	/** The action mode. */
	public ActionMode actionMode;

	/**
	 * Instantiates a new recording adapter.
	 * 
	 * @param activity
	 *            the activity
	 * @param textViewResourceId
	 *            the text view resource id
	 * @param recordings
	 *            the recordings
	 * @param actionButton
	 *            the action button
	 */
	public RecordingAdapter(Activity activity, int textViewResourceId,
			List recordings, List deletedRecordings, UndoBar callbacks, ImageButton actionButton) {
		super(activity, textViewResourceId, recordings);
		inflater = LayoutInflater.from(activity);
		this.activity = activity;
		this.recordings = recordings;
		this.deletedRecordings = deletedRecordings;
		this.callbacks = callbacks;
		this.actionButton = actionButton;
		// Every contact photo is scaled to this 50x50 size by the ImageLoader.
		thumbWidth = 50;
		thumbHeight = 50;
		imageLoader = new ImageLoader(getContext(), thumbWidth, thumbHeight);
	}
	
	

	/**
	 * Update action mode.
	 */
	private void updateActionMode() {
		// Recounts from scratch instead of tracking increments, so the count stays right after
		// bulk changes. Example: 3 flags set and no mode starts a mode titled 3; 0 flags with an
		// open mode finishes it.
		selectedCount = 0;

		for (int i = 0; i < recordings.size(); i++) {
			if (((Recording) recordings.get(i)).selected) {
				selectedCount++;
			}
		}

		if (selectedCount == 0) {
			if (actionMode != null) {
				actionMode.finish();
				// finish also runs onDestroyActionMode, which clears the flags and nulls this
				// field as well.
				actionMode = null;
			}
		} else if (actionMode == null) {
			// The cast requires the hosting activity to be an AppCompatActivity.
			actionMode = ((AppCompatActivity) activity)
					.startSupportActionMode(actionModeCallback);
		}

		if (actionMode != null) {
			actionMode.setTitle(String.valueOf(selectedCount));
		}
	}

	/**
	 * Play recording.
	 * 
	 * @param pos
	 *            the pos
	 */
	void playRecording(int pos) {
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(
				Uri.parse("file://"
						+ ((Recording) recordings.get(pos)).getFileName()),
				"audio/3gp");
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Toggle selection.
	 * 
	 * @param pos
	 *            the pos
	 * @param v
	 *            the v
	 * @param holder
	 *            the holder
	 * @param clickedView
	 *            the clicked view
	 */
	void toggleSelection(int pos, View v, ViewHolder holder, View clickedView) {

		((Recording) recordings.get(pos)).selected = !((Recording) recordings.get(pos)).selected;

		// Selecting sets the check icon inside animateCheck. Deselecting first asks the loader for
		// the contact photo again, because the view still shows the check icon.
		if (((Recording) recordings.get(pos)).selected) {
			animateCheck(clickedView, holder);
			v.setSelected(true);
			// setActivated exists only from Honeycomb on, so older devices get only the selected
			// state.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				v.setActivated(true);
			}
		} else {
			imageLoader
					.display(((Recording) recordings.get(pos)).getPhoneNumber(),
							holder.photo, getContext().getResources()
									.getDrawable(R.drawable.ic_profile_color));
			animateUncheck(clickedView, holder);
			v.setSelected(false);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				v.setActivated(false);
			}
		}

		// Keeps the action mode and its count title in step with the new flag.
		updateActionMode();

	}

	/**
	 * Select all.
	 * 
	 * @param item
	 *            the item
	 */
	void selectAll(MenuItem item) {
		for (int i = 0; i < recordings.size(); i++) {
			if (!((Recording) recordings.get(i)).selected) {
				((Recording) recordings.get(i)).selected = true;
			}
		}
		// Retitles with the full count; the reset and the redraw make every row rebind and show
		// the check icon.
		updateActionMode();
		imageLoader.reset();
		notifyDataSetChanged();
	}

	/**
	 * Animate check.
	 * 
	 * @param view
	 *            the view
	 * @param holder
	 *            the holder
	 */
	private void animateCheck(View view, ViewHolder holder) {
		// The check icon is set before the scale animation starts, and the listener clears the
		// animation when it ends.
		Animation anim = AnimationUtils.loadAnimation(view.getContext(),
				R.anim.scale);
		anim.setAnimationListener(new CheckAnimationListener(this, holder));
		holder.photo.setImageResource(R.drawable.ic_check);
		holder.photo.startAnimation(anim);
	}

	/**
	 * For each selected recording, flips the lock flag and renames the file by replacing every "."
	 * in the path with "_lock." to lock, or every "_lock." with "." to unlock. Example:
	 * /rec/call.3gp becomes /rec/call_lock.3gp and back again.
	 */
	void toggleLock() {
		RecordingDatabase rd = new RecordingDatabase(getContext());
		for (int i = 0; i < recordings.size(); i++) {
			if (((Recording) recordings.get(i)).selected) {
				if(((Recording) recordings.get(i)).getLocked() == 0){
					((Recording) recordings.get(i)).setLocked(1);
					File current = new File(((Recording) recordings.get(i)).getFileName());
					String newPath = ((Recording) recordings.get(i)).getFileName().replace(".", "_lock.");
					// The stored path changes only when the file was moved.
					if (current.renameTo(new File(newPath)))
						((Recording) recordings.get(i)).setFileName(newPath);
				} else {
					((Recording) recordings.get(i)).setLocked(0);
					File current = new File(((Recording) recordings.get(i)).getFileName());
					String newPath = ((Recording) recordings.get(i)).getFileName().replace("_lock.", ".");
					if (current.renameTo(new File(newPath)))
						((Recording) recordings.get(i)).setFileName(newPath);
				}
				// Each selected record is written back on its own, and the database is closed
				// after the loop.
				rd.updateRecord((Recording) recordings.get(i));
			}
		}
		// Redraws so the lock tint and icon reflect the new flags.
		notifyDataSetChanged();
		rd.close();
	}

	/**
	 * Animate uncheck.
	 * 
	 * @param view
	 *            the view
	 * @param holder
	 *            the holder
	 */
	private void animateUncheck(View view, ViewHolder holder) {
		Animation anim = AnimationUtils.loadAnimation(view.getContext(),
				R.anim.scale);
		// Unlike animateCheck, this leaves the photo drawable to the loader request made in
		// toggleSelection.
		anim.setAnimationListener(new UncheckAnimationListener(this, holder));
		holder.photo.startAnimation(anim);
	}

	/**
	 * Share recording.
	 */
	void shareRecordings() {
		RecordingDatabase rd = new RecordingDatabase(
				activity.getApplicationContext());
		Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		emailIntent.setType("video/file");
		emailIntent.putExtra(Intent.EXTRA_SUBJECT,
				activity.getString(R.string.email_subject));
		ArrayList uris = new ArrayList();
		uris.clear();

		for (int i = 0; i < recordings.size(); i++) {
			if (((Recording) recordings.get(i)).selected) {
				try {
					// A failure for one file is swallowed, so the other files are still shared.
					uris.add(Uri.fromFile(new File(((Recording) recordings
							.get(i)).getFileName())));
				} catch (Exception ignored) {

				}
			}
		}

		emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		activity.startActivity(Intent.createChooser(emailIntent,
				activity.getString(R.string.share_via)));
		rd.close();
	}

	void deleteSelected() {
		// Counts only the rows actually removed, for the undo bar message.
		int to_delete = 0;

		for (Object row : recordings) {
			if (((Recording) row).selected) {
				// Locked recordings are not deleted; they are deselected instead.
				if(((Recording) row).getLocked() != 1) {
					deletedRecordings.add(row);
					to_delete++;
				} else {
					((Recording) row).selected = false;
					notifyDataSetChanged();
				}
			}
		}

		// Removal is done in a second loop, because removing from recordings inside its own
		// for-each would throw ConcurrentModificationException.
		for (Object row : deletedRecordings) {
			recordings.remove(row);
		}

		notifyDataSetChanged();

		// Example: 2 removed rows show "2 " followed by the deleted string; no message appears
		// when every selected row was locked.
		if(to_delete > 0)
			callbacks.show(false, String.valueOf(to_delete) + " " + getContext().getResources().getString(R.string.deleted), null, null);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;

		// Only freshly inflated rows get a new holder; recycled rows reuse the one stored in their
		// tag.
		if (view == null) {
			view = inflater.inflate(R.layout.row_recording, parent, false);
			holder = new ViewHolder();

			holder.photo = (ImageView) view.findViewById(R.id.contactPhoto);
			holder.lockIcon = (ImageView) view.findViewById(R.id.lockState);

			view.setTag(holder);
			holder.photo.setTag(recordings.get(position));
			holder.lockIcon.setTag(recordings.get(position));
		} else {
			holder = (ViewHolder) view.getTag();
		}

		if (recordings.get(position) != null) {

			TextView name = (TextView) view.findViewById(R.id.contactName);

			name.setText(((Recording) recordings.get(position))
					.getContactName());
			TextView date = (TextView) view.findViewById(R.id.callDate);
			// Relative date at minute resolution, switching to the absolute form for calls more
			// than a week old.
			date.setText(DateUtils.getRelativeDateTimeString(view.getContext(),
					((Recording) recordings.get(position)).getCallTime(),
					60 * 1000, 7 * 24 * 60 * 60 * 1000, 0));

			TextView duration = (TextView) view
					.findViewById(R.id.call_duration);

			// Each unit is taken modulo the next larger one, so hours wrap at 24. Example:
			// 3,725,000 ms gives 1 h, 2 min, 5 s, shown as "01:02:05"; 65,000 ms has zero hours
			// and shows "01:05".
			long hours = TimeUnit.MILLISECONDS
					.toHours(((Recording) recordings.get(position))
							.getDuration())
					- TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS
							.toDays(((Recording) recordings.get(position))
									.getDuration()));
			long minutes = TimeUnit.MILLISECONDS
					.toMinutes(((Recording) recordings.get(position))
							.getDuration())
					- TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
							.toHours(((Recording) recordings.get(position))
									.getDuration()));
			long seconds = TimeUnit.MILLISECONDS
					.toSeconds(((Recording) recordings.get(position))
							.getDuration())
					- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
							.toMinutes(((Recording) recordings.get(position))
									.getDuration()));

			duration.setText(hours == 0 ? String.format("%02d:%02d", minutes,
					seconds) : String.format("%02d:%02d:%02d", hours, minutes,
					seconds));

			ImageView callType = (ImageView) view.findViewById(R.id.callState);

			// Any call state containing "In" gets the incoming icon; everything else gets the
			// outgoing one.
			if (((Recording) recordings.get(position)).getCallState().contains(
					"In"))
				callType.setImageResource(R.drawable.call_incoming_normal);
			else
				callType.setImageResource(R.drawable.call_outgoing_normal);
			
			// Both branches set the color and the icon, so a recycled row does not keep the
			// previous row's lock look.
			if(((Recording) recordings.get(position)).getLocked() == 1){
				name.setTextColor(Color.rgb(125, 219, 231));
				holder.lockIcon.setVisibility(View.VISIBLE);
			} else {
				name.setTextColor(Color.rgb(77, 77, 77));
				holder.lockIcon.setVisibility(View.GONE);
			}

			// Selected rows show the check icon and skip the photo load.
			if (((Recording) recordings.get(position)).selected) {
				holder.photo.setImageResource(R.drawable.ic_check);
				view.setSelected(true);
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					view.setActivated(true);
				}
			} else {
				imageLoader.display(((Recording) recordings.get(position))
						.getPhoneNumber(), holder.photo, getContext()
						.getResources().getDrawable(R.drawable.ic_profile_color));
				view.setSelected(false);
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					view.setActivated(false);
				}
			}

			// Listeners are rebuilt on every bind so they carry this row's current position.
			holder.photo.setOnClickListener(new RowClickListener(this, position, view, holder));

		}
		// Set even when the recording is null, so every row keeps long-press selection and
		// tap-to-play.
		view.setOnLongClickListener(new RowLongClickListener(this, position, view, holder));

		view.setOnClickListener(new PlayClickListener(this, position));

		return view;
	}

}
