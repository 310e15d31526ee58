package uk.co.mivotor.seospider.data;

import static uk.co.mivotor.seospider.tables.Truncator.truncate;
import static uk.co.mivotor.seospider.segments.SegmentConstants.DEFAULT_IDS;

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
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSession;
import seo.spider.results.LinkEntries;
import seo.spider.results.OutboundLinkCounts;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.data.cookies.CookieCollection;
import uk.co.mivotor.seospider.data.htmlforms.HtmlFormCollection;
import uk.co.mivotor.seospider.data.httpheaders.HttpHeaderCollection;
import uk.co.mivotor.seospider.network.httpclient.HttpVersion;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;
import uk.co.mivotor.seospider.structured.data.rdf.RdfUtils;
import uk.co.mivotor.seospider.throttle.FailureKind;
import uk.co.mivotor.seospider.validation.HtmlValidationResult;
import uk.co.mivotor.utils.co2.HostGreenType;
import uk.co.mivotor.utils.text.TextUtils2;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.urlops.UrlDisplay;

/**
 * Holds everything recorded for one crawled URL in memory: response details, outbound links
 * grouped by type and scope, HTML-mode and rendered-mode page data, and the results of per-page
 * checks. Accessors that depend on the crawler mode read jsData in RENDER mode and htmlData
 * otherwise, and decide again on each call.
 */
public class AmpResult extends AbstractLink
{
	private static final Logger LOG = LogManager.getLogger(AmpResult.class);
	
	/**
	 * The static counter is set up at class load, before any instance exists, so numbers start at
	 * 1 and are unique within the running JVM.
	 */
	private final int instanceNumber = instanceCounter.incrementAndGet();
	/**
	 * The counter is never reset, so numbers keep rising across every crawl in the same JVM. After
	 * Integer.MAX_VALUE instances, incrementAndGet wraps round to negative values.
	 */
	private static final AtomicInteger instanceCounter = new AtomicInteger();
	
	String				encodedUrl;
	String				displayUrl;
	String				rootUrl;
	boolean				internal;
	int					responseCode;
	String				responseMessage;
	long				responseTimeMs;
	boolean				crawlInEscapedFragmentForm;
	boolean				blockedByRobotsTxt;
	String				matchedRobotsTxtLine;
	String				md5sum;
	int					pageSize;
	int                 pageTransferSize;
	int                 totalPageTransferSize;
	int					decodedLength;
	boolean				fetched;
	int					renderFailures;
	int					renderAttempts;
	String				lastModifiedDate;
	int					level;
	String				contentType;
	byte[]				contentBytes;
	byte[]				renderedContentBytes;
	int					crawlCount;
	int					redirectCount;
	float				textToHtmlRatio;
	int					h2ActualCount;
	List<Heading>		h2s;
	List<MetaRefresh>	metaRefreshes;
	List<String>		xRobotsTags;
	List<SocialMetaTag>	socialMetaTags;
	LinkEntries			outboundLinkEntries;
	OutboundLinkCounts	outboundLinkCounts;
	Map<Integer, Integer>			customMatches;
	Map<Integer, List<String>>		customExtraction;
	Map<Integer, List<String>>		customJavaScript;
	List<String>		loadedResources;
	boolean				loadedAsAResource;
	boolean				isAmpHtml;
	AmpData			ampHtmlValidationData;
	HtmlValidationResult			htmlValidationResult;
	RawStructuredData	rawStructuredData;
	String structuredDataParseErrorMessage;
	boolean 				hasHstsHeader;
	private boolean 		hasCspHeader;
	boolean 				hasNosniffHeader;
	boolean 				hasFrameOptionsHeader;
	boolean                 hasReferrerPolicyHeader;
	HtmlFormCollection 		htmlFormCollection;
	HttpHeaderCollection 	httpRequestHeaderCollection;
	HttpHeaderCollection	httpResponseHeaderCollection;
	CookieCollection		cookieCollection;
	HttpVersion				httpVersion;
	boolean				    isRedirect;
	boolean				    isSelfRefMetaRefresh;
	boolean				    isCanonicalised;
	long				    timestamp;
	boolean                 isValidBookmark;
	/**
	 * reset does not touch this field, socialMetaTags or retryAfter, so their values survive a
	 * reset. Most other crawl data fields are set back to defaults there.
	 */
	int                     similarityMatchPercentage;
		
	CrawlerModeData			htmlData;
	CrawlerModeData			jsData;
	PdfInfo					pdfInfo;
	ReadabilityStats		readabilityStats;
	ImageInfo				imageInfo;
	
	/**
	 * This may point at the shared DEFAULT_IDS set, so it must never be changed in place. Only
	 * setPosition and clearSegments replace or extend it.
	 */
	private Set<Integer>	segments;
	int						loremIpsumOccurrences;
	boolean					isSoft404;
	HeadingValidationData	headingValidationData;
	SoftwareVersion softwareVersion;
	String                  langCode;
	String                  scrapedFileName;
	long                    warcPosition;
	double                  co2;

	private LoadStatus loadStatus;
	private FailureKind failureKind;
	// Raw Retry-After header of a throttled response, handed to the per-host limiter.
	private String retryAfter;
	
	/**
	 * The encoded URL has no setter and reset leaves it alone, so it is fixed for the life of the
	 * object.
	 */
	public AmpResult(String encodedUrl, CrawlSession pContext)
	{
		super(pContext);
		
		// URLs are capped at 10000 characters and most other strings at 4000. The display URL is
		// built from the untruncated input and then capped separately.
		this.encodedUrl = truncate(encodedUrl, 10000, "MemorySpiderURL mEncodedUrl");
		this.displayUrl = truncate(UrlDisplay.toDisplayUrl(encodedUrl), 10000, "MemorySpiderURL mDisplayUrl");
		this.internal = false;
		this.rootUrl = "";
		this.level = 0;
		// Everything except the URL, root, internal flag and level is reset. Calling reset later
		// therefore keeps the page's identity and depth.
		reset();
	}
	
	// Resets the crawl data fields to their defaults.
	public final void reset()
	{
		responseCode = 0;
		responseMessage = "";
		// Starts at -1 rather than 0, so a response time that was never recorded can be told apart
		// from a measured 0 ms. warcPosition below uses -1 the same way.
		responseTimeMs = -1;
		crawlInEscapedFragmentForm = false;
		blockedByRobotsTxt = false;
		matchedRobotsTxtLine = "";
		md5sum = "";
		pageSize = 0;
		pageTransferSize = 0;
		totalPageTransferSize = 0;
		decodedLength = 0;
		fetched = false;
		renderFailures = 0;
		renderAttempts = 0;
		lastModifiedDate = "";
		contentType = "";
		// Empty arrays instead of null, so the decompressing getters and the length check in
		// getRedirectUrl never meet null.
		contentBytes = new byte[0];
		renderedContentBytes = new byte[0];
		crawlCount = 0;
		redirectCount = 0;
		textToHtmlRatio = 0;
		h2ActualCount = 0;
		// These lists and maps start as null and are created on first add. Their getters return an
		// empty list or map instead of null.
		h2s = null;
		metaRefreshes = null;
		xRobotsTags = null;
		// These are fresh containers, so anything a caller took from the old LinkEntries or counts
		// before a reset no longer reflects this object.
		outboundLinkEntries = new LinkEntries();
		outboundLinkCounts = new OutboundLinkCounts();
		customMatches = null;
		customExtraction = null;
		customJavaScript = null;
		loadedResources = null;
		loadedAsAResource = false;
		isAmpHtml = false;
		ampHtmlValidationData = null;
		htmlValidationResult = null;
		rawStructuredData = null;
		structuredDataParseErrorMessage = "";
		hasHstsHeader = false;
		hasCspHeader = false;
		hasNosniffHeader = false;
		hasFrameOptionsHeader = false;
		hasReferrerPolicyHeader = false;
		htmlFormCollection = HtmlFormCollection.EMPTY;
		httpRequestHeaderCollection = HttpHeaderCollection.EMPTY;
		httpResponseHeaderCollection = HttpHeaderCollection.EMPTY;
		cookieCollection = CookieCollection.EMPTY;
		httpVersion = HttpVersion.UNDEF;
		isRedirect = false;
		isSelfRefMetaRefresh = false;
		isCanonicalised = false;
		timestamp = 0;
		// Unlike the other flags here, this defaults to true, so a page counts as having a valid
		// bookmark until it is told otherwise.
		isValidBookmark = true;
		
		htmlData = new CrawlerModeData();
		jsData = new CrawlerModeData();
		
		pdfInfo = null;
		imageInfo = null;
		// A new LoadStatus is made on each reset, so nothing recorded before the reset carries
		// over.
		loadStatus = new LoadStatus();
		failureKind = FailureKind.NONE;
		
		readabilityStats = ReadabilityStats.EMPTY;
		// This points at the shared default set. addIndex copies it before making any change.
		segments = DEFAULT_IDS;
		loremIpsumOccurrences = 0;
		isSoft404 = false;
		
		headingValidationData = new HeadingValidationData();
		softwareVersion = null;
		langCode = "";
		scrapedFileName = "";
		warcPosition = -1;
		co2 = 0;
	}

