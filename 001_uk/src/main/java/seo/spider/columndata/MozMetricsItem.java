package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.api.request.RequestLevel;
import uk.co.mivotor.seospider.api.rpc.request.RpcMethod;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * An item of Moz metrics data.
 */
@SuppressWarnings("SpellCheckingInspection")
public enum MozMetricsItem
{
	/**
	 * The RequestLevel decides which group an item is fetched in: URL for the page items,
	 * SUBDOMAIN for the subdomain items, and DOMAIN for the root domain items.
	 */
	PAGE("page", "Page", String.class, String.class, RequestLevel.URL),
	PAGE_AUTHORITY("pageAuthority", "Page Authority", Integer.class, Integer.class, RequestLevel.URL),
	LAST_CRAWLED("lastCrawled", "Last Crawled", String.class, String.class, RequestLevel.URL),
	EXTERNAL_PAGES_TO_PAGE("externalPagesToPage", "External Pages to Page", Integer.class, Integer.class, RequestLevel.URL),
	FOLLOW_EXTERNAL_PAGES_TO_PAGE(
		"followExternalPagesToPage",
		"Follow External Pages to Page",
		Integer.class,
		Integer.class,
		RequestLevel.URL),
	NOFOLLOW_EXTERNAL_PAGES_TO_PAGE(
		"nofollowExternalPagesToPage",
		"Nofollow External Pages to Page",
		Integer.class,
		Integer.class,
		RequestLevel.URL),
	ROOT_DOMAINS_TO_PAGE("rootDomainsToPage", "Root Domains to Page", Integer.class, Integer.class, RequestLevel.URL),
	FOLLOW_ROOT_DOMAINS_TO_PAGE(
		"followRootDomainsToPage",
		"Follow Root Domains to Page",
		Integer.class,
		Integer.class,
		RequestLevel.URL),
	NOFOLLOW_ROOT_DOMAINS_TO_PAGE(
		"nofollowRootDomainsToPage",
		"Nofollow Root Domains to Page",
		Integer.class,
		Integer.class,
		RequestLevel.URL),
	EXTERNAL_PAGES_TO_SUBDOMAIN(
		"externalPagesToSubDomain",
		"External Pages to Subdomain",
		Integer.class,
		Integer.class,
		RequestLevel.SUBDOMAIN),
	FOLLOW_EXTERNAL_PAGES_TO_SUBDOMAIN(
		"followExternalPagesToSubDomain",
		"Follow External Pages to Subdomain",
		Integer.class,
		Integer.class,
		RequestLevel.SUBDOMAIN),
	NOFOLLOW_EXTERNAL_PAGES_TO_SUBDOMAIN(
		"nofollowExternalPagesToSubDomain",
		"Nofollow External Pages to Subdomain",
		Integer.class,
		Integer.class,
		RequestLevel.SUBDOMAIN),
	ROOT_DOMAINS_TO_SUBDOMAIN(
		"rootDomainsToSubDomain",
		"Root Domains to Subdomain",
		Integer.class,
		Integer.class,
		RequestLevel.SUBDOMAIN),
	FOLLOW_ROOT_DOMAINS_TO_SUBDOMAIN(
		"followRootDomainsToSubDomain",
		"Follow Root Domains to Subdomain",
		Integer.class,
		Integer.class,
		RequestLevel.SUBDOMAIN),
	NOFOLLOW_ROOT_DOMAINS_TO_SUBDOMAIN(
		"nofollowRootDomainsToSubDomain",
		"Nofollow Root Domains to Subdomain",
		Integer.class,
		Integer.class,
		RequestLevel.SUBDOMAIN),
	DOMAIN_AUTHORITY("domainAuthority", "Domain Authority", Integer.class, Integer.class, RequestLevel.DOMAIN),
	LINK_PROPENSITY("linkPropensity", "Link Propensity", Float.class, Float.class, RequestLevel.DOMAIN),
	SPAM_SCORE("spamScore", "Spam Score", Integer.class, Integer.class, RequestLevel.DOMAIN),
	/**
	 * This is the only item that uses the six-argument constructor. It is requested through
	 * FETCH_BRAND_AUTHORITY instead of the default method.
	 */
	BRAND_AUTHORITY(
		"brandAuthority",
		"Brand Authority",
		Integer.class,
		Integer.class,
		RequestLevel.DOMAIN,
		RpcMethod.FETCH_BRAND_AUTHORITY),
	EXTERNAL_PAGES_TO_ROOT_DOMAIN(
		"externalPagesToRootDomain",
		"External Pages to Root Domain",
		Integer.class,
		Integer.class,
		RequestLevel.DOMAIN),
	FOLLOW_EXTERNAL_PAGES_TO_ROOT_DOMAIN(
		"followExternalPagesToRootDomain",
		"Follow External Pages to Root Domain",
		Integer.class,
		Integer.class,
		RequestLevel.DOMAIN),
	NOFOLLOW_EXTERNAL_PAGES_TO_ROOT_DOMAIN(
		"nofollowExternalPagesToRootDomain",
		"Nofollow External Pages to Root Domain",
		Integer.class,
		Integer.class,
		RequestLevel.DOMAIN),
	ROOT_DOMAINS_TO_ROOT_DOMAIN(
		"rootDomainsToRootDomain",
		"Root Domains to Root Domain",
		Integer.class,
		Integer.class,
		RequestLevel.DOMAIN),
	FOLLOW_ROOT_DOMAINS_TO_ROOT_DOMAIN(
		"followRootDomainsToRootDomain",
		"Follow Root Domains to Root Domain",
		Integer.class,
		Integer.class,
		RequestLevel.DOMAIN),
	NOFOLLOW_ROOT_DOMAINS_TO_ROOT_DOMAIN(
		"nofollowRootDomainsToRootDomain",
		"Nofollow Root Domains to Root Domain",
		Integer.class,
		Integer.class,
		RequestLevel.DOMAIN);

