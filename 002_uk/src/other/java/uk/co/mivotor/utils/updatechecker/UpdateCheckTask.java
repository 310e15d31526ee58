/*
 * Runs one update check on a background thread and reports the outcome to the listener. It first
 * fetches the release version into the store, at most once a day when rate limited. It then
 * compares the cached latest release with the current version. Only when no release update is
 * found and the current version is a beta does it fetch the beta list. The listener gets at most
 * one of onUpdateAvailable, onNoUpdate or onError, and gets none when beta checks are skipped
 * under GUI tests.
 */
package uk.co.mivotor.utils.updatechecker;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHeaders;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.id1193039905;

/** Performs the actual update check. */
class UpdateCheckTask implements Runnable {

  private static final Logger LOG = LogManager.getLogger(UpdateCheckTask.class);
  private static final long ONE_DAY_SECONDS = TimeUnit.DAYS.toSeconds(1);

  private final RateLimit rateLimit;
  private final UpdateConfig config;
  private final UpdateListener listener;
  private final SoftwareVersion currentVersion;

  /**
   * Construct a task with the given configuration,
   * listener task, and rate limited behaviour.
   *
   * @param config the configuration.
   * @param listener the UpdateListener to report check results to.
   * @param rateLimit the rate limited behaviour.
   */
  UpdateCheckTask(final UpdateConfig config, final UpdateListener listener, final RateLimit rateLimit) {
    this.config = config;
    this.listener = listener;
    this.rateLimit = rateLimit;
    // The current version is captured once, so every comparison in run uses the same value.
    this.currentVersion = config.app().id1491090013();
  }

  /** Performs the update check, will invoke the listener methods with the results. */
  @Override
  public void run() {
    LOG.info(() -> "Running update checker, current software version is: " + currentVersion);
    try {
      // Example: if the last check was 90000 seconds ago, that is older than the 86400-second
      // window, so a fetch runs. If it was 3600 seconds ago, the fetch is skipped and the cached
      // response is used.
      if (rateLimit == RateLimit.RATE_LIMIT_VERSION_CHECK_YES) {
        final long nowSeconds = seo.spider.time.id1986286646.id1986286646();
        final long oneDayAgoSeconds = nowSeconds - ONE_DAY_SECONDS;
        if (config.store().lastCheckTime() < oneDayAgoSeconds) {
          // The check time is saved before the fetch, so a failed fetch still counts as today's
          // check.
          config.store().setLastCheckTime(nowSeconds);
          checkReleaseVersion();
        }
      } else {
        checkReleaseVersion();
      }

      final Optional<SoftwareVersion> latestReleaseVersion = config.store().cachedLatestVersion();
      // isBehind also compares beta numbers, and a non-beta counts as Integer.MAX_VALUE. So the
      // current 18.0 Beta 3 is behind a cached 18.0, because 3 is less than MAX_VALUE.
      final boolean releaseUpdateAvailable = latestReleaseVersion.isPresent()
          && currentVersion.isBehind(latestReleaseVersion.get());
      LOG.debug("Comparing currentVersion: {} with latest release version: {}, update available? {}",
          currentVersion, latestReleaseVersion, releaseUpdateAvailable);
      if (releaseUpdateAvailable) {
        notifyUpdate(
            UpdateType.UPDATE_TYPE_RELEASE,
            latestReleaseVersion.get().versionString(),
            config.releaseDownloadUrl(latestReleaseVersion.get().versionString()));
      }
      // Only check for new beta version if we have no new production version available.
      if (!releaseUpdateAvailable) {
        if (currentVersion.isBeta()) {
          if (id1193039905.id1986286646()) {
            // Just skip beta checks when running under GUI tests.
            LOG.debug("Skipping beta auto update check as GUI tests are running");
            // Returning here means no listener method is called for this run.
            return;
          }
          LOG.debug("Running a beta so checking for beta updates");
          fetch(config.betaUrl(), this::handleBetaVersions);
        } else {
          notifyNoUpdate();
          LOG.debug("Not running a beta, so no checking for beta updates");
        }
      }
    } catch (IOException | GeneralSecurityException exception) {
      LOG.warn(() -> "Failed to do new version check " + exception, exception);
      // Fetch failures, including non-200 responses, end up here as a localised error message to
      // the listener.
      listener.onError(uk.co.mivotor.utils.w.id142006137.id1986286646("update_check_dialog.version_check_fail",
          exception.getLocalizedMessage()));
    }
  }

