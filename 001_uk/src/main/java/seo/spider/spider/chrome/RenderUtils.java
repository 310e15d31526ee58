/*
 * Static steps used by the Chrome rendering states. They decide whether a page is rendered, size
 * the viewport, clear browser state, read the rendered HTML, run the axe-core accessibility
 * checks, force mouseover events and eager image loading, and take screenshots.
 * processRenderedPage is the core step: it parses the page twice, merges the two results and tags
 * each outbound link as found in HTML, JS or both. It then stores links, image dimensions and
 * console data. Every page script goes through evaluateScript, which logs script exceptions and
 * still returns the result to the caller. The axe-core library is read from the classpath once,
 * when the class loads.
 */
package seo.spider.spider.chrome;

import com.hubspot.chrome.devtools.client.core.dom.DOM;
import com.hubspot.chrome.devtools.client.core.domsnapshot.DOMSnapshot;
import com.hubspot.chrome.devtools.client.core.emulation.Emulation;
import com.hubspot.chrome.devtools.client.core.page.GetLayoutMetricsResult;
import com.hubspot.chrome.devtools.client.core.page.Page;
import com.hubspot.chrome.devtools.client.core.runtime.EvaluateResult;
import com.hubspot.chrome.devtools.client.core.runtime.Runtime;
import com.hubspot.chrome.devtools.client.exceptions.ChromeDevToolsException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.LinkGridSize;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.SpiderRenderWindowConfig;
import seo.spider.results.PathStore;
import seo.spider.spider.CrawlResult;
import seo.spider.spider.ResponseChecks;
import seo.spider.spider.SitemapReader;
import seo.spider.spider.Spider;
import seo.spider.spider.dom.RenderedDom;

import uk.co.mivotor.seospider.chromeconsole.ConsoleData;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.Dimensions;
import uk.co.mivotor.seospider.data.ImageInfo;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkOrigin;
import uk.co.mivotor.seospider.filters.AccessibilityFilter;
import uk.co.mivotor.seospider.html.NullElementExtractor;
import uk.co.mivotor.seospider.html.ConfigFilters;
import uk.co.mivotor.seospider.html.HtmlReaderConfig;
import uk.co.mivotor.seospider.htmlreader.HtmlReaderResults;
import uk.co.mivotor.seospider.htmlreader.PageParser;
import uk.co.mivotor.seospider.htmlreader.TagProcessor;
import uk.co.mivotor.seospider.project.ProjectLocks;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.bg.fx.controls.Screens;
import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.urlops.UrlUtils;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.utils.HashUtils;

/**
 * utilities for chrome rendering
 */
@SuppressWarnings("MagicNumber")
public final class RenderUtils {

    private static final Logger log = LogManager.getLogger(RenderUtils.class);

    /**
     * Read once at class initialisation. It holds an empty string when the resource cannot be
     * read, and that failure is logged as fatal.
     */
    private static final String axeScript = loadAxeScript();

    private RenderUtils() {
    }

    /**
     * @return true if this record is eligible for rendering
     */
    public static boolean shouldRender(final BrowserTab overallState) {
        // Eligibility depends only on ResponseChecks.isXmlContent for the tab's page record.
        return ResponseChecks.isXmlContent(overallState.getPage());
    }

    public static void applyRenderSettingsIfEnabled(final SpiderCrawlConfig config, final CdpSession session) {
        // The device metrics override is sent only when the configured ratio differs from the
        // screen's output scale; equal values leave the session untouched.
        if (config.getRotatedRenderWindowConfig().ratio() != Screens.getOutputScale()) {
            applyRenderSettings(config, session);
        }
    }

    public static void applyRenderSettings(final SpiderCrawlConfig config, final CdpSession session) {
        final LinkGridSize rotatedRenderWindowConfig = config.getRotatedRenderWindowConfig();
        // Width comes from the rotated config's columns and height from its rows.
        RenderUtils.setViewport(config, session, rotatedRenderWindowConfig.columns(), rotatedRenderWindowConfig.rows());
    }

