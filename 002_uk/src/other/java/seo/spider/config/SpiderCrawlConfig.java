/*
 * Holds one crawl's settings: on/off switches for crawling, storing and extracting each kind of
 * resource, numeric limits, and enum modes for robots.txt, cookies, archiving, rendering and HTTP
 * version. The boolean constructor fills every field from the static default constants and, for a
 * restricted config, then caps the crawl total at 500 URLs. The copy constructor clones another
 * config field by field, and readObject rebuilds a config from a serialized stream by field name,
 * accepting older field names, converting legacy flags and clamping thread count and URL length.
 * Sitemap URLs are resolved and checked through an external helper. Any new field has to be added
 * to both constructors, readObject, equals, hashCode and toString to stay consistent.
 */
package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.network.httpclient.HttpVersion;
import uk.co.mivotor.utils.utils.id284993349;

/**
 * Serializable, but reading is customised: Java serialization calls the private readObject below,
 * which assigns every instance field itself from values looked up by name.
 */
public class SpiderCrawlConfig implements Serializable {

	/**
	 * Fixed at 1 so Java serialization does not compute a UID from the class shape; adding or
	 * removing fields then does not by itself make older streams fail with InvalidClassException,
	 * and readObject supplies fallbacks for fields a stream lacks.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Lower bound of the thread-count clamp applied in readObject; static and not final, so it is
	 * shared by every instance.
	 */
	private static int minThreads = 1;
	/**
	 * Upper bound of the same clamp: a stored mMaxThreads above 200 is read back as 200.
	 */
	private static int maxThreads = 200;

	/**
	 * Crawler mode given to every config built by the boolean constructor; it is static and not
	 * final, so it applies to all new instances alike.
	 */
	private static CrawlerMode defaultCrawlerMode = CrawlerMode.STANDARD;

	private static final boolean flag1 = true;

	private static final boolean flag2 = true;

	private static final boolean flag3 = false;

	private static final boolean flag4 = false;

	/**
	 * Default for mMaxLinks (10000), used both by the constructor and as the readObject fallback.
	 */
	private static final int number1 = 10000;

	/**
	 * Default thread count of 5 for new configs and for streams without mMaxThreads; it lies
	 * inside the 1 to 200 clamp, so clamping leaves it unchanged.
	 */
	private static final int number2 = 5;

	/**
	 * Shared default for both mMaxFolderDepth and mMaxNumQueryStrings, so changing it moves both
	 * limits together, in the constructor and in readObject.
	 */
	private static final int number3 = 5;

	/**
	 * Default for mAjaxTimeoutMillis, 5000 milliseconds; stored as a long to match the field's
	 * type.
	 */
	private static final long number4 = 5000;

	/**
	 * Default for mRenderWindowResizeTimeoutMillis, 1000 milliseconds, used by the constructor and
	 * as the readObject fallback.
	 */
	private static final int number5 = 1000;

	/** The default render window size. */
	private static final RenderWindowSize defaultRenderWindowSize = RenderWindowSize.GOOGLEBOT_MOBILE;

	/** The default render window rotation is false. */
	private static final Boolean defaultRenderWindowRotate = false;

	/**
	 * flag5 through flag11 give the defaults for crawling images and for crawling and storing CSS,
	 * JavaScript and SWF; both the constructor and readObject read them, so a change here affects
	 * new configs and streams lacking the field alike.
	 */
	private static final boolean flag5 = true;

	private static final boolean flag6 = true;

	private static final boolean flag7 = true;

	private static final boolean flag8 = true;

	private static final boolean flag9 = true;

	private static final boolean flag10 = true;

	private static final boolean flag11 = true;

	private static final boolean flag12 = true;

	private static final boolean flag13 = true;

	private static final boolean flag14 = true;

	/**
	 * Evaluates to 5,000,000; default crawl-total limit for unrestricted configs and the
	 * readObject fallback for mSearchTotalLimit.
	 */
	private static final int number6 = 5 * 1000 * 1000;

	private static final int number7 = 500;

	/**
	 * flag15 to flag18 default the rendering options: shadow DOM flattening, iframe flattening and
	 * screenshots on, Chrome console log storage off.
	 */
	private static final boolean flag15 = true;

	private static final boolean flag16 = true;

	private static final boolean flag17 = true;

	private static final boolean flag18 = false;

	/** The default web site archive is NONE. */
	private static final WebSiteArchiveMode defaultArchiveMode = WebSiteArchiveMode.NONE;

	/**
	 * flag19, flag20 and flag21 default store-hreflang (on), crawl-hreflang (off) and blob URLs
	 * (on) respectively.
	 */
	private static final boolean flag19 = true;

	private static final boolean flag20 = false;

	private static final boolean flag21 = true;

	/**
	 * Default maximum URL length of 10000, and also the ceiling readObject applies: a stored
	 * length of 20000 is read back as 10000.
	 */
	private static final int number8 = 10000;

	/**
	 * Evaluates to 50,000,000; default for mMaxPageSizeBytes.
	 */
	private static final int number9 = 50 * 1000 * 1000;

	/**
	 * Default for mPerDepthCrawlLimit, 1000, used whether or not mLimitCrawlPerDepth is on.
	 */
	private static final int number10 = 1000;

	private static final boolean flag22 = true;

	private static final boolean flag23 = true;

	private static final boolean flag24 = true;

	private static final boolean flag25 = true;

	private static final boolean flag26 = true;

	private static final boolean flag27 = true;

	/**
	 * flag27 and flag28 default crawling and storing meta refresh links; flag29 through flag42
	 * default, in order, the extraction switches from page titles through to X-Robots.
	 */
	private static final boolean flag28 = true;

	private static final boolean flag29 = true;

	private static final boolean flag30 = true;

	private static final boolean flag31 = true;

	private static final boolean flag32 = true;

	private static final boolean flag33 = true;

	private static final boolean flag34 = true;

	private static final boolean flag35 = true;

	private static final boolean flag36 = true;

	private static final boolean flag37 = true;

	private static final boolean flag38 = true;

	private static final boolean flag39 = true;

	private static final boolean flag40 = true;

	private static final boolean flag41 = true;

	private static final boolean flag42 = true;

	private static final boolean flag43 = true;

	private static final boolean flag44 = true;

	private static final boolean flag45 = true;

	/**
	 * flag46, flag47 and flag48 default HTTP header extraction, cookie extraction and the green
	 * web host check, all off.
	 */
	private static final boolean flag46 = false;

	private static final boolean flag47 = false;

	private static final boolean flag48 = false;

	/** The default HTTP 1.1. */
	private static final HttpVersion defaultHttpVersion = HttpVersion.HTTP_1_1;

	/**
	 * flag49 and flag50 switch readability calculation and HTML validation on by default.
	 */
	private static final boolean flag49 = true;

	private static final boolean flag50 = true;

	/**
	 * flag51, flag52 and flag53 keep original HTML storage, rendered HTML storage and PDF
	 * link-text extraction off by default.
	 */
	private static final boolean flag51 = false;

	private static final boolean flag52 = false;

	private static final boolean flag53 = false;

	private static final boolean flag54 = false;

	private static final boolean flag55 = false;

	// Default Crawl Images value is ON
	private boolean mCrawlImages;

	// Default Store Images value is ON
	private boolean mStoreImages;

	// Default Crawl Media value is OFF
	private boolean mCrawlMedia;

	// Default Store Media value is OFF
	private boolean mStoreMedia;

	// Default Crawl CSS value is ON
	private boolean mCrawlCSS;

	// Default Store CSS value is ON
	private boolean mStoreCSS;

	// Default Crawl JavaScript value is ON
	private boolean mCrawlJavaScript;

	// Default Store JavaScript value is ON
	private boolean mStoreJavaScript;

	// Default Crawl SWF value is ON
	private boolean mCrawlSWF;

	// Default Store SWF value is ON
	private boolean mStoreSWF;

	// Default Check Internal Links value is ON
	private boolean mCrawlInternalLinks;

	// Default Store Internal Links value is ON
	private boolean mStoreInternalLinks;

	// Default Crawl External Links value is ON
	private boolean mCrawlExternalLinks;

	// Default Store External Links value is ON
	private boolean mStoreExternalLinks;

	// Crawl links outside the folder
	private boolean mCheckLinksOutsideFolder;

	// Default Follow internal no-follow value is OFF
	private boolean mFollowInternalNoFollow;

	// Default Follow external no-follow value is OFF
	private boolean mfollowExternalNoFollow;

	// Default ignore robots value is OFF
	private boolean mIgnoreRobots;

	// Robots.txt handling mode, defaults to respect
	private RobotsTxtMode mRobotsTxtMode;

	// Default limit search total value is ON
	private boolean mLimitSearchTotal;

	// Default search total limit value is 5000000
	private int mSearchTotalLimit;

	// Default limit search depth value is OFF
	private boolean mLimitSearchDepth;

	// Default search depth limit value is 0
	private int mSearchDepthLimit;

	// The maximum threads to be used by the SEO Spider
	private int mMaxThreads;

	// http client timeout
	private int mResponseTimeoutInSeconds;

	// Default request authentication value is ON
	private boolean mRequestAuthentication;

	// Maximum retries on 5xx responses, defaults to 0
	private int mMax5xxRetries;

	// Configurable always follow redirects value
	private boolean mAlwaysFollowRedirects;

	// Configurable choices to always follow canonicals
	private boolean mAlwaysFollowCanonicals;

	// Default respect noindex value is OFF
	private boolean mRespectNoindex;

	// Default respect canonical value is OFF
	private boolean mRespectCanonical;

	// Default respect HSTS value is OFF
	private boolean mRespectHsts;

	// Default respect meta refresh self referencing URL value is OFF
	private boolean mRespectSelfRefMetaRefresh;

	// Ignore non-indexable URLs for issues, default is ON
	private boolean mIgnoreNonIndexableUrlsForIssues;

	/**
	 * Defaults to true in both the constructor and readObject; no legacy name is accepted for it.
	 */
	private boolean mIgnorePaginatedUrlsForDuplicateFilters;

	// Maximum number of redirects to follow, defaults to 10
	private int mMaxRedirects;

	// Maximum URL Length
	private int mMaxURLLength;

	// Maximum folder depth is OFF by default
	private boolean mLimitMaxFolderDepth;

	// Maximum folder depth, defaults to 5
	private int mMaxFolderDepth;

	// Maximum query strings is OFF by default
	private boolean mLimitMaxNumQueryStrings;

	// Maximum number of query strings is 5
	private int mMaxNumQueryStrings;

	// Crawl canonical links: default is ON
	private boolean mCrawlCanonicals;

	// Store canonical links: default is ON
	private boolean mStoreCanonicals;

	// Show internal blocked by robots txt resources, default is ON
	private boolean mShowInternalBlockedByRobots;

	// Show external blocked by robots txt resources, default is ON
	private boolean mShowExternalBlockedByRobots;

	// Extract img srcset, default is OFF
	private boolean mExtractImgSrcSet;

	// Crawl rel=“next” and rel=“prev”
	private boolean mCrawlRelNextPrev;

	// Store rel=“next” and rel=“prev”: on by default
	private boolean mStoreRelNextPrev;

	// Respect rel pagination signals
	private boolean mRespectRelNextPrev;

	// Store HTTP header data, off by default
	private boolean mExtractHttpHeader;

	// Store Cookie data, off by default
	private boolean mExtractCookies;

	// Cookie storage, defaults to session
	private CookieStorageMode mCookieStorage;

	// Default crawler mode is Standard
	private CrawlerMode mCrawlerMode;

