/*
 * Runs one update check. It optionally fetches the release version over HTTP into the UpdateStore,
 * then compares the current version with the store's cached version. If a release is newer, it
 * reports it. Otherwise, a beta build fetches a comma-separated beta list and reports the first
 * newer beta of the same release. Each path that completes reports through the listener exactly
 * once, except when it returns early during GUI tests. Network and TLS failures go to onError.
 */
package uk.co.mivotor.utils.updatechecker;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.TimeSource;
import uk.co.mivotor.utils.certs.SslContextFactory;
import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.utils.Environment;

class UpdateCheckTask implements Runnable {

    private static final Logger LOG = LogManager.getLogger(UpdateCheckTask.class);

    /**
     * One day in seconds, so the store's last check time and TimeSource.now() must use the same
     * unit.
     */
    private static final long CHECK_INTERVAL_SECONDS = TimeUnit.DAYS.toSeconds(1);

    private final UpdateConfig config;
    private final UpdateListener listener;
    private final SoftwareVersion currentVersion;
    private final UpdateCheckMode mode;

    UpdateCheckTask(UpdateConfig config, UpdateListener listener, UpdateCheckMode mode) {
        this.config = config;
        this.listener = listener;
        this.mode = mode;
        currentVersion = config.getAppInfo().getCurrentVersion();
    }

    @Override
    public void run() {
        LOG.info(() -> "Running update checker, current software version is: " + currentVersion);
        try {
            if (mode == UpdateCheckMode.RATE_LIMIT_VERSION_CHECK_YES) {
                final long checkTime = TimeSource.now();
                final long tooRecent = checkTime - CHECK_INTERVAL_SECONDS;
                // The fetch runs only when the last check is more than a day old. A check one hour
                // ago skips the fetch, but the old cached version is still compared below.
                if (config.getUpdateStore().getLastCheckTime() < tooRecent) {
                    // The time is saved before the fetch, so a failed fetch still uses up that
                    // day's allowance.
                    config.getUpdateStore().setLastCheckTime(checkTime);
                    checkReleaseVersion();
                }
            } else {
                checkReleaseVersion();
            }
            // The comparison always reads the store, whether or not a fetch ran in this call; the
            // saved response reaches this point only through getCachedVersion.
            final Optional<SoftwareVersion> cachedVersion = config.getUpdateStore().getCachedVersion();
            // For current "20.1 Beta 3" and cached "20.1", the minor versions match and the beta
            // number 3 is below Integer.MAX_VALUE, so a release update is reported. For two equal
            // releases, it is not.
            final boolean latestReleaseVersionIsOutdated = cachedVersion.isPresent() && currentVersion.isOutdatedBy(cachedVersion.get());
            LOG.debug("Comparing currentVersion: {} with latest release version: {}, update available? {}", currentVersion, cachedVersion, latestReleaseVersionIsOutdated);
            if (latestReleaseVersionIsOutdated) {
                notifyUpdate(UpdateType.UPDATE_TYPE_RELEASE, cachedVersion.get().getVersionString(), config.formatReleaseUrl(cachedVersion.get().getVersionString()));
            } else if (currentVersion.isBeta()) {
                // Skip the beta check while GUI tests are running
                if (Environment.isGuiTestRunning()) {
                    LOG.debug("Skipping beta auto update check as GUI tests are running");
                    // This return skips the listener entirely, so neither onUpdateAvailable nor
                    // onNoUpdateAvailable is called.
                    return;
                }
                LOG.debug("Running a beta so checking for beta updates");
                fetchUrl(config.getBetaUrl(), (betaResponse) -> handleBetaVersions(betaResponse));
            } else {
                notifyNoUpdate();
                LOG.debug("Not running a beta, so no checking for beta updates");
            }
        } catch (IOException | GeneralSecurityException e) {
            LOG.warn(() -> "Failed to do new version check " + e, e);
            listener.onError(Messages.get("update_check_dialog.version_check_fail", e.getLocalizedMessage()));
        }
    }

    private void checkReleaseVersion() throws IOException, GeneralSecurityException {
        fetchUrl(config.getReleaseUrl(), this::storeResponse);
    }

    private void handleBetaVersions(String response) {
        LOG.debug(() -> "Latest beta versions are: " + response);

        boolean updateFound = false;
        // " 20.1 Beta 4, ,20.1 Beta 5" gives ["20.1 Beta 4", "20.1 Beta 5"]; blank entries are
        // dropped so they never reach the SoftwareVersion constructor.
        final List<String> betaVersions = Arrays.stream(response.split(",")).map(String::trim).filter(s -> !s.isEmpty()).toList();

        for (String b : betaVersions) {
            try {
                SoftwareVersion softwareVersion = new SoftwareVersion(b);
                // List order decides which update is reported: with current Beta 3 and list "Beta
                // 4, Beta 5", Beta 4 is reported and the loop stops.
                if (currentVersion.isEarlierBetaOf(softwareVersion)) {
                    notifyUpdate(UpdateType.UPDATE_TYPE_BETA, softwareVersion.getVersionString(), config.formatBetaUrl(softwareVersion.getVersionString()));
                    updateFound = true;
                    break;
                } else {
                    LOG.debug(() -> b + " is not an update to " + currentVersion);
                }
            } catch (IllegalArgumentException e) {
                // An unparseable entry is logged and skipped, and the remaining entries are still
                // checked.
                LOG.warn(() -> "Invalid Software version from beta url: " + b + " " + e, e);
            }
        }
        if (!updateFound) {
            notifyNoUpdate();
        }
    }

    /**
     * Creates and closes a new client on each call. The consumer gets the body only on status 200;
     * any other status throws IOException, which run turns into onError.
     */
    private void fetchUrl(String url, Consumer<String> consumer) throws IOException, GeneralSecurityException {
        try (CloseableHttpClient client = SslContextFactory.createHttpClient(config.getAppInfo().getCertPath())) {
            final HttpUriRequest request = new HttpGet(url);
            request.setHeader("User-Agent", config.getAppInfo().getUserAgent());
            // Ask for an uncompressed response
            request.setHeader("Accept-Encoding", "identity");
            final HttpResponse response = client.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                consumer.accept(EntityUtils.toString(response.getEntity()));
            } else {
                LOG.warn(() -> "Non 200 response from " + url + " unable to do update check, got: " + response.getStatusLine());
                throw new IOException("Non 200 response");
            }
        }
    }


    private void storeResponse(String response) {
        LOG.debug(() -> "Storing response '" + response + "'");
        // The body is saved without parsing; this class reads it back only as the store's cached
        // version.
        config.getUpdateStore().saveReleaseResponse(response);
    }

    private void notifyUpdate(UpdateType updateType, String latestVersion, String link) {
        LOG.info(() -> "UpdateChecker new version available: " + latestVersion);
        UpdateInfo info = new UpdateInfo(updateType, config.getAppInfo().getAppName(), latestVersion, link);
        listener.onUpdateAvailable(info);
    }

    private void notifyNoUpdate() {
        LOG.info(() -> "UpdateChecker no new version available");
        listener.onNoUpdateAvailable();
    }
}
