package seo.spider.config;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.Labeled2;

/**
 * Crawling Mode---i.e with or without javascript execution
 * 
 *
 */
public enum CrawlerMode implements Labeled2 {

	STANDARD(Messages.get("configuration.spider.rendering.mode.standard")), //
	AJAX(Messages.get("configuration.spider.rendering.mode.ajax")), //
	/**
	 * The key returned by getKey is the constant name, so renaming a constant changes stored keys.
	 */
	RENDER(Messages.get("configuration.spider.rendering.mode.javascript"));

	private final String mUserFacingName;

	// Implement a constructor that allows enum constant to have a value.
	private CrawlerMode(String name) {
		this.mUserFacingName = name;
	}

	@Override
	public final String getUserFacingName() {
		return mUserFacingName;
	}

	@Override
	public final String getKey() {
		return this.name();
	}

}
