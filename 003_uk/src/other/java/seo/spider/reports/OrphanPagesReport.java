/*
 * Collects URLs from three storage stores and from graph walks over crawled entries, tags each
 * with the providers that report it, and writes one row per URL. Entries of the link store,
 * secondary store and third store are tagged GA, GA4 and GSC when no crawled entry matches them.
 * Then each crawled entry accepted by UnlimitedValues.isUnlimited that appears in a store, or has
 * pending sitemap items, seeds a walk through orphanFinder, and every connected URL gets that
 * source. All tags go into one sorted map, which is written out only after every pass is done.
 */
package seo.spider.reports;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Predicate;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.seoelements.AnalyticsElement;
import seo.spider.seoelements.ElementGroup;
import seo.spider.seoelements.SitemapsElement;
import seo.spider.seoelements.UrlGraphWalker;
import seo.spider.spider.UnlimitedValues;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.db.EntryIterator;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.storage.ObjectStore;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.report.ReportWriter;
import uk.co.mivotor.utils.url2.UrlUtils;

class OrphanPagesReport extends ExportTask<ReportContext> {
    /**
     * Walks the stored link graph outward from a crawled entry; used by collectSources.
     */
    private final UrlGraphWalker orphanFinder;

    OrphanPagesReport(ReportContext context){
        super("Orphan Pages Report", context);
        orphanFinder = new UrlGraphWalker(context.getSession().getStorage());
    }