	@Override
	public final void finish()
	{
	}
	
	@Override
	public final void writeTo(ObjectOutputStream pStream)
	{
		PageSerializer.write(this, pStream);
	}
		
	/**
	 * writeTo writes through PageSerializer and this reads through LinkReader. Any change to the
	 * stored layout has to be made on both sides for pages to read back.
	 */
	public static AmpResult read(ObjectInputStream pStream, SpiderConfig pConfig, CrawlSession pContext) throws IOException, ClassNotFoundException
	{
		ResultLoaderBase reader = LinkReader.read(pStream, pConfig, pContext);
		return reader.get();
	}	
	
	public final void setLoadedAsAResource(boolean pLoadedAsAResource)
	{
		loadedAsAResource = pLoadedAsAResource;
	}
	
	public void	setHasHstsHeader(boolean pHasHstsHeader)
	{
		hasHstsHeader = pHasHstsHeader;
	}
	
	public final void setHasCspHeader(boolean pHasCspHeader)
	{
		hasCspHeader = pHasCspHeader;
	}

	public final void setHasNosniffHeader(boolean pHasNosniffHeader)
	{
		hasNosniffHeader = pHasNosniffHeader;
	}

	public final void setHasFrameOptionsHeader(boolean pHasFrameOptionsHeader)
	{
		hasFrameOptionsHeader = pHasFrameOptionsHeader;
	}

    public final void setHasReferrerPolicyHeader(boolean pHasReferrerPolicyHeader)
    {
        hasReferrerPolicyHeader = pHasReferrerPolicyHeader;
    }

    public final void setOutboundLinkCounts(OutboundLinkCounts outboundLinkCounts)
    {
        this.outboundLinkCounts = outboundLinkCounts;
    }
	
	/**
	 * Keeps at most 20 values, each truncated to 4000 characters. Values past the limit are logged
	 * at debug level and dropped.
	 */
	public void addXRobotsTag(String xRobotsTag)
	{
		if (xRobotsTags == null)
		{
			xRobotsTags = new ArrayList<>();
		}
		
		// limit
		int xRobotsTagLimit = 20;
		if (xRobotsTags.size() < xRobotsTagLimit)
		{
			xRobotsTags.add(truncate(xRobotsTag, 4000, "MemorySpiderURL mXRobotsTags"));
		}
		else
		{
			// The supplier builds the message only when debug logging is enabled, so dropped
			// values cost nothing otherwise. The other limit messages here work the same way.
			LOG.debug(() -> tagLimitMessage("X-Robots", xRobotsTagLimit, xRobotsTag));	
		}
	}
	
	public void addOutboundLink(Link link)
	{
		// canonicalised
		LinkOriginFilter isPrimary = new LinkOriginFilter(isNofollow());
		// An HTTP canonical always updates the flag. An HTML canonical updates it only when it
		// passes the predicate. The last qualifying link added wins.
		if ((link.getType() == LinkType.CANONICAL_HTML && isPrimary.matches(link)) ||
				link.getType() == LinkType.CANONICAL_HTTP)
		{
			// A canonical that points back at this page's own encoded URL clears the flag. Any
			// other destination sets it.
			this.isCanonicalised = !link.getEncodedDestination().equals(getUrl());
		}
		
		// Every link is stored here, canonical or not. The check above only decides the
		// isCanonicalised flag.
		this.outboundLinkEntries.add(link);
	}
	
	public final void addCanonicalHttpLink(LinkPathInfo result)
	{
		// At most one HTTP canonical is kept. The old one is removed before the new one is added.
		// Because addOutboundLink runs afterwards, isCanonicalised is recomputed from the new
		// target.
		outboundLinkEntries.removeByType(LinkType.CANONICAL_HTTP);
		addOutboundLink(new HttpLinkSource()
				.setEncodedSource(getUrl())
				.setEncodedDestination(result.getPath())
				.setScope(result.getScope())
				.setPathType(result.getPathType())
				.build());
	}
	
	/**
	 * isExternal is simply the opposite of this flag.
	 */
	public final void setInternal(boolean pInternal)
	{
		internal = pInternal;
	}

	public final void setLastModified(String pLastModifiedDate)
	{
		lastModifiedDate = truncate(pLastModifiedDate, 4000, "MemorySpiderURL mLastModifiedDate");
	}
	
	/**
	 * Overwrites the source on the caller's link object with this page's encoded URL before
	 * storing it. The same object should therefore not be shared with another page.
	 */
	public void addLinkWithSource(AbstractGenericLink pGenericLink)
	{
		pGenericLink.setEncodedSource(encodedUrl);
		this.outboundLinkEntries.add(pGenericLink);
	}
	
	public final void addHreflangHttpLink(String mainEncodedUrl, String hreflangLang, LinkPathInfo target)
	{
		// Caps HTTP hreflang links at 500. The check counts only the HTTP hreflang links, so
		// sitemap and HTML hreflang links do not use up this allowance.
		if (outboundLinkEntries.getHreflangHttp().size() < 500)
		{
			// The hreflang language is carried in the link's note, as the sitemap hreflang links do.
			AbstractGenericLink link = new HreflangHttpLinkBuilder()
					.setEncodedSource(mainEncodedUrl)
					.setNote(hreflangLang)
					.setEncodedDestination(target.getPath())
					.setScope(target.getScope())
					.setPathType(target.getPathType())
					.build();
			outboundLinkEntries.add(link);
		}
		else
		{
			LOG.debug(() -> String.format("HTTP Hreflang limit of %d exceeded, ignoring %s", 500, mainEncodedUrl));
		}
	}

	public final void setMd5Sum(String pDigest)
	{
		md5sum = truncate(pDigest, 4000, "MemorySpiderURL mMd5sum");
	}
	
	public final void setPageSize(int pPageSize)
	{
		// Zero or negative sizes are ignored, so a later report of 0 cannot wipe out a size
		// recorded earlier. The two transfer-size setters below follow the same rule.
		if (pPageSize > 0) // only update if it's > 0.
		{
			pageSize = pPageSize;
		}
	}
	
	public final void setPageTransferSize(int pPageTransferSize)
	{
		if (pPageTransferSize > 0)
		{
			pageTransferSize = pPageTransferSize;
		}
	}
	
	public final void setTotalPageTransferSize(int totalPageTransferSize)
	{
		if (totalPageTransferSize > 0)
		{
			this.totalPageTransferSize = totalPageTransferSize;
		}
	}
	
	/**
	 * Follows the same positive-only rule as the size setters above: 0 or a negative value keeps
	 * the length already stored.
	 */
	public final void setDecodedLength(int decodedLength)
	{
		if (decodedLength > 0)
		{
			this.decodedLength = decodedLength;
		}
	}
	
	// Set when the response was settled without a network fetch (redirect limit, HSTS, marker URL).
	public final void markFetched()
	{
		fetched = true;
	}
	
	public final void setRenderFailures(int renderFailures)
	{
		this.renderFailures = renderFailures;
	}
	
	public final void setRenderAttempts(int renderAttempts)
	{
		this.renderAttempts = renderAttempts;
	}
	
	public final void addHttpRedirect(LinkPathInfo target)
	{
		isRedirect = true;
		// A redirect replaces every outbound link gathered so far, leaving the redirect target as
		// the only entry. This runs after isRedirect is set, so both change together. The same
		// pattern repeats for the HSTS, JavaScript, HTTP-refresh and meta refresh redirects below.
		this.outboundLinkEntries = new LinkEntries();
		
		AbstractGenericLink link = new HttpOriginLink()
			.setEncodedSource(getUrl())
			.setEncodedDestination(target.getPath())
			.setScope(target.getScope())
			.setPathType(target.getPathType())
			.build();
		this.outboundLinkEntries.add(link);
	}
	
