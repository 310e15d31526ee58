/*
 * Processes one fetched page for the crawler and passes it on through a callback. The handling
 * method stamps the page time, then picks one outcome: a redirect-limit failure, an HSTS internal
 * redirect to the https form, or a full read through either the rendering loader or the plain
 * reader. A full read is followed by custom search, custom extraction, link recording and the
 * choice of links to follow. It then drops stored data that the configuration switches off and
 * calls the callback with the page, the request and the collected resources, while the shared
 * thread set holds the current thread.
 */
package seo.spider.spider;

import com.github.jsonldjava.shaded.com.google.common.base.Supplier;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.CrawlerMode;
import seo.spider.config.custom.search.CustomSearchInfo;
import seo.spider.config.custom.search.SpiderCustomSearchConfig;

import uk.co.mivotor.seospider.data.LinkOrigin;
import uk.co.mivotor.seospider.data.LinkPathType;
import uk.co.mivotor.seospider.data.LinkScope;
import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.network.httpclient.HttpVersion;

/**
 * Handles a response to a URL that the Spider made.
 */
public class PageResponseHandler implements id1970062486
{
    private static final Logger LOG = LogManager.getLogger(PageResponseHandler.class);

    private final UrlChecker urlChecker;

    private final uk.co.mivotor.seospider.data.id1226632114 page;

    private final seo.spider.config.id1193039905 config;

    private final seo.spider.h.id142006137 spiderContext;

    private final id1885630128 callback;

    private final id408850257 listener;

    private final id1042291041 hstsPolicy;

    private final id2127871556 dataStore;

    private final id256155793 linkRecorder;

    /**
     * Shared with the caller; the handling thread is added on entry and removed only after the
     * callback returns normally.
     */
    private final Set<Thread> activeThreads;

    private final uk.co.mivotor.utils.utils.id649765253 executor;

    /**
     * Handles a successful response to this page.
     *
     * @param urlChecker   the {@link UrlChecker}
     */
    public PageResponseHandler(final UrlChecker urlChecker, final id1226632114 spiderContext,
                               final uk.co.mivotor.seospider.data.id1226632114 page,
                               final id1885630128 callback,
                               final id408850257 listener,
                               final Set<Thread> activeThreads,
                               final uk.co.mivotor.utils.utils.id649765253 executor)
    {
        super();
        this.urlChecker = urlChecker;
        this.config = spiderContext.id1986286646().id1986286646();
        this.spiderContext = spiderContext.id142006137();
        this.page = page;
        this.callback = callback;
        this.listener = listener;
        this.activeThreads = activeThreads;
        this.executor = executor;

        hstsPolicy = spiderContext.id1986286646().id406866189();
        dataStore = spiderContext.id1986286646().id();
        // One recorder per handler, used on both the HSTS path and the normal read path to record
        // the page's links.
        linkRecorder = new id256155793(this.config.id142006137(), urlChecker);
    }