	// Default Ajax timeout in milliseconds
	private long mAjaxTimeoutMillis;

	// Default render window resize timeout in milliseconds is 1second
	private int mRenderWindowResizeTimeoutMillis;

	// config params for the web driver render window
	private SpiderRenderWindowConfig mRenderWindowConfig;

	// the rotation of the web drivers render window
	private Boolean mRenderWindowRotate;

	// Default shadowdom flatten
	private boolean mFlattenShadowDomHtml;

	// Default iframe flatten
	private boolean mFlattenIframeHtml;

	// Default allow render screenshots
	private boolean mAllowRenderScreenShots;

	// default for storeChromeConsoleLog
	private boolean mStoreChromeConsoleLog;

	// Website archive mode
	private WebSiteArchiveMode mWebSiteArchiveMode;

	// Default crawl hreflang
	private boolean mCrawlHreflang;

	// Default store hreflang
	private boolean mStoreHreflang;

	// Default allow blob urls
	private boolean mAllowBlobUrls;

	// Default allow store original html
	private boolean mStoreOriginalHtml;

	// Default allow store rendered html
	private boolean mStoreRenderedHtml;

	// Store PDF document
	private boolean mStorePDF;

	// Extract PDF info
	private boolean mExtractPDFInfo;

	// Extract PDF links
	private boolean mExtractPDFLinkText;

	// Crawl XML sitemaps
	private boolean mCrawlSitemaps;

	// Default auto discover sitemaps
	private boolean mAutoDiscoverSitemaps;

	// Default crawl specified sitemaps
	private boolean mCrawlSpecifiedSitemaps;

	// Specified sitemap URLs
	private ArrayList<String> mSitemapUrls;

	// Crawl AMP links
	private boolean mCrawlAmpHtmlLinks;

	// Store AMP links
	private boolean mStoreAmpHtmlLinks;

	// Maximum number of links
	private int mMaxLinks;
	/**
	 * Defaults to number9 (50,000,000); set through setMaxPageSizeBytes without any range check in
	 * this class.
	 */
	private int mMaxPageSizeBytes;

	// Should the spider crawl meta refresh links?
	private boolean mCrawlMetaRefresh;

	// Should the spider store meta refresh links?
	private boolean mStoreMetaRefresh;

	// Extract PageTitles
	private boolean mExtractPageTitles;

	// Extract Meta Description
	private boolean mExtractMetaDescription;

	// Extract Meta Keywords
	private boolean mExtractMetaKeywords;

	// Extract Meta Robots
	private boolean mExtractMetaRobots;

	// Extract h1 (first)
	private boolean mExtractH1;

	// Extract h2 (first)
	private boolean mExtractH2;

	// Extract Indexibility
	private boolean mExtractIndexability;

	// extract Word Count
	private boolean mExtractWordCount;

	// extract Text to code Ratio
	private boolean mExtractTextToCodeRatio;

	// extract hash value
	private boolean mExtractHashValue;
	// extract page size
	private boolean mExtractPageSize;

	// extract response time
	private boolean mExtractResponseTime;

	// extract last modified
	private boolean mExtractLastModified;

	/**
	 * Defaults to flag42; toString prints it under its own name.
	 */
	private boolean mExtractXRobots;
	/**
	 * Defaults to flag43 in both the constructor and readObject.
	 */
	private boolean mExtractForms;

	// Configurable crawl iframes.
	private boolean mCrawlIframes;

	// Configurable store iframes.
	private boolean mStoreIframes;

	// Configurable crawl fragment identifiers.
	private boolean mCrawlFragmentIdentifiers;

	// Limit the number of URLs crawled per depth
	private boolean mLimitCrawlPerDepth;
	/**
	 * Paired with mLimitCrawlPerDepth; defaults to number10 (1000) and is kept even while the
	 * limit switch is off.
	 */
	private int mPerDepthCrawlLimit;

	// Calculate readability
	private boolean mCalculateReadability;
	// Perform HTML validation
	private boolean mPerformHtmlValidation;

	// HTTP version used by the client
	private HttpVersion mHttpVersion;

	// Green web hosts
	private boolean mIsGreenWebHost;
	
	// Force pages with the incorrect content-type to be assumed HTML and parsed as such
	private boolean mAssumeHtml;
	
	// Should the spider crawl mobile alternate links?
	private boolean mCrawlMobileAltLinks;
	
	// Should the spider store crawl mobile alternate links?
	private boolean mStoreMobileAltLinks;
	
	// Should the spider inspect for accessibility issues
	private boolean mInspectAccessibility;

	/**
	 * Builds a config from the static defaults; passing false additionally forces the crawl-total
	 * limit on at 500 URLs, while true keeps the default limit of 5,000,000.
	 */
	public SpiderCrawlConfig(boolean unrestricted) {

		// Crawl and store switches are assigned in pairs per resource type; media is the only pair
		// with literal false values rather than a named default.
		mCrawlImages = flag5;
		mStoreImages = flag43;
		mCrawlMedia = false;
		mStoreMedia = false;

		mCrawlCSS = flag6;
		mStoreCSS = flag7;

		mCrawlJavaScript = flag8;
		mStoreJavaScript = flag9;

		mCrawlSWF = flag10;
		mStoreSWF = flag11;

		mCrawlInternalLinks = true;
		mStoreInternalLinks = true;

		mCrawlExternalLinks = true;
		mStoreExternalLinks = true;

		mFollowInternalNoFollow = false;
		mfollowExternalNoFollow = false;
		mIgnoreRobots = false;

		// Depth limiting starts off with a limit of 0, so nothing is capped by depth until both
		// the flag and a positive limit are set.
		mLimitSearchDepth = false;
		mSearchDepthLimit = 0;
		mLimitSearchTotal = flag44;
		mSearchTotalLimit = number6;

		// Thread count starts at number2 (5), inside the 1 to 200 range readObject enforces on
		// load.
		mMaxThreads = number2;
		mCheckLinksOutsideFolder = true;
		mResponseTimeoutInSeconds = 20;
		mRequestAuthentication = true;
		mMax5xxRetries = 0;

		mAlwaysFollowRedirects = false;
		mRespectNoindex = false;
		mRespectCanonical = false;

		// Redirect chains default to at most 10 hops for configs built here.
		mMaxRedirects = 10;
		mMaxURLLength = number8;

		mLimitMaxFolderDepth = false;
		// Folder depth and query-string count share number3 as their default, and both limits
		// start disabled.
		mMaxFolderDepth = number3;
		mLimitMaxNumQueryStrings = false;
		mMaxNumQueryStrings = number3;

		mCrawlCanonicals = true;
		mStoreCanonicals = true;
		mShowInternalBlockedByRobots = true;
		mShowExternalBlockedByRobots = true;
		mExtractImgSrcSet = false;

		mCrawlRelNextPrev = false;
		mStoreRelNextPrev = true;
		mRespectRelNextPrev = false;

		// Copies the static defaultCrawlerMode, so changing that static before construction
		// changes the mode of every later config.
		mCrawlerMode = defaultCrawlerMode;
		mAjaxTimeoutMillis = number4;
		mRenderWindowResizeTimeoutMillis = number5;
		mRenderWindowRotate = defaultRenderWindowRotate;

		mFlattenShadowDomHtml = flag15;
		mFlattenIframeHtml = flag16;
		mAllowRenderScreenShots = flag17;

		mStoreChromeConsoleLog = flag18;

		mWebSiteArchiveMode = defaultArchiveMode;
		mCrawlHreflang = flag20;
		mStoreHreflang = flag19;
		mAllowBlobUrls = flag21;
		// The render window settings are produced from defaultRenderWindowSize by calling
		// id406866189() on it, the same call readObject uses when a stream has no
		// mRenderWindowConfig.
		mRenderWindowConfig = defaultRenderWindowSize.id406866189();
		mStoreOriginalHtml = flag51;
		mStoreRenderedHtml = flag52;

		mStorePDF = false;
		mExtractPDFInfo = false;
		mExtractPDFLinkText = flag53;
		mAlwaysFollowCanonicals = false;
		mCrawlSitemaps = false;
		mAutoDiscoverSitemaps = true;
		mCrawlSpecifiedSitemaps = false;
		// Every config gets its own empty list, so sitemap URLs added later do not leak between
		// instances.
		mSitemapUrls = new ArrayList<>();
		// Robots.txt is respected by default; mIgnoreRobots starts false and only readObject
		// consults it to convert legacy configs.
		mRobotsTxtMode = RobotsTxtMode.RESPECT;

		mCrawlAmpHtmlLinks = false;
		mStoreAmpHtmlLinks = false;
		mRespectHsts = false;
		mRespectSelfRefMetaRefresh = false;
		mIgnoreNonIndexableUrlsForIssues = true;
		mIgnorePaginatedUrlsForDuplicateFilters = true;

		// Link and page-size limits start at number1 (10000 links) and number9 (50,000,000 bytes).
		mMaxLinks = number1;
		mMaxPageSizeBytes = number9;
		mCrawlMetaRefresh = flag27;
		mStoreMetaRefresh = flag28;

		mExtractPageTitles = flag29;

		mExtractMetaDescription = flag30;
		mExtractMetaKeywords = flag31;
		mExtractMetaRobots = flag32;
		mExtractH1 = flag33;
		mExtractH2 = flag34;
		mExtractIndexability = flag35;
		mExtractWordCount = flag36;
		mExtractTextToCodeRatio = flag37;
		mExtractHashValue = flag38;
		mExtractPageSize = flag39;
		mExtractResponseTime = flag40;
		mExtractLastModified = flag41;
		mExtractXRobots = flag42;
		mExtractForms = flag43;

		mCrawlIframes = flag44;
		mStoreIframes = flag45;
		mCrawlFragmentIdentifiers = false;

		mExtractHttpHeader = flag46;
		mExtractCookies = flag47;
		// Cookies default to SESSION storage here, while HTTP header and cookie extraction default
		// to off.
		mCookieStorage = CookieStorageMode.SESSION;
		mHttpVersion = defaultHttpVersion;
		mLimitCrawlPerDepth = false;
		mPerDepthCrawlLimit = number10;
		mCalculateReadability = flag49;
		mPerformHtmlValidation = flag50;
		mIsGreenWebHost = flag48;
		
		mAssumeHtml = false;
		
		mCrawlMobileAltLinks = false;
		mStoreMobileAltLinks = false;
		
		mInspectAccessibility = false;

		// restricted configs always cap the crawl total at 500 URLs
		if (!unrestricted) {
			// Runs after every default has been assigned, so it overrides the number6 limit and
			// the flag44 switch set earlier: new SpiderCrawlConfig(false) ends with limit 500 and
			// the limit enabled.
			mSearchTotalLimit = 500;
			mLimitSearchTotal = true;
		}

	}

