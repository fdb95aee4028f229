package com.pgyersdk.javabean;

/**
 * Stand-in for the Pgyer SDK's description of a release: what UpdateManagerListener reads out of
 * the release JSON.
 */
public class AppBean {
	private final int versionCode;
	private final String releaseNote;
	private final String downloadURL;

	public AppBean(int versionCode, String releaseNote, String downloadURL) {
		this.versionCode = versionCode;
		this.releaseNote = releaseNote;
		this.downloadURL = downloadURL;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getReleaseNote() {
		return releaseNote;
	}

	public String getDownloadURL() {
		return downloadURL;
	}
}