	public final void addHstsRedirect(LinkPathInfo target)
	{
		isRedirect = true;
		this.outboundLinkEntries = new LinkEntries();
		
		final AbstractGenericLink hstsRedirectLink = new HttpRedirectLinkBuilder()
			.setEncodedSource(getUrl())
			.setEncodedDestination(target.getPath())
			.setScope(target.getScope())
			.setPathType(target.getPathType())
			.build();
		outboundLinkEntries.add(hstsRedirectLink);
		
		// An HSTS redirect also marks the page as having an HSTS header, overwriting any value set
		// earlier.
		setHasHstsHeader(true);
	}
	
	public final void addJavascriptRedirect(LinkPathInfo target)
	{
		isRedirect = true;
		this.outboundLinkEntries = new LinkEntries();
		
		AbstractGenericLink link = new JsLinkOrigin()
			.setEncodedSource(getUrl())
			.setEncodedDestination(target.getPath())
			.setScope(target.getScope())
			.setPathType(target.getPathType())
			.build();
		outboundLinkEntries.add(link);
	}
	
	public final void addHttpRefreshRedirect(LinkPathInfo target)
	{
		isRedirect = true;
		this.outboundLinkEntries = new LinkEntries();
		
		AbstractGenericLink link = new HttpLinkBuilder()
			.setEncodedSource(getUrl())
			.setEncodedDestination(target.getPath())
			.setScope(target.getScope())
			.setPathType(target.getPathType())
			.build();
		outboundLinkEntries.add(link);	
	}
	
	public void setRawStructuredData(RawStructuredData rawStructuredData)
	{
		this.rawStructuredData = rawStructuredData;
	}
	
	public void setStructuredDataParseErrorMessage(String structuredDataParseErrorMessage)
	{
		// A null message leaves the previous value unchanged, while setStatusMessage turns null
		// into an empty string.
		if (structuredDataParseErrorMessage != null)
		{
			this.structuredDataParseErrorMessage = truncate(structuredDataParseErrorMessage, 4000, "MemorySpiderURL mStructuredDataParseErrorMessage");
		}
	}
	
	/**
	 * Stores at most 2 headings but counts every call. For example, five calls keep the first 2
	 * headings and leave h2ActualCount at 5.
	 */
	public void addH2(Heading h2)
	{
		if (h2s == null)
		{
			h2s = new ArrayList<>();
		}
		
		// limit
		int h2Limit = 2;
		if (h2s.size() < h2Limit)
		{
			h2s.add(h2);
		}
		else
		{
			LOG.debug(() -> tagLimitMessage("H2",  h2Limit, h2));	
		}
		
		// actual
		h2ActualCount++;
	}
	
	/**
	 * Overwrites the running total that addH2 keeps. getH2Count still never reports fewer than the
	 * number of stored headings.
	 */
	public final void setH2ActualCount(int pH2ActualCount)
	{
		h2ActualCount = pH2ActualCount;
	}
	
	public final void setResponseTimeMs(long pResponseTimeMs)
	{
		responseTimeMs = pResponseTimeMs;
	}
	
	public final void setStatusMessage(String pResponseMessage)
	{
		if (pResponseMessage != null)
		{
			responseMessage = truncate(pResponseMessage, 4000, "MemorySpiderURL mResponseMessage");
		}
		else
		{
			responseMessage = "";
		}
	}
	
	public final void setStatusCode(int pResponseCode)
	{
		responseCode = pResponseCode;
	}
	
	public final FailureKind getFailureKind()
	{
		return failureKind;
	}
	
	public final void setFailureKind(FailureKind pFailureKind)
	{
		failureKind = pFailureKind;
	}
	
	public final String getRetryAfter()
	{
		return retryAfter;
	}
	
	public final void setRetryAfter(String pRetryAfter)
	{
		retryAfter = pRetryAfter;
	}
	
	public final void setRootUrl(String pRootUrl)
	{
		rootUrl = truncate(pRootUrl, 10000, "MemorySpiderURL mRootUrl");
	}
	
	/**
	 * A null type keeps the previous value, unlike setStatusMessage, which turns null into an
	 * empty string.
	 */
	public final void setContentType(String pContentType)
	{
		if (pContentType != null)
		{
			contentType = truncate(pContentType, 4000, "MemorySpiderURL mContentType");
		}
	}

	/**
	 * Only the first two refreshes are kept. Each kept refresh marks the page as a redirect and
	 * replaces all outbound links with its own link. After two calls only the second refresh's
	 * link remains, although both refreshes stay in metaRefreshes.
	 */
	public void addMetaRefresh(MetaRefresh metaRefresh)
	{
		if (metaRefreshes == null)
		{
			metaRefreshes = new ArrayList<>();
		}
		
		// limit
		int metaRefreshLimit = 2;
		if (metaRefreshes.size() < metaRefreshLimit)
		{
			metaRefreshes.add(metaRefresh);
			
			LinkPathInfo target = metaRefresh.toData();
			String targetElementPath = metaRefresh.getElementPath();
			String mElementPath = metaRefresh.getElementPosition();
			
			AmpResult u = this;
			u.isRedirect = true;
			u.outboundLinkEntries = new LinkEntries();
			
			HtmlLinkBuilder2 builder = new HtmlLinkBuilder2();
			builder.setEncodedSource(u.getUrl()).setEncodedDestination(target.getPath()).setScope(target.getScope()).
				setPathType(target.getPathType()).
				setElementPath(targetElementPath).
				setElementPosition(mElementPath);
			RedirectMetaRefreshLink link = builder.build();
			// This flag is only ever set to true here. A later refresh that is not
			// self-referencing does not clear it.
			if (link.isSelfLink())
			{
				u.isSelfRefMetaRefresh = true;
			}
			
			u.outboundLinkEntries.add(link);	
		}
		else
		{
			LOG.debug(() -> tagLimitMessage("Meta Refresh", metaRefreshLimit, metaRefresh));	
		}
	}
	
	public final void setContentBytes(String pContentBytes)
	{
		// The text is stored compressed to save memory while many URLs stay resident. It is
		// decompressed on every read.
		contentBytes = TextUtils2.compress(pContentBytes);
	}
	
	public final void setMd5sum(String pMd5sum)
	{
		renderedContentBytes = TextUtils2.compress(pMd5sum);
	}

	public final void setTextToHtmlRatio(float pTextToHtmlRatio)
	{
		textToHtmlRatio = pTextToHtmlRatio;
	}

	/**
	 * Null is rejected with a NullPointerException, so getReadability returns either
	 * ReadabilityStats.EMPTY or a real value, never null.
	 */
	public final void setReadabilityStats(ReadabilityStats pReadabilityStats)
	{
        readabilityStats = Objects.requireNonNull(pReadabilityStats);
	}

    public final void setCrawlCount(int pCrawlCount)
	{
		crawlCount = pCrawlCount;
	}
	
	public final void setRedirectCount(int pRedirectCount)
	{
		redirectCount = pRedirectCount;
	}
	
	/**
	 * The map is created on first use. A repeated filter id replaces its earlier result, so only
	 * the last result for each filter is kept.
	 */
	public final void addCustomMatch(int pFilterId, int pFilterResult)
	{
		if (customMatches == null)
		{
			customMatches = new HashMap<>();
		}
		customMatches.put(pFilterId, pFilterResult);
	}
		
	public final void setCrawlInEscapedFragmentForm(boolean pCrawlInEscapedFragmentForm)
	{
		crawlInEscapedFragmentForm = pCrawlInEscapedFragmentForm;
	}
	
	public final void setMatchedRobotsTxtLine(String pMatchedRobotsTxtLine)
	{
		matchedRobotsTxtLine = truncate(pMatchedRobotsTxtLine, 4000, "MemorySpiderURL mMatchedRobotsTxtLine");
	}
	
	public final void setCustomExtraction(Map<Integer, List<String>> pCustomExtraction)
	{
		// A null map is stored, which clears the field. An empty map is ignored, leaving any
		// earlier value in place. The getters turn a null field into an empty map.
		if(pCustomExtraction == null || !pCustomExtraction.isEmpty())
		{
			customExtraction = pCustomExtraction;
		}
	}
	
	public final void setCustomJavaScript(Map<Integer, List<String>> customJavaScript)
	{
		if(customJavaScript == null || !customJavaScript.isEmpty())
		{
			this.customJavaScript = customJavaScript;
		}
	}

