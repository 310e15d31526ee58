/*
 * Reports pages that are the targets of canonical links and fail their owner's filter. findMatches
 * first gathers the distinct targets of links on every page in the contains-canonical filter. It
 * then looks each target up in the crawl results and keeps those whose owner filter does not
 * match. The constructor fixes the inlink columns shown and restricts link types to CANONICAL.
 * matches accepts every link, and isEnabled returns false.
 */
package seo.spider.reports;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.filters.CanonicalsFilter;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.parity.ParityUtils;
import uk.co.mivotor.utils.progress.InterruptibleCheck;

public class NonIndexableCanonicalsReport extends AbstractReport {
    private static final Logger logger = LogManager.getLogger(
            NonIndexableCanonicalsReport.class);

    private static final SeoElementFilterKey filterKey =
            CanonicalsFilter.containsCanonical;

    public NonIndexableCanonicalsReport() {
        super(filterKey, EnumSet.of(
                InlinkRecord.TYPE,
                InlinkRecord.SOURCE,
                InlinkRecord.SOURCE_SEGMENTS,
                InlinkRecord.DESTINATION,
                InlinkRecord.DESTINATION_SEGMENTS,
                InlinkRecord.INDEXABILITY, InlinkRecord.INDEXABILITY_STATUS,
                InlinkRecord.SIZE_BYTES,
                InlinkRecord.ALT_TEXT, InlinkRecord.ANCHOR,
                InlinkRecord.STATUS_CODE, InlinkRecord.STATUS,
                InlinkRecord.FOLLOW, InlinkRecord.TARGET, InlinkRecord.REL,
                InlinkRecord.PATH_TYPE, InlinkRecord.UNLINKED,
                InlinkRecord.LINK_PATH,
                InlinkRecord.LINK_POSITION, InlinkRecord.LINK_ORIGIN),
                EnumSet.of(LinkReportType.CANONICAL));
    }

    /**
     * This accepts every link unconditionally; the selection of pages happens in findMatches.
     */
    @Override
    public final boolean matches(CrawlSessionResults results, DiffType mode,
            Link link) {
        return true;
    }

    @Override
    public final List<AbstractLink> findMatches(CrawlSessionResults results,
            DiffType mode, InterruptibleCheck action) {
        logger.info("Finding all unique urls referenced as canonicals...");

        // A set means a target named by many pages is looked up only once, e.g. ten pages pointing
        // at one URL yield one entry.
        Set<String> canonicalTargets = new HashSet<>();

        // Pages come from the filter result for the comparison side that mode maps to, across the
        // results' segment count.
        UrlListView pages = results.getFilterResult(
                results.getSegmentCount(), ParityUtils.toDiffSide(mode),
                filterKey);

        for (AbstractLink page : pages) {
            for (Link alt : page.getAnchorLinks()) {
                canonicalTargets.add(alt.getTarget());
            }

            // The interruption check runs once per page, so a long scan can stop between pages.
            action.check();
        }

        logger.info(() -> "Found " + canonicalTargets.size() +
                " canonicals urls");

        List<AbstractLink> matches = new LinkedList<>();

        for (String target : canonicalTargets) {
            AbstractLink targetUrl = results.getData(target, mode);

            // Targets missing from the results come back null and are dropped rather than
            // reported.
            if (targetUrl != null && !targetUrl
                    .getOwner().getFilter().matches(targetUrl)) {
                matches.add(targetUrl);
            }

            action.check();
        }

        return matches;
    }

    @Override
    public final LinkDirection getDirection() {
        return LinkDirection.INLINKS;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    protected final String getTitleKey() {
        return "menu.reports.nonindexablecanonicals";
    }
}
