/*
 * Keeps running statistics for one crawl segment: depth stats, counts of linked, crawled,
 * displayable and robots-blocked URLs, response times, indexability, a list of the 20 URLs with
 * the most in-links and a queue of up to 100 language errors. During a crawl, recordUrl or
 * recordResponse add a URL and removeUrl takes it out again, changing the counters under matching
 * conditions. visit rebuilds the two ranked lists from the URL store. write saves the state, and
 * readEntry or the older readV1 to readV4 restore it into a new instance whose constructor has
 * already called reset. The ranked lists are changed in synchronized methods, while the int
 * counters are plain fields changed without a lock, and only mLinksTotal is volatile.
 */
package uk.co.mivotor.seospider.stats;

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
import java.util.Set;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlSession;
import seo.spider.results.DepthStats;
import seo.spider.results.InboundLinkCounts;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.InternalHtml2xxFilter;
import seo.spider.seoelements.InternalPdf2xxFilter;
import seo.spider.seoelements.RecordMatcher;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.AhrefLink;
import uk.co.mivotor.seospider.data.LanguageErrorResults;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.languagetool.LanguageErrorStore;
import uk.co.mivotor.seospider.languagetool.LanguageError;
import uk.co.mivotor.seospider.languagetool.LanguageErrorCollection;
import uk.co.mivotor.seospider.issues.IssueStats;
import uk.co.mivotor.seospider.storage.InlinkCountsDatabase;
import uk.co.mivotor.seospider.storage.LanguageErrorOverviewCounts;
import uk.co.mivotor.ui.crawloverview.IndexabilityStats;
import uk.co.mivotor.ui.visualisations.NodeFilter;
import uk.co.mivotor.utils.serialisation.ListSerialiser;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;

/**
 * Running crawl statistics for one segment. recordUrl and removeUrl are meant to mirror each other,
 * so every counter that recordUrl raises is lowered by removeUrl under the same condition.
 */
class SegmentStats {

    private static final Logger LOG = LogManager.getLogger(SegmentStats.class);

    /**
     * write stores this first and readEntry reads it first. readV1 to readV4 always set it to 1,
     * and updateUrl uses it to choose which segment's counts to read from the issue store.
     */
    private final int mSegmentId;

    /**
     * The depth statistics for the crawl.
     */
    private DepthStats mDepthStats;

    /**
     * Top 20 URLs by in link count. Keep list of the top in links up to date with
     * each crawl update.
     */
    private final List<SegmentItem> mTopInLinks;

    /**
     * Language errors with the highest counts, one per rule id, kept up to date with each crawl update.
     * At most 100 are kept.
     */
    private final PriorityQueue<TopLanguageErrorsData> mTopLanguageErrors;

    /**
     * Use a checker to filter on which URLs we include in links count.
     */
    private final RecordMatcher mInternalLinkFilter;

    /**
     * This filter only adds URLs to the issue store and the updateUrl calls. It never changes
     * mLinksTotal or the in-link list, which check mInternalLinkFilter alone.
     */
    private final RecordMatcher mExternalLinkFilter;

    /**
     * Counts the recorded URLs that match mInternalLinkFilter, and getTotal returns it.
     */
    private volatile int mLinksTotal;

    /**
     * Counts the recorded URLs that are not robots-blocked. getRedirectCount returns it, and
     * getInternalCount adds it to its sum.
     */
    private int mTotalURLCrawled;

    /**
     * The count of how many of the valid crawled URLs can be visualised
     */
    private int mVisualisationsCrawlCount;

    /**
     * The number of internal URLs that were blocked by robots.txt.
     */
    private int mInternalBlockedByRobotsTxt;

    /**
     * The number of external URLs that were blocked by robots.txt.
     */
    private int mExternalBlockedByRobotsTxt;

    /**
     * The read methods replace this object and the depth and indexability stats with objects read
     * from the stream, so the ones built in the constructor are dropped on load.
     */
    private ResponseTimes mResponseTimes;

    private IndexabilityStats mIndexabilityStats;

    /**
     * reset clears this, but write does not save it and no read method restores it, so a loaded
     * instance starts with cleared issue stats.
     */
    private final IssueStats mIssueStats;

