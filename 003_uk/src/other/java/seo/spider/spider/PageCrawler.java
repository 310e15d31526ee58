/*
 * Turns the fetch result for one page into a finished MemorySpiderURL and CrawlResult. process
 * first picks one of three paths: the redirect limit was reached, an HSTS upgrade to https, or a
 * real crawl. A real crawl renders resources through ResourceProcessor in render mode or runs
 * PageFetcher otherwise, then applies custom search and custom extraction, passes links to
 * FollowLinksHandler, and moves crawlable resources into the render list. On every path the page
 * then loses the data the crawl config says not to store, and is handed to resultSink.
 * activeThreads is shared with the caller and holds the threads currently inside process.
 */
package seo.spider.spider;

import com.github.jsonldjava.shaded.com.google.common.base.Supplier;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderCustomExtractionConfig;
import seo.spider.config.custom.search.CustomSearchInfo;
import seo.spider.config.custom.search.SpiderCustomSearchConfig;
import seo.spider.extraction.CustomExtractor;
import seo.spider.fetch.FetchResult;
import seo.spider.fetch.FetchSettings;
import seo.spider.seoelements.CustomExtractionSeoElement;
import seo.spider.seoelements.CustomSearchKeys;
import seo.spider.seoelements.DirectivesSeoElement;
import seo.spider.spider.render.ResourceProcessor;
import seo.spider.spider.interception.handler.SnippetRunner;

import uk.co.mivotor.seospider.data.AbstractGenericLink;
import uk.co.mivotor.seospider.data.EncodedUrl;
import uk.co.mivotor.seospider.data.HtmlOriginData;
import uk.co.mivotor.seospider.data.ImageLink;
import uk.co.mivotor.seospider.data.JsLinkBuilder;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkOrigin;
import uk.co.mivotor.seospider.data.LinkPathType;
import uk.co.mivotor.seospider.data.LinkScope;
import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.data.MemorySpiderURL;
import uk.co.mivotor.seospider.data.StatusCodes;
import uk.co.mivotor.seospider.network.httpclient.HttpVersion;
import uk.co.mivotor.utils.mime.ContentType2;
import uk.co.mivotor.utils.url2.UrlUtils;
import uk.co.mivotor.utils.utils.ProductDirs;

public class PageCrawler implements ResponseListener {
    private static final Logger LOGGER = LogManager.getLogger(PageCrawler.class);

    private final CrawlContext2 scope;
    private final MemorySpiderURL page;
    private final SpiderConfig config;
    private final FetchSettings crawlContext;
    private final PageResultHandler resultSink;
    private final ResourceLoadFilter linkQueue;
    private final AsyncUrlChecker options;
    private final SitemapHints resourceLoader;
    private final FollowLinksHandler linkProcessor;
    private final Set<Thread> activeThreads;
    private final ProductDirs utilities;

    public PageCrawler(CrawlContext2 scope, CrawlContext context,
                       MemorySpiderURL page, PageResultHandler resultSink,
                       ResourceLoadFilter linkQueue, Set<Thread> activeThreads,
                       ProductDirs utilities) {
        this.scope = scope;
        this.config = context.getRequest().getConfig();
        this.crawlContext = context.getSettings();
        this.page = page;
        this.resultSink = resultSink;
        this.linkQueue = linkQueue;
        this.options = context.getRequest().getUrlChecker();
        this.activeThreads = activeThreads;
        this.utilities = utilities;
        this.resourceLoader = context.getRequest().getSitemapHints();
        // Built once per crawler from the follow config and the same scope; both the HSTS path and
        // the normal path use it.
        this.linkProcessor = new FollowLinksHandler(config.getFollowConfig(), this.scope);
    }

