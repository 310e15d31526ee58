package seo.spider.config;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.Labeled2;

/**
 * Different ways that the cookie storage can work
 * 
 *
 */
public enum CookieStorageMode implements Labeled2 {
	/**
	 * Each display label is resolved from messages once, when the enum class loads.
	 */
	PERSISTENT(Messages.get("configuration.spider.advanced.cookies.persistent")), //
	SESSION(Messages.get("configuration.spider.advanced.cookies.session")), //
	NONE(Messages.get("configuration.spider.advanced.cookies.none"));

	private final String mUserFacingName;

	// Implement a constructor that allows enum constant to have a value.
	private CookieStorageMode(String name) {
		this.mUserFacingName = name;
	}

	@Override
	public final String getUserFacingName() {
		return mUserFacingName;
	}

	@Override
	public final String getKey() {
		// The key is the constant name, so renaming a constant changes stored keys.
		return this.name();
	}

}