    /**
     * clear the browser cache, the cookies and the storage of the url's origin
     */
    public static void navigateFresh(final CdpSession session, final String url) {
        session.getNetwork().clearBrowserCache(); //clear chrome disk cache
        session.getNetwork().clearBrowserCookies(); //clear chrome cookie store
        // orElseThrow throws NoSuchElementException when no origin can be derived from the url. By
        // then the cache and cookies have already been cleared.
        session.clearStorageForOrigin(UrlUtils.getOrigin(url).orElseThrow());
    }

    /**
     * process the rendered page, putting data in to the page record and its links list
     */
    static void processRenderedPage(final BrowserTab overallState, final String renderedHtml) {
        final AmpResult url = overallState.getPage();
        url.setMd5sum(renderedHtml);
        // When hash extraction is enabled, the MD5 of the rendered HTML is also stored through
        // setMd5Sum.
        if (overallState.getConfig().getCrawlConfig().getExtractHashValue())
            url.setMd5Sum(HashUtils.md5(renderedHtml));

        // The resolver works on the tab's session and recorded page URLs. The rendered parse uses
        // it as its tag processor, and the image loop below reads its cached dimensions.
        final ImageDimensionResolver imageDimensionResolver = new ImageDimensionResolver(
                overallState.getPageCommands(),
                overallState.getPageUrls());

        final AmpResult page = overallState.getPage();
        final SpiderConfig config = overallState.getConfig();
        final CrawlResult fetchQueue = overallState.getFetchQueue();
        final Spider nextState = overallState.getNextState();
        final AppDirs helper = overallState.getHelper();
        // The raw html is parsed with hreflang extraction turned off and without image dimension
        // lookups; the rendered parse below uses both.
        final HtmlReaderConfig rawReader = ConfigFilters.fromConfig(page.isInternal(), config);
        rawReader.setExtractHrefLang(false);
        final HtmlReaderResults rawParser = RenderUtils.parseHtmlResult(page, nextState,
                rawReader, page.getCharset(),
                new NullElementExtractor());
        final HtmlReaderResults renderedParser = RenderUtils.parseHtmlResult(page, nextState,
                ConfigFilters.fromConfig(page.isInternal(), config), page.getLanguage(), imageDimensionResolver);
        // parseHtmlResult returns null when parsing throws. If either parse failed, no links are
        // merged or stored, but the image dimensions and console data below are still set.
        if (rawParser != null && renderedParser != null) {
            // Validation issues from both parses end up in the rendered result. Social meta tags
            // are taken from the raw parse alone and replace the rendered ones.
            renderedParser.getHtmlValidationResult().mergeFrom(rawParser.getHtmlValidationResult());
            renderedParser.setSocialMetaTags(rawParser.getSocialMetaTags());
            NetworkEventBinder.bind(rawParser, page::getPrimary);

            // Copies are made so the matching loop can remove entries without changing the
            // parsers' own link lists. The Link objects themselves are shared.
            List<Link> nonRenderedLinks = new ArrayList<>(rawParser.getOutboundLinkEntries().getLinks());
            List<Link> renderedLinks = new ArrayList<>(renderedParser.getOutboundLinkEntries().getLinks());
            //links found in both the raw and the rendered html came from HTML and JS
            final Iterator<Link> renderedIter = renderedLinks.iterator();
            // Each rendered link pairs with at most one raw link that isEqualIgnoringPath matches,
            // and both are removed, so duplicates pair up one to one. Example: raw [a, a, b] and
            // rendered [a, c] tag the rendered a as HTML_AND_JS, then leave raw [a, b] as HTML and
            // rendered [c] as JS.
            while (renderedIter.hasNext()) {
                final Link renderedLink = renderedIter.next();
                final Iterator<Link> nonRenderedIter = nonRenderedLinks.iterator();
                while (nonRenderedIter.hasNext()) {
                    final Link nonRenderedLink = nonRenderedIter.next();
                    if (nonRenderedLink.isEqualIgnoringPath(renderedLink)) {
                        renderedLink.setOrigin(LinkOrigin.HTML_AND_JS);
                        renderedIter.remove();
                        nonRenderedIter.remove();
                        break;
                    }
                }
            }
            // The rendered parser still holds every rendered link, matched ones included, so
            // storing it below keeps the origins set here. A raw link that was matched is not
            // added separately.
            renderedLinks.forEach(l -> l.setOrigin(LinkOrigin.JS));
            nonRenderedLinks.forEach(l -> l.setOrigin(LinkOrigin.HTML));


            //Manage links
            uk.co.mivotor.seospider.html.HtmlReader.store(renderedParser, fetchQueue, page::getSecondary,
                    page, config, helper);
            //add the links found only in the raw html
            nonRenderedLinks.forEach(page::addOutboundLink);
        }

        //handle image dimensions
        for (AmpResult tempUrl : overallState.getPageUrls()) {
            // Only records with a 2xx status and HTML content get image info. Records with no
            // cached dimensions are left unchanged.
            if (DataChecks.isStatus2xx(tempUrl) && ResponseChecks.isHtml(tempUrl)) {
                final Optional<Dimensions> imageDimensions = imageDimensionResolver.getCachedDimensions(
                        tempUrl.getUrl());
                imageDimensions.ifPresent(imageInfo -> tempUrl.setImageInfo(new ImageInfo(imageInfo)));
            }
        }

        //set chrome console data
        final ConsoleData consoleData = overallState.getRendererEvents();
        // The console events collected for the tab are attached to the fetch queue, whether or not
        // the parses succeeded.
        overallState.getFetchQueue().setChromeConsoleData(consoleData);
    }

