/*
 * Checks a licence by reading licence.txt and comparing the key with a hash of the username, the
 * key's expiry field and the product secret. getLicenceStatus(info) starts at MISSING or INVALID
 * depending on whether the file was found. Only a key that passes every check moves to
 * VALID_BUT_INACTIVE, and then to ACTIVE if its expiry is still ahead of the current time.
 */
package uk.co.mivotor.utils.licencing;

import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.HashWrapper;

public class LicenceFileValidator {

  private static final long DAY_IN_SECS = 24 * 60 * 60;
  private static final long EARLIEST_TIME = 1549624495;
  private static final Logger LOGGER = LogManager.getLogger(LicenceFileValidator.class.getName());


  private final Path mLicenceBase;
  private final LicenceProductConfig mProductConfig;


  public LicenceFileValidator(final Path licenceBase, final LicenceProductConfig productInfo) {
    mLicenceBase = licenceBase;
    mProductConfig = productInfo;
  }

  /**
   * Returns the current time in whole seconds, raised to EARLIEST_TIME when the clock reads
   * earlier, so a clock set back cannot give a smaller value.
   */
  public static long getCurrentTimestamp()
  {
    final long currentTimestamp = System.currentTimeMillis() / 1000L;

    if (currentTimestamp < EARLIEST_TIME)
    {
      LOGGER.warn("Clock out, correcting from: " + currentTimestamp);
      return EARLIEST_TIME;
    }
    return currentTimestamp;
  }


  public Path getLicenceFileLocation() {

    return new LicenceFile(mLicenceBase).getLocation();
  }

  public final Licence getLicenceStatus() {

    return getLicenceStatus(getLicenceInfo());
  }

  public final LicenceInfo getLicenceInfo() {
    final LicenceFile licenceFile = new LicenceFile(mLicenceBase);

    return licenceFile.read();
  }

  public final Licence getLicenceStatus(final LicenceInfo info) {
    final Licence licence = new Licence(info.getUsername());
    if (info.fileMissing()) {
      licence.setMissing();
    } else {
      licence.setInvalid();
    }

    // A key has the shape part1-seconds-part2; any other number of dash-separated fields leaves
    // the licence MISSING or INVALID.
    final String[] licenceParts = info.getLicenceKey().split("-");
    if (licenceParts.length == 3) {
      //only 3 parts so should be 2 dashes

      String originalHashPart1 = licenceParts[0].toUpperCase();
      final String expirySecondsPart = licenceParts[1];
      final String originalHashPart2 = licenceParts[2].toUpperCase();

      // The hash result is left-padded with zeros to 40 characters, so a 38-character result gains
      // two leading zeros. The key's outer parts must then equal its first 10 and last 10
      // characters, compared in upper case.
      final String licenceKey = HashWrapper.getSHA1Hash(info.getUsername() + expirySecondsPart + this.mProductConfig.getSecretKey());

      StringBuilder base16Key = new StringBuilder(licenceKey);

      //pad base16Key to 40 chars
      while (base16Key.length() < 40) {
        base16Key.insert(0, "0");
      }

      // Fails only when the hash was already longer than 40 characters, since padding stops at 40.
      if (base16Key.length() == 40) {
        final String generatedHashPart1 = base16Key.substring(0, 10).toUpperCase();
        final String generatedHashPart2 = base16Key.substring(30, 40).toUpperCase();

        // A non-numeric expiry field parses as 0, and a warning is logged.
        final long expirySecondsTimestamp = parseTimestamp(expirySecondsPart);

        final long now = getCurrentTimestamp();

        // The expiry must fall before now plus 395 days, which is 34,128,000 seconds, and the
        // whole trimmed key must not be in the product's cracked-key set.
        final boolean keyValid =
                generatedHashPart1.equals(originalHashPart1) &&
                        generatedHashPart2.equals(originalHashPart2) &&
                        //expiry not more than 395 days ahead
                        expirySecondsTimestamp < (now + DAY_IN_SECS * 395) &&
                        //not known cracked keys
                        !this.mProductConfig.isCrackedKey(info.getLicenceKey());

        if (keyValid) {
          licence.setExpired(expirySecondsTimestamp);

          // Equal times count as expired: with now at 1000 and an expiry of 1000, the licence
          // stays VALID_BUT_INACTIVE.
          final boolean isActive = now < expirySecondsTimestamp;

          if (isActive) {
            licence.activate();
          }
        }
      }
    }

    return licence;
  }

  private static long parseTimestamp(final String timestampString) {
    long timestamp = 0;
    try {
      timestamp = Long.parseLong(timestampString);
    } catch (NumberFormatException fnfe) {
      LOGGER.warn(fnfe.toString(), fnfe);
    }
    return timestamp;
  }

}
