/*
 * Carries the username and key read from, or to be written to, the licence file, plus whether the
 * file was absent.
 */
package uk.co.mivotor.utils.licencing;

public class LicenceInfo {
  private boolean mFileMissing = false;
  private String mUsername;
  private String mLicenceKey;

  public LicenceInfo() {
    this("", "");
  }

  public LicenceInfo(final String userName, final String licenceKey) {
    mUsername = userName;
    mLicenceKey = licenceKey;
  }

  /**
   * The getters trim whitespace, so the untrimmed stored values show up only in toString.
   */
  public String getUsername() {
    return mUsername.trim();
  }

  /**
   * A null value is ignored and the previous value is kept, which starts as the empty string.
   */
  public void setUsername(final String username) {
    if (username != null) {
      mUsername = username;
    }
  }

  public String getLicenceKey() {
    return mLicenceKey.trim();
  }

  public void setLicenceKey(final String key) {
    if (key != null) {
      mLicenceKey = key;
    }
  }

  public boolean fileMissing() {
    return mFileMissing;
  }

  public void setFileMissing(boolean fileMissing) {
    mFileMissing = fileMissing;
  }

  @Override
  public String toString() {
    return "LicenceInfo [mFileMissing=" + mFileMissing + ", mLicenceKey=" + mLicenceKey + ", mUsername=" + mUsername + "]";
  }

}