	public final void setBlockedByRobotsTxt(boolean pBlockedByRobotsTxt)
	{
		blockedByRobotsTxt = pBlockedByRobotsTxt;
	}

	/**
	 * Null is stored as given. processHtmlForms and getForms both fall back to
	 * HtmlFormCollection.EMPTY.
	 */
	public final void setHtmlFormCollection(HtmlFormCollection htmlFormCollection)
	{
		this.htmlFormCollection = htmlFormCollection;
	}

	public final void setHtmlFormCollection(byte[] htmlFormCollectionBytes)
	{
		this.htmlFormCollection = HtmlFormCollection.deserialize(htmlFormCollectionBytes);
	}

	/**
	 * A page without forms (or with form extraction off) shares the EMPTY collection, which is
	 * what storage writes as zero bytes and reads back; a page with forms keeps its own.
	 */
	public final void processHtmlForms()
	{
		if (htmlFormCollection == null || htmlFormCollection.getForms().isEmpty())
		{
			htmlFormCollection = HtmlFormCollection.EMPTY;
		}
	}

	public final void setRequestHeaders(HttpHeaderCollection httpRequestHeaderCollection)
	{
		this.httpRequestHeaderCollection = httpRequestHeaderCollection;
	}
	
	public final void setRequestHeaders(byte[] bytes)
	{
		this.httpRequestHeaderCollection = HttpHeaderCollection.deserialize(bytes);
	}
	
	public final void setResponseHeaders(HttpHeaderCollection httpResponseHeaderCollection)
	{
	    this.httpResponseHeaderCollection = httpResponseHeaderCollection;
	}
	
	public final void setResponseHeaders(byte[] bytes)
	{
	    this.httpResponseHeaderCollection = HttpHeaderCollection.deserialize(bytes);
	}
	
	public final void setCookies(CookieCollection cookies)
	{
		this.cookieCollection = cookies;
	}
	
	public final void setCookies(byte[] bytes)
	{
		this.cookieCollection = CookieCollection.deserialize(bytes);
	}

	public final void setHttpVersion(HttpVersion httpVersion)
	{
		this.httpVersion = httpVersion;
	}
	
