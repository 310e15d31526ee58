package seo.spider.columndata;

import java.time.format.DateTimeFormatter;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import uk.co.mivotor.seospider.api.request.RequestLevel;
import uk.co.mivotor.utils.utils.DateTimeUtils;

/** Items of Mozscape data, mirroring the structure of MozMetricsItem */
@SuppressWarnings("SpellCheckingInspection")
public enum MozscapeMetricsItem
{
	/** A canonical URL. */
	CANONICAL_URL("canonicalUrl", String.class, String.class, RequestLevel.URL, UnaryOperator.identity()),

	/** The exact page authority. */
	PAGE_AUTHORITY_EXACT("pageAuthorityExact", Float.class, Float.class, RequestLevel.URL, MozscapeMetricsItem::toInteger),

	/** The exact MozRank. */
	MOZ_RANK_EXACT("mozRankExact", Float.class, Float.class, RequestLevel.URL, UnaryOperator.identity()),

	/** Exact external MozRank. */
	MOZ_RANK_EXTERNAL_EQUITY_EXACT(
		"mozRankExternalEquityExact",
		Float.class,
		Float.class,
		RequestLevel.URL,
		UnaryOperator.identity()),

	/** Exact MozTrust. */
	MOZ_TRUST_EXACT("mozTrustExact", Float.class, Float.class, RequestLevel.URL, UnaryOperator.identity()),

	/** Time of the last crawled in seconds. */
	TIME_LAST_CRAWLED_EXACT(
		"timeLastCrawledExact",
		String.class,
		Long.class,
		RequestLevel.URL,
		MozscapeMetricsItem::formatLastCrawled),

	/** The exact number of links. */
	LINKS_EXACT("linksExact", Integer.class, Integer.class, RequestLevel.URL, UnaryOperator.identity()),

	/** Exact number of external equity links. */
	EXTERNAL_EQUITY_LINKS_EXACT(
		"externalEquityLinksExact",
		Integer.class,
		Integer.class,
		RequestLevel.URL,
		UnaryOperator.identity()),

	/** Exact number of equity links. */
	EQUITY_LINKS_EXACT("equityLinksExact", Integer.class, Integer.class, RequestLevel.URL, UnaryOperator.identity()),

	/** Exact number of linking subdomains. */
	SUBDOMAINS_LINKING_EXACT(
		"subdomainsLinkingExact",
		Integer.class,
		Integer.class,
		RequestLevel.URL,
		UnaryOperator.identity()),

	/** Exact number of linking root domains. */
	ROOT_DOMAINS_LINKING_EXACT(
		"rootDomainsLinkingExact",
		Integer.class,
		Integer.class,
		RequestLevel.URL,
		UnaryOperator.identity()),

	/** Exact number of external links. */
	EXTERNAL_LINKS_EXACT("externalLinksExact", Integer.class, Integer.class, RequestLevel.URL, UnaryOperator.identity()),

	/** External equity links for a subdomain. */
	EXTERNAL_EQUITY_LINKS_SUB_DOMAIN(
		"externalEquityLinksSubdomain",
		Integer.class,
		Integer.class,
		RequestLevel.SUBDOMAIN,
		UnaryOperator.identity()),

	/** Number of distinct subdomains linking to the subdomain. */
	SUBDOMAINS_LINKING_SUB_DOMAIN(
		"subdomainsLinkingSubdomain",
		Integer.class,
		Integer.class,
		RequestLevel.SUBDOMAIN,
		UnaryOperator.identity()),

	/** Spam score for a subdomain. */
	SPAM_SCORE_SUB_DOMAIN("spamScoreSubdomain", Integer.class, Integer.class, RequestLevel.SUBDOMAIN, UnaryOperator.identity()),

	/** MozTrust for a subdomain. */
	MOZ_TRUST_SUB_DOMAIN("mozTrustSubdomain", Float.class, Float.class, RequestLevel.SUBDOMAIN, UnaryOperator.identity()),

	/** MozRank for a subdomain. */
	MOZ_RANK_SUBDOMAIN("mozRankSubdomain", Float.class, Float.class, RequestLevel.SUBDOMAIN, UnaryOperator.identity()),

