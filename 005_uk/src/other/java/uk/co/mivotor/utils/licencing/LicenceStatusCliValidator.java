/*
 * Turns a licence status into a command-line error. Passing this visitor to a status's accept sets
 * or clears a stored CliException, and validate then throws it. Call accept before validate,
 * because with no visit the error is null and validate does nothing.
 */
package uk.co.mivotor.utils.licencing;

import java.io.File;

import uk.co.mivotor.utils.app.CliException;
import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.utils.LocalDateUtils;

public class LicenceStatusCliValidator implements LicenceStatusVisitor {
  private final String mLicenceFolder;
  private final String mLicenceKey;
  private final long mExpiry;

  private CliException mError = null;

  public LicenceStatusCliValidator(final String licenceFolder, final String licenceKey, final long expiry) {
    mLicenceFolder = licenceFolder;
    mLicenceKey = licenceKey;
    mExpiry = expiry;
  }

  @Override
  public void visitMissing() {
    // The message names the full expected path: the folder joined to licence.txt with the platform
    // separator.
    mError = new CliException(UtilsKeys.getCompoundString("licencedialog.missing", mLicenceFolder + File.separator + LicenceFile.LICENCE_FILE_NAME));
  }

  @Override
  public void visitInvalid() {
    mError = new CliException(UtilsKeys.getCompoundString("licencedialog.keyinvalid.cli", mLicenceKey));
  }

  @Override
  public void visitValidButInactive() {
    mError = new CliException(UtilsKeys.getCompoundString("licencedialog.expired", LocalDateUtils.toSimpleFormattedLocalisedDate(mExpiry)));
  }

  @Override
  public void visitActive() {
    // Clearing the error matters when the same validator visits more than one status, since the
    // last visit wins.
    mError = null;
  }

  public void validate() throws CliException {
    if(mError != null) {
      throw mError;
    }
  }

}