    /**
     * Provides the URL store, result store, issue store, config and getUrl lookups that the update
     * methods use.
     */
    private CrawlSession mSpider;

    /**
     * Every field is assigned before reset() runs, because reset calls methods on mDepthStats,
     * mResponseTimes, mIndexabilityStats and mIssueStats.
     */
    SegmentStats(final int segmentId, final CrawlSession spider, final CrawlSessionResults results) {
        mTopInLinks = Collections.synchronizedList(new LinkedList<>());
        // The queue is ordered by ascending error count, so its head holds the smallest count and
        // poll in updateUrl removes that entry first.
        mTopLanguageErrors = new PriorityQueue<>(Comparator.comparingInt(TopLanguageErrorsData::getErrorCount));
        mInternalLinkFilter = new InternalHtml2xxFilter();
        mExternalLinkFilter = new InternalPdf2xxFilter();
        mIssueStats = new IssueStats(segmentId, spider, results);
        mSegmentId = segmentId;
        mSpider = spider;

        mDepthStats = new DepthStats();
        mResponseTimes = new ResponseTimes();
        mIndexabilityStats = new IndexabilityStats();

        reset();
    }

    /**
     * The field order here is the layout that readEntry expects: segment id, depth stats, top
     * in-links, top language errors, five ints, response times, indexability. Any change must be
     * made in both places.
     */
    static void write(final SegmentStats stats, final ObjectOutputStream out) throws IOException {
        out.writeInt(stats.mSegmentId);

        DepthStats.write(stats.mDepthStats, out);
        ListSerialiser.writeList(stats.getItems(), out, SegmentItem::writeTo);
        // Goes through the synchronized getter so the queue is copied under the lock rather than
        // iterated while another thread is changing it.
        ListSerialiser.writeList(stats.getErrors(), out, TopLanguageErrorsData::writeTo);

        out.writeInt(stats.mLinksTotal);
        out.writeInt(stats.mTotalURLCrawled);
        out.writeInt(stats.mVisualisationsCrawlCount);

        out.writeInt(stats.mInternalBlockedByRobotsTxt);
        out.writeInt(stats.mExternalBlockedByRobotsTxt);

        ResponseTimes.write(stats.mResponseTimes, out);
        IndexabilityStats.writeTo(stats.mIndexabilityStats, out);
    }

    /**
     * Updates the running counts on the crawl with the given URL.
     */
    final void recordUrl(final AbstractLink seoData) {
        mDepthStats.record(seoData);
        if (isIndexableHtml(seoData)) {
            // The blocked-by-robots counts are split by isFollow, with followed URLs counted as
            // internal and the rest as external. removeUrl must use the same split.
            countBlockedUrl(seoData);
        }
        if (mInternalLinkFilter.matches(seoData)) {
            mLinksTotal++;
            // addHyperlinks refreshes the in-link counts of this URL and of every URL it links to,
            // which can move entries into or out of the top 20.
            addHyperlinks(seoData);
        }
        // Both filters are checked, so the hyperlink store and the language errors also pick up
        // URLs that only match the external filter. The in-link totals only take URLs that match
        // the internal filter.
        if (mInternalLinkFilter.matches(seoData) || mExternalLinkFilter.matches(seoData)) {
            // The issue store is incremented before updateUrl runs, so the counts updateUrl reads
            // already include this URL.
            mSpider.getIssueStore().increment(seoData);
            updateUrl(seoData);
        }
        if (NodeFilter.isDisplayable(seoData)) {
            mVisualisationsCrawlCount++;
        }
        // Response times are added for every URL, whichever filters it matches.
        mResponseTimes.add(seoData);
        if (seoData.isInternal()) {
            // N.B. we don't currently count non-follow URLs
            mIndexabilityStats.add(seoData);
        }
        // The crawled count only rises for URLs where isRobotsBlocked() is false. removeUrl lowers it
        // under the same condition.
        countCrawledUrl(seoData);
    }

