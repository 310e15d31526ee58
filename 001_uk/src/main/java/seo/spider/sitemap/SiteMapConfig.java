package seo.spider.sitemap;

import com.fasterxml.jackson.annotation.JsonClassDescription;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * The description text is duplicated in classDescription below, so a change must be made in both
 * places.
 */
@JsonClassDescription("XML sitemap export: which crawled URLs a generated sitemap lists and which tags each entry carries. sitemapConfig drives the pages sitemap and imagesSitemapConfig the images one; both take these fields and differ only in defaults. No tool generates a sitemap: the Sitemaps menu reads these settings, and --create-sitemap/--create-images-sitemap read the ones saved with the crawl. A URL is listed when it returned 2xx (include2xx), matches includeHTML, includePdfs or includeImages, and is not excluded as noindex, canonicalised, paginated or blocked by robots.txt, with no other indexability check; include3xx/4xx/5xx/NoResponse then add every URL with that status, whatever its type. Each crawlDepthTo* map is replaced wholesale, so send all of depths 0-5; depth 5 also covers deeper URLs.")
public class SiteMapConfig implements Serializable
{
	private static final long serialVersionUID = 1L;

	private static String classDescription = "XML sitemap export: which crawled URLs a generated sitemap lists and which tags each entry carries. sitemapConfig drives the pages sitemap and imagesSitemapConfig the images one; both take these fields and differ only in defaults. No tool generates a sitemap: the Sitemaps menu reads these settings, and --create-sitemap/--create-images-sitemap read the ones saved with the crawl. A URL is listed when it returned 2xx (include2xx), matches includeHTML, includePdfs or includeImages, and is not excluded as noindex, canonicalised, paginated or blocked by robots.txt, with no other indexability check; include3xx/4xx/5xx/NoResponse then add every URL with that status, whatever its type. Each crawlDepthTo* map is replaced wholesale, so send all of depths 0-5; depth 5 also covers deeper URLs.";
	/**
	 * Default maps are built for depths 0 to this value inclusive.
	 */
	private static int maxCrawlDepth = 5;
	private static int maxConfigurableDepth = 5;
	/**
	 * Lower bound of a valid <priority>. The default priority map never reaches it.
	 */
	private static double minPriority = 0.1;
	private static double maxPriority = 1.0;
	private static String lastModCustomDateKey = "lastModCustomDate";
	private static String crawlDepthToPriorityKey = "crawlDepthToPriority";
	private static String crawlDepthToChangeFrequencyKey = "crawlDepthToChangeFrequency";
	private static String relevantImagesInlinksKey = "relevantImagesInlinks";
	private static String imageCDNRegexesKey = "imageCDNRegexes";

	/**
	 * Accepts a plain date such as 2026-01-31, or a date followed by 'T' and a time with an offset
	 * such as 2026-01-31T18:30:00+01:00. A time with no offset, such as 2026-01-31T18:30:00, fails
	 * to parse because ISO_OFFSET_TIME requires the offset.
	 */
	private static final DateTimeFormatter w3cDateFormatter = new DateTimeFormatterBuilder()
		.append(DateTimeFormatter.ISO_LOCAL_DATE)
		.optionalStart()
		.appendLiteral('T')
		.append(DateTimeFormatter.ISO_OFFSET_TIME)
		.optionalEnd()
		.toFormatter(Locale.US);