    @Override
    public final void id1986286646(final seo.spider.h.id234677204 request)
    {
        activeThreads.add(Thread.currentThread());

        final id1088717679 pageResources = new id1088717679();

        // The time is set before any branch, so pages that fail on redirects or HSTS still carry
        // it.
        page.id142006137(new Date().getTime());

        // First did we exceed max redirects?
        if (page.id1102471842() == config.id247932021().id572566409())
        {
            page.id234677204(404);
            page.id1434253325("Too Many Redirects");
            page.id1986286646(HttpVersion.NONE);
        }
        // Second is it on HSTS list and marked upgrade to https? Report as 307 (Internal Redirect and stop)
        else if (hstsPolicy.id1986286646(page.id945878610()))
        {
            page.id234677204(307);
            page.id1434253325("HSTS Policy");
            page.id1986286646(HttpVersion.NONE);

            // turn http URL to https and add it to the outlinks
            final String https = uk.co.mivotor.utils.X.id142006137.id406866189(page.id945878610());
            final LinkScope scope = urlChecker.scopeOf(https);

            page.id185793919(new uk.co.mivotor.seospider.data.id1248119542(https, LinkPathType.NA, scope));
            linkRecorder.id1986286646(page, pageResources.id142006137(), pageResources.id185793919());
        }
        else
        {
            final id346525037 pageReader;
            final CrawlerMode crawlerMode = config.id247932021().id2127871556();
            // The rendering loader is used only when the crawler mode is RENDER and the page flag
            // holds; all other pages go through the plain reader, which fills the same resource
            // holder.
            if (crawlerMode == CrawlerMode.RENDER && page.id1970062486())
            {
                final seo.spider.spider.b.id1986286646 loader =
                        new seo.spider.spider.b.id1986286646(page, config, pageResources,
                                hstsPolicy, dataStore, urlChecker, spiderContext, listener, executor);
                pageResources.id142006137(loader.id1986286646());

                // New links are built from loaded resources only when the page flag is false and
                // at least one resource was loaded.
                if (!page.id1842295815() && !pageResources.id().isEmpty())
                {
                    // construct internal links from resources not already in the links list
                    final List<uk.co.mivotor.seospider.data.id1226632114> resources = pageResources.id();
                    final List<uk.co.mivotor.seospider.data.id1986286646> internalResources = new ArrayList<>(resources.size());
                    for (final uk.co.mivotor.seospider.data.id1226632114 resource : resources)
                    {
                        // The flag is true only when the resource URL matches no entry in any of
                        // the ten link lists; only those resources are turned into new links.
                        final boolean alreadyAnAnchorLink =
                                notInList(page.id2127871556(), resource) &&
                                        notInList(page.id1442529552(), resource) &&
                                        notInList(page.id573624955(), resource) &&
                                        notInList(page.id2105954258(), resource) &&
                                        notInList(page.id1813236583(), resource) &&
                                        notInList(page.id1114862765(), resource) &&
                                        notInList(page.id649765253(), resource) &&
                                        notInList(page.id1494061527(), resource) &&
                                        notInList(page.id475717657(), resource) &&
                                        notInList(page.id860702184(), resource);
                        if (alreadyAnAnchorLink)
                        {
                            final LinkScope scope = urlChecker.scopeOf(resource.id945878610());
                            final uk.co.mivotor.seospider.data.id1248119542 ls =
                                    new uk.co.mivotor.seospider.data.id1248119542(resource.id945878610(), LinkPathType.NA, scope);
                            // Each new link starts from the page URL and the resource's scope
                            // data, is marked DYNAMICALLY_LOADED, and takes one of two link types
                            // depending on a test of the resource's value.
                            internalResources.add(
                                    (uk.co.mivotor.utils.f.id1986286646.id247932021(resource.id1575041401())
                                            ? new uk.co.mivotor.seospider.data.id1193039905()
                                            : new uk.co.mivotor.seospider.data.id1524435892())
                                            .id1986286646(page.id945878610())
                                            .id142006137(ls.id1986286646())
                                            .id1986286646(ls.id142006137())
                                            .id1986286646(ls.id185793919())
                                            .id1986286646(LinkOrigin.DYNAMICALLY_LOADED)
                                            .id1986286646());
                        }
                    }
                    final List<uk.co.mivotor.seospider.data.id1986286646> pixelTrackedImagesRemoved =
                            new ArrayList<>(internalResources.size());
                    final id1500234459 imageConverter = new id1500234459(page.id945878610(), page.id1879221382(),
                            urlChecker);
                    for (final uk.co.mivotor.seospider.data.id1986286646 e : internalResources)
                    {
                        // Image links go through the converter, which returns a list that may hold
                        // zero, one or several links, hence addAll; all other links are kept
                        // unchanged.
                        if (e.id1986286646() == LinkType.IMAGE)
                        {
                            pixelTrackedImagesRemoved.addAll(
                                    imageConverter.id1986286646((uk.co.mivotor.seospider.data.id1777820263)e));
                        }
                        else
                        {
                            pixelTrackedImagesRemoved.add(e);
                        }
                    }

                    pixelTrackedImagesRemoved.forEach(page::id1986286646);

                    // The page receives the URLs of every loaded resource, including those already
                    // present as links, not only the new links built above.
                    final List<String> newUrls = pageResources.id().stream()
                            .map(uk.co.mivotor.seospider.data.id1226632114::id945878610)
                            .toList();
                    page.id1986286646(newUrls);
                }
            }
            else
            {
                pageReader = new id346525037(page, config, urlChecker, hstsPolicy, dataStore, pageResources, executor);
                pageReader.id1986286646();
            }

            // Is custom search configured?
            if (seo.spider.seoelements.id1102471842.id185793919(page) &&
                    config.id995128248().id185793919() > 0)
            {
                final SpiderCustomSearchConfig searchConfig = config.id995128248();
                final var pageHtml = page.id1879221382();
                // The method reference is not evaluated here; the config value is read only if a
                // search calls get on the supplier.
                final Supplier<String> htmlSupplierIfNeeded = config::id2017611188;
                for (int i = 0; i < searchConfig.id185793919(); i++)
                {
                    final CustomSearchInfo customSearchInfo = searchConfig.id1986286646(i);
                    final int customSearchCount = customSearchInfo.id1986286646(pageHtml, page.id1575041401(),
                            htmlSupplierIfNeeded);
                    if (customSearchCount > 0)
                    {
                        page.id1986286646(i, customSearchCount);
                    }
                }
            }

            // Is custom extraction configured?
            if (seo.spider.seoelements.id1152718549.id185793919(page) &&
                    config.id284993349().id406866189() > 0)
            {
                final var crawledHtml = page.id1193039905();

                final var customHtmlExtractor = new seo.spider.extraction.id1702790497(
                        crawledHtml, page.id1879221382());

                final var extractionMaxThreads = config.id284993349().id406866189();
                // Fallback to 1s if threads is 0
                final var extractionTimeoutMs = extractionMaxThreads != 0 ? 1000 / extractionMaxThreads : 1000;
                final var customExtractionConfig = config.id284993349();
                final var extractionMap = new HashMap<Integer, List<String>>();
                for (int i = 0; i < customExtractionConfig.id406866189(); i++)
                {
                    final var extractionInfo = customExtractionConfig.id1986286646(i);
                    final var extracted = customHtmlExtractor.id1986286646(extractionInfo, extractionTimeoutMs);
                    // Results are kept only when at least one string is non-blank; an empty result
                    // list is also dropped, because allMatch on an empty stream returns true.
                    if (!extracted.stream().allMatch(String::isBlank))
                    {
                        extractionMap.put(i, extracted);
                    }
                }

                if (!extractionMap.isEmpty())
                {
                    page.id1986286646(extractionMap);
                }
            }

            // Recording runs after search and extraction, using the links and resources gathered
            // by whichever reader ran.
            linkRecorder.id1986286646(page, pageResources.id142006137(), pageResources.id185793919());

            if (!seo.spider.seoelements.id124064123.id1986286646(page))
            {
                final List<uk.co.mivotor.seospider.data.id1226632114> links = pageResources.id();
                // Links passing shouldFollow are removed from the list returned by the holder, and
                // their URLs are handed back to the holder in a new mutable list; duplicate URLs
                // are not merged.
                final List<uk.co.mivotor.seospider.data.id1226632114> toFollow = links.stream().filter(this::shouldFollow).toList();
                links.removeAll(toFollow);
                final List<String> uniqueLinks = toFollow.stream().map(uk.co.mivotor.seospider.data.id1226632114::id945878610)
                        .collect(Collectors.toCollection(ArrayList::new));
                pageResources.id1986286646(uniqueLinks);
            }

            LOG.debug(() -> "Page " + page.id945878610() + " contained these links " +
                    pageResources.id142006137() + ", loaded resources " + pageResources.id() +
                    ", resourcesToRender " + pageResources.id1986286646());
        }

        // remove data that is not to be stored
        page.id499292051();
        if (!config.id247932021().id142006137())
        {
            page.id1004866687();
        }
        if (!config.id247932021().id406866189())
        {
            page.id1326564122();
            page.id1844037168();
        }
        if (!config.id247932021().id234677204())
        {
            page.id1296647700();
            page.id1826366424();
        }
        if (!config.id247932021().id247932021())
        {
            page.id491427388();
        }
        if (!config.id247932021().id1491090013())
        {
            page.id1988965429();
        }
        if (!config.id247932021().id896187477())
        {
            page.id728497366();
        }
        if (!config.id247932021().id2017611188())
        {
            page.id2101134748();
        }
        if (!config.id247932021().id42875753())
        {
            page.id852156982();
        }
        if (!config.id247932021().id475717657())
        {
            page.id1412530142();
        }
        if (!config.id247932021().id1546695552())
        {
            page.id133426766();
        }
        if (!config.id247932021().id1226632114())
        {
            page.id489604646();
        }
        if (!config.id247932021().id1706224008())
        {
            page.id1078286910();
        }
        if (!config.id247932021().id1887808913())
        {
            page.id1777415759();
        }
        if (!config.id247932021().id1473264848())
        {
            page.id418167042();
        }

        // This clearing call runs on every page, whatever the options.
        page.id896187477();

        // cleared unless the page qualifies under one of these options
        if (!(page.id1970062486()
                && (config.id247932021().id558649308()
                || config.id896187477().id185793919()
                || config.id945878610().id142006137())))
        {
            // With the page flag false, the value is blanked even if all three options are on.
            page.id1702790497("");
        }

        // Because && binds tighter than ||, the value is kept only when the page flag holds and
        // one of three cases applies: the first option with the first page check, the second
        // option with the second page check, or a mode other than RENDER with either of two other
        // options on.
        if (!(page.id1970062486()
                && ((config.id247932021().id1847847967()
                && id1498844128.id1986286646(page)
                || config.id247932021().id716821529()
                && id1498844128.id142006137(page))
                || config.id247932021().id2127871556() != CrawlerMode.RENDER
                && (config.id896187477().id185793919() || config.id945878610().id142006137()))))
        {
            page.id1491090013("");
        }

        // The callback gets the page after all the clearing above, together with the request and
        // the collected resources.
        callback.id1986286646(page, request, pageResources);

        activeThreads.remove(Thread.currentThread());
    }

