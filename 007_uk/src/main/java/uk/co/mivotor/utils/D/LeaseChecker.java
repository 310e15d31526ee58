package uk.co.mivotor.utils.D;

import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.HashUtils;

/**
 * Checks a {@link LicenseCredentials} against the current {@link LicenseLease} and
 * produces the corresponding {@link LeaseStatus}.
 *
 * <p><b>Timestamp source:</b> the current time is read from
 * {@link seo.spider.time.id1162298492#id1162298492()}, corrected upwards to
 * {@link #earliestTime} if it is earlier.
 */
@SuppressWarnings("RedundantIfStatement")
public class LeaseChecker {

    /**
     * Log4j logger.
     */
    private static final Logger LOG = LogManager.getLogger(LeaseChecker.class);


    /**
     * Bundled parameters.
     */
    private final LeaseSource source;

    /**
     * The earliest valid system time the application should assume (in seconds), taken from
     * the application's build time.
     */
    private static final long earliestTime = TimeUnit.MILLISECONDS
        .toSeconds(uk.co.mivotor.utils.T.ProjectProperties.getInstance()
            .getBuildTimestamp());


    /**
     * Creates a new instance.
     *
     * @param source source of data to be monitored
     */
    public LeaseChecker(final LeaseSource source) {
        this.source = source;
    }

    /**
     * Current time in seconds, never earlier than the build time. A clock set behind the build is
     * logged and replaced by the build time, so a rolled-back clock cannot make an old key look
     * current.
     */
    public static long now() {
        final long now = seo.spider.time.TimeUtils.currentTimeSeconds();
        if (now < earliestTime) { LOG.warn("Clock out, correcting from: {}", now); return earliestTime; }
        return now;
    }

    private static boolean isTimestampAhead(final long target, final long now) {
        if (now < target) { return true; } return false;
    }


    private static boolean isWithinWindow(final long target, final long now) {
        // Accepts key timestamps less than 395 days after now (395 × 86400 = 34128000). For
        // example, with now = 1,000,000 the target must be below 35,128,000. A key dated further
        // ahead fails the whole check.
        if (target < now + 34128000L) { return true; } return false;  // 395 days in seconds
    }

    private static void applyState(
        final LeaseStatus status,
        final LicenseLease  lease,
        final long target,
        final long now
    ) {
        // Strictly after now counts as current, and a timestamp equal to now counts as expired.
        // While the key is current, a missing lease means awaiting and an INVALID-type lease means
        // lease invalid.
        if (isTimestampAhead(target, now)) {
            if (lease == null) { status.markAwaitingLease(target); return; }
            if (lease.isValid()) { status.markActive(target); return; }
            status.markLeaseInvalid(target); return;
        }

        status.markExpired(target);
    }

    /**
     * An unparseable segment is logged and becomes 0 rather than propagating an exception.
     */
    private static long parseTimestamp(final String segment) {
        long result;
        try {
            result = Long.parseLong(segment);
        } catch (final NumberFormatException e) {
            LOG.warn(e.toString(), e);
            result = 0;
        }
        return result;
    }


    public final LeaseStatus check(
        final LicenseCredentials credentials,
        final LicenseLease  lease
    ) {
        // Starting state: missing if the credentials file was absent, otherwise invalid. It only
        // changes if every hash and window check below passes.
        final LeaseStatus out = new LeaseStatus(credentials.getUsername());

        if (credentials.isMissing()) {
            out.markMissing();
        } else {
            out.markInvalid();
        }

        // Licence key format: <hash prefix>-<timestamp>-<hash suffix>
        final String[] credentialLongForm;
        // The key must split into exactly three dash-separated parts, and any other count keeps
        // the starting state. String.split drops trailing empty parts, so "a-b-" gives two.
        if ((credentialLongForm = credentials.getLicenceKey().split("-")).length != 3) {            return out; }

        final String usernameHash      = credentialLongForm[0].toUpperCase();
        final String timestampStr      = credentialLongForm[1];
        final String credentialsHash   = credentialLongForm[2].toUpperCase();

        // The raw timestamp text, not the parsed number, goes into the hash together with the
        // username and machine ID. "0123" and "123" therefore hash differently, and a key only
        // matches on one machine.
        final StringBuilder concRawData = new StringBuilder(HashUtils.sha1(credentials.getUsername() +         timestampStr + source.getMachineId()));

        // Left-padding to 40 hex characters keeps the fixed slices below aligned.
        while (concRawData.length() < 40) { // Pad with leading zeros to 40 characters
            concRawData.insert(0, "0");
        }

        // A digest longer than 40 characters cannot be sliced as expected, so the starting state
        // is kept.
        if (concRawData.length() != 40) { return out; }

        // The first and last 10 hex characters are compared case-insensitively against the key's
        // prefix and suffix, since both sides are upper-cased.
        final String inputUsernameHash = concRawData.substring(0,  10).toUpperCase();
        final String inputLicenseHash  = concRawData.substring(30, 40).toUpperCase();

        final long timestamp = parseTimestamp(timestampStr);
        final long now       = now();

        // Both hash halves and the 395-day window must all hold before any lease state is applied.
        final boolean hashCheck = inputUsernameHash.equals(usernameHash) && inputLicenseHash.equals(credentialsHash) && isWithinWindow(timestamp, now);

        if (hashCheck) { applyState(out, lease, timestamp, now); }
        return out;
    }

}
