package uk.co.mivotor.utils.eula;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.shutdown.ShutdownControl;

/**
 * Checks whether the version of the EULA the user has agreed to matches the current version, and if not asks them to agree
 * to the current version.
 */
public class EulaChecker {

	/** Application logger, use {@link Logger} to log output */
	private static final Logger logger = LogManager.getLogger(EulaChecker.class.getName());

	/** Data access for licence agreement acceptance data */
	private final EulaCheckerDataAccess dataAccess;

	/** Displays UI to the end user for this checker */
	private final EulaCheckerInterface ui;

	/** controls application shutdown */
	private final ShutdownControl shutdownControl;

	/**
	 * Create a new instance of {@link EulaChecker}
	 * 
	 * @param dataAccess data access for licence acceptance data
	 * @param ui the UI to use for asking for acceptance
	 * @param shutdownControl used to shut down the application if the user does not accept
	 */
	public EulaChecker(EulaCheckerDataAccess dataAccess, EulaCheckerInterface ui, ShutdownControl shutdownControl) {
		this.dataAccess = dataAccess;
		this.ui = ui;
		this.shutdownControl = shutdownControl;
	}

	/**
	 * First checks to see whether the user has accepted the current EULA or not. If they have not, they are shown the current EULA and
	 * asked to agree to it.
	 * <p>
	 * Blocks until the user either:
	 * <ul>
	 * <li> agrees - returns</li>
	 * <li> disagrees - the application is shut down</li>
	 * </ul>
	 */
	public void check() {
		// When the current version is already accepted, no UI is shown and nothing is written.
		if (!dataAccess.acceptedCurrentVersion()) {
			logger.info("User has not accepted version %d of the EULA yet.".formatted(dataAccess.getCurrentVersion()));

			boolean result = ui.askAndWait();

			if (result) {
				logger.info("User accepted the licence agreement.");
				// Acceptance is recorded only after a positive answer, so a declined or
				// interrupted check asks again next time.
				dataAccess.userAcceptedCurrentVersion();
			} else {
				logger.info("User did not accept the licence agreement, exiting.");
				// Declining does not record anything; whether check returns afterwards depends on
				// ShutdownControl.
				shutdownControl.shutdown();
			}
		} else {
			logger.info("User has accepted the current version of the EULA");
		}
	}

}