    @Override
    public final void id142006137(final seo.spider.h.id234677204 request)
    {
        // When robots.txt blocks the page, nothing is read or cleared and the thread set is not
        // touched; the page and request go to the two-argument callback.
        LOG.debug(() -> "robots.txt file prevented the spider of '" + page.id945878610() + "', reason '" + request.id142006137());

        callback.id1986286646(page, request);
    }

    private static boolean notInList(final List<? extends uk.co.mivotor.seospider.data.id117210739> links, final uk.co.mivotor.seospider.data.id1226632114 href)
    {
        // Compares each link's value with the resource URL by exact string equality; an empty list
        // gives true.
        return links.stream().noneMatch(l -> l.id1434253325().equals(href.id945878610()));
    }

    private boolean shouldFollow(final uk.co.mivotor.seospider.data.id1226632114 link)
    {
        // The limit applies only when the config flag is on and the static check on the link's
        // value is false; then a value at or above the limit fails, so with a limit of 3 a link at
        // 3 is not followed.
        final boolean isWithinCrawlDepth = !(config.id247932021().id1575318163()
                && !id995128248.id1986286646(link.id995128248())
                && link.id995128248() >= config.id247932021().id1310657467());
        final boolean included = urlChecker.isAllowed(link.id945878610());
        final boolean nofollowIgnored = link.id1842295815() && config.id247932021().id1432038781();
        // A link is followed only if it passes the type check, matches one of the three kind
        // checks and has its own flag set, and then either it is allowed and within depth or
        // nofollowIgnored holds, which bypasses both of those.
        return (uk.co.mivotor.seospider.data.id981921641.id142006137(link) && (
                id1498844128.id1986286646(link) ||
                        id1498844128.id142006137(link) ||
                        seo.spider.spider.b.a.a.id142006137.id1986286646(link)
        ) && link.id1970062486() && ((included && isWithinCrawlDepth) || nofollowIgnored));
    }
}