    /**
     * stop loading the page and process it with its raw html
     */
    static void stopAndRender(final BrowserTab overallState) {
        // Chrome stops loading the page before the page record is processed.
        overallState.getPageCommands().getPage().stopLoading();
        processRenderedPage(overallState, overallState.getPage().getCharset());
    }

    static void runPostRenderTasks(final BrowserTab overallState) {
        // Runs a SitemapReader over the page record with the tab's config, next state and fetch
        // queue.
        final SitemapReader sitemapReader = new SitemapReader(overallState.getPage(), overallState.getConfig(),
                overallState.getNextState(), overallState.getFetchQueue());
        sitemapReader.read();
    }

    /**
     * resize the viewport to the content height of the page, at most 8192 pixels
     */
    static void resizeViewportToContent(final BrowserTab overallState) {
        final SpiderCrawlConfig config = overallState.getConfig().getCrawlConfig();
        final int width = config.getRotatedRenderWindowConfig().columns();
        final Page page = overallState.getPageCommands().getPage();
        final GetLayoutMetricsResult layoutMetrics = page.getLayoutMetrics();
        // The CSS content height is truncated to an int and capped at 8192. A 12000.5 px page
        // gives 8192, and a 900.7 px page gives 900, while the width stays at the configured
        // columns.
        final int contentHeight = layoutMetrics.cssContentSize.getHeight().intValue();
        setViewport(overallState.getConfig().getCrawlConfig(), overallState.getPageCommands(), width,
                Math.min(8192, contentHeight));
    }