    final void removeUrl(final AbstractLink seoData) {
        // Unlike recordUrl, this does not refresh the in-link counts of the URL's link targets. It
        // only removes this URL's entry and re-reads the counts of the entries that are left.
        mDepthStats.unrecord(seoData);
        if (isIndexableHtml(seoData)) {
            // This split on isInternal is the same one countBlockedUrl makes, so recordUrl and
            // recordResponse raise the same counter that is lowered here.
            if (seoData.isInternal()) {
                mInternalBlockedByRobotsTxt--;
            } else {
                mExternalBlockedByRobotsTxt--;
            }
        }
        if (mInternalLinkFilter.matches(seoData)) {
            mLinksTotal--;
            removeTopInLink(seoData);
        }
        if (mInternalLinkFilter.matches(seoData) || mExternalLinkFilter.matches(seoData)) {
            // updateUrl runs after the decrement, so it sees the lowered counts and drops any rule
            // id whose count has reached zero.
            mSpider.getIssueStore().decrement(seoData);
            updateUrl(seoData);
        }
        if (NodeFilter.isDisplayable(seoData)) {
            mVisualisationsCrawlCount--;
        }
        mResponseTimes.remove(seoData);
        if (seoData.isInternal()) {
            // N.B. we don't currently count non-follow URLs
            mIndexabilityStats.remove(seoData);
        }
        // This mirrors countCrawledUrl, which only counts URLs where isRobotsBlocked() is false.
        if (!seoData.isRobotsBlocked()) {
            mTotalURLCrawled--;
        }
    }

    /**
     * This method is similar to addURL(seoData) method above but does not add links
     * and does not update the hyperlink store or the top language errors.
     */
    final void recordResponse(final AbstractLink seoData) {
        mDepthStats.record(seoData);
        if (isIndexableHtml(seoData)) {
            countBlockedUrl(seoData);
        }
        // mLinksTotal rises here as it does in recordUrl, but the top in-links list is left
        // unchanged.
        if (mInternalLinkFilter.matches(seoData)) {
            mLinksTotal++;
        }
        if (NodeFilter.isDisplayable(seoData)) {
            mVisualisationsCrawlCount++;
        }
        mResponseTimes.add(seoData);
        if (seoData.isInternal()) {
            // N.B. we don't currently count non-follow URLs
            mIndexabilityStats.add(seoData);
        }
        countCrawledUrl(seoData);
    }

    /**
     * Rebuilds the top in-links and top language errors from every URL in this segment. Progress
     * is reported across all segments: with 3 segments of 100 URLs each, reading segment 2 reports
     * positions 101 to 200 out of 300.
     */
    final void visit(
            final int readingSegmentNumber,
            final int segmentTotal,
            final RateLimitedMessageForwarder<Progress> reportProgress) {
        try {
            // Only the known URLs of the current URL store are visited, and each one is ranked by
            // its own unique hyperlink count from its owner's result store.
            final Collection<AbstractLink> collection = mSpider.getUrlStore().getKnownUrls().values();
            // This assumes every segment holds as many URLs as the current one, so the total shown
            // is an estimate.
            final int totalCount = segmentTotal * collection.size();
            // In segment 1, index starts at 0 and is raised before each report, so the reported
            // positions start at 1, not 0.
            int index = collection.size() * (readingSegmentNumber - 1);
            for (final AbstractLink seoData : collection) {
                final int inlinkCount = seoData.getOwner().getResultStore().getCounts(seoData.getUrl()).getUniqueHyperLinks();
                // addTopInLink still applies the internal filter and the 20-entry limit, so most
                // of the URLs visited never enter the list.
                addTopInLink(new SegmentItem(seoData.getUrl(), inlinkCount));
                // mTopLanguageErrors is not cleared before this loop, so each URL's entries
                // replace existing ones with the same rule id rather than being added a second
                // time.
                updateUrl(seoData);

                // Update progress
                index++;
                // The lambda needs an effectively final copy of index. Submissions may be rate
                // limited, and flush in the finally block sends the last one even if the loop
                // throws.
                final int progressIndex = index;
                reportProgress.forward(() -> new Progress(
                        progressIndex,
                        totalCount,
                        Messages.translate("dialog.readingfile.calculating_statistics", progressIndex, totalCount)));
            }
        } finally {
            reportProgress.flush();
        }
    }

