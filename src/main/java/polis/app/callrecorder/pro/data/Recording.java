/*
 * Plain holder for one row of the recordings table, filled field by field by RecordingDatabase.
 * The full constructor leaves id at 0; the table key is copied in later. selected is a list flag
 * that RecordingDatabase never writes to the table.
 */
package polis.app.callrecorder.pro.data;

public class Recording {
	private int id;
	private String contactName;
	private String phoneNumber;
	private String callState;
	/**
	 * Stored in the call_time column, which lists are sorted by, newest first.
	 */
	private Long callTime;
	/**
	 * insertRecord stores the duration it reads from the file, not this value; updateRecord writes
	 * this value back.
	 */
	private int duration;
	/**
	 * insertRecord passes this to MediaPlayer as a data source, so it holds the file's path.
	 */
	private String fileName;
	private Integer locked;
	public boolean selected;

	public Recording() {

	}

	public Recording(String contactName, String phoneNumber, String callState,
			Long callTime, int duration, String fileName, Integer locked) {
		this.contactName = contactName;
		this.phoneNumber = phoneNumber;
		this.callState = callState;
		this.callTime = callTime;
		this.duration = duration;
		this.fileName = fileName;
		this.locked = locked;
		selected = false;
	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLocked(Integer locked) {
		this.locked = locked;
	}

	public void setCallTime(Long callTime) {
		this.callTime = callTime;

	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactName() {
		return this.contactName;
	}

	public void setDuration(int duration) {
		this.duration = duration;

	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;

	}

	public String getPhoneNumber() {
		return this.phoneNumber;
	}

	public void setCallState(String callState) {
		this.callState = callState;

	}

	public Integer getLocked() {
		return this.locked;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;

	}

	public Long getCallTime() {
		return this.callTime;
	}

	public int getDuration() {
		return this.duration;
	}

	public String getCallState() {
		return this.callState;
	}

	public String getFileName() {
		return this.fileName;
	}

}
