/*
 * Holds crawl statistics split by segment id, one SegmentSpiderStats per segment, plus one
 * PatternLimits and one SubdomainLimits for the whole crawl. The constructor creates an entry for
 * each configured segment. URL events and queries are routed through getOrCreateSegment, which
 * adds any segment that is missing, so asking for an unknown id creates an empty one. State is
 * written with a leading version number, and read accepts versions 1 to 7, each with its own
 * layout. Most mutating methods synchronize on this object.
 */
package uk.co.mivotor.seospider.results;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlResults2;
import seo.spider.results.DepthStats;
import seo.spider.results.ResultsManager;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.resegment.SegmentUtils;
import uk.co.mivotor.ui.crawloverview.IndexabilityStatus;
import uk.co.mivotor.utils.fields.MapSerialisation;
import uk.co.mivotor.utils.fields.ValueSerialisers;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedConsumer;
import uk.co.mivotor.utils.text.StyledToStringBuilder;

public class SpiderStats {

    private static int defaultLimit = 100;
    private static int secondaryLimit = 20;
    private static final Logger logger = LogManager.getLogger(SpiderStats.class);
    /**
     * Written first by write. read has one branch per version up to this value, so raising it
     * needs a matching branch there.
     */
    private static final int VERSION = 7;

    private final CrawlResults2 results;
    private final ResultsManager config;

    /**
     * Keyed by segment id. Segment 1 is the one reset keeps and the only one that stream versions
     * 1 to 5 restore. This field is package-visible, so outside code that walks it should hold
     * this object's monitor.
     */
    Map<Integer, SegmentSpiderStats> segmentStats = new HashMap<>();
    // One PatternLimits and one SubdomainLimits instance is shared by all segments
    private PatternLimits patternLimits;
    private SubdomainLimits subdomainLimits = new SubdomainLimits();

    public SpiderStats(CrawlResults2 results, ResultsManager config) {
        this.results = results;
        this.config = config;

        // Creating an entry for each configured segment up front means the segments exist before
        // any URL arrives. Ids outside the configuration can still be added later on demand.
        var segments = SegmentUtils.allSegments(results.getPersistableState().getSegmentsConfig());
        segments.forEach(s -> segmentStats.put(s.id(), new SegmentSpiderStats(s.id(), results, config)));

        // PatternLimits is given a supplier, so the pattern status comes from the results'
        // persistable state when it is asked for, not from a value fixed here.
        patternLimits = new PatternLimits(() -> results.getPersistableState().getPatternStatus());
    }

    /**
     * The order is version, segment map, pattern limits, subdomain limits. read consumes the same
     * order for version 7, so the two methods must change together.
     */
    public synchronized void write(ObjectOutputStream out) throws IOException {
        out.writeInt(VERSION);
        MapSerialisation.writeMap(segmentStats, out, ValueSerialisers.intWriter(), SegmentSpiderStats::write);
        // pattern limits
        PatternLimits.writeTo(patternLimits, out);
        // subdomain limits
        SubdomainLimits.writeTo(subdomainLimits, out);
    }

    public static SpiderStats read(CrawlResults2 results, ResultsManager config, ObjectInputStream in)
            throws IOException, ClassNotFoundException {

        var version = in.readInt();

        SpiderStats out;

        // Versions 1 to 4 carry one segment and are stored under id 1; they differ only in the
        // segment reader used. Version 5 reuses the version 4 reader and adds pattern limits. Only
        // version 7 carries subdomain limits, so older streams keep the empty SubdomainLimits the
        // constructor made.
        if (version == 1) {
            out = withSegment(results, config, SegmentSpiderStats.readVersion1(results, config, in));
        } else if (version == 2) {
            out = withSegment(results, config, SegmentSpiderStats.readVersion2(results, config, in));
        } else if (version == 3) {
            out = withSegment(results, config, SegmentSpiderStats.readVersion3(results, config, in));
        } else if (version == 4) {
            out = withSegment(results, config, SegmentSpiderStats.readVersion4(results, config, in));
        } else if (version == 5) {
            out = withSegment(results, config, SegmentSpiderStats.readVersion4(results, config, in));

            out.patternLimits = PatternLimits.readFrom(results, in);

        } else if (version == 6) {
            out = readSegmentMap(results, config, in);
        } else if (version == VERSION) {
            out = readSegmentMap(results, config, in);
            out.subdomainLimits = SubdomainLimits.readFrom(in);
        } else {
            logger.error("Unsupported version {}", version);
            throw new IOException("Unsupported version " + version);
        }

        return out;
    }

