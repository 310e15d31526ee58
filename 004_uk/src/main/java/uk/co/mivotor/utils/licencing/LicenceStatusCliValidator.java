/*
 * An instance is passed to a status's accept, and validate is called afterwards; the last visit
 * decides whether validate throws.
 */
package uk.co.mivotor.utils.licencing;

import java.io.File;

import uk.co.mivotor.utils.app.CliException;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.LocalDateUtils;

/**
 *
 * Checks the licence status when running via the command line.
 * Any status other than active leaves an error that {@link #validate()} throws.
 */
public class LicenceStatusCliValidator implements LicenceStatusVisitor {

   private final String dataDir;
   private final String licenceKey;
   private final long expireTimestamp;

   /**
    * Stays null until a non-active visit; visitActive clears it, so a later active visit cancels
    * an earlier error.
    */
   private CliException error = null;

   public LicenceStatusCliValidator(String dataDir, String licenceKey, long expireTimestamp) {
      this.dataDir = dataDir;
      this.licenceKey = licenceKey;
      this.expireTimestamp = expireTimestamp;
   }

   @Override
   public void visitMissing() {
      // The path in the message is built the same way as LicenceFile's location.
      error = new CliException(UiStrings.translate("licencedialog.missing", dataDir + File.separator + LicenceFile.LICENCE_FILE_NAME));
   }

   @Override
   public void visitInvalid() {
      error = new CliException(UiStrings.translate("licencedialog.keyinvalid.cli", licenceKey));
   }

   @Override
   public void visitValidButInactive() {
      // The message uses the expiry given to the constructor, not a value taken from the status.
      error = new CliException(UiStrings.translate("licencedialog.expired", LocalDateUtils.toSimpleFormattedDate(expireTimestamp)));
   }

   @Override
   public void visitActive() {
      error = null;
   }

   /**
    * Before any visit, error is still null, so calling validate without accept passes silently.
    */
   public void validate() throws CliException {
      if (error != null) {
         throw error;
      }
   }
}