    /**
     * Replaces the entry for each rule id found on this URL with the segment-wide counts from the
     * error store. An entry whose count has dropped to zero is removed and not put back. This does
     * nothing when LanguageTool is disabled.
     */
    final synchronized void updateUrl(final AbstractLink url) {
        // When no check is enabled, the queue is left untouched, including any entries loaded from
        // a file.
        if (mSpider.getConfig().getLanguageToolConfig().isAnyCheckEnabled()) {
            final List<TopLanguageErrorsData> topLanguageErrors = new ArrayList<>();
            final LanguageErrorCollection errorCollection = LanguageErrorStore.load(url);
            for (final LanguageError languageError : errorCollection.getErrors()) {
                // The count comes from the issue store, looked up by this segment's id and the
                // error's text-fragment URL, not from this URL's own error collection.
                final LanguageErrorOverviewCounts info = url.getOwner()
                        .getIssueStore()
                        .getCounts(mSegmentId, languageError.textFragmentUrl(url));
                // The summary only depends on the URL, so it is loaded again on every pass of the
                // loop even though the result does not change.
                final LanguageErrorResults summary = LanguageErrorStore.loadResults(url);
                topLanguageErrors.add(new TopLanguageErrorsData(
                        languageError.ruleId(),
                        languageError.errorText(url),
                        summary.getLanguageCode(),
                        languageError.errorType(),
                        languageError.error(),
                        info.getSampleEncodedUrl(),
                        info.getErrorCount(),
                        info.getUrlsAffected()));
            }

            // for the ruleIds in this errorCollection, replace any existing values in mTopLanguageErrors
            for (final TopLanguageErrorsData newTopLanguageError : topLanguageErrors) {
                // Rule ids are unique in the queue, so the search can stop at the first match. The
                // iterator's remove keeps the heap order intact.
                for (final Iterator<TopLanguageErrorsData> iterator = mTopLanguageErrors.iterator(); iterator.hasNext(); ) {
                    final TopLanguageErrorsData currentError = iterator.next();
                    if (currentError.getRuleId().equals(newTopLanguageError.getRuleId())) {
                        iterator.remove();
                        break;
                    }
                }

                if (newTopLanguageError.getErrorCount() > 0) {
                    mTopLanguageErrors.offer(newTopLanguageError);
                }

                // drop the errors with the lowest counts so that at most 100 are kept
                while (mTopLanguageErrors.size() > 100) {
                    // With 100 entries held and a new rule offered with count 4, the size becomes
                    // 101 and poll removes whichever entry has the lowest count, which can be the
                    // new one.
                    mTopLanguageErrors.poll();
                }
            }
        }
    }

    /**
     * Counts one response time, in milliseconds, in this segment's response times.
     */
    final void incrementRoot(final int responseTimeMillis) {
        mResponseTimes.add((long) responseTimeMillis);
    }

    /**
     * Undoes incrementRoot for the same millisecond value.
     */
    final void decrementRoot(final int responseTimeMillis) {
        mResponseTimes.remove((long) responseTimeMillis);
    }

    /**
     * Only the language error queue is cleared here. The counters and the in-link list keep their
     * values, unlike in reset.
     */
    final synchronized void resetCounts() {
        mTopLanguageErrors.clear();
    }

    /**
     * This getter and the next three return the live objects, not copies, so any change a caller
     * makes alters this segment's statistics.
     */
    final ResponseTimes getResponseTimes() {
        return mResponseTimes;
    }

    final IndexabilityStats getIndexability() {
        return mIndexabilityStats;
    }

    final DepthStats getDepthStats() {
        return mDepthStats;
    }

    final IssueStats getIssueStats() {
        return mIssueStats;
    }

    //
    // Getters
    //

    final synchronized List<SegmentItem> getItems() {
        // Returns an immutable snapshot. The lock is held while copying, so concurrent changes
        // made through the synchronized methods cannot interleave.
        return List.copyOf(mTopInLinks);
    }

    /**
     * The copy follows the queue's internal iteration order, which is not sorted by count.
     */
    final synchronized List<TopLanguageErrorsData> getErrors() {
        return new ArrayList<>(mTopLanguageErrors);
    }