	/** External MozRank for a subdomain. */
	MOZ_RANK_EXTERNAL_EQUITY_SUBDOMAIN(
		"mozRankExternalEquitySubdomain",
		Float.class,
		Float.class,
		RequestLevel.SUBDOMAIN,
		UnaryOperator.identity()),

	/** Combined MozRank for a subdomain. */
	MOZ_RANK_COMBINED_SUBDOMAIN(
		"mozRankCombinedSubdomain",
		Float.class,
		Float.class,
		RequestLevel.SUBDOMAIN,
		UnaryOperator.identity()),

	/** Links pointing to the given subdomain. */
	LINKS_TO_SUBDOMAIN("linksToSubdomain", Integer.class, Integer.class, RequestLevel.SUBDOMAIN, UnaryOperator.identity()),

	/** Root domains linking to the given subdomain. */
	ROOT_DOMAINS_LINKING_TO_SUBDOMAIN(
		"rootDomainsLinkingToSubdomain",
		Integer.class,
		Integer.class,
		RequestLevel.SUBDOMAIN,
		UnaryOperator.identity()),

	/** External links pointing to a subdomain. */
	EXTERNAL_LINKS_TO_SUBDOMAIN(
		"externalLinksToSubdomain",
		Integer.class,
		Integer.class,
		RequestLevel.SUBDOMAIN,
		UnaryOperator.identity()),

	/** The domain authority of the given domain. */
	DOMAIN_AUTHORITY_DOMAIN("domainAuthorityDomain", Float.class, Float.class, RequestLevel.DOMAIN, MozscapeMetricsItem::toInteger),

	/** The external equity links of the root domain. */
	EXTERNAL_EQUITY_LINKS_ROOT_DOMAIN(
		"externalEquityLinksRootDomain",
		Integer.class,
		Integer.class,
		RequestLevel.DOMAIN,
		UnaryOperator.identity()),

	/** The number of domains linking to the domain in question. */
	ROOT_DOMAINS_LINKING_DOMAIN("rootDomainsLinkingDomain", Integer.class, Integer.class, RequestLevel.DOMAIN, UnaryOperator.identity()),

	/** The link C blocks for the given domain, as an integer. */
	LINKING_C_BLOCKS_DOMAIN("linkingCBlocksDomain", Integer.class, Integer.class, RequestLevel.DOMAIN, UnaryOperator.identity()),

	/** The MozTrust of a root domain. */
	MOZ_TRUST_DOMAIN("mozTrustDomain", Float.class, Float.class, RequestLevel.DOMAIN, UnaryOperator.identity()),

	/** The MozRank of a root domain. */
	MOZ_RANK_DOMAIN("mozRankDomain", Float.class, Float.class, RequestLevel.DOMAIN, UnaryOperator.identity()),

	/** The external MozRank of a root domain. */
	MOZ_RANK_EXTERNAL_EQUITY_DOMAIN(
		"mozRankExternalEquityDomain",
		Float.class,
		Float.class,
		RequestLevel.DOMAIN,
		UnaryOperator.identity()),

	/** The combined MozRank of a root domain. */
	MOZ_RANK_COMBINED_DOMAIN("mozRandCombinedDomain", Float.class, Float.class, RequestLevel.DOMAIN, UnaryOperator.identity()),

	/** The number of links pointing to a domain. */
	LINKS_TO_ROOT_DOMAIN("linksToRootDomain", Integer.class, Integer.class, RequestLevel.DOMAIN, UnaryOperator.identity()),

	/** The number of links pointing to a domain from external domains. */
	EXTERNAL_LINKS_TO_ROOT_DOMAIN(
		"externalLinksToRootDomain",
		Integer.class,
		Integer.class,
		RequestLevel.DOMAIN,
		UnaryOperator.identity());

	/**
	 * The Moz API name of the Moz metric.
	 */
	private final String mApiName;

	/**
	 * The type of data represented in the column.
	 */
	private final Class<?> mColType;