	private static final String lastModModeDoc = "SERVER_RESPONSE writes the Last-Modified header, or the export time when there is none. CUSTOM_DATE writes lastModCustomDate.";
	private static final String lastModCustomDateDoc = "The <lastmod> of every URL when lastModMode is CUSTOM_DATE, written as sent: a W3C date such as 2026-01-31 or 2026-01-31T18:30:00+01:00.";
	private static final String priorityDoc = "<priority> by crawl depth (0 = start URL), from 0.1 to 1.0; used when includePriority is true.";
	private static final String changeFrequencyModeDoc = "SERVER_RESPONSE writes daily when Last-Modified is missing or under 24 hours before the export, otherwise monthly. CRAWL_DEPTH uses crawlDepthToChangeFrequency.";
	private static final String changeFrequencyDoc = "<changefreq> by crawl depth; used when changeFrequencyMode is CRAWL_DEPTH.";
	private static final String paginatedDoc = "A paginated URL is one with a rel=\"prev\" link, so page 2 onwards.";
	private static final String imagesDoc = "Lists pages that link to at least one qualifying image, and writes an <image:image> for each of their qualifying images, up to 1,000 per page. An image qualifies when the crawl fetched it with a 2xx, it is internal or matches imageCDNRegexes, and it passes includeNoindexImages and includeOnlyRelevantImages.";
	private static final String hreflangDoc = "Writes each URL's hreflang alternates, which exist only if the crawl extracted them (crawlConfig.storeHreflang or crawlHreflang).";
	private static final String relevantImagesDoc = "Drops images with more inlinks (image links plus hyperlinks) than relevantImagesInlinks, such as logos and icons.";
	private static final String relevantImagesInlinksDoc = "Used when includeOnlyRelevantImages is true.";
	private static final String imageCDNRegexesDoc = "Java regexes, each matched against the whole image URL, so wrap a host in .* (.*cdn\\.example\\.com.*). An external image that matches qualifies as if internal. Replaced wholesale.";
	private static final String createBySegmentDoc = "Writes one sitemap per segment the crawl had, prefixed with the segment name, plus segments-sitemap_index.xml, skipping empty segments. Without segments, one sitemap is written as usual.";
	private static final String noResponseDoc = "No response covers timeouts, DNS failures and URLs not fetched because robots.txt disallows them, whatever includeBlockedByRobots says.";
	private static final String blockedByRobotsDoc = "Applies to 2xx URLs that robots.txt disallows, which are fetched only when crawlConfig.robotsTxtMode is IGNORE_AND_REPORT.";

	/**
	 * Whether to include <lastmod> in the sitemap
	 */
	@JsonProperty("includeLastMod")
	private boolean mIncludeLastMod = true;

	/**
	 * How to generate <lastmod> (server response date or custom date)
	 */
	@JsonPropertyDescription(lastModModeDoc)
	@JsonProperty("lastModMode")
	private SiteMapConfig$LastModMode mLastModMode = SiteMapConfig$LastModMode.SERVER_RESPONSE;

	/**
	 * Custom <lastmod> date as a W3C date (defaults to today, yyyy-MM-dd), used when mLastModMode is CUSTOM_DATE
	 */
	@JsonPropertyDescription(lastModCustomDateDoc)
	@JsonProperty("lastModCustomDate")
	private String mLastModeCustomDate = currentDateString();

	/**
	 * Whether to include <priority> in the sitemap
	 */
	@JsonProperty("includePriority")
	private boolean mIncludePriority = true;

	/**
	 * The current priority level for each crawl depth
	 */
	@JsonPropertyDescription(priorityDoc)
	@JsonProperty("crawlDepthToPriority")
	private HashMap<Integer, Double> mCrawlDepthToPriority = createDefaultPriorities();

	/**
	 * Whether to include <changefreq> in the sitemap
	 */
	@JsonProperty("includeChangeFrequency")
	private boolean mIncludeChangeFrequency = true;

	/**
	 * How to generate <changefreq> (server response or crawl depth)
	 */
	@JsonPropertyDescription(changeFrequencyModeDoc)
	@JsonProperty("changeFrequencyMode")
	private SiteMapConfig$ChangeFrequencyMode mChangeFrequencyMode = SiteMapConfig$ChangeFrequencyMode.SERVER_RESPONSE;

	/**
	 * The current change frequency for each crawl depth
	 */
	@JsonPropertyDescription(changeFrequencyDoc)
	@JsonProperty("crawlDepthToChangeFrequency")
	private HashMap<Integer, SiteMapConstants$ChangeFrequency> mCrawlDepthToChangeFrequency = createDefaultChangeFrequencies();

	/**
	 * Whether to include pages with a noindex
	 */
	@JsonProperty("includeNoindexPages")
	private boolean mIncludeNoindexPages = false;

	/**
	 * Whether to include cannonicalised pages
	 */
	@JsonProperty("includeCanonicalised")
	private boolean mIncludeCanonicalised = false;

	/**
	 * Whether to include paginated pages
	 */
	@JsonPropertyDescription(paginatedDoc)
	@JsonProperty("includePaginated")
	private boolean mIncludePaginated = false;

