/*
 * Holds one crawl's settings as a bean used three ways: Jackson maps it by the @JsonProperty
 * names, with @Min, @Max and the class-level constraint checking ranges; Java serialisation
 * rebuilds it in readObject, which also accepts alternative stored names and formats; and JavaFX
 * code observes some fields through read-only properties. Each field that has a property is
 * written only through its setter, which stores the value and then updates the property. The
 * constructors set defaults or copy another instance. equals and hashCode cover every stored field
 * and toString prints them all, and none of the three touches the transient properties.
 */
package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonClassDescription;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import jakarta.validation.Valid;
import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;

import java.io.ObjectInputStream;
import java.io.Serializable;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.json.schema_validators.ValidSpiderCrawlConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.url.CrawlUrlFixer;
import uk.co.mivotor.utils.serialisation.ObjectFieldReader;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Crawl: what the crawler requests, follows and stores, the limits it stops at, and the page data it collects. Applies to the next crawl; loading a saved crawl brings back that crawl's own. In each crawlX/storeX pair, crawl requests the URLs those links point to and store keeps the links themselves, as inlinks and outlinks. A URL that is requested is reported either way, so storeX false drops only the links, and with both false the links are not read at all. The extract fields decide whether a datum is collected at all, so one left off is missing from every tab, export and prompt that reads it, and turning it on later does not fill in a crawl already run. limitSearchDepth, searchDepthLimit, robotsTxtMode, checkLinksOutsideFolder, crawlSitemaps and autoDiscoverSitemaps are kept per crawl mode, like internalUrlConfig.searchAllSubdomains, so set them after sf_set_crawl_mode.
 */
@ValidSpiderCrawlConfig
@JsonClassDescription("Crawl: what the crawler requests, follows and stores, the limits it stops at, and the page data it collects. Applies to the next crawl; loading a saved crawl brings back that crawl's own. In each crawlX/storeX pair, crawl requests the URLs those links point to and store keeps the links themselves, as inlinks and outlinks. A URL that is requested is reported either way, so storeX false drops only the links, and with both false the links are not read at all. The extract fields decide whether a datum is collected at all, so one left off is missing from every tab, export and prompt that reads it, and turning it on later does not fill in a crawl already run. limitSearchDepth, searchDepthLimit, robotsTxtMode, checkLinksOutsideFolder, crawlSitemaps and autoDiscoverSitemaps are kept per crawl mode, like internalUrlConfig.searchAllSubdomains, so set them after sf_set_crawl_mode.")
public class SpiderCrawlConfig implements Serializable {

    /**
     * Stays at 1 while the set of fields changes, because readObject looks each stored field up by
     * name with a fallback. A stream that lacks a field, or that carries one this class does not
     * declare, still loads. A serialVersionUID in the stream that differed from this one would
     * make deserialisation fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private static String CRAWL_DESCRIPTION = "Crawl: what the crawler requests, follows and stores, the limits it stops at, and the page data it collects. Applies to the next crawl; loading a saved crawl brings back that crawl's own. In each crawlX/storeX pair, crawl requests the URLs those links point to and store keeps the links themselves, as inlinks and outlinks. A URL that is requested is reported either way, so storeX false drops only the links, and with both false the links are not read at all. The extract fields decide whether a datum is collected at all, so one left off is missing from every tab, export and prompt that reads it, and turning it on later does not fill in a crawl already run. limitSearchDepth, searchDepthLimit, robotsTxtMode, checkLinksOutsideFolder, crawlSitemaps and autoDiscoverSitemaps are kept per crawl mode, like internalUrlConfig.searchAllSubdomains, so set them after sf_set_crawl_mode.";

    private static int SCHEMA_VERSION = 1;
    private static int MAX_THREADS_CAP = 200;
    /**
     * Depth 0 would crawl only the start URLs, but mLimitSearchDepth defaults to false, so this
     * value has no effect until the depth limit is switched on. readObject also uses it when a
     * stream has no mSearchDepthLimit.
     */
    private static int DEFAULT_SEARCH_DEPTH_LIMIT = 0;
    /**
     * Used by the constructor only. readObject falls back to 10 seconds for a stream without
     * mResponseTimeoutInSeconds, so a new config and one restored from such a stream differ by 10
     * seconds here.
     */
    private static int DEFAULT_RESPONSE_TIMEOUT_SECONDS = 20;
    /**
     * Set by the constructor through setCrawlerMode. readObject falls back to AJAX instead when a
     * stream holds no crawler mode.
     */
    private static CrawlerMode DEFAULT_CRAWLER_MODE = CrawlerMode.STANDARD;

    private static String LIMIT_SEARCH_DEPTH_KEY = "limitSearchDepth";
    private static String SEARCH_DEPTH_LIMIT_KEY = "searchDepthLimit";
    private static String ROBOTS_TXT_MODE_KEY = "robotsTxtMode";
    private static String CHECK_LINKS_OUTSIDE_FOLDER_KEY = "checkLinksOutsideFolder";
    private static String CRAWL_SITEMAPS_KEY = "crawlSitemaps";
    private static String AUTO_DISCOVER_SITEMAPS_KEY = "autoDiscoverSitemaps";
    private static String RENDER_WAIT_MODE_KEY = "renderWaitMode";

    /**
     * The numbered defaults are shared by value, not by meaning. The constructor sets its true
     * flags from DEFAULT_VALUE_1 and later DEFAULT_VALUE_2, and its false flags from
     * DEFAULT_VALUE_3 and later DEFAULT_VALUE_4; readObject picks other numbers for the same
     * fields. Changing one constant therefore changes many unrelated settings at once. The
     * no-argument constructor even passes DEFAULT_VALUE_1 as its fullLimit argument, so making it
     * false would also cut the default crawl total to 500.
     */
    private final static boolean DEFAULT_VALUE_1 = true;
    private final static boolean DEFAULT_VALUE_2 = true;
    private final static boolean DEFAULT_VALUE_3 = false;
    private final static boolean DEFAULT_VALUE_4 = false;
    private final static boolean DEFAULT_VALUE_5 = true;
    private final static boolean DEFAULT_VALUE_6 = true;
    private final static boolean DEFAULT_VALUE_7 = true;
    private final static boolean DEFAULT_VALUE_8 = true;
    private final static boolean DEFAULT_VALUE_9 = true;
    private final static boolean DEFAULT_VALUE_10 = true;
    private final static boolean DEFAULT_VALUE_11 = true;
    private final static boolean DEFAULT_VALUE_12 = true;
    private final static boolean DEFAULT_VALUE_13 = true;
    private final static boolean DEFAULT_VALUE_14 = true;
    private final static int DEFAULT_VALUE_15 = 10000;
    /**
     * Serves two fields in the constructor, mMaxThreads and mMaxFolderDepth, both 5. readObject
     * uses it as the thread fallback before clamping to 1..200.
     */
    private final static int DEFAULT_VALUE_16 = 5;
    /**
     * In the constructor only mMaxNumQueryStrings takes it. readObject also uses it as the
     * fallback for mMaxFolderDepth and mMaxRedirects, so a stream without mMaxRedirects gets 5
     * redirects while a new config gets 10.
     */
    private final static int DEFAULT_VALUE_17 = 5;
    private final static long DEFAULT_VALUE_18 = 5000;
    /**
     * Default for new configs only: a stream with no mRenderWaitMode loads as FIXED_TIMEOUT
     * instead.
     */
    private final static RenderWaitMode DEFAULT_RENDER_WAIT_MODE = RenderWaitMode.NETWORK_IDLE;
    private static long DEFAULT_VALUE_19 = 1000;
    private static long DEFAULT_VALUE_20 = 300000;
    private static int DEFAULT_VALUE_21 = 1000;
    private static int DEFAULT_VALUE_22 = 20;
    private final static int DEFAULT_VALUE_23 = 1000;
    /**
     * One value for two limits: mPerDepthCrawlLimit and mPerSubdomainLimit both start at 1000, in
     * the constructor and in readObject's fallbacks. Each applies only once its own limit flag is
     * on.
     */
    private final static int DEFAULT_VALUE_24 = 1000;
    private final static int DEFAULT_VALUE_25 = 300000;
    /**
     * Package-private rather than private. Here it supplies the constructor's window config.
     * readObject falls back to it both when a stream has no window data and when the stored preset
     * reports itself customised.
     */
    static final RenderWindowSize DEFAULT_RENDER_WINDOW_SIZE = RenderWindowSize.GOOGLEBOT_MOBILE;
    /**
     * A Boolean object because mRenderWindowRotate is one. setRenderWindowRotate accepts only a
     * primitive, so that setter never stores null.
     */
    private final static Boolean DEFAULT_RENDER_WINDOW_ROTATE = false;
    private final static boolean DEFAULT_VALUE_26 = true;
    private final static boolean DEFAULT_VALUE_27 = true;
    private final static boolean DEFAULT_VALUE_28 = true;
    private final static boolean DEFAULT_VALUE_29 = false;
    /**
     * NONE keeps isWebSiteArchiveEnabled false for new configs.
     */
    private final static WebSiteArchiveMode DEFAULT_WEB_SITE_ARCHIVE_MODE = WebSiteArchiveMode.NONE;
    private final static boolean DEFAULT_VALUE_30 = true;
    private final static boolean DEFAULT_VALUE_31 = false;
    private final static boolean DEFAULT_VALUE_32 = true;
    /**
     * The crawl total for the full-limit constructors, five million URLs. readObject also uses it
     * when a stream has no mSearchTotalLimit.
     */
    private final static int DEFAULT_VALUE_33 = 5000000;
    /**
     * The reduced total used by SpiderCrawlConfig(false): 500 URLs, with the limit flag on.
     */
    private final static int DEFAULT_VALUE_34 = 500;
    private final static boolean DEFAULT_VALUE_35 = true;
    private final static boolean DEFAULT_VALUE_36 = true;
    /**
     * Default for maxLinks, inside its 1..50000 range: on a page with more links, link 10001
     * onward is neither stored nor crawled.
     */
    private final static int DEFAULT_VALUE_37 = 10000;
    /**
     * 50,000,000 bytes, which the UI shows as 50000 KB at 1000 bytes per KB; inside the
     * 1000..100,000,000 range of mMaxPageSizeBytes.
     */
    private final static int DEFAULT_VALUE_38 = 50000000;
    private final static int DEFAULT_VALUE_39 = 1000;
    private final static boolean DEFAULT_VALUE_40 = true;
    private final static boolean DEFAULT_VALUE_41 = true;
    private final static boolean DEFAULT_VALUE_42 = true;
    private final static boolean DEFAULT_VALUE_43 = true;
    private final static boolean DEFAULT_VALUE_44 = true;
    private final static boolean DEFAULT_VALUE_45 = true;
    private final static boolean DEFAULT_VALUE_46 = true;
    private final static boolean DEFAULT_VALUE_47 = true;
    private final static boolean DEFAULT_VALUE_48 = true;
    private final static boolean DEFAULT_VALUE_49 = true;
    private final static boolean DEFAULT_VALUE_50 = true;
    private final static boolean DEFAULT_VALUE_51 = true;
    private final static boolean DEFAULT_VALUE_52 = true;
    private final static boolean DEFAULT_VALUE_53 = true;
    private final static boolean DEFAULT_VALUE_54 = true;
    private final static boolean DEFAULT_VALUE_55 = true;
    private final static boolean DEFAULT_VALUE_56 = true;
    private final static boolean DEFAULT_VALUE_57 = true;
    private final static boolean DEFAULT_VALUE_58 = true;
    private final static boolean DEFAULT_VALUE_59 = true;
    private final static boolean DEFAULT_VALUE_60 = true;
    private final static boolean DEFAULT_VALUE_61 = true;
    private final static boolean DEFAULT_VALUE_62 = true;
    private final static boolean DEFAULT_VALUE_63 = false;
    private final static boolean DEFAULT_VALUE_64 = false;
    private final static boolean DEFAULT_VALUE_65 = false;
    private final static boolean DEFAULT_VALUE_66 = true;
    private final static boolean DEFAULT_VALUE_67 = true;
    private final static boolean DEFAULT_VALUE_68 = false;
    private final static boolean DEFAULT_VALUE_69 = false;
    private final static boolean DEFAULT_VALUE_70 = false;
    private final static boolean DEFAULT_VALUE_71 = false;
    private final static boolean DEFAULT_VALUE_72 = false;
    private final static boolean DEFAULT_VALUE_73 = false;
    private final static int DEFAULT_VALUE_74 = 1000;
    private final static boolean DEFAULT_VALUE_75 = false;
    private final static boolean DEFAULT_VALUE_76 = false;
    /**
     * Default for connectionFailureRetries, inside 0..20. A URL whose connection keeps timing out
     * is requested up to three times in all: the first attempt plus two retries.
     */
    private final static int DEFAULT_VALUE_77 = 2;
    private static final String CRAWL_IMAGES_DESCRIPTION = "Links from <img>, <picture><source> and <amp-img>; an <a href> to an image is a hyperlink, governed by crawlInternalLinks and crawlExternalLinks. The Images tab needs storeImages as well. With crawlerMode RENDER, false also stops Chrome loading images.";
    private static final String CRAWL_MEDIA_DESCRIPTION = "Links from <video> and <audio> and their <source> elements. With crawlerMode RENDER, false also stops Chrome loading them.";
    private static final String CRAWL_CSS_DESCRIPTION = "Stylesheet and font links. With crawlerMode RENDER, false also stops Chrome loading them, which changes what renders.";
    private static final String CRAWL_JAVASCRIPT_DESCRIPTION = "<script src> links. With crawlerMode RENDER, false also stops Chrome loading scripts, which changes what renders.";
    private static final String CRAWL_SWF_DESCRIPTION = "<embed src>, whatever its extension, and <param name=\"movie\">.";
    private static final String CRAWL_INTERNAL_LINKS_DESCRIPTION = "<a href> links to internal URLs (see internalUrlConfig). False still crawls the start URL, and redirects, canonicals, hreflang, pagination, iframes and sitemaps can still lead to other internal URLs.";
    private static final String CRAWL_EXTERNAL_LINKS_DESCRIPTION = "<a href> links to external URLs. False also stops every other external URL being requested, whatever links to it: images, CSS, JavaScript, canonicals, redirects, and with crawlerMode RENDER the resources Chrome would load.";
    private static final String FOLLOW_INTERNAL_NOFOLLOW_DESCRIPTION = "Crawl internal <a href> links that are nofollow: rel nofollow, ugc or sponsored, or on a page whose meta robots or X-Robots-Tag says nofollow or none. Nofollow links are stored either way, and other link types are not affected by nofollow.";
    private static final String FOLLOW_EXTERNAL_NOFOLLOW_DESCRIPTION = "As followInternalNoFollow, for external <a href> links.";
    private static final String MAX_URL_LENGTH_DESCRIPTION = "Longest URL crawled, in characters of the percent-encoded URL. A longer link is dropped without being reported, and a longer start URL is refused, so 0 crawls nothing.";
    /**
     * For scale: the 50,000,000-byte default is 50000 KB in the UI, and mMaxPageSizeBytes accepts
     * 1000 up to 100,000,000 bytes.
     */
    private static final String MAX_PAGE_SIZE_DESCRIPTION = "Largest response, in bytes, whose content is read; the UI shows it in KB of 1000 bytes. A larger page is still requested and reports its status code, but nothing is read from it, and an HTML or PDF page shows as non-indexable with reason Max Page Size Exceeded.";
    private static final String RENDER_WINDOW_DESCRIPTION = "The window Chrome renders in; fields left out keep their value. The default is the UI's Googlebot Mobile preset. The preset itself is not stored: the UI names whichever preset matches all six fields.";
    private static final String FLATTEN_SHADOW_DOM_DESCRIPTION = "Includes shadow DOM content in the rendered HTML, which is what links, extraction, the hash and storeRenderedHtml read.";
    private static final String FLATTEN_IFRAME_DESCRIPTION = "Inlines each iframe's document into the rendered HTML; only applies while flattenShadowDomHtml is true.";
    private static final String SCREENSHOT_DESCRIPTION = "Saves a screenshot of each rendered page, for the Rendered Page tab and sf_get_url_screenshot.";
    private static final String STORE_CHROME_CONSOLE_LOG_DESCRIPTION = "Records Chrome's console messages and JavaScript errors for each rendered page (UI: Enable JavaScript Error Reporting), for the Chrome Console Log tab and the JS error columns.";
    private static final String ALLOW_BLOB_URLS_DESCRIPTION = "False refuses the blob: URL requests Chrome makes while rendering. Not in the UI.";
    private static final String RESPECT_NOINDEX_DESCRIPTION = "Noindex pages, by meta robots or X-Robots-Tag noindex or none, are still crawled and their links followed, but are left out of every tab, filter and API request. Sees only the directives extractMetaRobots and extractXRobots collect.";
    private static final String RESPECT_CANONICAL_DESCRIPTION = "As respectNoindex, for URLs canonicalised to another URL.";
    private static final String RESPECT_REL_NEXT_PREV_DESCRIPTION = "As respectNoindex, for URLs with a rel=\"prev\", that is every paginated page but the first. Needs storeRelNextPrev.";
    /**
     * Worked example for the default of 10 (range 1..20): a chain starting at A0 requests A0
     * through A10, following ten redirects, and A11 is the URL reported as too many redirects.
     */
    private static final String MAX_REDIRECTS_DESCRIPTION = "Most redirects followed in one chain: 1 follows A to B but not B to C. The URL past the last, C here, is not requested and reports 404 Too Many Redirects.";
    private static final String ALWAYS_FOLLOW_REDIRECTS_DESCRIPTION = "Follows redirects from URLs whose other links are not followed: past searchDepthLimit, outside the crawl scope, or in list mode.";
    private static final String ALWAYS_FOLLOW_CANONICALS_DESCRIPTION = "As alwaysFollowRedirects, for canonicals; needs crawlCanonicals.";
    private static final String CRAWL_SITEMAPS_DESCRIPTION = "Reads internal XML sitemaps the crawl reaches and crawls the URLs they list. autoDiscoverSitemaps and crawlSpecifiedSitemaps only add sitemaps while this is true. The Sitemaps tab needs it.";
    private static final String EXTRACT_META_ROBOTS_DESCRIPTION = "False leaves meta robots tags unread, so a noindex or nofollow there goes unseen: by indexability, respectNoindex, nofollow handling and sitemap exports alike.";
    private static final String EXTRACT_X_ROBOTS_DESCRIPTION = "As extractMetaRobots, for the X-Robots-Tag header.";
    private static final String EXTRACT_INDEXABILITY_DESCRIPTION = "Only the Indexability columns. Indexability is worked out either way, so the filters and options that depend on it are unaffected.";
    private static final String EXTRACT_WORD_COUNT_DESCRIPTION = "The Low Content filter needs it; a PDF's word count also needs storePDF.";
    private static final String EXTRACT_HASH_VALUE_DESCRIPTION = "An MD5 of each page, of its rendered HTML when crawlerMode is RENDER. The Exact Duplicates filter needs it.";
    private static final String EXTRACT_PAGE_SIZE_DESCRIPTION = "Size, transferred bytes and CO2. The filters on image and document size and on carbon rating need it.";
    private static final String EXTRACT_LAST_MODIFIED_DESCRIPTION = "The Last-Modified response header.";
    private static final String EXTRACT_FORMS_DESCRIPTION = "<form> elements; the Security filters on forms need it.";
    private static final String EXTRACT_SOCIAL_META_TAGS_DESCRIPTION = "Open Graph and X card tags. False also stops their images being crawled.";
    private static final String STORE_ORIGINAL_HTML_DESCRIPTION = "Keeps each page's HTML as served (UI: Store HTML), for viewing the source, the page source and text exports, and the AI prompt targets that read HTML while crawlerMode is not RENDER.";
    private static final String STORE_RENDERED_HTML_DESCRIPTION = "Keeps each page's rendered HTML (UI: Store Rendered HTML). Only read while crawlerMode is RENDER, where the AI prompt targets that read HTML need it rather than storeOriginalHtml.";
    private static final String STORE_PDF_DESCRIPTION = "Keeps each PDF and reads its text, which a PDF's word count, its readability and the PDF_CONTENT prompt target need.";
    private static final String EXTRACT_PDF_INFO_DESCRIPTION = "A PDF's page count, subject, author, and created and modified dates (UI: Extract PDF Properties).";
    private static final String EXTRACT_PDF_LINK_TEXT_DESCRIPTION = "Records the text of each PDF link; needs extractPDFLinks.";
    private static final String STORE_CANONICALS_DESCRIPTION = "The Canonicals tab and canonical chains need it.";
    private static final String STORE_HREFLANG_DESCRIPTION = "The Hreflang tab needs it, and hreflang URLs listed in XML sitemaps are only crawled while it is true.";
    private static final String STORE_REL_NEXT_PREV_DESCRIPTION = "The Pagination tab, respectRelNextPrev and ignorePaginatedUrlsForDuplicateFilters need it.";
    private static final String EXTRACT_IMG_SRCSET_DESCRIPTION = "Reads every srcset candidate on <img> and <picture><source> as an image link. When false, only crawlerMode RENDER reads any, and only those Chrome loads. Needs crawlImages or storeImages.";
    private static final String SHOW_INTERNAL_BLOCKED_BY_ROBOTS_DESCRIPTION = "False leaves internal URLs blocked by robots.txt out of every tab and filter, Blocked by Robots.txt included. It also applies with robotsTxtMode IGNORE_AND_REPORT, where those URLs are crawled, though the UI greys it out there.";
    private static final String SHOW_EXTERNAL_BLOCKED_BY_ROBOTS_DESCRIPTION = "As showInternalBlockedByRobots, for external URLs.";
    private static final String RESPONSE_TIMEOUT_DESCRIPTION = "Seconds to wait for the connection, and again for the response. A URL that runs out reports Connection Timeout and is retried per connectionFailureRetries.";
    /**
     * mMax5xxRetries defaults to 0 in the constructor and in readObject, so 5xx answers are not
     * retried unless this is raised. For a 503 under autothrottle, with this at 1 and
     * rateLimitRetries at 3, the larger value, 3, applies.
     */
    private static final String MAX_5XX_RETRIES_DESCRIPTION = "Times a URL answering 5xx is requested again, straight back on the queue. For a 503 while performanceConfig.autoThrottleEnabled is true, the larger of this and performanceConfig.rateLimitRetries applies. A 429 never uses it.";
    private static final String COOKIE_STORAGE_DESCRIPTION = "Outside RENDER, PERSISTENT (UI: Persistent) keeps the cookies sites set and sends them back on later requests, and SESSION (UI: Session Only) does not. NONE (UI: Do Not Store) also stops extractCookies recording any, and disables document.cookie when rendering.";
    private static final String EXTRACT_HTTP_HEADER_DESCRIPTION = "Records the request and response headers of internal URLs, for the HTTP Headers tab, columns and exports.";
    private static final String EXTRACT_COOKIES_DESCRIPTION = "Records the cookies internal URLs set, for the Cookies tab and exports; the Cookies count stays 0 while cookieStorage is NONE. With crawlerMode RENDER, false also stops known tracker URLs being crawled.";
    private static final String CALCULATE_READABILITY_DESCRIPTION = "Flesch reading ease, sentence count and words per sentence, scored as English whatever the page's language. The Readability Difficult and Very Difficult filters need it.";
    private static final String PERFORM_HTML_VALIDATION_DESCRIPTION = "The Validation tab's head and body structure filters need it, and so do the Outside <head> filters on other tabs.";
    private static final String INSPECT_ACCESSIBILITY_DESCRIPTION = "Runs axe-core accessibility tests on internal HTML pages that return 200, for the Accessibility tab. Needs crawlerMode RENDER.";
    /**
     * mConnectionFailureRetries must be 0..20. At the defaults of 2 retries and 20 seconds, a URL
     * that keeps timing out is attempted three times, and each attempt can take the full timeout.
     */
    private static final String CONNECTION_FAILURE_RETRIES_DESCRIPTION = "Times a URL is requested again after its connection timed out or was dropped without a response. A refused connection or a DNS failure gets one retry and a TLS failure none, whatever this says. Applies whether or not performanceConfig.autoThrottleEnabled is true. Each attempt can cost the full responseTimeoutInSeconds.";
    private static final String CRAWL_TOTAL_LIMIT_DESCRIPTION = "Most URLs the crawl takes on, counting every kind: external, images, CSS, JavaScript, redirects, sitemaps. Only enforced while limitCrawlTotal is true. In list mode, URLs past it are not read.";
    /**
     * Worked example: with limitSearchDepth true and searchDepthLimit 2, links are followed from
     * depth 0 and depth 1 pages, so depth 2 pages are crawled but their links are not. The default
     * 0 only matters once limitSearchDepth, false by default, is turned on.
     */
    private static final String SEARCH_DEPTH_LIMIT_DESCRIPTION = "Links are followed only from pages shallower than this, start URLs being depth 0: 0 crawls only the start URLs, 1 adds the URLs they link to. Only enforced while limitSearchDepth is true. alwaysFollowRedirects and alwaysFollowCanonicals reach past it.";
    /**
     * mMaxThreads is bounded 1..200 both by annotation and by readObject's clamp. Worked example:
     * with crawlerMode RENDER and 600 MB available, the per-150 MB rule allows 4 threads, so the
     * default of 5 runs as 4.
     */
    private static final String MAX_THREADS_DESCRIPTION = "Most URLs requested at once. With crawlerMode RENDER it is also capped at one thread per 150 MB of memory. performanceConfig's URL/s limit applies as well; the tighter wins.";
    /**
     * Worked example: /a/b/c/ is depth 3, so with maxFolderDepth 2 and limitMaxFolderDepth true a
     * link to it is dropped, while /a/b/page.html at depth 2 is kept. The constructor default is
     * 5, with the limit off.
     */
    private static final String MAX_FOLDER_DEPTH_DESCRIPTION = "Deepest folder a link may point into, counted from the site root and ignoring the last segment: /a/b/ and /a/b/page.html are 2, /a/b is 1. Deeper links are dropped; start URLs are always crawled. Only enforced while limitMaxFolderDepth is true.";
    /**
     * Worked example: ?a=1&b=2&c=3 carries 3, which passes the default limit of 5. Neither value
     * matters until limitMaxNumQueryStrings, false by default, is switched on.
     */
    private static final String MAX_NUM_QUERY_STRINGS_DESCRIPTION = "Most query parameters a link may carry: ?a=1&b=2 is 2. Links with more are dropped, so 0 drops every link with a query string. Only enforced while limitMaxNumQueryStrings is true.";
    private static final String CRAWLER_MODE_DESCRIPTION = "STANDARD (UI: Text Only) reads the HTML as served. RENDER (UI: JavaScript) renders internal pages in headless Chrome and reads the result; external URLs are still fetched as served. AJAX (UI: Old AJAX Crawling Scheme) runs no JavaScript: it only fetches #! URLs as ?_escaped_fragment_=. Rendering fields have no effect outside RENDER.";
    /**
     * mAjaxTimeoutMillis is bounded 1000..300000 and defaults to 5000. Worked example: if a page's
     * load event fires at t = 2000 ms, FIXED_TIMEOUT captures it at 7000 ms. NETWORK_IDLE captures
     * it at the first idle after 2000 ms, or at 7000 ms at the latest.
     */
    private static final String AJAX_TIMEOUT_DESCRIPTION = "Milliseconds after the page's load event: how long FIXED_TIMEOUT waits before the render is captured, and the longest NETWORK_IDLE waits for the network to go idle. Unused by PAGE_LOAD.";
    /**
     * New configs use NETWORK_IDLE. A stream without the field restores FIXED_TIMEOUT, which waits
     * the whole ajaxTimeoutMillis on every page.
     */
    private static final String RENDER_WAIT_MODE_DESCRIPTION = "When a rendered page is captured: PAGE_LOAD at its load event; FIXED_TIMEOUT ajaxTimeoutMillis after that; NETWORK_IDLE once the browser reports the network idle (no requests for 500ms) after it, or ajaxTimeoutMillis at most.";
    /**
     * mRenderWindowResizeTimeoutMillis is bounded 1000..300000 and defaults to 1000, the minimum.
     * isWebSiteArchiveEnabled is the check behind the second condition here: it is true for any
     * mode other than NONE.
     */
    private static final String RENDER_WINDOW_RESIZE_TIMEOUT_DESCRIPTION = "Milliseconds to wait after the window is resized to the page's full height, before the render is captured. Used while renderWindowConfig.resizeToContent is true, and whenever webSiteArchiveMode is not NONE.";
    private static final String RENDER_WINDOW_ROTATE_DESCRIPTION = "Swaps the configured render window's width and height (landscape/portrait) rather than literally rotating the page.";
    /**
     * NONE by default. readObject maps a stream that stores only the boolean mArchiveWebSite to
     * STORE_FILES when that flag is true, never to WARC.
     */
    private static final String WEB_SITE_ARCHIVE_DESCRIPTION = "Saves each rendered internal page and the resources it loads, in the crawl's own folder: WARC as Web ARChive files, STORE_FILES as files in folders following the URL paths. The folder cannot be set; export it with sf_generate_bulk_export. Needs crawlerMode RENDER, and resizes every page to its full height (renderWindowResizeTimeoutMillis).";
    private static final String RESPECT_HSTS_DESCRIPTION = "Once a host has sent a Strict-Transport-Security header, its http URLs are not requested: each reports a 307 HSTS Policy redirect to https, as a browser would. False requests them, so the server's own redirect is reported.";
    private static final String RESPECT_SELF_REF_META_REFRESH_DESCRIPTION = "Reports a page whose meta refresh points to itself as non-indexable, reason Self Referencing Meta Refresh. Changes no request.";
    private static final String IGNORE_NON_INDEXABLE_URLS_FOR_ISSUES_DESCRIPTION = "Leaves non-indexable URLs out of issue filters across the tabs, such as missing or duplicate titles, low content and orphan URLs, not only the Issues tab.";
    private static final String IGNORE_PAGINATED_URLS_DESCRIPTION = "Leaves URLs with a rel=\"prev\" out of the exact duplicate filters, for titles, descriptions, headings, social tags and content. Near duplicates are unaffected. No effect while storeRelNextPrev is false.";
    private static final String MAX_LINKS_DESCRIPTION = "Most links read from one page, counting every type: hyperlinks, head links, images, CSS, JavaScript, iframes. Links past it are neither stored nor crawled, and nothing reports the cut.";
    private static final String IS_GREEN_WEB_HOST_DESCRIPTION = "Says the site runs on green hosting (UI: Green Hosting Carbon Calculation); nothing checks it. It lowers every URL's CO2, and the Carbon Rating, which only crawlerMode RENDER fills.";
    private static final String ASSUME_HTML_DESCRIPTION = "Treats a response as HTML when neither its Content-Type header nor a meta tag in it gives a type. A declared type is never overridden.";
    private static final String CRAWL_MOBILE_ALT_LINKS_DESCRIPTION = "<link rel=\"alternate\"> whose media query targets screen with a max-width of 640px or less, the annotation for a separate mobile URL.";
    private static final String STORE_MOBILE_ALT_LINKS_DESCRIPTION = "The Mobile Alternate Link filter needs it.";
    private static final String PER_SUBDOMAIN_LIMIT_DESCRIPTION = "Most URLs queued per host, counting each subdomain and each external host separately; only enforced while limitPerSubdomain is true.";
    private static final String EXTRACT_PDF_LINKS_DESCRIPTION = "Extracts hyperlinks from internal PDFs so they are reported and crawled. When false, PDFs are still requested and report a response code, but their links are ignored.";
    private static final String CRAWL_INVALID_LINKS_DESCRIPTION = "Crawls links that are not valid URLs, such as hppt://example.com, as written, rather than dropping them. A link with a known non-HTTP scheme such as tel: is dropped either way.";
    private static final String STORE_UNCRAWLABLE_LINKS_DESCRIPTION = "Stores URLs found where search engines do not follow links: href on elements other than a, area, link and base, onclick navigation, Angular routerLink, and URLs inside javascript: hrefs. The Links filter Pages With Uncrawlable Internal Outlinks needs it.";
    private static final String CRAWL_FRAGMENT_IDENTIFIERS_DESCRIPTION = "False strips the #fragment from every URL except AJAX #! URLs. True keeps it, so page#a and page#b are separate URLs, and checks each bookmark exists for the Broken Bookmark filter.";
    private static final String PER_DEPTH_CRAWL_LIMIT_DESCRIPTION = "Most URLs queued at each crawl depth; only enforced while limitCrawlPerDepth is true. In list mode every URL is at depth 0, so this caps the list.";
    private static final String CHECK_LINKS_OUTSIDE_FOLDER_DESCRIPTION = "Internal links outside the crawl's scope, that is outside the start folder while internalUrlConfig.crawlOutsideStartFolder is false, or matching no include line, are still requested for their status, without following their links. False drops them unrequested.";
    private static final String REQUEST_AUTHENTICATION_DESCRIPTION = "Answers 401 Basic, Digest and other standards-based challenges with the credentials saved in the Spider's authentication settings or given in the URL as user:pass@. The desktop app prompts when it has none; a headless server cannot, so the URL reports its 401. False sends none. A proxy's 407 is answered either way.";
    private static final String AUTO_DISCOVER_SITEMAPS_DESCRIPTION = "Also reads the internal sitemaps named in robots.txt, which is fetched for them even when robotsTxtMode is IGNORE. Only used while crawlSitemaps is true.";
    private static final String CRAWL_SPECIFIED_SITEMAPS_DESCRIPTION = "Also reads the sitemaps in sitemapUrls, alongside any found by autoDiscoverSitemaps. Only used while crawlSitemaps is true.";
    /**
     * Worked example: /sitemap.xml and a host-first entry with no scheme both lack ://, so both
     * are resolved as paths against the start URL, while an entry beginning with a scheme and ://
     * is used as written. validateSitemapUrls checks entries without storing them, and
     * setSitemapUrls replaces the whole list.
     */
    private static final String SITEMAP_URLS_DESCRIPTION = "The sitemaps read while crawlSpecifiedSitemaps is true; send the full list each time. An entry with :// is an absolute URL; any other is a path relative to the crawl start URL, such as /sitemap.xml, so www.example.com/sitemap.xml is a path too. Paths are dropped outside Spider mode, which is the only mode with a single start URL.";
    /**
     * RESPECT for new configs and for streams without mRobotsTxtMode. readObject turns a stored
     * true mIgnoreRobots into IGNORE, never IGNORE_AND_REPORT, whatever mode was stored alongside
     * it.
     */
    private static final String ROBOTS_TXT_MODE_DESCRIPTION = "RESPECT (UI: Respect robots.txt) does not request disallowed URLs; they are reported as blocked while showInternalBlockedByRobots or showExternalBlockedByRobots allows. IGNORE requests everything and reads no robots.txt rules, customRobotsConfig included. IGNORE_AND_REPORT requests disallowed URLs too, and each keeps its response code but is also listed under Blocked by Robots.txt and non-indexable for that reason.";

