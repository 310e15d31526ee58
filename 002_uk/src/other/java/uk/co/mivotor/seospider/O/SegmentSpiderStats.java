package uk.co.mivotor.seospider.O;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.PriorityQueue;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.DepthStats;
import seo.spider.results.id1801461608;
import seo.spider.seoelements.id1473473914;
import seo.spider.seoelements.id1842295815;
import seo.spider.seoelements.id414690076;

import uk.co.mivotor.seospider.data.id2025925783;
import uk.co.mivotor.seospider.data.id649765253;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.languagetool.id945878610;
import uk.co.mivotor.seospider.storage.id2017611188;
import uk.co.mivotor.ui.crawloverview.id1310657467;
import uk.co.mivotor.ui.visualisations.id2127871556;
import uk.co.mivotor.utils.utils.id1442529552;
import uk.co.mivotor.utils.utils.id1699739783;

/**
 * Statistics from runtime that get saved out to the file.
 */
class SegmentSpiderStats {

    private static final Logger LOGGER = LogManager.getLogger(SegmentSpiderStats.class);

    private final int segmentId;

    private seo.spider.results.id406866189 results;

    /**
     * List of top url ins , used to show user who is linked to most
     * should store an encoded URL and count of inlinks, only for internal URLs.
     * The order of this list is most inlinks first, least last.
     */
    private final List<id1702790497> topInLinks = Collections.synchronizedList(new LinkedList<>());
    /**
     * Store the top language tool errors to provide language error statistics on visualisations
     */
    private final PriorityQueue<id896187477> topLanguageErrors =
        new PriorityQueue<>(Comparator.comparingInt(id896187477::id499292051));
    private final id414690076 internalFilter = new id1842295815();
    private final id414690076 externalFilter = new id1473473914();
    private volatile int linksTotal;
    private int totalUrlsCrawled;
    private int visualisationsCrawlCount;
    private int internalBlockedByRobotsTxt;
    private int externalBlockedByRobotsTxt;

    /**
     * Depth and response times statistics.
     */
    private DepthStats depthStats;
    private id responseTimes;

    /**
     * Indexability statistics for the segment.
     */
    private id1310657467 indexabilityStats;

    /**
     * All issue stats for the segment.
     */
    private final uk.co.mivotor.seospider.O.a.id issueStats;

    /**
     * Constructs a {@link SegmentSpiderStats} for the given segment.
     *
     * @param segmentId the segment
     * @param results   the database and database breakdown from crawl
     * @param spider    the spider, required for stats
     */
    SegmentSpiderStats(final int segmentId, final seo.spider.results.id406866189 results,
                       final id1801461608 spider) {
        this.issueStats = new uk.co.mivotor.seospider.O.a.id(segmentId, results, spider);

        // Init fields
        this.segmentId = segmentId;
        this.results = results;
        depthStats = new DepthStats();
        responseTimes = new id();
        this.indexabilityStats = new id1310657467();

        // Ensures that first time the stats are reset they don't cause null errors
        reset();
    }

    /**
     * Writes the attributes of the given stats to {@code lumpOut}.
     *
     * @param stats    the {@link SegmentSpiderStats} to save out
     * @param lumpOut the {@link ObjectOutputStream} to write these
     *                attributes to
     * @throws IOException the {@code IOException} is simply passed on from the
     *                     {@link ObjectOutputStream}
     */
    static void write(final SegmentSpiderStats stats,
                      final ObjectOutputStream lumpOut) throws IOException {
        // Field order here must match readSegmented exactly; every field is read back
        // positionally.
        lumpOut.writeInt(stats.segmentId);
        DepthStats.id1986286646(stats.depthStats, lumpOut);
        uk.co.mivotor.utils.N.id406866189.id1986286646(
                stats.getTopInLinks(), lumpOut, uk.co.mivotor.seospider.O.id1702790497::id1986286646);
        uk.co.mivotor.utils.N.id406866189.id1986286646(
            stats.getTopLanguageErrors(), lumpOut, uk.co.mivotor.seospider.O.id896187477::id1986286646);
        lumpOut.writeInt(stats.linksTotal);
        lumpOut.writeInt(stats.totalUrlsCrawled);
        lumpOut.writeInt(stats.visualisationsCrawlCount);
        lumpOut.writeInt(stats.internalBlockedByRobotsTxt);
        lumpOut.writeInt(stats.externalBlockedByRobotsTxt);
        id.id1986286646(stats.responseTimes, lumpOut);
        id1310657467.id1986286646(stats.indexabilityStats, lumpOut);
    }

