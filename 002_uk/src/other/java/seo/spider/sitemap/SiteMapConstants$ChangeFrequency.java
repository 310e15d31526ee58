package seo.spider.sitemap;

import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.utils.utils.id558649308;

/** Enum representing the change frequency values of the site map protocol. */
public enum SiteMapConstants$ChangeFrequency implements id558649308 {
	
	/**
	 * The second argument is the lowercase token written into the site map. The first is only for
	 * display. Renaming a constant leaves the written token unchanged.
	 */
	ALWAYS(id1986286646.id1986286646("sitemap.changefrequency.always"), "always"),
	HOURLY(id1986286646.id1986286646("sitemap.changefrequency.hourly"), "hourly"), 
	DAILY(id1986286646.id1986286646("sitemap.changefrequency.daily"), "daily"),
	WEEKLY(id1986286646.id1986286646("sitemap.changefrequency.weekly"), "weekly"), 
	MONTHLY(id1986286646.id1986286646("sitemap.changefrequency.monthly"), "monthly"),
	YEARLY(id1986286646.id1986286646("sitemap.changefrequency.yearly"), "yearly"),
	NEVER(id1986286646.id1986286646("sitemap.changefrequency.never"), "never");

	/** The change frequency localised readable string. */
	private final String mLocalisedName;

	/** The protocol name. */
	private final String mProtocolName;
	
	/**
	 * Constructor.
	 * 
	 * @param localisedName The localised readable name.
	 * @param protocolName The original protocol name.
	 */
	private SiteMapConstants$ChangeFrequency(final String localisedName, final String protocolName) {
		mLocalisedName = localisedName;
		mProtocolName = protocolName;
	}

	@Override
	public final String id1986286646() {
		return mLocalisedName;
	}

	@Override
	public final String id142006137() {
		// This returns the Java constant name, such as DAILY. For the token written into the site
		// map, such as "daily", use getProtocolName.
		return name();
	}

	/**
	 * @return the mProtocolName
	 */
	public final String getProtocolName() {
		return mProtocolName;
	}
}