    /**
     * The link-type fields come in crawl/store pairs. The constructor sets both halves true for
     * images, CSS, JavaScript, SWF, internal and external links, and both false for media. Later
     * pairs such as hreflang and rel next/prev start with crawl false but store true.
     */
    @JsonPropertyDescription(CRAWL_IMAGES_DESCRIPTION)
    @JsonProperty("crawlImages")
    private boolean mCrawlImages;

    /**
     * No description of its own; CRAWL_IMAGES_DESCRIPTION covers it by saying the Images tab needs
     * this flag as well as crawlImages.
     */
    @JsonProperty("storeImages")
    private boolean mStoreImages;

    /**
     * The only pair of the first seven that is off by default, so video and audio sources are
     * neither requested nor kept as links until both are enabled.
     */
    @JsonPropertyDescription(CRAWL_MEDIA_DESCRIPTION)
    @JsonProperty("crawlMedia")
    private boolean mCrawlMedia;

    @JsonProperty("storeMedia")
    private boolean mStoreMedia;

    /**
     * readObject also takes this flag from mCheckCSS when a stream stores it under that name.
     * mCrawlJavaScript, mCrawlSWF and mCrawlExternalLinks accept the matching mCheck names the
     * same way.
     */
    @JsonPropertyDescription(CRAWL_CSS_DESCRIPTION)
    @JsonProperty("crawlCSS")
    private boolean mCrawlCSS;

    @JsonProperty("storeCSS")
    private boolean mStoreCSS;

    @JsonPropertyDescription(CRAWL_JAVASCRIPT_DESCRIPTION)
    @JsonProperty("crawlJavaScript")
    private boolean mCrawlJavaScript;

    @JsonProperty("storeJavaScript")
    private boolean mStoreJavaScript;

    @JsonPropertyDescription(CRAWL_SWF_DESCRIPTION)
    @JsonProperty("crawlSWF")
    private boolean mCrawlSWF;

    @JsonProperty("storeSWF")
    private boolean mStoreSWF;

    /**
     * Unlike the other link crawl flags around it, this one is restored by readObject only under
     * its own name, with no alternative stored name.
     */
    @JsonPropertyDescription(CRAWL_INTERNAL_LINKS_DESCRIPTION)
    @JsonProperty("crawlInternalLinks")
    private boolean mCrawlInternalLinks;

    @JsonProperty("storeInternalLinks")
    private boolean mStoreInternalLinks;

    @JsonPropertyDescription(CRAWL_EXTERNAL_LINKS_DESCRIPTION)
    @JsonProperty("crawlExternalLinks")
    private boolean mCrawlExternalLinks;

    @JsonProperty("storeExternalLinks")
    private boolean mStoreExternalLinks;

    /**
     * Both nofollow flags default to false in the constructor and in readObject, so nofollow links
     * are stored but not crawled unless enabled.
     */
    @JsonPropertyDescription(FOLLOW_INTERNAL_NOFOLLOW_DESCRIPTION)
    @JsonProperty("followInternalNoFollow")
    private boolean mFollowInternalNoFollow;

    @JsonPropertyDescription(FOLLOW_EXTERNAL_NOFOLLOW_DESCRIPTION)
    @JsonProperty("followExternalNoFollow")
    private boolean mfollowExternalNoFollow;

    /**
     * JSON and the accessors call this limitCrawlTotal, and toString prints mLimitCrawlTotal. Java
     * serialisation writes it under the field name mLimitSearchTotal, the string readObject looks
     * up. Renaming the field without changing that string would make restored configs fall back to
     * the default.
     */
    @JsonProperty("limitCrawlTotal")
    private boolean mLimitSearchTotal;

    /**
     * Same naming split as the flag above: crawlTotalLimit in JSON, mSearchTotalLimit in the
     * stream.
     */
    @JsonPropertyDescription(CRAWL_TOTAL_LIMIT_DESCRIPTION)
    @Min(1)
    @JsonProperty("crawlTotalLimit")
    private int mSearchTotalLimit;

    /**
     * One of the per-crawl-mode settings. It is off by default, which leaves searchDepthLimit
     * without effect.
     */
    @JsonProperty("limitSearchDepth")
    private boolean mLimitSearchDepth;

    @JsonPropertyDescription(SEARCH_DEPTH_LIMIT_DESCRIPTION)
    @Min(0)
    @JsonProperty("searchDepthLimit")
    private int mSearchDepthLimit;

    /**
     * JSON validation enforces 1..200 here and readObject clamps to the same range, but
     * setMaxThreads stores whatever it is given.
     */
    @JsonPropertyDescription(MAX_THREADS_DESCRIPTION)
    @Min(1)
    @Max(200)
    @JsonProperty("maxThreads")
    private int mMaxThreads;

    /**
     * On by default in the constructor and in readObject's fallback, so out-of-scope internal
     * links are requested for their status unless this is turned off.
     */
    @JsonPropertyDescription(CHECK_LINKS_OUTSIDE_FOLDER_DESCRIPTION)
    @JsonProperty("checkLinksOutsideFolder")
    private boolean mCheckLinksOutsideFolder;

    /**
     * Has a lower bound of 1 second but no upper bound. The constructor's default is 20 and
     * readObject's fallback is 10.
     */
    @JsonPropertyDescription(RESPONSE_TIMEOUT_DESCRIPTION)
    @Min(1)
    @JsonProperty("responseTimeoutInSeconds")
    private int mResponseTimeoutInSeconds;

    /**
     * On by default, in the constructor and in readObject.
     */
    @JsonPropertyDescription(REQUEST_AUTHENTICATION_DESCRIPTION)
    @JsonProperty("requestAuthentication")
    private boolean mRequestAuthentication;

    /**
     * Only a lower bound, 0, with no ceiling. Both the constructor and readObject use a literal 0
     * rather than a named default.
     */
    @JsonPropertyDescription(MAX_5XX_RETRIES_DESCRIPTION)
    @Min(0)
    @JsonProperty("max5xxRetries")
    private int mMax5xxRetries;

    /**
     * Bounded 0..20, and 2 by default in both the constructor and readObject.
     */
    @JsonPropertyDescription(CONNECTION_FAILURE_RETRIES_DESCRIPTION)
    @Min(0)
    @Max(20)
    @JsonProperty("connectionFailureRetries")
    private int mConnectionFailureRetries;