	/**
	 * Copies every field from other, which must not be null; enum, Boolean and render window
	 * values are assigned by reference, while the sitemap list is duplicated.
	 */
	public SpiderCrawlConfig(SpiderCrawlConfig other) {

		mCrawlImages = other.mCrawlImages;
		mStoreImages = other.mStoreImages;
		mCrawlMedia = other.mCrawlMedia;
		mStoreMedia = other.mStoreMedia;

		mCrawlCSS = other.mCrawlCSS;
		mStoreCSS = other.mStoreCSS;

		mCrawlJavaScript = other.mCrawlJavaScript;
		mStoreJavaScript = other.mStoreJavaScript;

		mCrawlSWF = other.mCrawlSWF;
		mStoreSWF = other.mStoreSWF;

		mCrawlInternalLinks = other.mCrawlInternalLinks;
		mStoreInternalLinks = other.mStoreInternalLinks;

		mCrawlExternalLinks = other.mCrawlExternalLinks;
		mStoreExternalLinks = other.mStoreExternalLinks;

		mFollowInternalNoFollow = other.mFollowInternalNoFollow;
		mfollowExternalNoFollow = other.mfollowExternalNoFollow;
		mIgnoreRobots = other.mIgnoreRobots;

		// The total and depth limits are copied as they stand, so a restricted 500-URL cap carries
		// over to the copy.
		mLimitSearchTotal = other.mLimitSearchTotal;
		mSearchTotalLimit = other.mSearchTotalLimit;
		mLimitSearchDepth = other.mLimitSearchDepth;
		mSearchDepthLimit = other.mSearchDepthLimit;

		mMaxThreads = other.mMaxThreads;
		mCheckLinksOutsideFolder = other.mCheckLinksOutsideFolder;
		mResponseTimeoutInSeconds = other.mResponseTimeoutInSeconds;
		mRequestAuthentication = other.mRequestAuthentication;
		mMax5xxRetries = other.mMax5xxRetries;

		mAlwaysFollowRedirects = other.mAlwaysFollowRedirects;
		mRespectNoindex = other.mRespectNoindex;
		mRespectCanonical = other.mRespectCanonical;

		mMaxRedirects = other.mMaxRedirects;
		mMaxURLLength = other.mMaxURLLength;

		mLimitMaxFolderDepth = other.mLimitMaxFolderDepth;
		mMaxFolderDepth = other.mMaxFolderDepth;
		mLimitMaxNumQueryStrings = other.mLimitMaxNumQueryStrings;
		mMaxNumQueryStrings = other.mMaxNumQueryStrings;

		mCrawlCanonicals = other.mCrawlCanonicals;
		mStoreCanonicals = other.mStoreCanonicals;

		mShowInternalBlockedByRobots = other.mShowInternalBlockedByRobots;
		mShowExternalBlockedByRobots = other.mShowExternalBlockedByRobots;
		mExtractImgSrcSet = other.mExtractImgSrcSet;

		mCrawlRelNextPrev = other.mCrawlRelNextPrev;
		mStoreRelNextPrev = other.mStoreRelNextPrev;
		mRespectRelNextPrev = other.mRespectRelNextPrev;

		mCrawlerMode = other.mCrawlerMode;
		mAjaxTimeoutMillis = other.mAjaxTimeoutMillis;
		mRenderWindowResizeTimeoutMillis = other.mRenderWindowResizeTimeoutMillis;
		mRenderWindowRotate = other.mRenderWindowRotate;
		mFlattenShadowDomHtml = other.mFlattenShadowDomHtml;
		mFlattenIframeHtml = other.mFlattenIframeHtml;
		mAllowRenderScreenShots = other.mAllowRenderScreenShots;

		mStoreChromeConsoleLog = other.mStoreChromeConsoleLog;

		mWebSiteArchiveMode = other.mWebSiteArchiveMode;
		mCrawlHreflang = other.mCrawlHreflang;
		mStoreHreflang = other.mStoreHreflang;
		mAllowBlobUrls = other.mAllowBlobUrls;
		// Assigned by reference, so both configs point to the same SpiderRenderWindowConfig object
		// afterwards.
		mRenderWindowConfig = other.mRenderWindowConfig;
		mStoreOriginalHtml = other.mStoreOriginalHtml;
		mStoreRenderedHtml = other.mStoreRenderedHtml;
		mStorePDF = other.mStorePDF;
		mExtractPDFInfo = other.mExtractPDFInfo;
		mExtractPDFLinkText = other.mExtractPDFLinkText;
		mAlwaysFollowCanonicals = other.mAlwaysFollowCanonicals;
		mCrawlSitemaps = other.mCrawlSitemaps;
		mAutoDiscoverSitemaps = other.mAutoDiscoverSitemaps;
		mCrawlSpecifiedSitemaps = other.mCrawlSpecifiedSitemaps;
		// A fresh ArrayList holding the same strings, so later edits to either config's list do
		// not show in the other.
		mSitemapUrls = new ArrayList<>(other.mSitemapUrls);
		mRobotsTxtMode = other.mRobotsTxtMode;

		mCrawlAmpHtmlLinks = other.mCrawlAmpHtmlLinks;
		mStoreAmpHtmlLinks = other.mStoreAmpHtmlLinks;
		mRespectHsts = other.mRespectHsts;
		mRespectSelfRefMetaRefresh = other.mRespectSelfRefMetaRefresh;
		mIgnoreNonIndexableUrlsForIssues = other.mIgnoreNonIndexableUrlsForIssues;
		mIgnorePaginatedUrlsForDuplicateFilters = other.mIgnorePaginatedUrlsForDuplicateFilters;

		mMaxLinks = other.mMaxLinks;
		mMaxPageSizeBytes = other.mMaxPageSizeBytes;
		mCrawlMetaRefresh = other.mCrawlMetaRefresh;
		mStoreMetaRefresh = other.mStoreMetaRefresh;

		mExtractPageTitles = other.mExtractPageTitles;
		mExtractMetaDescription = other.mExtractMetaDescription;
		mExtractMetaKeywords = other.mExtractMetaKeywords;
		mExtractMetaRobots = other.mExtractMetaRobots;
		mExtractH1 = other.mExtractH1;
		mExtractH2 = other.mExtractH2;
		mExtractIndexability = other.mExtractIndexability;
		mExtractWordCount = other.mExtractWordCount;
		mExtractTextToCodeRatio = other.mExtractTextToCodeRatio;
		mExtractHashValue = other.mExtractHashValue;
		mExtractPageSize = other.mExtractPageSize;
		mExtractResponseTime = other.mExtractResponseTime;
		mExtractLastModified = other.mExtractLastModified;
		mExtractXRobots = other.mExtractXRobots;
		mExtractForms = other.mExtractForms;
		mCrawlIframes = other.mCrawlIframes;
		mStoreIframes = other.mStoreIframes;
		mCrawlFragmentIdentifiers = other.mCrawlFragmentIdentifiers;
		mExtractHttpHeader = other.mExtractHttpHeader;
		mExtractCookies = other.mExtractCookies;
		mCookieStorage = other.mCookieStorage;
		mHttpVersion = other.mHttpVersion;

		mLimitCrawlPerDepth = other.mLimitCrawlPerDepth;
		mPerDepthCrawlLimit = other.mPerDepthCrawlLimit;
		mCalculateReadability = other.mCalculateReadability;
		mPerformHtmlValidation = other.mPerformHtmlValidation;
		mIsGreenWebHost = other.mIsGreenWebHost;
		
		mAssumeHtml = other.mAssumeHtml;
		
		mCrawlMobileAltLinks = other.mCrawlMobileAltLinks;
		mStoreMobileAltLinks = other.mStoreMobileAltLinks;
		
		mInspectAccessibility = other.mInspectAccessibility;
	}