	/**
	 * Include html pages
	 */
	@JsonProperty("includeHTML")
	private boolean mIncludeHTML = true;

	/**
	 * Include pdf's
	 */
	@JsonProperty("includePdfs")
	private boolean mIncludePdfs = false;

	/**
	 * Include images
	 */
	@JsonPropertyDescription(imagesDoc)
	@JsonProperty("includeImages")
	private boolean mIncludeImages = false;

	/**
	 * Include hreflang entries
	 */
	@JsonPropertyDescription(hreflangDoc)
	@JsonProperty("includeHreflang")
	private boolean mIncludeHreflang = false;

	/**
	 * Include images marked as noindex
	 */
	@JsonProperty("includeNoindexImages")
	private boolean mIncludeNoindexImages = false;

	/**
	 * Only include images meeting a minimum level of inlinks
	 */
	@JsonPropertyDescription(relevantImagesDoc)
	@JsonProperty("includeOnlyRelevantImages")
	private boolean mIncludeOnlyRelevantImages = true;

	/**
	 * Minimum number of inlinks required for an image to be included
	 */
	@JsonPropertyDescription(relevantImagesInlinksDoc)
	@JsonProperty("relevantImagesInlinks")
	private int mRelevantImagesInlinks = 10;

	/**
	 * Regular expressions matching image CDN URLs, whose images are then treated as internal
	 */
	@JsonPropertyDescription(imageCDNRegexesDoc)
	@JsonProperty("imageCDNRegexes")
	private ArrayList<String> mImageCDNRegexes = new ArrayList<String>();

	/**
	 * Include URLs with no response
	 */
	@JsonPropertyDescription(noResponseDoc)
	@JsonProperty("includeNoResponse")
	private boolean mIncludeNoResponse = false;

	/**
	 * Includes 2xx URLs blocked by robots.txt
	 */
	@JsonPropertyDescription(blockedByRobotsDoc)
	@JsonProperty("includeBlockedByRobots")
	private boolean mIncludeBlockedByRobots = false;

	/**
	 * Include 2xx response
	 */
	@JsonProperty("include2xx")
	private boolean mInclude2xx = true;

	/**
	 * Include 3xx response
	 */
	@JsonProperty("include3xx")
	private boolean mInclude3xx = false;

	/**
	 * Include 4xx response
	 */
	@JsonProperty("include4xx")
	private boolean mInclude4xx = false;

	/**
	 * Include 5xx response
	 */
	@JsonProperty("include5xx")
	private boolean mInclude5xx = false;

	/**
	 * Generates one sitemap per crawl segment
	 */
	@JsonPropertyDescription(createBySegmentDoc)
	@JsonProperty("createBySegment")
	private boolean mCreateBySegment = false;


	/**
	 * Creates a default SiteMapConfig
	 */
	public SiteMapConfig()
	{
	}


	/**
	 * Copy Constructor
	 *
	 * @param cfg the config to copy
	 */
	public SiteMapConfig(SiteMapConfig cfg)
	{
		// Every field is overwritten by copyFrom, so the field initialisers, including today's
		// date, are replaced by the source values.
		copyFrom(cfg);
	}


	/**
	 * Copies the specified config
	 *
	 * @param cfg the config to copy
	 */
	public final void copyFrom(SiteMapConfig cfg)
	{
		mIncludeLastMod = cfg.mIncludeLastMod;
		mLastModMode = cfg.mLastModMode;
		mLastModeCustomDate = cfg.mLastModeCustomDate;
		mIncludePriority = cfg.mIncludePriority;
		// The maps and the regex list are copied into new containers so later edits on either
		// config do not leak into the other. The Integer, Double and enum entries are immutable,
		// so a shallow copy is enough.
		mCrawlDepthToPriority = new HashMap<>(cfg.mCrawlDepthToPriority);
		mIncludeChangeFrequency = cfg.mIncludeChangeFrequency;
		mChangeFrequencyMode = cfg.mChangeFrequencyMode;
		mCrawlDepthToChangeFrequency = new HashMap<>(cfg.mCrawlDepthToChangeFrequency);
		mIncludeNoindexPages = cfg.mIncludeNoindexPages;
		mIncludeCanonicalised = cfg.mIncludeCanonicalised;
		mIncludePaginated = cfg.mIncludePaginated;
		mIncludeHTML = cfg.mIncludeHTML;
		mIncludePdfs = cfg.mIncludePdfs;
		mIncludeImages = cfg.mIncludeImages;
		mIncludeHreflang = cfg.mIncludeHreflang;
		mIncludeNoindexImages = cfg.mIncludeNoindexImages;
		mIncludeOnlyRelevantImages = cfg.mIncludeOnlyRelevantImages;
		mRelevantImagesInlinks = cfg.mRelevantImagesInlinks;
		mImageCDNRegexes = new ArrayList<>(cfg.mImageCDNRegexes);
		mIncludeNoResponse = cfg.mIncludeNoResponse;
		mIncludeBlockedByRobots = cfg.mIncludeBlockedByRobots;
		mInclude2xx = cfg.mInclude2xx;
		mInclude3xx = cfg.mInclude3xx;
		mInclude4xx = cfg.mInclude4xx;
		mInclude5xx = cfg.mInclude5xx;
		mCreateBySegment = cfg.mCreateBySegment;
	}


