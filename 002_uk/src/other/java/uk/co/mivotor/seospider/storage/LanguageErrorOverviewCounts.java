package uk.co.mivotor.seospider.storage;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.R.id406866189;

/**
 * Language error overview counts.
 *
 */
public final class LanguageErrorOverviewCounts {
  /** Empty language error overview counts. */
  public static final LanguageErrorOverviewCounts EMPTY = new LanguageErrorOverviewCounts();

  /**
   * Mutable fields. EMPTY is a shared instance, so calling a setter on it changes it for every
   * holder.
   */
  private int errorCount;
  private int urlsAffected;
  private String sampleEncodedUrl;

  private LanguageErrorOverviewCounts(
      final int aErrorCount,
      final int aUrlsAffected,
      final String aSampleEncodedUrl) {
    errorCount = 0;
    urlsAffected = 0;
    sampleEncodedUrl = aSampleEncodedUrl;
  }

  /** Creates a new instance. */
  public LanguageErrorOverviewCounts() {
    // Starts with zero counts and an empty sample URL.
    this(0, 0, "");
  }

  /**
   * Gets the error count.
   * @return the error count
   */
  public int getErrorCount() {
    return errorCount;
  }

  /**
   * Sets the error count.
   *
   * @param aErrorCount the error count
   */
  public void setErrorCount(final int aErrorCount) {
    errorCount = aErrorCount;
  }

  /**
   * Gets the URLs affected.
   *
   * @return the URLs affected
   */
  public int getUrlsAffected() {
    return urlsAffected;
  }

  /**
   * Sets the URLs affected.
   * @param aUrlsAffected the URLs affected
   */
  public void setUrlsAffected(final int aUrlsAffected) {
    urlsAffected = aUrlsAffected;
  }

  /**
   * Gets the sample encoded URL.
   *
   * @return the sample encoded URL
   */
  public String getSampleEncodedUrl() {
    return sampleEncodedUrl;
  }

  /**
   * Sets the sample encoded URL.
   * @param aSampleEncodedUrl the sample encoded URL
   */
  public void setSampleEncodedUrl(final String aSampleEncodedUrl) {
    sampleEncodedUrl = aSampleEncodedUrl;
  }

  /**
   * Sanitizes this instance.
   *
   * @param sanitizer the sanitizer to use
   */
  public void sanitize(final Sanitizer sanitizer) {
    // Only the sample URL is sanitized; the counts stay unchanged. A null URL is passed to the
    // sanitizer as it is.
    sampleEncodedUrl = sanitizer.sanitize(sampleEncodedUrl);
  }

  /**
   * Returns a string representation of this object.
   *
   * @return a string representation of this object.
   */
  @Override
  public final String toString() {
    return new id406866189("LanguageErrorOverviewCounts", this)
        .id1986286646("mErrorCount", errorCount)
        .id1986286646("mUrlsAffected", urlsAffected)
        .id1986286646("mSampleEncodedUrl", sampleEncodedUrl)
        .toString();
  }

  /**
   * Indicates whether some other object is "equal to" this one.
   *
   * @param other the object with which to compare.
   * @return {@code true} if this object is the same as the obj
   * argument; {@code false} otherwise.
   */
  @Override
  public boolean equals(final Object other) {
    if (this == other) {
      return true;
    }
    // Requires an exact class match, which keeps equals symmetric.
    if (other == null || getClass() != other.getClass()) {
      return false;
    }

    final LanguageErrorOverviewCounts that = (LanguageErrorOverviewCounts) other;

    return new EqualsBuilder()
        .append(errorCount, that.errorCount)
        .append(urlsAffected, that.urlsAffected)
        .append(sampleEncodedUrl, that.sampleEncodedUrl)
        .isEquals();
  }

  /**
   * Returns a hash code value for the object.
   *
   * @return a hash code value for this object.
   */
  @Override
  public int hashCode() {
    // Uses the same three fields as equals, so equal instances hash alike. Because the fields are
    // mutable, changing one alters the hash, so avoid changing an instance while it is a key in a
    // hash map or set.
    return new HashCodeBuilder(17, 37)
        .append(errorCount)
        .append(urlsAffected)
        .append(sampleEncodedUrl)
        .toHashCode();
  }
}
