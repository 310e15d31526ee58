package uk.co.mivotor.analyser.workspace;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;

/**
 * Brings a user agent read from a workspace config that predates version tracking up to the
 * current form: its stored match strings are registered again, so the plus-sign variants of
 * matches with spaces and the compiled patterns are derived by the current rules.
 */
final class UserAgentUpgrader {
	private static final Logger LOGGER = LogManager.getLogger(UserAgentUpgrader.class);

	private UserAgentUpgrader() {
	}

	static void upgrade(UserAgent userAgent) {
		// The matches are copied first: clearMatches empties the list that getMatches views.
		final List<String> matches = new ArrayList<>(userAgent.getMatches());
		userAgent.clearMatches();
		// Adding the copied strings back makes the current rules derive the plus-sign variants and
		// patterns again.
		userAgent.addMatches(matches);
		// The message is built only when debug logging is enabled.
		LOGGER.debug(() -> "Upgraded user agent " + userAgent.getLocalisedName() + " with " + matches.size() + " matches");
	}
}
