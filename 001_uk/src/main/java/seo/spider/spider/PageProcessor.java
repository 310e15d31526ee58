/*
 * Handles the response for one page by choosing one of four outcomes: the redirect limit is
 * exceeded, an HSTS upgrade applies, the URL is the marker URL, or a real fetch or render runs. In
 * the real case a renderer or a PageFetcher fills the AmpResult and a fresh CrawlResult.
 * Dynamically loaded resources then become links, custom searches and extractions run,
 * LinkFollower queues links, and resources that pass shouldCrawl are set aside for rendering.
 * After every branch, link counts are computed, link lists switched off by store flags are
 * cleared, stored content is trimmed, and the page goes to PageFetcher2. The calling thread sits
 * in the shared thread set while onResponse runs.
 */
package seo.spider.spider;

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
import seo.spider.extraction.ExtractorDispatcher;
import seo.spider.fetch.FetchDispatcher;
import seo.spider.fetch.FetchResult;
import seo.spider.spider.render.PageRenderer;
import seo.spider.spider.javascript.JavaScriptRunner;

import uk.co.mivotor.seospider.data.AbstractGenericLink;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.HtmlRedirectLinkBuilder;
import uk.co.mivotor.seospider.data.ImageLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkOrigin;
import uk.co.mivotor.seospider.data.LinkPathInfo;
import uk.co.mivotor.seospider.data.LinkPathType;
import uk.co.mivotor.seospider.data.LinkScope;
import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.data.MiscLinkBuilder;
import uk.co.mivotor.seospider.network.httpclient.HttpVersion;
import uk.co.mivotor.seospider.filters.CustomExtractionTab;
import uk.co.mivotor.seospider.filters.CustomSearchAnalysis;
import uk.co.mivotor.seospider.filters.DirectivesFilter;
import uk.co.mivotor.seospider.usage.stats.UsageStat;
import uk.co.mivotor.utils.D.LeaseStatus;
import uk.co.mivotor.utils.mime.ContentType2;
import uk.co.mivotor.utils.urlops.UrlUtils;
import uk.co.mivotor.utils.a.a.UsageEventService;
import uk.co.mivotor.utils.utils.AppDirs;

public class PageProcessor implements ResponseListener {

    private static final Logger logger = LogManager.getLogger(PageProcessor.class);
    // a URL ending in this suffix is answered with a 404 and the lease status
    private static String marker = "8d0fb647-ae27-4ef1-94b6-b6a4433bfcdb";

    /**
     * The one page this processor fills. Every branch of onResponse writes its status or its
     * content.
     */
    private final AmpResult page;
    private final PageFetcher2 fetcher;
    private final SpiderConfig config;
    /**
     * Decides scope and permission for URLs. It is used for HSTS targets, for rendered resources
     * and in shouldCrawl.
     */
    private final Spider linkScopeResolver;
    /**
     * When accept returns true for the page URL, the HSTS branch runs instead of any fetch.
     */
    private final UrlRequester hstsPolicy;
    private final SitemapHints sink;
    private final FetchDispatcher storage;
    private final UrlCallback crawlState;
    /**
     * Queues the links to spider and the redirect links from the page into the CrawlResult lists.
     */
    private final LinkFollower linkRefresher;
    /**
     * Shared set passed in by the caller. onResponse adds the current thread at its start and
     * removes it after the final fetcher call.
     */
    private final Set<Thread> activeThreads;
    private final AppDirs cacheManager;