    static void runAccessibilityAnalysis(final BrowserTab overallState) {
        if (overallState.getConfig().getCrawlConfig().getInspectAccessibility() &&
                AccessibilityFilter.isApplicable(overallState.getPage())) {

            // The library is evaluated first because the next script calls the global axe object
            // it defines.
            evaluateScript("load axe-core", overallState.getPageCommands().getRuntime(), axeScript);

            // This local shadows the axeScript field that was used on the line above. The script
            // runs every rule not tagged experimental or deprecated. Removing
            // Array.prototype.toJSON keeps JSON.stringify from using an array serializer defined
            // by the page.
            final String axeScript = """
                    const rules = axe.getRules()
                        .filter(function(rule) {
                            return ! (rule.tags.includes('experimental') || rule.tags.includes('deprecated'))
                        })
                        .map(function(rule) {
                            return rule.ruleId;
                        });
                    
                    delete Array.prototype.toJSON;
                    axe.run({runOnly: rules}).then(data => JSON.stringify(data));
                    """;

            final EvaluateResult result = evaluateScript("run accessibility analysis", overallState.getPageCommands().getRuntime(),
                    axeScript);
            // A script exception has already been logged by evaluateScript, so nothing is stored.
            if (result.exceptionDetails != null) {
                return;
            }

            // Only a string result, the JSON text of the axe results, is stored. Any other type is
            // logged together with the full result.
            if ("string".equals(result.result.getType())) {
                overallState.getFetchQueue().setAxeCoreResult((String) result.result.getValue());
            } else {
                log.warn("Unexpected return type from accessibility analysis. Got {}, expected STRING. Full result: {}",
                        result.result.getType(), DevToolsFormatter.toJson2(result));
            }
        }
    }

    static String getRenderedHtml(final BrowserTab overallState) {
        // With shadow DOM flattening on, the HTML is rebuilt from a DOM snapshot, with each URL
        // mapped to its recorded page record. If two records share a URL, the later one in the
        // list wins. Iframes are flattened only when configured. Otherwise the outer HTML of the
        // document root node is returned.
        if (overallState.getConfig().getCrawlConfig().getFlattenShadowDomHtml()) {
            final DOMSnapshot domSnapshot = overallState.getPageCommands().getDomSnapshot();
            final boolean flattenIframes = overallState.getConfig().getCrawlConfig().getFlattenIframeHtml();
            final HashMap<String, AmpResult> urlMap = new HashMap<>();
            overallState.getPageUrls().forEach(url -> urlMap.put(url.getUrl(), url));
            final RenderedDom renderedDom = RenderedDom.fromSnapshot(domSnapshot, flattenIframes, urlMap);
            return renderedDom.toString();
        } else {
            final DOM dom = overallState.getPageCommands().getDom();
            return dom.getOuterHTML(dom.getDocument().root.getNodeId(), null, null).outerHTML;
        }
    }

    static void captureScreenshot(final BrowserTab overallState) {
        try {
            // A screenshot needs both a renderable page and screenshots enabled. It is captured as
            // JPEG at quality 60, and its base64 data is decoded and written to screenshotPath.
            if (PathStore.isRenderable(overallState.getPage())
                    && overallState.getConfig().getCrawlConfig().getAllowRenderScreenShots()) {
                final Page page = overallState.getPageCommands().getPage();
                final String filePath = screenshotPath(overallState);
                saveScreenshot(filePath, page.captureScreenshot("jpeg", 60, null, true, false, false).data);
            }
        } catch (ChromeDevToolsException e) {
            //save a placeholder image instead of the screenshot
            overallState.closeSession();
            final String filePath = screenshotPath(overallState);
            InputStream in = RenderUtils.class.getResourceAsStream("/js_screenshot_fail.png");
            File dest = new File(filePath);
            try (FileOutputStream out = new FileOutputStream(dest)) {
                IOUtils.copy(in, out);
            } catch (IOException ex) {
                log.error(() -> "Failed to write screenshot: " + filePath);
            }
            log.warn("Failed to capture screenshot for {}. Saving a placeholder. {}",
                    overallState.getPage().getUrl(), e);
        }
    }

    /**
     * The caller supplies width and height. Scale factor, mobile flag and touch emulation come
     * from the non-rotated render window config.
     */
    private static void setViewport(final SpiderCrawlConfig config, final CdpSession session, final int width,
            final int height) {
        final SpiderRenderWindowConfig config1 = config.getRenderWindowConfig();
        final Emulation emulation = session.getEmulation();
        emulation.setDeviceMetricsOverride(width, height, config1.getDeviceScaleFactor(), config1.isMobile());
        emulation.setTouchEmulationEnabled(config1.isTouchEnabled());
    }

