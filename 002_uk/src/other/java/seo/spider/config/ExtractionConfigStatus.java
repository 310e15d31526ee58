/*
 * Immutable result of validating an extraction config: a valid flag and a reason. Instances come
 * only from the two factories; valid() uses an empty reason, and invalid() keeps whatever reason
 * it is given, null included.
 */
package seo.spider.config;

public final class ExtractionConfigStatus {
   private final boolean mValid;
   private final String mReason;

   private ExtractionConfigStatus(boolean valid, String reason) {
      this.mValid = valid;
      this.mReason = reason;
   }

   public static ExtractionConfigStatus valid() {
      return new ExtractionConfigStatus(true, "");
   }

   public static ExtractionConfigStatus invalid(String reason) {
      return new ExtractionConfigStatus(false, reason);
   }

   public final boolean isValid() {
      return this.mValid;
   }

   public final String getReason() {
      return this.mReason;
   }

   public final String toString() {
      return "ExtractionConfigStatus [mValid=" + this.mValid + ", mReason=" + this.mReason + "]";
   }
}
