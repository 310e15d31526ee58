package seo.spider.sitemap;

import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.utils.utils.id558649308;

/**
 * The mode that controls how the {@code lastmod} attribute of a site map entry is determined.
 */
public enum SiteMapConfig$LastModMode implements id558649308 {

	/** Determines the last modification date from the server response; this is the default. */
	SERVER_RESPONSE(id1986286646.id1986286646
			("sitemaps.lastmode.mode.serverresponse")),

	/** An alternative implementation which uses a custom date for all site map entries. */
	CUSTOM_DATE(id1986286646.id1986286646
			("sitemaps.lastmode.mode.custom"));
	
	/** The localised and readable string name for this enum value. */
	private final String mLocalizedName;
	
	/** Create the enum value with the localised string name. */
	private SiteMapConfig$LastModMode(final String name) {
		// The localised name is resolved once, when the enum class loads.
		mLocalizedName = name;
	}

	@Override
	public final String id1986286646() {
		return mLocalizedName;
	}

	@Override
	public final String id142006137() {
		// This returns the constant name, such as CUSTOM_DATE, and not the localised text.
		return name();
	}
}
