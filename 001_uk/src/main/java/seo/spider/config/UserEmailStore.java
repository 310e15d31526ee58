package seo.spider.config;

import uk.co.mivotor.utils.utils.TextHolder;

/**
 * Stores the user e-mail under "user.email" in the config store.
 */
public final class UserEmailStore implements TextHolder {

	private ConfigStore preferences;

	public UserEmailStore (ConfigStore preferences) {
		this. preferences = preferences;
	}

	@Override
	public final void setValue (String email) {
		preferences. setString ("user.email", email);
	}

	@Override
	public final String getValue () {
		// Returns an empty string when the key is absent.
		return preferences. getString ("user.email", "");
	}
}