    /**
     * Any exception from parsing is logged and turned into null, which processRenderedPage checks
     * for.
     */
    private static HtmlReaderResults parseHtmlResult(final AmpResult overallState, final Spider nexState,
            final HtmlReaderConfig htmlReader,
            final String rawHtml, final TagProcessor tagProcessor) {
        try {
            return new PageParser(overallState.getUrl(), new SfUri(overallState.getUrl()), rawHtml, nexState,
                    htmlReader,
                    tagProcessor).extract();
        } catch (Exception e) {
            log.error("Failed to extract data from HTML", e);
        }
        return null;
    }

    private static String screenshotPath(final BrowserTab overallState) {
        // A page whose description is "123" is saved as screenshots/123.jpg under the crawl's
        // results directory.
        final String resultsPath = ProjectLocks.resultsDirPath(overallState.getPage().getOwner().getCrawlId());
        final String fileName = overallState.getPage().getDescription() + ".jpg";
        return FileUtils2.buildPath(resultsPath, "screenshots", fileName);
    }

    private static void saveScreenshot(final String filePath, final String data) {
        File dest = new File(filePath);
        try (FileOutputStream out = new FileOutputStream(dest)) {
            out.write(Base64.getDecoder().decode(data));
        } catch (IOException e) {
            log.error(() -> "Failed to write screenshot: " + filePath);
        }
    }

    /**
     * Runtime.evaluate is called with the console command line API on, the result returned by
     * value, and promises awaited. Script exceptions are logged but not thrown, so callers check
     * exceptionDetails themselves.
     */
    private static EvaluateResult evaluateScript(final String taskName, final Runtime runtime, final String script) {
        final EvaluateResult result = runtime.evaluate(script, null, true, null, null, true, null, null, true, null, null, null,
                null, null, null, null);
        if (result.exceptionDetails != null) {
            log.error(() -> taskName + " failed " + DevToolsFormatter.toJson2(result));
        }

        return result;
    }

    /**
     * dispatch a mouseover event to every element that has a mouseover listener
     */
    static void forceMouseOverEvents(final Runtime runtime) {
        // getEventListeners is a DevTools console utility rather than a page API, so this script
        // depends on evaluateScript enabling the command line API. The events bubble, so
        // ancestors' mouseover listeners fire as well.
        String script =
                """
              function findElementsWithMouseover() {
              const allElements = document.querySelectorAll('*');
              const elementsWithMouseover = [];
            
              allElements.forEach(element => {
                const mouseoverListener = getEventListeners(element).mouseover;
            
                if (mouseoverListener && mouseoverListener.length > 0) {
                  elementsWithMouseover.push(element);
                }
              });
            
              return elementsWithMouseover;
            }
            
            function triggerMouseoverEvent(element) {
              const mouseoverEvent = new Event('mouseover', {
                bubbles: true,
                cancelable: true,
              });
            
              element.dispatchEvent(mouseoverEvent);
            }
            
            const elementsWithMouseover = findElementsWithMouseover();
            
            elementsWithMouseover.forEach(element => {
              triggerMouseoverEvent(element);
            });
            """;

        evaluateScript("forceMouseOverEvents", runtime, script);
    }

    /**
     * switch lazily loaded images to eager loading
     */
    static void forceLazyLoadImages(final Runtime runtime) {
        // Only images whose loading attribute is exactly "lazy" are switched. Eager loading lets
        // Chrome fetch them without waiting for them to scroll into view.
        String script = """
                document.querySelectorAll('img[loading="lazy"]').forEach(img => {img.loading = 'eager';});
                """;

        evaluateScript("forceLazyLoadImages", runtime, script);
    }

    /**
     * A read failure leaves the script empty rather than failing class initialisation.
     */
    private static String loadAxeScript() {
        String script = "";
        try {
            script = IOUtils.resourceToString("/axe-core/axe.min.js", StandardCharsets.UTF_8);
        } catch (IOException e) {
            log.fatal("Failed to load axe-core: {}", e, e);
        }
        return script;
    }
}
