package uk.co.mivotor.utils.licence;

import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.TimeSource;
import uk.co.mivotor.utils.ProductInfo.BuildInfoProvider;
import uk.co.mivotor.utils.utils.HashUtils;

/**
 * For parsing and validating licence keys.
 */
public class LicenceKeyParser {

	private static final Logger log = LogManager.getLogger(LicenceKeyParser.class);
	/**
	 * Minimum time in seconds to be considered valid (the time the build was made). Used to check out system clock
	 * validity.
	 */
	private static final long minValidTime =
			TimeUnit.MILLISECONDS.toSeconds(BuildInfoProvider.current().getBuildTime());

	private final SourceProvider source;

	public LicenceKeyParser(SourceProvider sourceProvider) { source = sourceProvider; }

	/** Current system time checked against min valid. */
	public static long currentTime() {
		// Compared with the build time, which is converted to seconds, so this never returns a
		// time earlier than the build.
		long time = TimeSource.now();
		if (time < minValidTime) {
			log.warn("Clock out, correcting from: {}", time);
			time = minValidTime;
		}
		return time;
	}

	//region !============================== Public Methods ===================================================!

	/**
	 * Parses and verifies the licence key in the given credentials.
	 * @param credentials the credentials.
	 * @param lease	the lease, or null if there is none.
	 * @return LicenceInfo indicating the state of the licence.
	 */
	public final LicenceInfo parse(Credentials credentials, LicenseLease lease) {
		LicenceInfo licence = new LicenceInfo(credentials.getUsername());
		if (credentials.isExpired()) {
			licence.setMissing();
		}else {
			licence.setInvalid();
		}
		// The key must split into exactly three dash-separated parts. Anything else keeps the
		// missing or invalid state set above. Trailing empty parts are dropped, so "a-b-" gives
		// only 2 parts.
		String[] parts = credentials.getLicenceKey().split("-");
		if (parts.length == 3) {
			String header = parts[0].toUpperCase();
			String keyExpiry = parts[1];
			String signature = parts[2].toUpperCase();

			// The digest covers the username, the middle part exactly as written and the source
			// name, so changing any of them changes both the header and the signature.
			StringBuilder digest = new StringBuilder(
					HashUtils.sha1(credentials.getUsername() + keyExpiry + source.getName()));
			// Left-pad with zeros to 40 characters
			while (digest.length() < 40) digest.insert(0, "0");
			if (digest.length() == 40) { // SHA1 is 40 in length
				boolean valid;
				// Header is the first 10 characters and signature the last 10, with the middle 20
				// unused. Both sides are upper-cased, so case does not matter.
				String computedHeader = digest.substring(0, 10).toUpperCase();
				String computedSignature = digest.substring(30, 40).toUpperCase();
				long issueDate = parseSeconds(keyExpiry);
				long now = currentTime();

				// require that the date is less than 395 days in the future
				valid = computedHeader.equals(header);
				valid &= computedSignature.equals(signature);
				// 34128000 seconds is 395 days × 86400 seconds.
				valid &= issueDate < now + 34128000L;

				if (valid) {
					// The comparison is strict, so when now equals the stored time the key is
					// treated as expired.
					if (now < issueDate) {
						// date not yet passed, validate the lease
						if (lease == null) {
							// No lease, thus awaiting
							licence.setAwaitingLease(issueDate);
						} else if (lease.isValid()) {
							// Valid lease
							licence.activate(issueDate);
						} else {
							// Lease is invalid, thus licence is not valid
							licence.setLeaseInvalid(issueDate);
						}
					} else {
						// Key is valid but its date has passed
						licence.setExpired(issueDate);
					}
				}
            }
		}
		return licence;
	}

	/** Parse the string into a number of seconds since the unix epoch, or 0 if it is not a number. */
	private static long parseSeconds(String date) {
		long time;
		try {
			time = Long.parseLong(date);
		} catch (NumberFormatException e) {
			log.warn(e.toString(), e);
			time = 0;
		}
		return time;
	}
	//endregion

}