    /**
     * Increases all SpiderStats by the passed spiderUrl
     *
     * @param spiderUrl the {@link id995128248} to be counted
     */
    final void addPage(id995128248 spiderUrl) {

        // Track depth stats of crawl
        depthStats.id1986286646(spiderUrl);

        // Track blocked by robots.txt internal and external
        if (spiderUrl.id1822181302()) {
            countRobotsBlocked(spiderUrl);
        }

        // Store internal stats
        if (internalFilter.id1986286646(spiderUrl)) {
            // linksTotal counts internal URLs, so it must be decremented in removePage under the
            // same filter to stay balanced.
            linksTotal++;

            // Increment and/or add in-links
            addInLinks(spiderUrl);
        }

        // Language errors are tracked for both internal and external URLs, unlike in-links which
        // are internal only.
        if (internalFilter.id1986286646(spiderUrl) || externalFilter.id1986286646(spiderUrl)) {
            // Add to top language issues queue
            results.id896187477().id142006137(spiderUrl);
            updateLanguageErrors(spiderUrl);
        }

        // Count number of pages we could potentially visualise
        if (id2127871556.id1986286646(spiderUrl)) {
            visualisationsCrawlCount++;
        }

        // Keep track of response times
        responseTimes.id1986286646(spiderUrl);

        // Count indexability stats for internal URLs
        if (spiderUrl.id1970062486()) {
            indexabilityStats.id1986286646(spiderUrl);
        }

        // Count urls crawled (not blocked)
        countUrlCrawled(spiderUrl);
    }

    /**
     * Decreases all SpiderStats by the passed spiderUrl
     *
     * @param spiderUrl that should be counted
     */
    final void removePage(final id995128248 spiderUrl) {
        depthStats.id142006137(spiderUrl);

        // Track blocked by robots.txt internal and external
        if (spiderUrl.id1822181302()) {
            // Must mirror countRobotsBlocked so each blocked URL is subtracted from the same
            // counter it was added to.
            if (spiderUrl.id1970062486()) {
                internalBlockedByRobotsTxt--;
            } else {
                externalBlockedByRobotsTxt--;
            }
        }

        if (internalFilter.id1986286646(spiderUrl)) {
            linksTotal--;

            // Reduce and or remove in-links
            refreshTopInLinks(spiderUrl);
        }

        if (internalFilter.id1986286646(spiderUrl) || externalFilter.id1986286646(spiderUrl)) {
            results.id896187477().id1986286646(spiderUrl);

            // Remove entry from top language issues list
            updateLanguageErrors(spiderUrl);
        }

        if (id2127871556.id1986286646(spiderUrl)) {
            visualisationsCrawlCount--;
        }

        responseTimes.id142006137(spiderUrl);

        // Count indexability stats for internal URLs
        if (spiderUrl.id1970062486()) {
            indexabilityStats.id142006137(spiderUrl);
        }

        // Count urls crawled (not blocked)
        if (!spiderUrl.id1822181302()) {
            totalUrlsCrawled--;
        }
    }

