/*
 * Tracks one user's licence state. The licence starts as MISSING, can be set to INVALID, becomes
 * VALID_BUT_INACTIVE once an expiry is set, and becomes ACTIVE only through activate, which needs
 * that expiry to exist first.
 */
package uk.co.mivotor.utils.licencing;

public class Licence {

   private final String username;
   private LicenceStatus status;
   /**
    * Zero means no expiry has been set yet; activate checks for this value.
    */
   private long expireTimestamp = 0;

   public Licence(String username) {
      this.username = username;
      status = LicenceStatus.MISSING;
   }

   public final LicenceStatus getStatus() {
      return status;
   }

   public boolean isValidAndActive() {
      return status == LicenceStatus.ACTIVE;
   }

   public final void setMissing() {
      status = LicenceStatus.MISSING;
   }

   public final void setInvalid() {
      status = LicenceStatus.INVALID;
   }

   /* Package private */
   final void setExpireTimestamp(long expireTimestamp) {
      if (expireTimestamp <= 0)
         throw new IllegalArgumentException("Licence must have an expiry timestamp greater than 0");

      // Setting an expiry always marks the licence valid but inactive; activate must be called
      // afterwards to make it active.
      status = LicenceStatus.VALID_BUT_INACTIVE;
      this.expireTimestamp = expireTimestamp;
   }

   /* Package private */
   final void activate() {
      // Enforces the call order: calling activate before setExpireTimestamp throws.
      if (expireTimestamp <= 0)
         throw new IllegalStateException("Licence cannot be activated without an expiry timestamp");
      status = LicenceStatus.ACTIVE;
   }

   public final long getExpireTimestamp() {
      return expireTimestamp;
   }

   @Override
   public String toString() {
      // The status text is formatted with the expiry date; an empty username adds no suffix.
      String ifMulti = status.formatWithDate(getExpireTimestamp());
      if (!username.isEmpty()) {
         ifMulti += " (Username: " + username + ")";
      }
      return ifMulti;
   }

}
