/*
 * Performs one update check. When auto-check is on, it fetches the release version at most once a
 * day and stores it through the data access object. It then compares the stored value with the
 * running version and offers the download if the stored one is newer. If no release was offered
 * and the running build is a beta, it fetches the beta list and offers each newer beta of the same
 * major.minor. fetchUrl hands response bodies to the logic through Consumer callbacks, and every
 * offer reaches the user through UpdateCheckerUI.
 */
package uk.co.mivotor.utils.updatechecker;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.utils.GuiTests;

public class UpdateCheckerTask implements Runnable {

    /**
     * Logs under UpdateChecker's name, so output from this task is grouped with that class.
     */
    private static final Logger logger = LogManager.getLogger(UpdateChecker.class.getName());
    /**
     * One day, 86400 seconds, the minimum gap between release fetches.
     */
    private static final long checkIntervalSeconds = TimeUnit.DAYS.toSeconds(1);

    private final UpdateCheckerConfig config;
    private final UpdateCheckerUI ui;
    private final SoftwareVersion currentVersion;

    public UpdateCheckerTask(UpdateCheckerConfig config, UpdateCheckerUI ui) {
        this.config = config;
        this.ui = ui;
        // Read once when the task is built and used for every comparison in run.
        currentVersion = config.getSystemInfo().getSoftwareVersion();
    }

    @Override
    public void run() {
        boolean updateCheckMade = false;

        boolean checkForUpdates = config.getDataAccess().autoCheckForUpdatesEnabled();
        logger.debug("Running update checker, current software version is: " + currentVersion + ", check for release updates: " + checkForUpdates);

        if (checkForUpdates) {
            long nowTimeSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
            // Cutoff for a fresh fetch: with now at 100000 s, any stored check time below 13600 s
            // triggers one.
            long lastCheckTimeSeconds = nowTimeSeconds - checkIntervalSeconds;

            if (config.getDataAccess().getLastCheckTime() < lastCheckTimeSeconds) {
                // The time is saved before fetching, so a failed or non-200 fetch still blocks
                // another attempt for a day.
                config.getDataAccess().setLastCheckTime(nowTimeSeconds);
                fetchUrl(config.getReleaseUrl(), this::storeLatestVersion);
            }

            // Compares against the stored latest version even when no fetch happened this run,
            // using a value saved by an earlier run.
            updateCheckMade = checkLatestReleaseVersion();
        }

        // Reached both when auto-check is off and when no newer release was offered, so betas are
        // checked in both cases.
        if (!updateCheckMade) {
            if (currentVersion.isBeta()) {
                if (!GuiTests.areRunning()) {
                    logger.debug("Running a beta so checking for beta updates");
                    fetchUrl(config.getBetaUrl(), this::processBetaVersions);
                } else {
                    logger.debug("Skipping beta auto update check as GUI tests are running");
                }
            } else {
                logger.debug("Not running a beta, so no checking for beta updates");
            }
        }
    }

    private void processBetaVersions(String responseBody) {
        logger.debug("Latest beta versions are: " + responseBody);

        // Entries are split on bare commas and not trimmed, so " 11.0 Beta 3" fails to parse. That
        // IllegalArgumentException propagates out of accept and is caught and logged in fetchUrl,
        // skipping any remaining entries.
        List<String> releases = Arrays.asList(responseBody.split(","));
        for (String responseTag : releases) {
            SoftwareVersion latestVersion = new SoftwareVersion(responseTag);

            // Every newer beta in the list produces its own dialog, so several may be shown in one
            // run.
            if (currentVersion.isOlderBeta(latestVersion)) {
                showNewVersionDialog(latestVersion.getDisplayVersion(), config.getBetaDownloadLink(latestVersion.getDisplayVersion()));
            } else {
                logger.debug(responseTag + " is not an update to " + currentVersion);
            }
        }
    }

    private void showNewVersionDialog(String version, String downloadLink) {
        logger.debug("Showing new version dialog, version: " + version + ", downloadLink: " + downloadLink);
        ui.showNewVersionAvailableMessageToUser(
                UtilsKeys.newVersionDialogTitle(),
                UtilsKeys.newVersionDialogMessage(version),
                config.getSystemInfo().getApplicationMajorMinorVersion(),
                downloadLink);
    }

    /**
     * Compares the current version to the latest version (that has been fetched previously)
     * and shows a dialog to the user if there is a newer version available.
     *
     * @return true if a newer version is available.
     */
    private boolean checkLatestReleaseVersion() {
        boolean updateCheckMade = false;

        try {
            // A null or unparsable stored value makes the constructor throw
            // IllegalArgumentException. The catch below then logs it and the method returns false.
            SoftwareVersion latestVersionFromTheInternet = new SoftwareVersion(config.getDataAccess().getLatestVersion());
            updateCheckMade = currentVersion.isOlderThanRespectingTag(latestVersionFromTheInternet);

            logger.debug("Comparing currentVersion: " + currentVersion + " with latest release version: " + latestVersionFromTheInternet + ", update available? " + updateCheckMade);

            if (updateCheckMade) {
                showNewVersionDialog(latestVersionFromTheInternet.getDisplayVersion(), config.getReleaseDownloadLink(latestVersionFromTheInternet.getDisplayVersion()));
            }
        } catch (IllegalArgumentException e) {
            // Logs the application version string from system info next to the stored value.
            logger.warn("Invalid software version found, when comparing '" +
                    config.getSystemInfo().getApplicationVersion() + "' with '" + config.getDataAccess().getLatestVersion() + "' was invalid");
        }

        return updateCheckMade;
    }

    private void fetchUrl(String url, Consumer<String> onResponse) {
        // A new HTTP client is built for each fetch and closed by try-with-resources when the
        // fetch ends.
        try (CloseableHttpClient httpClient = HttpClientBuilder.create().build()) {

            HttpGet request = new HttpGet(url);
            request.setHeader("User-Agent", config.getSystemInfo().getHttpUserAgentString());
            HttpResponse response = httpClient.execute(request);
            int responseCode = response.getStatusLine().getStatusCode();

            // Only status 200 passes the body to the callback; any other status is logged and
            // ignored.
            if (responseCode == 200) {
                onResponse.accept(EntityUtils.toString(response.getEntity()));
            } else {
                logger.warn("Non 200 response from " + url + " unable to do update check, got: " + response.getStatusLine());
            }
        } catch (Exception e) {
            // Any exception, including one thrown by the callback, is logged and swallowed, so run
            // continues to its remaining steps.
            logger.warn("Failed to do new version check on url " + url + ", " + e.toString(), e);
        }
    }

    private void storeLatestVersion(String version) {
        logger.debug("Storing response '" + version + "'");
        // The body is stored exactly as received; checkLatestReleaseVersion parses it later, so it
        // must fit the version pattern as is.
        config.getDataAccess().setLatestVersion(version);
    }
}