	/**
	 * Returns true if the specified date is a valid W3C date (e.g. 2026-01-31 or 2026-01-31T18:30:00+01:00)
	 */
	public static boolean isValidW3cDate(String date)
	{
		// A null date is reported invalid without parsing, so the parser is never handed null.
		boolean isValid = date != null;

		if (isValid)
		{
			try
			{
				// Only DateTimeParseException is caught. The parsed value is discarded because
				// only whether the string parses matters.
				w3cDateFormatter.parse(date);
			}
			catch (DateTimeParseException e)
			{
				isValid = false;
			}
		}

		return isValid;
	}


	/**
	 * Creates a default SiteMapConfig
	 */
	public static SiteMapConfig create()
	{
		return new SiteMapConfig();
	}


	/**
	 * Creates a default SiteMapConfig for images
	 */
	public static SiteMapConfig createImagesConfig()
	{
		SiteMapConfig config = new SiteMapConfig();
		// mIncludeHTML is set through the field because the class has no setter for it. Otherwise
		// the images config differs from the default only in includeImages.
		config.mIncludeHTML = false;
		config.setIncludeImages(true);
		return config;
	}


	/**
	 * Returns whether to include <priority> in the sitemap
	 *
	 * @return includePriority
	 */
	public final boolean isIncludePriority()
	{
		return mIncludePriority;
	}


	/**
	 * Sets whether to include <priority> in the sitemap
	 *
	 * @param includePriority include in sitemap
	 */
	public void setIncludePriority(boolean includePriority)
	{
		mIncludePriority = includePriority;
	}


	/**
	 * Returns the current priority level for each crawl depth
	 *
	 * @return Crawl depth to priority map
	 */
	public final Map<Integer, Double> getCrawlDepthToPriority()
	{
		// Returns the live map, so changes made through it alter this config directly.
		return mCrawlDepthToPriority;
	}


	/**
	 * Returns whether to include <changefreq> in the sitemap
	 *
	 * @return includeChangeFrequency
	 */
	public final boolean isIncludeChangeFrequency()
	{
		return mIncludeChangeFrequency;
	}


	/**
	 * Sets whether to include <changefreq> in the sitemap
	 *
	 * @param includeChangeFrequency include change frequency in sitemap
	 */
	public void setIncludeChangeFrequency(boolean includeChangeFrequency)
	{
		mIncludeChangeFrequency = includeChangeFrequency;
	}


	/**
	 * Returns the method used to generate the <changefreq> value
	 *
	 * @return ChangeFrequencyMode mode
	 */
	public final SiteMapConfig$ChangeFrequencyMode getChangeFrequencyMode()
	{
		return mChangeFrequencyMode;
	}


	/**
	 * Sets the method used to generate the <changefreq> value
	 *
	 * @param mode the new mode
	 */
	public final void setChangeFrequencyMode(SiteMapConfig$ChangeFrequencyMode mode)
	{
		mChangeFrequencyMode = mode;
	}


	/**
	 * Returns the change frequency for each crawl depth
	 *
	 * @return Crawl depth to change frequency map
	 */
	public final Map<Integer, SiteMapConstants$ChangeFrequency> getCrawlDepthToChangeFrequency()
	{
		// Returns the live map, so changes made through it alter this config directly.
		return mCrawlDepthToChangeFrequency;
	}


