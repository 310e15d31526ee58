/*
 * Defines the four licence states, each with user-facing text and a visitor hook, so callers such
 * as the CLI validator can branch on a state through accept. The two expiry states include a %s
 * that is filled with a formatted date.
 */
package uk.co.mivotor.utils.licencing;

import uk.co.mivotor.utils.utils.LocalDateUtils;

public enum LicenceStatus {

   MISSING("Missing.") {
      @Override
      public final void accept(LicenceStatusVisitor v) {
         v.visitMissing();
      }
   },

   INVALID("Invalid.") {
      @Override
      public final void accept(LicenceStatusVisitor v) {
         v.visitInvalid();
      }
   },

   VALID_BUT_INACTIVE("Expired on %s.") {
      @Override
      public final void accept(LicenceStatusVisitor v) {
         v.visitValidButInactive();
      }
   },

   ACTIVE("Active, expires on %s.") {
      @Override
      public final void accept(LicenceStatusVisitor v) {
         v.visitActive();
      }
   };

   private final String mUserFacingString;

   LicenceStatus(String userFacingString) {
      mUserFacingString = userFacingString;
   }

   /**
    * Abstract, so every constant must call its own matching visitor method.
    */
   public abstract void accept(LicenceStatusVisitor v);

   final String formatWithDate(long timestamp) {
      // The MISSING and INVALID texts have no %s, so String.format ignores the date for them.
      return String.format(mUserFacingString, LocalDateUtils.toSimpleFormattedDate(timestamp));
   }

}
