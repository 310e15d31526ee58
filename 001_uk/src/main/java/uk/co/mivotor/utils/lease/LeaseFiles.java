/*
 * Persists a server lease as JSON in lease.json under the data directory and reads it back. The
 * file is discarded when its signature no longer verifies against the given salt, or when the
 * stored licence credentials no longer match it. Saving always ends by running the save listener,
 * which does nothing by default.
 */
package uk.co.mivotor.utils.lease;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.crypto.AesGcmCipher;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.crypto2.CryptoUtils;
import uk.co.mivotor.utils.licence.LicenseLease;
import uk.co.mivotor.utils.licencing.LicenceFile;
import uk.co.mivotor.utils.licencing.LicenceInfo;
import uk.co.mivotor.utils.utils.ValidationResult;

public final class LeaseFiles {
  private static final Logger log = LogManager.getLogger(LeaseFiles.class);
  private static Runnable saveListener = () -> {};

  private LeaseFiles() {
  }

  /**
   * Presumes lease is valid.
   *
   * @param dataDir    where to write/read the lease from
   * @param newLicence the lease
   */
  public static ValidationResult save(Path dataDir, LicenseLease newLicence) {
    // Failures are reported through the returned result rather than thrown; a failed write makes
    // it invalid, carrying the IO message.
    ValidationResult result = ValidationResult.valid();

    try {
      Gson gson = new Gson();
      Path licencePath = resolveLeasePath(dataDir);
      String leaseJson = gson.toJson(newLicence);
      // Replaces any existing lease file with the new JSON.
      Files.writeString(licencePath, leaseJson);
    } catch (IOException e) {
      log.warn(AesGcmCipher.decrypt("yNdB8XmgMIu70QQM/icT25sDv9YtLoHIwPdFYVQBvskzk3UE2cLteJXZuXDtaAtqa2jgAjSRI3YkMYnjt3erlQ=="), e);
      result = ValidationResult.invalid(e.getMessage());
    }

    saveListener.run();

    return result;
  }

  /**
   * Loads and validates from disk. Doesn't run through lease logic. Checks w/ salt.
   *
   * @param salt    the salt to verify the licence against
   * @param dataDir the data location
   * @return the loaded valid lease
   */
  public static LicenseLease load(String salt, Path dataDir) {
    LicenseLease licence = null;
    Path licencePath = resolveLeasePath(dataDir);

    try {
      String contents = Files.readString(licencePath);
      licence = new Gson().fromJson(contents, LicenseLease.class);

      // A lease that parses but fails verification is both dropped from the result and deleted
      // from disk, so later loads find no file.
      if (!CryptoUtils.verifyLicenceLease(salt, licence)) {
        log.debug(AesGcmCipher.decrypt("tbsuYXrVO0IWlz7hGK397NtmyKtR04gSlDDWTqfQonw2PZXVquKNlbn7at74EUQud734xgcGMKBikV54WCLPhOIL8yJCUp9z9JsST4o2qH89dQ=="));
        licence = null;
        delete(dataDir);
      }
    } catch (IOException | JsonSyntaxException e) {
      // A missing or unreadable file, or malformed JSON, is logged at debug level and yields null
      // without deleting anything.
      log.debug("Could not read contents of {}: {}", licencePath, e);
    }

    return licence;
  }

  private static void delete(Path dataDir) {
    Path flagFilePath = resolveLeasePath(dataDir);
    File flagFile = flagFilePath.toFile();
    FileUtils2.forceDelete(flagFile);
  }

  public static void deleteIfCredentialsChanged(String salt, Path dataDir) {
    LicenceInfo config = new LicenceFile(dataDir.toString()).read();
    // Loading first may already delete a lease whose signature fails; the null it then returns
    // skips the comparison.
    LicenseLease existingLease = load(salt, dataDir);

    // The username is compared ignoring case and the licence key exactly; a difference in either
    // removes the lease file.
    if (
        existingLease != null &&
            (!config.getUsername().equalsIgnoreCase(existingLease.getUsername()) ||
                !config.getLicenceKey().equals(existingLease.getLicenceKey()))
    ) {
      log.info("Deleting lease: credentials changed ({} -> {})", config.getUsername(), existingLease.getUsername());
      delete(dataDir);
    }
  }

  private static Path resolveLeasePath(Path dataDir) {
    return dataDir.resolve(
        "lease.json");
  }
}
