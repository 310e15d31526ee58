/*
 * Stateless helpers that drive a Chrome DevTools tab for the page being crawled and write what
 * they find back onto its crawl record or fetch queue. They set viewport and touch emulation,
 * clear browser cache, cookies and origin storage, and run scripts in the page to fire mouseover
 * handlers, load lazy images and run an axe-core accessibility audit. They also capture the DOM as
 * HTML and save screenshots. Link extraction parses the record twice and tags each outbound link
 * as found in the first pass, the second pass or both. Most methods take a BrowserTab, which
 * supplies the record, config, page commands and fetch queue. Scripts run through one evaluation
 * helper that logs page exceptions.
 */
package seo.spider.spider.cdp;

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

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.ScaledSize;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderRenderWindowConfig;
import seo.spider.results.ScreenshotStore;
import seo.spider.seoelements.AccessibilityGate;
import seo.spider.spider.ResponseChecks;
import seo.spider.spider.CrawlContext2;
import seo.spider.spider.CrawlResult;
import seo.spider.spider.SitemapReader;
import seo.spider.spider.dom.RenderedDom;

import uk.co.mivotor.cdt.protocol.commands.DOM;
import uk.co.mivotor.cdt.protocol.commands.DOMSnapshot;
import uk.co.mivotor.cdt.protocol.commands.Emulation;
import uk.co.mivotor.cdt.protocol.commands.Page;
import uk.co.mivotor.cdt.protocol.types.page.CaptureScreenshotFormat;
import uk.co.mivotor.cdt.protocol.types.runtime.Evaluate;
import uk.co.mivotor.cdt.protocol.types.runtime.RemoteObjectType;
import uk.co.mivotor.cdt.services.exceptions.ChromeDevToolsInvocationException;
import uk.co.mivotor.seospider.chromeconsole.ConsoleData;
import uk.co.mivotor.seospider.data.ImageInfo;
import uk.co.mivotor.seospider.data.LinkOrigin;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.MemorySpiderURL;
import uk.co.mivotor.seospider.data.StatusCodes;
import uk.co.mivotor.seospider.html.ConfigFilters;
import uk.co.mivotor.seospider.htmlreader.TagProcessor;
import uk.co.mivotor.seospider.htmlreader.PageParser;
import uk.co.mivotor.seospider.html.HtmlReaderConfig;
import uk.co.mivotor.seospider.htmlreader.HtmlReaderResults;
import uk.co.mivotor.seospider.html.NullElementExtractor;
import uk.co.mivotor.seospider.html.ReaderPipeline;
import uk.co.mivotor.seospider.project.ProjectLocks;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.image.layout.spacing.Spacers;
import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.url2.UrlUtils;
import uk.co.mivotor.utils.utils.HashUtils;
import uk.co.mivotor.utils.utils.AppDirs;
import seo.spider.spider.chrome.BrowserTab;

/**
 * static utility methods for browsing events.
 */
public final class BrowserPageUtils {

    private static final Logger logger = LogManager.getLogger(BrowserPageUtils.class);
    /**
     * axe-core script read once from the classpath when the class is initialised and injected into
     * each audited page; if the resource cannot be read, the failure is logged and the source
     * stays empty.
     */
    private static final String axeSource = loadAxeSource();

    private BrowserPageUtils() {
    }

    /**
     * True when ResponseChecks treats the tab's record as XML content.
     */
    public static boolean isRenderable(BrowserTab context) {
        return ResponseChecks.isXmlContent(context.getRecord());
    }

    /**
     * Applies the configured viewport emulation only when the scaled size has spacers other than
     * Spacers.none(); otherwise the tab keeps its current metrics.
     */
    public static void applyIfEnabled(SpiderCrawlConfig config, CdpTab tab) {
        // only emulate when we have spacers
        if (config.getScaledSize().getSpacers() != Spacers.none()) {
            applyEmulation(config, tab);
        }
    }

    /**
     * Sets the viewport size and touch emulation flags.
     */
    private static void setViewport(SpiderCrawlConfig config, CdpTab tab, int width, int height) {
        // Width and height come from the caller, while scale factor, mobile flag and touch
        // emulation come from the render window config, so the same helper serves both the normal
        // window size and the full-page resize.
        SpiderRenderWindowConfig renderWindow = config.getRenderWindowConfig();

        Emulation emulation = tab.getEmulation();
        emulation.setDeviceMetricsOverride(width, height, renderWindow.getDeviceScaleFactor(), renderWindow.isMobile());
        emulation.setTouchEmulationEnabled(renderWindow.isTouchEnabled());
    }

