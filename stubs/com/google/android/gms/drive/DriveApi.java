/*
 * Stand-in for Google Play services' DriveApi: folders of the account's Drive on the device, and
 * new contents.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Client;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.p;

public class DriveApi {

	/** The root folder. */
	public DriveFolder b(p client) {
		return new DriveFolder(((Client) client).folder(), "");
	}

	/** The folder with the id. */
	public DriveFolder a(p client, DriveId id) {
		return new DriveFolder(((Client) client).folder(), id.path);
	}

	/** New, empty contents. */
	public PendingResult a(p client) {
		return new PendingResult(new g(new DriveContents()));
	}
}
