/*
 * Base class for hreflang link reports. The constructor fixes the all-pages filter, the inlink
 * columns and the link types to export, and subclasses decide through matchesPage which referenced
 * pages qualify. findHreflangPages scans every page in the chosen crawl storage, collects the href
 * of each rel link into a set, then looks each href up in that storage's URL map and keeps the
 * pages found that pass matchesPage. Links are reported as inlinks, matches accepts every link,
 * and isEnabled returns false.
 */
package seo.spider.reports;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementKeys;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.RelAttributes;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.parity.ParityUtils;
import uk.co.mivotor.utils.functions.InterruptibleAction;

abstract class AbstractHreflangReport extends AbstractReport {

    private static final Logger LOG = LogManager.getLogger(AbstractHreflangReport.class);
    /**
     * The same key drives both the constructor's filter and the URL list scanned in
     * findHreflangPages.
     */
    private static final SeoElementFilterKey FILTER_KEY = SeoElementKeys.ALL_KEY;

    protected AbstractHreflangReport() {
        super(
            FILTER_KEY,
            EnumSet.of(InlinkRecord.TYPE,
                InlinkRecord.SOURCE,
                InlinkRecord.SOURCE_SEGMENTS,
                InlinkRecord.DESTINATION,
                InlinkRecord.DESTINATION_SEGMENTS,
                InlinkRecord.HREFLANG,
                InlinkRecord.STATUS_CODE,
                InlinkRecord.STATUS,
                InlinkRecord.PATH_TYPE,
                InlinkRecord.UNLINKED,
                InlinkRecord.LINK_ORIGIN
            ),
            EnumSet.of(
                LinkReportType.INTERNAL_HYPERLINKS,
                LinkReportType.EXTERNAL_HYPERLINKS,
                LinkReportType.REDIRECT,
                LinkReportType.HREFLANG
            )
        );
    }

    @Override
    public List<AbstractCacheableData> findHreflangPages(
        ResultsManager manager,
        CrawlStorageType crawlStorageType,
        InterruptibleAction action
    ) {
        LOG.info("Finding all pages referened as hfreflang");
        // A set keeps each referenced URL once, however many pages point at it; the result follows
        // the set's iteration order, not crawl order.
        Set<String> hreflangUrls = new HashSet<>();
        int configVersion = manager.getConfigVersion();

        // The config version and the diff side derived from the storage type choose which crawl's
        // list is scanned.
        ScopedUrlList pages =
            manager.getUrlList(
                configVersion,
                ParityUtils.toDiffSide(crawlStorageType),
                FILTER_KEY
            );
        for (AbstractCacheableData page : pages) {
            for (RelAttributes rel : page.getRelLinks()) {
                hreflangUrls.add(rel.getHref());
            }
            // Checking after each page lets a long scan be interrupted; the second loop does the
            // same.
            action.check();
        }

        LOG.info(() -> "Found " + hreflangUrls.size() + " hfreflang pages");

        List<AbstractCacheableData> result = new LinkedList<>();
        for (String url : hreflangUrls) {
            AbstractCacheableData page = manager.getStorage(crawlStorageType).getIndex().getUrlMap().get(url);
            // Hrefs with no stored page give null and are dropped, as are pages the subclass
            // rejects.
            if (page != null && matchesPage(page)) {
                result.add(page);
            }
            action.check();
        }

        return result;
    }

    @Override
    public boolean matches(
        ResultsManager results,
        CrawlStorageType storageType,
        Link link
    ) {
        // Every link is accepted; selection happens per page through matchesPage.
        return true;
    }

    @Override
    public LinkDirection getDirection() {
        return LinkDirection.INLINKS;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    protected abstract boolean matchesPage(AbstractCacheableData page);
}
