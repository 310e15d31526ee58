/*
 * Finds pages that appear as hreflang destinations and hands each one to a subclass test.
 * extractLinks does all the work in two passes. The first gathers destination URLs from the
 * hreflang "all" filter result. The second resolves each URL to a known link and keeps it if
 * accepts returns true. Because the selection happens there, matches returns true for every link,
 * and the filter reports itself as disabled.
 */
package seo.spider.reports;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkDetails;
import uk.co.mivotor.seospider.parity.DiffResolver;
import uk.co.mivotor.seospider.filters.HrefLangTab;
import uk.co.mivotor.utils.progress.InterruptibleCheck;

/**
 * Base class for filters over the pages referenced as hreflang destinations.
 */
abstract class HreflangReferencedFilter extends SeoElementFilter2 {

    private static final Logger LOG = LogManager.getLogger(HreflangReferencedFilter.class);

    private final static SeoElementFilterKey FILTER_KEY = HrefLangTab.ALL_FILTER;

    protected HreflangReferencedFilter() {
        super(FILTER_KEY,
                EnumSet.of(ElementType2.TYPE, ElementType2.SOURCE, ElementType2.SOURCE_SEGMENTS, ElementType2.DESTINATION,
                           ElementType2.DESTINATION_SEGMENTS, ElementType2.HREFLANG, ElementType2.STATUS_CODE, ElementType2.STATUS,
                           ElementType2.PATH_TYPE, ElementType2.UNLINKED, ElementType2.LINK_ORIGIN),
                EnumSet.of(LinkType2.INTERNAL_HYPERLINKS, LinkType2.EXTERNAL_HYPERLINKS, LinkType2.REDIRECT, LinkType2.HREFLANG)
        );
    }

    @Override
    @SneakyThrows
    public List<AbstractLink> extractLinks(CrawlSessionResults sessionResults, DiffType diffType, InterruptibleCheck checker) {
        LOG.info("Finding all pages referened as hfreflang");

        // A set, so a page referenced from many sources is resolved and reported once.
        Set<String> referencedPages = new HashSet<>();
        // Uses the latest segment count and the element side that matches the diff type.
        for (AbstractLink link : sessionResults.getFilterResult(sessionResults.getSegmentCount(), DiffResolver.toSeoElementSide(diffType), FILTER_KEY)) {

            // Add all destinations as referenced pages
            for (LinkDetails details : link.getLinkDetails()) {
                referencedPages.add(details.getUrl());
            }

            // Polled once per source link, and again per resolved URL below, so a long run can be
            // interrupted. SneakyThrows lets a checked exception from these calls leave without a
            // throws clause.
            checker.check();
        }

        LOG.info(() -> "Found " + referencedPages.size() + " hfreflang pages");

        List<AbstractLink> links = new LinkedList<>();
        // The result order follows set iteration, not crawl order.
        for (String pageUrl : referencedPages) {

            // Resolve the url to a page
            AbstractLink link = sessionResults.getSession(diffType).getUrlStore().getKnownUrls().get(pageUrl);
            // URLs missing from the known-URL store are skipped without notice.
            if (link != null && accepts(link)) {
                links.add(link);
            }

            checker.check();
        }

        return links;
    }

    /**
     * Return true if the link should be reported in this report.
     */
    protected abstract boolean accepts(AbstractLink page);

    @Override
    public boolean matches(CrawlSessionResults sessionResults, DiffType diffType, Link link) {
        // Matching done in extractLinks()
        return true;
    }

    @Override
    public Optional<SeoElementFilterKey> findFilterKey() {
        // Reports the unlinked hreflang key, not the "all" key the constructor passes in.
        return Optional.of(HrefLangTab.UNLINKED_FILTER);
    }

    @Override
    public LinkDirection getDirection() {
        return LinkDirection.INLINKS;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
