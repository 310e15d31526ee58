package seo.spider.sitemap;

import uk.co.mivotor.utils.utils.id1500234459;
import uk.co.mivotor.utils.utils.id575491747;

/**
 * Limits that apply to a single site map.
 */
public final class SiteMapConstants {

	/** The default maximum size of a site map, 50 MB. */
	private static final long MAX_BYTES_LIMIT = id1500234459
			.id1986286646(50.0, id575491747.MB);
	
	/** The maximum number of URLS allowed within a site map. */
	private static int MAX_URLS = 50000;
	
	/** The maximum number of bytes allowed within a site map. */
	private static long maxBytes = MAX_BYTES_LIMIT;
	
	/**
	 * @return the value of MAX_URLS.
	 */
	public static int getMaxUrls() {
		// At most 50000 URLs are allowed per site map. Nothing in this class changes that value.
		return MAX_URLS;
	}

	/**
	 * @return the maxBytes.
	 */
	public static long getMaxBytes() {
		// This starts at the 50 MB limit. No setter exists here, so the value stays at that limit.
		return maxBytes;
	}

	
	
}