    /**
     * Off by default. This flag and alwaysFollowCanonicals only change behaviour for URLs whose
     * links would otherwise not be followed.
     */
    @JsonPropertyDescription(ALWAYS_FOLLOW_REDIRECTS_DESCRIPTION)
    @JsonProperty("alwaysFollowRedirects")
    private boolean mAlwaysFollowRedirects;

    /**
     * respectNoindex and respectCanonical both default to false, so noindex and canonicalised URLs
     * stay in the reports unless these are set.
     */
    @JsonPropertyDescription(RESPECT_NOINDEX_DESCRIPTION)
    @JsonProperty("respectNoindex")
    private boolean mRespectNoindex;

    @JsonPropertyDescription(RESPECT_CANONICAL_DESCRIPTION)
    @JsonProperty("respectCanonical")
    private boolean mRespectCanonical;

    /**
     * Bounded 1..20. The constructor assigns a literal 10, while readObject falls back to 5 for a
     * stream that lacks it.
     */
    @JsonPropertyDescription(MAX_REDIRECTS_DESCRIPTION)
    @Min(1)
    @Max(20)
    @JsonProperty("maxRedirects")
    private int mMaxRedirects;

    /**
     * Bounded 0..10000 with 10000 as the default, so by default the longest URL the range permits
     * is allowed.
     */
    @JsonPropertyDescription(MAX_URL_LENGTH_DESCRIPTION)
    @Min(0)
    @Max(10000)
    @JsonProperty("maxURLLength")
    private int mMaxURLLength;

    /**
     * Off by default, with maxFolderDepth already at 5, so switching on the flag alone applies a
     * folder depth of 5.
     */
    @JsonProperty("limitMaxFolderDepth")
    private boolean mLimitMaxFolderDepth;

    @JsonPropertyDescription(MAX_FOLDER_DEPTH_DESCRIPTION)
    @Min(0)
    @JsonProperty("maxFolderDepth")
    private int mMaxFolderDepth;

    /**
     * Off by default, with maxNumQueryStrings already at 5, so switching on the flag alone allows
     * up to five parameters.
     */
    @JsonProperty("limitMaxNumQueryStrings")
    private boolean mLimitMaxNumQueryStrings;

    @JsonPropertyDescription(MAX_NUM_QUERY_STRINGS_DESCRIPTION)
    @Min(0)
    @JsonProperty("maxNumQueryStrings")
    private int mMaxNumQueryStrings;

    /**
     * On by default; alwaysFollowCanonicals depends on it, as ALWAYS_FOLLOW_CANONICALS_DESCRIPTION
     * notes.
     */
    @JsonProperty("crawlCanonicals")
    private boolean mCrawlCanonicals;

    @JsonPropertyDescription(STORE_CANONICALS_DESCRIPTION)
    @JsonProperty("storeCanonicals")
    private boolean mStoreCanonicals;

    /**
     * Both show flags default to true, so blocked URLs are listed unless hidden.
     */
    @JsonPropertyDescription(SHOW_INTERNAL_BLOCKED_BY_ROBOTS_DESCRIPTION)
    @JsonProperty("showInternalBlockedByRobots")
    private boolean mShowInternalBlockedByRobots;

    @JsonPropertyDescription(SHOW_EXTERNAL_BLOCKED_BY_ROBOTS_DESCRIPTION)
    @JsonProperty("showExternalBlockedByRobots")
    private boolean mShowExternalBlockedByRobots;

    /**
     * Off by default, so outside RENDER no srcset candidates are read.
     */
    @JsonPropertyDescription(EXTRACT_IMG_SRCSET_DESCRIPTION)
    @JsonProperty("extractImgSrcSet")
    private boolean mExtractImgSrcSet;

    /**
     * Crawl is off and store is on by default, so rel next/prev links are recorded for pagination
     * without their targets being requested through those links. respectRelNextPrev, also off by
     * default, relies on the stored links.
     */
    @JsonProperty("crawlRelNextPrev")
    private boolean mCrawlRelNextPrev;

    @JsonPropertyDescription(STORE_REL_NEXT_PREV_DESCRIPTION)
    @JsonProperty("storeRelNextPrev")
    private boolean mStoreRelNextPrev;

    @JsonPropertyDescription(RESPECT_REL_NEXT_PREV_DESCRIPTION)
    @JsonProperty("respectRelNextPrev")
    private boolean mRespectRelNextPrev;

    /**
     * Written only through setCrawlerMode, in the constructors and in readObject, so
     * crawlerModeProperty always holds the same value as this field.
     */
    @JsonPropertyDescription(CRAWLER_MODE_DESCRIPTION)
    @JsonProperty("crawlerMode")
    private CrawlerMode mCrawlerMode;
    /**
     * transient: Java serialisation neither writes this property nor runs this initializer when
     * reading. After deserialisation the field is therefore null until readObject assigns a new
     * one before calling setCrawlerMode, which would otherwise throw NullPointerException. In the
     * constructors the initializer runs before the constructor body, so setCrawlerMode can use it
     * there.
     */
    private transient SimpleObjectProperty<CrawlerMode> crawlerModeProperty = new SimpleObjectProperty<>();

    /**
     * A long, unlike the int resize timeout below; both share the 1000..300000 ms range.
     */
    @JsonPropertyDescription(AJAX_TIMEOUT_DESCRIPTION)
    @Min(1000)
    @Max(300000)
    @JsonProperty("ajaxTimeoutMillis")
    private long mAjaxTimeoutMillis;

    /**
     * Chooses when the render is captured; AJAX_TIMEOUT_DESCRIPTION says which modes read
     * ajaxTimeoutMillis.
     */
    @JsonPropertyDescription(RENDER_WAIT_MODE_DESCRIPTION)
    @JsonProperty("renderWaitMode")
    private RenderWaitMode mRenderWaitMode;

    /**
     * An int in milliseconds, 1000 by default in both the constructor and readObject.
     */
    @JsonPropertyDescription(RENDER_WINDOW_RESIZE_TIMEOUT_DESCRIPTION)
    @Min(1000)
    @Max(300000)
    @JsonProperty("renderWindowResizeTimeoutMillis")
    private int mRenderWindowResizeTimeoutMillis;

    /**
     * A Boolean object rather than a primitive. The setter boxes its argument into it, and
     * readObject reads it back through a cast. getRotatedRenderWindowConfig passes the value on
     * unchanged.
     */
    @JsonPropertyDescription(RENDER_WINDOW_ROTATE_DESCRIPTION)
    @JsonProperty("renderWindowRotate")
    private Boolean mRenderWindowRotate;

    /**
     * Both flatten flags default to true; flattenIframeHtml has an effect only while this one is
     * true.
     */
    @JsonPropertyDescription(FLATTEN_SHADOW_DOM_DESCRIPTION)
    @JsonProperty("flattenShadowDomHtml")
    private boolean mFlattenShadowDomHtml;

    @JsonPropertyDescription(FLATTEN_IFRAME_DESCRIPTION)
    @JsonProperty("flattenIframeHtml")
    private boolean mFlattenIframeHtml;

    /**
     * On by default, so rendered crawls keep a screenshot per page unless this is turned off.
     */
    @JsonPropertyDescription(SCREENSHOT_DESCRIPTION)
    @JsonProperty("allowRenderScreenShots")
    private boolean mAllowRenderScreenShots;

    /**
     * Off by default in both the constructor and readObject.
     */
    @JsonPropertyDescription(STORE_CHROME_CONSOLE_LOG_DESCRIPTION)
    @JsonProperty("storeChromeConsoleLog")
    private boolean mStoreChromeConsoleLog;

    /**
     * isWebSiteArchiveEnabled compares it against NONE. readObject fills it from mArchiveWebSite
     * when a stream lacks it.
     */
    @JsonPropertyDescription(WEB_SITE_ARCHIVE_DESCRIPTION)
    @JsonProperty("webSiteArchiveMode")
    private WebSiteArchiveMode mWebSiteArchiveMode;

    /**
     * Crawl is off but store is on by default. readObject also accepts mExtractHreflang as the
     * stored name of the store flag.
     */
    @JsonProperty("crawlHreflang")
    private boolean mCrawlHreflang;

    @JsonPropertyDescription(STORE_HREFLANG_DESCRIPTION)
    @JsonProperty("storeHreflang")
    private boolean mStoreHreflang;

    /**
     * Set only by the constructors, by readObject and by Jackson through the annotated field: the
     * class offers getAllowBlobUrls but no setter. True by default.
     */
    @JsonPropertyDescription(ALLOW_BLOB_URLS_DESCRIPTION)
    @JsonProperty("allowBlobUrls")
    private boolean mAllowBlobUrls;

    @JsonPropertyDescription(RENDER_WINDOW_DESCRIPTION)
    @Valid
    @JsonProperty("renderWindowConfig")
    private SpiderRenderWindowConfig mRenderWindowConfig;

    @JsonPropertyDescription(STORE_ORIGINAL_HTML_DESCRIPTION)
    @JsonProperty("storeOriginalHtml")
    private boolean mStoreOriginalHtml;
    /**
     * Same rule as crawlerModeProperty: transient, rebuilt in readObject before its setter runs,
     * and written only by setStoreOriginalHtml. Every BooleanProperty field below follows the same
     * pattern.
     */
    private transient BooleanProperty storeOriginalHtmlProperty = new SimpleBooleanProperty();

    @JsonPropertyDescription(STORE_RENDERED_HTML_DESCRIPTION)
    @JsonProperty("storeRenderedHtml")
    private boolean mStoreRenderedHtml;
    private transient BooleanProperty storeRenderedHtmlProperty = new SimpleBooleanProperty();

    /**
     * Off by default. A PDF's word count and readability depend on it, as STORE_PDF_DESCRIPTION
     * says, so extractWordCount alone gives PDFs no word count.
     */
    @JsonPropertyDescription(STORE_PDF_DESCRIPTION)
    @JsonProperty("storePDF")
    private boolean mStorePDF;
    private transient BooleanProperty storePdfProperty = new SimpleBooleanProperty();

    @JsonPropertyDescription(EXTRACT_PDF_INFO_DESCRIPTION)
    @JsonProperty("extractPDFInfo")
    private boolean mExtractPDFInfo;
    private transient BooleanProperty extractPdfInfoProperty = new SimpleBooleanProperty();

    /**
     * On by default, while extractPDFLinkText below is off. Link text is only recorded when both
     * are true.
     */
    @JsonPropertyDescription(EXTRACT_PDF_LINKS_DESCRIPTION)
    @JsonProperty("extractPDFLinks")
    private boolean mExtractPDFLinks;

    @JsonPropertyDescription(EXTRACT_PDF_LINK_TEXT_DESCRIPTION)
    @JsonProperty("extractPDFLinkText")
    private boolean mExtractPDFLinkText;

    /**
     * Off by default, and it has an effect only while crawlCanonicals is true.
     */
    @JsonPropertyDescription(ALWAYS_FOLLOW_CANONICALS_DESCRIPTION)
    @JsonProperty("alwaysFollowCanonicals")
    private boolean mAlwaysFollowCanonicals;

    /**
     * Off by default. autoDiscoverSitemaps and crawlSpecifiedSitemaps only act while this is true,
     * so autoDiscoverSitemaps defaulting to true reads no sitemap until this is enabled.
     */
    @JsonPropertyDescription(CRAWL_SITEMAPS_DESCRIPTION)
    @JsonProperty("crawlSitemaps")
    private boolean mCrawlSitemaps;

    @JsonPropertyDescription(AUTO_DISCOVER_SITEMAPS_DESCRIPTION)
    @JsonProperty("autoDiscoverSitemaps")
    private boolean mAutoDiscoverSitemaps;

    @JsonPropertyDescription(CRAWL_SPECIFIED_SITEMAPS_DESCRIPTION)
    @JsonProperty("crawlSpecifiedSitemaps")
    private boolean mCrawlSpecifiedSitemaps;

    /**
     * Empty by default. The accessors never expose the stored list itself: setSitemapUrls copies
     * its argument into a new list and getSitemapUrls returns an unmodifiable copy.
     */
    @JsonPropertyDescription(SITEMAP_URLS_DESCRIPTION)
    @JsonProperty("sitemapUrls")
    private ArrayList<String> mSitemapUrls;

    /**
     * One of the per-crawl-mode settings; RESPECT by default.
     */
    @JsonPropertyDescription(ROBOTS_TXT_MODE_DESCRIPTION)
    @JsonProperty("robotsTxtMode")
    private RobotsTxtMode mRobotsTxtMode;

    /**
     * AMP crawl and store are both off by default. readObject also accepts mExtractAmpHtmlLinks as
     * the stored name of the store flag.
     */
    @JsonProperty("crawlAmpHtmlLinks")
    private boolean mCrawlAmpHtmlLinks;

    @JsonProperty("storeAmpHtmlLinks")
    private boolean mStoreAmpHtmlLinks;

    /**
     * Off by default in both the constructor and readObject.
     */
    @JsonPropertyDescription(RESPECT_HSTS_DESCRIPTION)
    @JsonProperty("respectHsts")
    private boolean mRespectHsts;

    @JsonPropertyDescription(RESPECT_SELF_REF_META_REFRESH_DESCRIPTION)
    @JsonProperty("respectSelfRefMetaRefresh")
    private boolean mRespectSelfRefMetaRefresh;

    /**
     * Both ignore flags default to true. readObject accepts this one under any of three stored
     * names.
     */
    @JsonPropertyDescription(IGNORE_NON_INDEXABLE_URLS_FOR_ISSUES_DESCRIPTION)
    @JsonProperty("ignoreNonIndexableUrlsForIssues")
    private boolean mIgnoreNonIndexableUrlsForIssues;

    @JsonPropertyDescription(IGNORE_PAGINATED_URLS_DESCRIPTION)
    @JsonProperty("ignorePaginatedUrlsForDuplicateFilters")
    private boolean mIgnorePaginatedUrlsForDuplicateFilters;

    /**
     * Bounded 1..50000, default 10000.
     */
    @JsonPropertyDescription(MAX_LINKS_DESCRIPTION)
    @Min(1)
    @Max(50000)
    @JsonProperty("maxLinks")
    private int mMaxLinks;

    /**
     * Bounded 1000..100,000,000 bytes, default 50,000,000.
     */
    @JsonPropertyDescription(MAX_PAGE_SIZE_DESCRIPTION)
    @Min(1000)
    @Max(100000000)
    @JsonProperty("maxPageSizeBytes")
    private int mMaxPageSizeBytes;

    /**
     * Meta refresh crawl and store both default to true.
     */
    @JsonProperty("crawlMetaRefresh")
    private boolean mCrawlMetaRefresh;

    @JsonProperty("storeMetaRefresh")
    private boolean mStoreMetaRefresh;

    /**
     * Every extract flag that has a property starts true, in the constructor and in readObject's
     * fallbacks. The property lets observers react when a flag changes.
     */
    @JsonProperty("extractPageTitles")
    private boolean mExtractPageTitles;
    private transient BooleanProperty extractPageTitlesProperty = new SimpleBooleanProperty();

    @JsonProperty("extractMetaDescription")
    private boolean mExtractMetaDescription;
    private transient BooleanProperty extractMetaDescriptionProperty = new SimpleBooleanProperty();

    @JsonProperty("extractMetaKeywords")
    private boolean mExtractMetaKeywords;
    private transient BooleanProperty extractMetaKeywordsProperty = new SimpleBooleanProperty();

    @JsonPropertyDescription(EXTRACT_META_ROBOTS_DESCRIPTION)
    @JsonProperty("extractMetaRobots")
    private boolean mExtractMetaRobots;
    private transient BooleanProperty extractMetaRobotsProperty = new SimpleBooleanProperty();

    @JsonProperty("extractH1")
    private boolean mExtractH1;
    private transient BooleanProperty extractH1Property = new SimpleBooleanProperty();

    @JsonProperty("extractH2")
    private boolean mExtractH2;
    private transient BooleanProperty extractH2Property = new SimpleBooleanProperty();

    @JsonPropertyDescription(EXTRACT_INDEXABILITY_DESCRIPTION)
    @JsonProperty("extractIndexability")
    private boolean mExtractIndexability;
    private transient BooleanProperty extractIndexabilityProperty = new SimpleBooleanProperty();

    @JsonPropertyDescription(EXTRACT_WORD_COUNT_DESCRIPTION)
    @JsonProperty("extractWordCount")
    private boolean mExtractWordCount;
    private transient BooleanProperty extractWordCountProperty = new SimpleBooleanProperty();

    /**
     * No property, unlike the extract flags around it; true by default.
     */
    @JsonProperty("extractTextToCodeRatio")
    private boolean mExtractTextToCodeRatio;

    /**
     * No property. On by default in the constructor and in readObject's fallback.
     */
    @JsonPropertyDescription(EXTRACT_HASH_VALUE_DESCRIPTION)
    @JsonProperty("extractHashValue")
    private boolean mExtractHashValue;

    /**
     * Has a property, but extractPageSizeProperty hands it out writable. Change the value through
     * setExtractPageSize so this field and the property stay equal.
     */
    @JsonPropertyDescription(EXTRACT_PAGE_SIZE_DESCRIPTION)
    @JsonProperty("extractPageSize")
    private boolean mExtractPageSize;
    private transient BooleanProperty extractPageSizeProperty = new SimpleBooleanProperty();

    @JsonProperty("extractResponseTime")
    private boolean mExtractResponseTime;
    private transient BooleanProperty extractResponseTimeProperty = new SimpleBooleanProperty();

    @JsonPropertyDescription(EXTRACT_LAST_MODIFIED_DESCRIPTION)
    @JsonProperty("extractLastModified")
    private boolean mExtractLastModified;
    private transient BooleanProperty extractLastModifiedProperty = new SimpleBooleanProperty();

    @JsonPropertyDescription(EXTRACT_X_ROBOTS_DESCRIPTION)
    @JsonProperty("extractXRobots")
    private boolean mExtractXRobots;
    private transient BooleanProperty extractXRobotsProperty = new SimpleBooleanProperty();

    @JsonPropertyDescription(EXTRACT_FORMS_DESCRIPTION)
    @JsonProperty("extractForms")
    private boolean mExtractForms;

    @JsonPropertyDescription(EXTRACT_SOCIAL_META_TAGS_DESCRIPTION)
    @JsonProperty("extractSocialMetaTags")
    private boolean mExtractSocialMetaTags;

    /**
     * Iframe crawl and store both default to true.
     */
    @JsonProperty("crawlIframes")
    private boolean mCrawlIframes;

    @JsonProperty("storeIframes")
    private boolean mStoreIframes;

    /**
     * Off by default, so fragments are stripped and page#a and page#b count as one URL.
     */
    @JsonPropertyDescription(CRAWL_FRAGMENT_IDENTIFIERS_DESCRIPTION)
    @JsonProperty("crawlFragmentIdentifiers")
    private boolean mCrawlFragmentIdentifiers;

    /**
     * HTTP header and cookie extraction are both off by default.
     */
    @JsonPropertyDescription(EXTRACT_HTTP_HEADER_DESCRIPTION)
    @JsonProperty("extractHttpHeader")
    private boolean mExtractHttpHeader;

    @JsonPropertyDescription(EXTRACT_COOKIES_DESCRIPTION)
    @JsonProperty("extractCookies")
    private boolean mExtractCookies;

    /**
     * SESSION for new configs. A stream without mCookieStorage gets PERSISTENT or NONE from
     * mAllowCookies instead, never SESSION.
     */
    @JsonPropertyDescription(COOKIE_STORAGE_DESCRIPTION)
    @JsonProperty("cookieStorage")
    private CookieStorageMode mCookieStorage;

    /**
     * Off by default, with the per-depth value at 1000.
     */
    @JsonProperty("limitCrawlPerDepth")
    private boolean mLimitCrawlPerDepth;

    @JsonPropertyDescription(PER_DEPTH_CRAWL_LIMIT_DESCRIPTION)
    @Min(1)
    @JsonProperty("perDepthCrawlLimit")
    private int mPerDepthCrawlLimit;

    /**
     * On by default, with a property like the extract flags.
     */
    @JsonPropertyDescription(CALCULATE_READABILITY_DESCRIPTION)
    @JsonProperty("calculateReadability")
    private boolean mCalculateReadability;
    private transient BooleanProperty calculateReadabilityProperty = new SimpleBooleanProperty();

    /**
     * On by default; no property.
     */
    @JsonPropertyDescription(PERFORM_HTML_VALIDATION_DESCRIPTION)
    @JsonProperty("performHtmlValidation")
    private boolean mPerformHtmlValidation;