    /**
     * Read without a lock. Because the field is volatile, the most recently written value is seen.
     */
    final int getTotal() {
        return mLinksTotal;
    }

    /**
     * Returns the number of recorded URLs that NodeFilter.isDisplayable accepted.
     */
    final int getRootCount() {
        return mVisualisationsCrawlCount;
    }

    /**
     * Return the total number of URL's crawled as part of this crawl <i>including those blocked by robots.txt</i>.
     *
     * @return the total number of URLs crawled
     */
    final int getInternalCount() {
        // Adds the blocked-by-robots counts to the crawled count, because those URLs are tracked
        // in separate counters.
        return mTotalURLCrawled + mInternalBlockedByRobotsTxt + mExternalBlockedByRobotsTxt;
    }

    /**
     * This getter and the next two return the three counters that getInternalCount adds up:
     * internal blocked, external blocked and crawled.
     */
    final int getUrlCount() {
        return mInternalBlockedByRobotsTxt;
    }

    final int getErrorCount() {
        return mExternalBlockedByRobotsTxt;
    }

    final int getRedirectCount() {
        return mTotalURLCrawled;
    }

    /**
     * mTopLanguageErrors and mIssueStats are left out of the comparison, as is mSegmentId.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final SegmentStats that = (SegmentStats) o;

        // mTopInLinks is compared as a list, so the same entries in a different order make two
        // instances unequal.
        return new EqualsBuilder()
                .append(mDepthStats, that.mDepthStats)
                .append(mTopInLinks, that.mTopInLinks)
                .append(mLinksTotal, that.mLinksTotal)
                .append(mTotalURLCrawled, that.mTotalURLCrawled)
                .append(mInternalBlockedByRobotsTxt, that.mInternalBlockedByRobotsTxt)
                .append(mExternalBlockedByRobotsTxt, that.mExternalBlockedByRobotsTxt)
                .append(mVisualisationsCrawlCount, that.mVisualisationsCrawlCount)
                .append(mResponseTimes, that.mResponseTimes)
                .append(mIndexabilityStats, that.mIndexabilityStats)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // hashCode is unsupported, so these objects must not be used as keys in hashed collections
        // even though equals is overridden.
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        // Unlike equals, the text includes the language error queue and the issue stats.
        return new PrefixedToStringBuilder("SegmentStats", this)
                .append("mDepthStats", mDepthStats)
                .append("mTopInLinks", mTopInLinks)
                .append("mTopLanguageErrors", mTopLanguageErrors)
                .append("mLinksTotal", mLinksTotal)
                .append("mTotalURLCrawled", mTotalURLCrawled)
                .append("mVisualisationsCrawlCount", mVisualisationsCrawlCount)
                .append("mInternalBlockedByRobotsTxt", mInternalBlockedByRobotsTxt)
                .append("mExternalBlockedByRobotsTxt", mExternalBlockedByRobotsTxt)
                .append("mResponseTimes", mResponseTimes)
                .append("mIndexabilityStats", mIndexabilityStats)
                .append("mIssueStats", mIssueStats)
                .toString();
    }

    //
    // Initialisation
    //

    synchronized void reset() {
        mTopInLinks.clear();
        mTopLanguageErrors.clear();
        mLinksTotal = 0;
        mTotalURLCrawled = 0;
        mVisualisationsCrawlCount = 0;
        mInternalBlockedByRobotsTxt = 0;
        mExternalBlockedByRobotsTxt = 0;
        // The held stats objects are reset in place, not replaced, so references the getters have
        // already handed out remain the live ones.
        mDepthStats.reset();
        mResponseTimes.reset();
        mIndexabilityStats.clear();
        // Clearing the lists happens under this object's lock. The constructor depends on reset()
        // to set every counter to zero.
        mIssueStats.clear();
    }

    //
    // Package private setters
    //

    final void setInternalBlockedByRobotsTxt(final int internalBlockedByRobotsTxt) {
        // Replaces the running value outright. Later calls to recordUrl, recordResponse and
        // removeUrl raise and lower the count from the value set here.
        mInternalBlockedByRobotsTxt = internalBlockedByRobotsTxt;
    }

    final void setExternalBlockedByRobotsTxt(final int externalBlockedByRobotsTxt) {
        mExternalBlockedByRobotsTxt = externalBlockedByRobotsTxt;
    }

    //
    // Private methods
    //

    private void countBlockedUrl(final AbstractLink seoData) {
        // The split is on isInternal: internal URLs raise mInternalBlockedByRobotsTxt, and all
        // other URLs raise mExternalBlockedByRobotsTxt.
        if (seoData.isInternal()) {
            mInternalBlockedByRobotsTxt++;
        } else {
            mExternalBlockedByRobotsTxt++;
        }
    }

    private void countCrawledUrl(final AbstractLink seoData) {
        // A robots-blocked URL is counted in neither counter unless it is also indexable, in which
        // case countBlockedUrl has already counted it as blocked.
        if (!seoData.isRobotsBlocked()) {
            mTotalURLCrawled++;
        }
    }

    /**
     * Updates the top in links with the in link counts of the given URL and of every URL it links to.
     *
     * @param srcURL the page to get hyperlinks from
     */
    private synchronized void addHyperlinks(final AbstractLink srcURL) {
        // The set removes duplicate targets, so a page that links to the same URL several times
        // only triggers one lookup.
        final Set<String> urls = new HashSet<>();
        // The source URL itself is in the set, so its own in-link count is refreshed along with
        // the counts of its targets.
        urls.add(srcURL.getUrl());
        for (final AhrefLink ahref : srcURL.getAhrefLinks()) {
            urls.add(ahref.getTarget());
        }

        LOG.debug("spiderUrl: {} has {} hyperlinks", srcURL.getUrl(), urls.size());

        // Counts here come from the source URL's owner's result store, whereas removeTopInLink
        // refreshes entries through mSpider's result store.
        final InlinkCountsDatabase inlinkCountDB = srcURL.getOwner().getResultStore();

        for (final String encodedDestURL : urls) {
            final InboundLinkCounts counts = inlinkCountDB.getCounts(encodedDestURL);
            final int inlinkCount = counts.getUniqueHyperLinks();
            LOG.debug(() -> "encodedDestURL: " + encodedDestURL + " has " + inlinkCount + " inlinks");
            // Add the new value of inlinkCount to the collection of top_inlinks
            addTopInLink(new SegmentItem(encodedDestURL, inlinkCount));
        }
    }

