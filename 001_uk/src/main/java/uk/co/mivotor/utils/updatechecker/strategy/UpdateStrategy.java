/*
 * Picks, through select, one of the four permitted strategies from the running version and the
 * fetched data. check then delivers that outcome to an UpdateListener.
 */
package uk.co.mivotor.utils.updatechecker.strategy;

import java.io.IOException;
import java.security.GeneralSecurityException;

import uk.co.mivotor.utils.updatechecker.AvailableVersions;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.updatechecker.UpdateConfig;
import uk.co.mivotor.utils.updatechecker.UpdateListener;

public sealed interface UpdateStrategy permits CappedStrategy, NewVersionStrategy, BetaStrategy, UpToDateStrategy {

    void check(UpdateListener listener) throws IOException, GeneralSecurityException;

    static UpdateStrategy select(final SoftwareVersion current, final AvailableVersions fetchedVersions,  UpdateConfig config) {
        final UpdateStrategy result;
        // Order of tests matters: a newer platform version wins, then a distinct product version
        // caps, then a beta current version triggers its own fetch, and otherwise the result is up
        // to date. For example, a beta with no newer platform version and no distinct product
        // version gets BetaStrategy.
        if (current.isOlderThan(fetchedVersions.getLatestPlatformVersion())) {
            result = new NewVersionStrategy(fetchedVersions.getLatestPlatformVersion(),
                    fetchedVersions.hasDistinctProductVersion() ? fetchedVersions : null, config);
        } else if (fetchedVersions.hasDistinctProductVersion()) {
            result = new CappedStrategy(fetchedVersions);
        } else if (current.isBeta()) {
            result = new BetaStrategy(current,  config);
        } else {
            result = new UpToDateStrategy();
        }
        return result;
    }
}
