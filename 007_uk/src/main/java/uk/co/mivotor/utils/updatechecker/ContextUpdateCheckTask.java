package uk.co.mivotor.utils.updatechecker;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.GuiTests;

/**
 * One update check of {@link ContextUpdateChecker}: fetches the latest release (at most once a day
 * when rate limited) and, for a beta build, the latest betas, and tells the listener the outcome.
 */
class ContextUpdateCheckTask implements Runnable {
  private static final Logger logger = LogManager.getLogger(ContextUpdateCheckTask.class);

  /**
   * Times here are in seconds, so one day is 86400.
   */
  private static final long RATE_LIMIT_PERIOD_SECONDS = TimeUnit.DAYS.toSeconds(1);

  private final UpdateCheckerContext context;
  private final UpdateCheckListener listener;
  private final SoftwareVersion currentVersion;
  private final RateLimit rateLimit;

  ContextUpdateCheckTask(
      final UpdateCheckerContext context,
      final UpdateCheckListener listener,
      final RateLimit rateLimit) {

    this.context = context;
    this.listener = listener;
    this.rateLimit = rateLimit;

    // The version is read once, when the task is built, and the whole check compares against that
    // value.
    this.currentVersion = context.getAppInfo().getSoftwareVersion();
  }

  @Override
  public void run() {
    logger.info(() -> "Running update checker, current software version is: " + currentVersion);

    try {
      // Any other RateLimit value fetches the release version on every run.
      if (rateLimit == RateLimit.RATE_LIMIT_VERSION_CHECK_YES) {
        checkRateLimited();
      } else {
        checkReleaseVersion();
      }

      // Runs even when the rate limit skipped the fetch: the comparison then uses the release
      // version stored by an earlier check.
      final boolean updateAvailable = checkLatestRelease();
      // A release update ends the check. The listener has already been told, and betas are not
      // looked at.
      if (updateAvailable) {
        return;
      }

      // Release users stop here; only a beta build goes on to look for newer betas.
      if (!currentVersion.isBeta()) {
        notifyNoUpdate();
        logger.debug("Not running a beta, so no checking for beta updates");
        return;
      }

      // In headless GUI test runs this returns early, and the listener gets no call at all for
      // this check.
      checkBetaVersions();

    } catch (final IOException | GeneralSecurityException e) {
      logger.warn(() -> "Failed to do new version check " + e, e);
      listener.onError(uk.co.mivotor.utils.x.Messages.getString("update_check_dialog.version_check_fail",
          e.getLocalizedMessage()));
    }
  }

  /**
   * Fetches the latest Release version and stores it.
   */
  private void checkReleaseVersion()
      throws IOException, GeneralSecurityException {
    fetch(context.getReleaseCheckUrl(), this::storeResponse);
  }

  /**
   * Only if we have not checked recently.
   */
  private void checkRateLimited()
      throws IOException, GeneralSecurityException {
    final long now = seo.spider.time.TimeUtils.currentTimeSeconds();
    // Example: if now is 100000, any last check before 13600 is older than a day and allows a
    // fetch.
    final long fromThreshold = now - RATE_LIMIT_PERIOD_SECONDS;

    // The time is stored before the fetch. A fetch that fails still counts as a check, so
    // rate-limited runs within the next day skip it.
    if (context.getState().getLastCheckTime() < fromThreshold) {
      // no need to worry about concurrent set as this should only be called from UpdateChecker single threaded executor.
      context.getState().setLastCheckTime(now);

      checkReleaseVersion();
    }
  }

  /*
  If there is no release update then it checks for the latest beta versions.
   */
  private void checkBetaVersions()
      throws IOException, GeneralSecurityException {
    if (GuiTests.areRunningHeadless()) {
      logger.debug("Skipping beta auto update check as GUI tests are running");
      return;
    }

    logger.debug("Running a beta so checking for beta updates");
    fetch(context.getBetaCheckUrl(), this::processBetaVersions);
  }