    /**
     * The broadcast runs after every segment is reset but before the extra segments are dropped,
     * so listeners are refreshed against all of the segments while they are empty.
     */
    public final synchronized void reset() {
        results.getHyperlinkStore().clear();

        segmentStats.values().forEach(SegmentSpiderStats::reset);
        getBroadcaster().refreshAll();

        // The ids are gathered into a list first because removing keys while streaming the map's
        // own key set would throw ConcurrentModificationException.
        var segmentsToRemove = segmentStats.keySet().stream()
                .filter(n -> n != 1)
                .toList();
        segmentsToRemove.forEach(segmentStats::remove);
    }

    /**
     * Only the segment lookup holds this object's lock. Each segment's addUrl runs after that lock
     * is released, once for each id in the data's indexes.
     */
    public final void addUrl(AbstractCacheableData data) {
        data.getIndexes().forEach(id -> getOrCreateSegment(id).addUrl(data));
    }

    public final void removeUrl(AbstractCacheableData data) {
        data.getIndexes().forEach(id -> getOrCreateSegment(id).removeUrl(data));
    }

    public final StatsRefresher getRefresher() {
        return new StatsRefresher(this);
    }

    public final StatsBroadcaster getBroadcaster() {
        return new StatsBroadcaster(this);
    }

    public final void addUrlWithoutLinks(AbstractCacheableData data) {
        data.getIndexes().forEach(id -> getOrCreateSegment(id).addUrlWithoutLinks(data));
    }

    /**
     * Each segment receives its 1-based position and the segment count for progress reporting. The
     * HashMap gives no fixed order, so position 1 is not necessarily segment 1.
     */
    public final synchronized void calculateStatistics(RateLimitedConsumer<Progress> progress) {
        var counter = 0;
        for (var segment : segmentStats.values()) {
            counter += 1;
            segment.calculateStatistics(counter, segmentStats.size(), progress);
        }
    }

    /**
     * Same as addUrl, but only for the ids that remain after SegmentUtils.excludeOne is applied to
     * the data's indexes.
     */
    public final void addUrlExcludingOne(AbstractCacheableData data) {
        SegmentUtils.excludeOne(data.getIndexes()).forEach(id -> getOrCreateSegment(id).addUrl(data));
    }

    /**
     * Unlike reset, the removed segments are not reset first, and the hyperlink store gets reset()
     * rather than clear().
     */
    public final synchronized void clearExceptFirst() {
        results.getHyperlinkStore().reset();
        SegmentUtils.excludeOne(segmentStats.keySet()).forEach(segmentStats::remove);
    }

    public final synchronized void updateTopLanguageErrors(AbstractCacheableData v) {
        v.getIndexes().forEach(id -> getOrCreateSegment(id).updateTopLanguageErrors(v));
    }

    public final synchronized void clearTopLanguageErrors() {
        segmentStats.values().forEach(SegmentSpiderStats::clearTopLanguageErrors);
    }

    /**
     * Like the getters below, this goes through getOrCreateSegment, so a query for an id not in
     * the map inserts a new empty segment.
     */
    public final ResponseTimeStats getResponseTimes(int segmentId) {
        return getOrCreateSegment(segmentId).getResponseTimes();
    }

    public final IndexabilityStatus getIndexabilityStats(int segmentId) {
        return getOrCreateSegment(segmentId).getIndexabilityStats();
    }

    public final DepthStats getDepthStats(int segmentId) {
        return getOrCreateSegment(segmentId).getDepthStats();
    }

    public final synchronized List<TopInLinksData> getTopInLinks(int segmentId) {
        return getOrCreateSegment(segmentId).getTopInLinks();
    }

    public final synchronized List<TopLanguageError> getTopLanguageErrors(int segmentId) {
        return getOrCreateSegment(segmentId).getTopLanguageErrors();
    }

