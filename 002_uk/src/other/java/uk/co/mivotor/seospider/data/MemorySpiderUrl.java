/*
 * Holds the crawl state of one URL in memory. The constructor fixes its identity (encoded and
 * display URL), and reset() fills in the crawl results, which the setters and add methods then
 * update as a page is processed. Links of many kinds (outlinks, redirects, canonicals, hreflang,
 * resources) go into the single container mOutboundLinkEntries, and the typed getters read them
 * back by LinkType or by the container's own query methods. Many getters choose between mJsData
 * and mHtmlData on each call through id1434253325(), so the same object answers from rendered or
 * raw data depending on the crawler mode in the configuration. Several lists are created lazily
 * and capped, and their getters turn null into an empty result.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.CrawlerMode;

import uk.co.mivotor.seospider.network.httpclient.HttpVersion;
import uk.co.mivotor.utils.co2.HostGreenType;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

public class MemorySpiderUrl extends id995128248 {
	/**
	 * Used only for debug messages when a cap is hit; the lambdas mean the message string is built
	 * only if debug logging is enabled.
	 */
	private static final Logger LOGGER = LogManager.getLogger(MemorySpiderUrl.class);

	/**
	 * mInternal, mRootUrl and mLevel get neutral values here and are set later through
	 * setInternal, setRootUrl and id142006137(int); reset() then gives every crawl-result field
	 * its starting value.
	 */
	public MemorySpiderUrl(final String theFullUrl, final seo.spider.results.id406866189 crawlConfig) {
		super(crawlConfig);
		// mEncodedUrl keeps the full URL as given (after the id981921641 pass with argument
		// 10000), and mDisplayUrl is derived from it by X.id1986286646.id1986286646; id945878610()
		// returns the first and id1193039905() the second.
		mEncodedUrl = uk.co.mivotor.seospider.db.id981921641.id1986286646(theFullUrl, 10000, "MemorySpiderURL mEncodedUrl");
		mDisplayUrl = uk.co.mivotor.seospider.db.id981921641.id1986286646(uk.co.mivotor.utils.X.id1986286646.id1986286646(theFullUrl), 10000, "MemorySpiderURL mDisplayUrl");

		mInternal = false;
		mRootUrl = "";
		mLevel = 0;

		// reset is final, so calling it from the constructor cannot dispatch to a subclass
		// override running on a half-built object.
		reset();
	}

	/**
	 * Resets the crawl state of this URL.
	 */
	public final void reset() {
		// Identity fields (URLs, root, internal flag, level) are not touched here, so reset clears
		// the results of a crawl while keeping which URL this is; mSimilarityMatchPercentage is
		// also left as it was.
		mResponseCode = 0;
		mResponseMessage = "";
		// Response time resets to -1 rather than 0, and mWarcPosition below does the same.
		mResponseTimeMs = -1;
		mCrawlInEscapedFragmentForm = false;
		mBlockedByRobotsTxt = false;
		mMatchedRobotsTxtLine = "";
		mMd5sum = "";
		mPageSize = 0;
		mPageTransferSize = 0;
		mTotalPageTransferSize = 0;
		mLastModifiedDate = "";
		mContentType = "";
		// Content arrays reset to empty arrays, not null, so id1879221382 can test length and the
		// decoders never get null from a reset object.
		mContentBytes = new byte[0];
		mRenderedContentBytes = new byte[0];
		mCrawlCount = 0;
		mRedirectCount = 0;
		mTextToHtmlRatio = 0;
		// These lists and maps reset to null; their add methods create them on first use and their
		// getters map null to an empty result.
		mH2s = null;
		mMetaRefreshes = null;
		mXRobotsTags = null;
		// Fresh link containers, so links and counts gathered by an earlier crawl of this URL are
		// discarded.
		mOutboundLinkEntries = new seo.spider.results.id896187477();
		mOutboundLinkCounts = new seo.spider.results.id2017611188();
		mCustomMatches = null;
		mCustomExtraction = null;
		mCustomJavaScript = null;
		mLoadedResources = null;
		mLoadedAsAResouce = false;
		mIsAmpHtml = false;
		mAmpHtmlValidationData = null;
		mHtmlValidationResult = null;
		mRawStructuredData = null;
		mStructuredDataParseErrorMessage = "";
		mHasHstsHeader = false;
		mHasCspHeader = false;
		mHasNosniffHeader = false;
		mHasFrameOptionsHeader = false;
		mHasReferrerPolicyHeader = false;
		// Collections reset to shared default instances; the getters further down also fall back
		// to these same defaults when a setter stored null.
		mHtmlFormCollection = uk.co.mivotor.seospider.data.c.id142006137.id1986286646;
		mHttpRequestHeaderCollection = uk.co.mivotor.seospider.data.d.id142006137.id1986286646;
		mHttpResponseHeaderCollection = uk.co.mivotor.seospider.data.d.id142006137.id1986286646;
		mCookieCollection = uk.co.mivotor.seospider.data.b.id1986286646.id1986286646;
		mHttpVersion = HttpVersion.UNDEF;
		mIsRedirect = false;
		mIsSelfRefMetaRefresh = false;
		mIsCanonicalised = false;
		mWarcTimestamp = 0;
		// The one flag that resets to true instead of false.
		mIsValidBookmark = true;
		mHtmlData = new id284993349();
		mJsData = new id284993349();
		mPDFInfo = null;
		mImageInfo = null;
		// A new load status object per reset; getLoadStatus returns it to code in this package.
		mLoadStatus = new id1842295815();
		mReadabilityStats = id918812934.id1986286646;
		// The shared default set must not be mutated; id1986286646(int) swaps in a fresh HashSet
		// before its first add, and id185793919() swaps in an empty one.
		mSegments = uk.co.mivotor.seospider.M.id406866189.id1986286646;
		mLoremIpsumOccurrences = 0;
		mIsSoft404 = false;
		// A new instance rather than null, though id765659699 still guards against a null stored
		// later by setHeadingValidationData.
		mHeadingValidationData = new id1575041401();
		mSoftwareVersion = null;
		mLangCode = "";
		mScrapedFileName = "";
		mWarcPosition = -1;
		mCo2 = 0;
	}

	String mEncodedUrl;
	String mDisplayUrl;
	String mRootUrl;
	boolean mInternal;
	int mResponseCode;
	String mResponseMessage;
	long mResponseTimeMs;
	boolean mCrawlInEscapedFragmentForm;
	boolean mBlockedByRobotsTxt;
	String mMatchedRobotsTxtLine;
	String mMd5sum;
	int mPageSize;
	int mPageTransferSize;
	int mTotalPageTransferSize;
	String mLastModifiedDate;
	int mLevel;
	String mContentType;
	/**
	 * Holds page text in the form produced by R.id142006137.id1986286646; id414690076 turns it
	 * back into a String.
	 */
	byte[] mContentBytes;
	/**
	 * Empty when no rendered content was set, which makes id1879221382 fall back to mContentBytes.
	 */
	byte[] mRenderedContentBytes;
	int mCrawlCount;
	int mRedirectCount;
	float mTextToHtmlRatio;
	List<Heading> mH2s;
	List<id572319816> mMetaRefreshes;
	List<String> mXRobotsTags;
	/**
	 * Single store for every kind of link this URL points to; the clear methods, the typed getters
	 * and the redirect adders all work on it.
	 */
	seo.spider.results.id896187477 mOutboundLinkEntries;
	/**
	 * Replaced wholesale by updateOutboundLinkCounts or setOutboundLinkCounts; it is not kept in
	 * step with mOutboundLinkEntries automatically.
	 */
	seo.spider.results.id2017611188 mOutboundLinkCounts;
	Map<Integer, Integer> mCustomMatches;
	Map<Integer, List<String>> mCustomExtraction;
	Map<Integer, List<String>> mCustomJavaScript;
	List<String> mLoadedResources;
	boolean mLoadedAsAResouce;
	boolean mIsAmpHtml;
	id247932021 mAmpHtmlValidationData;
	uk.co.mivotor.seospider.v.id1986286646 mHtmlValidationResult;
	uk.co.mivotor.seospider.structured.data.raw.id142006137 mRawStructuredData;
	String mStructuredDataParseErrorMessage;
	boolean mHasHstsHeader;
	private boolean mHasCspHeader;
	boolean mHasNosniffHeader;
	boolean mHasFrameOptionsHeader;
	boolean mHasReferrerPolicyHeader;
	uk.co.mivotor.seospider.data.c.id142006137 mHtmlFormCollection;
	uk.co.mivotor.seospider.data.d.id142006137 mHttpRequestHeaderCollection;
	uk.co.mivotor.seospider.data.d.id142006137 mHttpResponseHeaderCollection;
	uk.co.mivotor.seospider.data.b.id1986286646 mCookieCollection;
	HttpVersion mHttpVersion;
	boolean mIsRedirect;
	boolean mIsSelfRefMetaRefresh;
	boolean mIsCanonicalised;
	long mWarcTimestamp;
	boolean mIsValidBookmark;
	/**
	 * Not set by reset, so it stays 0 from Java's default until setSimilarityMatchPercentage is
	 * called, and survives later resets.
	 */
	int mSimilarityMatchPercentage;
	int mLoremIpsumOccurrences;
	/**
	 * mHtmlData and mJsData hold the same kind of data from the raw and rendered page;
	 * id1434253325() picks which one the shared getters use.
	 */
	id284993349 mHtmlData;
	id284993349 mJsData;
	id1066605186 mPDFInfo;
	id918812934 mReadabilityStats;
	id733702327 mImageInfo;
	private Set<Integer> mSegments;
	boolean mIsSoft404;
	id1575041401 mHeadingValidationData;
	SoftwareVersion mSoftwareVersion;
	String mLangCode;
	String mScrapedFileName;
	long mWarcPosition;
	double mCo2;
    private id1842295815 mLoadStatus;

	/**
	 * Has no effect for this class.
	 */
	@Override
	public final void id1491090013() {
	}

	/**
	 * Writing is delegated to id438774257.id1986286646, which receives this object and the stream.
	 */
	@Override
    public final void id1986286646(final ObjectOutputStream theOutputStream) {
		id438774257.id1986286646(this, theOutputStream);
	}

	/**
	 * Reads through id1828583771.id1986286646 with both configs, then calls id1986286646() on the
	 * result to get the instance; IOException and ClassNotFoundException from the read pass
	 * straight through.
	 */
	public static MemorySpiderUrl deserialize(final ObjectInputStream theInputStream, final seo.spider.config.id1193039905 spiderConfig, final seo.spider.results.id406866189 crawlConfig) throws IOException, ClassNotFoundException {
		return id1828583771.id1986286646(theInputStream, spiderConfig, crawlConfig).id1986286646();
	}

	public final void setLoadedAsAResource(final boolean loadedAsAResource) {
		mLoadedAsAResouce = loadedAsAResource;
	}

	public void setHasHsts(final boolean hasHstsHeader) {
		mHasHstsHeader = hasHstsHeader;
	}

	public final void setHasCsp(final boolean hasCspHeader) {
		mHasCspHeader = hasCspHeader;
	}

	public final void setHasNosniff(final boolean hasNosniffHeader) {
		mHasNosniffHeader = hasNosniffHeader;
	}

	public final void setHasFrameOptions(final boolean hasFrameOptionsHeader) {
		mHasFrameOptionsHeader = hasFrameOptionsHeader;
	}

	public final void setHasReferrerPolicy(final boolean hasReferrerPolicyHeader) {
		mHasReferrerPolicyHeader = hasReferrerPolicyHeader;
	}
	
	public final void setOutboundLinkCounts(seo.spider.results.id2017611188 outboundLinkCounts) {
		mOutboundLinkCounts = outboundLinkCounts;
	}
	
	/**
	 * Capped at 20 tags: when 20 are already stored, a 21st call only writes a debug message and
	 * the tag is dropped; accepted tags go through id981921641 with argument 4000.
	 */
	public void addXRobotsTag(final String xRobotsTag) {
		if (mXRobotsTags == null) {
			mXRobotsTags = new ArrayList<>();
		}
		if (mXRobotsTags.size() < 20) {
			mXRobotsTags.add(uk.co.mivotor.seospider.db.id981921641.id1986286646(xRobotsTag, 4000, "MemorySpiderURL mXRobotsTags"));
		} else {
			LOGGER.debug(() -> limitExceededMessage("X-Robots", 20, xRobotsTag));
		}
	}

	/**
	 * The link is always stored; only the mIsCanonicalised flag depends on it. It qualifies when
	 * it is an HTTP canonical, or an HTML canonical that passes the check of an id2017611188 built
	 * from id1434253325(). A qualifying link sets the flag to whether its target differs from this
	 * URL's encoded form, so a later self-referencing canonical turns an earlier true back to
	 * false.
	 */
	public void addCanonical(final id117210739 link) {
		id2017611188 existingCanonicals = new id2017611188(id1434253325());
		boolean canonicalised = (link.id1986286646() == LinkType.CANONICAL_HTML && existingCanonicals.id1986286646(link)) || link.id1986286646() == LinkType.CANONICAL_HTTP;
		if (canonicalised) {
			mIsCanonicalised = !link.id1434253325().equals(id945878610());
		}
		mOutboundLinkEntries.id1986286646(link);
	}

	public final void setHttpCanonical(final id1248119542 canonicalInfo) {
		// This is the same call clearCanonicalLinks makes for CANONICAL_HTTP, run before the new
		// link is built so the new HTTP canonical is added after that clearing.
		mOutboundLinkEntries.id1986286646(LinkType.CANONICAL_HTTP);
		// The link's source is this URL's encoded form and the other three values come from
		// canonicalInfo; addCanonical then decides mIsCanonicalised.
		addCanonical(new id408850257()
				.id1986286646(id945878610())
				.id142006137(canonicalInfo.id1986286646())
				.id1986286646(canonicalInfo.id185793919())
				.id1986286646(canonicalInfo.id142006137()).id185793919());
	}

	public final void setInternal(final boolean internal) {
		mInternal = internal;
	}

	public final void setLastModifiedDate(final String lastModifiedDate) {
		mLastModifiedDate = uk.co.mivotor.seospider.db.id981921641.id1986286646(lastModifiedDate, 4000, "MemorySpiderURL mLastModifiedDate");
	}

	/**
	 * The link is given this URL's encoded form before storing, and no cap applies, unlike
	 * hreflang and sitemap links.
	 */
	public void addOutlink(final id1986286646 inLink) {
		inLink.id1986286646(mEncodedUrl);
		mOutboundLinkEntries.id1986286646(inLink);
	}

	public final void addHreflang(final String language, final String hreflang, final id1248119542 responseInfo) {
		// Capped at 500 by the size of the list from id1575318163(), the same list id476788963
		// returns; for example with 500 stored, a 501st call only logs at debug level.
		if (mOutboundLinkEntries.id1575318163().size() < 500) {
			id1986286646 href = new id376108964()
					.id(language)
					.id1986286646(hreflang)
					.id142006137(responseInfo.id1986286646())
					.id1986286646(responseInfo.id185793919())
					.id1986286646(responseInfo.id142006137()).id1986286646();
			mOutboundLinkEntries.id1986286646(href);
		} else {
			LOGGER.debug(() -> String.format("HTTP Hreflang limit of %d exceeded, ignoring %s", 500, language));
		}
	}

	public final void setMd5sum(final String md5sum) {
		mMd5sum = uk.co.mivotor.seospider.db.id981921641.id1986286646(md5sum, 4000, "MemorySpiderURL mMd5sum");
	}

	/**
	 * Zero or negative sizes are ignored, so a later 0 cannot overwrite an earlier positive size;
	 * only reset puts it back to 0. The two transfer-size setters below follow the same rule.
	 */
	public final void setPageSize(final int theSize) {
		if(theSize > 0) {
			mPageSize = theSize;
		}
	}

	public final void setPageTransferSize(final int theTransferSize) {
		if(theTransferSize > 0) {
			mPageTransferSize = theTransferSize;
		}
	}

	public final void setTotalPageTransferSize(final int totalTransferSize) {
		if(totalTransferSize > 0) {
			mTotalPageTransferSize = totalTransferSize;
		}
	}

	/**
	 * Add a Redirect (with no HTTP Refresh)
	 */
	public final void addHttpRedirect(final id1248119542 redirectInfo) {
		// Each redirect adder and addMetaRefreshEntry share this pattern: set mIsRedirect, call
		// id185793919() on the link store, then add a link whose source is this URL's encoded form
		// and whose other values come from the given info.
		mIsRedirect = true;
		mOutboundLinkEntries.id185793919();
		id1822181302 location = new id475717657()
				.id1986286646(id945878610())
				.id142006137(redirectInfo.id1986286646())
				.id1986286646(redirectInfo.id185793919())
				.id1986286646(redirectInfo.id142006137()).id185793919();
		mOutboundLinkEntries.id1986286646(location);
	}

	/**
	 * Add a redirect and mark the URL as having an HSTS header
	 */
	public final void addHstsRedirect(final id1248119542 responseInfo) {
		// Same steps as addHttpRedirect with its own link type, and it also sets mHasHstsHeader.
		mIsRedirect = true;
		mOutboundLinkEntries.id185793919();
		id1879221382 hstsLocation = new id414690076()
				.id1986286646(id945878610())
				.id142006137(responseInfo.id1986286646())
				.id1986286646(responseInfo.id185793919())
				.id1986286646(responseInfo.id142006137()).id185793919();
		mOutboundLinkEntries.id1986286646(hstsLocation);
		setHasHsts(true);
	}

	/**
	 * Same steps as addHttpRedirect, with no header flag set.
	 */
	public final void addHreflangRedirect(final id1248119542 redirectInfo) {
		mIsRedirect = true;
		mOutboundLinkEntries.id185793919();
		id1847847967 hreflangRedirectLocation = new id558649308()
				.id1986286646(id945878610())
				.id142006137(redirectInfo.id1986286646())
				.id1986286646(redirectInfo.id185793919())
				.id1986286646(redirectInfo.id142006137()).id185793919();
		mOutboundLinkEntries.id1986286646(hreflangRedirectLocation);
	}

	/**
	 * Add an HTTP Refresh redirect
	 */
	public final void addHttpRefreshRedirect(final id1248119542 redirectInfo) {
		// Same steps again; links stored here are the ones id1699739783 returns.
		mIsRedirect = true;
		mOutboundLinkEntries.id185793919();
		id1494061527 httpRefreshLocation = new id2127871556()
				.id1986286646(id945878610())
				.id142006137(redirectInfo.id1986286646())
				.id1986286646(redirectInfo.id185793919())
				.id1986286646(redirectInfo.id142006137()).id185793919();
		mOutboundLinkEntries.id1986286646(httpRefreshLocation);
	}

	public void setRawStructuredData(final uk.co.mivotor.seospider.structured.data.raw.id142006137 rawData) {
		mRawStructuredData = rawData;
	}

	public void setStructuredDataParseErrorMessage(final String message) {
		// A null message keeps the previous value, which after reset is the empty string;
		// setResponseMessage below instead turns null into the empty string.
		if (message != null) {
			mStructuredDataParseErrorMessage = uk.co.mivotor.seospider.db.id981921641.id1986286646(message, 4000, "MemorySpiderURL mStructuredDataParseErrorMessage");
		}
	}

	/**
	 * Capped at 2 headings; a third is only written to the debug log. Headings chosen by
	 * id1310657467 come from the active data set instead, not from this list.
	 */
	public void addH2(final Heading h2) {
		if (mH2s == null) {
			mH2s = new ArrayList<>();
		}
		if (mH2s.size() < 2) {
			mH2s.add(h2);
		} else {
			LOGGER.debug(() -> limitExceededMessage("H2", 2, h2));
		}
	}


	public final void setResponseTimeMs(final long responseTimeMs) {
		mResponseTimeMs = responseTimeMs;
	}

	public final void setResponseMessage(final String responseMessage) {
		if (responseMessage != null) {
			mResponseMessage = uk.co.mivotor.seospider.db.id981921641.id1986286646(responseMessage, 4000, "MemorySpiderURL mResponseMessage");
		} else {
			mResponseMessage = "";
		}
	}

	public final void setResponseCode(final int responseCode) {
		mResponseCode = responseCode;
	}

	public final void setRootUrl(final String rootUrl) {
		// The argument 10000 matches the one used for the two URL fields in the constructor.
		mRootUrl = uk.co.mivotor.seospider.db.id981921641.id1986286646(rootUrl, 10000, "MemorySpiderURL mRootUrl");
	}

	public final void setContentType(final String contentType) {
		// A null content type keeps the previous value.
		if (contentType != null) {
			mContentType = uk.co.mivotor.seospider.db.id981921641.id1986286646(contentType, 4000, "MemorySpiderURL mContentType");
		}
	}

	/**
	 * Capped at 2 entries. An accepted entry is both kept in mMetaRefreshes and turned into a
	 * redirect link; a third entry is only logged, so it adds neither an entry nor a link.
	 */
	public void addMetaRefreshEntry(id572319816 entry) {
		if (mMetaRefreshes == null) {
			mMetaRefreshes = new ArrayList<>();
		}
		if (mMetaRefreshes.size() < 2) {
			mMetaRefreshes.add(entry);
			final id1248119542 responseInfo = entry.id();
			String url = entry.id234677204();
			String originalMetaRefresh = entry.id1434253325();
			// Same redirect steps as the HTTP adders, with the link also carrying the target URL
			// and the original meta refresh text.
			mIsRedirect = true;
			mOutboundLinkEntries.id185793919();
			final id1751938012 location = new id256155793()
					.id1986286646(this.id945878610())
					.id142006137(responseInfo.id1986286646())
					.id1986286646(responseInfo.id185793919())
					.id1986286646(responseInfo.id142006137())
					.id185793919(url)
					.id406866189(originalMetaRefresh)
					.id185793919();
			// mIsSelfRefMetaRefresh only ever goes to true here; it returns to false only through
			// reset or setIsSelfRefMetaRefresh.
			if (location.id945878610()) {
				mIsSelfRefMetaRefresh = true;
			}
			mOutboundLinkEntries.id1986286646(location);
		} else {
			LOGGER.debug(() -> limitExceededMessage("Meta Refresh", 2, entry));
		}
	}

	public final void setContentBytes(final String content) {
		// Stored encoded through R.id142006137.id1986286646 and decoded again by id414690076,
		// which returns the empty string if decoding throws.
		mContentBytes = uk.co.mivotor.utils.R.id142006137.id1986286646(content);
	}

	public final void setRenderedContentBytes(final String content) {
		mRenderedContentBytes = uk.co.mivotor.utils.R.id142006137.id1986286646(content);
	}

	public final void setTextToHtmlRatio(float textToHtmlRatio) {
		mTextToHtmlRatio = textToHtmlRatio;
	}

	public final void setReadabilityStats(id918812934 readabilityStats) {
		// A null argument throws NullPointerException, so the field stays non-null after reset.
		mReadabilityStats = Objects.requireNonNull(readabilityStats);
	}

	public final void setCrawlCount(int crawlCount) {
		mCrawlCount = crawlCount;
	}

	public final void setRedirectCount(int redirectCount) {
		mRedirectCount = redirectCount;
	}

	/**
	 * The map is created on first use; a second match for the same id replaces the earlier value.
	 */
	public final void addCustomMatch(final int id, final int match) {
		if (mCustomMatches == null) {
			mCustomMatches = new HashMap<>();
		}
		mCustomMatches.put(id, match);
	}

	public final void setCrawlInEscapedFragmentForm(final boolean crawlInEscapedFragmentForm) {
		mCrawlInEscapedFragmentForm = crawlInEscapedFragmentForm;
	}

	public final void setMatchedRobotsTxtLine(final String matchedRobotsTxtLine) {
		mMatchedRobotsTxtLine = uk.co.mivotor.seospider.db.id981921641.id1986286646(matchedRobotsTxtLine, 4000, "MemorySpiderURL mMatchedRobotsTxtLine");
	}

	public final void setCustomExtraction(final Map<Integer, List<String>> customExtraction) {
		// Don't set if the provided map is not null and is empty
		if (customExtraction == null || !customExtraction.isEmpty()) {
			mCustomExtraction = customExtraction;
		}
	}

	public final void setCustomJavaScript(final Map<Integer, List<String>> customJavaScript) {
		// Don't set if the provided map is not null and is empty
		if (customJavaScript == null || !customJavaScript.isEmpty()) {
			mCustomJavaScript = customJavaScript;
		}
	}

	public final void setBlockedByRobotsTxt(final boolean blockedByRobotsTxt) {
		mBlockedByRobotsTxt = blockedByRobotsTxt;
	}

	public final void setHtmlFormCollection(final uk.co.mivotor.seospider.data.c.id142006137 htmlForms) {
		mHtmlFormCollection = htmlForms;
	}

	/**
	 * The byte[] overloads rebuild the collection through the static id1986286646 factory of its
	 * type instead of taking an object.
	 */
	public final void setHtmlFormCollection(byte[] htmlFormCollection) {
		mHtmlFormCollection = uk.co.mivotor.seospider.data.c.id142006137.id1986286646(htmlFormCollection);
	}

	public final void setHttpRequestHeaderCollection(final uk.co.mivotor.seospider.data.d.id142006137 httpRequestHeaderCollection) {
		mHttpRequestHeaderCollection = httpRequestHeaderCollection;
	}

	public final void setHttpRequestHeaderCollection(byte[] httpRequestHeaderCollection) {
		mHttpRequestHeaderCollection = uk.co.mivotor.seospider.data.d.id142006137.id1986286646(httpRequestHeaderCollection);
	}

	public final void setHttpResponseHeaderCollection(final uk.co.mivotor.seospider.data.d.id142006137 httpResponseHeaderCollection) {
		mHttpResponseHeaderCollection = httpResponseHeaderCollection;
	}

	public final void setHttpResponseHeaderCollection(byte[] httpResponseHeaderCollection) {
		mHttpResponseHeaderCollection = uk.co.mivotor.seospider.data.d.id142006137.id1986286646(httpResponseHeaderCollection);
	}

	public final void setCookieCollection(final uk.co.mivotor.seospider.data.b.id1986286646 cookieCollection) {
		mCookieCollection = cookieCollection;
	}

	public final void setCookieCollection(byte[] cookieCollection) {
		mCookieCollection = uk.co.mivotor.seospider.data.b.id1986286646.id1986286646(cookieCollection);
	}

	public final void setHttpVersion(final HttpVersion version) {
		mHttpVersion = version;
	}

	public final void setWarcTimestamp(long timestamp) {
		mWarcTimestamp = timestamp;
	}

	public final void setValidBookmark(boolean validBookmark) {
		mIsValidBookmark = validBookmark;
	}

	@Override
	public void id1986286646(final id769725354 sitemapOutlink) {
		// Sitemap links have their own cap of 500, counted on the list from id1248119542() that
		// id716821529 returns, apart from the cap in addHreflang.
		if (mOutboundLinkEntries.id1248119542().size() < 500) {
			mOutboundLinkEntries.id1986286646(sitemapOutlink);
		} else {
			LOGGER.debug(() -> String.format("Sitemap Hreflang limit of %d exceeded, ignoring %s", 500, sitemapOutlink));
		}
	}

	@Override
	public final void id142006137(final id769725354 sitemapOutlink) {
		mOutboundLinkEntries.id142006137(sitemapOutlink);
	}

	public final void setLoadedResources(List<String> loadedResources) {
		// An empty list keeps the previous value, and a null list throws NullPointerException at
		// isEmpty; otherwise a new list is built with each URL passed through id981921641 with
		// argument 10000.
		if (!loadedResources.isEmpty()) {
			mLoadedResources = loadedResources.stream()
					.map(url -> uk.co.mivotor.seospider.db.id981921641.id1986286646(url, 10000, "MemorySpiderURL mLoadedResources"))
					.collect(Collectors.toList());
		}
	}

	public final void setIsAmpHtml(boolean isAmpHtml) {
		mIsAmpHtml = isAmpHtml;
	}

	public final void setAmpHtmlValidationData(id247932021 ampHtmlValidationData) {
		mAmpHtmlValidationData = ampHtmlValidationData;
	}

	public final void setHtmlValidationResult(uk.co.mivotor.seospider.v.id1986286646 htmlValidationResult) {
		mHtmlValidationResult = htmlValidationResult;
	}

	/**
	 * Recomputes the counts from the current internal and external AHREF links, so call it after
	 * links are added or cleared. Uniqueness is by the key each link gives from id1434253325(),
	 * and TreeSet keeps the first link added for each key. For example, internal links A(JS),
	 * A(HTML), B(JS) give 3 internal, 2 unique and 2 JavaScript; with the two A links in the other
	 * order the JavaScript count is 1.
	 */
	public final void updateOutboundLinkCounts() {
		List<id649765253> outboundLinks = id475717657();
		List<id649765253> outboundExternalLinks = id1494061527();

		Set<id649765253> uniqueMasterInternalLinks = new TreeSet<>((o1, o2) -> o1.id1434253325().compareTo(o2.id1434253325()));
		uniqueMasterInternalLinks.addAll(outboundLinks);
		Set<id649765253> uniqueMasterExternalLinks = new TreeSet<>((o1, o2) -> o1.id1434253325().compareTo(o2.id1434253325()));
		uniqueMasterExternalLinks.addAll(outboundExternalLinks);

		int internalOutlinks = outboundLinks.size();
		int externalOutlinks = outboundExternalLinks.size();
		int uniqueInternalOutlinks = uniqueMasterInternalLinks.size();
		int uniqueExternalOutlinks = uniqueMasterExternalLinks.size();
		// JavaScript counts are taken from the unique sets, so a repeated JS link counts once.
		int javascriptInternal = (int) uniqueMasterInternalLinks.stream().filter(p -> {
			if (p.id185793919() == LinkOrigin.JS) {
				return true;
			} else {
				return false;
			}
		}).count();

		int javascriptExternal = (int) uniqueMasterExternalLinks.stream().filter(l -> {
			if (l.id185793919() == LinkOrigin.JS) {
				return true;
			} else {
				return false;
			}
		}).count();
		mOutboundLinkCounts = new seo.spider.results.id2017611188(internalOutlinks, externalOutlinks, uniqueInternalOutlinks, uniqueExternalOutlinks, javascriptInternal, javascriptExternal);
	}

	@Override
	public void id499292051(){
		// Runs only when the check in structured.data.c.id1491090013 accepts this URL, and only
		// when raw structured data is present.
		if (uk.co.mivotor.seospider.structured.data.c.id1491090013.id142006137(this)) {
			Optional.ofNullable(mRawStructuredData).ifPresent(uk.co.mivotor.seospider.structured.data.raw.id142006137::id1491090013);
		}
	}

	@Override
	public final void id142006137(final int level) {
		// Zero is accepted; only negative depths throw IllegalArgumentException.
		if (level < 0) {
			throw new IllegalArgumentException("Crawl depth can't be negative");
		}

		mLevel = level;
	}

	@Override
	public final void id1986286646(final String value) {
		// The value goes to the rendered data set in render mode and to the raw data set
		// otherwise.
		if (id1434253325()) {
			mJsData.id1986286646(value);
		} else {
			mHtmlData.id1986286646(value);
		}
	}

	@Override
	public final void id142006137(final String description) {
		// If the active data set already holds a matching entry, only the first one has its value
		// replaced and no entry is added; otherwise a new "description" entry goes into the active
		// set, so repeated calls update one entry.
		final List<id1706224008> descriptions = id615660173.id1986286646(getActiveDataList());
		if (!descriptions.isEmpty()) {
			descriptions.get(0).id1986286646(description);
			return;
		}
		final id1706224008 dp = new id1706224008("description", description);
		if (id1434253325()) {
			mJsData.id1986286646(dp);
		} else {
			mHtmlData.id1986286646(dp);
		}
	}

	@Override
	public final seo.spider.results.id2017611188 id1922569416() {
		return mOutboundLinkCounts;
	}

	@Override
	public boolean id1970062486() {
		return mInternal;
	}

	@Override
	public final String id2017611188() {
		return mLastModifiedDate;
	}

	@Override
	public int id995128248() {
		return mLevel;
	}

	@Override
	public List<id649765253> id475717657() {
		return mOutboundLinkEntries.id142006137(LinkType.AHREF, LinkScope.INTERNAL);
	}

	public final void clearInternalAhrefLinks() {
		mOutboundLinkEntries.id1986286646(LinkType.AHREF, LinkScope.INTERNAL);
	}

	@Override
	public List<id649765253> id1494061527() {
		return mOutboundLinkEntries.id142006137(LinkType.AHREF, LinkScope.EXTERNAL);
	}

	public final void clearExternalAhrefLinks() {
		mOutboundLinkEntries.id1986286646(LinkType.AHREF, LinkScope.EXTERNAL);
	}

	/**
	 * Shared by the description setter, id531321837, id2025925783, id577305676, id1607797984 and
	 * id1717234228, which therefore all follow the current crawler mode.
	 */
	public final List<id1706224008> getActiveDataList() {
		if (id1434253325()) {
			return mJsData.id();
		} else {
			return mHtmlData.id();
		}
	}

	@Override
	public final List<id1706224008> id531321837() {
		return id615660173.id1986286646(getActiveDataList());
	}

	@Override
	public final String id2025925783() {
		return id615660173.id142006137(getActiveDataList());
	}

	@Override
	public List<id1706224008> id577305676() {
		return id615660173.id406866189(getActiveDataList());
	}

	@Override
	public final List<id1706224008> id1607797984() {
		return id615660173.id185793919(getActiveDataList());
	}

	@Override
	public final String id284993349() {
		return mMd5sum;
	}

	@Override
	public int id1088717679() {
		return mPageSize;
	}

	@Override
	public int id762949364() {
		return mPageTransferSize;
	}

	@Override
	public final int id1042291041() {
		return mTotalPageTransferSize;
	}

	@Override
	public List<id1777820263> id573624955() {
		return mOutboundLinkEntries.id142006137(LinkType.IMAGE);
	}

	public final void clearImageLinks() {
		mOutboundLinkEntries.id1986286646(LinkType.IMAGE);
	}

	@Override
	public List<id1004866687> id2105954258() {
		return mOutboundLinkEntries.id142006137(LinkType.VIDEO);
	}

	public final void clearVideoLinks() {
		mOutboundLinkEntries.id1986286646(LinkType.VIDEO);
	}

	@Override
	public List<id499292051> id1813236583() {
		return mOutboundLinkEntries.id142006137(LinkType.AUDIO);
	}

	public final void clearAudioLinks() {
		mOutboundLinkEntries.id1986286646(LinkType.AUDIO);
	}

	@Override
	public List<id1432038781> id1114862765() {
		return mOutboundLinkEntries.id142006137(LinkType.FONT);
	}

	public final void clearFontLinks() {
		mOutboundLinkEntries.id1986286646(LinkType.FONT);
	}

	@Override
	public List<id117210739> id1730246999() {
		return mOutboundLinkEntries.id142006137();
	}

	@Override
	public List<id1088717679> id2127871556() {
		return mOutboundLinkEntries.id142006137(LinkType.CSS);
	}

	public final void clearCssLinks() {
		mOutboundLinkEntries.id1986286646(LinkType.CSS);
	}

	@Override
	public List<id1666320373> id1442529552() {
		return mOutboundLinkEntries.id142006137(LinkType.SWF);
	}

	public final void clearSwfLinks() {
		mOutboundLinkEntries.id1986286646(LinkType.SWF);
	}

	@Override
	public final List<id1751938012> id1552810295() {
		return mOutboundLinkEntries.id142006137(LinkType.REDIRECT_META_REFRESH);
	}

	public final void clearMetaRefreshLinks() {
		mOutboundLinkEntries.id1986286646(LinkType.REDIRECT_META_REFRESH);
	}

	@Override
	public final List<id1494061527> id1699739783() {
		return mOutboundLinkEntries.id142006137(LinkType.REDIRECT_HTTP_REFRESH);
	}

	@Override
	public final boolean id1842295815() {
		return mIsRedirect;
	}

	public final void setIsRedirect(boolean isRedirect) {
		mIsRedirect = isRedirect;
	}

	@Override
	public final boolean id1473473914() {
		return mIsSelfRefMetaRefresh;
	}

	public final void setIsSelfRefMetaRefresh(boolean isSelfRefMetaRefresh) {
		mIsSelfRefMetaRefresh = isSelfRefMetaRefresh;
	}

	@Override
	public boolean id1226632114() {
		return mIsCanonicalised;
	}

	public final void setIsCanonicalised(boolean isCanonicalised) {
		mIsCanonicalised = isCanonicalised;
	}

	@Override
	public final Set<Integer> id142006137() {
		// A read-only view; changes go through id1986286646(int) and id185793919().
		return Collections.unmodifiableSet(mSegments);
	}

	@Override
	public final void id185793919() {
		// Replaces the segments with an empty mutable set, leaving the shared default untouched.
		mSegments = new HashSet<>();
	}

	@Override
	public final void id406866189() {
	}

	@Override
	public void id1986286646(int segment) {
		// Replace the default segments with a mutable set
		if (mSegments.equals(uk.co.mivotor.seospider.M.id406866189.id1986286646)) {
			mSegments = new HashSet<>();
			mSegments.add(1);
		}
		mSegments.add(segment);
	}

	@Override
	public id284993349 id() {
		return this.mHtmlData;
	}

	@Override
	public id284993349 id234677204() {
		return this.mJsData;
	}

	@Override
	public final boolean id1434253325() {
		// Checked on every call rather than stored, so a change of crawler mode in the
		// configuration switches which data set the getters use.
		return id1986286646().id1432038781().id142006137().id2127871556() == CrawlerMode.RENDER;
	}

	@Override
	public final int id247932021() {
		return mSimilarityMatchPercentage;
	}

	public final void setSimilarityMatchPercentage(final int similarityMatchPercentage) {
		mSimilarityMatchPercentage = similarityMatchPercentage;
	}

	@Override
	public final boolean id1116396846() {
		// The negation of the canonicalised flag set by addCanonical or setIsCanonicalised.
		return !id1226632114();
	}

	@Override
	public List<id117210739> id438774257() {
		return mOutboundLinkEntries.id1500234459();
	}

	@Override
	public List<id716821529> id649765253() {
		return mOutboundLinkEntries.id142006137(LinkType.JS);
	}

	public final void clearJsLinks() {
		mOutboundLinkEntries.id1986286646(LinkType.JS);
	}

	@Override
	public List<id117210739> id413753783() {
		return mOutboundLinkEntries.id896187477();
	}

	public final void clearCanonicalLinks() {
		// Both canonical kinds are cleared, the HTML one and the HTTP one added by
		// setHttpCanonical.
		mOutboundLinkEntries.id1986286646(LinkType.CANONICAL_HTML);
		mOutboundLinkEntries.id1986286646(LinkType.CANONICAL_HTTP);
	}

	@Override
	public final Optional<uk.co.mivotor.seospider.structured.data.raw.id142006137> id2070281971() {
		return Optional.ofNullable(mRawStructuredData);
	}

	@Override
	public final String id1575318163() {
		return mStructuredDataParseErrorMessage;
	}

	@Override
	public final List<Heading> id1310657467() {
		if (id1434253325()) {
			return mJsData.id406866189();
		} else {
			return mHtmlData.id406866189();
		}
	}

	@Override
	public final List<Heading> id1248119542() {
		// When nothing was added, a new empty list is returned on each call and changes to it are
		// not kept; a non-null list is the stored one, so changes to it change mH2s.
		return mH2s == null ? new ArrayList<>() : mH2s;
	}

	@Override
	public List<String> id1801461608() {
		if (id1434253325()) {
			return mJsData.id142006137();
		} else {
			return mHtmlData.id142006137();
		}
	}

	@Override
	public final String id1828583771() {
		if (id1434253325()) {
			return mJsData.id185793919();
		} else {
			return mHtmlData.id185793919();
		}
	}

	@Override
	public final long id1500234459() {
		return mResponseTimeMs;
	}

	@Override
	public int id575491747() {
		return mResponseCode;
	}

	@Override
	public String id1432038781() {
		return mResponseMessage;
	}

	@Override
	public String id1193039905() {
		return mDisplayUrl;
	}

	@Override
	public final String id117210739() {
		return mRootUrl;
	}

	@Override
	public String id945878610() {
		return mEncodedUrl;
	}

	@Override
	public String id1575041401() {
		return mContentType;
	}

	@Override
	public final List<id572319816> id408850257() {
		return mMetaRefreshes == null ? new ArrayList<>() : mMetaRefreshes;
	}

	@Override
	public final id1248119542 id990626564() {
		// Reads the same link list id438774257 returns; with none stored it gives the shared
		// id1248119542.id1986286646 value instead of null.
		final List<id117210739> refreshLinks = mOutboundLinkEntries.id1500234459();
		if (refreshLinks.isEmpty()) {
			return id1248119542.id1986286646;
		}
		return refreshLinks.get(0).id1491090013();
	}

	@Override
	public final String id1706224008() {
		final List<id117210739> refreshLinks = mOutboundLinkEntries.id1500234459();
		// Same list as above; the empty string when it has no links.
		return refreshLinks.isEmpty() ? "" : refreshLinks.get(0).id499292051();
	}

	@Override
	public final String id1879221382() {
		// Rendered content wins whenever it is non-empty, otherwise the raw content is decoded.
		if (mRenderedContentBytes.length == 0) {
			return id414690076();
		} else {
			return id617849390();
		}
	}

	@Override
	public final String id414690076() {
		try {
			// An IOException while decoding is swallowed and the method returns the empty string.
			return uk.co.mivotor.utils.R.id142006137.id142006137(mContentBytes);
		} catch (IOException e) {
		}
		return "";
	}

	@Override
	public final String id617849390() {
		try {
			return uk.co.mivotor.utils.R.id142006137.id142006137(mRenderedContentBytes);
		} catch (IOException e) {
		}
		return "";
	}

	@Override
	public List<String> id572566409() {
		// Same null rule as id1248119542: an empty list that is not stored.
		return mXRobotsTags == null ? new ArrayList<>() : mXRobotsTags;
	}

	@Override
	public int id346525037() {
		if (id1434253325()) {
			return mJsData.id1986286646();
		} else {
			return mHtmlData.id1986286646();
		}
	}

	@Override
	public final id918812934 id695894389() {
		return mReadabilityStats;
	}

	@Override
	public final float id1152718549() {
		return mTextToHtmlRatio;
	}

	@Override
	public final int id2019801722() {
		return mCrawlCount;
	}

	@Override
	public final int id1102471842() {
		return mRedirectCount;
	}

	@Override
	public List<id117210739> id615660173() {
		return mOutboundLinkEntries.id995128248();
	}

	public final void clearNextPrevLinks() {
		// All four next/prev kinds are cleared, both the in-page and the HTTP header ones.
		mOutboundLinkEntries.id1986286646(LinkType.REL_NEXT);
		mOutboundLinkEntries.id1986286646(LinkType.REL_NEXT_HTTP);
		mOutboundLinkEntries.id1986286646(LinkType.REL_PREV);
		mOutboundLinkEntries.id1986286646(LinkType.REL_PREV_HTTP);
	}

	@Override
	public final List<id1152718549> id572319816() {
		return mOutboundLinkEntries.id284993349();
	}

	@Override
	public final List<id573624955> id1751938012() {
		return mOutboundLinkEntries.id1088717679();
	}

	@Override
	public List<id117210739> id256155793() {
		return mOutboundLinkEntries.id762949364();
	}

	@Override
	public final List<id1102471842> id387761128() {
		return mOutboundLinkEntries.id1042291041();
	}

	@Override
	public final List<id1813236583> id1885630128() {
		return mOutboundLinkEntries.id2070281971();
	}

	@Override
	public final boolean id376108964() {
		return mCrawlInEscapedFragmentForm;
	}

	@Override
	public final String id124064123() {
		return mMatchedRobotsTxtLine;
	}

	@Override
	public final boolean id1717234228() {
		// True when the active data set has an entry whose id1986286646() is "fragment" and whose
		// id142006137() is "!", both compared ignoring case; the loop stops at the first match.
		boolean hasHashBang = false;
		for (id1706224008 dp : getActiveDataList()) {
			if ("fragment".equalsIgnoreCase(dp.id1986286646()) && "!".equalsIgnoreCase(dp.id142006137())) {
				hasHashBang = true;
				break;
			}
		}
		return hasHashBang;
	}

	@Override
	public Map<Integer, List<String>> id733702327() {
		// Collections.emptyMap is immutable; a stored map is returned as is and can be changed by
		// the caller.
		return (mCustomExtraction == null) ? Collections.emptyMap() : mCustomExtraction;
	}

	@Override
	public Map<Integer, List<String>> id1777820263() {
		return (mCustomJavaScript == null) ? Collections.emptyMap() : mCustomJavaScript;
	}

	@Override
	public final Map<Integer, Integer> id1546695552() {
		return (mCustomMatches == null) ? Collections.emptyMap() : mCustomMatches;
	}

	@Override
	public final boolean id1524435892() {
		// True only when the id615660173() list has links and the id256155793() list has none.
		return !id615660173().isEmpty() && id256155793().isEmpty();
	}

	@Override
	public final id42875753 id42875753() {
		// With no stored element, a new object from the id408850257 builder with no fields set is
		// returned instead of null.
		return (id42875753) mOutboundLinkEntries.id2017611188().stream().findFirst()
				.orElse(new id408850257().id185793919());
	}

	@Override
	public boolean id1822181302() {
		return mBlockedByRobotsTxt;
	}

	@Override
	public final List<id990626564> id476788963() {
		return mOutboundLinkEntries.id1575318163();
	}

	@Override
	public final List<id990626564> id1847847967() {
		return mOutboundLinkEntries.id1310657467();
	}

	@Override
	public List<id990626564> id558649308() {
		return mOutboundLinkEntries.id1801461608();
	}

	public final void clearHreflangLinks() {
		// The three hreflang kinds from HTML, HTTP headers and sitemaps are cleared together.
		mOutboundLinkEntries.id1986286646(LinkType.HREFLANG_HTML);
		mOutboundLinkEntries.id1986286646(LinkType.HREFLANG_HTTP);
		mOutboundLinkEntries.id1986286646(LinkType.HREFLANG_SITEMAP);
	}

	@Override
	public final List<id990626564> id716821529() {
		return mOutboundLinkEntries.id1248119542();
	}

	@Override
	public final List<String> id129285205() {
		if (mLoadedResources == null) {
			return Collections.emptyList();
		} else {
			// A read-only view of the stored list, or an immutable empty list when none was set.
			return Collections.unmodifiableList(mLoadedResources);
		}
	}

	@Override
	public List<id867129116> id1498844128() {
		return mOutboundLinkEntries.id575491747();
	}

	@Override
	public List<id234677204> id1066605186() {
		return mOutboundLinkEntries.id1432038781();
	}

	public final void clearAmpHtmlLinks() {
		mOutboundLinkEntries.id1986286646(LinkType.AMPHTML);
	}

	@Override
	public List<id1699739783> id860702184() {
		return mOutboundLinkEntries.id1193039905();
	}

	public final void clearIframeLinks() {
		mOutboundLinkEntries.id1986286646(LinkType.IFRAME);
	}

	@Override
	public List<id1717234228> id1913536693() {
		return mOutboundLinkEntries.id117210739();
	}

	@Override
	public List<id860702184> id489249162() {
		return mOutboundLinkEntries.id1575041401();
	}

	@Override
	public final List<id129285205> id851702265() {
		return mOutboundLinkEntries.id990626564();
	}

	public final void clearMobileAltLinks() {
		mOutboundLinkEntries.id1986286646(LinkType.MOBILE_ALT);
	}

	@Override
	public final boolean id918812934() {
		return mIsAmpHtml;
	}

	@Override
	public final Optional<id247932021> id981921641() {
		return Optional.ofNullable(mAmpHtmlValidationData);
	}

	@Override
	public final Optional<uk.co.mivotor.seospider.v.id1986286646> id883039684() {
		return Optional.ofNullable(mHtmlValidationResult);
	}

	@Override
	public final boolean id431726276() {
		return mLoadedAsAResouce;
	}

	@Override
	public final boolean id1926862222() {
		return mHasHstsHeader;
	}

	@Override
	public final boolean id769725354() {
		return mHasCspHeader;
	}

	@Override
	public final boolean id1887808913() {
		return mHasNosniffHeader;
	}

	@Override
	public final boolean id867129116() {
		return mHasFrameOptionsHeader;
	}

	@Override
	public final boolean id1718869347() {
		return mHasReferrerPolicyHeader;
	}

	@Override
	public final uk.co.mivotor.seospider.data.c.id142006137 id911857524() {
		// The setters accept null, so these getters substitute the same shared defaults that reset
		// uses.
		return Objects.requireNonNullElse(mHtmlFormCollection, uk.co.mivotor.seospider.data.c.id142006137.id1986286646);
	}

	@Override
	public uk.co.mivotor.seospider.data.d.id142006137 id1666320373() {
		return Objects.requireNonNullElse(mHttpRequestHeaderCollection, uk.co.mivotor.seospider.data.d.id142006137.id1986286646);
	}

	@Override
	public uk.co.mivotor.seospider.data.d.id142006137 id662404217() {
		return Objects.requireNonNullElse(mHttpResponseHeaderCollection, uk.co.mivotor.seospider.data.d.id142006137.id1986286646);
	}

	@Override
	public uk.co.mivotor.seospider.data.b.id1986286646 id823666721() {
		return Objects.requireNonNullElse(mCookieCollection, uk.co.mivotor.seospider.data.b.id1986286646.id1986286646);
	}

	@Override
	public final HttpVersion id1473264848() {
		return mHttpVersion;
	}

	@Override
	public final long id1363816251() {
		return mWarcTimestamp;
	}

	@Override
	public final boolean id848500236() {
		return mIsValidBookmark;
	}

	@Override
	public final Optional<id1066605186> id1804985146() {
		return Optional.ofNullable(mPDFInfo);
	}

	public final void setPdfInfo(final id1066605186 pdfInfo) {
		mPDFInfo = pdfInfo;
	}

	@Override
	public Optional<id733702327> id1426977862() {
		return Optional.ofNullable(mImageInfo);
	}

	public final void setImageInfo(id733702327 imageInfo) {
		mImageInfo = imageInfo;
	}

	@Override
	public final int id606466019() {
		return mLoremIpsumOccurrences;
	}

	public final void setLoremIpsumOccurrences(final int loremIpsumOccurrences) {
		mLoremIpsumOccurrences = loremIpsumOccurrences;
	}

	@Override
	public final boolean id806687735() {
		return mIsSoft404;
	}

	public final void setIsSoft404(boolean isSoft404) {
		mIsSoft404 = isSoft404;
	}

	@Override
	public final id1575041401 id765659699() {
		// When null was stored, a new empty instance is returned on each call and not kept.
		return Objects.requireNonNullElse(mHeadingValidationData, new id1575041401());
	}

	@Override
	public String id1053286618() {
		return mScrapedFileName;
	}

	public final void setScrapedFileName(String scrapedFileName) {
		mScrapedFileName = scrapedFileName;
	}

	@Override
	public final long id1339189948() {
		return mWarcPosition;
	}

	public final void setWarcPosition(long warcPosition) {
		mWarcPosition = warcPosition;
	}

	public final Optional<SoftwareVersion> getSoftwareVersion() {
		return Optional.ofNullable(mSoftwareVersion);
	}

	@Override
	public final boolean id1986286646(SoftwareVersion testVersion) {
		// False when no software version is stored; otherwise the result of
		// testVersion.id142006137 on the stored version.
		return Optional.ofNullable(mSoftwareVersion).map(testVersion::id142006137).orElse(false);
	}

	@Override
	public final double id1200848637() {
		return mCo2;
	}

	public final void setCo2(double co2) {
		mCo2 = co2;
	}

	/**
	 * Calculate co2
	 *
	 * @param transferSize transfer size used for the calculation
	 */
	public final void updateCo2(int transferSize) {
		// The unit is GREEN_TRUE's value when the configuration's id1666320373() is true and
		// GREEN_FALSE's otherwise; the result is unit × transferSize × 1000.0, so a transferSize
		// of 2000 gives unit × 2,000,000.
		final var unit = id1986286646().id1432038781().id142006137().id1666320373()
				? HostGreenType.GREEN_TRUE.id1986286646()
				: HostGreenType.GREEN_FALSE.id1986286646();

		var co2 = unit * transferSize * 1000.0;
		setCo2(co2);
	}

	public final void setSoftwareVersion(SoftwareVersion softwareVersion) {
		mSoftwareVersion = softwareVersion;
	}

	public final void setHeadingValidationData(uk.co.mivotor.seospider.data.id1575041401 data) {
		this.mHeadingValidationData = data;
	}

	@Override
	public final String id729294186() {
		return mLangCode;
	}

	public final void setLangCode(final String langCode) {
		mLangCode = langCode;
	}

	@Override
	public final void id1986286646(final uk.co.mivotor.seospider.storage.id1310657467 stringSpecializer) {
		// Each String field is replaced by what the specializer returns for it.
		mEncodedUrl = stringSpecializer.id1986286646(mEncodedUrl);
		mDisplayUrl = stringSpecializer.id1986286646(mDisplayUrl);
		mRootUrl = stringSpecializer.id1986286646(mRootUrl);
		mResponseMessage = stringSpecializer.id1986286646(mResponseMessage);
		mMatchedRobotsTxtLine = stringSpecializer.id1986286646(mMatchedRobotsTxtLine);
		mMd5sum = stringSpecializer.id1986286646(mMd5sum);
		mLastModifiedDate = stringSpecializer.id1986286646(mLastModifiedDate);
		mContentType = stringSpecializer.id1986286646(mContentType);

		// Goes through the getters, so null heading or meta refresh lists become temporary empty
		// lists and nothing is created.
		id1248119542().forEach(h2 -> h2.id1986286646(stringSpecializer));
		id408850257().forEach(metaRefresh -> metaRefresh.id1986286646(stringSpecializer));

		// Lists are rebuilt by the specializer into new ArrayLists.
		mXRobotsTags = stringSpecializer.id1986286646(mXRobotsTags, ArrayList::new);
		mOutboundLinkEntries.id142006137().forEach(link -> link.id1986286646(stringSpecializer));

		// Keys are kept as they are and each list value is rebuilt; the result is stored through
		// the setters, so their rule applies: an empty map leaves the field unchanged.
		setCustomExtraction(stringSpecializer.id1986286646(mCustomExtraction, Function.identity(), list -> stringSpecializer.id1986286646(list, ArrayList::new), HashMap::new));
		setCustomJavaScript(stringSpecializer.id1986286646(mCustomJavaScript, Function.identity(), list -> stringSpecializer.id1986286646(list, ArrayList::new), HashMap::new));

		mLoadedResources = stringSpecializer.id1986286646(mLoadedResources, ArrayList::new);
		mHtmlData.id1986286646(stringSpecializer);
		mJsData.id1986286646(stringSpecializer);

		// PDF info is optional; when present its four String fields are passed through the
		// specializer in place.
		if (mPDFInfo != null) {
			mPDFInfo.id142006137_2 = stringSpecializer.id1986286646(mPDFInfo.id142006137_2);
			mPDFInfo.id185793919 = stringSpecializer.id1986286646(mPDFInfo.id185793919);
			mPDFInfo.id406866189 = stringSpecializer.id1986286646(mPDFInfo.id406866189);
			mPDFInfo.id = stringSpecializer.id1986286646(mPDFInfo.id);
		}

		mLangCode = stringSpecializer.id1986286646(mLangCode);
		mScrapedFileName = stringSpecializer.id1986286646(mScrapedFileName);
	}

	@Override
	public String toString() {
		// Decodes both content arrays on each call, so the result holds the full page text and
		// costs a decode every time.
		return "MemorySpiderURL [mEncodedUrl=" + mEncodedUrl
				+ ", mDisplayUrl=" + mDisplayUrl
				+ ", mRootUrl=" + mRootUrl
				+ ", mInternal=" + mInternal
				+ ", mResponseCode=" + mResponseCode
				+ ", mResponseMessage=" + mResponseMessage
				+ ", mResponseTimeMs=" + mResponseTimeMs
				+ ", mCrawlInEscapedFragmentForm=" + mCrawlInEscapedFragmentForm
				+ ", mBlockedByRobotsTxt=" + mBlockedByRobotsTxt
				+ ", mMatchedRobotsTxtLine=" + mMatchedRobotsTxtLine
				+ ", mMd5sum=" + mMd5sum
				+ ", mPageSize=" + mPageSize
				+ ", mLastModifiedDate=" + mLastModifiedDate
				+ ", mLevel=" + mLevel
				+ ", mContentType=" + mContentType
				+ ", mContent=" + id414690076()
				+ ", mRenderedContent=" + id617849390()
				+ ", mCrawlCount=" + mCrawlCount
				+ ", mRedirectCount=" + mRedirectCount
				+ ", mTextToHTMLRatio=" + mTextToHtmlRatio
				+ ", mH2s=" + mH2s
				+ ", mMetaRefresh=" + this.mMetaRefreshes
				+ ", mXRobotsTags=" + mXRobotsTags
				+ ", mOutboundLinkEntries=" + mOutboundLinkEntries
				+ ", mOutboundLinkCounts=" + mOutboundLinkCounts
				+ ", mCustomMatches=" + mCustomMatches
				+ ", mCustomExtraction=" + mCustomExtraction
				+ ", mCustomJavaScript=" + mCustomJavaScript
				+ ", mLoadedResources=" + mLoadedResources
				+ ", mLoadedAsAResouce=" + mLoadedAsAResouce
				+ ", mLoadStatus=" + mLoadStatus
				+ ", mIsAmpHtml=" + mIsAmpHtml
				+ ", mAmpHtmlValidationData=" + mAmpHtmlValidationData
				+ ", mHtmlValidationResult=" + mHtmlValidationResult
				+ ", mRawStructuredData=" + mRawStructuredData
				+ ", mStructuredDataParseErrorMessage=" + mStructuredDataParseErrorMessage
				+ ", mHasHstsHeader=" + mHasHstsHeader
				+ ", mHasCspHeader=" + mHasCspHeader
				+ ", mHasNosniffHeader=" + mHasNosniffHeader
				+ ", mHasFrameOptionsHeader=" + mHasFrameOptionsHeader
				+ ", mHasReferrerPolicyHeader=" + mHasReferrerPolicyHeader
				+ ", mHtmlFormCollection=" + mHtmlFormCollection
				+ ", mHttpRequestHeaderCollection=" + mHttpRequestHeaderCollection
				+ ", mHttpResponseHeaderCollection=" + mHttpResponseHeaderCollection
				+ ", mCookieCollection=" + mCookieCollection
				+ ", mHttpVersion=" + mHttpVersion
				+ ", mIsRedirect=" + mIsRedirect
				+ ", mIsSelfRefMetaRefresh=" + mIsSelfRefMetaRefresh
				+ ", mIsCanonicalised=" + mIsCanonicalised
				+ ", mTimestamp=" + mWarcTimestamp
				+ ", mIsValidBookmark=" + mIsValidBookmark
				+ ", mSimilarityMatchPercentage=" + mSimilarityMatchPercentage
				+ ", mHtmlData=" + mHtmlData
				+ ", mJsData=" + mJsData
				+ ", mPDFInfo=" + mPDFInfo
				+ ", mImageInfo=" + mImageInfo
				+ ", mReadabilityStats=" + mReadabilityStats
				+ ", mSegments=" + mSegments
				+ ", mLoremIpsumOccurrences=" + mLoremIpsumOccurrences
				+ ", mIsSoft404=" + mIsSoft404
				+ ", mPageTransferSize=" + mPageTransferSize
				+ ", mTotalPageTransferSize=" + mTotalPageTransferSize
				+ ", mHeadingValidationData=" + mHeadingValidationData
				+ ", mSoftwareVersion=" + mSoftwareVersion
				+ ", mLangCode=" + mLangCode
				+ ", mScrapedFileName=" + mScrapedFileName
				+ ", mWarcPosition=" + mWarcPosition
				+ ", mCo2=" + mCo2 + "]";
	}

	/**
	 * Package-private access to the load status object that reset creates.
	 */
	final id1842295815 getLoadStatus() {
		return mLoadStatus;
	}

	/**
	 * For example ("H2", 2, h) gives "H2 tag limit of 2 exceeded, ignoring " followed by h's
	 * string form; the two hreflang caps build their messages with String.format instead.
	 */
	static String limitExceededMessage(final String tag, final int limit, final Object ignored) {
		return tag + " tag limit of " + limit + " exceeded, ignoring " + ignored;
	}
}
