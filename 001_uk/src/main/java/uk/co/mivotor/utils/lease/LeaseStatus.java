package uk.co.mivotor.utils.lease;

import uk.co.mivotor.utils.crypto.AesGcmCipher;

/**
 * Expanded result for lease acquisition.
 */
public final class LeaseStatus {
  /**
   * Immutable. errorMsg is meant to be empty on success.
   */
  private final boolean success;
  private final String errorMsg;

  /**
   * Creates lease status.
   * @param success True when successful.
   * @param errorMsg Error message or empty.
   */
  public LeaseStatus(boolean success, String errorMsg) {
    this.success = success;
    this.errorMsg = errorMsg;
  }

  /**
   * @return True when successful.
   */
  public boolean getSuccess() {
    return success;
  }

  /**
   * @return Error message or empty.
   */
  public String getErrorMsg() {
    return errorMsg;
  }

  @Override
  public String toString() {
    // Prints both fields in a bracketed form.
    return AesGcmCipher.decrypt("J/w0Ka1paAOvcbYCSHvlGN54UxwloRu4Thu1ZqJe1F5OYCHnMHI+3cvH4jw3edtQ7TnCdaY8zbiD")
        + success + ", mErrorMsg=" + errorMsg + "]";
  }

}
