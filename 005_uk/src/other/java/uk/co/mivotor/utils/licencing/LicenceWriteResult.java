/*
 * Reports whether writing the licence file succeeded, with the exception message on failure and an
 * empty message on success.
 */
package uk.co.mivotor.utils.licencing;

public class LicenceWriteResult {
  private final boolean mSuccess;
  private final String mErrorMsg;

  public LicenceWriteResult(final boolean success, final String msg) {
    mSuccess = success;
    // On failure the message can be null, because an exception's getMessage may return null.
    mErrorMsg = msg;
  }

  public boolean success() {
    return mSuccess;
  }

  public String getErrorMsg() {
    return mErrorMsg;
  }

  @Override
  public String toString() {
    return "LicenceWriteResult [mSuccess=" + mSuccess + ", mErrorMsg=" + mErrorMsg + "]";
  }

}
