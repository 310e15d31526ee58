package seo.spider.reports;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.ElementFilters;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.filters.CanonicalsFilter;
import uk.co.mivotor.seospider.parity.DiffResolver;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.progress.InterruptibleCheck;

/**
 * Reports the URLs named as canonical by crawled pages that are themselves not indexable, shown
 * with their canonical inlinks.
 */
public final class CanonicalChainFilter extends SeoElementFilter2
{
    private static final Logger LOG = LogManager.getLogger(CanonicalChainFilter.class);
    /**
     * The report starts from pages that pass this contains-canonical filter.
     */
    private static final SeoElementFilterKey FILTER_KEY = CanonicalsFilter.containsCanonical;

    public CanonicalChainFilter()
    {
        // The column set is fixed, and rows are limited to canonical links.
        super(FILTER_KEY,
                EnumSet.of(ElementType2.TYPE, ElementType2.SOURCE, ElementType2.SOURCE_SEGMENTS,
                        ElementType2.DESTINATION, ElementType2.DESTINATION_SEGMENTS,
                        ElementType2.INDEXABILITY, ElementType2.INDEXABILITY_STATUS,
                        ElementType2.SIZE_BYTES,
                        ElementType2.ALT_TEXT, ElementType2.ANCHOR,
                        ElementType2.STATUS_CODE, ElementType2.STATUS,
                        ElementType2.FOLLOW, ElementType2.TARGET, ElementType2.REL,
                        ElementType2.PATH_TYPE, ElementType2.UNLINKED, ElementType2.LINK_PATH,
                        ElementType2.LINK_POSITION, ElementType2.LINK_ORIGIN),
                EnumSet.of(LinkType2.CANONICAL));
    }

    /**
     * SneakyThrows lets checked exceptions from the calls below leave the method without a throws
     * clause.
     */
    @Override
    @SneakyThrows
    public List<AbstractLink> extractLinks(CrawlSessionResults session, DiffType diffType, InterruptibleCheck interruptible)
    {
        LOG.info("Finding all unique urls referenced as canonicals");

        // A set, so a target named by many pages is looked up once.
        Set<String> urls = new HashSet<>();

        // Reads the filter result for this key, using the session's segment count and the
        // comparison side that diffType maps to.
        UrlListView pages = session.getFilterResult(session.getSegmentCount(),
                DiffResolver.toSeoElementSide(diffType),
                FILTER_KEY);
        for (int i = 0; i < pages.size(); i++)
        {
            // The cast assumes every row of this result is a PageRecord; any other row type throws
            // ClassCastException.
            PageRecord page = (PageRecord) pages.getUrl(i);
            // Every destination the page lists is gathered, and the set drops repeats across
            // pages.
            page.getAnchorLinks().forEach(l -> urls.add(l.getEncodedDestination()));
            // Checked once per page, so a cancel stops the scan between pages.
            interruptible.check();
        }

        // The supplier form builds the message only when info logging is on.
        LOG.info(() -> "Found " + urls.size() + " canonical urls");

        // The result follows the set's iteration order, which is unspecified, so row order can
        // differ between runs.
        List<AbstractLink> links = new LinkedList<>();
        for (String url : urls)
        {
            // Targets missing from the session are skipped; only non-indexable ones are kept.
            AbstractLink canonical = session.getData(url, diffType);
            if (canonical != null && !ElementFilters.isIndexable(canonical))
            {
                links.add(canonical);
            }
            // Checked once per target, so a cancel also stops the lookups.
            interruptible.check();
        }

        return links;
    }

    @Override
    public boolean matches(CrawlSessionResults session, DiffType diffType, Link link)
    {
        // Every canonical inlink of a reported URL is shown; the selection is made in extractLinks.
        return true;
    }

    @Override
    public LinkDirection getDirection()
    {
        // Each reported URL is shown with the canonical links pointing at it.
        return LinkDirection.INLINKS;
    }

    /**
     * The filter is disabled, as in the other copies of this report.
     */
    @Override
    public boolean isEnabled()
    {
        return false;
    }

    @Override
    protected String getMessageKey()
    {
        // Message key for the report's menu label.
        return "menu.reports.nonindexablecanonicals";
    }
}