    @JsonPropertyDescription(IS_GREEN_WEB_HOST_DESCRIPTION)
    @JsonProperty("isGreenWebHost")
    private boolean mIsGreenWebHost;

    /**
     * Off by default, so a response with no declared type is not treated as HTML.
     */
    @JsonPropertyDescription(ASSUME_HTML_DESCRIPTION)
    @JsonProperty("assumeHtml")
    private boolean mAssumeHtml;

    /**
     * Mobile alternate crawl and store both default to false.
     */
    @JsonPropertyDescription(CRAWL_MOBILE_ALT_LINKS_DESCRIPTION)
    @JsonProperty("crawlMobileAltLinks")
    private boolean mCrawlMobileAltLinks;

    @JsonPropertyDescription(STORE_MOBILE_ALT_LINKS_DESCRIPTION)
    @JsonProperty("storeMobileAltLinks")
    private boolean mStoreMobileAltLinks;

    /**
     * Off by default. It has an effect only with crawlerMode RENDER, which is not the default
     * either.
     */
    @JsonPropertyDescription(INSPECT_ACCESSIBILITY_DESCRIPTION)
    @JsonProperty("inspectAccessibility")
    private boolean mInspectAccessibility;

    /**
     * Off by default, with the per-subdomain value at 1000, so switching on the flag alone caps
     * each host at 1000 queued URLs.
     */
    @JsonProperty("limitPerSubdomain")
    private boolean mLimitPerSubdomain;

    @JsonPropertyDescription(PER_SUBDOMAIN_LIMIT_DESCRIPTION)
    @Min(1)
    @JsonProperty("perSubdomainLimit")
    private int mPerSubdomainLimit;

    /**
     * Invalid-link crawling and uncrawlable-link storing both default to false.
     */
    @JsonPropertyDescription(CRAWL_INVALID_LINKS_DESCRIPTION)
    @JsonProperty("crawlInvalidLinks")
    private boolean mCrawlInvalidLinks;

    @JsonPropertyDescription(STORE_UNCRAWLABLE_LINKS_DESCRIPTION)
    @JsonProperty("storeUncrawlableLinks")
    private boolean mStoreUncrawlableLinks;

    /**
     * Full defaults: passes true, so the crawl total is 5,000,000 with the limit on.
     */
    public SpiderCrawlConfig() {
        this(DEFAULT_VALUE_1);
    }

    /**
     * Sets every stored field. The properties already exist here because field initializers run
     * before the constructor body, which lets the bound fields be set through their setters.
     * fullLimit false changes only the crawl total, from 5,000,000 to 500.
     */
    public SpiderCrawlConfig(boolean fullLimit) {
        mCrawlImages = DEFAULT_VALUE_1;
        mStoreImages = DEFAULT_VALUE_1;
        mCrawlMedia = DEFAULT_VALUE_3;
        mStoreMedia = DEFAULT_VALUE_3;
        mCrawlCSS = DEFAULT_VALUE_1;
        mStoreCSS = DEFAULT_VALUE_1;
        mCrawlJavaScript = DEFAULT_VALUE_1;
        mStoreJavaScript = DEFAULT_VALUE_1;
        mCrawlSWF = DEFAULT_VALUE_1;
        mStoreSWF = DEFAULT_VALUE_1;
        mCrawlInternalLinks = DEFAULT_VALUE_1;
        mStoreInternalLinks = DEFAULT_VALUE_1;
        mCrawlExternalLinks = DEFAULT_VALUE_1;
        mStoreExternalLinks = DEFAULT_VALUE_1;
        mFollowInternalNoFollow = DEFAULT_VALUE_3;
        mfollowExternalNoFollow = DEFAULT_VALUE_3;
        mLimitSearchDepth = DEFAULT_VALUE_3;
        mSearchDepthLimit = DEFAULT_SEARCH_DEPTH_LIMIT;
        mLimitSearchTotal = DEFAULT_VALUE_1;
        mSearchTotalLimit = DEFAULT_VALUE_33;
        mMaxThreads = DEFAULT_VALUE_16;
        mCheckLinksOutsideFolder = DEFAULT_VALUE_1;
        mResponseTimeoutInSeconds = DEFAULT_RESPONSE_TIMEOUT_SECONDS;
        mRequestAuthentication = DEFAULT_VALUE_1;
        // A literal rather than a named default; readObject also uses a literal 0.
        mMax5xxRetries = 0;
        mConnectionFailureRetries = DEFAULT_VALUE_77;
        mAlwaysFollowRedirects = DEFAULT_VALUE_3;
        mRespectNoindex = DEFAULT_VALUE_3;
        mRespectCanonical = DEFAULT_VALUE_3;
        // A literal 10, whereas readObject falls back to DEFAULT_VALUE_17, which is 5.
        mMaxRedirects = 10;
        mMaxURLLength = DEFAULT_VALUE_15;
        mLimitMaxFolderDepth = DEFAULT_VALUE_3;
        mMaxFolderDepth = DEFAULT_VALUE_16;
        mLimitMaxNumQueryStrings = DEFAULT_VALUE_3;
        mMaxNumQueryStrings = DEFAULT_VALUE_17;
        mCrawlCanonicals = DEFAULT_VALUE_1;
        mStoreCanonicals = DEFAULT_VALUE_1;
        mShowInternalBlockedByRobots = DEFAULT_VALUE_1;
        mShowExternalBlockedByRobots = DEFAULT_VALUE_1;
        mExtractImgSrcSet = DEFAULT_VALUE_3;
        mCrawlRelNextPrev = DEFAULT_VALUE_3;
        mStoreRelNextPrev = DEFAULT_VALUE_1;
        mRespectRelNextPrev = DEFAULT_VALUE_3;
        // Goes through the setter so crawlerModeProperty also starts at STANDARD.
        setCrawlerMode(DEFAULT_CRAWLER_MODE);
        mAjaxTimeoutMillis = DEFAULT_VALUE_18;
        mRenderWaitMode = DEFAULT_RENDER_WAIT_MODE;
        mRenderWindowResizeTimeoutMillis = DEFAULT_VALUE_23;
        mRenderWindowRotate = DEFAULT_RENDER_WINDOW_ROTATE;
        mFlattenShadowDomHtml = DEFAULT_VALUE_1;
        mFlattenIframeHtml = DEFAULT_VALUE_1;
        mAllowRenderScreenShots = DEFAULT_VALUE_1;
        mStoreChromeConsoleLog = DEFAULT_VALUE_4;
        mWebSiteArchiveMode = DEFAULT_WEB_SITE_ARCHIVE_MODE;
        mCrawlHreflang = DEFAULT_VALUE_4;
        mStoreHreflang = DEFAULT_VALUE_1;
        mAllowBlobUrls = DEFAULT_VALUE_1;
        // The preset supplies the starting window; readObject uses the same preset when a stream
        // has none.
        mRenderWindowConfig = DEFAULT_RENDER_WINDOW_SIZE.getRenderWindowConfig();
        // These four go through setters so their properties match from the start; all four start
        // false.
        setStoreOriginalHtml(DEFAULT_VALUE_4);
        setStoreRenderedHtml(DEFAULT_VALUE_4);
        setStorePDF(DEFAULT_VALUE_4);
        setExtractPDFInfo(DEFAULT_VALUE_4);
        mExtractPDFLinks = DEFAULT_VALUE_1;
        mExtractPDFLinkText = DEFAULT_VALUE_4;
        mAlwaysFollowCanonicals = DEFAULT_VALUE_4;
        mCrawlSitemaps = DEFAULT_VALUE_4;
        mAutoDiscoverSitemaps = DEFAULT_VALUE_2;
        mCrawlSpecifiedSitemaps = DEFAULT_VALUE_4;
        // An empty list rather than null, so getSitemapUrls on a new config returns an empty list
        // instead of throwing from List.copyOf.
        mSitemapUrls = new ArrayList<>();
        mRobotsTxtMode = RobotsTxtMode.RESPECT;
        mCrawlAmpHtmlLinks = DEFAULT_VALUE_4;
        mStoreAmpHtmlLinks = DEFAULT_VALUE_4;
        mRespectHsts = DEFAULT_VALUE_4;
        mRespectSelfRefMetaRefresh = DEFAULT_VALUE_4;
        mIgnoreNonIndexableUrlsForIssues = DEFAULT_VALUE_2;
        mIgnorePaginatedUrlsForDuplicateFilters = DEFAULT_VALUE_2;
        mMaxLinks = DEFAULT_VALUE_37;
        mMaxPageSizeBytes = DEFAULT_VALUE_38;
        mCrawlMetaRefresh = DEFAULT_VALUE_2;
        mStoreMetaRefresh = DEFAULT_VALUE_2;
        setExtractPageTitles(DEFAULT_VALUE_2);
        setExtractMetaDescription(DEFAULT_VALUE_2);
        setExtractMetaKeywords(DEFAULT_VALUE_2);
        setExtractMetaRobots(DEFAULT_VALUE_2);
        setExtractH1(DEFAULT_VALUE_2);
        setExtractH2(DEFAULT_VALUE_2);
        setExtractIndexability(DEFAULT_VALUE_2);
        setExtractWordCount(DEFAULT_VALUE_2);
        mExtractTextToCodeRatio = DEFAULT_VALUE_2;
        mExtractHashValue = DEFAULT_VALUE_2;
        setExtractPageSize(DEFAULT_VALUE_2);
        setExtractResponseTime(DEFAULT_VALUE_2);
        setExtractLastModified(DEFAULT_VALUE_2);
        setExtractXRobots(DEFAULT_VALUE_2);
        mExtractForms = DEFAULT_VALUE_2;
        mExtractSocialMetaTags = DEFAULT_VALUE_2;
        mCrawlIframes = DEFAULT_VALUE_2;
        mStoreIframes = DEFAULT_VALUE_2;
        mCrawlFragmentIdentifiers = DEFAULT_VALUE_4;
        mExtractHttpHeader = DEFAULT_VALUE_4;
        mExtractCookies = DEFAULT_VALUE_4;
        // With SESSION, cookies are not sent back on later requests outside RENDER, while
        // extractCookies can still record them once enabled.
        mCookieStorage = CookieStorageMode.SESSION;
        mLimitCrawlPerDepth = DEFAULT_VALUE_4;
        mPerDepthCrawlLimit = DEFAULT_VALUE_24;
        setCalculateReadability(DEFAULT_VALUE_2);
        mPerformHtmlValidation = DEFAULT_VALUE_2;
        mIsGreenWebHost = DEFAULT_VALUE_4;
        mAssumeHtml = DEFAULT_VALUE_4;
        mCrawlMobileAltLinks = DEFAULT_VALUE_4;
        mStoreMobileAltLinks = DEFAULT_VALUE_4;
        mInspectAccessibility = DEFAULT_VALUE_4;
        mLimitPerSubdomain = DEFAULT_VALUE_4;
        mPerSubdomainLimit = DEFAULT_VALUE_24;
        mCrawlInvalidLinks = DEFAULT_VALUE_4;
        mStoreUncrawlableLinks = DEFAULT_VALUE_4;
        // With fullLimit false the cap drops to 500. The flag was already set true above, and
        // setting it again here keeps the 500 cap enforced whatever that earlier line assigns.
        if (!fullLimit) {
            mSearchTotalLimit = DEFAULT_VALUE_34;
            mLimitSearchTotal = DEFAULT_VALUE_1;
        }
    }

    /**
     * Field-by-field copy of another config; a null argument throws NullPointerException at the
     * first read. The new object gets its own properties from the field initializers, and the
     * setters below push the copied values into them. Listeners attached to the source's
     * properties are not carried over.
     */
    public SpiderCrawlConfig(SpiderCrawlConfig config) {
        mCrawlImages = config.mCrawlImages;
        mStoreImages = config.mStoreImages;
        mCrawlMedia = config.mCrawlMedia;
        mStoreMedia = config.mStoreMedia;
        mCrawlCSS = config.mCrawlCSS;
        mStoreCSS = config.mStoreCSS;
        mCrawlJavaScript = config.mCrawlJavaScript;
        mStoreJavaScript = config.mStoreJavaScript;
        mCrawlSWF = config.mCrawlSWF;
        mStoreSWF = config.mStoreSWF;
        mCrawlInternalLinks = config.mCrawlInternalLinks;
        mStoreInternalLinks = config.mStoreInternalLinks;
        mCrawlExternalLinks = config.mCrawlExternalLinks;
        mStoreExternalLinks = config.mStoreExternalLinks;
        mFollowInternalNoFollow = config.mFollowInternalNoFollow;
        mfollowExternalNoFollow = config.mfollowExternalNoFollow;
        mLimitSearchTotal = config.mLimitSearchTotal;
        mSearchTotalLimit = config.mSearchTotalLimit;
        mLimitSearchDepth = config.mLimitSearchDepth;
        mSearchDepthLimit = config.mSearchDepthLimit;
        mMaxThreads = config.mMaxThreads;
        mCheckLinksOutsideFolder = config.mCheckLinksOutsideFolder;
        mResponseTimeoutInSeconds = config.mResponseTimeoutInSeconds;
        mRequestAuthentication = config.mRequestAuthentication;
        mMax5xxRetries = config.mMax5xxRetries;
        mConnectionFailureRetries = config.mConnectionFailureRetries;
        mAlwaysFollowRedirects = config.mAlwaysFollowRedirects;
        mRespectNoindex = config.mRespectNoindex;
        mRespectCanonical = config.mRespectCanonical;
        mMaxRedirects = config.mMaxRedirects;
        mMaxURLLength = config.mMaxURLLength;
        mLimitMaxFolderDepth = config.mLimitMaxFolderDepth;
        mMaxFolderDepth = config.mMaxFolderDepth;
        mLimitMaxNumQueryStrings = config.mLimitMaxNumQueryStrings;
        mMaxNumQueryStrings = config.mMaxNumQueryStrings;
        mCrawlCanonicals = config.mCrawlCanonicals;
        mStoreCanonicals = config.mStoreCanonicals;
        mShowInternalBlockedByRobots = config.mShowInternalBlockedByRobots;
        mShowExternalBlockedByRobots = config.mShowExternalBlockedByRobots;
        mExtractImgSrcSet = config.mExtractImgSrcSet;
        mCrawlRelNextPrev = config.mCrawlRelNextPrev;
        mStoreRelNextPrev = config.mStoreRelNextPrev;
        mRespectRelNextPrev = config.mRespectRelNextPrev;
        // Through the setter, so the new object's own crawlerModeProperty takes the copied mode;
        // the source's property is not shared.
        setCrawlerMode(config.mCrawlerMode);
        mAjaxTimeoutMillis = config.mAjaxTimeoutMillis;
        mRenderWaitMode = config.mRenderWaitMode;
        mRenderWindowResizeTimeoutMillis = config.mRenderWindowResizeTimeoutMillis;
        mRenderWindowRotate = config.mRenderWindowRotate;
        mFlattenShadowDomHtml = config.mFlattenShadowDomHtml;
        mFlattenIframeHtml = config.mFlattenIframeHtml;
        mAllowRenderScreenShots = config.mAllowRenderScreenShots;
        mStoreChromeConsoleLog = config.mStoreChromeConsoleLog;
        mWebSiteArchiveMode = config.mWebSiteArchiveMode;
        mCrawlHreflang = config.mCrawlHreflang;
        mStoreHreflang = config.mStoreHreflang;
        mAllowBlobUrls = config.mAllowBlobUrls;
        // new guarantees a separate instance, so the two configs never share one window config
        // object.
        mRenderWindowConfig = new SpiderRenderWindowConfig(config.mRenderWindowConfig);
        // Bound fields are copied through their setters, so each new property holds the copied
        // value.
        setStoreOriginalHtml(config.mStoreOriginalHtml);
        setStoreRenderedHtml(config.mStoreRenderedHtml);
        setStorePDF(config.mStorePDF);
        setExtractPDFInfo(config.mExtractPDFInfo);
        mExtractPDFLinks = config.mExtractPDFLinks;
        mExtractPDFLinkText = config.mExtractPDFLinkText;
        mAlwaysFollowCanonicals = config.mAlwaysFollowCanonicals;
        mCrawlSitemaps = config.mCrawlSitemaps;
        mAutoDiscoverSitemaps = config.mAutoDiscoverSitemaps;
        mCrawlSpecifiedSitemaps = config.mCrawlSpecifiedSitemaps;
        // A new ArrayList, so the two configs never share one list object; a null source list
        // throws NullPointerException here.
        mSitemapUrls = new ArrayList<>(config.mSitemapUrls);
        mRobotsTxtMode = config.mRobotsTxtMode;
        mCrawlAmpHtmlLinks = config.mCrawlAmpHtmlLinks;
        mStoreAmpHtmlLinks = config.mStoreAmpHtmlLinks;
        mRespectHsts = config.mRespectHsts;
        mRespectSelfRefMetaRefresh = config.mRespectSelfRefMetaRefresh;
        mIgnoreNonIndexableUrlsForIssues = config.mIgnoreNonIndexableUrlsForIssues;
        mIgnorePaginatedUrlsForDuplicateFilters = config.mIgnorePaginatedUrlsForDuplicateFilters;
        mMaxLinks = config.mMaxLinks;
        mMaxPageSizeBytes = config.mMaxPageSizeBytes;
        mCrawlMetaRefresh = config.mCrawlMetaRefresh;
        mStoreMetaRefresh = config.mStoreMetaRefresh;
        setExtractPageTitles(config.mExtractPageTitles);
        setExtractMetaDescription(config.mExtractMetaDescription);
        setExtractMetaKeywords(config.mExtractMetaKeywords);
        setExtractMetaRobots(config.mExtractMetaRobots);
        setExtractH1(config.mExtractH1);
        setExtractH2(config.mExtractH2);
        setExtractIndexability(config.mExtractIndexability);
        setExtractWordCount(config.mExtractWordCount);
        mExtractTextToCodeRatio = config.mExtractTextToCodeRatio;
        mExtractHashValue = config.mExtractHashValue;
        setExtractPageSize(config.mExtractPageSize);
        setExtractResponseTime(config.mExtractResponseTime);
        setExtractLastModified(config.mExtractLastModified);
        setExtractXRobots(config.mExtractXRobots);
        mExtractForms = config.mExtractForms;
        mExtractSocialMetaTags = config.mExtractSocialMetaTags;
        mCrawlIframes = config.mCrawlIframes;
        mStoreIframes = config.mStoreIframes;
        mCrawlFragmentIdentifiers = config.mCrawlFragmentIdentifiers;
        mExtractHttpHeader = config.mExtractHttpHeader;
        mExtractCookies = config.mExtractCookies;
        mCookieStorage = config.mCookieStorage;
        mLimitCrawlPerDepth = config.mLimitCrawlPerDepth;
        mPerDepthCrawlLimit = config.mPerDepthCrawlLimit;
        setCalculateReadability(config.mCalculateReadability);
        mPerformHtmlValidation = config.mPerformHtmlValidation;
        mIsGreenWebHost = config.mIsGreenWebHost;
        mAssumeHtml = config.mAssumeHtml;
        mCrawlMobileAltLinks = config.mCrawlMobileAltLinks;
        mStoreMobileAltLinks = config.mStoreMobileAltLinks;
        mInspectAccessibility = config.mInspectAccessibility;
        mLimitPerSubdomain = config.mLimitPerSubdomain;
        mPerSubdomainLimit = config.mPerSubdomainLimit;
        mCrawlInvalidLinks = config.mCrawlInvalidLinks;
        mStoreUncrawlableLinks = config.mStoreUncrawlableLinks;
    }