    @Override
    public final void process(FetchResult result) {
        // Registered here and removed at the very end of process, so the shared set reflects
        // threads that are mid-processing.
        activeThreads.add(Thread.currentThread());
        CrawlResult crawl = new CrawlResult();
        page.setCrawlTime(new Date().getTime());

        // The check is equality only. With a maximum of 5, a hop count of 5 gives this synthetic
        // 404 and the page is neither fetched nor parsed, while a hop count of 4 goes on to the
        // crawl.
        if (page.getHopCount() == config.getCrawlConfig().getMaxRedirects()) {
            page.setStatusCode(404);
            page.setStatus("Too Many Redirects");
            page.setHttpVersion(HttpVersion.NONE);
        } else {
            // When the URL checker accepts the page URL, nothing is fetched. The page becomes a
            // synthetic 307 pointing at the https form of its URL, and that target then goes
            // through normal link handling.
            if (options.isAllowed(page.getAltText())) {
                page.setStatusCode(307);
                page.setStatus("HSTS Policy");
                page.setHttpVersion(HttpVersion.NONE);
                String url = UrlUtils.toHttps(page.getAltText());
                // This local shadows the field, which is why the field is reached through
                // this.scope.
                LinkScope scope = this.scope.getScope(url);
                page.setRedirectTarget(new EncodedUrl(url, LinkPathType.NA, scope));

                linkProcessor.handleLinks(page, crawl.getLinksToSpider(), crawl.getOutlinks());
            } else {
                CrawlerMode crawlerMode = config.getCrawlConfig().getCrawlerMode();

                // Rendering needs both RENDER mode and a followable page. A nofollow page in
                // RENDER mode falls through to PageFetcher like any other mode.
                if ((crawlerMode == CrawlerMode.RENDER && page.isFollow())) {

                    ResourceProcessor resourceProcessor = new ResourceProcessor(page, config, crawl, options,
                            resourceLoader, scope, crawlContext, linkQueue, utilities);
                    crawl.setResourceData(resourceProcessor.loadResources());

                    // Resources seen while rendering that match none of the page's ten parsed link
                    // lists are added as dynamically loaded links. Web-resource pages skip this
                    // step.
                    if (!page.isWebResource()) {
                        if (!crawl.getResourceData().isEmpty()) {
                            List<AbstractGenericLink> resourceLinks = crawl.getResourceData().stream()
                                    .filter(i -> isUnlisted(page.getHyperlinks(), i)
                                            && isUnlisted(page.getImageLinks(), i)
                                            && isUnlisted(page.getScriptLinks(), i)
                                            && isUnlisted(page.getStylesheetLinks(), i)
                                            && isUnlisted(page.getIframeLinks(), i)
                                            && isUnlisted(page.getMediaLinks(), i)
                                            && isUnlisted(page.getPrefetchLinks(), i)
                                            && isUnlisted(page.getFaviconLinks(), i)
                                            && isUnlisted(page.getObjectLinks(), i)
                                            && isUnlisted(page.getOtherLinks(), i))
                                    .map(i -> {
                                        LinkScope linkScope;

                                        linkScope = scope.getScope(i.getAltText());

                                        EncodedUrl urlName = new EncodedUrl(i.getAltText(), LinkPathType.NA, linkScope);
                                        // Font MIME types are built with HtmlOriginData and
                                        // everything else with JsLinkBuilder. In both cases the
                                        // link text is the page URL and the alt text is the
                                        // resource URL.
                                        return (ContentType2.isFont(i.getMimeType())
                                                ? new HtmlOriginData()
                                                : new JsLinkBuilder())
                                                .setLinkText(page.getAltText())
                                                .setAltText(urlName.getUrl())
                                                .setPathType(urlName.getPathType())
                                                .setScope(urlName.getScope())
                                                .setOrigin(LinkOrigin.DYNAMICALLY_LOADED)
                                                .build();
                                    })
                                    .collect(Collectors.toList());

                            UrlCrawlResolver resolver = new UrlCrawlResolver(page.getAltText(),
                                    page.getRedirectUrl(),
                                    scope);

                            // Image links are expanded through the resolver into all their
                            // equivalent URLs, so the list can grow beyond its initial capacity.
                            // Every other link is added as it is.
                            List<AbstractGenericLink> equivalentLinks = new ArrayList<>(resourceLinks.size());
                            for (AbstractGenericLink linkRecord : resourceLinks) {
                                // for images add all equivalent urls
                                if (linkRecord.getType() == LinkType.IMAGE) {
                                    var imageUrls = resolver.findEquivalentUrls((ImageLink) linkRecord);
                                    equivalentLinks.addAll(imageUrls);
                                } else {
                                    equivalentLinks.add(linkRecord);
                                }
                            }
                            equivalentLinks.forEach(page::addLink);
                            // Every loaded resource URL is recorded here, including ones already
                            // listed on the page. An empty resource list leaves the loaded
                            // resources unset.
                            var resources = crawl.getResourceData().stream()
                                    .map(MemorySpiderURL::getAltText)
                                    .toList();
                            page.setLoadedResources(resources);
                        }
                    }
                } else {
                    PageFetcher pageFetcher = new PageFetcher(page, config, scope, options, resourceLoader, crawl, utilities);
                    pageFetcher.run();
                }

                // Each search index c with at least one match stores its count. Zero-match
                // searches leave no entry, so results can have gaps by index.
                if (CustomSearchKeys.isCustomSearchMatch(page) && config.getCustomSearchConfig().size() > 0) {
                    SpiderCustomSearchConfig customSearchConfig = config.getCustomSearchConfig();
                    String altText = page.getRedirectUrl();
                    // Passed as a supplier, so the config flag is read only if countMatches asks
                    // for it.
                    Supplier<Boolean> useGzipForAscii = config::isUseGzipForAscii;
                    for (int c = 0; c < customSearchConfig.size(); c++) {
                        CustomSearchInfo customSearchInfo = customSearchConfig.get(c);
                        int numMatches = customSearchInfo.countMatches(altText, page.getMimeType(), useGzipForAscii);

                        if (numMatches > 0) {
                            page.setCustomSearchResult(c, numMatches);
                        }
                    }
                }

                if (CustomExtractionSeoElement.isCrawledHtml(page) && config.getCustomExtractionConfig().size() > 0) {
                    CustomExtractor customExtraction = new CustomExtractor(page.getCharset(), page.getRedirectUrl());
                    SpiderCustomExtractionConfig cfgExtraction = config.getCustomExtractionConfig();
                    // With 4 extractors this gives 250 each, and with 3 it gives 333 by integer
                    // division, so the total stays near 1000.
                    int delayBetweenExtractions = cfgExtraction.size() != 0 ? 1000 / cfgExtraction.size() : 1000;

                    Map<Integer, List<String>> extractions = new HashMap<>();

                    for (int i = 0; i < cfgExtraction.size(); i++) {
                        var extractor = cfgExtraction.get(i);
                        var extracted = customExtraction.extract(extractor, delayBetweenExtractions);
                        // allMatch is true for an empty list, so both empty results and all-blank
                        // results are dropped. The map stays keyed by extractor index.
                        if (!extracted.stream().allMatch(String::isBlank)) {
                            extractions.put(i, extracted);
                        }
                    }
                    // Extractions are left unset when no extractor produced text.
                    if (!extractions.isEmpty()) {
                        page.setCustomExtractions(extractions);
                    }
                }

                // Runs after search and extraction, so link handling sees the page's final state.
                linkProcessor.handleLinks(page, crawl.getLinksToSpider(), crawl.getOutlinks());

                // On nofollow pages resourcesToRender is left untouched and every resource stays
                // in the resource data.
                if (!DirectivesSeoElement.hasNofollow(page)) {
                    // Crawlable resources are moved rather than copied. After this step the
                    // resource data and the render list never share an entry.
                    List<MemorySpiderURL> toRender = crawl.getResourceData().stream()
                            .filter(this::isCrawlable)
                            .toList();
                    crawl.getResourceData().removeAll(toRender);
                    crawl.setResourcesToRender(toRender.stream()
                            .map(MemorySpiderURL::getAltText)
                            .collect(Collectors.toCollection(ArrayList::new)));
                }
                // The message sits in a lambda, so it is built only when debug logging is on.
                LOGGER.debug(() -> "Page " + page.getAltText() +
                        " contained these links " + crawl.getLinksToSpider() +
                        ", loaded resources " + crawl.getResourceData() +
                        ", resourcesToRender " + crawl.getResourcesToRender());
            }
        }

        // Parsing is finished before the clears below. Each store flag that is off discards the
        // matching data, and compact runs last.
        page.finishParsing();
        if (!config.getCrawlConfig().isStoreCookies()) {
            page.clearCookies();
        }
        if (!config.getCrawlConfig().isStoreResponseHeaders()) {
            page.clearResponseHeaders();
            page.clearHeaderValues();
        }
        if (!config.getCrawlConfig().isStoreImageAttributes()) {
            page.clearImageAltText();
            page.clearImageDimensions();
        }
        if (!config.getCrawlConfig().isStoreHeaderData()) {
            page.clearHeaderData();
        }
        if (!config.getCrawlConfig().isStoreCanonicalAttributes()) {
            page.clearCanonicalAttributes();
        }
        if (!config.getCrawlConfig().isStorePaginationAttributes()) {
            page.clearPaginationAttributes();
        }
        if (!config.getCrawlConfig().isStoreRedirectData()) {
            page.clearRedirectData();
        }
        if (!config.getCrawlConfig().isStoreBaseHref()) {
            page.clearBaseHref();
        }
        if (!config.getCrawlConfig().isStoreAnalyticsTags()) {
            page.clearAnalyticsTags();
        }
        if (!config.getCrawlConfig().isStoreHreflang()) {
            page.clearHreflangUrls();
        }
        if (!config.getCrawlConfig().isStoreOpenGraph()) {
            page.clearOpenGraphUrls();
        }
        if (!config.getCrawlConfig().isStoreRelNextPrev()) {
            page.clearRelNextPrev();
        }
        if (!config.getCrawlConfig().isStoreAmpHtml()) {
            page.clearAmpHtml();
        }
        if (!config.getCrawlConfig().isStoreDescriptionAndKeywords()) {
            page.clearDescriptionAndKeywords();
        }

        page.compact();

        // The hash is kept only for followed pages that need it for stored hashes, near-duplicate
        // detection or spelling. Otherwise it is set to an empty string.
        if (!(page.isFollow() && (config.getCrawlConfig().isStoreHash() ||
                config.getDuplicatesConfig().isNearDuplicatesEnabled() ||
                config.getSpellingConfig().isEnabled()))) {
            page.setMd5sum("");
        }
        // Source is kept only for followed text pages with storeHtml, or followed stylesheets with
        // storeStylesheets. It also needs RENDER mode, or both near-duplicates and spelling turned
        // off. For example, a text-mode crawl with storeHtml and near-duplicates on loses the
        // source.
        if (!(page.isFollow() && (
                ((config.getCrawlConfig().isStoreHtml() && ContentTypeChecks.isTextContent(page)) ||
                        (config.getCrawlConfig().isStoreStylesheets() && ContentTypeChecks.isStylesheet(page))) &&
                        (config.getCrawlConfig().getCrawlerMode() == CrawlerMode.RENDER ||
                                (!config.getDuplicatesConfig().isNearDuplicatesEnabled() &&
                                        !config.getSpellingConfig().isEnabled()))))) {
            page.setStoredSource("");
        }
        // The thread is deregistered only after the sink has received the page.
        resultSink.onPageProcessed(page, result, crawl);
        activeThreads.remove(Thread.currentThread());
    }

