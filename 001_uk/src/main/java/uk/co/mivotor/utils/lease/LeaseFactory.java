/*
 * Builds a Lease from stored licence details by matching a three-part key against a SHA-1 hash of
 * the username, the expiry part and the machine id. It then picks a state from that expiry, a
 * clock floored at the build time and an optional server lease. Any failed check returns the lease
 * in its initial missing or invalid state.
 */
package uk.co.mivotor.utils.lease;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.TimeUtils;
import uk.co.mivotor.utils.D.LeaseSource;
import uk.co.mivotor.utils.T.ProjectProperties;
import uk.co.mivotor.utils.licence.LicenseLease;
import uk.co.mivotor.utils.licencing.LicenceInfo;
import uk.co.mivotor.utils.utils.HashUtils;

/**
 * Takes a @link{LicenceInfo} and builds a @link{Lease}
 */
public class LeaseFactory {
  private static final Logger log = LogManager.getLogger(LeaseFactory.class);
  /**
   * Build timestamp in seconds, the same scale as the clock readings it bounds.
   */
  private static final long epochFloor = TimeUnit.MILLISECONDS.toSeconds(ProjectProperties.getInstance().getBuildTimestamp());
  private final LeaseSource leaseSource;

  /**
   * Creates lease factory.
   * @param leaseSource Build information source.
   */
  public LeaseFactory(LeaseSource leaseSource) {
    this.leaseSource = leaseSource;
  }

  /**
   * @return the current clock time, raised to the start floor when the clock is behind it.
   */
  public static long getClockTime() {
    long spiderTime = TimeUtils.currentTimeSeconds();

    // A clock behind the build time is treated as wrong; a reading 100 seconds below the floor
    // returns the floor itself.
    if (spiderTime < epochFloor) {
      log.warn("Clock out, correcting from: {}", spiderTime);

      return epochFloor;
    }

    return spiderTime;
  }

  /**
   * Builds lease.
   * @param config Report configuration.
   * @param licence Licence value.
   * @return Result.
   */
  public final Lease buildLease(LicenceInfo config, LicenseLease licence) {
    Lease lease = new Lease(config.getUsername());

    if (config.fileMissing()) {
      lease.markMissing();
    } else {
      lease.markInvalid();
    }

    // The key must split on hyphens into exactly three parts, two hash fragments around the
    // expiry; any other count keeps the initial state.
    String[] tokens = config.getLicenceKey().split("-");

    if (tokens.length != 3) {
      return lease;
    }

    String token1 = tokens[0].toUpperCase(Locale.ROOT);
    String token2 = tokens[1];
    String token3 = tokens[2].toUpperCase(Locale.ROOT);
    long message = parseLongOrZero(token2);
    final long currentTime = LeaseFactory.getClockTime();
    String hashHex = HashUtils.sha1Padded(
        config.getUsername().toLowerCase(Locale.ROOT) +
            token2 +
            leaseSource.getMachineId());
    // Characters 0 to 9 and 30 to 39 of the hex digest must equal the first and last key parts,
    // ignoring case, which ties the key to this username, expiry text and machine.
    boolean verify = hashHex.substring(0, 10).toUpperCase(Locale.ROOT)
        .equals(token1)
        && hashHex
        .substring(30, 40).toUpperCase(Locale.ROOT)
        .equals(token3);
    if (!verify) {
      return lease;
    }

    // the expiry may lie at most 395 days ahead
    if (message >= currentTime + 34128000L) {
      return lease;
    }

    // An expiry still ahead gives awaiting, active or lease-invalid depending on the server lease;
    // an expiry at or before now gives expired.
    if (currentTime < message) {
      if (licence == null) {
        lease.setAwaitingLease(message);
      } else {
        if (licence.isValid()) {
          lease.setActive(message);
        } else {
          lease.setLeaseInvalid(message);
        }
      }
    } else {
      lease.setExpired(message);
    }

    return lease;
  }

  private static long parseLongOrZero(String value) {
    long result;

    try {
      result = Long.parseLong(value);
    } catch (NumberFormatException e) {
      log.warn(e.toString(), e);
      return 0L;
    }

    return result;
  }

}
