/*
 * Turns startup messages into ProgressSplashNotification objects passed to a consumer. Once
 * expected counts are registered, each notifyProgress call advances a counter and reports the
 * count over the expected total; before that, progress is fixed at 0 or -1 by InitialMode. The
 * constructor sends the initial message at once, while the expected count is still zero.
 */
package uk.co.mivotor.utils.ui.components;

import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SplashScreenProgressShower {

	private static final Logger logger = LogManager.getLogger(SplashScreenProgressShower.class);

	public enum InitialMode {
		DETERMINATE,
		INDETERMINATE;
	}

	private Consumer<SplashScreen.ProgressSplashNotification> progressListener;

	// @note - you should call addExpectedProgressNotifications to set this value
	private long expectedNotifications;

	private long progressCount;

	private InitialMode initialMode;

	public SplashScreenProgressShower(String initialMessage, Consumer<SplashScreen.ProgressSplashNotification> progressListener,
			InitialMode initialMode) {
		this.initialMode = initialMode;
		this.progressListener = progressListener;
		expectedNotifications = 0;
		progressCount = 0;
		notifyProgress(initialMessage);
	}

	public void addExpectedProgressNotifications(long count) {
		expectedNotifications += count;
	}

	public void notifyProgress(String message) {

		double progress;

		if (initialMode == InitialMode.INDETERMINATE) {
			// -1 is the value a JavaFX ProgressBar treats as indeterminate.
			progress = -1.0;
		} else {
			progress = 0.0;
		}

		if (expectedNotifications > 0) {
			++progressCount;
			// With 4 expected, the third call gives 0.75; calls past the expected total give
			// values above 1.
			progress = ((double) progressCount) / ((double) expectedNotifications);
			logger.debug(
					"Startup Progress: mProgressCount=" + progressCount + ", mNumStartupTasks=" + expectedNotifications + ", progress="
							+ progress + ", '" + message + "'");
		}

		progressListener.accept(new SplashScreen.ProgressSplashNotification(message, progress));
	}

}
