package uk.co.mivotor.analyser.column;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgents;
import uk.co.mivotor.analyser.project.config.FrontEndConfig;

/**
 * Turns a stored user-agent ColumnData into its text, giving "" when the config has no user agents or the
 * ColumnData is unknown.
 */
public final class UserAgentValuePostProcessor implements ColumnProperty$ValuePostProcessor {
	private static final long serialVersionUID = 1L;

	@Override
	public final Object process(final Object pValue, final FrontEndConfig pConfig) {
		String userAgentValue = "";

		final UserAgents userAgents = pConfig.getUserAgents();
		if (userAgents != null) {
			// pValue must be an Integer; a null pValue throws when it is unboxed.
			final UserAgent userAgent = userAgents.findUserAgent((Integer)pValue);
			if (userAgent != null) {
				userAgentValue = userAgent.getLocalisedName();
			}
		}
		return userAgentValue;
	}
}