    /**
     * Sets the emulation scaled sizes for the window size.
     */
    public static void applyEmulation(SpiderCrawlConfig config, CdpTab tab) {
        ScaledSize scaledSize = config.getScaledSize();
        setViewport(config, tab, scaledSize.getWidth(), scaledSize.getHeight());
    }

    /**
     * Resets browser state for the URL: clears the whole cache and all cookies, then the storage
     * of the URL's origin. When no origin can be derived, orElseThrow throws
     * NoSuchElementException, so the storage step is skipped and the exception reaches the caller.
     */
    public static void navigateTo(CdpTab tab, String url) {
        tab.getNetwork().clearBrowserCache();
        tab.getNetwork().clearBrowserCookies();

        String origin = (String) UrlUtils.getOrigin(url).orElseThrow();
        tab.clearStorage(origin);
    }

    /**
     * Parses the record twice, first with a NullElementExtractor and hreflang extraction off, then
     * with the image dimension lookup, and sorts outbound links by which pass found them. The
     * given string is stored as the record's md5sum and, when MD5 calculation is enabled, hashed
     * into its content hash.
     */
    static void extractLinks(BrowserTab context, String finalDocumentUrl) {
        context.getRecord().setMd5sum(finalDocumentUrl);
        if (context.getConfig().getCrawlConfig().isCalculateMd5()) {
            context.getRecord().setContentHash(HashUtils.md5(finalDocumentUrl));
        }

        // get image dimensions
        ImageDimensionsLookup imageDimensionsHandler = new ImageDimensionsLookup(context.getPageCommands(), context.getPages());

        MemorySpiderURL record = context.getRecord();
        SpiderConfig config = context.getConfig();
        CrawlResult crawlResult = context.getFetchQueue();
        CrawlContext2 crawlContext2 = context.getNextState();
        AppDirs productDirs = context.getHelper();

        HtmlReaderConfig readerConfig = ConfigFilters.fromConfig(record.isFollow(), config);
        readerConfig.setExtractHrefLang(false);
        HtmlReaderResults results = extractPageData(record, crawlContext2, readerConfig, record.getCharset(), new NullElementExtractor());
        HtmlReaderResults jsResults = extractPageData(record, crawlContext2, ConfigFilters.fromConfig(record.isFollow(), config), record.getLanguage(), imageDimensionsHandler);
        // Both parses must return results; extractPageData returns null on an invalid URI, and
        // then no links are classified or added, although images and console data are still
        // handled below.
        if (results != null && jsResults != null) {
            ResultBinder.bind(results, record::getResponseCode);

            // combine html and javascript links
            List<Link> htmlLinks = new ArrayList<>(results.getOutboundLinkEntries().getLinks());
            List<Link> jsLinks = new ArrayList<>(jsResults.getOutboundLinkEntries().getLinks());

            // if links match, matched as HTML & JS
            for (Iterator<Link> iterator = jsLinks.iterator(); iterator.hasNext();) {
                Link jsLink = iterator.next();
                for (Iterator<Link> iterator2 = htmlLinks.iterator(); iterator2.hasNext();) {
                    Link htmlLink = iterator2.next();
                    if (htmlLink.matches(jsLink)) {
                        jsLink.setOrigin(LinkOrigin.HTML_AND_JS);
                        iterator.remove();
                        iterator2.remove();
                        break;
                    }
                }
            }

            jsLinks.forEach(jsLink -> jsLink.setOrigin(LinkOrigin.JS));
            htmlLinks.forEach(htmlLink -> htmlLink.setOrigin(LinkOrigin.HTML));

            // The pipeline receives the second parse's full results, including matched links.
            // Links left only in the HTML list are added to the record separately afterwards.
            ReaderPipeline.run(jsResults, crawlResult, record::getContent, record, config, productDirs);

            htmlLinks.forEach(record::addLink);
        }

        // images
        for (MemorySpiderURL r : context.getPages()) {
            if (StatusCodes.isStatus2xx(r) && ResponseChecks.isHtml(r)) {
                imageDimensionsHandler.getCached(r.getTitle()).ifPresent(imageDimension -> {
                    r.setImageInfo(new ImageInfo(imageDimension));
                });
            }
        }

        ConsoleData chromeConsoleData = context.getChromeConsoleData();
        // Duplicate console entries are merged before the data is handed to the fetch queue.
        chromeConsoleData.mergeDuplicates();

        context.getFetchQueue().setChromeConsoleData(chromeConsoleData);
    }

