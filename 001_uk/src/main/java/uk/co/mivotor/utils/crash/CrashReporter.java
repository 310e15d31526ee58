package uk.co.mivotor.utils.crash;

import java.util.List;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import static uk.co.mivotor.utils.messages.UiStrings.translate;
import uk.co.mivotor.utils.h.CrashHandler;
import uk.co.mivotor.utils.startup.StepResult;
import uk.co.mivotor.utils.ui.crashlogs.CrashLogsSendInfo;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.updatechecker.UpdateSettings;
import uk.co.mivotor.utils.utils.AppInfo;

/**
 * Base class for crash reporting which contains common logic for identifying recognised and unknown crash types.
 * Subclasses implement the remaining abstract methods to provide logic specific to a certain invocation context.
 */
public abstract class CrashReporter {
    /**
     * Shared across all reporters in the process; set only when an unknown crash is seen on an
     * outdated version, and cleared only by clearUpdateAvailable.
     */
    private static final Logger logger = LogManager.getLogger(CrashReporter.class);
    private static boolean updateAvailable = false;

    /**
     * Information about the crash.
     */
    private CrashHandler crashInfo;
    protected final AppInfo appInfo;
    private final UpdateSettings updateChecker;
    protected Optional<CrashLogsSendInfo> logSubmission;

    protected CrashReporter(CrashHandler crashInfo, AppInfo appInfo, UpdateSettings updateChecker) {
        this.crashInfo = crashInfo;
        this.appInfo = appInfo;
        this.updateChecker = updateChecker;
    }

    /**
     * Only one of the three outcomes applies: a known error, then an unknown error, then no crash.
     * The handlers for errors are deferred into the returned step action, while handleNoCrashes
     * runs immediately.
     */
    public final StepResult report() {
        StepResult result = StepResult.success();

        // Read (or re-read) information about the crash
        crashInfo.logCrashDetails();

        List<KnownError> knownErrors;

        // When several known errors are present, only the first is reported and the rest are
        // ignored.
        if (!(knownErrors = crashInfo.getMatchedCrashes()).isEmpty()) {
            // Only the first known error is reported
            result = StepResult.warn(() -> handleKnownError(knownErrors.get(0)));
        } else if (crashInfo.hasUnknownCrashes()) {
            result = StepResult.warn(this::handleUnknownError);
        } else {
            handleNoCrashes();
        }

        return result;
    }

    public static boolean isUpdateAvailable() {
        return updateAvailable;
    }

    /**
     * Clears the update available flag.
     */
    public static void clearUpdateAvailable() {
        updateAvailable = false;
    }

    /**
     * Handles unknown error
     */
    private void handleUnknownError() {
        logger.info("Displaying crash [unknown error]");
        SoftwareVersion currentVersion = appInfo.getSoftwareVersion();
        Optional<SoftwareVersion> optionalVersion;

        // If the latest version is unknown, show the submit logs dialog.
        if ((optionalVersion = updateChecker.getLastSeenVersion()).isEmpty()) {
            logger.info("Latest software version unknown, showing submit logs dialog, check for updates enabled: {}", updateChecker.isAutoCheck());
            showSubmitLogsDialog();
        } else if (currentVersion.isLowerBaseThan(optionalVersion.get())) {
            logger.info("Software is not up-to-date, latest version is {}, setting update dialog to show", optionalVersion);
            updateAvailable = true;
        } else {
            logger.info("Software is up-to-date, showing submit logs dialog");
            showSubmitLogsDialog();
        }
    }

    protected final String getSimpleMessage() {
        return translate("sendcrashlogs.simple.message", appInfo.getAppInfo().getProductName(), appInfo.getAppInfo().getFullVersion());
    }

    protected final String getFailedMessage() {
        return translate("sendcrashlogs.simple.failed.message", appInfo.getAppInfo().getProductName(), appInfo.getAppInfo().getSupportEmail(), appInfo.getAppInfo().getFullVersion());
    }

    protected final String getCliEmailMessage() {
        return translate("sendcrashlogs.cli.email.message", appInfo.getAppInfo().getProductName(), appInfo.getAppInfo().getSupportEmail(), appInfo.getAppInfo().getFullVersion());
    }

    /**
     * Called from the step action built in report, not during report itself.
     */
    protected abstract void handleKnownError(KnownError error);

    /**
     * Handles the submission of the crash logs.
     */
    protected abstract void showSubmitLogsDialog();

    /**
     * Called synchronously from report when neither a known nor an unknown error is found.
     */
    protected abstract void handleNoCrashes();
}
