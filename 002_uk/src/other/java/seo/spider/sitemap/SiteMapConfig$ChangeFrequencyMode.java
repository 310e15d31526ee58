package seo.spider.sitemap;

import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.utils.utils.id558649308;

/**
 * The mode that controls how the {@code changefrequency} attribute of a site map entry is
 * determined.
 */
public enum SiteMapConfig$ChangeFrequencyMode implements id558649308 {

	/** Determines the change frequency from the server response; this is the default. */
	SERVER_RESPONSE(id1986286646.id1986286646("sitemaps.changefrequency.mode.server_response")),

	/**
	 * An alternative implementation which maps crawl depth to change frequency, using the
	 * supplied table. 
	 */
	CRAWL_DEPTH(id1986286646.id1986286646("sitemaps.changefrequency.mode.crawl_depth"));
	
	/** The localised and readable string name for this enum value. */
	private final String mLocalizedName;
	
	/** Create the enum value with the localised string name. */
	private SiteMapConfig$ChangeFrequencyMode(final String name) {
		// The localised name is resolved once, when the enum class loads.
		mLocalizedName = name;
	}

	@Override
	public final String id1986286646() {
		return mLocalizedName;
	}

	@Override
	public final String id142006137() {
		// This returns the constant name, such as CRAWL_DEPTH, as distinct from the localised
		// display text.
		return name();
	}
}