	/**
	 * Returns whether to include pages with a noindex
	 *
	 * @return includeNoindexPages
	 */
	public final boolean isIncludeNoindexPages()
	{
		return mIncludeNoindexPages;
	}


	/**
	 * Sets whether to include pages with a noindex
	 *
	 * @param include include noindex pages
	 */
	public void setIncludeNoindexPages(boolean include)
	{
		mIncludeNoindexPages = include;
	}


	/**
	 * Returns whether to include cannonicalised pages
	 *
	 * @return includeCanonicalised
	 */
	public final boolean isIncludeCanonicalised()
	{
		return mIncludeCanonicalised;
	}


	/**
	 * Sets whether to include cannonicalised pages
	 *
	 * @param include include canonicalised pages
	 */
	public void setIncludeCanonicalised(boolean include)
	{
		mIncludeCanonicalised = include;
	}


	/**
	 * Returns whether to include paginated pages
	 *
	 * @return includePaginated
	 */
	public final boolean isIncludePaginated()
	{
		return mIncludePaginated;
	}


	/**
	 * Sets whether to include paginated pages
	 *
	 * @param include include paginated pages
	 */
	public void setIncludePaginated(boolean include)
	{
		mIncludePaginated = include;
	}


	/**
	 * Returns whether to include html pages
	 *
	 * @return includeHtml
	 */
	public final boolean isIncludeHTML()
	{
		return mIncludeHTML;
	}


	/**
	 * Returns whether to include pdfs
	 *
	 * @return includePdfs
	 */
	public final boolean isIncludePdfs()
	{
		return mIncludePdfs;
	}


	/**
	 * Sets whether to include pdfs
	 *
	 * @param include include pdf files
	 */
	public void setIncludePdfs(boolean include)
	{
		mIncludePdfs = include;
	}


	/**
	 * Returns whether to include images
	 *
	 * @return includeImages
	 */
	public final boolean isIncludeImages()
	{
		return mIncludeImages;
	}


	/**
	 * Sets whether to include images
	 *
	 * @param include include images in sitemap
	 */
	public void setIncludeImages(boolean include)
	{
		mIncludeImages = include;
	}


	/**
	 * Returns whether to include hreflang entries
	 *
	 * @return includeHreflang
	 */
	public final boolean isIncludeHreflang()
	{
		return mIncludeHreflang;
	}


	/**
	 * Sets whether to include hreflang entries
	 *
	 * @param include include hreflang
	 */
	public void setIncludeHreflang(boolean include)
	{
		mIncludeHreflang = include;
	}


	/**
	 * Returns whether to include images with a noindex
	 *
	 * @return includeNoindexImages
	 */
	public final boolean isIncludeNoindexImages()
	{
		return mIncludeNoindexImages;
	}


	/**
	 * Sets whether to include images with a noindex
	 *
	 * @param include include noindex images
	 */
	public void setIncludeNoindexImages(boolean include)
	{
		mIncludeNoindexImages = include;
	}


	/**
	 * Returns whether to only include relevant images
	 *
	 * @return includeOnlyRelevantImages
	 */
	public final boolean isIncludeOnlyRelevantImages()
	{
		return mIncludeOnlyRelevantImages;
	}


	/**
	 * Sets whether to only include relevant images
	 *
	 * @param include include only relevant images
	 */
	public void setIncludeOnlyRelevantImages(boolean include)
	{
		mIncludeOnlyRelevantImages = include;
	}


	/**
	 * Returns minimum number of inlinks required for an image to be included
	 *
	 * @return relevantImagesInlinks
	 */
	public final int getRelevantImagesInlinks()
	{
		return mRelevantImagesInlinks;
	}


	/**
	 * Sets minimum number of inlinks required for an image to be included
	 *
	 * @param inlinks minimum inlinks required
	 */
	public final void setRelevantImagesInlinks(int inlinks)
	{
		// Not range-checked, so a negative or zero value is stored as is.
		mRelevantImagesInlinks = inlinks;
	}


