/*
 * Carries the outcome of one lease request, either a verified lease or an error text, starting
 * with no lease and an empty message.
 */
package uk.co.mivotor.utils.lease.http;

import java.util.Optional;

import uk.co.mivotor.utils.crypto.AesGcmCipher;
import uk.co.mivotor.utils.licence.LicenseLease;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Value object for server response.
 */
public final class LeaseResult {
  private LicenseLease lease = null;
  private String errorMsg = "";

  /**
   * @return Lease or Optional.empty().
   */
  public final Optional<LicenseLease> getLease() {
    return Optional.ofNullable(this.lease);
  }

  /**
   * @return Returns errorMsg.
   */
  public final String getErrorMsg() {
    return this.errorMsg;
  }

  /**
   * The setters are package-private, so only code in this package fills a result; the getter wraps
   * the lease in an Optional because it stays null on failure.
   */
  final void setLease(LicenseLease valueIn) {
    this.lease = valueIn;
  }

  final void setErrorMsg(String valueIn) {
    this.errorMsg = valueIn;
  }

  @Override
  public final String toString() {
    return new PrefixedToStringBuilder(AesGcmCipher.decrypt("ire9t6e1ntPR4kXUmIvD/tlYFRGT1HQE06IK5nThcmiheQNKmiTUl+UqQJ4ftLoB8Q=="),
        this)
        .append(AesGcmCipher.decrypt("uobiTvRIJNaE9vFGhA3zxBfCynfjjs2sOBZErZb6vO1ahysBrnRU+6Y="), this.lease)
        .append(
            "mError",
            this.errorMsg)
        .toString();
  }
}
