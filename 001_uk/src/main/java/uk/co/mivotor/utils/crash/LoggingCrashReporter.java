package uk.co.mivotor.utils.crash;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import static uk.co.mivotor.utils.messages.UiStrings.translate;
import uk.co.mivotor.utils.h.CrashHandler;
import uk.co.mivotor.utils.updatechecker.UpdateSettings;
import uk.co.mivotor.utils.utils.AppInfo;

/**
 * An implementation of {@link CrashReporter} intended to be used in CLI mode which simply logs information about the
 * crash rather than relying on the UI to gain any additional feedback from the user.
 */
public final class LoggingCrashReporter extends CrashReporter {
    private static final Logger logger = LogManager.getLogger(LoggingCrashReporter.class);

    private LoggingCrashReporter(CrashHandler crashInfo, AppInfo appInfo, UpdateSettings updateChecker) {
        super(crashInfo, appInfo, updateChecker);
    }

    /**
     * The returned step result is discarded, so the deferred known or unknown error handler never
     * runs from here.
     */
    public static void reportCrash(CrashHandler crashInfo, AppInfo appInfo, UpdateSettings updateChecker) {
        new LoggingCrashReporter(crashInfo, appInfo, updateChecker).report();
    }

    /**
     * Known errors are only logged in CLI mode; nothing prompts the user.
     */
    @Override
    protected final void handleKnownError(KnownError error) {
        logger.warn(() -> error.getTitle() + ". " + error.getMessage());
    }

    /**
     * In CLI mode the submit logs dialog becomes a warning carrying the title and the email
     * message for the user to act on.
     */
    @Override
    protected final void showSubmitLogsDialog() {
        String title = translate("sendcrashlogs.title");
        String message = getCliEmailMessage();
        logger.warn(() -> title + ". " + message);
    }

    /**
     * With no crash there is nothing to log.
     */
    @Override
    protected final void handleNoCrashes() {
    }
}
