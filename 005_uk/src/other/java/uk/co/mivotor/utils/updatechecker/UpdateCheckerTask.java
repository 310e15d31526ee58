/*
 * Runs one update check. It can limit itself to once a day; it downloads the latest release
 * version string, stores it through the data access object, and compares the stored value with the
 * running version. If no newer release is found and the running version is a beta, it downloads a
 * comma-separated list of beta versions and looks for a later beta with the same major and minor
 * numbers. Outcomes go to the result handler as a new version with a download link, no new
 * version, or a localized error message when a download fails.
 */
package uk.co.mivotor.utils.updatechecker;

import java.io.IOException;
import java.util.Arrays;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.utils.GuiTests;

/**
 * The main update checker class. Checks for updates at the website and notifies UI.
 *
 */
class UpdateCheckerTask implements Runnable
{
  private static final Logger LOG = LogManager.getLogger(UpdateCheckerTask.class.getName());

  /**
   * One day, that is 86,400 seconds.
   */
  private static final long CHECK_INTERVAL_SECONDS = TimeUnit.DAYS.toSeconds(1L);

  private final UpdateCheckerConfig config;
  private final UpdateCheckerResultHandler resultHandler;
  private final SoftwareVersion currentVersion;
  private final UpdateChecker.RateLimitVersionCheck rateLimitVersionCheck;

  UpdateCheckerTask(final UpdateCheckerConfig config,
                    final UpdateCheckerResultHandler resultHandler,
                    final UpdateChecker.RateLimitVersionCheck rateLimitVersionCheck)
  {
    this.config = config;
    this.resultHandler = resultHandler;
    this.rateLimitVersionCheck = rateLimitVersionCheck;

    // The running version is captured when the task is built in UpdateChecker.check, not when it
    // runs.
    currentVersion = config.systemInfo().getSoftwareVersion();
  }

  @Override
  public void run()
  {
    LOG.info(() -> "Running update checker, current software version is: " + currentVersion);

    try
    {
      if (rateLimitVersionCheck == UpdateChecker.RateLimitVersionCheck.RATE_LIMIT_VERSION_CHECK_YES)
      {
        // Check that at least a day has passed since the last update check.
        final long currentTimeSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        // Example: with the current time at 1,050,000 s, minimumTime is 963,600; a last check at
        // 1,000,000 is newer than that, so no fetch happens.
        final long minimumTime = currentTimeSeconds - CHECK_INTERVAL_SECONDS;

        final long lastCheckTime = config.dataAccess().getLastCheckTime();

        // The time is saved before fetching, so a failed download still counts as the day's check.
        if (lastCheckTime < minimumTime)
        {
          // Update lastCheckTime.
          config.dataAccess().setLastCheckTime(currentTimeSeconds);
          fetchLatestRelease();
        }
      }
      else
      {
        fetchLatestRelease();
      }

      // This comparison runs even when the fetch was skipped and then uses the version stored by
      // an earlier check, or finds none.
      if (compareLatestRelease())
      {
        /* New release version found, no need to check for beta releases. */
      }
      else if (currentVersion.isBeta()) 
      {
        // When GUI tests are running in this branch, no result handler method is called.
        if (GuiTests.areRunning())
        {
          LOG.debug("Skipping beta auto update check as GUI tests are running");
        }
        else
        {
          /*
           * Check if there are any new beta versions. May be a different
           * beta release than the public release.
           */
          LOG.debug("Running a beta so checking for beta updates");
          // Only reached when no newer release was found; compareBetaVersions reports to the
          // handler itself.
          fetch(config.betaVersionUrl(), this::compareBetaVersions);
        }
      }
      else
      {
        notifyNoNewVersion();
        LOG.debug("Not running a beta, so no checking for beta updates");
      }
    }
    catch (final IOException e)
    {
      LOG.warn(() -> "Failed to do new version check " + e, e);
      // Only IOException from fetch is caught here; it covers connection failures and non-200
      // responses.
      resultHandler.updateCheckerError(UtilsKeys.getCompoundString("update_check_dialog.version_check_fail", e.getLocalizedMessage()));
    }
  }

  private void fetchLatestRelease() throws IOException
  {
    fetch(config.releaseVersionUrl(), this::storeResponse);
  }

