/*
 * Picks one of three outcomes from the crash handler's state and leaves the display work to
 * subclasses. A known error takes priority: its crash log is logged, its seen-callback is run, and
 * then it gets either the known-crash dialog or the submit-logs dialog. Only when there is no
 * known error is the unknown-error callback checked; if that is present the submit-logs dialog is
 * shown with it. With neither, noCrashesDetected is called.
 */
package uk.co.mivotor.utils.utils;

import java.util.Optional;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.ui.javafx.SimpleCrashLogsSendInfo;

public abstract class AbstractCrashChecker {

	protected static final Logger LOGGER = LogManager.getLogger(AbstractCrashChecker.class);
	protected final CrashHandler mCrashHandler;
	protected Optional<SimpleCrashLogsSendInfo> mSimpleCrashLogsSendInfo;

	protected AbstractCrashChecker(final CrashHandler crashHandler) {
		mCrashHandler = crashHandler;
	}

	public void checkForCrashes() {
		KnownError knownError;
		//First check for known error
		if ((knownError = mCrashHandler.getKnownError()) != null) {
			logCrashDetails();
			AbstractCrashChecker checker = this;
			knownError.callErrorSeenCallback();

			// Known errors that need no report get their own dialog; reportable ones share the
			// submit-logs dialog.
			if (!knownError.shouldReportError()) {
				LOGGER.info("Displaying crash, known error");
				checker.displayKnownCrashDialog(knownError);
			} else {
				// Displaying the "Please submit logs" message for a known error that should be reported
				LOGGER.info("Displaying crash, please submit logs message [known error]");
				// The known-error path has no completion callback to pass on, so the user's choice
				// is ignored.
				checker.displayCrashSubmitLogsDialog(submit -> {});
			}
		} else {
			//Check for unknown error
			Consumer<Boolean> unknownErrorCompletedCallback;
			// A null callback means there is no unknown crash to report.
			if ((unknownErrorCompletedCallback = mCrashHandler.getUnknownErrorCompletedCallback()) != null) {
				logCrashDetails();
				AbstractCrashChecker checker = this;
				LOGGER.info("Displaying crash, please submit logs message [unknown error]");
				checker.displayCrashSubmitLogsDialog(unknownErrorCompletedCallback);
			} else {
				// no known or unknown crashes detected
				noCrashesDetected();
			}
		}
	}

	private void logCrashDetails() {
		LOGGER.info("Crash was:");
		LOGGER.info(System.lineSeparator() + mCrashHandler.getCrashLog());
	}

	protected abstract void displayKnownCrashDialog(KnownError knownError);

	protected abstract void displayCrashSubmitLogsDialog(Consumer<Boolean> unknownErrorCompletedCallback);

	protected abstract void noCrashesDetected();


}