	/**
	 * Called by Java serialization in place of default field reading; constructors do not run, so
	 * any field not assigned here keeps Java's zero, false or null value, and each new field needs
	 * a line in this method.
	 */
	private void readObject(ObjectInputStream aStream) throws IOException, ClassNotFoundException {
		// Wraps the stream once; every later id1986286646 call is given a field name, or a list of
		// names, plus the fallback value for that field.
		uk.co.mivotor.utils.N.id142006137 fromStream = new uk.co.mivotor.utils.N.id142006137(aStream);

		// older configs used the mCheck* names
		mCrawlImages = fromStream.id1986286646(Arrays.asList("mCrawlImages", "mCheckImages"), flag5);
		mStoreImages = fromStream.id1986286646("mStoreImages", flag43);

		mCrawlMedia = fromStream.id1986286646("mCrawlMedia", false);
		mStoreMedia = fromStream.id1986286646("mStoreMedia", false);

		mCrawlCSS = fromStream.id1986286646(Arrays.asList("mCrawlCSS", "mCheckCSS"), flag6);
		mStoreCSS = fromStream.id1986286646("mStoreCSS", flag7);

		mCrawlJavaScript = fromStream.id1986286646(Arrays.asList("mCrawlJavaScript", "mCheckJavaScript"), flag8);
		mStoreJavaScript = fromStream.id1986286646("mStoreJavaScript", flag9);

		mCrawlSWF = fromStream.id1986286646(Arrays.asList("mCrawlSWF", "mCheckSWF"), flag10);
		mStoreSWF = fromStream.id1986286646("mStoreSWF", flag11);

		// For a list of names, the current name comes first and older names follow, as with
		// mCheckExternalLinks below.
		mCrawlInternalLinks = fromStream.id1986286646("mCrawlInternalLinks", true);
		mStoreInternalLinks = fromStream.id1986286646("mStoreInternalLinks", true);

		mCrawlExternalLinks = fromStream.id1986286646(Arrays.asList("mCrawlExternalLinks", "mCheckExternalLinks"),
				true);
		mStoreExternalLinks = fromStream.id1986286646("mStoreExternalLinks", true);

		mFollowInternalNoFollow = fromStream.id1986286646("mFollowInternalNoFollow", false);
		mfollowExternalNoFollow = fromStream.id1986286646("mfollowExternalNoFollow", false);
		mIgnoreRobots = fromStream.id1986286646("mIgnoreRobots", false);

		mLimitSearchDepth = fromStream.id1986286646("mLimitSearchDepth", false);
		mSearchDepthLimit = fromStream.id1986286646("mSearchDepthLimit", 0);
		mLimitSearchTotal = fromStream.id1986286646("mLimitSearchTotal", false);
		mSearchTotalLimit = fromStream.id1986286646("mSearchTotalLimit", number6);
		// Clamps the stored thread count to minThreads..maxThreads: 500 becomes 200, 0 becomes 1,
		// and 8 stays 8.
		mMaxThreads = Math.max(Math.min(fromStream.id1986286646("mMaxThreads", number2), maxThreads), minThreads);
		mCheckLinksOutsideFolder = fromStream.id1986286646("mCheckLinksOutsideFolder", true);
		mResponseTimeoutInSeconds = fromStream.id1986286646("mResponseTimeoutInSeconds", 10);
		mRequestAuthentication = fromStream.id1986286646("mRequestAuthentication", true);
		mMax5xxRetries = fromStream.id1986286646("mMax5xxRetries", 0);

		mAlwaysFollowRedirects = fromStream.id1986286646("mAlwaysFollowRedirects", false);
		mRespectNoindex = fromStream.id1986286646("mRespectNoindex", false);
		mRespectCanonical = fromStream.id1986286646("mRespectCanonical", false);

		mMaxRedirects = fromStream.id1986286646("mMaxRedirects", 5);
		// Caps the stored URL length at number8: a stored 20000 becomes 10000, while 512 stays
		// 512.
		mMaxURLLength = Math.min(fromStream.id1986286646("mMaxURLLength", number8), number8);

		mLimitMaxFolderDepth = fromStream.id1986286646("mLimitMaxFolderDepth", false);
		mMaxFolderDepth = fromStream.id1986286646("mMaxFolderDepth", number3);
		mLimitMaxNumQueryStrings = fromStream.id1986286646("mLimitMaxNumQueryStrings", false);
		mMaxNumQueryStrings = fromStream.id1986286646("mMaxNumQueryStrings", number3);

		mCrawlCanonicals = fromStream.id1986286646("mCrawlCanonicals", true);
		mStoreCanonicals = fromStream.id1986286646("mStoreCanonicals", true);
		mShowInternalBlockedByRobots = fromStream.id1986286646("mShowInternalBlockedByRobots", true);
		mShowExternalBlockedByRobots = fromStream.id1986286646("mShowExternalBlockedByRobots", true);
		mExtractImgSrcSet = fromStream.id1986286646("mExtractImgSrcSet", false);

		mCrawlRelNextPrev = fromStream.id1986286646("mCrawlRelNextPrev", false);
		mStoreRelNextPrev = fromStream.id1986286646("mStoreRelNextPrev", true);
		mRespectRelNextPrev = fromStream.id1986286646("mRespectRelNextPrev", false);

		mCrawlerMode = fromStream.id1986286646("mCrawlerMode", CrawlerMode.AJAX);
		mAjaxTimeoutMillis = fromStream.id1986286646("mAjaxTimeoutMillis", number4);
		mRenderWindowResizeTimeoutMillis = fromStream.id1986286646("mRenderWindowResizeTimeoutMillis", number5);
		mRenderWindowRotate = fromStream.id1986286646("mRenderWindowRotate", defaultRenderWindowRotate);
		mFlattenShadowDomHtml = fromStream.id1986286646("mFlattenShadowDomHtml", flag15);
		mFlattenIframeHtml = fromStream.id1986286646("mFlattenIframeHtml", flag16);
		mAllowRenderScreenShots = fromStream.id1986286646("mAllowRenderScreenShots", flag17);

		mStoreChromeConsoleLog = fromStream.id1986286646("mStoreChromeConsoleLog", flag18);

		// The fallback is null here so the code can tell a stream with no archive mode apart from
		// one that has a mode.
		WebSiteArchiveMode archiveMode = fromStream.id1986286646("mWebSiteArchiveMode", null);
		if (archiveMode == null) {
			// older configs only stored a plain archive flag
			boolean archiveWebSite = fromStream.id1986286646("mArchiveWebSite", false);
			// Converts the legacy boolean: true becomes STORE_FILES and false or absent becomes
			// NONE.
			archiveMode = archiveWebSite ? WebSiteArchiveMode.STORE_FILES : WebSiteArchiveMode.NONE;
		}

		mWebSiteArchiveMode = archiveMode;
		mCrawlHreflang = fromStream.id1986286646("mCrawlHreflang", flag20);
		// Accepts the older name mExtractHreflang for the store-hreflang switch.
		mStoreHreflang = fromStream.id1986286646(Arrays.asList("mStoreHreflang", "mExtractHreflang"), flag19);
		mAllowBlobUrls = fromStream.id1986286646("mAllowBlobUrls", flag21);
		// Null fallback again, so that older streams without a full render window config can be
		// rebuilt from a stored size.
		SpiderRenderWindowConfig win = fromStream.id1986286646("mRenderWindowConfig", null);
		if (win == null) {
			RenderWindowSize size = fromStream.id1986286646("mRenderWindowSizeData", defaultRenderWindowSize);
			// When id() on the stored size returns true, the stored size is replaced with
			// defaultRenderWindowSize before the config is built.
			if (size.id()) {
				size = defaultRenderWindowSize;
			}
			// Builds the window config from the size with the same id406866189() call the
			// constructor uses.
			win = size.id406866189();
		}

		mRenderWindowConfig = win;
		mStoreOriginalHtml = fromStream.id1986286646("mStoreOriginalHtml", flag51);
		mStoreRenderedHtml = fromStream.id1986286646("mStoreRenderedHtml", flag52);

		mStorePDF = fromStream.id1986286646("mStorePDF", false);
		mExtractPDFInfo = fromStream.id1986286646("mExtractPDFInfo", false);
		mExtractPDFLinkText = fromStream.id1986286646("mExtractPDFLinkText", flag53);
		mAlwaysFollowCanonicals = fromStream.id1986286646("mAlwaysFollowCanonicals", false);
		mCrawlSitemaps = fromStream.id1986286646("mCrawlSitemaps", false);
		mAutoDiscoverSitemaps = fromStream.id1986286646("mAutoDiscoverSitemaps", true);
		mCrawlSpecifiedSitemaps = fromStream.id1986286646("mCrawlSpecifiedSitemaps", false);
		// The fallback is a new raw ArrayList, so each deserialized config gets its own list when
		// the stream has none.
		mSitemapUrls = fromStream.id1986286646("mSitemapUrls", new ArrayList());
		mRobotsTxtMode = fromStream.id1986286646("mRobotsTxtMode", RobotsTxtMode.RESPECT);

		// need to support older version of the config file
		if (mIgnoreRobots) {
			// Must run after mRobotsTxtMode has been read, or that read would overwrite IGNORE;
			// clearing the flag stops it from being converted again. Example: a legacy stream with
			// mIgnoreRobots true yields mode IGNORE and flag false.
			mIgnoreRobots = false;
			mRobotsTxtMode = RobotsTxtMode.IGNORE;
		}

		mCrawlAmpHtmlLinks = fromStream.id1986286646("mCrawlAmpHtmlLinks", false);
		// Accepts the older name mExtractAmpHtmlLinks for the store-AMP switch.
		mStoreAmpHtmlLinks = fromStream.id1986286646(Arrays.asList("mStoreAmpHtmlLinks", "mExtractAmpHtmlLinks"), false);
		mRespectHsts = fromStream.id1986286646("mRespectHsts", false);
		mRespectSelfRefMetaRefresh = fromStream.id1986286646("mRespectSelfRefMetaRefresh", false);
		// Three names map onto this one flag, tried with the current name first and two older
		// names after it.
		mIgnoreNonIndexableUrlsForIssues = fromStream.id1986286646(Arrays.asList("mIgnoreNonIndexableUrlsForIssues",
			"mIgnoreNonIndexableUrlsForOnPageFilters", "mOnlyCheckIndexablePagesForOnPageFilters"), true);
		mIgnorePaginatedUrlsForDuplicateFilters = fromStream.id1986286646("mIgnorePaginatedUrlsForDuplicateFilters", true);

		// Unlike mMaxURLLength, the stored link and page-size limits are taken without any clamp.
		mMaxLinks = fromStream.id1986286646("mMaxLinks", number1);
		mMaxPageSizeBytes = fromStream.id1986286646("mMaxPageSizeBytes", number9);

		mCrawlMetaRefresh = fromStream.id1986286646("mCrawlMetaRefresh", flag27);
		mStoreMetaRefresh = fromStream.id1986286646("mStoreMetaRefresh", flag28);

		mExtractPageTitles = fromStream.id1986286646("mExtractPageTitles", flag29);
		mExtractMetaDescription = fromStream.id1986286646("mExtractMetaDescription", flag30);
		mExtractMetaKeywords = fromStream.id1986286646("mExtractMetaKeywords", flag31);
		mExtractMetaRobots = fromStream.id1986286646("mExtractMetaRobots", flag32);
		mExtractH1 = fromStream.id1986286646("mExtractH1", flag33);
		mExtractH2 = fromStream.id1986286646("mExtractH2", flag34);
		mExtractIndexability = fromStream.id1986286646("mExtractIndexability", flag35);
		mExtractWordCount = fromStream.id1986286646("mExtractWordCount", flag36);
		mExtractTextToCodeRatio = fromStream.id1986286646("mExtractTextToCodeRatio", flag37);
		mExtractHashValue = fromStream.id1986286646("mExtractHashValue", flag38);
		mExtractPageSize = fromStream.id1986286646("mExtractPageSize", flag39);
		mExtractResponseTime = fromStream.id1986286646("mExtractResponseTime", flag40);
		mExtractLastModified = fromStream.id1986286646("mExtractLastModified", flag41);
		mExtractXRobots = fromStream.id1986286646("mExtractXRobots", flag42);
		mExtractForms = fromStream.id1986286646("mExtractForms", flag43);

		mCrawlIframes = fromStream.id1986286646("mCrawlIframes", flag44);
		mStoreIframes = fromStream.id1986286646("mStoreIframes", flag45);
		mCrawlFragmentIdentifiers = fromStream.id1986286646("mCrawlFragmentIdentifiers", false);

		mExtractHttpHeader = fromStream.id1986286646("mExtractHttpHeader", flag46);
		mExtractCookies = fromStream.id1986286646("mExtractCookies", flag47);

		// older configs stored a plain mAllowCookies flag
		mCookieStorage = fromStream.id1986286646("mCookieStorage",
			fromStream.id1986286646("mAllowCookies", false) ? CookieStorageMode.PERSISTENT : CookieStorageMode.NONE);
		mHttpVersion = fromStream.id1986286646("mHttpVersion", defaultHttpVersion);

		mLimitCrawlPerDepth = fromStream.id1986286646("mLimitCrawlPerDepth", false);
		mPerDepthCrawlLimit = fromStream.id1986286646("mPerDepthCrawlLimit", number10);

		mCalculateReadability = fromStream.id1986286646("mCalculateReadability", flag49);
		mPerformHtmlValidation = fromStream.id1986286646("mPerformHtmlValidation", flag50);
		mIsGreenWebHost = fromStream.id1986286646("mIsGreenWebHost", flag48);
		
		mAssumeHtml = fromStream.id1986286646("mAssumeHtml", false);

		mCrawlMobileAltLinks = fromStream.id1986286646("mCrawlMobileAltLinks", false);
		mStoreMobileAltLinks = fromStream.id1986286646("mStoreMobileAltLinks", false);
		
		// Last field read; a new field added to the class also needs its own lookup here with a
		// fallback matching the constructor's default.
		mInspectAccessibility = fromStream.id1986286646("mInspectAccessibility", false);

	}

	/**
	 * Setters store values unchanged; the paired is/get methods are final, so subclasses cannot
	 * alter what callers read.
	 */
	public void setCrawlImages(boolean crawlImages) {
		mCrawlImages = crawlImages;
	}

	public final boolean isCrawlImages() {
		return mCrawlImages;
	}

	public void setStoreImages(boolean storeImages) {
		mStoreImages = storeImages;
	}

	public final boolean isStoreImages() {
		return mStoreImages;
	}

	public void setCrawlMedia(boolean crawlMedia) {
		mCrawlMedia = crawlMedia;
	}

	public final boolean isCrawlMedia() {
		return mCrawlMedia;
	}

	public void setStoreMedia(boolean storeMedia) {
		mStoreMedia = storeMedia;
	}

	public final boolean isStoreMedia() {
		return mStoreMedia;
	}

	public void setCrawlCSS(boolean crawlCSS) {
		mCrawlCSS = crawlCSS;
	}

	public final boolean isCrawlCSS() {
		return mCrawlCSS;
	}

	public void setStoreCSS(boolean storeCSS) {
		mStoreCSS = storeCSS;
	}

	public final boolean isStoreCSS() {
		return mStoreCSS;
	}

	public void setCrawlJavaScript(boolean crawlJavaScript) {
		mCrawlJavaScript = crawlJavaScript;
	}

	public final boolean isCrawlJavaScript() {
		return mCrawlJavaScript;
	}

	public void setStoreJavaScript(boolean storeJavaScript) {
		mStoreJavaScript = storeJavaScript;
	}

	public final boolean isStoreJavaScript() {
		return mStoreJavaScript;
	}

	public void setCrawlSWF(boolean crawlSWF) {
		mCrawlSWF = crawlSWF;
	}

	public final boolean isCrawlSWF() {
		return mCrawlSWF;
	}

	public void setStoreSWF(boolean storeSWF) {
		mStoreSWF = storeSWF;
	}

	public final boolean isStoreSWF() {
		return mStoreSWF;
	}

	public void setCrawlInternalLinks(boolean flag) {
		mCrawlInternalLinks = flag;
	}

	public final boolean isCrawlInternalLinks() {
		return mCrawlInternalLinks;
	}