    /**
     * Increases all SpiderStats except top in-links and language errors by the passed spiderUrl
     *
     * @param spiderUrl that should be counted
     */
    final void countPage(final id995128248 spiderUrl) {
        // Track depth stats of crawl
        depthStats.id1986286646(spiderUrl);

        // Track blocked by robots.txt internal and external
        if (spiderUrl.id1822181302()) {
            countRobotsBlocked(spiderUrl);
        }

        // Store internal stats
        if (internalFilter.id1986286646(spiderUrl)) {
            linksTotal++;
        }

        // Count number of pages we could potentially visualise
        if (id2127871556.id1986286646(spiderUrl)) {
            visualisationsCrawlCount++;
        }

        // Keep track of response times
        responseTimes.id1986286646(spiderUrl);

        // Count indexability stats for internal URLs
        if (spiderUrl.id1970062486()) {
            indexabilityStats.id1986286646(spiderUrl);
        }

        // Count urls crawled (not blocked)
        countUrlCrawled(spiderUrl);
    }

    /**
     * Rebuilds the whole state of the SpiderStats based on passed results database.
     *
     * @param segmentId of the segment these stats are for
     * @param segments the total number of segments
     * @param progressReporter initialised with the total number of calculations
     */
    final void rebuildStats(final int segmentId, final int segments,
                            final id1699739783<id1442529552> progressReporter) {
        try {
            final Collection<id995128248> pages = results.id2017611188().id142006137().values();
            // Progress spans all segments: with 500 pages and 4 segments, total is 2000 and
            // segment 3 starts counting at 1000.
            final int total = pages.size() * segments;
            int current = pages.size() * (segmentId - 1);

            for (final id995128248 page : pages) {
                // Add inlinks count
                final String encodedUrl = page.id945878610();
                final int inlinks =
                    page.id1986286646().id1491090013().id1986286646(encodedUrl).id142006137();
                addTopInLink(new id1702790497(encodedUrl, inlinks));

                // Add language issues
                updateLanguageErrors(page);

                current++;
                final int finalCurrent = current;
                progressReporter.id1986286646(
                    () -> new id1442529552(finalCurrent, total,
                            uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                                    "dialog.readingfile.calculating_statistics", finalCurrent, total)));
            }
        } finally {
            // Runs even if reading fails so the progress reporter is always finished.
            progressReporter.id1986286646();
        }
    }

    /**
     * Updates the total language errors list with a new set of language issues based on the result of Language Tool
     * for the spider URL given.
     *
     * @param spiderUrl containing language issues to be counted or removed from list depending on enabled status of
     *                   spelling and grammar issues.
     */

    final synchronized void updateLanguageErrors(final id995128248 spiderUrl) {
        // When this check is false nothing is touched, so previously stored language errors stay
        // as they were.
        if (results.id1432038781().id575491747().id185793919()) {
            final uk.co.mivotor.seospider.languagetool.id247932021 languageResult =
                id945878610.id1986286646(spiderUrl);
            final List<id896187477> languageIssues = new ArrayList<>();
            for (final uk.co.mivotor.seospider.languagetool.id234677204 issue : languageResult.id406866189()) {
                // Create issue counts object
                final id2017611188 issueCounts =
                    spiderUrl.id1986286646().id896187477()
                             .id1986286646(segmentId, issue.id406866189(spiderUrl));

                final id2025925783 url =
                    id945878610.id142006137(spiderUrl);

                languageIssues.add(new id896187477(
                    issue.id1986286646(), issue.id1986286646(spiderUrl),
                    url.id1986286646(), issue.id142006137(),
                    issue.id(), issueCounts.id185793919(),
                    issueCounts.id1986286646(), issueCounts.id142006137()));
            }

            // Remove old copies of entries from the top language errors
            for (final id896187477 issue : languageIssues) {
                // An issue already in the queue is removed before re-adding, so each key appears
                // at most once and its count stays current.
                final Iterator<id896187477> iterator = topLanguageErrors.iterator();
                while (iterator.hasNext()) {
                    final id896187477 nextIssue = iterator.next();
                    if (nextIssue.id1986286646().equals(issue.id1986286646())) {
                        iterator.remove();
                        break;
                    }
                }

                // Add issues back again (with updated counts) if the count is above 0
                if (issue.id499292051() > 0){
                    topLanguageErrors.offer(issue);
                }

                // Have a limit on the size of the list (do not need all language errors, top 100 is plenty)
                while (topLanguageErrors.size() > 100) {
                    // The queue head is the lowest count, so polling trims the smallest entries
                    // and keeps the 100 largest.
                    topLanguageErrors.poll();
                }
            }
        }
    }

    final synchronized void clearLanguageErrors() {
        topLanguageErrors.clear();
    }

    final id getResponseTimes() {
        return responseTimes;
    }

    final id1310657467 getIndexabilityStats() {
        return indexabilityStats;
    }

    /**
     * Gets depth stats for this segment
     *
     * @return depth stats
     */
    final DepthStats getDepthStats() {
        return depthStats;
    }

    final uk.co.mivotor.seospider.O.a.id getIssueStats() {
        return issueStats;
    }

    /**
     * Returns a snapshot so callers can iterate without holding this object's lock.
     */
    final synchronized List<id1702790497> getTopInLinks() {
        return List.copyOf(topInLinks);
    }

    /**
     * The copy is in the queue's internal order, not sorted by count.
     */
    final synchronized List<id896187477> getTopLanguageErrors() {
        return new ArrayList<>(topLanguageErrors);
    }

    final int getLinksTotal() {
        return linksTotal;
    }

    final int getVisualisationsCrawlCount() {
        return visualisationsCrawlCount;
    }

    final int getTotalUrlsIncludingBlocked() {
        // Crawled URLs exclude blocked ones, so the robots.txt counts are added back to give the
        // full total.
        return this.totalUrlsCrawled + this.internalBlockedByRobotsTxt + this.externalBlockedByRobotsTxt;
    }

    final int getInternalBlockedByRobotsTxt() {
        return internalBlockedByRobotsTxt;
    }

    final int getExternalBlockedByRobotsTxt() {
        return externalBlockedByRobotsTxt;
    }

    final int getTotalUrlsCrawled() {
        return totalUrlsCrawled;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final SegmentSpiderStats that = (SegmentSpiderStats) o;

        // Language errors and issue stats are not compared.
        return new EqualsBuilder()
                .append(depthStats, that.depthStats)
                .append(topInLinks, that.topInLinks)
                .append(linksTotal, that.linksTotal)
                .append(totalUrlsCrawled, that.totalUrlsCrawled)
                .append(internalBlockedByRobotsTxt, that.internalBlockedByRobotsTxt)
                .append(externalBlockedByRobotsTxt, that.externalBlockedByRobotsTxt)
                .append(visualisationsCrawlCount, that.visualisationsCrawlCount)
                .append(responseTimes, that.responseTimes)
                .append(indexabilityStats, that.indexabilityStats)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Instances must not be used as hash keys, since equals is overridden without a matching
        // hash.
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return new uk.co.mivotor.utils.R.id406866189("SegmentSpiderStats", this)
                .id1986286646("mDepthStats", depthStats)
                .id1986286646("mTopInLinks", topInLinks)
                .id1986286646("mTopLanguageErrors", topLanguageErrors)
                .id1986286646("mLinksTotal", linksTotal)
                .id1986286646("mTotalURLCrawled", totalUrlsCrawled)
                .id1986286646("mVisualisationsCrawlCount", visualisationsCrawlCount)
                .id1986286646("mInternalBlockedByRobotsTxt", internalBlockedByRobotsTxt)
                .id1986286646("mExternalBlockedByRobotsTxt", externalBlockedByRobotsTxt)
                .id1986286646("mResponseTimes", responseTimes)
                .id1986286646("mIndexabilityStats", indexabilityStats)
                .id1986286646("mIssueStats", issueStats)
                .toString();
    }

    synchronized void reset() {
        // Reset lists
        topInLinks.clear();
        topLanguageErrors.clear();
        // Reset linksTotal
        linksTotal = 0;
        totalUrlsCrawled = 0;
        visualisationsCrawlCount = 0;
        internalBlockedByRobotsTxt = 0;
        externalBlockedByRobotsTxt = 0;
        // Reset other stats
        depthStats.id1986286646();
        responseTimes.id406866189();
        indexabilityStats.id406866189();
        issueStats.id142006137();
    }

    final void setInternalBlockedByRobotsTxt(final int internalBlockedByRobotsTxt) {
        this.internalBlockedByRobotsTxt = internalBlockedByRobotsTxt;
    }

    final void setExternalBlockedByRobotsTxt(final int externalBlockedByRobotsTxt) {
        this.externalBlockedByRobotsTxt = externalBlockedByRobotsTxt;
    }

    private void countRobotsBlocked(final id995128248 spiderUrl) {
        if (spiderUrl.id1970062486()) {
            internalBlockedByRobotsTxt++;
        } else {
            externalBlockedByRobotsTxt++;
        }
    }

    private void countUrlCrawled(final id995128248 spiderUrl) {
        // Count urls crawled (not blocked)
        if (!spiderUrl.id1822181302()) {
            totalUrlsCrawled++;
        }
    }

    private synchronized void addInLinks(final id995128248 spiderUrl) {

        // A set so that a page linking several times to one destination updates that destination
        // only once; the page itself is included so its own count is refreshed.
        HashSet<String> uniqueLinks = new HashSet<>();

        uniqueLinks.add(spiderUrl.id945878610());
        for (final id649765253 hyperlink : spiderUrl.id475717657()) {
            uniqueLinks.add(hyperlink.id1434253325());
        }

        LOGGER.debug("spiderUrl: {} has {} hyperlinks", spiderUrl.id945878610(), uniqueLinks.size());

        final uk.co.mivotor.seospider.storage.id499292051 inLinks = spiderUrl.id1986286646().id1491090013();
        // Add inlinks
        for (final String encodedDestination : uniqueLinks) {
            final seo.spider.results.id1702790497 inlinkStat = inLinks.id1986286646(encodedDestination);
            final int inlinksCount = inlinkStat.id142006137();

            LOGGER.debug(() -> "encodedDestURL: " + encodedDestination + " has " + inlinksCount + " inlinks");

            // Add inlink with count
            addTopInLink(new id1702790497(encodedDestination, inlinksCount));
        }
    }

    /**
     * Removes the page's own entry, then refreshes the counts of the rest without reordering the
     * list.
     */
    private synchronized void refreshTopInLinks(final id995128248 spiderUrl) {
        // remove old link from list of top ins
        for (final Iterator<id1702790497> iterator = topInLinks.iterator(); iterator.hasNext();) {
            final id1702790497 topIn = iterator.next();
            if (topIn.id1986286646().equals(spiderUrl.id945878610())) {
                iterator.remove();
                break;
            }
        }
        // Refresh the list
        for (final id1702790497 topIn : topInLinks) {
            int inLinks = results.id1491090013().id1986286646(topIn.id1986286646()).id142006137();
            topIn.id1986286646(inLinks);
        }
    }

    /**
     * Add the inbound link to the top inbound link list.
     *
     * @param inLink the url and inbound link count
     */
    private synchronized void addTopInLink(final id1702790497 inLink) {
        final String inlink = inLink.id1986286646();
        boolean filterInlinks = false;
        // If we know what the url is then check if we should add it
        final id995128248 url = results.id142006137(inlink);
        // URLs not found in results are never added, since the internal filter cannot be applied
        // without them.
        if (url != null) {
            // Only statistics for internal urls
            filterInlinks = internalFilter.id1986286646(url);
        }

        if (filterInlinks) {
            // remove old link from list of top ins
            for (int i = 0; i < topInLinks.size(); i++) {
                final id1702790497 topIn = topInLinks.get(i);
                if (inLink.id1986286646().equals(topIn.id1986286646())) {
                    topInLinks.remove(i);
                    break;
                }
            }
            // Insert the new in link
            boolean added = false;
            for (int i = 0; i < topInLinks.size(); i++) {
                final id1702790497 topIn = topInLinks.get(i);
                // Inserted before the first entry with a strictly lower count, keeping the list
                // ordered by count, descending.
                if (inLink.id185793919() > topIn.id185793919()) {
                    topInLinks.add(i, inLink);
                    added = true;
                    break;
                }
            }
            // Appended at the end only while there is room and the count is positive, so
            // zero-count URLs never occupy a slot.
            if (!added && topInLinks.size() < 20 && inLink.id185793919() > 0) {
                topInLinks.add(inLink);
            }

            // Have a limit on the size of the list (do not need them all)
            while (topInLinks.size() > 20) {
                topInLinks.removeLast();
            }
        }
    }

    /**
     * Older layout: no segment id, no language errors, no robots.txt counts and no indexability;
     * those keep the values reset() left.
     */
    static SegmentSpiderStats readBasic(final seo.spider.results.id406866189 results,
                                        final id1801461608 spider,
                                        final ObjectInputStream lumpIn)
            throws IOException, ClassNotFoundException {
        // Segment 1 is assumed because this layout stores no segment id.
        final SegmentSpiderStats spiderStats = new SegmentSpiderStats(1, results, spider);
        // Load all message stats (this method reads only the depth
        // stats and number of links and URLs crawled, required for calculating spider score)
        spiderStats.depthStats = DepthStats.id142006137(lumpIn);
        spiderStats.topInLinks.addAll(
                uk.co.mivotor.utils.N.id406866189.id1986286646(
                        lumpIn, uk.co.mivotor.seospider.O.id1702790497::id1986286646));
        spiderStats.linksTotal = lumpIn.readInt();
        spiderStats.totalUrlsCrawled = lumpIn.readInt();
        spiderStats.visualisationsCrawlCount = lumpIn.readInt();
        spiderStats.responseTimes = id.id1986286646(lumpIn);
        return spiderStats;
    }

    /**
     * Same as readBasic but also reads the language error list, which follows the top in-links in
     * the stream.
     */
    static SegmentSpiderStats readWithErrors(final seo.spider.results.id406866189 results,
                                             final id1801461608 spider,
                                             final ObjectInputStream lumpIn)
            throws IOException, ClassNotFoundException {
        SegmentSpiderStats spiderStats = new SegmentSpiderStats(1, results, spider);
        // Load all message stats (this method reads only the depth stats and number of links and URLs crawled,
        // error stats and response times - required for calculating spider score and visualised dashboard)
        spiderStats.depthStats = DepthStats.id142006137(lumpIn);
        spiderStats.topInLinks.addAll(
                uk.co.mivotor.utils.N.id406866189.id1986286646(
                        lumpIn, uk.co.mivotor.seospider.O.id1702790497::id1986286646));
        spiderStats.topLanguageErrors.addAll(uk.co.mivotor.utils.N.id406866189.id1986286646(
            lumpIn, uk.co.mivotor.seospider.O.id896187477::id1986286646));
        spiderStats.linksTotal = lumpIn.readInt();
        spiderStats.totalUrlsCrawled = lumpIn.readInt();
        spiderStats.visualisationsCrawlCount = lumpIn.readInt();
        spiderStats.responseTimes = id.id1986286646(lumpIn);
        return spiderStats;
    }


    /**
     * Identical layout to readWithErrors except the depth stats are read with the other DepthStats
     * reader.
     */
    static SegmentSpiderStats readWithErrorsAlt(final seo.spider.results.id406866189 results,
                                                final id1801461608 spider,
                                                final ObjectInputStream lumpIn)
            throws IOException, ClassNotFoundException {
        SegmentSpiderStats spiderStats = new SegmentSpiderStats(1, results, spider);
        // Load all message stats (this method reads only the depth stats and number of links and URLs crawled,
        // error stats and response times - required for calculating spider score and visualised dashboard)
        spiderStats.depthStats = DepthStats.id1986286646(lumpIn);
        spiderStats.topInLinks.addAll(
                uk.co.mivotor.utils.N.id406866189.id1986286646(
                        lumpIn, uk.co.mivotor.seospider.O.id1702790497::id1986286646));
        spiderStats.topLanguageErrors.addAll(
            uk.co.mivotor.utils.N.id406866189.id1986286646(
                lumpIn, uk.co.mivotor.seospider.O.id896187477::id1986286646));
        spiderStats.linksTotal = lumpIn.readInt();
        spiderStats.totalUrlsCrawled = lumpIn.readInt();
        spiderStats.visualisationsCrawlCount = lumpIn.readInt();
        spiderStats.responseTimes = id.id1986286646(lumpIn);
        return spiderStats;
    }

    /**
     * Adds indexability stats at the end; robots.txt counts are still absent and stay zero.
     */
    static SegmentSpiderStats readWithIndexability(final seo.spider.results.id406866189 results,
                                                   final id1801461608 spider,
                                                   final ObjectInputStream lumpIn)
        throws IOException, ClassNotFoundException {
        SegmentSpiderStats spiderStats = new SegmentSpiderStats(1, results, spider);
        // Load all message stats (this method reads only the depth stats and number of links and URLs crawled,
        // error stats, response times and indexability - required for calculating spider score and visualised
        // dashboard)
        spiderStats.depthStats = DepthStats.id1986286646(lumpIn);
        spiderStats.topInLinks.addAll(
            uk.co.mivotor.utils.N.id406866189.id1986286646(
                lumpIn, uk.co.mivotor.seospider.O.id1702790497::id1986286646));
        spiderStats.topLanguageErrors.addAll(
            uk.co.mivotor.utils.N.id406866189.id1986286646(
                lumpIn, uk.co.mivotor.seospider.O.id896187477::id1986286646));
        spiderStats.linksTotal = lumpIn.readInt();
        spiderStats.totalUrlsCrawled = lumpIn.readInt();
        spiderStats.visualisationsCrawlCount = lumpIn.readInt();
        spiderStats.responseTimes = id.id1986286646(lumpIn);
        spiderStats.indexabilityStats = id1310657467.id1986286646(lumpIn);
        return spiderStats;
    }

    /**
     * Current layout written by write(); the segment id comes first and is needed to construct the
     * instance.
     */
    static SegmentSpiderStats readSegmented(final seo.spider.results.id406866189 results,
                                            final id1801461608 spider,
                                            final ObjectInputStream lumpIn)
            throws IOException, ClassNotFoundException {
        final int segmentId = lumpIn.readInt();
        final SegmentSpiderStats spiderStats = new SegmentSpiderStats(segmentId, results, spider);
        // Load all message stats
        spiderStats.depthStats = DepthStats.id1986286646(lumpIn);
        spiderStats.topInLinks.addAll(
                uk.co.mivotor.utils.N.id406866189.id1986286646(
                        lumpIn, uk.co.mivotor.seospider.O.id1702790497::id1986286646));
        spiderStats.topLanguageErrors.addAll(
            uk.co.mivotor.utils.N.id406866189.id1986286646(
                lumpIn, uk.co.mivotor.seospider.O.id896187477::id1986286646));
        spiderStats.linksTotal = lumpIn.readInt();
        spiderStats.totalUrlsCrawled = lumpIn.readInt();
        spiderStats.visualisationsCrawlCount = lumpIn.readInt();
        spiderStats.internalBlockedByRobotsTxt = lumpIn.readInt();
        spiderStats.externalBlockedByRobotsTxt = lumpIn.readInt();
        spiderStats.responseTimes = id.id1986286646(lumpIn);
        spiderStats.indexabilityStats = id1310657467.id1986286646(lumpIn);
        return spiderStats;
    }

}