	/**
	 * Basic page items.
	 */
	public static final List<MozMetricsItem> BASIC_PAGE_ITEMS = List.of(PAGE);

	/**
	 * Page authority and page linking items.
	 */
	public static final List<MozMetricsItem> PAGE_LINK_ITEMS = List.of(PAGE_AUTHORITY, EXTERNAL_PAGES_TO_PAGE);

	/**
	 * The name of the Moz metric in the API.
	 */
	private final String mApiName;

	/**
	 * The name in the UI for the given Moz metric.
	 */
	private final String mUserFacingName;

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
	 * The type of request that is used for fetching the metric.
	 */
	private final RpcMethod mRequestMethod;

	/**
	 * Creates a new item.
	 *
	 * @param apiName
	 * 	The item's API name.
	 * @param userFacingName
	 * 	The item's user facing name.
	 * @param colType
	 * 	The type of data represented in the column.
	 * @param dbType
	 * 	The type of data stored in the database.
	 * @param requestLevel
	 * 	The type of request level required to fetch the data.
	 */
	MozMetricsItem(
		String apiName,
		String userFacingName,
		Class<?> colType,
		Class<?> dbType,
		RequestLevel requestLevel)
	{
		// Every item except BRAND_AUTHORITY comes through here, so they all share the
		// FETCH_URL_SITE_METRICS call. Only an item that names its own RpcMethod is fetched by a
		// different request.
		this(apiName, userFacingName, colType, dbType, requestLevel, RpcMethod.FETCH_URL_SITE_METRICS);
	}

	/**
	 * Creates a new item.
	 *
	 * @param apiName
	 * 	The item's API name.
	 * @param userFacingName
	 * 	The item's user facing name.
	 * @param colType
	 * 	The type of data represented in the column.
	 * @param dbType
	 * 	The type of data stored in the database.
	 * @param requestLevel
	 * 	The type of request level required to fetch the data.
	 * @param requestMethod
	 * 	The method to use for requesting the metric.
	 */
	MozMetricsItem(
		String apiName,
		String userFacingName,
		Class<?> colType,
		Class<?> dbType,
		RequestLevel requestLevel,
		RpcMethod requestMethod)
	{
		// All six fields are final and set once per constant. Nothing in this file checks them for
		// null.
		mApiName = apiName;
		mUserFacingName = userFacingName;
		mColType = colType;
		mDbType = dbType;
		mRequestLevel = requestLevel;
		mRequestMethod = requestMethod;
	}

	/**
	 * Getter for the moz metric item's API name.
	 *
	 * @return The item's API name.
	 */
	public final String getApiName()
	{
		return mApiName;
	}

	/**
	 * Getter for the column's label.
	 *
	 * @return The field id for the column.
	 */
	public final FieldId getDisplayLabel()
	{
		// A new FieldId is created on each call. Its label always comes from getMozName, so it
		// carries the "Moz " prefix and differs from getUserFacingName.
		return new FieldId(getMozName());
	}

	/**
	 * Getter for the moz metric item's viewed name.
	 *
	 * @return The moz metric item's user facing name.
	 */
	public final String getMozName()
	{
		// The "Moz " prefix is added on every call and is never stored. For example,
		// PAGE_AUTHORITY gives "Moz Page Authority", and getDisplayLabel builds its FieldId from
		// this same string.
		return "Moz " + mUserFacingName;
	}

	/**
	 * Getter for the User facing name.
	 *
	 * @return The field's user facing name.
	 */
	public final String getUserFacingName()
	{
		return mUserFacingName;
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
	 * Checks whether the Moz metrics item's data type is a non-string type.
	 *
	 * @return Whether the data is a non-string type.
	 */
	public final boolean isNonStringColumn()
	{
		// This checks the column type only. LINK_PROPENSITY counts as non-string because it is
		// Float, while PAGE and LAST_CRAWLED are the only items that return false.
		return mColType != String.class;
	}

	/**
	 * Getter for the request level.
	 *
	 * @return The request level for the field.
	 */
	public final RequestLevel getRequestLevel()
	{
		return mRequestLevel;
	}

	/**
	 * Getter for the method to use when requesting the metric.
	 *
	 * @return The request method to use for the metric.
	 */
	public final RpcMethod getRequestMethod()
	{
		return mRequestMethod;
	}
}