    @Override
    protected final void writeContent(final SegmentInfo filter, final ReportWriter writer)
            throws InterruptedException {
        List<String> header = new LinkedList<>();
        header.add(Messages.get("report.orphan_pages.heading.url"));
        header.add(Messages.get("report.orphan_pages.heading.source"));
        writer.writeHeader(header);
        checkCancelled(writer);
        // Keyed and sorted by URL, so rows come out in URL order and a URL reported by several
        // sources gets a single row.
        Map<String, Set<AnalyticsProvider>> sourceCollator = new TreeMap<>();
        ObjectStore store = context.getSession().getStorage().getLinkStore();
        // Any of the three stores may be null, in which case its pass is skipped.
        if (store != null) {
            EntryIterator iterator = store.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ?> entry = iterator.next();
                String url = entry.getKey();
                if (!isLinked(url)) {
                    addSource(url, AnalyticsProvider.GA, sourceCollator);
                }
                // Checks for cancellation once per entry; on InterruptedException the store
                // iterator is closed before the exception propagates.
                writeWithCallback(writer, iterator::close);
            }
        }
        store = context.getSession().getStorage().getSecondaryStore();
        if (store != null) {
            EntryIterator iterator = store.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ?> entry = iterator.next();
                String url = entry.getKey();
                if (!isLinked(url)) {
                    addSource(url, AnalyticsProvider.GA4, sourceCollator);
                }
                writeWithCallback(writer, iterator::close);
            }
        }
        store = context.getSession().getStorage().getThirdStore();
        if (store != null) {
            EntryIterator iterator = store.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ?> entry = iterator.next();
                String url = entry.getKey();
                // Unlike the two passes above, this store's keys are looked up in the entries as
                // they are, with no scheme added.
                if (!context.getSession().getStorage().getEntries().containsKey(url)) {
                    addSource(url, AnalyticsProvider.GSC, sourceCollator);
                }
                writeWithCallback(writer, iterator::close);
            }
        }
        for (AbstractCacheableData resultData : context.getSession().getStorage()
                .getEntries().values()) {
            // Only entries accepted by isUnlimited seed the graph walks below.
            if (UnlimitedValues.isUnlimited(resultData)) {
                // The GA and GA4 stores are probed with the scheme-stripped address, matching how
                // their keys are compared in isLinked; the third store is probed with the full
                // address.
                if (hasKey(UrlUtils.stripScheme(resultData.getAddress()),
                        context.getSession()
                                .getStorage().getLinkStore())) {
                    collectSources(resultData, AnalyticsProvider.GA, AnalyticsElement::isEligible, sourceCollator);
                }
                if (hasKey(UrlUtils.stripScheme(resultData.getAddress()),
                        context.getSession()
                                .getStorage().getSecondaryStore())) {
                    collectSources(resultData, AnalyticsProvider.GA4, AnalyticsElement::isEligible, sourceCollator);
                }
                if (hasKey(resultData.getAddress(),
                        context.getSession().getStorage()
                                .getThirdStore())) {
                    collectSources(resultData, AnalyticsProvider.GSC, ElementGroup::isEligible, sourceCollator);
                }
                // Entries whose sitemaps lookup has pending items also seed a walk, limited to
                // connected URLs that SitemapsElement includes under the current spider
                // configuration.
                if (!resultData.getContext().getSitemaps()
                        .get(resultData.getAddress()).getPending().isEmpty()) {
                    final SpiderCrawlConfig config = context.getResults().getConfig()
                            .getSpiderConfig();
                    collectSources(resultData, AnalyticsProvider.SITEMAP,
                        data -> SitemapsElement.isSitemapIncluded(data, config), sourceCollator);
                }
            }
            checkCancelled(writer);
        }
        // Sources for a URL are joined with a comma and space in the set's sorted order, so two
        // sources give exactly one separator.
        for (Map.Entry<String, Set<AnalyticsProvider>> collated : sourceCollator.entrySet()) {
            String url = collated.getKey();
            Set<AnalyticsProvider> sources = collated.getValue();
            List<Object> row = new ArrayList<>();
            row.add(url);
            StringBuilder sb = new StringBuilder();
            boolean sep = false;
            for (AnalyticsProvider source : sources) {
                if (sep) {
                    sb.append(", ");
                }
                sep = true;
                sb.append(source);
            }
            row.add(sb.toString());
            writer.writeRow(row);
            checkCancelled(writer);
        }
    }

    /**
     * A key counts as present only when get returns a non-null value, so a key mapped to null
     * reads as absent.
     */
    private static boolean hasKey(final String key, final ObjectStore store) {
        // A missing store holds no keys.
        if (store == null) {
            return false;
        }
        Object obj = store.get(key);
        if (obj != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tags every URL that orphanFinder reports as connected to resultData, under linkFilter, with
     * the given source.
     */
    private void collectSources(final AbstractCacheableData resultData,
                                final AnalyticsProvider source,
                                final Predicate<AbstractCacheableData> linkFilter,
                                final Map<String, Set<AnalyticsProvider>> sourceCollator) {
        final Collection<AbstractCacheableData> linkedToUrls =
                orphanFinder.collectConnected(resultData, linkFilter);
        for (final AbstractCacheableData linkedToResultData : linkedToUrls) {
            addSource(linkedToResultData.getAddress(), source, sourceCollator);
        }
    }

    /**
     * Sources that are not external store URLs under their UrlUtils.stripScheme form. A URL's
     * TreeSet is created on first sight; later sources are added to it, and a repeated source
     * leaves the set unchanged.
     */
    private static void addSource(final String url, final AnalyticsProvider source,
                                  final Map<String, Set<AnalyticsProvider>> collation) {
        String usedUrl = source.isExternal() ? url : UrlUtils.stripScheme(url);
        Set<AnalyticsProvider> sources = collation.get(usedUrl);
        if (sources != null) {
            sources.add(source);
        } else {
            Set<AnalyticsProvider> newSet = new TreeSet<>();
            newSet.add(source);
            collation.put(usedUrl, newSet);
        }
    }

    private boolean isLinked(String key) {
        Map<String, AbstractCacheableData> entries = context.getSession().getStorage().getEntries();
        String httpKey = "http://" + key;
        String httpsKey = "https://" + key;
        return entries.containsKey(httpKey) || entries.containsKey(httpsKey);
    }

    /**
     * If the cancellation check throws InterruptedException, the callback runs and the exception
     * is then rethrown; callers pass the close method of the open store iterator.
     */
    private static void writeWithCallback(ReportWriter writer, VoidCallback callback)
            throws InterruptedException {
        try {
            // lets the catch clause below compile
            if (false) {
                throw (InterruptedException) null;
            }
            checkCancelled(writer);
        } catch (InterruptedException e) {
            callback.call();
            throw e;
        }
    }
}