	public final void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}

	public final void setValidBookmark(boolean validBookmark)
	{
		this.isValidBookmark = validBookmark;
	}
	
	@Override
	public void add(HreflangSitemapLink link)
	{
		// Caps sitemap hreflang links at 500, counted through getHreflangSitemap(). Links beyond the
		// cap are dropped and logged at debug level.
		if (outboundLinkEntries.getHreflangSitemap().size() < 500)
		{
			outboundLinkEntries.add(link);
		}
		else
		{
			LOG.debug(() -> String.format("Sitemap Hreflang limit of %d exceeded, ignoring %s", 500, link));
		}
	}
	
	/**
	 * Removing a sitemap hreflang link frees a place under the 500 cap that add checks.
	 */
	@Override
	public final void remove(HreflangSitemapLink link)
	{
		outboundLinkEntries.remove(link);
	}

	/**
	 * The list itself must not be null, because isEmpty is called on it before any check. The
	 * stored list is a new copy, so later changes to the argument do not reach this object.
	 */
	public final void setLoadedResources(List<String> loadedResources)
	{
		// An empty list is ignored and leaves the previous value. Otherwise each entry is
		// truncated to 10000 characters and copied into a new list.
		if(!loadedResources.isEmpty())
		{
			this.loadedResources = loadedResources.stream()
				.map(s -> truncate(s, 10000, "MemorySpiderURL mLoadedResources"))
				.collect(Collectors.toList());
		}
	}
	
	public final void setIsAmpHtml(boolean isAmpHtml)
	{
		this.isAmpHtml = isAmpHtml;
	}
	
	/**
	 * Stored as given. getAmpData wraps a null value as an empty Optional.
	 */
	public final void setAmpHtmlValidationData(AmpData validationData)
	{
		this.ampHtmlValidationData = validationData;
	}
	
	public final void setHtmlValidationResult(HtmlValidationResult htmlValidationResult)
	{
		this.htmlValidationResult = htmlValidationResult;
	}
	
	
	/**
	 * Counts the internal and external outlinks, in total, unique, and unique from JavaScript.
	 */
	public final void calculateLinkCounts()
	{
		// Only internal AHREF links are counted. Other link types never enter these counts.
		List<AhrefLink> internalLinks = getAhrefLinks();
		List<AhrefLink> externalLinks = getOutlinks();
		// These sets are ordered by encoded destination alone, so links with the same destination
		// count once. TreeSet.addAll keeps the first link added for each destination, and that
		// link's origin decides whether the JS counts below include it.
		Set<Link> uniqueInternal = new TreeSet<Link>((l1, l2) -> l1.getEncodedDestination().compareTo(l2.getEncodedDestination()));
		// Each link must have a non-null encoded destination, because the comparator calls
		// compareTo on it.
		uniqueInternal.addAll(internalLinks);
		Set<Link> uniqueExternal = new TreeSet<Link>((l1, l2) -> l1.getEncodedDestination().compareTo(l2.getEncodedDestination()));
		uniqueExternal.addAll(externalLinks);
		
		// The totals count every AHREF link, duplicates included. For example, three links to /a
		// and one to /b give 4 in total and 2 unique.
		int internal = internalLinks.size();
		int external = externalLinks.size();
		int uniqueInternalCount = uniqueInternal.size();
		int uniqueExternalCount = uniqueExternal.size();
		int uniqueJsInternalCount = (int)uniqueInternal.stream().filter(l -> l.getOrigin() == LinkOrigin.JS).count();
		int uniqueJsExternalCount = (int)uniqueExternal.stream().filter(l -> l.getOrigin() == LinkOrigin.JS).count();
		// A new counts object replaces the old one, so a reference taken earlier keeps the
		// previous numbers. The clear methods below do not touch the counts; they change only when
		// this runs again.
		this.outboundLinkCounts = new OutboundLinkCounts(internal, external,
				uniqueInternalCount, uniqueExternalCount, uniqueJsInternalCount, uniqueJsExternalCount);
	}	

	@Override
	public void clearFlags()
	{
		// Totals are computed only when structured data items exist. ofNullable also covers a null
		// rawStructuredData, in which case nothing happens.
		if(RdfUtils.hasStructuredDataItems(this))
		{
			Optional.ofNullable(rawStructuredData).ifPresent(RawStructuredData::computeTotals);
		}
	}

	@Override
	public final void setCount(int crawlDepth)
	{
		// Negative depths are rejected. Zero is allowed and is the value set at construction.
		if (crawlDepth < 0)
		{
			throw new IllegalArgumentException("Crawl depth can't be negative");
		}
		this.level = crawlDepth;
	}
	
	@Override
	public final void setText(String title)
	{		
		// The title is written to the same data set that getTitle reads from, jsData in RENDER
		// mode and htmlData otherwise, so the value read back matches the value written.
		if (isNofollow())
		{
			jsData.setTitle(title);
		}
		else
		{
			htmlData.setTitle(title);
		}
	}

	@Override
	public final void setTarget(String description)
	{			
		// When a description tag already exists, only the first one is updated in place. Only when
		// there are none is a new tag added to the current mode's data.
		List<MetaTag> metas = MetaFilters.getDescriptionAndKeywordsTags(this.getMetaTags());
		
		if (MetaFilters.getDescriptionAndKeywordsTags(getMetaTags()).isEmpty())
		{
			MetaTag tag = new MetaTag("description", description);
			if (isNofollow())
			{
				this.jsData.addMetaTag(tag);
			}
			else
			{
				this.htmlData.addMetaTag(tag);
			}
		}
		else
		{
			metas.get(0).setContent(description);
		}
	}

	@Override
	public final OutboundLinkCounts getOutboundLinkCounts()
	{
		return outboundLinkCounts;
	}

	@Override
	public boolean isInternal()
	{
		return internal;
	}

	@Override
	public final String getLastModified()
	{
		return lastModifiedDate;
	}

	@Override
	public int getCrawlDepth()
	{
		return level;
	}

	@Override
	public final int getDepth()
	{
		return level;
	}

	@Override
	public List<AhrefLink> getAhrefLinks()
	{
		return outboundLinkEntries.getByTypeAndScope(LinkType.AHREF, LinkScope.INTERNAL);
	}
	
	/**
	 * Removes the links only. outboundLinkCounts still counts them until calculateLinkCounts runs
	 * again.
	 */
	public final void clearInternalLinks()
	{
		outboundLinkEntries.removeByTypeAndScope(LinkType.AHREF, LinkScope.INTERNAL);	
	}

	@Override
	public List<AhrefLink> getOutlinks()
	{
		return outboundLinkEntries.getByTypeAndScope(LinkType.AHREF, LinkScope.EXTERNAL);
	}
	
	public final void clearExternalLinks()
	{
		outboundLinkEntries.removeByTypeAndScope(LinkType.AHREF, LinkScope.EXTERNAL);	
	}
	
	/**
	 * Access metas for html or js data.
	 */
	public final List<MetaTag> getMetaTags()
	{
		// Chooses by crawler mode on every call, so changing the config's mode changes which list
		// later reads and writes see.
		return isNofollow() ? jsData.getMetaTags() : htmlData.getMetaTags();
	}

	@Override
	public final List<MetaTag> getMetaDescriptions()
	{
		return MetaFilters.getDescriptionAndKeywordsTags(getMetaTags());
	}

	@Override
	public final String getMetaDescription()
	{		
		return MetaFilters.getDescription(getMetaTags());
	}

	@Override
	public List<MetaTag> getRobotsDirectives()
	{
		return MetaFilters.getRobotsTags(getMetaTags());
	}

	@Override
	public final List<MetaTag> getMetaKeywords()
	{
		return MetaFilters.getKeywords(getMetaTags());
	}

	@Override
	public final String getDescription()
	{
		return md5sum;
	}

	@Override
	public int getSizeBytes()
	{
		return pageSize;
	}
    
	@Override
	public int getTransferSize()
	{
		return pageTransferSize;
	}
	
	@Override
	public final int getTotalTransferred()
	{
		return totalPageTransferSize;
	}
    
	@Override
	public List<ImageLink> getImages()
	{
		return outboundLinkEntries.getByType(LinkType.IMAGE);
	}
	
	public final void clearImageLinks()
	{
		outboundLinkEntries.removeByType(LinkType.IMAGE);	
	}

	@Override
	public List<HtmlImageLinkBuilder> getImageLinks()
	{
		return outboundLinkEntries.getByType(LinkType.VIDEO);
	}
	
	public final void clearVideoLinks()
	{
		outboundLinkEntries.removeByType(LinkType.VIDEO);	
	}
	
	@Override
	public List<AudioLink> getAudioLinks()
	{
		return outboundLinkEntries.getByType(LinkType.AUDIO);
	}
	
	public final void clearAudioLinks()
	{
		outboundLinkEntries.removeByType(LinkType.AUDIO);	
	}

	@Override
	public List<FontLink> getFontLinks()
	{
		return outboundLinkEntries.getByType(LinkType.FONT);
	}
	
	public final void clearFontLinks()
	{
		outboundLinkEntries.removeByType(LinkType.FONT);	
	}

	@Override
	public List<Link> getLinks()
	{
		return outboundLinkEntries.getLinks();
	}

	@Override
	public List<CssLink> getCssLinks()
	{
		return outboundLinkEntries.getByType(LinkType.CSS);
	}
	
	public final void clearCssLinks()
	{
		outboundLinkEntries.removeByType(LinkType.CSS);	
	}

	@Override
	public List<HtmlLinkBuilder4> getHtmlLinks()
	{
		return outboundLinkEntries.getByType(LinkType.SWF);
	}
	
	public final void clearSwfLinks()
	{
		outboundLinkEntries.removeByType(LinkType.SWF);	
	}

	@Override
	public final List<RedirectMetaRefreshLink> getMetaRefreshLinks()
	{
		return outboundLinkEntries.getByType(LinkType.REDIRECT_META_REFRESH);
	}
	
	public final void clearMetaRefreshLinks()
	{
		outboundLinkEntries.removeByType(LinkType.REDIRECT_META_REFRESH);	
	}
	
	@Override
	public final List<RedirectHttpRefreshLink> getHttpRefreshLinks()
	{
		return outboundLinkEntries.getByType(LinkType.REDIRECT_HTTP_REFRESH);
	}

	/**
	 * Whether the page redirects somewhere else, via HTTP, META refresh etc.
	 */
	@Override
	public final boolean isRedirect()
	{
		return isRedirect;
	}

	/**
	 * Sets only the flag. Unlike the add...Redirect methods, this leaves the outbound links as
	 * they are.
	 */
	public final void setIsRedirect(boolean isRedirect)
	{
		this.isRedirect = isRedirect;
	}
	
	/**
	 * Whether the page's meta refresh points to itself.
	 */
	@Override
	public final boolean isSelfReferencingMetaRefresh()
	{
		return isSelfRefMetaRefresh;
	}

	/**
	 * This is the only way to clear the flag. addMetaRefresh only ever sets it.
	 */
	public final void setIsSelfRefMetaRefresh(boolean isSelfRefMetaRefresh)
	{
		this.isSelfRefMetaRefresh = isSelfRefMetaRefresh;
	}
	
	@Override
	public boolean isCanonicalised()
	{
		return isCanonicalised;
	}

	/**
	 * Overrides the value derived in addOutboundLink. Adding another qualifying canonical link
	 * later recomputes it.
	 */
	public final void setCanonicalised(boolean canonicalized)
	{
		isCanonicalised = canonicalized;
	}

	/**
	 * The returned view follows changes made to the current set. setPosition and clearSegments may
	 * replace the set, however, and a view taken before that keeps showing the old one.
	 */
	@Override
	public final Set<Integer> getRelatedIds()
	{
		// intentionally exposed as unmodifiable.
		return Collections.unmodifiableSet(segments);
	}
	
	public final void clearSegments()
	{
		// Swaps in an empty private set rather than DEFAULT_IDS. A later addIndex therefore sees a
		// set that does not equal DEFAULT_IDS and does not add 1. For example, clearSegments then
		// addIndex(5) leaves {5}, not {1, 5}.
		segments = new HashSet<>();
	}

	@Override
	public final void refresh()
	{
	}
	
	@Override
	public void setPosition(int i)
	{
		// Segments start out as the shared DEFAULT_IDS set and must never be changed in place. On
		// the first added index a private HashSet is made instead, seeded with 1, and the new
		// index is added to it. For example, addIndex(5) on a fresh object leaves {1, 5}.
		if(segments.equals(DEFAULT_IDS))
		{
			this.segments = new HashSet<>();
			this.segments.add(1);
		}
		this.segments.add(i);
	}
	
	@Override
	public CrawlerModeData getPrimary()
	{
		return htmlData;
	}
	
	@Override
	public CrawlerModeData getSecondary()
	{
		return jsData;
	}
	
	@Override
	public final boolean isNofollow()
	{
		// True in RENDER crawler mode. Every accessor that picks between jsData and htmlData keys
		// off this value, which is read from the live spider config on each call.
		return getOwner().getConfig().getCrawlConfig().getCrawlerMode() == CrawlerMode.RENDER;
	}

	// The render-mode flag that isNofollow returns, under the interface's other name for it.
	@Override
	public final boolean isEmpty()
	{
		return isNofollow();
	}
	
	@Override
	public final int getCount()
	{
		return similarityMatchPercentage;
	}
	
	public final void setSimilarityMatchPercentage(int similarityMatchPercentage)
	{
		this.similarityMatchPercentage = similarityMatchPercentage;
	}

	@Override
	public final boolean isExternal()
	{
		return !isInternal();
	}

	@Override
	public List<Link> getFormLinks()
	{
		return outboundLinkEntries.getAllLinks();
	}

	@Override
	public List<JsLinkData> getJsLinks()
	{
		return outboundLinkEntries.getByType(LinkType.JS);
	}
	
	public final void clearJsLinks()
	{
		outboundLinkEntries.removeByType(LinkType.JS);
	}
	
	@Override
	public List<Link> getAnchorLinks()
	{
		return outboundLinkEntries.getInternalLinks();
	}
	
	/**
	 * Removes both kinds of canonical link but leaves isCanonicalised unchanged.
	 */
	public final void clearCanonicalLinks()
	{
		outboundLinkEntries.removeByType(LinkType.CANONICAL_HTML);
		outboundLinkEntries.removeByType(LinkType.CANONICAL_HTTP);
	}

	@Override
	public final Optional<RawStructuredData> getStructuredData()
	{
		return Optional.ofNullable(rawStructuredData);
	}

	@Override
	public final String getKeywords()
	{
		return structuredDataParseErrorMessage;
	}

	@Override
	public final int getH1Count()
	{
		return isNofollow() ? jsData.getH1Count() : htmlData.getH1Count();
	}

	/**
	 * Always read from htmlData, whatever the crawler mode, unlike getH1Count. getJsH1Count below
	 * likewise always reads jsData.
	 */
	public final int getHtmlH1Count()
	{
		return htmlData.getH1Count();
	}
	
	public final int getJsH1Count()
	{
		return jsData.getH1Count();
	}

	@Override
	public final List<Heading> getH1s()
	{
		return isNofollow() ? jsData.getH1s() : htmlData.getH1s();
	}
	
	/**
	 * setH2ActualCount can put the counter below the number of stored headings, so the larger
	 * value wins. For example, a counter of 1 with 2 stored headings reports 2.
	 */
	@Override
	public final int getH2Count()
	{
		// reported count compared against actual remaining.
		return h2s != null ? Math.max(h2ActualCount, h2s.size()) : h2ActualCount;
	}
	
	@Override
	public final List<Heading> getH2s()
	{
		// A new empty list is returned and not stored when the field is null. Items added to it
		// are lost.
		if (h2s == null)
		{
			return new ArrayList<Heading>();
		}
		return h2s;
	}
	
	@Override
	public List<String> getTitles()
	{
		return isNofollow() ? jsData.getTitles() : htmlData.getTitles();
	}
	
	@Override
	public final String getTitle()
	{
		return isNofollow() ? jsData.getTitle() : htmlData.getTitle();
	}
	
	@Override
	public final long getResponseTimeMillis()
	{
		return responseTimeMs;
	}

	@Override
	public int getStatusCode() {
		return responseCode;
	}

	@Override
	public String getLang() {
		return responseMessage;
	}

	@Override
	public String getDisplayUrl()
	{
		return displayUrl;
	}
	
	@Override
	public final String getRootUrl()
	{
		return rootUrl;
	}

	@Override
	public String getUrl() {
		return encodedUrl;
	}
	
	@Override
	public String getContentType()
	{
		return contentType;
	}

	// The MIME type is read from the same Content-Type value that getContentType returns.
	@Override
	public final String getMimeType()
	{
		return contentType;
	}

	@Override
	public final boolean isHtmlPage()
	{
		return ResponseChecks.isHtml(this);
	}

	@Override
	public final boolean isPdf()
	{
		return ResponseChecks.isPdf(this);
	}

	@Override
	public final boolean isImage()
	{
		return ResponseChecks.isImage(this);
	}

	// The canonical group holds the HTML and HTTP canonical links; the first one gives the URL.
	@Override
	public final boolean hasCanonical()
	{
		return !outboundLinkEntries.getInternalLinks().isEmpty();
	}

	@Override
	public final String getCanonicalUrl()
	{
		List<Link> canonicals = outboundLinkEntries.getInternalLinks();
		if (canonicals.isEmpty())
		{
			// With no canonical link, an empty string is returned, never null.
			return "";
		}
		return canonicals.get(0).getDecodedDestination();
	}

	/**
	 * Returns the stored list itself when present, so callers can change it. A null field gives a
	 * new list that is not stored.
	 */
	@Override
	public final List<MetaRefresh> getMetaRefreshes()
	{		
		if (metaRefreshes == null)
		{
			return new ArrayList<MetaRefresh>();
		}
		return metaRefreshes;
	}

	@Override
	public final LinkPathInfo getPathInfo()
	{
		List<Link> anchors = outboundLinkEntries.getAllLinks();
		// With no anchors, LinkPathInfo.EMPTY is returned instead of null. Otherwise the key comes
		// from the first anchor.
		if (anchors.isEmpty())
		{
			return LinkPathInfo.EMPTY;
		}
		return anchors.get(0).createKey();
	}

	@Override
	public final String getRedirectUrl()
	{
		List<Link> anchors = outboundLinkEntries.getAllLinks();
		if (anchors.isEmpty())
		{
			return "";
		}
		return anchors.get(0).getDecodedDestination();
	}

	@Override
	public final String getContentHash()
	{
		// An empty second compressed buffer falls back to the first one. Otherwise the second one
		// is decompressed and returned.
		return renderedContentBytes.length == 0 ? getCharset() : getLanguage();
	}

	/**
	 * Compressed.
	 */
	@Override
	public final String getCharset()
	{
		// A decompression failure returns an empty string instead of throwing, so toString and the
		// other callers always get a value.
		try
		{
			return TextUtils2.decompress(contentBytes);
		}
		catch(IOException e )
		{
			return "";
		}
	}

	/**
	 * Compressed.
	 */
	@Override
	public final String getLanguage()
	{
		try
		{
			return TextUtils2.decompress(renderedContentBytes);
		}
		catch(IOException e )
		{
			return "";
		}
	}

	/**
	 * As in getMetaRefreshes, the stored list is returned directly, and the empty fallback is a
	 * new list that is not stored and can be changed.
	 */
	@Override
	public List<String> getXRobotsTags()
	{
		return xRobotsTags == null ? new ArrayList<>() : xRobotsTags;
	}

	// The X-Robots-Tag header values, under the name the robots directive checks use.
	@Override
	public final List<String> getRobotsHeaders()
	{
		return getXRobotsTags();
	}

	@Override
	public final List<SocialMetaTag> getSocialMetaTags()
	{
		// Unlike getXRobotsTags, the empty fallback here cannot be changed. The stored list is the
		// one passed to the setter, not a copy.
		return socialMetaTags == null ? Collections.emptyList() : socialMetaTags;
	}

	public final void setSocialMetaTags(List<SocialMetaTag> socialMetaTags)
	{
		this.socialMetaTags = socialMetaTags;
	}

	@Override
	public int getWordCount()
	{
		if(isNofollow())
		{
			return jsData.getWordCount();
		}
		else 
		{
			return htmlData.getWordCount();
		}
	}

	@Override
	public final ReadabilityStats getReadability()
	{
		return readabilityStats;
	}

	@Override
	public final float getTextRatio()
	{
		return textToHtmlRatio;
	}

	@Override
	public final int getCrawlCount()
	{
		return crawlCount;
	}

	@Override
	public final int getRedirectCount()
	{
		return redirectCount;
	}

	@Override
	public List<Link> getInternalLinks()
	{
		return outboundLinkEntries.getExternalLinks();
	}

	public final void clearPaginationLinks()
	{
		outboundLinkEntries.removeByType(LinkType.HREFLANG_HTTP);
		outboundLinkEntries.removeByType(LinkType.HREFLANG_HTML);
		outboundLinkEntries.removeByType(LinkType.REL_NEXT);
		outboundLinkEntries.removeByType(LinkType.REL_NEXT_HTTP);
	}

	@Override
	public final List<RelNextLink> getRelNextLinks()
	{
		return outboundLinkEntries.getRelNext();
	}

	@Override
	public final List<RelNextHttpLink> getPageLinks()
	{
		return outboundLinkEntries.getRelNextHttp();
	}

	@Override
	public List<Link> getExternalLinks()
	{
		return outboundLinkEntries.getNofollowLinks();
	}

	@Override
	public final List<RelPrevLink> getExtraLinks()
	{
		return outboundLinkEntries.getRelPrev();
	}

	@Override
	public final List<RelPrevHttpLink> getRelPrevLinks()
	{
		return outboundLinkEntries.getRelPrevHttp();
	}

	@Override
	public final boolean isForceEscapedForm()
	{
		return crawlInEscapedFragmentForm;
	}

	@Override
	public final String getMatchedRobotsLine()
	{
		return matchedRobotsTxtLine;
	}

	// true when a "fragment" meta tag with content "!" is present.
	@Override
	public final boolean isEscapedFragment()
	{
		for (MetaTag meta : getMetaTags())
		{
			// Both the name and content comparisons ignore case. The first matching tag ends the
			// search.
			if ("fragment".equalsIgnoreCase(meta.getName()) && "!".equalsIgnoreCase(meta.getContent()))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * The empty fallback is immutable, while a stored map is returned as it is and can be changed
	 * by callers. The two getters below behave the same way.
	 */
	@Override
	public Map<Integer, List<String>> getHeadingsByLevel()
	{
		if (customExtraction == null)
		{
			return Collections.emptyMap();
		}
		return customExtraction;
	}

	@Override
	public Map<Integer, List<String>> getHeadingsTextByLevel()
	{
		if (customJavaScript == null)
		{
			return Collections.emptyMap();
		}
		return customJavaScript;
	}

	@Override
	public final Map<Integer, Integer> getHeadingCounts()
	{
		if (customMatches == null)
		{
			return Collections.emptyMap();
		}
		return customMatches;
	}

	@Override
	public final boolean isFirstPage()
	{
		// True only when there is a next link and no previous link.
		return !getInternalLinks().isEmpty() && getExternalLinks().isEmpty();
	}

	@Override
	public final CanonicalLink getCanonicalLink()
	{
		// When there is no canonical link, a freshly built empty HTTP link record is returned
		// instead of null, and it is cast to CanonicalLink.
		return (CanonicalLink) outboundLinkEntries.getInternalLinks().stream().findFirst().orElse(new HttpLinkSource().build());
	}

	@Override
	public boolean isRobotsBlocked()
	{
		return blockedByRobotsTxt;
	}

	@Override
	public final List<LinkDetails> getHttpHreflangs()
	{
		return outboundLinkEntries.getHreflangHttp();
	}

	@Override
	public final List<LinkDetails> getLinkDetails()
	{
		return outboundLinkEntries.getHreflangLinks();
	}

	@Override
	public List<LinkDetails> getHtmlHreflangs()
	{
		return outboundLinkEntries.getHreflangHtml();
	}

	@Override
	public final List<LinkDetails> getHreflangLinks()
	{
		return outboundLinkEntries.getHreflangSitemap();
	}

	public final void clearHreflangLinks()
	{
		outboundLinkEntries.removeByType(LinkType.REDIRECT_HTTP);	
		outboundLinkEntries.removeByType(LinkType.HREFLANG_SITEMAP);	
		outboundLinkEntries.removeByType(LinkType.REDIRECT_HSTS);
	}
	
	/**
	 * Returns a read-only view of the stored list. A later setLoadedResources swaps in a new list,
	 * which a view taken earlier does not follow.
	 */
	@Override
	public final List<String> getHreflangs()
	{
		if(loadedResources == null)
		{
			return Collections.emptyList();
		}
		return Collections.unmodifiableList(loadedResources);
	}
	
	@Override
	public List<SitemapXmlLink> getSitemapLinks()
	{
		return outboundLinkEntries.getSitemapXml();
	}

	@Override
	public List<AmphtmlLink> getAmphtmlLinks()
	{
		return outboundLinkEntries.getAmpHtml();
	}

	public final void clearAmpHtmlLinks()
	{
		outboundLinkEntries.removeByType(LinkType.AMPHTML);
	}
		
	@Override
	public List<IframeLink> getIframeLinks()
	{
		return outboundLinkEntries.getIframes();
	}
	
	public final void clearIframeLinks()
	{
		outboundLinkEntries.removeByType(LinkType.IFRAME);
	}

	@Override
	public List<MiscLink> getMiscLinks()
	{
		return outboundLinkEntries.getMisc();
	}

	@Override
	public List<PdfLink> getPdfLinks()
	{
		return outboundLinkEntries.getPdfs();
	}
	
	@Override
	public final List<MobileAltLink> getMobileAltLinks()
	{
		return outboundLinkEntries.getMobileAlternates();
	}
	
	@Override
	public final List<OpenGraphImageLink> getOpenGraphImageLinks()
	{
		return outboundLinkEntries.getOpenGraphImages();
	}
	
	@Override
	public final List<XCardImageLink> getXCardImageLinks()
	{
		return outboundLinkEntries.getXCardImages();
	}
	
	public final void clearMobileAltLinks()
	{
		outboundLinkEntries.removeByType(LinkType.MOBILE_ALT);
	}
	
	@Override
	public final boolean isAmp()
	{
		return isAmpHtml;
	}

	@Override
	public final Optional<AmpData> getAmpData()
	{
		return Optional.ofNullable(ampHtmlValidationData);
	}

	@Override
	public final Optional<HtmlValidationResult> getHtmlValidation()
	{
		return Optional.ofNullable(htmlValidationResult);
	}
	
	@Override
	public final boolean isLoaded()
	{
		return loadedAsAResource;
	}

	@Override
	public final boolean hasHstsHeader()
	{
		return hasHstsHeader;
	}

	@Override
	public final boolean hasCspHeader()
	{
		return hasCspHeader;
	}

	@Override
	public final boolean hasContentTypeHeader()
	{
		return hasNosniffHeader;
	}

	@Override
	public final boolean hasFrameOptionsHeader()
	{
		return hasFrameOptionsHeader;
	}

	@Override
	public final boolean hasReferrerPolicy()
	{
		return hasReferrerPolicyHeader;
	}

	@Override
	public final HtmlFormCollection getForms()
	{
		// These accessors never return null, even if a setter was given null. They fall back to
		// the EMPTY constants.
		return Objects.requireNonNullElse(htmlFormCollection, HtmlFormCollection.EMPTY);
	}

	@Override
	public HttpHeaderCollection getRequestHeaders()
	{
		return Objects.requireNonNullElse(httpRequestHeaderCollection, HttpHeaderCollection.EMPTY);
	}
	
	@Override
	public HttpHeaderCollection getResponseHeaders()
    {
        return Objects.requireNonNullElse(httpResponseHeaderCollection, HttpHeaderCollection.EMPTY);
    }
	
	@Override
	public CookieCollection getCookies()
    {
        return Objects.requireNonNullElse(cookieCollection, CookieCollection.EMPTY);
    }

	@Override
	public final HttpVersion getHttpVersion()
	{
		return httpVersion;
	}
	
	@Override
	public final long getCrawlTimestamp()
	{
		return timestamp;
	}

	@Override
	public final boolean hasValidBookmark()
	{
		return isValidBookmark;
	}

	@Override
	public final Optional<PdfInfo> getPdfInfo()
	{
		return Optional.ofNullable(pdfInfo);
	}
	
	/**
	 * The object is stored, not copied. normalise later rewrites four of its fields in place.
	 */
	public final void setPdfInfo(PdfInfo info)
	{
		this.pdfInfo = info;
	}

	@Override
	public Optional<ImageInfo> getImageInfo()
	{
		return Optional.ofNullable(imageInfo);
	}

	public final void setImageInfo(ImageInfo info)
	{
		this.imageInfo = info;
	}

	@Override
	public final int getLoremIpsumOccurrences()
	{
		return loremIpsumOccurrences;
	}
	
	public final void setLoremIpsumOccurrences(int count)
	{
		this.loremIpsumOccurrences = count;
	}
	
	@Override
	public final boolean isSoft404()
	{
		return isSoft404;
	}
	
	public final void setSoft404(boolean soft404)
	{
		this.isSoft404 = soft404;
	}
	
	@Override
	public final HeadingValidationData getHeadingValidation()
	{
		// When the field is null, a new empty object is returned on each call and is not stored.
		return Objects.requireNonNullElse(headingValidationData, new HeadingValidationData());
	}
	
	@Override
	public String getFileName()
	{
		return scrapedFileName;
	}

	public final void setScrapedFileName(String fileName)
	{
		this.scrapedFileName = fileName;
	}
	
	@Override
	public final long getWarcPosition()
	{
		return warcPosition;
	}
	
	public final void setWarcPosition(long pos)
	{
		this.warcPosition = pos;
	}

	public final Optional<SoftwareVersion> getVersion()
	{
		return Optional.ofNullable(softwareVersion);
	}
	
	@Override
	public final boolean isAtLeast(SoftwareVersion softwareVersion)
	{
		// Without a stored version the result is false. Otherwise the result is whether the stored
		// version is outdated by the argument.
		return Optional.ofNullable(this.softwareVersion).map(softwareVersion::isOlderThan).orElse(false);
	}
	
	@Override
	public final double getCo2Usage()
	{
		return this.co2;
	}
	
	/**
	 * Sets the value directly. updateCo2 overwrites it with a value computed from a page size.
	 */
	public final void setCo2(double co2)
	{
		this.co2 = co2;
	}
	
	public final void updateCo2(int pageSize)
	{
		double gco2;
		// Read from the live config on each call, so the green-host setting in force at the time
		// of the call decides the factor.
		final boolean hostGreen = getOwner().getConfig().getCrawlConfig().getIsGreenWebHost();
		// The result is the page size times the factor for a green or non-green host, scaled by
		// 1000 and stored. For example, a size of 2000 with a factor f gives a co2 of 2,000,000·f.
		// The size used is the argument passed in, not the stored pageSize.
		gco2 = pageSize * (hostGreen ? HostGreenType.GREEN_TRUE.getGrammesPerByte() : HostGreenType.GREEN_FALSE.getGrammesPerByte());
		this.co2 = gco2 * 1000;
	}
	
	public final void setSoftwareVersion(SoftwareVersion softwareVersion)
	{
	    this.softwareVersion = softwareVersion;
	}
	
	public final void setHeadingValidationData(HeadingValidationData bytes)
	{
		this.headingValidationData = bytes;
	}
	
	@Override
	public final String getUserAgent()
	{
		return this.langCode;
	}
	
	/**
	 * Returns the creation number from the static counter, so a new instance for the same URL gets
	 * a new number.
	 */
	@Override
	public final int getPageIndex()
	{
		return this.instanceNumber;
	}
	
	/**
	 * Unlike most string setters here, this and setScrapedFileName do not truncate.
	 */
	public final void setLangCode(String code)
	{
		this.langCode = code;
	}
	
	/**
	 * String fields are swapped for pooled instances so that equal strings across many URLs share
	 * memory. Nested links, headings and mode data are interned in place.
	 */
	@Override
	public final void normalise(Normaliser storage)
	{
		// Strings assigned after this runs are not pooled until it runs again.
		encodedUrl = storage.normalise(encodedUrl);
		displayUrl = storage.normalise(displayUrl);
		rootUrl = storage.normalise(rootUrl);
		responseMessage = storage.normalise(responseMessage);
		matchedRobotsTxtLine = storage.normalise(matchedRobotsTxtLine);
		md5sum = storage.normalise(md5sum);
		lastModifiedDate = storage.normalise(lastModifiedDate);
		contentType = storage.normalise(contentType);
		
		// getH2s and getMetaRefreshes return a fresh empty list when the field is null, so these
		// loops simply do nothing for pages with no headings or refreshes.
		getH2s().forEach(h -> h.applyContentFilter(storage));
		getMetaRefreshes().forEach(r -> r.transform(storage));
		xRobotsTags = storage.normaliseList(xRobotsTags, ArrayList::new);
		// Each link is normalised in place. The entries container itself is kept.
		outboundLinkEntries.getLinks().forEach(l -> l.normalise(storage));
		// This goes through the setter, so an interned map that comes back empty does not replace
		// the field. A null result does replace it.
		setCustomExtraction(storage.normaliseMap(customExtraction, Function.identity(), l -> storage.normaliseList(l, ArrayList::new), HashMap::new));
		setCustomJavaScript(storage.normaliseMap(customJavaScript, Function.identity(), l -> storage.normaliseList(l, ArrayList::new), HashMap::new));
		loadedResources = storage.normaliseList(loadedResources, ArrayList::new);
		
		// Both mode data sets are interned, whichever crawler mode is active.
		this.htmlData.applyStorage(storage);
		this.jsData.applyStorage(storage);
		// Only these four PDF fields are interned. All other PDF fields are left as they are.
		if(pdfInfo != null)
		{
			final PdfInfo pdf = pdfInfo;
			pdf.mSubject = storage.normalise(pdf.mSubject);
			pdf.mAuthor = storage.normalise(pdf.mAuthor);
			pdf.mCreationDate = storage.normalise(pdf.mCreationDate);
			pdf.mModificationDate = storage.normalise(pdf.mModificationDate);
		}		
		langCode = storage.normalise(langCode);
		scrapedFileName = storage.normalise(scrapedFileName);
	}
	
	/**
	 * Decompresses both content buffers on every call, which can be costly for large pages. A
	 * decompression failure shows as an empty value rather than an exception.
	 */
	@Override
	public String toString()
	{
		return "MemorySpiderURL [mEncodedUrl=" + encodedUrl + ", " +
			   "mDisplayUrl=" + displayUrl + ", mRootUrl=" + rootUrl + ", mInternal=" 
			   + internal + ", mResponseCode=" + responseCode + ", mResponseMessage=" 
			   + responseMessage + ", mResponseTimeMs=" + responseTimeMs + 
			   ", mCrawlInEscapedFragmentForm=" + crawlInEscapedFragmentForm
			   + ", mBlockedByRobotsTxt=" + blockedByRobotsTxt + ", mMatchedRobotsTxtLine=" 
			   + matchedRobotsTxtLine + ", mMd5sum=" + md5sum + ", " +
			   "mPageSize=" + pageSize + ", mLastModifiedDate=" + lastModifiedDate + ", mLevel=" 
			   + level + ", mContentType=" + contentType + ", " +
			   "mContent=" + getCharset() +
			   ", mRenderedContent=" + getLanguage() +
			   ", mCrawlCount=" + crawlCount + ", mRedirectCount=" 
			   + redirectCount + ", mTextToHTMLRatio=" + textToHtmlRatio + ", "
			   + "mH2s=" + h2s + ", mH2ActualCount=" + h2ActualCount + ", mMetaRefresh=" + metaRefreshes 
			   + ", mXRobotsTags=" + xRobotsTags + ", mOutboundLinkEntries=" + outboundLinkEntries 
			   + ", mOutboundLinkCounts=" + outboundLinkCounts + ", mCustomMatches=" + customMatches 
			   + ", mCustomExtraction=" + customExtraction + ", mCustomJavaScript=" + customJavaScript 
			   + ", mLoadedResources=" + loadedResources + ", mLoadedAsAResouce=" + loadedAsAResource 
			   + ", mLoadStatus=" + loadStatus 
			   + ", mIsAmpHtml=" + isAmpHtml
			   + ", mAmpHtmlValidationData=" + ampHtmlValidationData
			   + ", mHtmlValidationResult=" + htmlValidationResult
			   + ", mRawStructuredData=" + rawStructuredData
			   + ", mStructuredDataParseErrorMessage=" + structuredDataParseErrorMessage
			   + ", mHasHstsHeader=" + hasHstsHeader
			   + ", mHasCspHeader=" + hasCspHeader + ", mHasNosniffHeader=" + hasNosniffHeader 
			   + ", mHasFrameOptionsHeader=" + hasFrameOptionsHeader + ", mHasReferrerPolicyHeader=" + hasReferrerPolicyHeader
			   + ", mHtmlFormCollection=" + htmlFormCollection
			   + ", mHttpRequestHeaderCollection=" + httpRequestHeaderCollection
			   + ", mHttpResponseHeaderCollection=" + httpResponseHeaderCollection
		       + ", mCookieCollection=" + cookieCollection
		       + ", mHttpVersion=" + httpVersion
		       + ", mIsRedirect=" + isRedirect
		       + ", mIsSelfRefMetaRefresh=" + isSelfRefMetaRefresh
		       + ", mIsCanonicalised=" + isCanonicalised
		       + ", mTimestamp=" + timestamp
		       + ", mIsValidBookmark=" + isValidBookmark
		       + ", mSimilarityMatchPercentage=" + similarityMatchPercentage
		       
		       + ", mHtmlData=" + htmlData
		       + ", mJsData=" + jsData
		      		
		       + ", mPDFInfo=" + pdfInfo
		       + ", mImageInfo=" + imageInfo
		       + ", mReadabilityStats=" + readabilityStats
		       + ", mSegments=" + segments
		       
		       + ", mLoremIpsumOccurrences=" + loremIpsumOccurrences
		       + ", mIsSoft404=" + isSoft404
		       + ", mPageTransferSize=" + pageTransferSize
		       + ", mTotalPageTransferSize=" + totalPageTransferSize
		       + ", mDecodedLength=" + decodedLength
		       + ", mFetched=" + fetched
		       + ", mRenderFailures=" + renderFailures
		       + ", mRenderAttempts=" + renderAttempts
		       + ", mHeadingValidationData=" + headingValidationData
		       + ", mSoftwareVersion=" + softwareVersion
		       + ", mLangCode=" + langCode
		       + ", mScrapedFileName=" + scrapedFileName
		       + ", mWarcPosition=" + warcPosition
		       + ", mCo2=" + co2
		       + "]";
	}
	
	/**
	 * Package-private, so code outside this package cannot reach the load status.
	 */
	final LoadStatus getLoadStatus()
	{
		return this.loadStatus;
	}

	// should only be used for debug logging.
	static String tagLimitMessage(String tagName,int tagLimit,Object tag)
	{
		return tagName + " tag limit of " + tagLimit + " exceeded, ignoring " + tag;
	}
}