    /**
     * Reads the config, HSTS context and sitemap hints from the start data, and the page store
     * from the services. The LinkFollower is built here from the persistable state and the same
     * resolver, so each processor has its own.
     */
    public PageProcessor(final Spider spider,
                         final SpiderServices spiderServices,
                         final AmpResult page,
                         final PageFetcher2 pageFetcher2,
                         final UrlCallback crawlState,
                         final Set<Thread> activeThreads,
                         final AppDirs cacheManager) {

        this.linkScopeResolver = spider;
        this.config = spiderServices.getConfig().getConfig();
        this.storage = spiderServices.getPageStore();
        this.page = page;
        this.fetcher = pageFetcher2;
        this.crawlState = crawlState;
        this.hstsPolicy = spiderServices.getConfig().getHstsContext();
        this.sink = spiderServices.getConfig().getSitemapHints();
        this.linkRefresher = new LinkFollower(config.getPersistableState(), this.linkScopeResolver);
        this.activeThreads = activeThreads;
        this.cacheManager = cacheManager;
    }

    @Override
    public final void onResponse(FetchResult response) {
        activeThreads.add(Thread.currentThread());
        // A new CrawlResult for each response collects links, resource data and resources to
        // render, and the fetcher receives it at the end.
        final CrawlResult crawlResult = new CrawlResult();
        page.setTimestamp(new Date().getTime());

        // The count must exceed the limit. With a maximum of 5, a count of 6 gets 404 "Too Many
        // Redirects" and a count of 5 goes on. This check comes before the HSTS check, so a page
        // over the limit never gets an HSTS redirect.
        if (page.getRedirectCount() > config.getCrawlConfig().getMaxRedirects()) {
            page.setStatusCode(404);
            page.setStatusMessage("Too Many Redirects");
            page.setHttpVersion(HttpVersion.NONE);
            page.markFetched();
        } else if (hstsPolicy.accept(page.getUrl())) { // first http request - redirect to https
            // No request is made. The page is marked fetched with a 307 and no HTTP version, and
            // the https form of its URL is recorded as an HSTS redirect for followLinks to handle.
            page.setStatusCode(307);
            page.setStatusMessage("HSTS Policy");
            page.setHttpVersion(HttpVersion.NONE);
            page.markFetched();
            // This UrlUtils is the imported urlops class. A single-type import wins over the
            // UrlUtils of the same package.
            final String httpsUrl = UrlUtils.toHttps(page.getUrl());
            final LinkScope linkScope2 = linkScopeResolver.scopeOf(httpsUrl);
            page.addHstsRedirect(new LinkPathInfo(httpsUrl, LinkPathType.NA, linkScope2));
            linkRefresher.followLinks(page, crawlResult.getLinksToSpider(), crawlResult.getRedirectLinksToSpider());
        } else if (page.getUrl().endsWith(marker)) {
            page.setStatusCode(404);
            // The status message is built from the lease's id and state, in the form "sf: <id>
            // status: <state>".
            final LeaseStatus lease = config.getExcludeConfig().getVersionInfo();
            page.setStatusMessage(String.format("sf: %s status: %s", lease.getId(), lease.getState()));
            page.markFetched();
        } else {
            final CrawlerMode mode = config.getCrawlConfig().getCrawlerMode();
            // Only internal pages are rendered. External pages in RENDER mode fall through to
            // PageFetcher, the same as in other modes.
            if (mode == CrawlerMode.RENDER && page.isInternal()) {
                crawlResult.setResourceData(new PageRenderer(page, config, crawlResult, hstsPolicy, sink, linkScopeResolver, storage,
                                                             crawlState, cacheManager)
                                                    .render());
                // Rendered resources become links only when the page is not a redirect and the
                // render returned at least one resource.
                if (!page.isRedirect() && !crawlResult.getResourceData().isEmpty()) {
                    final List<AbstractGenericLink> renderedLinks = new ArrayList<>(crawlResult.getResourceData().size());
                    for (final AmpResult r : crawlResult.getResourceData()) {
                        // A resource becomes a link only if none of the page's ten link lists
                        // already points at its URL, so links found statically are not duplicated.
                        if (isNotInList(page.getAnchorLinks(), r) &&
                                isNotInList(page.getImageLinks(), r) &&
                                isNotInList(page.getJsLinks(), r) &&
                                isNotInList(page.getCssLinks(), r) &&
                                isNotInList(page.getAudioLinks(), r) &&
                                isNotInList(page.getIframeLinks(), r) &&
                                isNotInList(page.getFontLinks(), r) &&
                                isNotInList(page.getHreflangLinks(), r) &&
                                isNotInList(page.getFormLinks(), r) &&
                                isNotInList(page.getMiscLinks(), r)) {
                            // Resources with a font mime type become font links; everything
                            // else is recorded as a misc link loaded dynamically.
                            final LinkScope linkScope = linkScopeResolver.scopeOf(r.getUrl());
                            renderedLinks.add((ContentType2.isFont(r.getMimeType()) ?
                                    new HtmlRedirectLinkBuilder() :
                                    new MiscLinkBuilder())
                                    .setEncodedSource(page.getUrl())
                                    .setEncodedDestination(r.getUrl())
                                    .setPathType(LinkPathType.NA)
                                    .setScope(linkScope)
                                    .setOrigin(LinkOrigin.DYNAMICALLY_LOADED)
                                    .build());
                        }
                    }
                    final List<AbstractGenericLink> extractedImages = new ArrayList<>(renderedLinks.size());
                    // Links of type IMAGE are expanded through a SingleUrlCrawler built from the
                    // page URL and its content hash. Every other link is added unchanged.
                    final SingleUrlCrawler crawler = new SingleUrlCrawler(page.getUrl(), page.getContentHash(),
                                                                          linkScopeResolver);
                    for (final AbstractGenericLink link : renderedLinks) {
                        if (link.getType() == LinkType.IMAGE) {
                            extractedImages.addAll(crawler.findMatchingEntries((ImageLink) link));
                        } else {
                            extractedImages.add(link);
                        }
                    }
                    for (final AbstractGenericLink link : extractedImages) {
                        page.addLinkWithSource(link);
                    }
                    // Loaded resources are recorded before the exclusion below, so this list still
                    // holds URLs that are later removed as excluded.
                    page.setLoadedResources(crawlResult.getResourceData().stream().map(AmpResult::getUrl).toList());
                    final Set<String> excludedUrls = linkRefresher.getExcludedUrls(page);
                    final List<AmpResult> excluded = crawlResult.getResourceData()
                                                                .stream()
                                                                .filter(r -> excludedUrls.contains(r.getUrl()))
                                                                .toList();
                    // removeAll needs the list returned by render to be mutable. Each removed
                    // resource's URL goes into the excluded-resources list instead.
                    crawlResult.getResourceData().removeAll(excluded);
                    crawlResult.setExcludedResources(excluded.stream()
                                                             .map(AmpResult::getUrl)
                                                             .collect(Collectors.toCollection(ArrayList::new)));
                }
            } else {
                // The non-render path. PageFetcher fills the page and the same crawlResult
                // directly.
                new PageFetcher(page, config, linkScopeResolver, hstsPolicy, sink, crawlResult,
                                cacheManager).fetch();
            }
            // Each search is tried in order, and only positive match counts are stored, keyed by
            // the search's index. With three searches, matches of 0, 2 and 5 store 1→2 and 2→5.
            if (CustomSearchAnalysis.isRelevant(page) && config.getCustomSearchConfig().getSearchCount() > 0) {
                final SpiderCustomSearchConfig csc = config.getCustomSearchConfig();
                for (int i = 0; i < csc.getSearchCount(); i++) {
                    final CustomSearchInfo searchInfo = csc.getSearch(i);
                    final int count = searchInfo.countMatches(page.getContentHash(), page.getMimeType(),
                                                              config::getContentConfig);
                    if (count > 0) {
                        page.addCustomMatch(i, count);
                    }
                }
            }
            if (CustomExtractionTab.isCustomExtractable(page) && config.getCustomExtractionConfig()
                                                                       .getFilterCount() > 0) {
                final var extractor = new ExtractorDispatcher(page.getDisplayUrl(), page.getContentHash());
                final SpiderCustomExtractionConfig cec = config.getCustomExtractionConfig();
                // total lines available are 1000
                final int lines = cec.getFilterCount() == 0 ? 1000 : 1000 / cec.getFilterCount();
                final Map<Integer, List<String>> extracted = new HashMap<>();
                for (int i = 0; i < cec.getFilterCount(); i++) {
                    final List<String> extractions = extractor.extract(cec.getFilter(i), lines);
                    // allMatch is true on an empty list, so a filter that returns nothing is
                    // skipped just like one that returns only blank strings.
                    if (!extractions.stream().allMatch(String::isBlank)) {
                        extracted.put(i, extractions);
                    }
                }
                // The page keeps its previous extraction value unless at least one filter produced
                // something.
                if (!extracted.isEmpty()) {
                    page.setCustomExtraction(extracted);
                }
            }
            // This runs after rendering or fetching and after extraction, so it sees every link
            // the page gained, including dynamically loaded ones.
            linkRefresher.followLinks(page, crawlResult.getLinksToSpider(), crawlResult.getRedirectLinksToSpider());
            // Resources that pass shouldCrawl are moved from resource data into the resources to
            // render.
            if (!DirectivesFilter.isApplicable(page)) {
                // filteredSet is the live resource-data list, so removeAll removes the selected
                // resources from crawlResult itself. Their URLs then become the resources.
                final List<AmpResult> filteredSet = crawlResult.getResourceData();
                final List<AmpResult> toFilter = filteredSet.stream().filter(this::shouldCrawl).toList();
                filteredSet.removeAll(toFilter);
                crawlResult.setResources(toFilter.stream()
                                                    .map(AmpResult::getUrl)
                                                    .collect(Collectors.toCollection(ArrayList::new)));
            }
            // The usage stat is recorded only on this real-fetch branch, not for the
            // redirect-limit, HSTS or marker outcomes.
            UsageEventService.record(UsageStat.URL_CRAWLED);
            logger.debug(() -> "Page " + page.getUrl() + " contained these links " +
                    crawlResult.getLinksToSpider() + ", loaded resources " + crawlResult.getResourceData() +
                    ", resourcesToRender " + crawlResult.getResources());
        }

        // Link counts are taken before the store flags clear fields, so the clearing below only
        // affects what stays held on the page.
        page.calculateLinkCounts();

        // Each store flag that is switched off clears the matching link list. The media flag
        // clears both video and audio links.
        if (!config.getCrawlConfig().getStoreInternalLinks()) {
            page.clearInternalLinks();
        }
        if (!config.getCrawlConfig().getStoreExternalLinks()) {
            page.clearExternalLinks();
        }
        if (!config.getCrawlConfig().getStoreMedia()) {
            page.clearVideoLinks();
            page.clearAudioLinks();
        }
        if (!config.getCrawlConfig().getStoreImages()) {
            page.clearImageLinks();
        }
        if (!config.getCrawlConfig().getStoreJavaScript()) {
            page.clearJsLinks();
        }
        if (!config.getCrawlConfig().getStoreCss()) {
            page.clearCssLinks();
        }
        if (!config.getCrawlConfig().getStoreMetaRefresh()) {
            page.clearMetaRefreshLinks();
        }
        if (!config.getCrawlConfig().getStoreHreflang()) {
            page.clearHreflangLinks();
        }
        if (!config.getCrawlConfig().getStoreRelNextPrev()) {
            page.clearPaginationLinks();
        }
        if (!config.getCrawlConfig().getStoreSwf()) {
            page.clearSwfLinks();
        }
        if (!config.getCrawlConfig().getStoreCanonicals()) {
            page.clearCanonicalLinks();
        }
        if (!config.getCrawlConfig().getStoreAmpHtmlLinks()) {
            page.clearAmpHtmlLinks();
        }
        if (!config.getCrawlConfig().getStoreIframes()) {
            page.clearIframeLinks();
        }
        if (!config.getCrawlConfig().getStoreMobileAltLinks()) {
            page.clearMobileAltLinks();
        }
        page.clearFlags();

        // Rendered HTML is kept only for renderable pages when rendered HTML is stored, or language
        // or duplicate checks are enabled.
        final boolean renderedJsData = page.isInternal() &&
                (config.getCrawlConfig().getStoreRenderedHtml() ||
                        config.getLanguageToolConfig().isAnyCheckEnabled() ||
                        config.getDuplicateConfig().isNearDuplicateChecking());
        if (!renderedJsData) {
            page.setMd5sum("");
        }

        // Original content is kept for stored HTML or PDF on matching content, or for language and
        // duplicate checks outside RENDER mode.
        final boolean renderedTextData = page.isInternal() &&
                (((config.getCrawlConfig().getStoreOriginalHtml() && ResponseChecks.isXmlContent(page)) ||
                        (config.getCrawlConfig().getStorePdf() && ResponseChecks.isXmlContent2(page))) ||
                        (config.getCrawlConfig().getCrawlerMode() != CrawlerMode.RENDER &&
                                (config.getLanguageToolConfig().isAnyCheckEnabled() ||
                                        config.getDuplicateConfig().isNearDuplicateChecking())));
        if (!renderedTextData) {
            page.setContentBytes("");
        }
        // The finished page and its CrawlResult are handed on only after all the trimming above,
        // and the thread is then deregistered.
        fetcher.fetch(page, response, crawlResult);
        activeThreads.remove(Thread.currentThread());
    }