  /**
   * Checks the latest Release version to see if it is an update to the current version.
   *
   * @return true if a release update version exists and is notified, false otherwise
   */
  private boolean checkLatestRelease() {
    final Optional<SoftwareVersion> release = context.getState()
        .getLatestReleaseVersion();
    // An empty stored release, for example before any fetch has succeeded, always means no release
    // update.
    final boolean updateAvailable = release.isPresent() && currentVersion.isOlderThan(release.get());

    logger.debug("Comparing currentVersion: {} with latest release version: {}, update available? {}",
        currentVersion, release, updateAvailable);

    if (updateAvailable) {
      notifyUpdate(
          UpdateType.UPDATE_TYPE_RELEASE,
          release.get().toVersionString(),
          context.getReleaseDownloadUrl(release.get().toVersionString()));
    }
    return updateAvailable;
  }

  /**
   * Example branch file:
   * <br>22.0 Beta 1,22.0 Beta 2,22.0 Beta 3
   *
   * @param betaFile to process and see if current beta update exists
   */
  private void processBetaVersions(final String betaFile) {
    logger.debug(() -> "Latest beta versions are: " + betaFile);

    boolean found = false;

    // Entries are tried in file order and the first one that qualifies is reported, so it is not
    // necessarily the highest beta. "a,,b" gives two entries.
    for (final String betaVersion :
        // Split by comma, dropping empty entries:
        Arrays.stream(betaFile.split(","))
            .map(String::trim)
            .filter(entry -> entry.isEmpty() ? false : true)
            .toList()) {

      try {
        // A malformed entry throws IllegalArgumentException. It is logged and skipped, and later
        // entries are still tried.
        final SoftwareVersion version = new SoftwareVersion(betaVersion);

        if (currentVersion.isOlderBetaOf(version)) {
          notifyUpdate(
              UpdateType.UPDATE_TYPE_BETA,
              version.toVersionString(),
              context.getBetaDownloadUrl(version.toVersionString()));
          found = true;
          break;
        } else {
          logger.debug(() -> betaVersion + " is not an update to " + currentVersion);
        }
      } catch (final IllegalArgumentException e) {
        logger.warn(() -> "Invalid Software version from beta url: " + betaVersion + " " + e, e);
      }
    }

    // An empty file, or one whose entries are all invalid or not newer, ends in onNoUpdate.
    if (!found) {
      // Couldn't find beta
      notifyNoUpdate();
    }
  }

  private void fetch(
      final String url,
      final Consumer<String> with)
      throws IOException, GeneralSecurityException {
    // Each fetch builds its own client, and try-with-resources closes it even when the request
    // throws.
    try (final CloseableHttpClient httpClient = uk.co.mivotor.utils.e.SslHelper.createHttpClient(
        context.getAppInfo().getLogFolder())) {
      final HttpUriRequest request = new HttpGet(url);
      request.setHeader("User-Agent", context.getAppInfo().getRevision());
      // Asks for an uncompressed body, so the response is read as plain text.
      request.setHeader("Accept-Encoding", "identity");

      final HttpResponse response = httpClient.execute(request);

      // Any status other than 200, redirects included, becomes an IOException and is reported
      // through onError.
      if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
        logger.warn(() -> "Non 200 response from " + url + " unable to do update check, got: " + response.getStatusLine());
        throw new IOException("Non 200 response");
      }

      // The whole body is passed to the consumer while the client is still open; the client is
      // closed afterwards.
      with.accept(EntityUtils.toString(response.getEntity()));
    }
  }

  private void storeResponse(final String value) {
    logger.debug(() -> "Storing response '" + value + "'");
    // The body is stored untrimmed. The quotes in the log line show any stray whitespace.
    context.getState().storeResponse(value);
  }

  private void notifyUpdate(final UpdateType type, final String latestVersion, final String downloadUrl) {
    logger.info(() -> "UpdateChecker new version available: " + latestVersion);
    // The running mode comes from AppInfo.getRunningMode, not from the fetched data.
    final UpdateInfo update
        = new UpdateInfo(type, context.getAppInfo().getRunningMode(), latestVersion, downloadUrl);
    listener.onUpdateAvailable(update);
  }

  private void notifyNoUpdate() {
    logger.info(() -> "UpdateChecker no new version available");
    listener.onNoUpdate();
  }
}