  private boolean compareLatestRelease()
  {
    boolean triggerUpdate = false;

    try
    {
      final Optional<SoftwareVersion> lastest = config.dataAccess().getLatestVersion();
      // Example: a current version of 12.3 Beta 2 against a latest of 12.3 triggers an update,
      // because a non-beta counts as beta Integer.MAX_VALUE, while 12.3 against 12.3 does not.
      triggerUpdate = lastest.isPresent() && currentVersion.isOlderThanRespectingTag(lastest.get());
      LOG.debug("Comparing currentVersion: {} with latest release version: {}, update available? {}",
                currentVersion, lastest, triggerUpdate);
      if (triggerUpdate)
      {
        notifyNewVersion(UpdateInfo.UpdateType.UPDATE_TYPE_RELEASE,
                         lastest.get().getDisplayVersion(),
                         config.getReleaseVersionDownloadLink(lastest.get().getDisplayVersion()));
      }
    }
    catch (IllegalArgumentException ex)
    {
      // A version that does not parse is logged and treated as no update, so run carries on to the
      // beta or no-update branch.
      LOG.warn(() -> "Invalid software version found, when comparing '" +
                     config.systemInfo().getApplicationVersion() +
                     "' with '" +
                     config.dataAccess().getLatestVersion() +
                     "' was invalid");
    }

    return triggerUpdate;
  }

  /**
   *
   * @param serverVersion comma delimited list of versions, contains all latest beta versions
   * which have not been released yet.
   */
  private void compareBetaVersions(final String serverVersion)
  {
    LOG.debug(() -> "Latest beta versions are: " + serverVersion);
    boolean found = false;
    // Entries are not trimmed, so each must match the version format exactly, or the
    // SoftwareVersion constructor throws IllegalArgumentException.
    for (String beta : Arrays.asList(serverVersion.split(",")))
    {
      final SoftwareVersion latest = new SoftwareVersion(beta);
      // Only a beta found on the server that is later than the user's beta counts as an update.
      if (currentVersion.isOlderBeta(latest))
      {
        notifyNewVersion(UpdateInfo.UpdateType.UPDATE_TYPE_BETA,
                         latest.getDisplayVersion(),
                         config.getBetaVersionDownloadLink(latest.getDisplayVersion()));
        found = true;
        // The first matching entry wins, so the server's list order decides which beta is offered.
        break;
      }
      else
      {
        LOG.debug(() -> beta + " is not an update to " + currentVersion);
      }
    }

    if (!found)
    {
      notifyNoNewVersion();
    }
  }

  private void fetch(final String url, final Consumer<String> callback) throws IOException
  {
    // A new client is built for each request and closed by try-with-resources, even when an
    // exception is thrown.
    try (final CloseableHttpClient client = HttpClientBuilder.create().build())
    {
      final HttpUriRequest req = new HttpGet(url);
      req.setHeader("User-Agent", config.systemInfo().getHttpUserAgentString());

      final HttpResponse res = client.execute(req);
      // Any status other than 200 becomes an IOException, which run reports through
      // updateCheckerError.
      if (res.getStatusLine().getStatusCode() != 200)
      {
        LOG.warn(() -> "Non 200 response from " + url + " unable to do update check, got: " + res.getStatusLine());
        throw new IOException("Non 200 response");
      }
      else
      {
        // The whole body is passed to the callback as one string, unparsed.
        final String responseContent = EntityUtils.toString(res.getEntity());
        callback.accept(responseContent);
      }
    }
  }

  private void storeResponse(final String response)
  {
    LOG.debug(() -> "Storing response '" + response + "'");
    // The raw body is stored as is; compareLatestRelease reads it back as a SoftwareVersion
    // through getLatestVersion.
    config.dataAccess().setLatestVersion(response);
  }

  private void notifyNewVersion(final UpdateInfo.UpdateType type, final String version, final String downloadLink)
  {
    LOG.info(() -> "UpdateChecker new version available: " + version);
    // The update info carries both the application's version string from system info and the new
    // display version.
    resultHandler.updateCheckerNewVersionAvailable(new UpdateInfo(type,
                                                                  config.systemInfo().getApplicationVersion(),
                                                                  version,
                                                                  downloadLink));
  }

  private void notifyNoNewVersion()
  {
    LOG.info(() -> "UpdateChecker no new version available");
    resultHandler.updateCheckerNoNewVersionAvailable();
  }
}
