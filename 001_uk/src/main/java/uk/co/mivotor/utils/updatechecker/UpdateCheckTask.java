/*
 * Runs one update check. It gets the latest available versions, either fresh from the server or
 * from the copy cached in UpdateSettings, then lets UpdateStrategy decide how to report them to
 * the listener. With rate limiting on, a cached result from the last day is reused; otherwise the
 * code records the check time and fetches. A successful fetch stores the raw JSON and the platform
 * version string back into the settings. Network, TLS and URL failures are logged and passed to
 * the listener as a translated message.
 */
package uk.co.mivotor.utils.updatechecker;

import java.io.IOException;
import java.net.URISyntaxException;
import java.security.GeneralSecurityException;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.TimeUtils;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.platform.PlatformDetector;
import uk.co.mivotor.utils.updatechecker.strategy.UpdateStrategy;

class UpdateCheckTask implements Runnable {

    private static final Logger LOG = LogManager.getLogger(UpdateCheckTask.class);
    /**
     * One day in seconds, the same unit as TimeUtils.currentTimeSeconds and the stored last-check
     * time.
     */
    private static final long RATE_LIMIT_PERIOD_SECONDS = TimeUnit.DAYS.toSeconds(1);

    private final UpdateConfig config;
    private final UpdateListener notifier;
    private final SoftwareVersion currentVersion;
    private final RateLimit rateLimit;

    UpdateCheckTask(
        final UpdateConfig pConfig,
        final UpdateListener pNotifier,
        final RateLimit pRateLimit
    ) {
        config = pConfig;
        notifier = pNotifier;
        rateLimit = pRateLimit;
        // Read once at construction, so every run of this task compares against the same version.
        currentVersion = config.getAppInfo().getSoftwareVersion();
    }

    @Override
    public void run() {
        LOG.info(() -> "Running update checker, current software version is: " + currentVersion);
        try {
            AvailableVersions availableVersions;
            if (rateLimit == RateLimit.RATE_LIMIT_VERSION_CHECK_YES) {
                final long time = TimeUtils.currentTimeSeconds();
                boolean fetch = true;
                var cachedVersions = config.getUpdateSettings().getParsedAvailableVersions();
                var lastTime = config.getUpdateSettings().getLastCheckTime();
                // Reuse needs both a parseable cache and a check within the last day. For example,
                // at time 100000 the cache is used when lastTime is 13600 or later.
                if (cachedVersions.isPresent() && lastTime >= time - RATE_LIMIT_PERIOD_SECONDS)
                    fetch = false;
                if (fetch) {
                    // The time is saved before fetching. If the fetch then fails while a cache
                    // exists, later rate-limited runs that day reuse that cache instead of
                    // retrying.
                    config.getUpdateSettings().setLastCheckTime(time);
                    availableVersions = fetchAvailableVersions();
                } else {
                    // Cannot be empty here, since fetch stays true whenever the cache is absent.
                    availableVersions = cachedVersions.orElseThrow();
                }
            } else {
                // Without rate limiting, the last-check time is neither read nor updated, but a
                // successful fetch still refreshes the cache.
                availableVersions = fetchAvailableVersions();
            }

            var strat = UpdateStrategy.select(currentVersion, availableVersions, config);
            LOG.debug("Update availability for {}: {}", currentVersion, strat);
            strat.check(notifier);
        } catch (IOException | GeneralSecurityException | URISyntaxException e) {
            LOG.warn(() -> "Failed to do new version check " + e, e);
            notifier.onError(UiStrings.translate("update_check_dialog.version_check_fail", e.getLocalizedMessage()));
        }
    }

    /**
     * Builds the URL from the configured platform name and the detected platform, fetches the text
     * and parses it. An unparseable response throws before anything is stored.
     */
    private AvailableVersions fetchAvailableVersions() throws IOException, GeneralSecurityException, URISyntaxException {
        final String url = UpdateUrl.buildUrl(
            config.getPlatformName(),
            PlatformDetector.currentPlatform()
        );
        final String available = HttpFetcher.fetchText(url, config);
        final AvailableVersions availableVersions = AvailableVersionsParser.parse(available)
            .orElseThrow(() -> new IOException("Invalid available versions"));
        LOG.debug(() -> "Storing available versions " + available);
        // Storing the raw text lets later rate-limited runs rebuild the same AvailableVersions
        // through getParsedAvailableVersions.
        config.getUpdateSettings().setAvailableVersionsJson(available);
        // Records the platform version, not the product version, as the last seen version.
        config.getUpdateSettings().setLastSeenVersion(
            availableVersions.getLatestPlatformVersion().toVersionString()
        );
        return availableVersions;
    }
}