    /**
     * Removes the specified URL from the top in links, then refreshes the in link counts of the remaining entries.
     *
     * @param seoData the URL to remove
     */
    private synchronized void removeTopInLink(final AbstractLink seoData) {
        // remove the url from the top in links
        for (final Iterator<SegmentItem> iterator = mTopInLinks.iterator(); iterator.hasNext(); ) {
            final SegmentItem currentTopInLink = iterator.next();
            // Entries are matched by encoded URL. Each URL appears at most once in the list, so
            // the search stops at the first match.
            if (currentTopInLink.getEncodedUrl().equals(seoData.getUrl())) {
                iterator.remove();
                break;
            }
        }

        // finally, update the top in links with the new latest count
        for (final SegmentItem topInLinksData : mTopInLinks) {
            // Every remaining entry's count is read again, not only the entries for URLs that the
            // removed URL linked to.
            topInLinksData.setNumInLinks(mSpider.getResultStore().getCounts(topInLinksData.getEncodedUrl()).getUniqueHyperLinks());
        }
    }

    /**
     * This method will possibly add the given inLinkInfo to the mTopInLinks collection, if it is in fact in the top 20 in-links.
     *
     * @param inLinkInfo the info about the new in link
     */
    private synchronized void addTopInLink(final SegmentItem inLinkInfo) {
        boolean linkShouldBeAdded = false;
        final String encodedDestinationUrl = inLinkInfo.getEncodedUrl();
        // A URL that mSpider does not know gives null here, and such a URL is never added.
        final AbstractLink seoData = mSpider.getUrl(encodedDestinationUrl);

        if (seoData != null) {
            // The destination URL must match mInternalLinkFilter too, not only the page that links
            // to it.
            linkShouldBeAdded = mInternalLinkFilter.matches(seoData);
        }

        // Look to see if this URL qualifies
        if (linkShouldBeAdded) {
            final SegmentItem newTopInLink = inLinkInfo;
            // Step 1: Remove any old TopInLinks details from the collection for this URL
            for (int curInLinkInfo = 0; curInLinkInfo < mTopInLinks.size(); curInLinkInfo++) {
                final SegmentItem inLink = mTopInLinks.get(curInLinkInfo);
                if (newTopInLink.getEncodedUrl().equals(inLink.getEncodedUrl())) {
                    mTopInLinks.remove(curInLinkInfo);
                    break;
                }
            }

            // Step 2: Insert the TopInLinks for this URL before the first entry with fewer in-links
            boolean added = false;
            // With counts [9, 6, 6, 2] and a new entry of 6, the loop passes 9, 6 and 6, inserts
            // before 2 and gives [9, 6, 6, 6, 2].
            for (int curInLinkInfo = 0; curInLinkInfo < mTopInLinks.size(); curInLinkInfo++) {
                final SegmentItem inLink = mTopInLinks.get(curInLinkInfo);
                final SegmentItem newInLink = newTopInLink;
                if (newInLink.getCount() > inLink.getCount()) {
                    // When a URL ties with an existing entry, it goes after that entry. A URL that
                    // moves up in count can enter even when the list is full, and the trim in step
                    // 3 then drops the lowest entry.
                    mTopInLinks.add(curInLinkInfo, newInLink);
                    added = true;
                    break;
                }
            }
            // Appending at the end only happens when the list has room. Entries with zero in-links
            // are never appended, but they can still be inserted in step 2 ahead of an entry with
            // a negative count.
            if (!added && (mTopInLinks.size() < 20) && (inLinkInfo.getCount() > 0)) {
                // append this new TopInLinks entry, but only if greater than zero in in-links
                mTopInLinks.add(inLinkInfo);
            }

            // Step 3: remove any unneeded inlinks (ensure there are only 20)
            while (mTopInLinks.size() > 20) {
                // With 20 entries and one inserted in step 2, the size is 21, and one removeLast
                // drops the entry at the end, which has the lowest count.
                mTopInLinks.removeLast();
            }
        }
    }