	public void setStoreInternalLinks(boolean flag) {
		mStoreInternalLinks = flag;
	}

	public final boolean isStoreInternalLinks() {
		return mStoreInternalLinks;
	}

	public void setCrawlExternalLinks(boolean flag) {
		mCrawlExternalLinks = flag;
	}

	public final boolean isCrawlExternalLinks() {
		return mCrawlExternalLinks;
	}

	public void setStoreExternalLinks(boolean flag) {
		mStoreExternalLinks = flag;
	}

	public final boolean isStoreExternalLinks() {
		return mStoreExternalLinks;
	}

	/**
	 * Defaults to true in the constructor and in readObject.
	 */
	public void setCheckLinksOutsideFolder(boolean checkLinksOutsideFolder) {
		mCheckLinksOutsideFolder = checkLinksOutsideFolder;
	}

	public final boolean isCheckLinksOutsideFolder() {
		return mCheckLinksOutsideFolder;
	}

	public void setFollowInternalNoFollow(boolean flag) {
		mFollowInternalNoFollow = flag;
	}

	public final boolean isFollowInternalNoFollow() {
		return mFollowInternalNoFollow;
	}

	public void setFollowExternalNoFollow(boolean flag) {
		mfollowExternalNoFollow = flag;
	}

	public final boolean isFollowExternalNoFollow() {
		return mfollowExternalNoFollow;
	}

	/**
	 * Accepts null as given; readObject may also replace the mode with IGNORE when converting the
	 * legacy mIgnoreRobots flag.
	 */
	public final void setRobotsTxtMode(RobotsTxtMode mode) {
		mRobotsTxtMode = mode;
	}

	public final RobotsTxtMode getRobotsTxtMode() {
		return mRobotsTxtMode;
	}

	public final void setLimitSearchTotal(boolean limitSearchTotal) {
		mLimitSearchTotal = limitSearchTotal;
	}

	public final boolean isLimitSearchTotal() {
		return mLimitSearchTotal;
	}

	/**
	 * No range check here; a restricted config's limit of 500 can be raised through this setter.
	 */
	public void setSearchTotalLimit(int searchTotalLimit) {
		mSearchTotalLimit = searchTotalLimit;
	}

	public final int getSearchTotalLimit() {
		return mSearchTotalLimit;
	}

	public void setLimitSearchDepth(boolean limitSearchDepth) {
		mLimitSearchDepth = limitSearchDepth;
	}

	public final boolean isLimitSearchDepth() {
		return mLimitSearchDepth;
	}

	/**
	 * Takes effect together with setLimitSearchDepth; the constructor's default of 0 is kept until
	 * this is called.
	 */
	public void setSearchDepthLimit(int searchDepthLimit) {
		mSearchDepthLimit = searchDepthLimit;
	}

	public final int getSearchDepthLimit() {
		return mSearchDepthLimit;
	}

	/**
	 * Stores the value as given; the 1 to 200 range is applied only when a config is read back
	 * through readObject.
	 */
	public final void setMaxThreads(int maxThreads) {
		mMaxThreads = maxThreads;
	}
	
	public final int getMaxThreads() {
		return mMaxThreads;
	}

	/**
	 * Defaults to 20 seconds for configs built by the boolean constructor.
	 */
	public final void setResponseTimeoutInSeconds(int responseTimeoutInSeconds) {
		mResponseTimeoutInSeconds = responseTimeoutInSeconds;
	}

	public final int getResponseTimeoutInSeconds() {
		return mResponseTimeoutInSeconds;
	}

	public void setRequestAuthentication(boolean requestAuthentication) {
		mRequestAuthentication = requestAuthentication;
	}

	public final boolean isRequestAuthentication() {
		return mRequestAuthentication;
	}

	/**
	 * Defaults to 0, meaning no retries on 5xx responses, in the constructor and readObject.
	 */
	public final int getMax5xxRetries() {
		return mMax5xxRetries;
	}

	public final void setMax5xxRetries(int max5xxRetries) {
		mMax5xxRetries = max5xxRetries;
	}

	public void setAlwaysFollowRedirects(boolean alwaysFollowRedirects) {
		mAlwaysFollowRedirects = alwaysFollowRedirects;
	}

	public final boolean isAlwaysFollowRedirects() {
		return mAlwaysFollowRedirects;
	}

	public void setAlwaysFollowCanonicals(boolean alwaysFollowCanonicals) {
		mAlwaysFollowCanonicals = alwaysFollowCanonicals;
	}

	public final boolean isAlwaysFollowCanonicals() {
		return mAlwaysFollowCanonicals;
	}

	public void setRespectNoindex(boolean respectNoindex) {
		mRespectNoindex = respectNoindex;
	}

	public final boolean isRespectNoindex() {
		return mRespectNoindex;
	}

	public void setRespectCanonical(boolean respectCanonical) {
		mRespectCanonical = respectCanonical;
	}

	public final boolean isRespectCanonical() {
		return mRespectCanonical;
	}

	public void setRespectHsts(boolean respectHsts) {
		mRespectHsts = respectHsts;
	}

	public final boolean isRespectHsts() {
		return mRespectHsts;
	}

	public void setRespectSelfRefMetaRefresh(boolean respectSelfRefMetaRefresh) {
		mRespectSelfRefMetaRefresh = respectSelfRefMetaRefresh;
	}

	public final boolean isRespectSelfRefMetaRefresh() {
		return mRespectSelfRefMetaRefresh;
	}

	public void setIgnoreNonIndexableUrlsForIssues(boolean ignoreNonIndexableUrlsForOnPageFilters) {
		mIgnoreNonIndexableUrlsForIssues = ignoreNonIndexableUrlsForOnPageFilters;
	}

	public final boolean isIgnoreNonIndexableUrlsForIssues() {
		return mIgnoreNonIndexableUrlsForIssues;
	}

	public void setIgnorePaginatedUrlsForDuplicateFilters(boolean flag) {
		mIgnorePaginatedUrlsForDuplicateFilters = flag;
	}

	public final boolean isIgnorePaginatedUrlsForDuplicateFilters() {
		return mIgnorePaginatedUrlsForDuplicateFilters;
	}

	public final int getMaxRedirects() {
		return mMaxRedirects;
	}

	public final void setMaxRedirects(int x) {
		mMaxRedirects = x;
	}

	/**
	 * Also passed as the length limit to the URL helper in getAbsoluteSitemapUrls and
	 * validateSitemapUrls, so changing it can change which sitemap URLs resolve.
	 */
	public final int getMaxURLLength() {
		return mMaxURLLength;
	}

	/**
	 * Stores any value; only readObject caps it at number8 (10000).
	 */
	public final void setMaxURLLength(int x) {
		mMaxURLLength = x;
	}

	public void setLimitMaxFolderDepth(boolean limitMaxFolderDepth) {
		mLimitMaxFolderDepth = limitMaxFolderDepth;
	}

	public final boolean isLimitMaxFolderDepth() {
		return mLimitMaxFolderDepth;
	}

	public final int getMaxFolderDepth() {
		return mMaxFolderDepth;
	}

	/**
	 * Used alongside setLimitMaxFolderDepth; the default depth of 5 comes from number3.
	 */
	public void setMaxFolderDepth(int maxFolderDepth) {
		mMaxFolderDepth = maxFolderDepth;
	}

	public void setLimitMaxNumQueryStrings(boolean flag) {
		mLimitMaxNumQueryStrings = flag;
	}

	public final boolean isLimitMaxNumQueryStrings() {
		return mLimitMaxNumQueryStrings;
	}

	public final int getMaxNumQueryStrings() {
		return mMaxNumQueryStrings;
	}

	/**
	 * Shares its default, number3 (5), with the folder-depth limit.
	 */
	public void setMaxNumQueryStrings(int maxNumQueryStrings) {
		mMaxNumQueryStrings = maxNumQueryStrings;
	}

	public final boolean isCrawlCanonicals() {
		return mCrawlCanonicals;
	}

	public void setCrawlCanonicals(boolean crawlCanonicals) {
		mCrawlCanonicals = crawlCanonicals;
	}

	public void setStoreCanonicals(boolean flag) {
		mStoreCanonicals = flag;
	}

	public final boolean isStoreCanonicals() {
		return mStoreCanonicals;
	}

	public final boolean isShowInternalBlockedByRobots() {
		return mShowInternalBlockedByRobots;
	}

	public final boolean isShowExternalBlockedByRobots() {
		return mShowExternalBlockedByRobots;
	}

	public void setShowInternalBlockedByRobots(boolean flag) {
		mShowInternalBlockedByRobots = flag;
	}

	public void setShowExternalBlockedByRobots(boolean flag) {
		mShowExternalBlockedByRobots = flag;
	}

	public final boolean isExtractImgSrcSet() {
		return mExtractImgSrcSet;
	}

	public void setExtractImgSrcSet(boolean flag) {
		mExtractImgSrcSet = flag;
	}

	public final boolean isCrawlRelNextPrev() {
		return mCrawlRelNextPrev;
	}

	public void setCrawlRelNextPrev(boolean flag) {
		mCrawlRelNextPrev = flag;
	}

	public final boolean isStoreRelNextPrev() {
		return mStoreRelNextPrev;
	}

	public void setStoreRelNextPrev(boolean flag) {
		mStoreRelNextPrev = flag;
	}

	public final boolean isRespectRelNextPrev() {
		return mRespectRelNextPrev;
	}

	public void setRespectRelNextPrev(boolean flag) {
		mRespectRelNextPrev = flag;
	}

	public final CrawlerMode getCrawlerMode() {
		return mCrawlerMode;
	}

	public final void setCrawlerMode(CrawlerMode crawlerMode) {
		mCrawlerMode = crawlerMode;
	}

	public final long getAjaxTimeoutMillis() {
		return mAjaxTimeoutMillis;
	}

	public final void setAjaxTimeoutMillis(long ajaxTimeoutMillis) {
		mAjaxTimeoutMillis = ajaxTimeoutMillis;
	}

	/**
	 * Returns the stored object itself, which copies made by the copy constructor also share.
	 */
	public final SpiderRenderWindowConfig getRenderWindowConfig() {
		return mRenderWindowConfig;
	}

	public final int getRenderWindowResizeTimeoutMillis() {
		return mRenderWindowResizeTimeoutMillis;
	}

	public final void setRenderWindowResizeTimeoutMillis(int renderWindowResizeTimeoutMillis) {
		mRenderWindowResizeTimeoutMillis = renderWindowResizeTimeoutMillis;
	}

	/**
	 * Unboxes mRenderWindowRotate and passes it to the window config's id1986286646; both
	 * constructors and readObject assign the Boolean, and setRenderWindowRotate takes a primitive,
	 * so these paths never store null.
	 */
	public final id1248119542 getRenderWindow() {
		return mRenderWindowConfig.id1986286646(mRenderWindowRotate.booleanValue());
	}

	public final Boolean getRenderWindowRotate() {
		return mRenderWindowRotate;
	}

	/**
	 * The primitive argument is autoboxed into the Boolean field.
	 */
	public final void setRenderWindowRotate(boolean renderWindowRotate) {
		mRenderWindowRotate = renderWindowRotate;
	}

	public final boolean isFlattenShadowDomHtml() {
		return mFlattenShadowDomHtml;
	}

	public final void setFlattenShadowDomHtml(boolean flattenHtml) {
		mFlattenShadowDomHtml = flattenHtml;
	}

	public final boolean isFlattenIframeHtml() {
		return mFlattenIframeHtml;
	}

	public void setFlattenIframeHtml(boolean flag) {
		mFlattenIframeHtml = flag;
	}

