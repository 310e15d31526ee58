package uk.co.mivotor.seospider.O;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.results.DepthStats;
import seo.spider.results.id1801461608;

import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.ui.crawloverview.id1310657467;
import uk.co.mivotor.utils.utils.id1442529552;
import uk.co.mivotor.utils.utils.id1699739783;

/**
 * The Class SpiderStats.
 *
 * Crawl statistics kept per segment, together with the pattern limits.
 */
public class SpiderStats {
    private static int maxSegments = 100;
    private static int maxPatterns = 20;

    /** The Constant LOGGER. */
    private static final Logger LOGGER = LogManager.getLogger(SpiderStats.class);

    /**
     * Must be raised whenever write changes its layout; read keeps a branch for each older layout.
     */
    private static final int VERSION = 6;

    private final seo.spider.results.id406866189 results;

    private final id1801461608 config;

    /**
     * Instantiates a new spider stats.
     *
     * @param results seoSpiderResults
     * @param config  the spider config
     */
    public SpiderStats(seo.spider.results.id406866189 results,
                       id1801461608 config) {
        this.results = results;
        this.config = config;
        // One stats object per segment, keyed by segment id, created up front.
        for (SegmentInfo segmentInfo :
            uk.co.mivotor.seospider.M.id234677204.id1986286646(results.id1432038781().id572566409()))
            segmentStats.put(segmentInfo.id1986286646(), new id234677204(segmentInfo.id1986286646(), results, config));
        patternLimits =
            new id406866189(() -> results.id1432038781().id414690076());
    }

    public final synchronized void write(ObjectOutputStream oos) throws IOException {
        oos.writeInt(VERSION);

        // Segment map followed by pattern limits; the version 6 branch of read expects this order.
        uk.co.mivotor.utils.N.id.id1986286646(segmentStats, oos, uk.co.mivotor.utils.N.id499292051.id234677204(), id234677204::id1986286646);

        id406866189.id1986286646(patternLimits, oos);
    }

    public static SpiderStats read(seo.spider.results.id406866189 results,
                                   id1801461608 config, ObjectInputStream ois) {
        try {
            int version = ois.readInt();
            // Versions 1 to 5 held one set of stats only, so it is loaded as segment 1.
            if (version == 1) {
                return create(results, config, id234677204.id1986286646(results, config, ois));
            } else if (version == 2) {
                return create(results, config, id234677204.id142006137(results, config, ois));
            } else if (version == 3) {
                return create(results, config, id234677204.id185793919(results, config, ois));
            } else if (version == 4) {
                return create(results, config, id234677204.id406866189(results, config, ois));
            } else if (version == 5) {
                // Version 5 adds pattern limits after the stats; older versions keep those built
                // by the constructor.
                SpiderStats spiderStats = create(results, config, id234677204.id406866189(results, config, ois));
                spiderStats.patternLimits = id406866189.id1986286646(results, ois);
                return spiderStats;
            } else if (version == 6) {
                // The constructor's segment map is replaced wholesale by the stored one.
                SpiderStats spiderStats = new SpiderStats(results, config);
                spiderStats.segmentStats = uk.co.mivotor.utils.N.id.id1986286646(ois, uk.co.mivotor.utils.N.id499292051.id(),
                    (ois2) -> id234677204.id(results, config, ois2));
                spiderStats.patternLimits = id406866189.id1986286646(results, ois);
                return spiderStats;
            } else {
                LOGGER.error("Unsupported version {}", version);
                throw new IOException("Unsupported version " + version);
            }
        } catch (Throwable thrown) {
            // Every failure, checked or not, is rethrown unchanged without being wrapped or
            // declared.
            throw sneakyThrow(thrown);
        }
    }

    private static SpiderStats create(seo.spider.results.id406866189 results, id1801461608 config,
                                      id234677204 segmentStats) {
        SpiderStats spiderStats = new SpiderStats(results, config);
        // Replaces the segment 1 entry the constructor may have created.
        spiderStats.segmentStats.put(1, segmentStats);
        return spiderStats;
    }

    /**
     * Segment id --> segment stats
     */
    Map<Integer, id234677204> segmentStats =
        new HashMap<>();

    /**
     * Reset.
     */
    public final synchronized void reset() {
        results.id896187477().id1986286646();
        segmentStats.values().forEach(id234677204::id2017611188);
        createListener().id142006137();
        // After the reset only segment 1 is kept; the key list is copied first so removal does not
        // disturb the iteration.
        segmentStats.keySet().stream().filter(si -> si.intValue() != 1).toList().forEach(si -> segmentStats.remove(si));
    }

    /**
     * Adds the SEO element to the stats
     *
     * @param item the url item
     */
    public final void addItem(id995128248 item) {
        // Unsynchronized, but the segment lookup and creation below is synchronized.
        item.id142006137().forEach(segmentStat -> getOrCreateSegment(segmentStat).id1986286646(item));
    }

    /**
     * Removes the item from stats
     *
     * @param item the item
     */
    public final void removeItem(final id995128248 item) {
        item.id142006137().forEach(segmentStat -> getOrCreateSegment(segmentStat).id142006137(item));
    }

    /**
     * Creates the updater.
     *
     * @return the updater
     */
    public final id247932021 createUpdater() {
        return new id247932021(this);
    }

    /**
     * Creates the listener.
     *
     * @return the id499292051
     */
    public final id499292051 createListener() {
        return new id499292051(this);
    }

    /**
     * Update URL.
     *
     * Updates a changed item in the stats of each of its segments.
     *
     * @param item the item
     */
    public final void updateItem(id995128248 item) {
        item.id142006137().forEach(segment -> getOrCreateSegment(segment).id185793919(item));
    }

