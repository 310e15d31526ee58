/*
 * Holds crawl statistics split by segment, keyed by segment index, together with URL path pattern
 * limits and subdomain limits. Segment entries are seeded from the configured segments at
 * construction; otherwise getOrCreateSegment creates them on first use. Each URL event is
 * forwarded to every segment in the link's related ids. Segment 1 is handled as the root: reset
 * keeps it, and the root counter and robots.txt setters write only to it. write saves version 7,
 * and read rebuilds an instance from any version 1 to 7, where versions 1 to 4 hold only the root
 * segment.
 */
package uk.co.mivotor.seospider.stats;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;


import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.results.CrawlSession;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DepthStats;

import uk.co.mivotor.seospider.O.SegmentedDepthStatsSource;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.segments.SegmentUtils;
import uk.co.mivotor.ui.crawloverview.IndexabilityStats;
import uk.co.mivotor.utils.serialisation.MapSerialiser;
import uk.co.mivotor.utils.serialisation.Serialisers;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.utils.Progress;

/**
 * SpiderStats
 */
public class SpiderStats {
    private static int maxSegments = 100;
    private static int defaultSegmentCount = 20;
    private static final Logger logger = LogManager.getLogger(SpiderStats.class);
    
    /**
     * Both session objects are passed to every SegmentStats created here.
     */
    private final CrawlSession crawlData;
    private final CrawlSessionResults crawlConfig;
    
    /**
     * Package-visible map from segment index to its stats; it is touched under this object's lock
     * in the synchronized methods and replaced wholesale when reading versions 6 and 7.
     */
    Map<Integer, SegmentStats> segmentStats = new HashMap<>();
    private PatternLimits patternLimits;
    /**
     * Remains the constructor's new SubdomainLimits unless a version 7 stream supplies one.
     */
    private SubdomainLimits extraStats;

    public SpiderStats(CrawlSession crawlData, CrawlSessionResults crawlConfig) {
        this.crawlData = crawlData;
        this.crawlConfig = crawlConfig;
        this.extraStats = new SubdomainLimits();
        
        // Creates an entry for every configured segment up front, so visitSegments sees them
        // before any URL lands in them.
        List<SegmentInfo> segmentList = SegmentUtils.allSegments(crawlData.getConfig().getSegmentsConfig());
        segmentList.forEach(segment -> {
            int idx = segment.getIdx();
            segmentStats.put(idx, new SegmentStats(idx, crawlData, crawlConfig));
        });
        
        // The path limits config is passed as a supplier, which reads the session config each time
        // it is called rather than once here.
        patternLimits = new PatternLimits(() -> crawlData.getConfig().getUrlPathLimitsConfig());
    }
    
    private static final int VERSION = 7;

    public final synchronized void write(ObjectOutputStream os) throws IOException {
        // Order must match the version 7 branch of read: segment map, then pattern limits, then
        // subdomain limits; a layout change needs a new VERSION and a matching read branch.
        os.writeInt(VERSION);
        MapSerialiser.writeMap(segmentStats, os, Serialisers.integerSerialiser(), SegmentStats::write);
        PatternLimits.writeTo(patternLimits, os);
        SubdomainLimits.writeTo(extraStats, os);
    }
    
    public static SpiderStats read(CrawlSession crawlData, CrawlSessionResults crawlConfig, ObjectInputStream oi) throws IOException, ClassNotFoundException {
        int version = oi.readInt();
        if (version == 1) {
            // Versions 1 to 4 stored a single segment in a version-specific layout; it becomes
            // segment 1, while the other configured segments keep the entries the constructor
            // created.
            return withSegment(crawlData, crawlConfig, SegmentStats.readV1(crawlData, crawlConfig, oi));
        } else if (version == 2) {
            return withSegment(crawlData, crawlConfig, SegmentStats.readV2(crawlData, crawlConfig, oi));
        } else if (version == 3) {
            return withSegment(crawlData, crawlConfig, SegmentStats.readV3(crawlData, crawlConfig, oi));
        } else if (version == 4) {
            return withSegment(crawlData, crawlConfig, SegmentStats.readV4(crawlData, crawlConfig, oi));
        } else if (version == 5) {
            // Version 5 appends pattern limits after the version 4 segment layout.
            SpiderStats spiderStats = withSegment(crawlData, crawlConfig, SegmentStats.readV4(crawlData, crawlConfig, oi));
            spiderStats.patternLimits = PatternLimits.readFrom(crawlData, oi);
            return spiderStats;
        } else if (version == 6) {
            // Version 6 stores the whole segment map; subdomain limits stay at the constructor
            // default.
            return readBody(crawlData, crawlConfig, oi);
        } else if (version == 7) {
            SpiderStats spiderStats = readBody(crawlData, crawlConfig, oi);
            spiderStats.extraStats = SubdomainLimits.readFrom(oi);
            return spiderStats;
        }
        
        // Any other version, including a newer one, ends in an IOException.
        logger.error("Unsupported version {}", version);
        throw new IOException("Unsupported version " + version);
    }