    /**
     * Skips all processing and thread tracking. It logs the reason and passes the page and
     * response to the fetcher without a CrawlResult.
     */
    @Override
    public final void onFailure(final FetchResult response) {
        logger.debug(() -> "robots.txt file prevented the spider of '" + page.getUrl() +
                "', reason '" + response.getReason());
        fetcher.fetch(page, response);
    }

    /**
     * Compares the link's target URL with the resource URL.
     */
    private static boolean isNotInList(List<? extends Link> links, AmpResult page) {
        // A linear scan with exact string equality, so the cost for each resource grows with the
        // list size, and URLs that differ only in encoding count as different.
        return links.stream().noneMatch(l -> l.getEncodedDestination().equals(page.getUrl()));
    }

    /**
     * A resource must have a 2xx status, be internal, and have XML content of either kind or a
     * JavaScript snippet. On top of that, it must either be within depth and allowed, or be a
     * redirect while always-follow-redirects is on.
     */
    private boolean shouldCrawl(final AmpResult p) {
        final boolean validXmlRecord = DataChecks.isStatus2xx(p)
                && (ResponseChecks.isXmlContent(p)
                || ResponseChecks.isXmlContent2(p)
                || JavaScriptRunner.hasSnippetFor(p))
                && p.isInternal();

        // Example: with a depth limit of 5, depth 4 passes and depth 5 fails. The limit is ignored
        // when depth limiting is off or the depth is at the maximum value.
        final boolean spiderableDepth = !config.getCrawlConfig().getLimitSearchDepth() ||
                CrawlLimits.isMaxValue(p.getDepth()) ||
                p.getDepth() < config.getCrawlConfig().getSearchDepthLimit();

        final boolean inScope = linkScopeResolver.isAllowed(p.getUrl());
        final boolean checkTargetOfInScopeRedirect = p.isRedirect() && config.getCrawlConfig()
                                                                             .getAlwaysFollowRedirects();
        // && binds tighter than ||, so a redirect under always-follow passes even when it is out
        // of depth or not allowed, but never without validXmlRecord.
        return validXmlRecord && (spiderableDepth && inScope || checkTargetOfInScopeRedirect);
    }

}