	/**
	 * Sets the image CDN regular expressions
	 *
	 * @param regexes the regular expressions replacing the current ones
	 */
	public final void setImageCDNRegexes(List<String> regexes)
	{
		// The list is cleared and refilled in place rather than replaced, so a list obtained
		// earlier from getImageCDNRegexes sees the new contents. Passing that same list back in
		// would empty it before addAll runs. A null argument throws after the clear, leaving the
		// list empty.
		mImageCDNRegexes.clear();
		mImageCDNRegexes.addAll(regexes);
	}


	/**
	 * Returns the image CDN regex list
	 *
	 * @return mImageCDNRegexes
	 */
	public final List<String> getImageCDNRegexes()
	{
		// Returns the live list, not a copy, so callers can change it and thereby change this
		// config's equals and hashCode.
		return mImageCDNRegexes;
	}


	/**
	 * Returns whether the last modified is included in the sitemap
	 *
	 * @return mIncludeLastMod
	 */
	public final boolean isIncludeLastMod()
	{
		return mIncludeLastMod;
	}


	/**
	 * Sets whether to include last modified in the sitemap
	 *
	 * @param includeLastMod include last modified in sitemap
	 */
	public void setIncludeLastMod(boolean includeLastMod)
	{
		mIncludeLastMod = includeLastMod;
	}


	/**
	 * Returns the method used to generate the lastmod value
	 *
	 * @return LastModMode mode
	 */
	public final SiteMapConfig$LastModMode getLastModMode()
	{
		return mLastModMode;
	}


	/**
	 * Sets the method used to generate the lastmod value
	 *
	 * @param mode the new mode
	 */
	public final void setLastModMode(SiteMapConfig$LastModMode mode)
	{
		mLastModMode = mode;
	}


	/**
	 * Returns the custom <lastmod> date
	 *
	 * @return lastModCustomDate
	 */
	public final String getLastModCustomDate()
	{
		return mLastModeCustomDate;
	}


	/**
	 * Sets the custom <lastmod> date
	 *
	 * @param customDate the new custom date, as a W3C date
	 */
	public final void setLastModCustomDate(String customDate)
	{
		// No validation is done here; isValidW3cDate exists for callers to check the value first.
		// The string is stored and later written exactly as given.
		mLastModeCustomDate = customDate;
	}


	/**
	 * Returns whether to include URLs with no response
	 *
	 * @return includeNoResponse
	 */
	public final boolean isIncludeNoResponse()
	{
		return mIncludeNoResponse;
	}


	/**
	 * Sets whether to include URLs with no response
	 *
	 * @param include include noResponse
	 */
	public void setIncludeNoResponse(boolean include)
	{
		mIncludeNoResponse = include;
	}


	/**
	 * Returns whether to include blocked by robots URLs
	 *
	 * @return includeBlockedByRobots
	 */
	public final boolean isIncludeBlockedByRobots()
	{
		return mIncludeBlockedByRobots;
	}


	/**
	 * Sets whether to include blocked by robots URLs
	 *
	 * @param include blockedByRobots
	 */
	public void setIncludeBlockedByRobots(boolean include)
	{
		mIncludeBlockedByRobots = include;
	}


	/**
	 * Returns whether to include 2xx response
	 *
	 * @return include2xx
	 */
	public final boolean isInclude2xx()
	{
		return mInclude2xx;
	}


	/**
	 * Sets whether to include 2xx response
	 *
	 * @param include include2xx response
	 */
	public void setInclude2xx(boolean include)
	{
		mInclude2xx = include;
	}


	/**
	 * Returns whether to include 3xx response
	 *
	 * @return include3xx
	 */
	public final boolean isInclude3xx()
	{
		return mInclude3xx;
	}


	/**
	 * Sets whether to include 3xx response
	 *
	 * @param include include3xx response
	 */
	public void setInclude3xx(boolean include)
	{
		mInclude3xx = include;
	}


	/**
	 * Returns whether to include 4xx response
	 *
	 * @return include4xx
	 */
	public final boolean isInclude4xx()
	{
		return mInclude4xx;
	}


	/**
	 * Sets whether to include 4xx response
	 *
	 * @param include include4xx response
	 */
	public void setInclude4xx(boolean include)
	{
		mInclude4xx = include;
	}


	/**
	 * Returns whether to include 5xx response
	 *
	 * @return include5xx
	 */
	public final boolean isInclude5xx()
	{
		return mInclude5xx;
	}