    /**
     * Reset the stats data
     */
    public final synchronized void reset() {
        // Steps run in order: clear the session's issue store, zero every segment, refresh the
        // summary while those zeroed segments are still present, then drop all but root segment 1,
        // which later URLs recreate on demand.
        crawlData.getIssueStore().clear();
        
        segmentStats.values().forEach(SegmentStats::reset);
        getSummary().refresh();
        
        // Keys are collected into a list first, because removing from the HashMap while streaming
        // its key set would throw ConcurrentModificationException.
        List<Integer> toRemove = segmentStats.keySet().stream()
            .filter(key -> key != 1) // Don't remove the root segment
            .toList();
        toRemove.forEach(segmentStats::remove);
    }

    public final void recordUrl(AbstractLink url) {
        // A link counts in every segment it relates to, so one URL can raise several segments'
        // totals; only the map lookup in getOrCreateSegment holds this object's lock.
        for (int segmentIdx : url.getRelatedIds()) {
            getOrCreateSegment(segmentIdx).recordUrl(url);
        }
    }
    
    public final void removeUrl(AbstractLink url) {
        for (int segmentIdx : url.getRelatedIds()) {
            getOrCreateSegment(segmentIdx).removeUrl(url);
        }
    }

    /**
     * @return a pattern count from the stats
     */
    public final DepthStatsSource getPatternCounts() {
        // Each call builds a new source over this instance.
        return new SegmentedDepthStatsSource(this);
    }

    /**
     * @return a summary of the data
     */
    public final SummaryView getSummary() {
        // Each call builds a new view over this instance, so nothing is cached between calls.
        return new SummaryView(this);
    }
    
    public final void updateUrl(AbstractLink url) {
        for (int segmentIdx : url.getRelatedIds()) {
            getOrCreateSegment(segmentIdx).updateUrl(url);
        }
    }

    /**
     * Visit the set of segments in the crawl
     * 
     * @param progress progress callback
     */
    public final synchronized void visitSegments(RateLimitedMessageForwarder<Progress> progress) {
        // Each segment gets its 1-based position and the segment total so progress can be reported
        // as n of total; HashMap order means segments are not visited in index order.
        int currentCount = 0;
        
        for (SegmentStats segment : segmentStats.values()) {
            currentCount++;
            segment.visit(
                currentCount,
                segmentStats.size(),
                progress
            );
        }
    }

    /**
     * Record a URL in the correct segments
     * 
     * @param url link
     */
    public final void recordUniqueUrl(AbstractLink url) {
        // Unlike recordUrl, the ids removed by SegmentUtils.excludeDefaultIds are skipped, so only
        // the remaining segments receive the link.
        Set<Integer> relatedIds = SegmentUtils.excludeDefaultIds(url.getRelatedIds());
        relatedIds.forEach(segmentIdx -> getOrCreateSegment(segmentIdx).recordUrl(url));
    }

    /**
     * Clear the current spider stats
     */
    public final synchronized void clearUrls() {
        // Unlike reset, no segment is zeroed; only the segments not removed by excludeDefaultIds
        // are dropped, and the others are left untouched.
        crawlData.getIssueStore().clear();
        
        Set<Integer> toRemove = SegmentUtils.excludeDefaultIds(segmentStats.keySet());
        toRemove.forEach(segmentStats::remove);
    }

    public final synchronized void recordResponseUrl(AbstractLink url) {
        for (int segmentIdx : url.getRelatedIds()) {
            getOrCreateSegment(segmentIdx).recordResponse(url);
        }
    }

    public final synchronized void resetSegments() {
        // Calls resetCounts on every segment but keeps all of them in the map, unlike reset and
        // clearUrls.
        segmentStats.values().forEach(SegmentStats::resetCounts);
    }
    
    public final ResponseTimes getResponseTimes(int segmentId) {
        // These per-segment getters create an empty segment for an unknown id instead of returning
        // null, so asking about a new id adds it to the map.
        return getOrCreateSegment(segmentId).getResponseTimes();
    }

    public final IndexabilityStats getSegmentOverview(int segmentId) {
        return getOrCreateSegment(segmentId).getIndexability();
    }

    public final DepthStats getDepthStats(int segmentId) {
        return getOrCreateSegment(segmentId).getDepthStats();
    }
    
    public final synchronized List<SegmentItem> getSegmentItems(int segmentId) {
        return getOrCreateSegment(segmentId).getItems();
    }

    public final synchronized List<TopLanguageErrorsData> getSegmentDetails(int segmentId) {
        return getOrCreateSegment(segmentId).getErrors();
    }

