/*
 * Turns the username and key from the licence file into a Licence. A key must have three
 * dash-separated parts: two hash fragments on either side of an expiry value. Both fragments are
 * checked against a SHA-1 digest of the username, the expiry and the product's secret key, padded
 * to 40 characters. If the key matches, lies within the grace window and is not listed by
 * isCrackedKey, the expiry is set. The licence is then activated only if that expiry is still in
 * the future.
 */
package uk.co.mivotor.utils.licencing;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.HashUtils;

public class LicenceFileValidator {

	private static final Logger logger = LogManager.getLogger(LicenceFileValidator.class.getName());

	private final String dataDir;
	private final LicenceProductConfig productConfig;

	public LicenceFileValidator(String dataDir, LicenceProductConfig productConfig) {
		this.dataDir = dataDir;
		this.productConfig = productConfig;
	}

	public static long getCurrentTimestamp() {
		// Converts milliseconds to whole seconds, the unit compared with the key's expiry value.
		long timestamp = System.currentTimeMillis() / 1000;
		// Any reading below the fixed floor is logged and replaced by it, so the result never
		// falls below that value.
		if (timestamp < 1549624495) { // Never go below a fixed minimum timestamp
			logger.warn("Clock out, correcting from: " + timestamp);
			timestamp = 1549624495;
		}
		return timestamp;
	}

	public String getLicenceFileLocation() {
		LicenceFile licenceFile = new LicenceFile(dataDir);
		return licenceFile.getLocation();
	}

	public final Licence getLicenceStatus() {
		LicenceInfo licenceInfo = getLicenceInfo();
		return getLicenceStatus(licenceInfo);
	}

	public final LicenceInfo getLicenceInfo() {
		LicenceFile licenceFile = new LicenceFile(dataDir);
		return licenceFile.read();
	}

	public final Licence getLicenceStatus(LicenceInfo licenceInfo) {
		Licence licence = new Licence(licenceInfo.getUsername());

		// Starts the licence as MISSING or INVALID; only a matching key moves it on, so every
		// early return leaves one of these two states.
		if (licenceInfo.fileMissing()) {
			licence.setMissing();
		} else {
			licence.setInvalid();
		}

		final String key = licenceInfo.getLicenceKey();

		// Invalid if no expiryString exists.
		final String[] splitKey = key.split("-");
		if (splitKey.length == 3) {
			final String licenceString = splitKey[0].toUpperCase();
			final String expiryString = splitKey[1];
			final String checkString = splitKey[2].toUpperCase();
			final String hashString = licenceInfo.getUsername() + expiryString + productConfig.getSecretKey();
			final StringBuilder sb = new StringBuilder(HashUtils.sha1(hashString));
			// Left-pads with zeros so that a digest string shorter than 40 characters still gives
			// 40.
			while (sb.length() < 40) {
				sb.insert(0, "0");
			}
			// A string longer than 40 cannot be cut into the two fragments compared below, so the
			// licence keeps its starting state.
			if (sb.length() != 40) {
				return licence;
			}
			// The first ten and last ten characters are upper-cased, like the key parts, so the
			// comparison ignores case.
			final String shortHash = sb.substring(0, 10).toUpperCase();
			final String shortHash2 = sb.substring(30, 40).toUpperCase();
			final long expireTimestamp = parseTimestamp(expiryString);
			final long currentTimestamp = getCurrentTimestamp();
			// 34128000 seconds is 395 days of 86400 seconds; a key whose expiry lies further ahead
			// than this is rejected.
			if (shortHash.equals(licenceString) 
				&& shortHash2.equals(checkString)
				&& expireTimestamp < (currentTimestamp + 34128000) // 395 day grace
				&& !productConfig.isCrackedKey(key)) {

				licence.setExpireTimestamp(expireTimestamp);
				// An expiry at or before the current time keeps the licence VALID_BUT_INACTIVE,
				// which the start-up checker reports as expired.
				if (currentTimestamp < expireTimestamp) {
					licence.activate();
				}
			}
		}

		return licence;
	}

	private static long parseTimestamp(String expireTimestamp) {
	    long timestamp;
	    try {
	        timestamp = Long.parseLong(expireTimestamp);
        } catch (NumberFormatException exception) {
	        // Text that is not a valid long is logged and read as 0.
	        logger.warn(exception.toString(), exception);
	        timestamp = 0;
        }
	    return timestamp;
    }

}