	public final boolean isAllowRenderScreenShots() {
		return mAllowRenderScreenShots;
	}

	public void setAllowRenderScreenShots(boolean flag) {
		mAllowRenderScreenShots = flag;
	}

	public final boolean isStoreChromeConsoleLog() {
		return mStoreChromeConsoleLog;
	}

	public void setStoreChromeConsoleLog(boolean flag) {
		mStoreChromeConsoleLog = flag;
	}

	/**
	 * True for every archive mode other than NONE, for example STORE_FILES.
	 */
	public final boolean isWebSiteArchiveEnabled() {
		return mWebSiteArchiveMode != WebSiteArchiveMode.NONE;
	}

	/**
	 * Stores the mode as given; isWebSiteArchiveEnabled reads it for its enabled test.
	 */
	public void setWebSiteArchiveMode(WebSiteArchiveMode mode) {
		mWebSiteArchiveMode = mode;
	}

	public final WebSiteArchiveMode getWebSiteArchiveMode() {
		return mWebSiteArchiveMode;
	}

	public void setCrawlHreflang(boolean flag) {
		mCrawlHreflang = flag;
	}

	public final boolean isCrawlHreflang() {
		return mCrawlHreflang;
	}

	public void setStoreHreflang(boolean flag) {
		mStoreHreflang = flag;
	}

	public final boolean isStoreHreflang() {
		return mStoreHreflang;
	}

	/**
	 * Set only by the constructors and readObject, from flag21 or the stored value.
	 */
	public final boolean isAllowBlobUrls() {
		return mAllowBlobUrls;
	}

	public void setStoreOriginalHtml(boolean flag) {
		mStoreOriginalHtml = flag;
	}

	public final boolean isStoreOriginalHtml() {
		return mStoreOriginalHtml;
	}

	public void setStoreRenderedHtml(boolean flag) {
		mStoreRenderedHtml = flag;
	}

	public final boolean isStoreRenderedHtml() {
		return mStoreRenderedHtml;
	}

	public void setStorePDF(boolean flag) {
		mStorePDF = flag;
	}

	public final boolean isStorePDF() {
		return mStorePDF;
	}

	public void setExtractPDFInfo(boolean flag) {
		mExtractPDFInfo = flag;
	}

	public final boolean isExtractPDFInfo() {
		return mExtractPDFInfo;
	}

	public void setExtractPDFLinkText(boolean flag) {
		mExtractPDFLinkText = flag;
	}

	public final boolean isExtractPDFLinkText() {
		return mExtractPDFLinkText;
	}

	public final boolean isCrawlSitemaps() {
		return mCrawlSitemaps;
	}

	public final void setCrawlSitemaps(boolean flag) {
		mCrawlSitemaps = flag;
	}

	public final boolean isAutoDiscoverSitemaps() {
		return mAutoDiscoverSitemaps;
	}

	public void setAutoDiscoverSitemaps(boolean flag) {
		mAutoDiscoverSitemaps = flag;
	}

	public final boolean isCrawlSpecifiedSitemaps() {
		return mCrawlSpecifiedSitemaps;
	}

	public final void setCrawlSpecifiedSitemaps(boolean flag) {
		mCrawlSpecifiedSitemaps = flag;
	}

	/**
	 * Builds a new list on each call: every stored entry goes through the helper with this config
	 * and mMaxURLLength, and entries that throw URISyntaxException are dropped while the rest keep
	 * their order. Example: three entries with the second rejected give a list of two.
	 */
	public final List<String> getAbsoluteSitemapUrls() {
		List<String> urls = new ArrayList<>();
		for (String url : mSitemapUrls) {
			try {
				// The helper's return value replaces the stored string, so the list holds its
				// output rather than the raw input.
				url = uk.co.mivotor.seospider.Q.id185793919.id142006137(url, this, mMaxURLLength);
				urls.add(url);
			} catch (URISyntaxException e) {
				// bad URL
			}
		}

		// Empty when no sitemap URLs are stored or every entry was rejected.
		return urls;
	}

	/**
	 * Copies the given list so later caller edits do not change this config; a null list makes the
	 * ArrayList constructor throw NullPointerException.
	 */
	public final void setSitemapUrls(List<String> sitemapUrls) {
		mSitemapUrls = new ArrayList<>(sitemapUrls);
	}

	/**
	 * Checks candidate URLs without storing them; setSitemapUrls is a separate call. Empty strings
	 * are skipped, and each remaining entry is run through the same helper used by
	 * getAbsoluteSitemapUrls.
	 */
	public final id284993349 validateSitemapUrls(List<String> sitemapUrls) {

		List<String> errors = new ArrayList<>();

		// Filtering empty strings first means blank lines from a text field never produce an
		// error.
		sitemapUrls.stream().filter(Predicate.not(String::isEmpty)).forEach(url -> {
			try {
				uk.co.mivotor.seospider.Q.id185793919.id142006137(url, this, mMaxURLLength);
			} catch (URISyntaxException e) {
				// Errors collect in input order, one message per rejected URL.
				errors.add(url + " is an invalid URL");
			}
		});

		// The no-argument factory is used when nothing failed; otherwise messages are joined with
		// newlines, e.g. two rejected entries a and b give "a is an invalid URL\nb is an invalid
		// URL".
		if (errors.isEmpty()) {
			return id284993349.id1986286646();
		} else {
			return id284993349.id142006137(String.join("\n", errors));
		}
	}

	public void setStoreAmpHtmlLinks(boolean flag) {
		mStoreAmpHtmlLinks = flag;
	}

	public final boolean isStoreAmpHtmlLinks() {
		return mStoreAmpHtmlLinks;
	}

	public void setCrawlAmpHtmlLinks(boolean flag) {
		mCrawlAmpHtmlLinks = flag;
	}

	public final boolean isCrawlAmpHtmlLinks() {
		return mCrawlAmpHtmlLinks;
	}

	public final int getMaxLinks() {
		return mMaxLinks;
	}

	public final void setMaxLinks(int x) {
		mMaxLinks = x;
	}

	public final int getMaxPageSizeBytes() {
		return mMaxPageSizeBytes;
	}

	public final void setMaxPageSizeBytes(int x) {
		mMaxPageSizeBytes = x;
	}

	public void setCrawlMetaRefresh(boolean flag) {
		mCrawlMetaRefresh = flag;
	}

	public final boolean isCrawlMetaRefresh() {
		return mCrawlMetaRefresh;
	}

	public void setStoreMetaRefresh(boolean flag) {
		mStoreMetaRefresh = flag;
	}

	public final boolean isStoreMetaRefresh() {
		return mStoreMetaRefresh;
	}

	public void setExtractPageTitles(boolean extractPageTitles) {
		mExtractPageTitles = extractPageTitles;
	}

	public final boolean isExtractPageTitles() {
		return mExtractPageTitles;
	}

	public final boolean isExtractMetaDescription() {
		return mExtractMetaDescription;
	}

	public void setExtractMetaDescription(boolean flag) {
		mExtractMetaDescription = flag;
	}

	public final boolean isExtractMetaKeywords() {
		return mExtractMetaKeywords;
	}

	public void setExtractMetaKeywords(boolean flag) {
		mExtractMetaKeywords = flag;
	}

	public final boolean isExtractMetaRobots() {
		return mExtractMetaRobots;
	}

	public void setExtractMetaRobots(boolean flag) {
		mExtractMetaRobots = flag;
	}

	public final boolean isExtractH1() {
		return mExtractH1;
	}

	public void setExtractH1(boolean flag) {
		mExtractH1 = flag;
	}

	public final boolean isExtractH2() {
		return mExtractH2;
	}

	public void setExtractH2(boolean flag) {
		mExtractH2 = flag;
	}

	public final boolean isExtractIndexability() {
		return mExtractIndexability;
	}

	public void setExtractIndexability(boolean flag) {
		mExtractIndexability = flag;
	}

	public final boolean isExtractWordCount() {
		return mExtractWordCount;
	}

	public void setExtractWordCount(boolean flag) {
		mExtractWordCount = flag;
	}

	public final boolean isExtractTextToCodeRatio() {
		return mExtractTextToCodeRatio;
	}

	public void setExtractTextToCodeRatio(boolean flag) {
		mExtractTextToCodeRatio = flag;
	}

	public final boolean isCalculateReadability() {
		return mCalculateReadability;
	}

	public void setCalculateReadability(boolean flag) {
		mCalculateReadability = flag;
	}

	public final boolean isPerformHtmlValidation() {
		return mPerformHtmlValidation;
	}

	public void setPerformHtmlValidation(boolean flag) {
		mPerformHtmlValidation = flag;
	}

	public final boolean isExtractHashValue() {
		return mExtractHashValue;
	}

	public void setExtractHashValue(boolean flag) {
		mExtractHashValue = flag;
	}

	public final boolean isExtractPageSize() {
		return mExtractPageSize;
	}

	public void setExtractPageSize(boolean flag) {
		mExtractPageSize = flag;
	}

	public final boolean isExtractResponseTime() {
		return mExtractResponseTime;
	}

	public void setExtractResponseTime(boolean flag) {
		mExtractResponseTime = flag;
	}

	public final boolean isExtractLastModified() {
		return mExtractLastModified;
	}

	public void setExtractLastModified(boolean flag) {
		mExtractLastModified = flag;
	}

	public final boolean isExtractXRobots() {
		return mExtractXRobots;
	}

	public void setExtractXRobots(boolean flag) {
		mExtractXRobots = flag;
	}

	public final boolean isExtractForms() {
		return mExtractForms;
	}

	public void setExtractForms(boolean flag) {
		mExtractForms = flag;
	}

	public final boolean isExtractHttpHeader() {
		return mExtractHttpHeader;
	}

	public void setExtractHttpHeader(boolean flag) {
		mExtractHttpHeader = flag;
	}

	public final boolean isExtractCookies() {
		return mExtractCookies;
	}

	public void setExtractCookies(boolean flag) {
		mExtractCookies = flag;
	}

	/**
	 * New configs default to SESSION; readObject falls back to PERSISTENT when a stream lacking
	 * mCookieStorage has mAllowCookies true, and NONE otherwise.
	 */
	public final CookieStorageMode getCookieStorage() {
		return mCookieStorage;
	}

	public void setCookieStorage(CookieStorageMode mode) {
		mCookieStorage = mode;
	}

	public final boolean isCrawlIframes() {
		return mCrawlIframes;
	}

	public void setCrawlIframes(boolean flag) {
		mCrawlIframes = flag;
	}

	public final boolean isStoreIframes() {
		return mStoreIframes;
	}

	public void setStoreIframes(boolean flag) {
		mStoreIframes = flag;
	}

	public final boolean isCrawlFragmentIdentifiers() {
		return mCrawlFragmentIdentifiers;
	}

	public void setCrawlFragmentIdentifiers(boolean flag) {
		mCrawlFragmentIdentifiers = flag;
	}

	public final boolean isLimitCrawlPerDepth() {
		return mLimitCrawlPerDepth;
	}

	public void setLimitCrawlPerDepth(boolean flag) {
		mLimitCrawlPerDepth = flag;
	}

	public final int getPerDepthCrawlLimit() {
		return mPerDepthCrawlLimit;
	}

	/**
	 * Kept even when per-depth limiting is off, so turning the switch on later reuses this value.
	 */
	public void setPerDepthCrawlLimit(int limit) {
		mPerDepthCrawlLimit = limit;
	}

	public final boolean isGreenWebHost() {
		return mIsGreenWebHost;
	}