    /**
     * Deserialiser
     * <p>
     *
     * @param ois Serialising input stream
     */
    private void readObject(ObjectInputStream ois) {
        // Java serialisation calls this private method in place of its own field restore. Nothing
        // here calls defaultReadObject, so every field starts as null, false or 0 and gets its
        // value only from the lines below. Each lookup names the field as stored and gives a
        // fallback for streams without it, so a stream that lacks a field still loads. Field
        // initializers do not run during deserialisation, which is why each transient property is
        // created here just before its setter.
        ObjectFieldReader fieldReader = new ObjectFieldReader(ois);

        // Accepts the flag stored under either mCrawlImages or mCheckImages.
        mCrawlImages = fieldReader.getBooleanFromAny(Arrays.asList(new String[]{"mCrawlImages", "mCheckImages"}), DEFAULT_VALUE_1);
        // The store flags fall back through other numbered constants than the constructor uses.
        // DEFAULT_VALUE_2, _6, _8, _10, _12 and _14 are all true, and storeMedia's DEFAULT_VALUE_4
        // is false.
        mStoreImages = fieldReader.getBoolean("mStoreImages", DEFAULT_VALUE_2);
        mCrawlMedia = fieldReader.getBoolean("mCrawlMedia", DEFAULT_VALUE_3);
        mStoreMedia = fieldReader.getBoolean("mStoreMedia", DEFAULT_VALUE_4);
        mCrawlCSS = fieldReader.getBooleanFromAny(Arrays.asList(new String[]{"mCrawlCSS", "mCheckCSS"}), DEFAULT_VALUE_5);
        mStoreCSS = fieldReader.getBoolean("mStoreCSS", DEFAULT_VALUE_6);
        mCrawlJavaScript = fieldReader.getBooleanFromAny(Arrays.asList(new String[]{"mCrawlJavaScript", "mCheckJavaScript"}), DEFAULT_VALUE_7);
        mStoreJavaScript = fieldReader.getBoolean("mStoreJavaScript", DEFAULT_VALUE_8);
        mCrawlSWF = fieldReader.getBooleanFromAny(Arrays.asList(new String[]{"mCrawlSWF", "mCheckSWF"}), DEFAULT_VALUE_9);
        mStoreSWF = fieldReader.getBoolean("mStoreSWF", DEFAULT_VALUE_10);
        mCrawlInternalLinks = fieldReader.getBoolean("mCrawlInternalLinks", DEFAULT_VALUE_11);
        mStoreInternalLinks = fieldReader.getBoolean("mStoreInternalLinks", DEFAULT_VALUE_12);
        mCrawlExternalLinks = fieldReader.getBooleanFromAny(Arrays.asList(new String[]{"mCrawlExternalLinks", "mCheckExternalLinks"}), DEFAULT_VALUE_13);
        mStoreExternalLinks = fieldReader.getBoolean("mStoreExternalLinks", DEFAULT_VALUE_14);
        mFollowInternalNoFollow = fieldReader.getBoolean("mFollowInternalNoFollow", DEFAULT_VALUE_4);
        mfollowExternalNoFollow = fieldReader.getBoolean("mfollowExternalNoFollow", DEFAULT_VALUE_4);
        mLimitSearchDepth = fieldReader.getBoolean("mLimitSearchDepth", DEFAULT_VALUE_4);
        mSearchDepthLimit = fieldReader.getInt("mSearchDepthLimit", DEFAULT_SEARCH_DEPTH_LIMIT);
        // A stream without this flag restores it as false, although every constructor leaves it
        // true; mSearchTotalLimit falls back to 5,000,000.
        mLimitSearchTotal = fieldReader.getBoolean("mLimitSearchTotal", DEFAULT_VALUE_4);
        mSearchTotalLimit = fieldReader.getInt("mSearchTotalLimit", DEFAULT_VALUE_33);
        // Math.clamp pulls the stored count into 1..MAX_THREADS_CAP: 0 loads as 1 and 500 as 200,
        // matching the JSON range.
        mMaxThreads = Math.clamp(fieldReader.getInt("mMaxThreads", DEFAULT_VALUE_16), 1, MAX_THREADS_CAP);
        mCheckLinksOutsideFolder = fieldReader.getBoolean("mCheckLinksOutsideFolder", DEFAULT_VALUE_1);
        // Falls back to 10 seconds, not the 20 a new config gets.
        mResponseTimeoutInSeconds = fieldReader.getInt("mResponseTimeoutInSeconds", 10);
        mRequestAuthentication = fieldReader.getBoolean("mRequestAuthentication", DEFAULT_VALUE_1);
        mMax5xxRetries = fieldReader.getInt("mMax5xxRetries", 0);
        mConnectionFailureRetries = fieldReader.getInt("mConnectionFailureRetries", DEFAULT_VALUE_77);
        mAlwaysFollowRedirects = fieldReader.getBoolean("mAlwaysFollowRedirects", DEFAULT_VALUE_4);
        mRespectNoindex = fieldReader.getBoolean("mRespectNoindex", DEFAULT_VALUE_4);
        mRespectCanonical = fieldReader.getBoolean("mRespectCanonical", DEFAULT_VALUE_4);
        // Falls back to 5 through DEFAULT_VALUE_17, not the 10 the constructor assigns.
        mMaxRedirects = fieldReader.getInt("mMaxRedirects", DEFAULT_VALUE_17);
        // An upper cap only: 12000 loads as 10000, and values at or below 10000 are kept as
        // stored.
        mMaxURLLength = Math.min(fieldReader.getInt("mMaxURLLength", DEFAULT_VALUE_15), DEFAULT_VALUE_15);
        mLimitMaxFolderDepth = fieldReader.getBoolean("mLimitMaxFolderDepth", DEFAULT_VALUE_4);
        // Falls back through DEFAULT_VALUE_17 here but DEFAULT_VALUE_16 in the constructor; both
        // are 5.
        mMaxFolderDepth = fieldReader.getInt("mMaxFolderDepth", DEFAULT_VALUE_17);
        mLimitMaxNumQueryStrings = fieldReader.getBoolean("mLimitMaxNumQueryStrings", DEFAULT_VALUE_4);
        mMaxNumQueryStrings = fieldReader.getInt("mMaxNumQueryStrings", DEFAULT_VALUE_17);
        mCrawlCanonicals = fieldReader.getBoolean("mCrawlCanonicals", DEFAULT_VALUE_1);
        mStoreCanonicals = fieldReader.getBoolean("mStoreCanonicals", DEFAULT_VALUE_1);
        mShowInternalBlockedByRobots = fieldReader.getBoolean("mShowInternalBlockedByRobots", DEFAULT_VALUE_1);
        mShowExternalBlockedByRobots = fieldReader.getBoolean("mShowExternalBlockedByRobots", DEFAULT_VALUE_1);
        mExtractImgSrcSet = fieldReader.getBoolean("mExtractImgSrcSet", DEFAULT_VALUE_3);
        mCrawlRelNextPrev = fieldReader.getBoolean("mCrawlRelNextPrev", DEFAULT_VALUE_3);
        mStoreRelNextPrev = fieldReader.getBoolean("mStoreRelNextPrev", DEFAULT_VALUE_2);
        mRespectRelNextPrev = fieldReader.getBoolean("mRespectRelNextPrev", DEFAULT_VALUE_3);
        // Created before setCrawlerMode, which calls set on it. Swapping these two lines would
        // throw NullPointerException, since the transient field is null after deserialisation.
        crawlerModeProperty = new SimpleObjectProperty<>();
        // A stream with no mCrawlerMode loads as AJAX, not the STANDARD a new config gets.
        setCrawlerMode((CrawlerMode) fieldReader.getObject("mCrawlerMode", CrawlerMode.AJAX));
        mAjaxTimeoutMillis = fieldReader.getLong("mAjaxTimeoutMillis", DEFAULT_VALUE_18);
        // Falls back to FIXED_TIMEOUT rather than the NETWORK_IDLE a new config gets.
        mRenderWaitMode = (RenderWaitMode) fieldReader.getObject("mRenderWaitMode", RenderWaitMode.FIXED_TIMEOUT);
        mRenderWindowResizeTimeoutMillis = fieldReader.getInt("mRenderWindowResizeTimeoutMillis", DEFAULT_VALUE_23);
        mRenderWindowRotate = (Boolean) fieldReader.getObject("mRenderWindowRotate", DEFAULT_RENDER_WINDOW_ROTATE);
        mFlattenShadowDomHtml = fieldReader.getBoolean("mFlattenShadowDomHtml", DEFAULT_VALUE_1);
        mFlattenIframeHtml = fieldReader.getBoolean("mFlattenIframeHtml", DEFAULT_VALUE_1);
        mAllowRenderScreenShots = fieldReader.getBoolean("mAllowRenderScreenShots", DEFAULT_VALUE_1);
        mStoreChromeConsoleLog = fieldReader.getBoolean("mStoreChromeConsoleLog", DEFAULT_VALUE_3);
        // A stored mWebSiteArchiveMode is used as it is. Without it, mArchiveWebSite true gives
        // STORE_FILES, and false or missing gives NONE, so a stream in that form never restores
        // WARC.
        WebSiteArchiveMode archiveMode = (WebSiteArchiveMode) fieldReader.getObject("mWebSiteArchiveMode", null);
        if (archiveMode == null) {
            boolean legacyArchive = fieldReader.getBoolean("mArchiveWebSite", DEFAULT_VALUE_3);
            archiveMode = legacyArchive ? WebSiteArchiveMode.STORE_FILES : WebSiteArchiveMode.NONE;
        }
        mWebSiteArchiveMode = archiveMode;
        mCrawlHreflang = fieldReader.getBoolean("mCrawlHreflang", DEFAULT_VALUE_3);
        mStoreHreflang = fieldReader.getBooleanFromAny(Arrays.asList(new String[]{"mStoreHreflang", "mExtractHreflang"}), DEFAULT_VALUE_2);
        mAllowBlobUrls = fieldReader.getBoolean("mAllowBlobUrls", DEFAULT_VALUE_1);
        // When no window config is stored, the RenderWindowSize preset stored as
        // mRenderWindowSizeData supplies one. If that is missing too, GOOGLEBOT_MOBILE is used.
        SpiderRenderWindowConfig renderWindowConfig = (SpiderRenderWindowConfig) fieldReader.getObject("mRenderWindowConfig", null);
        if (renderWindowConfig == null) {
            RenderWindowSize renderWindowSize = (RenderWindowSize) fieldReader.getObject("mRenderWindowSizeData", DEFAULT_RENDER_WINDOW_SIZE);
            // A preset that reports itself customised is replaced by GOOGLEBOT_MOBILE, so
            // dimensions stored only in that form do not survive loading.
            if (renderWindowSize.isCustomised()) {
                renderWindowSize = DEFAULT_RENDER_WINDOW_SIZE;
            }
            renderWindowConfig = renderWindowSize.getRenderWindowConfig();
        }
        mRenderWindowConfig = renderWindowConfig;
        // Each property is created just before its setter, because the setter calls set on it.
        storeOriginalHtmlProperty = new SimpleBooleanProperty();
        setStoreOriginalHtml(fieldReader.getBoolean("mStoreOriginalHtml", DEFAULT_VALUE_4));
        storeRenderedHtmlProperty = new SimpleBooleanProperty();
        setStoreRenderedHtml(fieldReader.getBoolean("mStoreRenderedHtml", DEFAULT_VALUE_4));
        storePdfProperty = new SimpleBooleanProperty();
        setStorePDF(fieldReader.getBoolean("mStorePDF", DEFAULT_VALUE_3));
        extractPdfInfoProperty = new SimpleBooleanProperty();
        setExtractPDFInfo(fieldReader.getBoolean("mExtractPDFInfo", DEFAULT_VALUE_3));
        mExtractPDFLinks = fieldReader.getBoolean("mExtractPDFLinks", DEFAULT_VALUE_1);
        mExtractPDFLinkText = fieldReader.getBoolean("mExtractPDFLinkText", DEFAULT_VALUE_4);
        mAlwaysFollowCanonicals = fieldReader.getBoolean("mAlwaysFollowCanonicals", DEFAULT_VALUE_4);
        mCrawlSitemaps = fieldReader.getBoolean("mCrawlSitemaps", DEFAULT_VALUE_4);
        mAutoDiscoverSitemaps = fieldReader.getBoolean("mAutoDiscoverSitemaps", DEFAULT_VALUE_2);
        mCrawlSpecifiedSitemaps = fieldReader.getBoolean("mCrawlSpecifiedSitemaps", DEFAULT_VALUE_4);
        // Unchecked cast: the list read from the stream becomes mSitemapUrls as it is, not wrapped
        // in the new ArrayList that setSitemapUrls would create. A missing field gives an empty
        // list.
        mSitemapUrls = (ArrayList<String>) fieldReader.getObject("mSitemapUrls", new ArrayList<>());

        // Legacy configurations stored the robots.txt choice as a boolean.
        // Any that told the crawler to ignore it must keep doing so.
        mRobotsTxtMode = (RobotsTxtMode) fieldReader.getObject("mRobotsTxtMode", RobotsTxtMode.RESPECT);
        // Read after the new field, so it wins. A stream with mRobotsTxtMode IGNORE_AND_REPORT and
        // mIgnoreRobots true loads as IGNORE, while mIgnoreRobots false or missing leaves the
        // stored mode, or RESPECT, in place.
        if (fieldReader.getBoolean("mIgnoreRobots", DEFAULT_VALUE_3)) {
            mRobotsTxtMode = RobotsTxtMode.IGNORE;
        }

        mCrawlAmpHtmlLinks = fieldReader.getBoolean("mCrawlAmpHtmlLinks", DEFAULT_VALUE_4);
        mStoreAmpHtmlLinks = fieldReader.getBooleanFromAny(Arrays.asList(new String[]{"mStoreAmpHtmlLinks", "mExtractAmpHtmlLinks"}), DEFAULT_VALUE_4);
        mRespectHsts = fieldReader.getBoolean("mRespectHsts", DEFAULT_VALUE_4);
        mRespectSelfRefMetaRefresh = fieldReader.getBoolean("mRespectSelfRefMetaRefresh", DEFAULT_VALUE_4);
        // Accepts the flag under any of three stored names, falling back to true.
        mIgnoreNonIndexableUrlsForIssues = fieldReader.getBooleanFromAny(Arrays.asList("mIgnoreNonIndexableUrlsForIssues", "mIgnoreNonIndexableUrlsForOnPageFilters", "mOnlyCheckIndexablePagesForOnPageFilters"), DEFAULT_VALUE_2);
        mIgnorePaginatedUrlsForDuplicateFilters = fieldReader.getBoolean("mIgnorePaginatedUrlsForDuplicateFilters", DEFAULT_VALUE_2);
        mMaxLinks = fieldReader.getInt("mMaxLinks", DEFAULT_VALUE_37);
        mMaxPageSizeBytes = fieldReader.getInt("mMaxPageSizeBytes", DEFAULT_VALUE_38);
        mCrawlMetaRefresh = fieldReader.getBoolean("mCrawlMetaRefresh", DEFAULT_VALUE_2);
        mStoreMetaRefresh = fieldReader.getBoolean("mStoreMetaRefresh", DEFAULT_VALUE_2);
        extractPageTitlesProperty = new SimpleBooleanProperty();
        setExtractPageTitles(fieldReader.getBoolean("mExtractPageTitles", DEFAULT_VALUE_2));
        extractMetaDescriptionProperty = new SimpleBooleanProperty();
        setExtractMetaDescription(fieldReader.getBoolean("mExtractMetaDescription", DEFAULT_VALUE_2));
        extractMetaKeywordsProperty = new SimpleBooleanProperty();
        setExtractMetaKeywords(fieldReader.getBoolean("mExtractMetaKeywords", DEFAULT_VALUE_2));
        extractMetaRobotsProperty = new SimpleBooleanProperty();
        setExtractMetaRobots(fieldReader.getBoolean("mExtractMetaRobots", DEFAULT_VALUE_2));
        extractH1Property = new SimpleBooleanProperty();
        setExtractH1(fieldReader.getBoolean("mExtractH1", DEFAULT_VALUE_2));
        extractH2Property = new SimpleBooleanProperty();
        setExtractH2(fieldReader.getBoolean("mExtractH2", DEFAULT_VALUE_2));
        extractIndexabilityProperty = new SimpleBooleanProperty();
        setExtractIndexability(fieldReader.getBoolean("mExtractIndexability", DEFAULT_VALUE_2));
        extractWordCountProperty = new SimpleBooleanProperty();
        setExtractWordCount(fieldReader.getBoolean("mExtractWordCount", DEFAULT_VALUE_2));
        mExtractTextToCodeRatio = fieldReader.getBoolean("mExtractTextToCodeRatio", DEFAULT_VALUE_2);
        mExtractHashValue = fieldReader.getBoolean("mExtractHashValue", DEFAULT_VALUE_2);
        extractPageSizeProperty = new SimpleBooleanProperty();
        setExtractPageSize(fieldReader.getBoolean("mExtractPageSize", DEFAULT_VALUE_2));
        extractResponseTimeProperty = new SimpleBooleanProperty();
        setExtractResponseTime(fieldReader.getBoolean("mExtractResponseTime", DEFAULT_VALUE_2));
        extractLastModifiedProperty = new SimpleBooleanProperty();
        setExtractLastModified(fieldReader.getBoolean("mExtractLastModified", DEFAULT_VALUE_2));
        extractXRobotsProperty = new SimpleBooleanProperty();
        setExtractXRobots(fieldReader.getBoolean("mExtractXRobots", DEFAULT_VALUE_2));
        mExtractForms = fieldReader.getBoolean("mExtractForms", DEFAULT_VALUE_2);
        mExtractSocialMetaTags = fieldReader.getBoolean("mExtractSocialMetaTags", DEFAULT_VALUE_2);
        mCrawlIframes = fieldReader.getBoolean("mCrawlIframes", DEFAULT_VALUE_2);
        mStoreIframes = fieldReader.getBoolean("mStoreIframes", DEFAULT_VALUE_2);
        mCrawlFragmentIdentifiers = fieldReader.getBoolean("mCrawlFragmentIdentifiers", DEFAULT_VALUE_4);
        mExtractHttpHeader = fieldReader.getBoolean("mExtractHttpHeader", DEFAULT_VALUE_4);
        mExtractCookies = fieldReader.getBoolean("mExtractCookies", DEFAULT_VALUE_4);
        // Java evaluates the fallback argument before getObject runs, so mAllowCookies is read
        // even when mCookieStorage exists. It decides the result only when mCookieStorage is
        // missing: true gives PERSISTENT, and false or missing gives NONE, never the SESSION a new
        // config gets.
        mCookieStorage = (CookieStorageMode) fieldReader.getObject("mCookieStorage", fieldReader.getBoolean("mAllowCookies", DEFAULT_VALUE_4) ? CookieStorageMode.PERSISTENT : CookieStorageMode.NONE);
        mLimitCrawlPerDepth = fieldReader.getBoolean("mLimitCrawlPerDepth", DEFAULT_VALUE_4);
        mPerDepthCrawlLimit = fieldReader.getInt("mPerDepthCrawlLimit", DEFAULT_VALUE_24);
        calculateReadabilityProperty = new SimpleBooleanProperty();
        setCalculateReadability(fieldReader.getBoolean("mCalculateReadability", DEFAULT_VALUE_2));
        mPerformHtmlValidation = fieldReader.getBoolean("mPerformHtmlValidation", DEFAULT_VALUE_2);
        mIsGreenWebHost = fieldReader.getBoolean("mIsGreenWebHost", DEFAULT_VALUE_4);
        mAssumeHtml = fieldReader.getBoolean("mAssumeHtml", DEFAULT_VALUE_4);
        mCrawlMobileAltLinks = fieldReader.getBoolean("mCrawlMobileAltLinks", DEFAULT_VALUE_4);
        mStoreMobileAltLinks = fieldReader.getBoolean("mStoreMobileAltLinks", DEFAULT_VALUE_4);
        mInspectAccessibility = fieldReader.getBoolean("mInspectAccessibility", DEFAULT_VALUE_4);
        mLimitPerSubdomain = fieldReader.getBoolean("mLimitPerSubdomain", DEFAULT_VALUE_4);
        mPerSubdomainLimit = fieldReader.getInt("mPerSubdomainLimit", DEFAULT_VALUE_24);
        mCrawlInvalidLinks = fieldReader.getBoolean("mCrawlInvalidLinks", DEFAULT_VALUE_4);
        mStoreUncrawlableLinks = fieldReader.getBoolean("mStoreUncrawlableLinks", DEFAULT_VALUE_4);
    }

    /**
     * Plain setter with no check and no notification. Fields without a JavaFX property are all set
     * this way, so code watching for changes has to read the getter again.
     */
    public void setCrawlImages(boolean autoCrawlImages) {
        mCrawlImages = autoCrawlImages;
    }

    public final boolean getCrawlImages() {
        return mCrawlImages;
    }

    public void setStoreImages(boolean autoStoreImages) {
        mStoreImages = autoStoreImages;
    }

    public final boolean getStoreImages() {
        return mStoreImages;
    }

    public void setCrawlMedia(boolean autoCrawlMedia) {
        mCrawlMedia = autoCrawlMedia;
    }

    public final boolean getCrawlMedia() {
        return mCrawlMedia;
    }

    public void setStoreMedia(boolean autoStoreMedia) {
        mStoreMedia = autoStoreMedia;
    }

    public final boolean getStoreMedia() {
        return mStoreMedia;
    }

    /**
     * The accessors spell it Css, while the JSON name is crawlCSS and the field is mCrawlCSS; the
     * JSON name comes from the field's annotation.
     */
    public void setCrawlCss(boolean autoCheckCSS) {
        mCrawlCSS = autoCheckCSS;
    }