    /**
     * Reads the oldest layout: legacy depth stats with no language errors, robots counts or
     * indexability. The segment id is always 1, and fields that are not read keep their reset
     * values.
     */
    static SegmentStats readV1(
            final CrawlSession spider,
            final CrawlSessionResults results,
            final ObjectInputStream ois) throws IOException, ClassNotFoundException {

        final SegmentStats spiderStats = new SegmentStats(1, spider, results);

        // The depth stats read from the stream replace the ones the constructor built.
        spiderStats.mDepthStats = DepthStats.readLegacy(ois);

        // addAll keeps the stored order and size. The list is not re-sorted or trimmed to 20 here.
        spiderStats.mTopInLinks.addAll(ListSerialiser.readList(ois, SegmentItem::readFrom));

        // The ints come in the order links, crawled, visualisations, as in write, but no robots
        // counts follow them in this layout.
        spiderStats.mLinksTotal = ois.readInt();

        spiderStats.mTotalURLCrawled = ois.readInt();
        spiderStats.mVisualisationsCrawlCount = ois.readInt();

        spiderStats.mResponseTimes = ResponseTimes.read(ois);

        return spiderStats;
    }

    /**
     * This layout is like readV1, plus the top language errors.
     */
    static SegmentStats readV2(
            final CrawlSession spider,
            final CrawlSessionResults results,
            final ObjectInputStream ois) throws IOException, ClassNotFoundException {

        final SegmentStats spiderStats = new SegmentStats(1, spider, results);

        spiderStats.mDepthStats = DepthStats.readLegacy(ois);

        spiderStats.mTopInLinks.addAll(ListSerialiser.readList(ois, SegmentItem::readFrom));

        // addAll places each entry in heap order by count, and the 100-entry limit is not applied
        // while reading.
        spiderStats.mTopLanguageErrors.addAll(ListSerialiser.readList(ois, TopLanguageErrorsData::readFrom));

        spiderStats.mLinksTotal = ois.readInt();

        spiderStats.mTotalURLCrawled = ois.readInt();
        spiderStats.mVisualisationsCrawlCount = ois.readInt();

        spiderStats.mResponseTimes = ResponseTimes.read(ois);

        return spiderStats;
    }