    public final int getLinksTotal(int segmentId) {
        return getOrCreateSegment(segmentId).getLinksTotal();
    }

    /**
     * Reads segment 1 whatever id is passed.
     */
    public final int getVisualisationsCrawlCount(int segmentId) {
        return getOrCreateSegment(1).getVisualisationsCrawlCount();
    }

    public final int getTotalCrawled(int segmentId) {
        return getOrCreateSegment(segmentId).getTotalCrawled();
    }

    public final int getInternalBlockedByRobotsTxt(int segmentId) {
        return getOrCreateSegment(segmentId).getInternalBlockedByRobotsTxt();
    }

    public final int getExternalBlockedByRobotsTxt(int segmentId) {
        return getOrCreateSegment(segmentId).getExternalBlockedByRobotsTxt();
    }

    public final int getTotalUrlCrawled(int segmentId) {
        return getOrCreateSegment(segmentId).getTotalUrlCrawled();
    }

    /**
     * Divides the data's own count, looked up by its key in its context's counts map, by the
     * segment's link total. For example, 5 of 200 links gives 2.5. The map must hold an entry for
     * that key, and a total of 0 returns 0.0.
     */
    public final double getPercent(int segmentId, AbstractCacheableData data) {
        var val = data.getContext().getCountsMap().get(data.getKey()).getCount();
        var total = getLinksTotal(segmentId);

        return PercentUtils.percentOf(val, total);
    }

    public final SubdomainLimits getSubdomainLimits() {
        return subdomainLimits;
    }

    public final void setSubdomainLimits(SubdomainLimits subdomainLimits) {
        this.subdomainLimits = subdomainLimits;
    }

    public final PatternLimits getPatternLimits() {
        return patternLimits;
    }

    public final void setPatternLimits(PatternLimits patternLimits) {
        this.patternLimits = patternLimits;
    }


    /**
     * Equality covers the segment map and pattern limits only; subdomain limits are not compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof SpiderStats v) {
            var builder = new EqualsBuilder();
            builder.append(this.segmentStats, v.segmentStats);
            builder.append(this.patternLimits, v.patternLimits);
            return builder.isEquals();
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Any hash-based use, such as a HashSet member or a HashMap key, fails with this
        // exception.
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        var builder = new StyledToStringBuilder("SpiderStats", this);
        builder.appendField("mSegmentSpiderStats", segmentStats);
        builder.appendField("mPatternLimits", patternLimits);
        return builder.toString();
    }

    public final void setDefaultLimit(int value) {
        // Expects segment 1 to be in the map. Unlike the getters, this does not create it.
        segmentStats.get(1).setInternalBlockedByRobotsTxt(value);
    }

    public final void setSecondaryLimit(int value) {
        segmentStats.get(1).setExternalBlockedByRobotsTxt(value);
    }

    /**
     * The constructor's pre-created segments and pattern limits are replaced outright, so a
     * configured segment missing from the stream is only recreated when it is next requested.
     */
    private static SpiderStats readSegmentMap(CrawlResults2 results, ResultsManager config, ObjectInputStream in)
            throws IOException, ClassNotFoundException {

        var out = new SpiderStats(results, config);
        out.segmentStats = MapSerialisation.readMap(in, ValueSerialisers.intReader(), (i) -> SegmentSpiderStats.readFrom(results, config, i));
        out.patternLimits = PatternLimits.readFrom(results, in);
        return out;

    }

    /**
     * The other configured segments keep the fresh entries from the constructor; only id 1 takes
     * the stats read from the stream.
     */
    private static SpiderStats withSegment(CrawlResults2 results, ResultsManager config, SegmentSpiderStats s) {
        var out = new SpiderStats(results, config);
        out.segmentStats.put(1, s);
        return out;
    }

    private synchronized SegmentSpiderStats getOrCreateSegment(int segmentId) {
        // computeIfAbsent runs under this object's lock, so concurrent callers asking for the same
        // id get one shared instance.
        return segmentStats.computeIfAbsent(segmentId, (k) -> new SegmentSpiderStats(segmentId, results, config));
    }
}