    public final boolean getCrawlCss() {
        return mCrawlCSS;
    }

    public void setStoreCss(boolean autoStoreCSS) {
        mStoreCSS = autoStoreCSS;
    }

    public final boolean getStoreCss() {
        return mStoreCSS;
    }

    public void setCrawlJavaScript(boolean autoCheckJavaScript) {
        mCrawlJavaScript = autoCheckJavaScript;
    }

    public final boolean getCrawlJavaScript() {
        return mCrawlJavaScript;
    }

    public void setStoreJavaScript(boolean autoStoreJavaScript) {
        mStoreJavaScript = autoStoreJavaScript;
    }

    public final boolean getStoreJavaScript() {
        return mStoreJavaScript;
    }

    public void setCrawlSwf(boolean autoCheckSWF) {
        mCrawlSWF = autoCheckSWF;
    }

    public final boolean getCrawlSwf() {
        return mCrawlSWF;
    }

    public void setStoreSwf(boolean autoStoreSWF) {
        mStoreSWF = autoStoreSWF;
    }

    public final boolean getStoreSwf() {
        return mStoreSWF;
    }

    public void setCrawlInternalLinks(boolean autoCheckInternalLinks) {
        mCrawlInternalLinks = autoCheckInternalLinks;
    }

    public final boolean getCrawlInternalLinks() {
        return mCrawlInternalLinks;
    }

    public void setStoreInternalLinks(boolean autoStoreInternalLinks) {
        mStoreInternalLinks = autoStoreInternalLinks;
    }

    public final boolean getStoreInternalLinks() {
        return mStoreInternalLinks;
    }

    public void setCrawlExternalLinks(boolean autoCheckExternalLinks) {
        mCrawlExternalLinks = autoCheckExternalLinks;
    }

    public final boolean getCrawlExternalLinks() {
        return mCrawlExternalLinks;
    }

    public void setStoreExternalLinks(boolean autoStoreExternalLinks) {
        mStoreExternalLinks = autoStoreExternalLinks;
    }

    public final boolean getStoreExternalLinks() {
        return mStoreExternalLinks;
    }

    public void setCheckLinksOutsideFolder(boolean autoCheckLinksOutsideFolder) {
        mCheckLinksOutsideFolder = autoCheckLinksOutsideFolder;
    }

    public final boolean getCheckLinksOutsideFolder() {
        return mCheckLinksOutsideFolder;
    }

    public void setFollowInternalNoFollow(boolean followInternalNoFollow) {
        mFollowInternalNoFollow = followInternalNoFollow;
    }

    public final boolean getFollowInternalNoFollow() {
        return mFollowInternalNoFollow;
    }

    public void setFollowExternalNoFollow(boolean followExternalNoFollow) {
        mfollowExternalNoFollow = followExternalNoFollow;
    }

    public final boolean getFollowExternalNoFollow() {
        return mfollowExternalNoFollow;
    }

    public final void setRobotsTxtMode(RobotsTxtMode robotsTxtMode) {
        mRobotsTxtMode = robotsTxtMode;
    }

    public final RobotsTxtMode getRobotsTxtMode() {
        return mRobotsTxtMode;
    }

    /**
     * JSON and these accessors say limitCrawlTotal, while the field is mLimitSearchTotal; both
     * names refer to the same flag.
     */
    public final void setLimitCrawlTotal(boolean limitSearchTotal) {
        mLimitSearchTotal = limitSearchTotal;
    }

    public final boolean getLimitCrawlTotal() {
        return mLimitSearchTotal;
    }

    public void setCrawlTotalLimit(int searchTotalLimit) {
        mSearchTotalLimit = searchTotalLimit;
    }

    public final int getCrawlTotalLimit() {
        return mSearchTotalLimit;
    }

    public final void setLimitPerSubdomain(boolean limitPerSubdomain) {
        mLimitPerSubdomain = limitPerSubdomain;
    }

    public final boolean getLimitPerSubdomain() {
        return mLimitPerSubdomain;
    }

    public void setPerSubdomainLimit(int perSubdomainLimit) {
        mPerSubdomainLimit = perSubdomainLimit;
    }

    public final int getPerSubdomainLimit() {
        return mPerSubdomainLimit;
    }

    public void setLimitSearchDepth(boolean limitSearchDepth) {
        mLimitSearchDepth = limitSearchDepth;
    }

    public final boolean getLimitSearchDepth() {
        return mLimitSearchDepth;
    }

    public void setSearchDepthLimit(int searchDepthLimit) {
        mSearchDepthLimit = searchDepthLimit;
    }

    public final int getSearchDepthLimit() {
        return mSearchDepthLimit;
    }

    /**
     * Stores any value; only readObject clamps. A config given 0 here keeps 0 until it is
     * serialised and read back, when it becomes 1.
     */
    public final void setMaxThreads(int maxThreads) {
        mMaxThreads = maxThreads;
    }

    public final int getMaxThreads() {
        return mMaxThreads;
    }

    public final void setResponseTimeoutInSeconds(int responseTimeoutInSeconds) {
        mResponseTimeoutInSeconds = responseTimeoutInSeconds;
    }

    public final int getResponseTimeoutInSeconds() {
        return mResponseTimeoutInSeconds;
    }

    public void setRequestAuthentication(boolean requestAuthentication) {
        mRequestAuthentication = requestAuthentication;
    }

    public final boolean getRequestAuthentication() {
        return mRequestAuthentication;
    }

    public final int getMax5xxRetries() {
        return mMax5xxRetries;
    }

    public final void setMax5xxRetries(int max5xxRetries) {
        mMax5xxRetries = max5xxRetries;
    }

    public final int getConnectionFailureRetries() {
        return mConnectionFailureRetries;
    }

    public final void setConnectionFailureRetries(int connectionFailureRetries) {
        mConnectionFailureRetries = connectionFailureRetries;
    }

    public void setAlwaysFollowRedirects(boolean alwaysFollowRedirects) {
        mAlwaysFollowRedirects = alwaysFollowRedirects;
    }

    public final boolean getAlwaysFollowRedirects() {
        return mAlwaysFollowRedirects;
    }

    public void setAlwaysFollowCanonicals(boolean alwaysFollowCanonicals) {
        mAlwaysFollowCanonicals = alwaysFollowCanonicals;
    }

    public final boolean getAlwaysFollowCanonicals() {
        return mAlwaysFollowCanonicals;
    }

    public void setRespectNoindex(boolean respectNoindex) {
        mRespectNoindex = respectNoindex;
    }

    public final boolean getRespectNoindex() {
        return mRespectNoindex;
    }

    public void setRespectCanonical(boolean respectCanonical) {
        mRespectCanonical = respectCanonical;
    }

    public final boolean getRespectCanonical() {
        return mRespectCanonical;
    }

    public void setRespectHsts(boolean respectHsts) {
        mRespectHsts = respectHsts;
    }

    public final boolean getRespectHsts() {
        return mRespectHsts;
    }

    public void setRespectSelfRefMetaRefresh(boolean respectSelfRefMetaRefresh) {
        mRespectSelfRefMetaRefresh = respectSelfRefMetaRefresh;
    }

    public final boolean getRespectSelfRefMetaRefresh() {
        return mRespectSelfRefMetaRefresh;
    }

    public void setIgnoreNonIndexableUrlsForIssues(boolean ignoreNonIndexableUrlsForIssues) {
        mIgnoreNonIndexableUrlsForIssues = ignoreNonIndexableUrlsForIssues;
    }

    public final boolean getIgnoreNonIndexableUrlsForIssues() {
        return mIgnoreNonIndexableUrlsForIssues;
    }

    public void setIgnorePaginatedUrlsForDuplicateFilters(boolean ignorePaginatedUrlsForDuplicateFilters) {
        mIgnorePaginatedUrlsForDuplicateFilters = ignorePaginatedUrlsForDuplicateFilters;
    }

    public final boolean getIgnorePaginatedUrlsForDuplicateFilters() {
        return mIgnorePaginatedUrlsForDuplicateFilters;
    }

    public final int getMaxRedirects() {
        return mMaxRedirects;
    }

    /**
     * Unchecked like the other numeric setters; the 1..20 range is enforced only by validation.
     */
    public final void setMaxRedirects(int maxRedirects) {
        mMaxRedirects = maxRedirects;
    }

    public final int getMaxUrlLength() {
        return mMaxURLLength;
    }

    /**
     * Stores any value. readObject lowers anything above 10000 to 10000 on reload but applies no
     * lower bound.
     */
    public final void setMaxUrlLength(int maxURLLength) {
        mMaxURLLength = maxURLLength;
    }

    public void setLimitMaxFolderDepth(boolean limitMaxFolderDepth) {
        mLimitMaxFolderDepth = limitMaxFolderDepth;
    }

    public final boolean getLimitMaxFolderDepth() {
        return mLimitMaxFolderDepth;
    }

    public final int getMaxFolderDepth() {
        return mMaxFolderDepth;
    }

    public void setMaxFolderDepth(int maxFolderDepth) {
        mMaxFolderDepth = maxFolderDepth;
    }

    public void setLimitMaxNumQueryStrings(boolean limitMaxNumQueryStrings) {
        mLimitMaxNumQueryStrings = limitMaxNumQueryStrings;
    }

    public final boolean getLimitMaxNumQueryStrings() {
        return mLimitMaxNumQueryStrings;
    }

    public final int getMaxNumQueryStrings() {
        return mMaxNumQueryStrings;
    }

    public void setMaxNumQueryStrings(int maxNumQueryStrings) {
        mMaxNumQueryStrings = maxNumQueryStrings;
    }

    public final boolean getCrawlCanonicals() {
        return mCrawlCanonicals;
    }

    public void setCrawlCanonicals(boolean crawlCanonicals) {
        mCrawlCanonicals = crawlCanonicals;
    }

    public void setStoreCanonicals(boolean storeCanonicals) {
        mStoreCanonicals = storeCanonicals;
    }

    public final boolean getStoreCanonicals() {
        return mStoreCanonicals;
    }

    public final boolean getShowInternalBlockedByRobots() {
        return mShowInternalBlockedByRobots;
    }

    public final boolean getShowExternalBlockedByRobots() {
        return mShowExternalBlockedByRobots;
    }

    public void setShowInternalBlockedByRobots(boolean autoGetInternalBlockedByRobots) {
        mShowInternalBlockedByRobots = autoGetInternalBlockedByRobots;
    }

    public void setShowExternalBlockedByRobots(boolean autoGetExternalBlockedByRobots) {
        mShowExternalBlockedByRobots = autoGetExternalBlockedByRobots;
    }

    public final boolean getExtractImgSrcSet() {
        return mExtractImgSrcSet;
    }

    public void setExtractImgSrcSet(boolean extractImgSrcSet) {
        mExtractImgSrcSet = extractImgSrcSet;
    }

    public final boolean getCrawlRelNextPrev() {
        return mCrawlRelNextPrev;
    }

    public void setCrawlRelNextPrev(boolean crawlRelNextPrev) {
        mCrawlRelNextPrev = crawlRelNextPrev;
    }

    public final boolean getStoreRelNextPrev() {
        return mStoreRelNextPrev;
    }

    public void setStoreRelNextPrev(boolean storeRelNextPrev) {
        mStoreRelNextPrev = storeRelNextPrev;
    }

    public final boolean getRespectRelNextPrev() {
        return mRespectRelNextPrev;
    }

    public void setRespectRelNextPrev(boolean ignoreRelNextPrev) {
        mRespectRelNextPrev = ignoreRelNextPrev;
    }

    public final CrawlerMode getCrawlerMode() {
        return mCrawlerMode;
    }

    @JsonProperty("crawlerMode")
    public void setCrawlerMode(CrawlerMode crawlerMode) {
        mCrawlerMode = crawlerMode;
        crawlerModeProperty.set(mCrawlerMode);
    }

    /**
     * Returns the live property under a read-only type. Observers see each change made by
     * setCrawlerMode, but the returned type offers no setter.
     */
    public final ReadOnlyObjectProperty<CrawlerMode> crawlerModeProperty() {
        return crawlerModeProperty;
    }

    public final long getAjaxTimeoutMillis() {
        return mAjaxTimeoutMillis;
    }

    public void setAjaxTimeoutMillis(long ajaxTimeoutMillis) {
        mAjaxTimeoutMillis = ajaxTimeoutMillis;
    }

    public final RenderWaitMode getRenderWaitMode() {
        return mRenderWaitMode;
    }

    public void setRenderWaitMode(RenderWaitMode renderWaitMode) {
        mRenderWaitMode = renderWaitMode;
    }

    /**
     * Returns the stored object itself, which equals and hashCode also read, so any change made
     * through the returned reference shows up in both.
     */
    public final SpiderRenderWindowConfig getRenderWindowConfig() {
        return mRenderWindowConfig;
    }

    public final int getRenderWindowResizeTimeoutMillis() {
        return mRenderWindowResizeTimeoutMillis;
    }

    public final void setRenderWindowResizeTimeoutMillis(int renderWindowResizeTimeout) {
        mRenderWindowResizeTimeoutMillis = renderWindowResizeTimeout;
    }

    /**
     * Gets the render window size, rotated if required
     *
     * @return Render window size
     */
    public final LinkGridSize getRotatedRenderWindowConfig() {
        // Passes the rotate flag to the stored window config; getRenderWindowConfig returns the
        // same config without this step.
        return mRenderWindowConfig.orient(mRenderWindowRotate);
    }

    public final Boolean getRenderWindowRotate() {
        return mRenderWindowRotate;
    }

    /**
     * Takes a primitive that is boxed into the Boolean field, so this setter never stores null.
     */
    public final void setRenderWindowRotate(boolean renderWindowRotate) {
        mRenderWindowRotate = renderWindowRotate;
    }

    public final boolean getFlattenShadowDomHtml() {
        return mFlattenShadowDomHtml;
    }

    public final void setFlattenShadowDomHtml(boolean flattenRenderedHtml) {
        mFlattenShadowDomHtml = flattenRenderedHtml;
    }

    public final boolean getFlattenIframeHtml() {
        return mFlattenIframeHtml;
    }

    public void setFlattenIframeHtml(boolean flattenIframeHtml) {
        mFlattenIframeHtml = flattenIframeHtml;
    }

    public final boolean getAllowRenderScreenShots() {
        return mAllowRenderScreenShots;
    }

    public void setAllowRenderScreenShots(boolean allowRenderScreenShots) {
        mAllowRenderScreenShots = allowRenderScreenShots;
    }

    public final boolean getStoreChromeConsoleLog() {
        return mStoreChromeConsoleLog;
    }

    public void setStoreChromeConsoleLog(boolean storeChromeConsoleLog) {
        mStoreChromeConsoleLog = storeChromeConsoleLog;
    }

    /**
     * Any mode other than NONE counts as enabled: STORE_FILES and WARC both give true, and so
     * would a null mode, since null differs from NONE.
     */
    public final boolean isWebSiteArchiveEnabled() {
        return mWebSiteArchiveMode != WebSiteArchiveMode.NONE;
    }

    public void setWebSiteArchiveMode(WebSiteArchiveMode webSiteArchiveMode) {
        mWebSiteArchiveMode = webSiteArchiveMode;
    }

    public final WebSiteArchiveMode getWebSiteArchiveMode() {
        return mWebSiteArchiveMode;
    }

    public void setCrawlHreflang(boolean crawlHreflang) {
        mCrawlHreflang = crawlHreflang;
    }

    public final boolean getCrawlHreflang() {
        return mCrawlHreflang;
    }

    public void setStoreHreflang(boolean storeHreflang) {
        mStoreHreflang = storeHreflang;
    }

    public final boolean getStoreHreflang() {
        return mStoreHreflang;
    }

    /**
     * The only accessor for this flag. Outside the constructors and readObject, only Jackson,
     * through the annotated field, changes it.
     */
    public final boolean getAllowBlobUrls() {
        return mAllowBlobUrls;
    }

    /**
     * Field first, property second, so a listener on storeOriginalHtmlProperty that calls
     * getStoreOriginalHtml during the change already reads the new value. Every bound setter below
     * keeps this order.
     */
    @JsonProperty("storeOriginalHtml")
    public void setStoreOriginalHtml(boolean storeOriginalHtml) {
        mStoreOriginalHtml = storeOriginalHtml;
        storeOriginalHtmlProperty.set(mStoreOriginalHtml);
    }

    public final boolean getStoreOriginalHtml() {
        return mStoreOriginalHtml;
    }

    /**
     * Read-only view of the live property; only setStoreOriginalHtml changes it.
     */
    public final ReadOnlyBooleanProperty storeOriginalHtmlProperty() {
        return storeOriginalHtmlProperty;
    }

    @JsonProperty("storeRenderedHtml")
    public void setStoreRenderedHtml(boolean storeRenderedHtml) {
        mStoreRenderedHtml = storeRenderedHtml;
        storeRenderedHtmlProperty.set(mStoreRenderedHtml);
    }

    public final boolean getStoreRenderedHtml() {
        return mStoreRenderedHtml;
    }

    public final ReadOnlyBooleanProperty storeRenderedHtmlProperty() {
        return storeRenderedHtmlProperty;
    }

    /**
     * Sets the property from the argument rather than from the field; both hold the same value at
     * that point. The getter is spelled getStorePdf, while the JSON name is storePDF.
     */
    @JsonProperty("storePDF")
    public void setStorePDF(boolean storePDF) {
        mStorePDF = storePDF;
        storePdfProperty.set(storePDF);
    }

    public final boolean getStorePdf() {
        return mStorePDF;
    }

    public final ReadOnlyBooleanProperty storePdfProperty() {
        return storePdfProperty;
    }

    @JsonProperty("extractPDFInfo")
    public void setExtractPDFInfo(boolean extractPDFInfo) {
        mExtractPDFInfo = extractPDFInfo;
        extractPdfInfoProperty.set(extractPDFInfo);
    }

    public final boolean getExtractPdfInfo() {
        return mExtractPDFInfo;
    }

    public final ReadOnlyBooleanProperty extractPdfInfoProperty() {
        return extractPdfInfoProperty;
    }

    /**
     * No property to update, unlike setStorePDF and setExtractPDFInfo above.
     */
    public void setExtractPdfLinks(boolean extractPdfLinks) {
        mExtractPDFLinks = extractPdfLinks;
    }

    public final boolean getExtractPdfLinks() {
        return mExtractPDFLinks;
    }

    public void setExtractPdfLinkText(boolean extractPdfLinkText) {
        mExtractPDFLinkText = extractPdfLinkText;
    }

    public final boolean getExtractPdfLinkText() {
        return mExtractPDFLinkText;
    }

    public final boolean getCrawlSitemaps() {
        return mCrawlSitemaps;
    }

    public final void setCrawlSitemaps(boolean crawlSitemaps) {
        mCrawlSitemaps = crawlSitemaps;
    }

    public final boolean getAutoDiscoverSitemaps() {
        return mAutoDiscoverSitemaps;
    }

    public void setAutoDiscoverSitemaps(boolean autoDiscoverSitemaps) {
        mAutoDiscoverSitemaps = autoDiscoverSitemaps;
    }

    public final boolean getCrawlSpecifiedSitemaps() {
        return mCrawlSpecifiedSitemaps;
    }

    public final void setCrawlSpecifiedSitemaps(boolean crawlSpecifiedSitemaps) {
        mCrawlSpecifiedSitemaps = crawlSpecifiedSitemaps;
    }

    /**
     * Copies into a new ArrayList, so later changes to the caller's list do not reach this config;
     * a null argument throws NullPointerException. Entries are stored as given, untrimmed and
     * unchecked; validateSitemapUrls is the separate check.
     */
    public final void setSitemapUrls(List<String> sitemapUrls) {
        mSitemapUrls = new ArrayList<>(sitemapUrls);
    }

    /**
     * List.copyOf returns an unmodifiable copy, so callers cannot alter the stored list through
     * it. It throws NullPointerException if the stored list contains a null entry.
     */
    public final List<String> getSitemapUrls() {
        return List.copyOf(mSitemapUrls);
    }

