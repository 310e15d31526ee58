/*
 * Checks a licence key against a digest of the username, the key's timestamp part and a settings
 * value, then records the outcome on a status object. validate creates the status, splits the key,
 * compares two slices of the padded digest with the key's outer parts, and then picks one status
 * call from the key timestamp, the clamped current time and the optional lease. currentTime is
 * static and shared, and clamps the clock to a class-wide floor.
 */
package uk.co.mivotor.utils.D;

import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.id117210739;

public class LeaseValidator {
    private static final Logger LOG = LogManager.getLogger(LeaseValidator.class);

    /**
     * Floor used by currentTime, in seconds, converted once at class load from a millisecond
     * value.
     */
    private static final long minimumTime = TimeUnit.MILLISECONDS.toSeconds(uk.co.mivotor.utils.S.id1986286646.id1986286646().id406866189());

    private final id1434253325 settings;

    public LeaseValidator(id1434253325 settings) {
        this.settings = settings;
    }

    public static long currentTime() {
        long timestamp = seo.spider.time.id1986286646.id1986286646();

        // A clock reporting a time before the known minimum is clamped to that minimum
        if (timestamp < minimumTime) {
            LOG.warn("Clock out, correcting from: {}", timestamp);

            timestamp = minimumTime;
        }

        return timestamp;
    }

    /**
     * The status is returned even for a malformed key, in which case only the flag call has been
     * made on it.
     */
    public final id185793919 validate(LicenceInfo licenceInfo, LicenseLease lease) {
        id185793919 status = new id185793919(licenceInfo.getUsername());
        if (licenceInfo.isFlag()){
            status.id1434253325();
        } else {
            status.id247932021();
        }

        // Key format: <hash prefix>-<timestamp>-<hash suffix>
        String[] split = licenceInfo.getKey().split("-");
        // A key without exactly three dash-separated parts, such as "abc-100", gets no hashing and
        // no timestamp status.
        if (split.length != 3) {
            return status;
        }

        String version = split[0].toUpperCase();
        String timestampString = split[1];
        String hash = split[2].toUpperCase();

        String salt = licenceInfo.getUsername() + timestampString + this.settings.id142006137();
        StringBuilder b = new StringBuilder(id117210739.id142006137(salt));
        // Left-pads the digest with zeros to 40 characters, so a 37-character digest gets three
        // leading zeros.
        while (b.length() < 40)
            b.insert(0, "0");

        // Padding leaves the length at 40 or more, so this block is skipped only for a digest
        // longer than 40 characters.
        if (b.length() == 40) {
            String newV = b.substring(0, 10).toUpperCase();
            String newH = b.substring(30, 40).toUpperCase();

            // Unparseable text yields 0, which falls inside the window below but not after now, so
            // a matching key reaches the last branch.
            long timestamp = parseTimestamp(timestampString);
            long now = currentTime();

            boolean versionMatch = newV.equals(version) && newH.equals(hash);
            // True when the key's timestamp is less than 395 days (395 × 86,400 = 34,128,000
            // seconds) after now.
            boolean expired = timestamp < now + 34128000L; // 395 days in seconds

            // True while the key's timestamp is still ahead of the current time.
            boolean expiredLease = now < timestamp;

            if (versionMatch && expired) {
                if (expiredLease) {
                    if (lease == null) {
                        status.id1986286646(timestamp);
                    } else if (lease.isValid()) {
                        status.id406866189(timestamp);
                    } else {
                        status.id142006137(timestamp);
                    }
                } else {
                    status.id185793919(timestamp);
                }
            }
        }

        return status;
    }

    private static long parseTimestamp(String timestamp) {
        long result = 0;
        try {
            result = Long.parseLong(timestamp);
        } catch (NumberFormatException e) {
            LOG.warn(e.toString(), e);
        }
        return result;
    }
}