	/**
	 * The type of data stored in the database.
	 */
	private final Class<?> mDbType;

	/**
	 * The request level at which the metric is fetched.
	 */
	private final RequestLevel mRequestLevel;

	/**
	 * A function for upgrading the metric's values.
	 */
	private final UnaryOperator<Object> mValueUpgrader;

	/**
	 * Creates a new enum entry.
	 *
	 * @param apiName
	 * 	The name of the Moz metric in the Moz API.
	 * @param colType
	 * 	The type of data represented in the column.
	 * @param dbType
	 * 	The type of data stored in the database.
	 * @param requestLevel
	 * 	The type of request level required to fetch the column's data.
	 * @param valueUpgrader
	 * 	A function for upgrading the metric's values.
	 */
	MozscapeMetricsItem(
		String apiName,
		Class<?> colType,
		Class<?> dbType,
		RequestLevel requestLevel,
		UnaryOperator<Object> valueUpgrader)
	{
		// Unlike MozMetricsItem, these items have no user-facing name and no RpcMethod. Column and
		// database types can differ, as with TIME_LAST_CRAWLED_EXACT, which is stored as Long and
		// shown as String.
		mApiName = apiName;
		mColType = colType;
		mDbType = dbType;
		mRequestLevel = requestLevel;
		mValueUpgrader = valueUpgrader;
	}

	/**
	 * Getter for the moz metric item's API name.
	 *
	 * @return The API name of the Moz metric.
	 */
	public final String getApiName()
	{
		return mApiName;
	}

	/**
	 * Getter for the type of data stored in the database.
	 *
	 * @return The type of data stored in the database.
	 */
	public final Class<?> getDbType()
	{
		return mDbType;
	}

	/**
	 * Getter for the value upgrader.
	 *
	 * @return The element's value upgrader.
	 */
	public final Function<Object, Object> getValueUpgrader()
	{
		// The stored UnaryOperator is returned widened to a Function. Callers get a converter from
		// old stored values to the column form, and for identity items the value passes through
		// unchanged.
		return mValueUpgrader;
	}

	/**
	 * Converts the given object value to an Integer.
	 *
	 * @param o
	 * 	The object to convert to an Integer if possible.
	 *
	 * @return The object value as an Integer if possible.
	 */
	private static Integer toInteger(Object o)
	{
		// The cast throws ClassCastException for anything that is not a Float or null. That is why
		// only the Float-typed PAGE_AUTHORITY_EXACT and DOMAIN_AUTHORITY_DOMAIN use this method.
		Float f = (Float) o;
		Integer intValue = null;
		if (f != null)
		{
			// intValue truncates toward zero rather than rounding. For example, 45.9f becomes 45,
			// and -0.5f becomes 0.
			intValue = f.intValue();
		}
		// A null input gives null back, so a missing value stays missing and is not turned into 0.
		return intValue;
	}

	/**
	 * Formats the last crawled metric value from seconds since the epoch into a string representation, or empty if none has
	 * occurred.
	 *
	 * @param o
	 * 	The value to convert.
	 *
	 * @return The latest time as a string for presentation in the UI, or empty if no crawl has occurred.
	 */
	private static String formatLastCrawled(Object o)
	{
		String lastCrawled = "";
		Long numSecondsSinceTheEpoch;
		// Null and 0 are both treated as "never crawled" and give the empty string. Any value
		// other than a Long throws ClassCastException on the cast.
		if ((numSecondsSinceTheEpoch = (Long) o) != null && numSecondsSinceTheEpoch != 0)
		{
			// Seconds are turned into milliseconds before the UTC conversion, and only the ISO
			// date is kept, so the time of day is dropped. For example, 86400 seconds becomes
			// "1970-01-02".
			lastCrawled =
				DateTimeUtils.toUtcLocalDateTime(TimeUnit.SECONDS.toMillis(numSecondsSinceTheEpoch))
					.format(DateTimeFormatter.ISO_LOCAL_DATE);
		}
		// The result is always non-null: it is either an ISO date or "".
		return lastCrawled;
	}
}