    /**
     * Check the sitemap list for URL mistakes
     * <p>
     * Blank entries are skipped; every other entry is trimmed and checked as a crawl URL.
     * <p>
     *
     * @param sitemapUrls Sitemaps to read
     * @return Valid, or invalid with one message per bad entry followed by a help line
     */
    public final ValidationResult validateSitemapUrls(List<String> sitemapUrls) {
        // Collects one message per failing entry. Only the argument is checked; mSitemapUrls is
        // neither read nor changed.
        List<String> errors = new ArrayList<>();
        // A null list throws NullPointerException at stream(), and a null entry throws it at trim.
        sitemapUrls
                .stream()
                .map(String::trim)
                .filter(url -> !url.isEmpty())
                .forEach(url -> {
                    try {
                        // Passes this config and the current mMaxURLLength, so the outcome depends
                        // on the settings at call time: an entry accepted now may fail after
                        // maxURLLength is lowered. Only URISyntaxException becomes a message; any
                        // other exception from checkUrl propagates out of this method.
                        CrawlUrlFixer.checkUrl(url, this, mMaxURLLength);
                    } catch (URISyntaxException uriSyntaxException) {
                        // The message gets the trimmed entry, so surrounding spaces do not appear
                        // in it.
                        errors.add(Messages.translate("configuration.spider.crawl.use_these_sitemaps.not_a_valid_url", url));
                    }
                });

        // An empty list, or one holding only blank entries, is valid.
        if (errors.isEmpty()) {
            return ValidationResult.valid();
        }

        // The help line is added once, after all entry messages. Worked example: two bad entries
        // give three lines joined with \n, the two messages and then the help text.
        errors.add(Messages.translate("configuration.spider.crawl.use_these_sitemaps.invalid_url_help"));
        return ValidationResult.invalid(String.join("\n", errors));
    }

    public void setStoreAmpHtmlLinks(boolean ampHtmlLinks) {
        mStoreAmpHtmlLinks = ampHtmlLinks;
    }

    public final boolean getStoreAmpHtmlLinks() {
        return mStoreAmpHtmlLinks;
    }

    public void setCrawlAmpHtmlLinks(boolean ampHtmlLinks) {
        mCrawlAmpHtmlLinks = ampHtmlLinks;
    }

    public final boolean getCrawlAmpHtmlLinks() {
        return mCrawlAmpHtmlLinks;
    }

    public final int getMaxLinks() {
        return mMaxLinks;
    }

    public final void setMaxLinks(int maxLinks) {
        mMaxLinks = maxLinks;
    }

    public final int getMaxPageSizeBytes() {
        return mMaxPageSizeBytes;
    }

    public final void setMaxPageSizeBytes(int maxPageSizeBytes) {
        mMaxPageSizeBytes = maxPageSizeBytes;
    }

    public void setCrawlMetaRefresh(boolean crawlMetaRefresh) {
        mCrawlMetaRefresh = crawlMetaRefresh;
    }

    public final boolean getCrawlMetaRefresh() {
        return mCrawlMetaRefresh;
    }

    public void setStoreMetaRefresh(boolean storeMetaRefresh) {
        mStoreMetaRefresh = storeMetaRefresh;
    }

    public final boolean getStoreMetaRefresh() {
        return mStoreMetaRefresh;
    }

    @JsonProperty("extractPageTitles")
    public void setExtractPageTitles(boolean extractPageTitles) {
        mExtractPageTitles = extractPageTitles;
        extractPageTitlesProperty.set(extractPageTitles);
    }

    public final boolean getExtractPageTitles() {
        return mExtractPageTitles;
    }

    public final ReadOnlyBooleanProperty extractPageTitlesProperty() {
        return extractPageTitlesProperty;
    }

    public final boolean getExtractMetaDescription() {
        return mExtractMetaDescription;
    }

    @JsonProperty("extractMetaDescription")
    public void setExtractMetaDescription(boolean extractMetaDescription) {
        mExtractMetaDescription = extractMetaDescription;
        extractMetaDescriptionProperty.set(extractMetaDescription);
    }

    public final ReadOnlyBooleanProperty extractMetaDescriptionProperty() {
        return extractMetaDescriptionProperty;
    }

    public final boolean getExtractMetaKeywords() {
        return mExtractMetaKeywords;
    }

    @JsonProperty("extractMetaKeywords")
    public void setExtractMetaKeywords(boolean extractMetaKeywords) {
        mExtractMetaKeywords = extractMetaKeywords;
        extractMetaKeywordsProperty.set(extractMetaKeywords);
    }

    public final ReadOnlyBooleanProperty extractMetaKeywordsProperty() {
        return extractMetaKeywordsProperty;
    }

    public final boolean getExtractMetaRobots() {
        return mExtractMetaRobots;
    }

    @JsonProperty("extractMetaRobots")
    public void setExtractMetaRobots(boolean extractMetaRobots) {
        mExtractMetaRobots = extractMetaRobots;
        extractMetaRobotsProperty.set(extractMetaRobots);
    }

    public final ReadOnlyBooleanProperty extractMetaRobotsProperty() {
        return extractMetaRobotsProperty;
    }

    public final boolean getExtractH1() {
        return mExtractH1;
    }

    @JsonProperty("extractH1")
    public void setExtractH1(boolean extractH1) {
        mExtractH1 = extractH1;
        extractH1Property.set(extractH1);
    }

    public final ReadOnlyBooleanProperty extractH1Property() {
        return extractH1Property;
    }

    public final boolean getExtractH2() {
        return mExtractH2;
    }

    @JsonProperty("extractH2")
    public void setExtractH2(boolean extractH2) {
        mExtractH2 = extractH2;
        extractH2Property.set(extractH2);
    }

    public final ReadOnlyBooleanProperty extractH2Property() {
        return extractH2Property;
    }

    public final boolean getExtractIndexability() {
        return mExtractIndexability;
    }

    @JsonProperty("extractIndexability")
    public void setExtractIndexability(boolean extractIndexability) {
        mExtractIndexability = extractIndexability;
        extractIndexabilityProperty.set(extractIndexability);
    }

    public final ReadOnlyBooleanProperty extractIndexabilityProperty() {
        return extractIndexabilityProperty;
    }

    public final boolean getExtractWordCount() {
        return mExtractWordCount;
    }

    @JsonProperty("extractWordCount")
    public void setExtractWordCount(boolean extractWordCount) {
        mExtractWordCount = extractWordCount;
        extractWordCountProperty.set(extractWordCount);
    }

    public final ReadOnlyBooleanProperty extractWordCountProperty() {
        return extractWordCountProperty;
    }

    public final boolean getExtractTextToCodeRatio() {
        return mExtractTextToCodeRatio;
    }

    public void setExtractTextToCodeRatio(boolean extractTextToCodeRatio) {
        mExtractTextToCodeRatio = extractTextToCodeRatio;
    }

    public final boolean getCalculateReadability() {
        return mCalculateReadability;
    }

    @JsonProperty("calculateReadability")
    public void setCalculateReadability(boolean calculateReadability) {
        mCalculateReadability = calculateReadability;
        calculateReadabilityProperty.set(calculateReadability);
    }

    public final ReadOnlyBooleanProperty calculateReadabilityProperty() {
        return calculateReadabilityProperty;
    }

    public final boolean getPerformHtmlValidation() {
        return mPerformHtmlValidation;
    }

    public void setPerformHtmlValidation(boolean performHtmlValidation) {
        mPerformHtmlValidation = performHtmlValidation;
    }

    public final boolean getExtractHashValue() {
        return mExtractHashValue;
    }

    public void setExtractHashValue(boolean extractHashValue) {
        mExtractHashValue = extractHashValue;
    }

    public final boolean getExtractPageSize() {
        return mExtractPageSize;
    }

    @JsonProperty("extractPageSize")
    public void setExtractPageSize(boolean extractPageSize) {
        mExtractPageSize = extractPageSize;
        extractPageSizeProperty.set(extractPageSize);
    }

    /**
     * Unlike the other property accessors, this returns the writable BooleanProperty. Setting it
     * directly leaves mExtractPageSize unchanged, and that field is what getExtractPageSize,
     * equals, hashCode and serialisation read.
     */
    public final BooleanProperty extractPageSizeProperty() {
        return extractPageSizeProperty;
    }

    public final boolean getExtractResponseTime() {
        return mExtractResponseTime;
    }

    @JsonProperty("extractResponseTime")
    public void setExtractResponseTime(boolean extractResponseTime) {
        mExtractResponseTime = extractResponseTime;
        extractResponseTimeProperty.set(extractResponseTime);
    }

    public final ReadOnlyBooleanProperty extractResponseTimeProperty() {
        return extractResponseTimeProperty;
    }

    public final boolean getExtractLastModified() {
        return mExtractLastModified;
    }

    @JsonProperty("extractLastModified")
    public void setExtractLastModified(boolean extractLastModified) {
        mExtractLastModified = extractLastModified;
        extractLastModifiedProperty.set(extractLastModified);
    }

    public final ReadOnlyBooleanProperty extractLastModifiedProperty() {
        return extractLastModifiedProperty;
    }

    public final boolean getExtractXRobots() {
        return mExtractXRobots;
    }

    @JsonProperty("extractXRobots")
    public void setExtractXRobots(boolean extractXRobots) {
        mExtractXRobots = extractXRobots;
        extractXRobotsProperty.set(extractXRobots);
    }

    public final ReadOnlyBooleanProperty extractXRobotsProperty() {
        return extractXRobotsProperty;
    }

    public final boolean getExtractForms() {
        return mExtractForms;
    }

    public void setExtractForms(boolean extractForms) {
        mExtractForms = extractForms;
    }

    public final boolean getExtractSocialMetaTags() {
        return mExtractSocialMetaTags;
    }

    public void setExtractSocialMetaTags(boolean extractSocialMetaTags) {
        mExtractSocialMetaTags = extractSocialMetaTags;
    }

    public final boolean getExtractHttpHeader() {
        return mExtractHttpHeader;
    }

    public void setExtractHttpHeader(boolean extractHttpHeader) {
        mExtractHttpHeader = extractHttpHeader;
    }

    public final boolean getExtractCookies() {
        return mExtractCookies;
    }

    public void setExtractCookies(boolean extractCookies) {
        mExtractCookies = extractCookies;
    }

    public final CookieStorageMode getCookieStorage() {
        return mCookieStorage;
    }

    public void setCookieStorage(CookieStorageMode cookieStorage) {
        mCookieStorage = cookieStorage;
    }

    public final boolean getCrawlIframes() {
        return mCrawlIframes;
    }

    public void setCrawlIframes(boolean iframeLinks) {
        mCrawlIframes = iframeLinks;
    }

    public final boolean getStoreIframes() {
        return mStoreIframes;
    }

    public void setStoreIframes(boolean iframeLinks) {
        mStoreIframes = iframeLinks;
    }

    public final boolean getCrawlFragmentIdentifiers() {
        return mCrawlFragmentIdentifiers;
    }

    public void setCrawlFragmentIdentifiers(boolean crawlFragmentIdentifiers) {
        mCrawlFragmentIdentifiers = crawlFragmentIdentifiers;
    }

    public final boolean getLimitCrawlPerDepth() {
        return mLimitCrawlPerDepth;
    }

    public void setLimitCrawlPerDepth(boolean limitCrawlPerDepth) {
        mLimitCrawlPerDepth = limitCrawlPerDepth;
    }

    public final int getPerDepthCrawlLimit() {
        return mPerDepthCrawlLimit;
    }

    public void setPerDepthCrawlLimit(int perDepthCrawlLimit) {
        mPerDepthCrawlLimit = perDepthCrawlLimit;
    }

    public final boolean getIsGreenWebHost() {
        return mIsGreenWebHost;
    }

    public void setIsGreenWebHost(boolean greenWebHost) {
        mIsGreenWebHost = greenWebHost;
    }

    public final boolean getAssumeHtml() {
        return mAssumeHtml;
    }

    public void setAssumeHtml(boolean assumeHtml) {
        mAssumeHtml = assumeHtml;
    }

    public final boolean getCrawlMobileAltLinks() {
        return mCrawlMobileAltLinks;
    }

    public void setCrawlMobileAltLinks(boolean crawlMobileAltLinks) {
        mCrawlMobileAltLinks = crawlMobileAltLinks;
    }

    public final boolean getStoreMobileAltLinks() {
        return mStoreMobileAltLinks;
    }

    public void setStoreMobileAltLinks(boolean storeMobileAltLinks) {
        mStoreMobileAltLinks = storeMobileAltLinks;
    }

    public final boolean getInspectAccessibility() {
        return mInspectAccessibility;
    }

    public void setInspectAccessibility(boolean inspectAccessibility) {
        mInspectAccessibility = inspectAccessibility;
    }

    public final boolean getCrawlInvalidLinks() {
        return mCrawlInvalidLinks;
    }

    public void setCrawlInvalidLinks(boolean crawlInvalidLinks) {
        mCrawlInvalidLinks = crawlInvalidLinks;
    }

    public final boolean getStoreUncrawlableLinks() {
        return mStoreUncrawlableLinks;
    }

    public void setStoreUncrawlableLinks(boolean storeUncrawlableLinks) {
        mStoreUncrawlableLinks = storeUncrawlableLinks;
    }

    /*
     * Equality
     */
    @Override
    public boolean equals(Object obj) {
        // Fast reference check
        if (this == obj) {
            // Same instance: equal without comparing any field.
            return true;
        } else if ((obj == null) || (getClass() != obj.getClass())) {
            // Uses getClass rather than instanceof, so a subclass instance never equals a plain
            // SpiderCrawlConfig and equals stays symmetric. The builder below compares every
            // stored field and skips the transient properties, which only mirror fields already
            // compared. mSitemapUrls compares as a list, so the same URLs in another order are
            // unequal, and mRenderWindowConfig compares through its own equals.
            return false;
        } else {
            // Cast to correct type
            SpiderCrawlConfig rhs = (SpiderCrawlConfig) obj;

            // Build equality
            return new EqualsBuilder()
                    .append(mCrawlImages, rhs.mCrawlImages)
                    .append(mStoreImages, rhs.mStoreImages)
                    .append(mCrawlMedia, rhs.mCrawlMedia)
                    .append(mStoreMedia, rhs.mStoreMedia)
                    .append(mCrawlCSS, rhs.mCrawlCSS)
                    .append(mStoreCSS, rhs.mStoreCSS)
                    .append(mCrawlJavaScript, rhs.mCrawlJavaScript)
                    .append(mStoreJavaScript, rhs.mStoreJavaScript)
                    .append(mCrawlSWF, rhs.mCrawlSWF)
                    .append(mStoreSWF, rhs.mStoreSWF)
                    .append(mCrawlInternalLinks, rhs.mCrawlInternalLinks)
                    .append(mStoreInternalLinks, rhs.mStoreInternalLinks)
                    .append(mCrawlExternalLinks, rhs.mCrawlExternalLinks)
                    .append(mStoreExternalLinks, rhs.mStoreExternalLinks)
                    .append(mFollowInternalNoFollow, rhs.mFollowInternalNoFollow)
                    .append(mfollowExternalNoFollow, rhs.mfollowExternalNoFollow)
                    .append(mLimitSearchTotal, rhs.mLimitSearchTotal)
                    .append(mSearchTotalLimit, rhs.mSearchTotalLimit)
                    .append(mLimitSearchDepth, rhs.mLimitSearchDepth)
                    .append(mSearchDepthLimit, rhs.mSearchDepthLimit)
                    .append(mMaxThreads, rhs.mMaxThreads)
                    .append(mCheckLinksOutsideFolder, rhs.mCheckLinksOutsideFolder)
                    .append(mResponseTimeoutInSeconds, rhs.mResponseTimeoutInSeconds)
                    .append(mRequestAuthentication, rhs.mRequestAuthentication)
                    .append(mMax5xxRetries, rhs.mMax5xxRetries)
                    .append(mConnectionFailureRetries, rhs.mConnectionFailureRetries)
                    .append(mAlwaysFollowRedirects, rhs.mAlwaysFollowRedirects)
                    .append(mRespectNoindex, rhs.mRespectNoindex)
                    .append(mRespectCanonical, rhs.mRespectCanonical)
                    .append(mMaxRedirects, rhs.mMaxRedirects)
                    .append(mMaxURLLength, rhs.mMaxURLLength)
                    .append(mLimitMaxFolderDepth, rhs.mLimitMaxFolderDepth)
                    .append(mMaxFolderDepth, rhs.mMaxFolderDepth)
                    .append(mLimitMaxNumQueryStrings, rhs.mLimitMaxNumQueryStrings)
                    .append(mMaxNumQueryStrings, rhs.mMaxNumQueryStrings)
                    .append(mCrawlCanonicals, rhs.mCrawlCanonicals)
                    .append(mStoreCanonicals, rhs.mStoreCanonicals)
                    .append(mShowInternalBlockedByRobots, rhs.mShowInternalBlockedByRobots)
                    .append(mShowExternalBlockedByRobots, rhs.mShowExternalBlockedByRobots)
                    .append(mExtractImgSrcSet, rhs.mExtractImgSrcSet)
                    .append(mCrawlRelNextPrev, rhs.mCrawlRelNextPrev)
                    .append(mStoreRelNextPrev, rhs.mStoreRelNextPrev)
                    .append(mRespectRelNextPrev, rhs.mRespectRelNextPrev)
                    .append(mAjaxTimeoutMillis, rhs.mAjaxTimeoutMillis)
                    .append(mRenderWaitMode, rhs.mRenderWaitMode)
                    .append(mRenderWindowResizeTimeoutMillis, rhs.mRenderWindowResizeTimeoutMillis)
                    .append(mFlattenShadowDomHtml, rhs.mFlattenShadowDomHtml)
                    .append(mFlattenIframeHtml, rhs.mFlattenIframeHtml)
                    .append(mAllowRenderScreenShots, rhs.mAllowRenderScreenShots)
                    .append(mStoreChromeConsoleLog, rhs.mStoreChromeConsoleLog)
                    .append(mWebSiteArchiveMode, rhs.mWebSiteArchiveMode)
                    .append(mCrawlHreflang, rhs.mCrawlHreflang)
                    .append(mStoreHreflang, rhs.mStoreHreflang)
                    .append(mAllowBlobUrls, rhs.mAllowBlobUrls)
                    .append(mStoreOriginalHtml, rhs.mStoreOriginalHtml)
                    .append(mStoreRenderedHtml, rhs.mStoreRenderedHtml)
                    .append(mStorePDF, rhs.mStorePDF)
                    .append(mExtractPDFInfo, rhs.mExtractPDFInfo)
                    .append(mExtractPDFLinks, rhs.mExtractPDFLinks)
                    .append(mExtractPDFLinkText, rhs.mExtractPDFLinkText)
                    .append(mAlwaysFollowCanonicals, rhs.mAlwaysFollowCanonicals)
                    .append(mCrawlSitemaps, rhs.mCrawlSitemaps)
                    .append(mAutoDiscoverSitemaps, rhs.mAutoDiscoverSitemaps)
                    .append(mCrawlSpecifiedSitemaps, rhs.mCrawlSpecifiedSitemaps)
                    .append(mCrawlAmpHtmlLinks, rhs.mCrawlAmpHtmlLinks)
                    .append(mStoreAmpHtmlLinks, rhs.mStoreAmpHtmlLinks)
                    .append(mRespectHsts, rhs.mRespectHsts)
                    .append(mRespectSelfRefMetaRefresh, rhs.mRespectSelfRefMetaRefresh)
                    .append(mIgnoreNonIndexableUrlsForIssues, rhs.mIgnoreNonIndexableUrlsForIssues)
                    .append(mIgnorePaginatedUrlsForDuplicateFilters, rhs.mIgnorePaginatedUrlsForDuplicateFilters)
                    .append(mMaxLinks, rhs.mMaxLinks)
                    .append(mMaxPageSizeBytes, rhs.mMaxPageSizeBytes)
                    .append(mCrawlMetaRefresh, rhs.mCrawlMetaRefresh)
                    .append(mStoreMetaRefresh, rhs.mStoreMetaRefresh)
                    .append(mExtractPageTitles, rhs.mExtractPageTitles)
                    .append(mExtractMetaDescription, rhs.mExtractMetaDescription)
                    .append(mExtractMetaKeywords, rhs.mExtractMetaKeywords)
                    .append(mExtractMetaRobots, rhs.mExtractMetaRobots)
                    .append(mExtractH1, rhs.mExtractH1)
                    .append(mExtractH2, rhs.mExtractH2)
                    .append(mExtractIndexability, rhs.mExtractIndexability)
                    .append(mExtractWordCount, rhs.mExtractWordCount)
                    .append(mExtractTextToCodeRatio, rhs.mExtractTextToCodeRatio)
                    .append(mExtractHashValue, rhs.mExtractHashValue)
                    .append(mExtractPageSize, rhs.mExtractPageSize)
                    .append(mExtractResponseTime, rhs.mExtractResponseTime)
                    .append(mExtractLastModified, rhs.mExtractLastModified)
                    .append(mExtractXRobots, rhs.mExtractXRobots)
                    .append(mExtractForms, rhs.mExtractForms)
                    .append(mExtractSocialMetaTags, rhs.mExtractSocialMetaTags)
                    .append(mCrawlIframes, rhs.mCrawlIframes)
                    .append(mStoreIframes, rhs.mStoreIframes)
                    .append(mCrawlFragmentIdentifiers, rhs.mCrawlFragmentIdentifiers)
                    .append(mExtractHttpHeader, rhs.mExtractHttpHeader)
                    .append(mExtractCookies, rhs.mExtractCookies)
                    .append(mLimitCrawlPerDepth, rhs.mLimitCrawlPerDepth)
                    .append(mPerDepthCrawlLimit, rhs.mPerDepthCrawlLimit)
                    .append(mCalculateReadability, rhs.mCalculateReadability)
                    .append(mPerformHtmlValidation, rhs.mPerformHtmlValidation)
                    .append(mCrawlerMode, rhs.mCrawlerMode)
                    .append(mRenderWindowRotate, rhs.mRenderWindowRotate)
                    .append(mRenderWindowConfig, rhs.mRenderWindowConfig)
                    .append(mSitemapUrls, rhs.mSitemapUrls)
                    .append(mRobotsTxtMode, rhs.mRobotsTxtMode)
                    .append(mCookieStorage, rhs.mCookieStorage)
                    .append(mIsGreenWebHost, rhs.mIsGreenWebHost)
                    .append(mAssumeHtml, rhs.mAssumeHtml)
                    .append(mCrawlMobileAltLinks, rhs.mCrawlMobileAltLinks)
                    .append(mStoreMobileAltLinks, rhs.mStoreMobileAltLinks)
                    .append(mInspectAccessibility, rhs.mInspectAccessibility)
                    .append(mLimitPerSubdomain, rhs.mLimitPerSubdomain)
                    .append(mPerSubdomainLimit, rhs.mPerSubdomainLimit)
                    .append(mCrawlInvalidLinks, rhs.mCrawlInvalidLinks)
                    .append(mStoreUncrawlableLinks, rhs.mStoreUncrawlableLinks)
                    .isEquals();
        }
    }