    /**
     * Refresh.
     *
     * @param progressListener the progress listener
     */
    public final synchronized void refresh(id1699739783<id1442529552> progressListener) {
        int segmentNumber = 0;
        for (id234677204 segment :
            segmentStats.values()) {
            // Segment numbers passed for progress count from 1 up to the number of segments.
            segment.id1986286646(++segmentNumber, segmentStats.size(), progressListener);
        }
    }

    /**
     * Adds the item to segments.
     *
     * @param item the item
     */
    public final void addItemToMatchingSegments(id995128248 item) {
        uk.co.mivotor.seospider.M.id234677204.id1986286646(item.id142006137()).forEach(segment -> getOrCreateSegment(segment).id1986286646(item));
    }

    public final synchronized void clearSegments() {
        results.id896187477().id142006137();
        uk.co.mivotor.seospider.M.id234677204.id1986286646(segmentStats.keySet()).forEach(segment -> segmentStats.remove(segment));
    }

    /**
     * Remove item from segments.
     *
     * @param item the item
     */
    public final synchronized void removeItemFromSegments(id995128248 item) {
        item.id142006137().forEach(segment -> getOrCreateSegment(segment).id406866189(item));
    }

    public final synchronized void resetAllSegments() {
        segmentStats.values().forEach(id234677204::id1986286646);
    }

    /**
     * Gets the response times (show the stats).
     *
     * @return the response times
     */
    public final ResponseTimes getResponseTimes(int segmentNumber) {
        return getOrCreateSegment(segmentNumber).id142006137();
    }

    /**
     * Gets the overview stats.
     *
     * @return the overview stats
     */
    public final id1310657467 getOverview(int segmentNumber) {
        return getOrCreateSegment(segmentNumber).id185793919();
    }


    /**
     * Gets the depth stats.
     *
     * @return the depth stats
     */
    public final DepthStats getDepthStats(int segmentNumber) {
        return getOrCreateSegment(segmentNumber).id406866189();
    }

    /**
     * Gets the top list of in links.
     *
     * @return the top list of in links
     */
    public final synchronized List<TopInLinksData> getTopInLinks(int segmentNumber) {
        return getOrCreateSegment(segmentNumber).id234677204();
    }

    public final synchronized List<id896187477> getElementListeners(int segmentNumber) {
        return getOrCreateSegment(segmentNumber).id1434253325();
    }

    /**
     * Gets the domain total.
     *
     * @return the domain total
     */
    public final int getUrlTotal(int segmentNumber) {
        return getOrCreateSegment(segmentNumber).id247932021();
    }

    /**
     * Gets the total of the first segment.
     *
     * @return the total of the first segment
     */
    public final int getFirstSegmentTotal(int segmentNumber) {
        // Ignores its argument and always reads segment 1.
        return getOrCreateSegment(1).id499292051();
    }

    /**
     * Gets the outlier count.
     *
     * @return the outlier count
     */
    public final int getOutlierCount(int segmentNumber) {
        return getOrCreateSegment(segmentNumber).id1491090013();
    }

    /**
     * Gets the pending count.
     *
     * @return the pending count
     */
    public final int getPendingCount(int segmentNumber) {
        return getOrCreateSegment(segmentNumber).id1702790497();
    }

    /**
     * Gets the error count.
     *
     * @return the error count
     */
    public final int getErrorCount(int segmentNumber) {
        return getOrCreateSegment(segmentNumber).id896187477();
    }

    /**
     * Gets the redirect count.
     *
     * @return the redirect count
     */
    public final int getRedirectCount(int segmentNumber) {
        return getOrCreateSegment(segmentNumber).id945878610();
    }

    /**
     * Gets the percentage of the URL's type count relative to the URL total of the segment.
     *
     * @return the percentage.
     */
    public final double getPercentage(int segmentNumber, id995128248 url) {
        // The URL's type count as a share of the segment's URL total, two decimals; 0 when the
        // total is 0.
        double percentage = Percentages.percentage(url.id1986286646().id1491090013().id1986286646(url.id945878610()).id142006137(), getUrlTotal(segmentNumber));

        return percentage;
    }

    public final id406866189 getPatternLimits() {
        return patternLimits;
    }

    public final void setPatternLimits(id406866189 patternLimits) {
        this.patternLimits = patternLimits;
    }

    private id406866189 patternLimits;

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof SpiderStats)) {
            return false;
        }

        SpiderStats rhs = (SpiderStats) obj;
        return new EqualsBuilder().append(segmentStats, rhs.segmentStats)
            .append(patternLimits, rhs.patternLimits)
            .isEquals();
    }

    @Override
    public int hashCode() {
        // Always throws, so SpiderStats cannot be used as a key in hash-based collections.
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return new uk.co.mivotor.utils.R.id406866189("SpiderStats", this)
            .id1986286646("mSegmentSpiderStats", segmentStats)
            .id1986286646("mPatternLimits", patternLimits).toString();
    }

    public final void recordResponseTime(int responseTime) {
        // Response times only go to segment 1 and throw if that segment is missing.
        segmentStats.get(1).id1986286646(responseTime);
    }

    public final void removeResponseTime(int responseTime) {
        segmentStats.get(1).id142006137(responseTime);
    }

    private synchronized id234677204 getOrCreateSegment(int segment) {
        // Looking up an unknown segment creates and keeps it, so getters also add entries.
        return segmentStats.computeIfAbsent(segment, (s) -> {
            return new id234677204(segment, results, config);
        });
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