	/**
	 * Sets whether to include 5xx response
	 *
	 * @param include include5xx response
	 */
	public void setInclude5xx(boolean include)
	{
		mInclude5xx = include;
	}


	/**
	 * Returns whether to generate one sitemap per crawl segment
	 *
	 * @return mCreateBySegment
	 */
	public final boolean isCreateBySegment()
	{
		return mCreateBySegment;
	}


	/**
	 * Sets whether to generate one sitemap per crawl segment
	 *
	 * @param create create one sitemap per segment
	 */
	public void setCreateBySegment(boolean create)
	{
		mCreateBySegment = create;
	}


	/**
	 * Generates hashCode()
	 */
	@Override
	public int hashCode()
	{
		// Covers the same 26 fields as equals, so equal configs hash equally. A new field must be
		// added here, in equals, in copyFrom and in toString together.
		return new HashCodeBuilder(17, 37)
			.append(mIncludeLastMod)
			.append(mLastModMode)
			.append(mLastModeCustomDate)
			.append(mIncludePriority)
			.append(mCrawlDepthToPriority)
			.append(mIncludeChangeFrequency)
			.append(mChangeFrequencyMode)
			.append(mCrawlDepthToChangeFrequency)
			.append(mIncludeNoindexPages)
			.append(mIncludeCanonicalised)
			.append(mIncludePaginated)
			.append(mIncludeHTML)
			.append(mIncludePdfs)
			.append(mIncludeImages)
			.append(mIncludeHreflang)
			.append(mIncludeNoindexImages)
			.append(mIncludeOnlyRelevantImages)
			.append(mRelevantImagesInlinks)
			.append(mImageCDNRegexes)
			.append(mIncludeNoResponse)
			.append(mIncludeBlockedByRobots)
			.append(mInclude2xx)
			.append(mInclude3xx)
			.append(mInclude4xx)
			.append(mInclude5xx)
			.append(mCreateBySegment)
			.toHashCode();
	}


	/**
	 * Generates equals()
	 */
	@Override
	public boolean equals(final Object obj)
	{
		// Identical references short-circuit to true. The getClass comparison, rather than
		// instanceof, means a subclass instance never equals a plain SiteMapConfig.
		boolean isEquals = (obj == this);

		if(!isEquals && (obj != null && getClass() == obj.getClass()))
		{
			final SiteMapConfig other = (SiteMapConfig) obj;
			// Field order here differs from hashCode, which is harmless for equality, but the same
			// set of fields must stay in both.
			isEquals = new EqualsBuilder()
				.append(mIncludeLastMod, other.mIncludeLastMod)
				.append(mIncludePriority, other.mIncludePriority)
				.append(mIncludeChangeFrequency, other.mIncludeChangeFrequency)
				.append(mIncludeNoindexPages, other.mIncludeNoindexPages)
				.append(mIncludeCanonicalised, other.mIncludeCanonicalised)
				.append(mIncludePaginated, other.mIncludePaginated)
				.append(mIncludeHTML, other.mIncludeHTML)
				.append(mIncludePdfs, other.mIncludePdfs)
				.append(mIncludeImages, other.mIncludeImages)
				.append(mIncludeHreflang, other.mIncludeHreflang)
				.append(mIncludeNoindexImages, other.mIncludeNoindexImages)
				.append(mIncludeOnlyRelevantImages, other.mIncludeOnlyRelevantImages)
				.append(mRelevantImagesInlinks, other.mRelevantImagesInlinks)
				.append(mIncludeNoResponse, other.mIncludeNoResponse)
				.append(mIncludeBlockedByRobots, other.mIncludeBlockedByRobots)
				.append(mInclude2xx, other.mInclude2xx)
				.append(mInclude3xx, other.mInclude3xx)
				.append(mInclude4xx, other.mInclude4xx)
				.append(mInclude5xx, other.mInclude5xx)
				.append(mLastModMode, other.mLastModMode)
				.append(mLastModeCustomDate, other.mLastModeCustomDate)
				.append(mCrawlDepthToPriority, other.mCrawlDepthToPriority)
				.append(mChangeFrequencyMode, other.mChangeFrequencyMode)
				.append(mCrawlDepthToChangeFrequency, other.mCrawlDepthToChangeFrequency)
				.append(mImageCDNRegexes, other.mImageCDNRegexes)
				.append(mCreateBySegment, other.mCreateBySegment)
				.isEquals();
		} // if

		return isEquals;
	} // equals()