  private void checkReleaseVersion() throws IOException, GeneralSecurityException {
    fetch(config.releaseUrl(), this::storeResponse);
  }

  /**
   * Send a notification to the UI if there is a new beta available.
   *
   * @param response the comma separated list of beta versions
   */
  private void handleBetaVersions(final String response) {
    LOG.debug(() -> "Latest beta versions are: " + response);
    boolean notified = false;
    // Entries are trimmed and empty ones dropped, so "18.1 Beta 2, ,18.1 Beta 4" yields two
    // candidates.
    for (final String betaVersionStr : Arrays.stream(response.split(","))
        .map(String::trim).filter((String s) -> !s.isEmpty()).toList()) {
      try {
        final SoftwareVersion latestBetaVersion = new SoftwareVersion(betaVersionStr);
        // With current 18.1 Beta 3, the first entry, Beta 2, is skipped and Beta 4 triggers the
        // notification. Entries from another major or minor version are never updates.
        if (!currentVersion.isBetaUpdateTo(latestBetaVersion)) {
          LOG.debug(() -> betaVersionStr + " is not an update to " + currentVersion);
          continue;
        }
        notifyUpdate(
            UpdateType.UPDATE_TYPE_BETA,
            latestBetaVersion.versionString(),
            config.betaDownloadUrl(latestBetaVersion.versionString()));
        notified = true;
        break; // only notify for one
      } catch (IllegalArgumentException ex) {
        final String loggedVersion = betaVersionStr;
        LOG.warn(() -> "Invalid Software version from beta url: " + loggedVersion + " " + ex, ex);
      }
    }
    // Reached when no entry was a newer beta, including when the list is empty.
    if (!notified) {
      notifyNoUpdate();
    }
  }

  private void fetch(final String url, final Consumer<String> responseCallback)
      throws IOException, GeneralSecurityException {
    // The try-with-resources block closes the client, and with it the connection, after the
    // callback returns or an exception is thrown.
    try (final CloseableHttpClient httpClient =
        uk.co.mivotor.utils.c.id185793919.id1986286646(config.app().id2070281971())) {
      final var httpGet = new HttpGet(url);
      httpGet.setHeader(HttpHeaders.USER_AGENT, config.app().id945878610());
      // Asks the server for an unencoded body, so EntityUtils reads plain text.
      httpGet.setHeader(HttpHeaders.ACCEPT_ENCODING, "identity");
      final HttpResponse versionResponse = httpClient.execute(httpGet);
      final int httpStatusCode = versionResponse.getStatusLine().getStatusCode();
      if (httpStatusCode != HttpStatus.SC_OK) {
        LOG.warn(() -> "Non 200 response from " + url
            + " unable to do update check, got: " + versionResponse.getStatusLine());
        // Turns a non-200 status into an IOException, so run reports it through onError.
        throw new IOException("Non 200 response");
      }
      final HttpEntity entity = versionResponse.getEntity();
      final String response = EntityUtils.toString(entity);
      responseCallback.accept(response);
    }
  }

  private void storeResponse(final String response) {
    LOG.debug(() -> "Storing response '" + response + "'");
    // run then reads the latest version back through cachedLatestVersion.
    config.store().setCachedResponse(response);
  }

  private void notifyUpdate(final UpdateType type, final String version, final String downloadUrl) {
    LOG.info(() -> "UpdateChecker new version available: " + version);
    final id247932021 updateInfo =
        new id247932021(type, config.app().id499292051(), version, downloadUrl);
    listener.onUpdateAvailable(updateInfo);
  }

  private void notifyNoUpdate() {
    LOG.info(() -> "UpdateChecker no new version available");
    listener.onNoUpdate();
  }
}