    /*
     * Hash code support for fast access and lookups
     */
    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, in a different order, which is harmless because
        // only equal objects must hash alike. HashCodeBuilder requires odd, non-zero seeds such as
        // 17 and 37. mSitemapUrls and mRenderWindowConfig feed in through their own hashCode, so a
        // config used as a hash key must not change while it is stored.
        return new HashCodeBuilder(17, 37)
                .append(mCrawlImages)
                .append(mStoreImages)
                .append(mCrawlMedia)
                .append(mStoreMedia)
                .append(mCrawlCSS)
                .append(mStoreCSS)
                .append(mCrawlJavaScript)
                .append(mStoreJavaScript)
                .append(mCrawlSWF)
                .append(mStoreSWF)
                .append(mCrawlInternalLinks)
                .append(mStoreInternalLinks)
                .append(mCrawlExternalLinks)
                .append(mStoreExternalLinks)
                .append(mFollowInternalNoFollow)
                .append(mfollowExternalNoFollow)
                .append(mLimitSearchTotal)
                .append(mSearchTotalLimit)
                .append(mLimitSearchDepth)
                .append(mSearchDepthLimit)
                .append(mMaxThreads)
                .append(mCheckLinksOutsideFolder)
                .append(mResponseTimeoutInSeconds)
                .append(mRequestAuthentication)
                .append(mMax5xxRetries)
                .append(mConnectionFailureRetries)
                .append(mAlwaysFollowRedirects)
                .append(mRespectNoindex)
                .append(mRespectCanonical)
                .append(mMaxRedirects)
                .append(mMaxURLLength)
                .append(mLimitMaxFolderDepth)
                .append(mMaxFolderDepth)
                .append(mLimitMaxNumQueryStrings)
                .append(mMaxNumQueryStrings)
                .append(mCrawlCanonicals)
                .append(mStoreCanonicals)
                .append(mShowInternalBlockedByRobots)
                .append(mShowExternalBlockedByRobots)
                .append(mExtractImgSrcSet)
                .append(mCrawlRelNextPrev)
                .append(mStoreRelNextPrev)
                .append(mRespectRelNextPrev)
                .append(mCrawlerMode)
                .append(mAjaxTimeoutMillis)
                .append(mRenderWaitMode)
                .append(mRenderWindowResizeTimeoutMillis)
                .append(mRenderWindowRotate)
                .append(mFlattenShadowDomHtml)
                .append(mFlattenIframeHtml)
                .append(mAllowRenderScreenShots)
                .append(mStoreChromeConsoleLog)
                .append(mWebSiteArchiveMode)
                .append(mCrawlHreflang)
                .append(mStoreHreflang)
                .append(mAllowBlobUrls)
                .append(mRenderWindowConfig)
                .append(mStoreOriginalHtml)
                .append(mStoreRenderedHtml)
                .append(mStorePDF)
                .append(mExtractPDFInfo)
                .append(mExtractPDFLinks)
                .append(mExtractPDFLinkText)
                .append(mAlwaysFollowCanonicals)
                .append(mCrawlSitemaps)
                .append(mAutoDiscoverSitemaps)
                .append(mCrawlSpecifiedSitemaps)
                .append(mSitemapUrls)
                .append(mRobotsTxtMode)
                .append(mCrawlAmpHtmlLinks)
                .append(mStoreAmpHtmlLinks)
                .append(mRespectHsts)
                .append(mRespectSelfRefMetaRefresh)
                .append(mIgnoreNonIndexableUrlsForIssues)
                .append(mIgnorePaginatedUrlsForDuplicateFilters)
                .append(mMaxLinks)
                .append(mMaxPageSizeBytes)
                .append(mCrawlMetaRefresh)
                .append(mStoreMetaRefresh)
                .append(mExtractPageTitles)
                .append(mExtractMetaDescription)
                .append(mExtractMetaKeywords)
                .append(mExtractMetaRobots)
                .append(mExtractH1)
                .append(mExtractH2)
                .append(mExtractIndexability)
                .append(mExtractWordCount)
                .append(mExtractTextToCodeRatio)
                .append(mExtractHashValue)
                .append(mExtractPageSize)
                .append(mExtractResponseTime)
                .append(mExtractLastModified)
                .append(mExtractXRobots)
                .append(mExtractForms)
                .append(mExtractSocialMetaTags)
                .append(mCrawlIframes)
                .append(mStoreIframes)
                .append(mCrawlFragmentIdentifiers)
                .append(mExtractHttpHeader)
                .append(mExtractCookies)
                .append(mCookieStorage)
                .append(mLimitCrawlPerDepth)
                .append(mPerDepthCrawlLimit)
                .append(mCalculateReadability)
                .append(mPerformHtmlValidation)
                .append(mIsGreenWebHost)
                .append(mAssumeHtml)
                .append(mCrawlMobileAltLinks)
                .append(mStoreMobileAltLinks)
                .append(mInspectAccessibility)
                .append(mLimitPerSubdomain)
                .append(mPerSubdomainLimit)
                .append(mCrawlInvalidLinks)
                .append(mStoreUncrawlableLinks)
                .toHashCode();
    }

    /*
     * Display-friendly representation of crawl configuration
     */
    @Override
    public String toString() {
        // Build string
        String newLine = System.getProperty("line.separator");
        // Writes one name=value line per field, separated by the platform line separator, so the
        // text differs between systems with CRLF and LF line ends. The labels mostly match the
        // field names but not always, so search by the label actually printed.
        StringBuilder crawlBuilder = new StringBuilder();
        crawlBuilder.append("SpiderCrawlConfig [");
        crawlBuilder.append(newLine);
        crawlBuilder.append("mCrawlImages=").append(mCrawlImages).append(newLine);
        crawlBuilder.append("mStoreImages=").append(mStoreImages).append(newLine);
        crawlBuilder.append("mCrawlMedia=").append(mCrawlMedia).append(newLine);
        crawlBuilder.append("mStoreMedia=").append(mStoreMedia).append(newLine);
        crawlBuilder.append("mCrawlCSS=").append(mCrawlCSS).append(newLine);
        crawlBuilder.append("mStoreCSS=").append(mStoreCSS).append(newLine);
        crawlBuilder.append("mCrawlJavaScript=").append(mCrawlJavaScript).append(newLine);
        crawlBuilder.append("mStoreJavaScript=").append(mStoreJavaScript).append(newLine);
        crawlBuilder.append("mCrawlSWF=").append(mCrawlSWF).append(newLine);
        crawlBuilder.append("mStoreSWF=").append(mStoreSWF).append(newLine);
        crawlBuilder.append("mCrawlInternalLinks=").append(mCrawlInternalLinks).append(newLine);
        crawlBuilder.append("mStoreInternalLinks=").append(mStoreInternalLinks).append(newLine);
        crawlBuilder.append("mCrawlExternalLinks=").append(mCrawlExternalLinks).append(newLine);
        crawlBuilder.append("mStoreExternalLinks=").append(mStoreExternalLinks).append(newLine);
        crawlBuilder.append("mFollowInternalNoFollow=").append(mFollowInternalNoFollow).append(newLine);
        crawlBuilder.append("mfollowExternalNoFollow=").append(mfollowExternalNoFollow).append(newLine);
        // Printed near the start although the field is declared much later; the output order does
        // not follow the declarations.
        crawlBuilder.append("mRobotsTxtMode=").append(mRobotsTxtMode).append(newLine);
        // For the crawl-total and depth values the labels differ from the field names:
        // mLimitCrawlTotal for mLimitSearchTotal, mCrawlTotalLimit for mSearchTotalLimit,
        // mLimitCrawlDepth for mLimitSearchDepth, and mCrawlDepthLimit for mSearchDepthLimit.
        crawlBuilder.append("mLimitCrawlTotal=").append(mLimitSearchTotal).append(newLine);
        crawlBuilder.append("mCrawlTotalLimit=").append(mSearchTotalLimit).append(newLine);
        crawlBuilder.append("mLimitCrawlDepth=").append(mLimitSearchDepth).append(newLine);
        crawlBuilder.append("mCrawlDepthLimit=").append(mSearchDepthLimit).append(newLine);
        crawlBuilder.append("mMaxThreads=").append(mMaxThreads).append(newLine);
        crawlBuilder.append("mCheckLinksOutsideFolder=").append(mCheckLinksOutsideFolder).append(newLine);
        crawlBuilder.append("mResponseTimeoutInSeconds=").append(mResponseTimeoutInSeconds).append(newLine);
        crawlBuilder.append("mRequestAuthentication=").append(mRequestAuthentication).append(newLine);
        // These two labels drop the leading m used on the other lines.
        crawlBuilder.append("max5xxRetries=").append(mMax5xxRetries).append(newLine);
        crawlBuilder.append("connectionFailureRetries=").append(mConnectionFailureRetries).append(newLine);
        crawlBuilder.append("mAlwaysFollowRedirects=").append(mAlwaysFollowRedirects).append(newLine);
        crawlBuilder.append("mAlwaysFollowCanonicals=").append(mAlwaysFollowCanonicals).append(newLine);
        crawlBuilder.append("mRespectNoindex=").append(mRespectNoindex).append(newLine);
        crawlBuilder.append("mRespectCanonical=").append(mRespectCanonical).append(newLine);
        crawlBuilder.append("mMaxRedirects=").append(mMaxRedirects).append(newLine);
        crawlBuilder.append("mMaxURLLength=").append(mMaxURLLength).append(newLine);
        crawlBuilder.append("mLimitMaxFolderDepth=").append(mLimitMaxFolderDepth).append(newLine);
        crawlBuilder.append("mMaxFolderDepth=").append(mMaxFolderDepth).append(newLine);
        crawlBuilder.append("mLimitMaxNumQueryStrings=").append(mLimitMaxNumQueryStrings).append(newLine);
        crawlBuilder.append("mMaxNumQueryStrings=").append(mMaxNumQueryStrings).append(newLine);
        crawlBuilder.append("mCrawlCanonicals=").append(mCrawlCanonicals).append(newLine);
        crawlBuilder.append("mStoreCanonicals=").append(mStoreCanonicals).append(newLine);
        crawlBuilder.append("mCrawlHreflang=").append(mCrawlHreflang).append(newLine);
        crawlBuilder.append("mStoreHreflang=").append(mStoreHreflang).append(newLine);
        crawlBuilder.append("mShowInternalBlockedByRobots=").append(mShowInternalBlockedByRobots).append(newLine);
        crawlBuilder.append("mShowExternalBlockedByRobots=").append(mShowExternalBlockedByRobots).append(newLine);
        crawlBuilder.append("mExtractImgSrcSet=").append(mExtractImgSrcSet).append(newLine);
        crawlBuilder.append("mCrawlRelNextPrev=").append(mCrawlRelNextPrev).append(newLine);
        crawlBuilder.append("mStoreRelNextPrev=").append(mStoreRelNextPrev).append(newLine);
        crawlBuilder.append("mRespectRelNextPrev=").append(mRespectRelNextPrev).append(newLine);
        crawlBuilder.append("mCrawlerMode=").append(mCrawlerMode).append(newLine);
        crawlBuilder.append("mAjaxTimeoutMillis=").append(mAjaxTimeoutMillis).append(newLine);
        crawlBuilder.append("mRenderWaitMode=").append(mRenderWaitMode).append(newLine);
        crawlBuilder.append("mRenderWindowResizeTimeoutMillis=").append(mRenderWindowResizeTimeoutMillis).append(newLine);
        crawlBuilder.append("mRenderWindowRotate=").append(mRenderWindowRotate).append(newLine);
        // Printed as mFlattenRenderedHtml, although the field is mFlattenShadowDomHtml.
        crawlBuilder.append("mFlattenRenderedHtml=").append(mFlattenShadowDomHtml).append(newLine);
        crawlBuilder.append("mFlattenIframeHtml=").append(mFlattenIframeHtml).append(newLine);
        crawlBuilder.append("mAllowRenderScreenShots=").append(mAllowRenderScreenShots).append(newLine);
        crawlBuilder.append("mStoreChromeConsoleLog=").append(mStoreChromeConsoleLog).append(newLine);
        crawlBuilder.append("mWebSiteArchiveMode=").append(mWebSiteArchiveMode).append(newLine);
        crawlBuilder.append("mAllowBlobUrls=").append(mAllowBlobUrls).append(newLine);
        // Printed through the window config's own toString.
        crawlBuilder.append("mRenderWindowConfig=").append(mRenderWindowConfig).append(newLine);
        crawlBuilder.append("mStoreOriginalHtml=").append(mStoreOriginalHtml).append(newLine);
        crawlBuilder.append("mStoreRenderedHtml=").append(mStoreRenderedHtml).append(newLine);
        crawlBuilder.append("mStorePDF=").append(mStorePDF).append(newLine);
        crawlBuilder.append("mExtractPDFInfo=").append(mExtractPDFInfo).append(newLine);
        crawlBuilder.append("mExtractPDFLinks=").append(mExtractPDFLinks).append(newLine);
        crawlBuilder.append("mExtractPDFLinkText=").append(mExtractPDFLinkText).append(newLine);
        // Split over two statements, but the output is the same single line.
        crawlBuilder.append("mCrawlSitemaps=");
        crawlBuilder.append(mCrawlSitemaps).append(newLine);
        crawlBuilder.append("mAutoDiscoverSitemaps=").append(mAutoDiscoverSitemaps).append(newLine);
        crawlBuilder.append("mCrawlSpecifiedSitemaps=").append(mCrawlSpecifiedSitemaps).append(newLine);
        // Uses ArrayList's toString, so the list prints as [first, second].
        crawlBuilder.append("mSitemapUrls=").append(mSitemapUrls).append(newLine);
        crawlBuilder.append("mCrawlAmpHtmlLinks=").append(mCrawlAmpHtmlLinks).append(newLine);
        crawlBuilder.append("mStoreAmpHtmlLinks=").append(mStoreAmpHtmlLinks).append(newLine);
        crawlBuilder.append("mRespectHsts=").append(mRespectHsts).append(newLine);
        crawlBuilder.append("mRespectSelfRefMetaRefresh=").append(mRespectSelfRefMetaRefresh).append(newLine);
        crawlBuilder.append("mIgnoreNonIndexableUrlsForIssues=").append(mIgnoreNonIndexableUrlsForIssues).append(newLine);
        crawlBuilder.append("mIgnorePaginatedUrlsForDuplicateFilters=").append(mIgnorePaginatedUrlsForDuplicateFilters).append(newLine);
        crawlBuilder.append("mMaxLinks=").append(mMaxLinks).append(newLine);
        crawlBuilder.append("mMaxPageSizeBytes=").append(mMaxPageSizeBytes).append(newLine);
        crawlBuilder.append("mCrawlMetaRefresh=").append(mCrawlMetaRefresh).append(newLine);
        crawlBuilder.append("mStoreMetaRefresh=").append(mStoreMetaRefresh).append(newLine);
        crawlBuilder.append("mExtractPageTitles=").append(mExtractPageTitles).append(newLine);
        crawlBuilder.append("mExtractMetaDescription=").append(mExtractMetaDescription).append(newLine);
        crawlBuilder.append("mExtractMetaKeywords=").append(mExtractMetaKeywords).append(newLine);
        crawlBuilder.append("mExtractMetaRobots=").append(mExtractMetaRobots).append(newLine);
        crawlBuilder.append("mExtractH1=").append(mExtractH1).append(newLine);
        crawlBuilder.append("mExtractH2=").append(mExtractH2).append(newLine);
        crawlBuilder.append("mExtractIndexability=").append(mExtractIndexability).append(newLine);
        crawlBuilder.append("mExtractWordCount=").append(mExtractWordCount).append(newLine);
        crawlBuilder.append("mExtractTextToCodeRatio=").append(mExtractTextToCodeRatio).append(newLine);
        crawlBuilder.append("mExtractHashValue=").append(mExtractHashValue).append(newLine);
        crawlBuilder.append("mExtractPageSize=").append(mExtractPageSize).append(newLine);
        crawlBuilder.append("mExtractResponseTime=").append(mExtractResponseTime).append(newLine);
        crawlBuilder.append("mExtractLastModified=").append(mExtractLastModified).append(newLine);
        crawlBuilder.append("mExtractXRobots=").append(mExtractXRobots).append(newLine);
        crawlBuilder.append("mExtractForms=").append(mExtractForms).append(newLine);
        crawlBuilder.append("mExtractSocialMetaTags=").append(mExtractSocialMetaTags).append(newLine);
        // The iframe labels add Links to the field names mCrawlIframes and mStoreIframes.
        crawlBuilder.append("mCrawlIframeLinks=").append(mCrawlIframes).append(newLine);
        crawlBuilder.append("mStoreIframeLinks=").append(mStoreIframes).append(newLine);
        crawlBuilder.append("mCrawlFragmentIdentifiers=").append(mCrawlFragmentIdentifiers).append(newLine);
        crawlBuilder.append("mExtractHttpHeader=").append(mExtractHttpHeader).append(newLine);
        crawlBuilder.append("mExtractCookies=").append(mExtractCookies).append(newLine);
        crawlBuilder.append("mCookieStorage=").append(mCookieStorage).append(newLine);
        crawlBuilder.append("mLimitCrawlPerDepth=").append(mLimitCrawlPerDepth).append(newLine);
        crawlBuilder.append("mPerDepthCrawlLimit=").append(mPerDepthCrawlLimit).append(newLine);
        crawlBuilder.append("mCalculateReadability=").append(mCalculateReadability).append(newLine);
        crawlBuilder.append("mPerformHtmlValidation=").append(mPerformHtmlValidation).append(newLine);
        crawlBuilder.append("mIsGreenWebHost=").append(mIsGreenWebHost).append(newLine);
        crawlBuilder.append("mAssumeHtml=").append(mAssumeHtml).append(newLine);
        crawlBuilder.append("mCrawlMobileAltLinks=").append(mCrawlMobileAltLinks).append(newLine);
        crawlBuilder.append("mStoreMobileAltLinks=").append(mStoreMobileAltLinks).append(newLine);
        crawlBuilder.append("mInspectAccessibility=").append(mInspectAccessibility).append(newLine);
        crawlBuilder.append("mLimitPerSubdomain=").append(mLimitPerSubdomain).append(newLine);
        crawlBuilder.append("mPerSubdomainLimit=").append(mPerSubdomainLimit).append(newLine);
        crawlBuilder.append("mCrawlInvalidLinks=").append(mCrawlInvalidLinks).append(newLine);
        // The last field ends with ] instead of a line separator, so the text has no trailing
        // newline.
        crawlBuilder.append("mStoreUncrawlableLinks=").append(mStoreUncrawlableLinks).append("]");

        // Return string
        return crawlBuilder.toString();
    }
}