	/**
	 * Returns a string representation of this object
	 */
	@Override
	public String toString()
	{
		return "SiteMapConfig [" +
			"mIncludeLastMod=" + mIncludeLastMod +
			", mLastModMode=" + mLastModMode +
			", mLastModeCustomDate=" + mLastModeCustomDate +
			", mIncludePriority=" + mIncludePriority +
			", mCrawlDepthToPriority=" + mCrawlDepthToPriority +
			", mIncludeChangeFrequency=" + mIncludeChangeFrequency +
			", mChangeFrequencyMode=" + mChangeFrequencyMode +
			", mCrawlDepthToChangeFrequency=" + mCrawlDepthToChangeFrequency +
			", mIncludeNoindex=" + mIncludeNoindexPages +
			", mIncludeCanonicalised=" + mIncludeCanonicalised +
			", mIncludePaginated=" + mIncludePaginated +
			", mIncludeHTML=" + mIncludeHTML +
			", mIncludePdfs=" + mIncludePdfs +
			", mIncludeImages=" + mIncludeImages +
			", mIncludeHreflang=" + mIncludeHreflang +
			", mIncludeNoindexImages=" + mIncludeNoindexImages +
			", mIncludeOnlyRelevantImages=" + mIncludeOnlyRelevantImages +
			", mRelevantImagesInlinks=" + mRelevantImagesInlinks +
			", mImageCDNRegexes=" + mImageCDNRegexes +
			", mIncludeNoResponse=" + mIncludeNoResponse +
			", mIncludeBlockedByRobots=" + mIncludeBlockedByRobots +
			", mInclude2xx=" + mInclude2xx +
			", mInclude3xx=" + mInclude3xx +
			", mInclude4xx=" + mInclude4xx +
			", mInclude5xx=" + mInclude5xx +
			", mCreateBySegment=" + mCreateBySegment +
			']';
	} // toString()


	/**
	 * Create a map of default priorities for each crawl depth
	 *
	 * @return HashMap<Integer,Double> Default priority map
	 */
	private static HashMap<Integer, Double> createDefaultPriorities()
	{
		HashMap<Integer, Double> priorityMap = new HashMap<>();

		// Starts at 1.0 and subtracts 0.1 per depth, giving about 1.0, 0.9, 0.8, 0.7, 0.6, 0.5 for
		// depths 0 to 5. Repeated double subtraction leaves values such as 0.7000000000000001
		// rather than exact tenths, so anything comparing or printing them should round.
		double priority = maxPriority;
		// The loop is inclusive, so the map always holds six entries, keys 0 to maxCrawlDepth.
		// Raising maxCrawlDepth above 9 would push the computed priority to zero or below, under
		// minPriority.
		for (int i = 0; i <= maxCrawlDepth; i++)
		{
			priorityMap.put(i, priority);
			priority -= 0.1;
		} // for

		return priorityMap;
	} // createDefaultPriorities()


	/**
	 * Create a map of default change frequencies for each crawl depth
	 *
	 * @return HashMap<Integer,ChangeFrequency> Default change frequency map
	 */
	private static HashMap<Integer, SiteMapConstants$ChangeFrequency> createDefaultChangeFrequencies()
	{
		HashMap<Integer, SiteMapConstants$ChangeFrequency> changeFrequencyMap = new HashMap<>();

		// Every depth from 0 to maxCrawlDepth inclusive gets DAILY, so a fresh map has six
		// entries, all the same.
		for (int i = 0; i <= maxCrawlDepth; i++)
		{
			changeFrequencyMap.put(i, SiteMapConstants$ChangeFrequency.DAILY);
		} // for

		return changeFrequencyMap;
	} // createDefaultChangeFrequencies()


	/**
	 * Get current UTC date as a string in ISO format (yyyy-MM-dd)
	 *
	 * @return the current date string
	 */
	private static String currentDateString()
	{
		// A new SimpleDateFormat is built on each call because the class is not thread-safe and is
		// never shared here.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// The time zone is fixed to UTC so the default date does not depend on the machine's zone.
		// Near midnight it can therefore differ by one day from the local date.
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf.format(new Date());
	} // currentDateString()

} // SiteMapConfig