	public void setGreenWebHost(boolean greenWebHost) {
		mIsGreenWebHost = greenWebHost;
	}
	
	public final boolean isAssumeHtml() {
		return mAssumeHtml;
	}

	public void setAssumeHtml(boolean assumeHtml) {
		this.mAssumeHtml = assumeHtml;
	}

	public final boolean isCrawlMobileAltLinks() {
		return mCrawlMobileAltLinks;
	}

	public void setCrawlMobileAltLinks(boolean crawlMobileAltLinks) {
		mCrawlMobileAltLinks = crawlMobileAltLinks;
	}

	public final boolean isStoreMobileAltLinks() {
		return mStoreMobileAltLinks;
	}

	public void setStoreMobileAltLinks(boolean storeMobileAltLinks) {
		mStoreMobileAltLinks = storeMobileAltLinks;
	}
	
	public final boolean isInspectAccessibility() {
		return mInspectAccessibility;
	}

	public void setInspectAccessibility(boolean inspectAccessibility) {
		mInspectAccessibility = inspectAccessibility;
	}

	/**
	 * Compares every configuration field, including the sitemap list by element order and the
	 * render window config by its own equals.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		// Uses getClass rather than instanceof, so a subclass instance never equals a plain
		// SpiderCrawlConfig.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}

		SpiderCrawlConfig other = (SpiderCrawlConfig) obj;
		// EqualsBuilder stops comparing after the first difference; a field left out here would
		// let two configs that differ in it compare equal.
		return new EqualsBuilder().
				append(mCrawlImages, other.mCrawlImages).
				append(mStoreImages, other.mStoreImages).
				append(mCrawlMedia, other.mCrawlMedia).
				append(mStoreMedia, other.mStoreMedia).

				append(mCrawlCSS, other.mCrawlCSS).
				append(mStoreCSS, other.mStoreCSS).

				append(mCrawlJavaScript, other.mCrawlJavaScript).
				append(mStoreJavaScript, other.mStoreJavaScript).

				append(mCrawlSWF, other.mCrawlSWF).
				append(mStoreSWF, other.mStoreSWF).

				append(mCrawlInternalLinks, other.mCrawlInternalLinks).
				append(mStoreInternalLinks, other.mStoreInternalLinks).

				append(mCrawlExternalLinks, other.mCrawlExternalLinks).
				append(mStoreExternalLinks, other.mStoreExternalLinks).

				append(mFollowInternalNoFollow, other.mFollowInternalNoFollow).
				append(mfollowExternalNoFollow, other.mfollowExternalNoFollow).

				append(mIgnoreRobots, other.mIgnoreRobots).
				append(mLimitSearchTotal, other.mLimitSearchTotal).
				append(mSearchTotalLimit, other.mSearchTotalLimit).
				append(mLimitSearchDepth, other.mLimitSearchDepth).
				append(mSearchDepthLimit, other.mSearchDepthLimit).

				append(mMaxThreads, other.mMaxThreads).
				append(mCheckLinksOutsideFolder, other.mCheckLinksOutsideFolder).
				append(mResponseTimeoutInSeconds, other.mResponseTimeoutInSeconds).
				append(mRequestAuthentication, other.mRequestAuthentication).
				append(mMax5xxRetries, other.mMax5xxRetries).

				append(mAlwaysFollowRedirects, other.mAlwaysFollowRedirects).
				append(mRespectNoindex, other.mRespectNoindex).
				append(mRespectCanonical, other.mRespectCanonical).

				append(mMaxRedirects, other.mMaxRedirects).
				append(mMaxURLLength, other.mMaxURLLength).

				append(mLimitMaxFolderDepth, other.mLimitMaxFolderDepth).
				append(mMaxFolderDepth, other.mMaxFolderDepth).
				append(mLimitMaxNumQueryStrings, other.mLimitMaxNumQueryStrings).
				append(mMaxNumQueryStrings, other.mMaxNumQueryStrings).

				append(mCrawlCanonicals, other.mCrawlCanonicals).
				append(mStoreCanonicals, other.mStoreCanonicals).

				append(mShowInternalBlockedByRobots, other.mShowInternalBlockedByRobots).
				append(mShowExternalBlockedByRobots, other.mShowExternalBlockedByRobots).
				append(mExtractImgSrcSet, other.mExtractImgSrcSet).

				append(mCrawlRelNextPrev, other.mCrawlRelNextPrev).
				append(mStoreRelNextPrev, other.mStoreRelNextPrev).
				append(mRespectRelNextPrev, other.mRespectRelNextPrev).

				append(mAjaxTimeoutMillis, other.mAjaxTimeoutMillis).
				append(mRenderWindowResizeTimeoutMillis, other.mRenderWindowResizeTimeoutMillis).
				append(mFlattenShadowDomHtml, other.mFlattenShadowDomHtml).
				append(mFlattenIframeHtml, other.mFlattenIframeHtml).
				append(mAllowRenderScreenShots, other.mAllowRenderScreenShots).
				append(mStoreChromeConsoleLog, other.mStoreChromeConsoleLog).
				append(mWebSiteArchiveMode, other.mWebSiteArchiveMode).
				append(mCrawlHreflang, other.mCrawlHreflang).
				append(mStoreHreflang, other.mStoreHreflang).
				append(mAllowBlobUrls, other.mAllowBlobUrls).
				append(mStoreOriginalHtml, other.mStoreOriginalHtml).
				append(mStoreRenderedHtml, other.mStoreRenderedHtml).
				append(mStorePDF, other.mStorePDF).
				append(mExtractPDFInfo, other.mExtractPDFInfo).
				append(mExtractPDFLinkText, other.mExtractPDFLinkText).
				append(mAlwaysFollowCanonicals, other.mAlwaysFollowCanonicals).
				append(mCrawlSitemaps, other.mCrawlSitemaps).
				append(mAutoDiscoverSitemaps, other.mAutoDiscoverSitemaps).
				append(mCrawlSpecifiedSitemaps, other.mCrawlSpecifiedSitemaps).
				append(mCrawlAmpHtmlLinks, other.mCrawlAmpHtmlLinks).
				append(mStoreAmpHtmlLinks, other.mStoreAmpHtmlLinks).
				append(mRespectHsts, other.mRespectHsts).
				append(mRespectSelfRefMetaRefresh, other.mRespectSelfRefMetaRefresh).
				append(mIgnoreNonIndexableUrlsForIssues, other.mIgnoreNonIndexableUrlsForIssues).
				append(mIgnorePaginatedUrlsForDuplicateFilters, other.mIgnorePaginatedUrlsForDuplicateFilters).
				append(mMaxLinks, other.mMaxLinks).
				append(mMaxPageSizeBytes, other.mMaxPageSizeBytes).
				append(mCrawlMetaRefresh, other.mCrawlMetaRefresh).
				append(mStoreMetaRefresh, other.mStoreMetaRefresh).

				append(mExtractPageTitles, other.mExtractPageTitles).
				append(mExtractMetaDescription, other.mExtractMetaDescription).
				append(mExtractMetaKeywords, other.mExtractMetaKeywords).
				append(mExtractMetaRobots, other.mExtractMetaRobots).

				append(mExtractH1, other.mExtractH1).
				append(mExtractH2, other.mExtractH2).

				append(mExtractIndexability, other.mExtractIndexability).
				append(mExtractWordCount, other.mExtractWordCount).
				append(mExtractTextToCodeRatio, other.mExtractTextToCodeRatio).
				append(mExtractHashValue, other.mExtractHashValue).
				append(mExtractPageSize, other.mExtractPageSize).
				append(mExtractResponseTime, other.mExtractResponseTime).
				append(mExtractLastModified, other.mExtractLastModified).
				append(mExtractXRobots, other.mExtractXRobots).
				append(mExtractForms, other.mExtractForms).
				append(mCrawlIframes, other.mCrawlIframes).
				append(mStoreIframes, other.mStoreIframes).
				append(mCrawlFragmentIdentifiers, other.mCrawlFragmentIdentifiers).
				append(mExtractHttpHeader, other.mExtractHttpHeader).
				append(mExtractCookies, other.mExtractCookies).
				append(mLimitCrawlPerDepth, other.mLimitCrawlPerDepth).
				append(mPerDepthCrawlLimit, other.mPerDepthCrawlLimit).
				append(mCalculateReadability, other.mCalculateReadability).
				append(mPerformHtmlValidation, other.mPerformHtmlValidation).

				append(mCrawlerMode, other.mCrawlerMode).
				append(mRenderWindowRotate, other.mRenderWindowRotate).
				append(mRenderWindowConfig, other.mRenderWindowConfig).
				append(mSitemapUrls, other.mSitemapUrls).
				append(mRobotsTxtMode, other.mRobotsTxtMode).
				append(mCookieStorage, other.mCookieStorage).
				append(mHttpVersion, other.mHttpVersion).
				append(mIsGreenWebHost, other.mIsGreenWebHost).
				
				append(mAssumeHtml, other.mAssumeHtml). 
				
				append(mCrawlMobileAltLinks, other.mCrawlMobileAltLinks).
				append(mStoreMobileAltLinks, other.mStoreMobileAltLinks).
				
				append(mInspectAccessibility, other.mInspectAccessibility).
				isEquals();
	}

	/**
	 * Must cover the same fields as equals so equal configs always hash alike; every new field
	 * needs an append here as well as in equals.
	 */
	@Override
	public int hashCode() {
		// HashCodeBuilder requires two odd numbers, here 17 and 37; the order of appends changes
		// the result, so reordering them changes every stored hash value.
		return new HashCodeBuilder(17, 37).
				append(mCrawlImages).
				append(mStoreImages).
				append(mCrawlMedia).
				append(mStoreMedia).
				append(mCrawlCSS).
				append(mStoreCSS).
				append(mCrawlJavaScript).
				append(mStoreJavaScript).
				append(mCrawlSWF).
				append(mStoreSWF).
				append(mCrawlInternalLinks).
				append(mStoreInternalLinks).
				append(mCrawlExternalLinks).
				append(mStoreExternalLinks).
				append(mFollowInternalNoFollow).
				append(mfollowExternalNoFollow).
				append(mIgnoreRobots).
				append(mLimitSearchTotal).
				append(mSearchTotalLimit).
				append(mLimitSearchDepth).
				append(mSearchDepthLimit).
				append(mMaxThreads).
				append(mCheckLinksOutsideFolder).
				append(mResponseTimeoutInSeconds).
				append(mRequestAuthentication).
				append(mMax5xxRetries).
				append(mAlwaysFollowRedirects).
				append(mRespectNoindex).
				append(mRespectCanonical).
				append(mMaxRedirects).
				append(mMaxURLLength).
				append(mLimitMaxFolderDepth).
				append(mMaxFolderDepth).
				append(mLimitMaxNumQueryStrings).
				append(mMaxNumQueryStrings).
				append(mCrawlCanonicals).
				append(mStoreCanonicals).
				append(mShowInternalBlockedByRobots).
				append(mShowExternalBlockedByRobots).
				append(mExtractImgSrcSet).
				append(mCrawlRelNextPrev).
				append(mStoreRelNextPrev).
				append(mRespectRelNextPrev).
				append(mCrawlerMode).
				append(mAjaxTimeoutMillis).
				append(mRenderWindowResizeTimeoutMillis).
				append(mRenderWindowRotate).
				append(mFlattenShadowDomHtml).
				append(mFlattenIframeHtml).
				append(mAllowRenderScreenShots).
				append(mStoreChromeConsoleLog).
				append(mWebSiteArchiveMode).
				append(mCrawlHreflang).
				append(mStoreHreflang).
				append(mAllowBlobUrls).
				append(mRenderWindowConfig).
				append(mStoreOriginalHtml).
				append(mStoreRenderedHtml).
				append(mStorePDF).
				append(mExtractPDFInfo).
				append(mExtractPDFLinkText).
				append(mAlwaysFollowCanonicals).
				append(mCrawlSitemaps).
				append(mAutoDiscoverSitemaps).
				append(mCrawlSpecifiedSitemaps).
				append(mSitemapUrls).
				append(mRobotsTxtMode).
				append(mCrawlAmpHtmlLinks).
				append(mStoreAmpHtmlLinks).
				append(mRespectHsts).
				append(mRespectSelfRefMetaRefresh).
				append(mIgnoreNonIndexableUrlsForIssues).
				append(mIgnorePaginatedUrlsForDuplicateFilters).
				append(mMaxLinks).
				append(mMaxPageSizeBytes).
				append(mCrawlMetaRefresh).
				append(mStoreMetaRefresh).

				append(mExtractPageTitles).
				append(mExtractMetaDescription).
				append(mExtractMetaKeywords).
				append(mExtractMetaRobots).
				append(mExtractH1).
				append(mExtractH2).
				append(mExtractIndexability).
				append(mExtractWordCount).
				append(mExtractTextToCodeRatio).
				append(mExtractHashValue).
				append(mExtractPageSize).
				append(mExtractResponseTime).
				append(mExtractLastModified).
				append(mExtractXRobots).
				append(mExtractForms).
				append(mCrawlIframes).
				append(mStoreIframes).
				append(mCrawlFragmentIdentifiers).
				append(mExtractHttpHeader).
				append(mExtractCookies).
				append(mCookieStorage).
				append(mHttpVersion).
				append(mLimitCrawlPerDepth).
				append(mPerDepthCrawlLimit).
				append(mCalculateReadability).
				append(mPerformHtmlValidation).
				append(mIsGreenWebHost).
				
				append(mAssumeHtml). 
				
				append(mCrawlMobileAltLinks).
				append(mStoreMobileAltLinks).
				
				append(mInspectAccessibility).
				toHashCode();
	}