    @Override
    public final void  blockedByRobots(FetchResult result) {
        LOGGER.debug(() -> "robots.txt file prevented the spider of '" +
                page.getAltText() + "', reason '" + result.getReason());
        // A robots block gets no parsing, clearing or thread tracking; it is only logged and
        // forwarded.
        resultSink.onRobotsBlocked(page, result);
    }

    /**
     * True when no link's target equals the resource URL as an exact, case-sensitive string. An
     * empty list always gives true.
     */
    private static boolean isUnlisted(List<? extends Link> collection, MemorySpiderURL link) {
        return collection.stream()
                .noneMatch(e -> e.getTargetUrl().equals(link.getAltText()));
    }

    /**
     * A resource is eligible only if it is 2xx, is text, a stylesheet or snippet-applicable, and
     * is followable. It then passes if it is within depth and in scope. An out-of-scope web
     * resource also passes, whatever its depth, when crawling out-of-scope resources is enabled.
     */
    private boolean isCrawlable(MemorySpiderURL linkRecord) {
        // The depth test passes when limiting is off, when the record's value counts as unlimited,
        // or when it is below the configured maximum.
        boolean maxDepthOk = !config.getCrawlConfig().isLimitCrawlDepth() ||
                UnlimitedValues.isUnlimited(linkRecord.getStatusCode()) ||
                linkRecord.getStatusCode() < config.getCrawlConfig().getMaxCrawlDepth();
        boolean inScope = scope.isInScope(linkRecord.getAltText());
        boolean outOfScopeWebResource = linkRecord.isWebResource()
                && config.getCrawlConfig().isCrawlOutOfScopeResources();

        boolean validLink = StatusCodes.isStatus2xx(linkRecord) &&
                (ContentTypeChecks.isTextContent(linkRecord) ||
                        ContentTypeChecks.isStylesheet(linkRecord) ||
                        SnippetRunner.isApplicable(linkRecord)) &&
                linkRecord.isFollow();
        return validLink && ((maxDepthOk && inScope) || outOfScopeWebResource);
    }
}