    /**
     * This layout is like readV2, but reads depth stats in the current format.
     */
    static SegmentStats readV3(
            final CrawlSession spider,
            final CrawlSessionResults results,
            final ObjectInputStream ois) throws IOException, ClassNotFoundException {

        final SegmentStats spiderStats = new SegmentStats(1, spider, results);

        spiderStats.mDepthStats = DepthStats.read(ois);

        spiderStats.mTopInLinks.addAll(ListSerialiser.readList(ois, SegmentItem::readFrom));

        spiderStats.mTopLanguageErrors.addAll(ListSerialiser.readList(ois, TopLanguageErrorsData::readFrom));

        spiderStats.mLinksTotal = ois.readInt();

        spiderStats.mTotalURLCrawled = ois.readInt();
        spiderStats.mVisualisationsCrawlCount = ois.readInt();

        spiderStats.mResponseTimes = ResponseTimes.read(ois);

        return spiderStats;
    }

    /**
     * This layout is like readV3, plus indexability stats. The blocked-by-robots counts
     * remain zero.
     */
    static SegmentStats readV4(
            final CrawlSession spider,
            final CrawlSessionResults results,
            final ObjectInputStream ois) throws IOException, ClassNotFoundException {

        final SegmentStats spiderStats = new SegmentStats(1, spider, results);

        spiderStats.mDepthStats = DepthStats.read(ois);

        spiderStats.mTopInLinks.addAll(ListSerialiser.readList(ois, SegmentItem::readFrom));

        spiderStats.mTopLanguageErrors.addAll(ListSerialiser.readList(ois, TopLanguageErrorsData::readFrom));

        spiderStats.mLinksTotal = ois.readInt();

        spiderStats.mTotalURLCrawled = ois.readInt();
        spiderStats.mVisualisationsCrawlCount = ois.readInt();

        spiderStats.mResponseTimes = ResponseTimes.read(ois);

        // Indexability comes last in this layout, after response times, which is also where write
        // puts it.
        spiderStats.mIndexabilityStats = IndexabilityStats.readFrom(ois);

        return spiderStats;
    }

    /**
     * Reads exactly the layout that write produces, which is the only layout that starts with the
     * segment id.
     */
    static SegmentStats readEntry(
            final CrawlSession spider,
            final CrawlSessionResults results,
            final ObjectInputStream ois) throws IOException, ClassNotFoundException {

        final int segmentId = ois.readInt();

        final SegmentStats spiderStats = new SegmentStats(segmentId, spider, results);

        spiderStats.mDepthStats = DepthStats.read(ois);

        spiderStats.mTopInLinks.addAll(ListSerialiser.readList(ois, SegmentItem::readFrom));

        spiderStats.mTopLanguageErrors.addAll(ListSerialiser.readList(ois, TopLanguageErrorsData::readFrom));

        spiderStats.mLinksTotal = ois.readInt();

        spiderStats.mTotalURLCrawled = ois.readInt();
        spiderStats.mVisualisationsCrawlCount = ois.readInt();

        // The two robots counts sit between the visualisation count and the response times, as in
        // write. The older layouts have nothing at this position, so each layout can only be read
        // by its own reader.
        spiderStats.mInternalBlockedByRobotsTxt = ois.readInt();
        spiderStats.mExternalBlockedByRobotsTxt = ois.readInt();

        spiderStats.mResponseTimes = ResponseTimes.read(ois);

        spiderStats.mIndexabilityStats = IndexabilityStats.readFrom(ois);

        return spiderStats;
    }

    private static boolean isIndexableHtml(final AbstractLink seoData) {
        // Despite its name, this only checks isRobotsBlocked and indexability. It decides whether a URL
        // counts as blocked by robots.txt.
        if (seoData.isRobotsBlocked() && IndexabilityStats.isIndexable(seoData)) {
            return true;
        }
        return false;
    }
}
