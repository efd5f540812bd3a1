/*
 * Stand-in for Google Play services' DriveFolder: a folder of the account's Drive on the device.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.p;
import com.google.android.gms.drive.query.Query;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DriveFolder {

	private final File root;
	private final String path;

	DriveFolder(File root, String path) {
		this.root = root;
		this.path = path;
	}

	private File folder() {
		return new File(root, path);
	}

	private String child(String title) {
		return path.isEmpty() ? title : path + "/" + title;
	}

	/** The folder's id. */
	public DriveId a() {
		return new DriveId(path);
	}

	/** The children that match the query. */
	public PendingResult a(p client, Query query) {
		List<Metadata> matches = new ArrayList<Metadata>();
		File[] files = folder().listFiles();
		if (files != null) {
			for (File file : files) {
				Metadata metadata = new Metadata(new DriveId(child(file.getName())), file);
				if (query.matches(metadata)) {
					matches.add(metadata);
				}
			}
		}
		return new PendingResult(new h(new MetadataBuffer(matches)));
	}

	/** Creates a folder in this one. */
	public PendingResult a(p client, u changeSet) {
		File created = new File(folder(), changeSet.title);
		// An existing folder of that title is reused, whereas Drive would add a second one.
		boolean success = created.isDirectory() || created.mkdirs();
		return new PendingResult(new m(new Status(success), new DriveFolder(root, child(changeSet.title))));
	}

	/** Creates a file in this one from the contents. */
	public PendingResult a(p client, u changeSet, DriveContents contents) {
		boolean success = true;
		try {
			// A file of the same title is overwritten, whereas Drive would add another.
			FileOutputStream out = new FileOutputStream(new File(folder(), changeSet.title));
			try {
				contents.bytes.writeTo(out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			success = false;
		}
		return new PendingResult(new l(new Status(success)));
	}
}
