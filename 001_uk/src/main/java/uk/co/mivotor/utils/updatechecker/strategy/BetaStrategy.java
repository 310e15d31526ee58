/*
 * Checks for a newer beta by fetching a comma-separated list of version strings through
 * HttpFetcher. It sends one UPDATE_TYPE_BETA notification for the first entry that the running
 * version is an older beta of, and otherwise calls the listener's onNoUpdate.
 * UpdateStrategy.select builds it only when there is no newer platform version, no distinct
 * product version, and the current version is a beta. While GUI tests run it skips the fetch and
 * reports no update.
 */
package uk.co.mivotor.utils.updatechecker.strategy;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;
import uk.co.mivotor.utils.updatechecker.HttpFetcher;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.updatechecker.UpdateConfig;
import uk.co.mivotor.utils.updatechecker.UpdateListener;
import uk.co.mivotor.utils.updatechecker.UpdateNotification;
import uk.co.mivotor.utils.updatechecker.UpdateType;
import uk.co.mivotor.utils.utils.GuiTests;

final class BetaStrategy implements UpdateStrategy {

    private static final Logger log = LogManager.getLogger(BetaStrategy.class);
    private final SoftwareVersion version;
    private final UpdateConfig config;

    BetaStrategy(final SoftwareVersion version, UpdateConfig config) {
        this.version = version;
        this.config = config;
    }

    @Override
    public final void check(final UpdateListener listener) throws IOException, GeneralSecurityException {
        // Even when the fetch is skipped, the listener gets one onNoUpdate, the same outcome as
        // finding nothing.
        if (GuiTests.areRunning()) {
            log.debug("Skipping beta auto update check as GUI tests are running");
            notifyNoBeta(listener);
            return;
        }
        log.debug("Running a beta so checking for beta updates");
        final String responseBody = HttpFetcher.fetchText(config.getProductName(), config);

        log.debug(() -> "Latest beta versions are: " + responseBody);
        // Entries are trimmed and blanks are dropped, so a body of "a, ,b," yields [a, b]. An
        // empty body yields no entries and ends in onNoUpdate.
        final List<String> betaVersions = Arrays.stream(responseBody.split(","))
                .map(String::trim)
                .filter(string -> !string.isEmpty())
                .toList();
        var newBetaVersionFound = false;

        for (var betaVersion : betaVersions) {
            try {
                final SoftwareVersion candidateBetaVersion = new SoftwareVersion(betaVersion);
                // Entries are tried in the order received. The break after the first match allows
                // at most one notification per check, even if a later entry is newer still.
                if (version.isOlderBetaOf(candidateBetaVersion)) {
                    log.info("UpdateChecker new version available: {}", candidateBetaVersion.toVersionString());
                    listener.onNotification(new UpdateNotification(UpdateType.UPDATE_TYPE_BETA,
                            config.getAppInfo().getVersion(), candidateBetaVersion.toVersionString(),
                            config.applyTransform(candidateBetaVersion.toVersionString()), null));
                    newBetaVersionFound = true;
                    break;
                } else {
                    log.debug("{} is not an update to {}", betaVersion, version);
                }
            } catch (IllegalArgumentException e) {
                log.warn("Invalid Software version from Beta URL: {} {}", betaVersion, e, e);

            }
        }

        if (!newBetaVersionFound) {
            notifyNoBeta(listener);
        }
    }

    private static void notifyNoBeta(final UpdateListener listener) {
        log.info("UpdateChecker no new beta version available");
        listener.onNoUpdate();
    }

    /**
     * Only version is compared and config is ignored. hashCode uses the same field, so equal
     * strategies hash alike.
     */
    @Override
    public final boolean equals(final Object obj) {
        if (obj instanceof BetaStrategy that) {
            return new EqualsBuilder()
                    .append(version, that.version)
                    .isEquals();
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(version)
                .toHashCode();
    }

    @Override
    public final String toString() {
        return new PrefixedToStringBuilder("RunningBeta", this)
                .append("mCurrentVersion", version)
                .toString();
    }
}