    /**
     * Stops further loading, then extracts links using the record's final URL as the string to
     * store and hash.
     */
    static void reloadPage(BrowserTab context) {
        context.getPageCommands().getPage().stopLoading();
        extractLinks(context, context.getRecord().getFinalUrl());
    }

    /**
     * Hands the record to a SitemapReader together with the config, the next crawl state and the
     * fetch queue, and runs it.
     */
    static void analyseElements(BrowserTab context) {
        SitemapReader xmlPageReader = new SitemapReader(context.getRecord(), context.getConfig(), context.getNextState(), context.getFetchQueue());
        xmlPageReader.read();
    }

    /**
     * Finds every element with mouseover listeners and dispatches a bubbling, cancelable mouseover
     * event on each, so hover handlers run. The script relies on getEventListeners, a DevTools
     * console utility rather than a standard DOM API.
     */
    static void forceMouseOver(uk.co.mivotor.cdt.protocol.commands.Runtime runtime) {
        String script = """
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
     * Switches every img marked loading="lazy" to eager, so the browser fetches those images
     * without their being scrolled into view.
     */
    static void forceLazyImages(uk.co.mivotor.cdt.protocol.commands.Runtime runtime) {
        String script = """
                document.querySelectorAll('img[loading="lazy"]').forEach(img => {img.loading = 'eager';});
                """;

        evaluateScript("forceLazyLoadImages", runtime, script);
    }

    /**
     * Resizes the viewport to the configured width and the page's content height, capped at 8192.
     */
    static void resizeFullPage(BrowserTab context) {
        SpiderCrawlConfig crawlConfig = context.getConfig().getCrawlConfig();
        int width = crawlConfig.getScaledSize().getWidth();

        Page page = context.getPageCommands().getPage();
        // intValue truncates a fractional CSS content height.
        int height = page.getLayoutMetrics().getCssContentSize().getHeight().intValue();
        // Max height for Full Page is 8192
        int maxHeight = 8192;
        // Example: a content height of 12000 gives a viewport of configured width by 8192, while a
        // height of 3000 stays 3000.
        int fullPageHeight = Math.min(maxHeight, height);

        setViewport(crawlConfig, context.getPageCommands(), width, fullPageHeight);
    }

    /**
     * Runs only when accessibility is enabled and the record is eligible. axe-core is injected
     * first because the analysis script calls the global axe object, and the JSON report is stored
     * on the fetch queue.
     */
    static void runAccessibilityAudit(BrowserTab context) {
        if (context.getConfig().getCrawlConfig().isAccessibilityEnabled() && AccessibilityGate.isEligible(context.getRecord())) {
            // add axe-core to the page under test
            evaluateScript("load axe-core", context.getPageCommands().getRuntime(), axeSource);

            // get the tests to run in axe-core
            String script = """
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
            // The script skips rules tagged experimental or deprecated and deletes any
            // Array.prototype.toJSON, which JSON.stringify would otherwise call on every array and
            // so change the report.
            Evaluate evaluated = evaluateScript("run accessibility analysis", context.getPageCommands().getRuntime(), script);
            // A page exception has already been logged by evaluateScript, so nothing more happens
            // here; a non-string result is logged with its type and the full evaluation.
            if (evaluated.getExceptionDetails() == null) {
                if (evaluated.getResult().getType() == RemoteObjectType.STRING) {
                    String result = (String) evaluated.getResult().getValue();
                    context.getFetchQueue().setAxeCoreResult(result);
                } else {
                    var type = evaluated.getResult().getType();
                    String eval = JsonPrinter.toPrettyJson(evaluated);
                    logger.warn("Unexpected return type from accessibility analysis. " +
                                "Got {}, expected STRING. Full result: {}", type.name(), eval);
                }
            }
        }
    }

    /**
     * Evaluates the script in the page and, when the page reports an exception, logs the named
     * step with the whole evaluation as JSON. The evaluation is returned either way so callers can
     * inspect it.
     */
    private static Evaluate evaluateScript(String name, uk.co.mivotor.cdt.protocol.commands.Runtime runtime, String script) {
        Evaluate evaluate = runtime.evaluate(script, null, true, null, null, true, null, null, true,
                null, null, null, null, null, null, null);
        if (evaluate.getExceptionDetails() != null) {
            logger.error(() -> name + " failed " + JsonPrinter.toPrettyJson(evaluate));
        }
        return evaluate;
    }

    /**
     * On IOException the failure is logged as fatal and the initial empty source is returned, so
     * class initialisation still completes.
     */
    private static String loadAxeSource() {
        String source = "";
        try {
            source = IOUtils.resourceToString("/axe-core/axe.min.js", StandardCharsets.UTF_8);
        } catch (IOException x) {
            logger.fatal("Failed to load axe-core: {}", x, x);
        }
        return source;
    }

    /**
     * Returns the page HTML in one of two forms: with DOM snapshots enabled, a RenderedDom built
     * from the snapshot, with styles if configured and with resources keyed by their alt text;
     * otherwise the outer HTML of the document root node.
     */
    static String getDomHtml(BrowserTab context) {
        if (context.getConfig().getCrawlConfig().isDomSnapshotEnabled()) {
            DOMSnapshot domSnapshot = context.getPageCommands().getDomSnapshot();
            boolean includeStyles = context.getConfig().getCrawlConfig().isIncludeStyles();
            HashMap<String, MemorySpiderURL> linkedResources = new HashMap<>();
            context.getPages().forEach(page -> linkedResources.put(page.getAltText(), page));

            RenderedDom html = RenderedDom.fromSnapshot(domSnapshot, includeStyles, linkedResources);
            return html.toString();
        } else {
            DOM dom = context.getPageCommands().getDom();
            return dom.getOuterHTML(dom.getDocument().getNodeId(), null, null);
        }
    }

    /**
     * Writes a JPEG screenshot only when the record is capturable and screenshots are enabled. If
     * a DevTools call fails, the tab is closed and a bundled PNG placeholder is copied to the same
     * path, so the record still gets a file there.
     */
    static void captureScreenshot(BrowserTab context) {
        try {
            MemorySpiderURL record = context.getRecord();
            if (ScreenshotStore.isCapturable(record) && context.getConfig().getCrawlConfig().isCaptureScreenshots()) {
                Page page = context.getPageCommands().getPage();
                String output = screenshotPath(context);
                writeScreenshot(output, page.captureScreenshot(CaptureScreenshotFormat.JPEG, 60, null, Boolean.TRUE, Boolean.FALSE, Boolean.FALSE));
            }
        } catch (ChromeDevToolsInvocationException x) {
            context.closeTab();
            // save a placeholder image instead
            String output = screenshotPath(context);
            InputStream screenshot = BrowserPageUtils.class.getResourceAsStream("/js_screenshot_fail.png");
            File file = new File(output);
            try (FileOutputStream inStream = new FileOutputStream(file)) {
                IOUtils.copy(screenshot, inStream);
            } catch (IOException y) {
                // A failed placeholder write is only logged, and the warning below is still
                // emitted.
                logger.error(() -> "Failed to write screenshot: " + output);
            }
            logger.warn("Failed to capture screenshot for {}. Saving a placeholder. {}", context.getRecord().getAltText(), x);
        }
    }

    /**
     * Parses the page named by its title with the given reader config and tag processor, passing
     * the fourth argument through to PageParser. Returns null when the title is not a valid URI,
     * which makes the caller skip link classification.
     */
    private static HtmlReaderResults extractPageData(MemorySpiderURL page, CrawlContext2 crawlContext2, HtmlReaderConfig config,
            String finalDocumentUrl, TagProcessor imageDimensionsHandler) {
        HtmlReaderResults results = null;

        try {
            // parse the data
            SfUri source = new SfUri(page.getTitle());

            PageParser parser = new PageParser(page.getTitle(), source, finalDocumentUrl, crawlContext2, config, imageDimensionsHandler);
            results = parser.extract();
        } catch (URISyntaxException x) {
            logger.error("Failed to extract data from HTML", x);
        }
        return results;
    }

    /**
     * Builds the crawl's results directory, then screenshots, then the record's charset value with
     * a .jpg suffix. The real screenshot and the placeholder share this path.
     */
    private static String screenshotPath(BrowserTab context) {
        String directory = ProjectLocks.resultsDirPath(context.getRecord().getCrawl().getDirectory());
        String fileName = FileUtils2.withSuffix(context.getRecord().getCharset(), ".jpg");
        return FileUtils2.resolvePath(directory, "screenshots", fileName);
    }

    /**
     * The screenshot arrives as base64 text and is decoded to bytes before writing; an IOException
     * is only logged.
     */
    private static void writeScreenshot(String output, String base64d) {
        File file = new File(output);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            byte[] imageBytes = Base64.getDecoder().decode(base64d);
            fos.write(imageBytes);
        } catch (IOException x) {
            logger.error(() -> "Failed to write screenshot: " + output);
        }
    }
}
