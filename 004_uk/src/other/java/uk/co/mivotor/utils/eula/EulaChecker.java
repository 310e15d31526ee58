/*
 * Gates use of the program on acceptance of the current EULA version. check asks the data access
 * object whether that version was accepted, and only if not loads the bundled text and shows it
 * through the UI with translated title and button labels. Acceptance is recorded through the data
 * access object, while declining calls the shutdown control; an IOException during the check is
 * logged as a warning and check returns.
 */
package uk.co.mivotor.utils.eula;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.shutdown.ShutdownControl;

public class EulaChecker {

	private static final Logger log = LogManager.getLogger(EulaChecker.class.getName());

	private final EulaCheckerDataAccess dataAccess;
	private final EulaCheckerUI ui;
	private final ShutdownControl shutdownControl;

	public EulaChecker(EulaCheckerDataAccess dataAccess, EulaCheckerUI ui, ShutdownControl shutdownControl) {
		this.dataAccess = dataAccess;
		this.ui = ui;
		this.shutdownControl = shutdownControl;
	}

	/**
	 * Declining the EULA shuts down; if the text cannot be loaded, the failure is only logged and
	 * nothing is recorded as accepted.
	 */
	public void check() {
		try {
			if (!dataAccess.acceptedCurrentVersion()) {
				log.info("User has not accepted version " + dataAccess.getCurrentVersion() + " of the EULA yet.");
				if (ui.askThemToAccept(UiStrings.translate("eula.title"), loadEulaText(), UiStrings.translate("eula.accept"), UiStrings.translate("eula.decline"))) {
					log.info("User accepted the licence agreement.");
					dataAccess.userAcceptedCurrentVersion();
				} else {
					log.info("User did not accept the licence agreement, exiting.");
					shutdownControl.shutdown();
				}
			} else {
				log.info("User has accepted the current version of the EULA");
			}
		} catch (IOException e) {
			log.warn("Failed to load EULA " + e, e);
		}
	}

	/**
	 * Reads the bundled EULA as UTF-8, ending every line with a newline, including the last.
	 */
	private static String loadEulaText() throws IOException {
		StringBuilder sb = new StringBuilder();
		// Try-with-resources closes the reader first, then the stream.
		try (InputStream is = EulaChecker.class.getResourceAsStream("/eula.txt");
		     BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"))) {
			String str;
			while ((str = br.readLine()) != null) {
				// readLine strips any terminator, so "a\r\nb" becomes "a\nb\n".
				sb.append(str + "\n");
			}
		}
		return sb.toString();
	}
}