    public final int getSegmentTotal(int segmentId) {
        return getOrCreateSegment(segmentId).getTotal();
    }
    
    public final int getRootCount(int segmentId) {
        return getOrCreateSegment(1).getRootCount();
    }

    public final int getSegmentInternalCount(int segmentId) {
        return getOrCreateSegment(segmentId).getInternalCount();
    }

    public final int getSegmentUrlCount(int segmentId) {
        return getOrCreateSegment(segmentId).getUrlCount();
    }
    
    public final int getSegmentErrors(int segmentId) {
        return getOrCreateSegment(segmentId).getErrorCount();
    }
    
    public final int getSegmentRedirects(int segmentId) {
        return getOrCreateSegment(segmentId).getRedirectCount();
    }

    public final double getPercentage(int segmentId, AbstractLink url) {
        // The URL's unique inlink count is divided by the URL total of the segment asked for.
        return PercentageUtils.percentage(
                url.getOwner().getResultStore().getCounts(url.getUrl()).getUniqueHyperLinks(), 
                getSegmentTotal(segmentId)
        );
    }

    
    // =========== extras
    public final SubdomainLimits getExtraStats() {
        return extraStats;
    }
    
    public final void setExtraStats(SubdomainLimits extraStats) {
        this.extraStats = extraStats;
    }

    public final PatternLimits getPatternLimits() {
        return patternLimits;
    }

    public final void setPatternLimits(PatternLimits patternLimits) {
        this.patternLimits = patternLimits;
    }
    
    // =========== related
    
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        
        // Equality rests on the segment map and pattern limits.
        if (!(other instanceof SpiderStats)) {
            return false;
        }
        
        final SpiderStats that = (SpiderStats) other;
        
        return new EqualsBuilder()
                .append(this.segmentStats, that.segmentStats)
                .append(this.patternLimits, that.patternLimits)
                .isEquals();
    }
    
    @Override
    public int hashCode() {
        // Spider stats are not meant to be hashed
        throw new UnsupportedOperationException();
    }
    
    @Override
    public String toString() {
        return new PrefixedToStringBuilder("SpiderStats", this)
                .append("mSegmentSpiderStats", segmentStats)
                .append("mPatternLimits", patternLimits)
                .toString();
    }

    /**
     * Helpers updating the root segment
     */
    public final synchronized void incrementRootSegment(int globalRootIdx) {
        // Reads map entry 1 directly rather than through getOrCreateSegment, so the root segment
        // must already be in the map.
        segmentStats.get(1).incrementRoot(globalRootIdx);
    }

    public final synchronized void decrementRootSegment(int globalRootIdx) {
        segmentStats.get(1).decrementRoot(globalRootIdx);
    }

    /**
     * Robots.txt blocked counts read from a legacy results file, which only held the root segment's.
     */
    public final synchronized void setInternalBlockedByRobotsTxt(int internalBlockedByRobotsTxt) {
        segmentStats.get(1).setInternalBlockedByRobotsTxt(internalBlockedByRobotsTxt);
    }

    public final synchronized void setExternalBlockedByRobotsTxt(int externalBlockedByRobotsTxt) {
        segmentStats.get(1).setExternalBlockedByRobotsTxt(externalBlockedByRobotsTxt);
    }

    // =========== helpers
    
    private static SpiderStats readBody(CrawlSession crawlData, CrawlSessionResults crawlConfig, ObjectInputStream oi) throws IOException, ClassNotFoundException {
        // Builds a default instance first, then overwrites its segment map and pattern limits with
        // the stored ones; configured segments absent from the stream do not survive.
        SpiderStats spiderStats = new SpiderStats(crawlData, crawlConfig);
        spiderStats.segmentStats =
            MapSerialiser.readMap(
                oi,
                Serialisers.integerUnserialiser(),
                inputStream -> SegmentStats.readEntry(crawlData, crawlConfig, inputStream)
            );
        spiderStats.patternLimits = PatternLimits.readFrom(crawlData, oi);
        return spiderStats;
    }
    
    private static SpiderStats withSegment(CrawlSession crawlData, CrawlSessionResults crawlConfig, SegmentStats segment) {
        SpiderStats spiderStats = new SpiderStats(crawlData, crawlConfig);
        // Overwrites any entry the constructor created at index 1.
        spiderStats.segmentStats.put(1, segment);
        return spiderStats;
    }
    
    private synchronized SegmentStats getOrCreateSegment(int idx) {
        // computeIfAbsent runs under this object's lock, so two threads asking for the same new id
        // share one SegmentStats.
        return segmentStats.computeIfAbsent(
            idx,
            key -> new SegmentStats(key, crawlData, crawlConfig)
        );
    }
}
