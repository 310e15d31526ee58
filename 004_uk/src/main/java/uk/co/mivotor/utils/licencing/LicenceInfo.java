/*
 * Holds the username and licence key from the licence file, plus a flag saying whether the file
 * was missing. The no-argument constructor starts both strings empty, the setters ignore null, and
 * the getters return trimmed values while toString shows them untrimmed.
 */
package uk.co.mivotor.utils.licencing;

public class LicenceInfo {

	private boolean fileMissing;
	private String username;
	private String licenceKey;

	public LicenceInfo() {
		// Empty strings let read() keep these defaults for any line the file lacks.
		this("", "");

	}

	public LicenceInfo(String username, String licenceKey) {
		this.fileMissing = false;
		this.username = username;
		this.licenceKey = licenceKey;
	}

	public String getUsername() {
		return username.trim();
	}

	public void setUsername(String username) {
		if (username != null) {
			this.username = username;
		} 
	}

	public String getLicenceKey() {
		return licenceKey.trim();
	}

	public void setLicenceKey(String licenceKey) {
		if (licenceKey != null) {
			this.licenceKey = licenceKey;
		}
	}

	public boolean fileMissing() {
	   return fileMissing;
	}

	public void setFileMissing(boolean fileMissing) {
	   this.fileMissing = fileMissing;
	}

	@Override
	public String toString() {
		return "LicenceInfo [mFileMissing=" + fileMissing + ", mLicenceKey=" + licenceKey + ", mUsername=" + username
				+ "]";
	}
}