	/**
	 * Builds one name=value line per field, using the system line separator and closing with a
	 * bracket after the last entry.
	 */
	@Override
	public String toString() {
		// Platform-dependent, so the output differs between systems that use different line
		// endings.
		String newline = System.getProperty("line.separator");
		String val = "SpiderCrawlConfig [" + newline;
		val += "mCrawlImages=" + mCrawlImages + newline;
		val += "mStoreImages=" + mStoreImages + newline;
		val += "mCrawlMedia=" + mCrawlMedia + newline;
		val += "mStoreMedia=" + mStoreMedia + newline;
		val += "mCrawlCSS=" + mCrawlCSS + newline;
		val += "mStoreCSS=" + mStoreCSS + newline;
		val += "mCrawlJavaScript=" + mCrawlJavaScript + newline;
		val += "mStoreJavaScript=" + mStoreJavaScript + newline;
		val += "mCrawlSWF=" + mCrawlSWF + newline;
		val += "mStoreSWF=" + mStoreSWF + newline;

		val += "mCrawlInternalLinks=" + mCrawlInternalLinks + newline;
		val += "mStoreInternalLinks=" + mStoreInternalLinks + newline;
		val += "mCrawlExternalLinks=" + mCrawlExternalLinks + newline;
		val += "mStoreExternalLinks=" + mStoreExternalLinks + newline;

		val += "mFollowInternalNoFollow=" + mFollowInternalNoFollow + newline;
		val += "mfollowExternalNoFollow=" + mfollowExternalNoFollow + newline;
		val += "mRobotsTxtMode=" + mRobotsTxtMode + newline;

		// These four labels print the search limits under crawl names, such as mLimitCrawlTotal
		// for mLimitSearchTotal, so searches for the field name will not find them in the output.
		val += "mLimitCrawlTotal=" + mLimitSearchTotal + newline;
		val += "mCrawlTotalLimit=" + mSearchTotalLimit + newline;
		val += "mLimitCrawlDepth=" + mLimitSearchDepth + newline;
		val += "mCrawlDepthLimit=" + mSearchDepthLimit + newline;

		val += "mMaxThreads=" + mMaxThreads + newline;
		val += "mCheckLinksOutsideFolder=" + mCheckLinksOutsideFolder + newline;
		val += "mResponseTimeoutInSeconds=" + mResponseTimeoutInSeconds + newline;
		val += "mRequestAuthentication=" + mRequestAuthentication + newline;
		val += "max5xxRetries=" + mMax5xxRetries + newline;

		val += "mAlwaysFollowRedirects=" + mAlwaysFollowRedirects + newline;
		val += "mAlwaysFollowCanonicals=" + mAlwaysFollowCanonicals + newline;
		
		val += "mRespectNoindex=" + mRespectNoindex + newline;
		val += "mRespectCanonical=" + mRespectCanonical + newline;

		val += "mMaxRedirects=" + mMaxRedirects + newline;
		val += "mMaxURLLength=" + mMaxURLLength + newline;

		val += "mLimitMaxFolderDepth=" + mLimitMaxFolderDepth + newline;
		val += "mMaxFolderDepth=" + mMaxFolderDepth + newline;
		val += "mLimitMaxNumQueryStrings=" + mLimitMaxNumQueryStrings + newline;
		val += "mMaxNumQueryStrings=" + mMaxNumQueryStrings + newline;

		val += "mCrawlCanonicals=" + mCrawlCanonicals + newline;
		val += "mStoreCanonicals=" + mStoreCanonicals + newline;
		val += "mCrawlHreflang=" + mCrawlHreflang + newline;
		val += "mStoreHreflang=" + mStoreHreflang + newline;
		val += "mShowInternalBlockedByRobots=" + mShowInternalBlockedByRobots + newline;
		val += "mShowExternalBlockedByRobots=" + mShowExternalBlockedByRobots + newline;
		val += "mExtractImgSrcSet=" + mExtractImgSrcSet + newline;

		val += "mCrawlRelNextPrev=" + mCrawlRelNextPrev + newline;
		val += "mStoreRelNextPrev=" + mStoreRelNextPrev + newline;
		val += "mRespectRelNextPrev=" + mRespectRelNextPrev + newline;

		val += "mCrawlerMode=" + mCrawlerMode + newline;
		val += "mAjaxTimeoutMillis=" + mAjaxTimeoutMillis + newline;
		val += "mRenderWindowResizeTimeoutMillis=" + mRenderWindowResizeTimeoutMillis + newline;
		val += "mRenderWindowRotate=" + mRenderWindowRotate + newline;
		// Printed under the label mFlattenRenderedHtml, though the value comes from
		// mFlattenShadowDomHtml.
		val += "mFlattenRenderedHtml=" + mFlattenShadowDomHtml + newline;
		val += "mFlattenIframeHtml=" + mFlattenIframeHtml + newline;
		val += "mAllowRenderScreenShots=" + mAllowRenderScreenShots + newline;
		val += "mStoreChromeConsoleLog=" + mStoreChromeConsoleLog + newline;
		val += "mWebSiteArchiveMode=" + mWebSiteArchiveMode + newline;
		val += "mAllowBlobUrls=" + mAllowBlobUrls + newline;
		val += "mRenderWindowConfig=" + mRenderWindowConfig + newline;
		val += "mStoreOriginalHtml=" + mStoreOriginalHtml + newline;
		val += "mStoreRenderedHtml=" + mStoreRenderedHtml + newline;

		val += "mStorePDF=" + mStorePDF + newline;
		val += "mExtractPDFInfo=" + mExtractPDFInfo + newline;
		val += "mExtractPDFLinkText=" + mExtractPDFLinkText + newline;

		val += "mCrawlSitemaps=" + mCrawlSitemaps + newline;
		val += "mAutoDiscoverSitemaps=" + mAutoDiscoverSitemaps + newline;
		val += "mCrawlSpecifiedSitemaps=" + mCrawlSpecifiedSitemaps + newline;
		val += "mSitemapUrls=" + mSitemapUrls + newline;

		val += "mCrawlAmpHtmlLinks=" + mCrawlAmpHtmlLinks + newline;
		val += "mStoreAmpHtmlLinks=" + mStoreAmpHtmlLinks + newline;

		val += "mRespectHsts=" + mRespectHsts + newline;
		val += "mRespectSelfRefMetaRefresh=" + mRespectSelfRefMetaRefresh + newline;
		val += "mIgnoreNonIndexableUrlsForIssues=" + mIgnoreNonIndexableUrlsForIssues + newline;
		val += "mIgnorePaginatedUrlsForDuplicateFilters=" + mIgnorePaginatedUrlsForDuplicateFilters + newline;

		val += "mMaxLinks=" + mMaxLinks + newline;
		val += "mMaxPageSizeBytes=" + mMaxPageSizeBytes + newline;
		val += "mCrawlMetaRefresh=" + mCrawlMetaRefresh + newline;
		val += "mStoreMetaRefresh=" + mStoreMetaRefresh + newline;

		val += "mExtractPageTitles=" + mExtractPageTitles + newline;
		val += "mExtractMetaDescription=" + mExtractMetaDescription + newline;
		val += "mExtractMetaKeywords=" + mExtractMetaKeywords + newline;
		val += "mExtractMetaRobots=" + mExtractMetaRobots + newline;
		val += "mExtractH1=" + mExtractH1 + newline;
		val += "mExtractH2=" + mExtractH2 + newline;

		val += "mExtractIndexability=" + mExtractIndexability + newline;
		val += "mExtractWordCount=" + mExtractWordCount + newline;
		val += "mExtractTextToCodeRatio=" + mExtractTextToCodeRatio + newline;
		val += "mExtractHashValue=" + mExtractHashValue + newline;
		val += "mExtractPageSize=" + mExtractPageSize + newline;
		val += "mExtractResponseTime=" + mExtractResponseTime + newline;
		val += "mExtractLastModified=" + mExtractLastModified + newline;

		val += "mExtractXRobots=" + mExtractXRobots + newline;
		val += "mExtractForms=" + mExtractForms + newline;
		// The iframe switches appear as mCrawlIframeLinks and mStoreIframeLinks rather than their
		// field names.
		val += "mCrawlIframeLinks=" + mCrawlIframes + newline;
		val += "mStoreIframeLinks=" + mStoreIframes + newline;
		val += "mCrawlFragmentIdentifiers=" + mCrawlFragmentIdentifiers + newline;

		val += "mExtractHttpHeader=" + mExtractHttpHeader + newline;
		val += "mExtractCookies=" + mExtractCookies + newline;
		val += "mCookieStorage=" + mCookieStorage + newline;
		val += "mHttpVersion=" + mHttpVersion + newline;
		val += "mLimitCrawlPerDepth=" + mLimitCrawlPerDepth + newline;
		val += "mPerDepthCrawlLimit=" + mPerDepthCrawlLimit + newline;
		val += "mCalculateReadability=" + mCalculateReadability + newline;
		val += "mPerformHtmlValidation=" + mPerformHtmlValidation + newline;
		val += "mIsGreenWebHost=" + mIsGreenWebHost + newline;
		val += "mAssumeHtml=" + mAssumeHtml + newline;
		val += "mCrawlMobileAltLinks=" + mCrawlMobileAltLinks + newline;
		val += "mStoreMobileAltLinks=" + mStoreMobileAltLinks + newline;
		
		// The final entry ends with a closing bracket instead of a newline, so a field appended
		// after it must move the bracket.
		val += "mInspectAccessibility=" + mInspectAccessibility + "]";

		return val;
	}

}
