package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.query.Query;
import uk.co.mivotor.utils.text.TextUtils;

/**
 * The Class SpiderSegmentsConfig.
 */
public class SpiderSegmentsConfig implements Serializable, Iterable<SegmentInfo>
{
    /** Serial version UID */
    private static final long serialVersionUID = 1L;

    /** Segment ID counter while defining the segments */
    private transient int segmentId;

    /**
     * Query results per segment.
     */
    private transient Map<SegmentInfo, Query<AbstractCacheableData>> segmentResults = new ConcurrentHashMap<>();

    /** Whether the segments in the Crawl Data needs to be recomputed before being used. */
    private boolean mNeedsResegment;

    /** mSegments contains all the current segments */
    private final List<SegmentInfo> mSegments = new ArrayList<>();

    /**
     * Default constructor.
     */
    public SpiderSegmentsConfig()
    {
        // IDs 1 and 2 are taken by the built-in segments that getSegment maps, so the counter
        // starts at 1 and any custom IDs it hands out must stay clear of both.
        segmentId = 1;
    }

    /**
     * Copy constructor.
     */
    public SpiderSegmentsConfig(SpiderSegmentsConfig copy)
    {
        segmentId = copy.segmentId;
        mNeedsResegment = copy.mNeedsResegment;

        // Cached queries are carried over under copied keys. This relies on SegmentInfo equality,
        // which is not shown, matching the copies so later lookups still hit.
        copy.segmentResults.forEach((segment, query) -> this.segmentResults.put(new SegmentInfo(segment), query));
        copy.mSegments.forEach(segment -> this.mSegments.add(new SegmentInfo(segment)));
    }

    /**
     * @return true if the Spider has custom segments, false if only the system segments are used
     */
    public final boolean hasSegments()
    {
        return !mSegments.isEmpty();
    }

    /**
     * @return the segment ID counter while defining segments
     */
    public final int getId()
    {
        return segmentId;
    }

    /**
     * Sets the id.
     *
     * @param id the new id
     */
    public final void setId(int id)
    {
        this.segmentId = id;
    }

    /**
     * @return a {@code List} of {@link SegmentInfo} for all the configured segments
     */
    public final List<SegmentInfo> getSegments()
    {
        // This returns the live list, so callers can change the segments directly and the cached
        // results are not cleared.
        return mSegments;
    }

    /**
     * Returns the segment specified by the id.
     *
     * @param segmentId the segment id
     * @return the segment
     */
    public final SegmentInfo getSegment(int segmentId)
    {
        // IDs 1 and 2 always resolve to the built-in segments, even if a configured segment uses
        // the same ID.
        if (segmentId == 1)
        {
            return SegmentInfo.OTHER;
        }
        else if (segmentId == 2)
        {
            return SegmentInfo.MISSING_SEGMENT_INFO;
        }

        // An unknown ID throws NoSuchElementException rather than returning null.
        return mSegments.stream().
            filter(segment -> segment.id() == segmentId).
            findFirst().
            orElseThrow();
    }

    /**
     * Checks if is needs a resegment.
     *
     * @return true, if is needs resegment
     */
    public final boolean isNeedsResegment()
    {
        return mNeedsResegment;
    }

    /**
     * Sets the needs resegment.
     *
     * @param needsResegment the new needs resegment
     */
    public final void setNeedsResegment(boolean needsResegment)
    {
        this.mNeedsResegment = needsResegment;
    }

    /**
     * Return a segment {@link Query}, or compute it if missing.
     *
     * @param segment the segment
     * @param resultsCreator the results creator
     * @return the computed segment query
     */
    public final Query<AbstractCacheableData> getOrComputeResult(final SegmentInfo segment, 
        Function<SegmentInfo, Query<AbstractCacheableData>> resultsCreator)
    {
        // The cache is computed once per segment key and then reused. Nothing in this class ever
        // clears it, except the fresh map created in readObject.
        return this.segmentResults.computeIfAbsent(segment, resultsCreator);
    }

    /**
     * Drops segments with a blank label and makes the remaining segment names unique, amending duplicates.
     */
    public final void makeSegmentNamesUnique()
    {
        // Segments with a blank label are dropped here, even though the duplicate check below goes
        // by name, not label.
        var nonBlankSegmentNames =
            mSegments.stream().filter(segment -> !segment.getLabel().isBlank()).toList();

        Set<String> segmentNames = new HashSet<>();
        for (SegmentInfo segmentInfo : nonBlankSegmentNames)
        {
            String segmentName = segmentInfo.getName();
            // The first segment with a name keeps it, and only later duplicates are renamed. The
            // new name is checked against every kept segment's name.
            if (!segmentNames.add(segmentName))
            {
                // Names are read again on each call, so a name assigned earlier in this loop is
                // seen, and two renamed duplicates do not end up clashing.
                String uniqueSegmentName = makeUniqueName(segmentName, nonBlankSegmentNames);
                segmentInfo.setName(uniqueSegmentName);
            }
        }

        // The list is replaced in place because mSegments is final and may already be held by
        // callers through getSegments.
        mSegments.clear();
        mSegments.addAll(nonBlankSegmentNames);
    }

    /**
     * Make sure the segment names are unique.
     *
     * @param segmentName the segment name
     * @param segments the list of segments
     * @return the string
     */
    public static String makeUniqueName(String segmentName, List<SegmentInfo> segments)
    {
        List<String> segmentNames = segments.stream().map(SegmentInfo::getName).toList();
        return TextUtils.uniqueName(segmentName, segmentNames);
    }

    @Override
    public Iterator<SegmentInfo> iterator()
    {
        return mSegments.iterator();
    }

    /**
     * Only the resegment flag and the segment list are compared. The ID counter and the cached
     * query results are ignored, so two configs can be equal while their caches differ.
     */
    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        // Unlike the other configs, instanceof is used here, so a subclass instance can equal a
        // base instance.
        return (obj instanceof SpiderSegmentsConfig segmentsConfig)
                && mNeedsResegment == segmentsConfig.mNeedsResegment
                && Objects.equals(mSegments, segmentsConfig.mSegments);
    }

    @Override
    public int hashCode()
    {
        return new HashCodeBuilder(17, 37).
            append(mNeedsResegment).
            append(mSegments).
            toHashCode();
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mSegments.size(); i++)
        {
            // Each segment is put on its own line after its index, so the text starts with a line
            // separator and is empty when there are no segments.
            sb.append(System.getProperty("line.separator"));
            sb.append("[");
            sb.append(i);
            sb.append("] ");
            sb.append(mSegments.get(i));
        }
        return sb.toString();
    }

    /*************************************************************************/
    // I/O
    /*************************************************************************/

    /**
     * Deserialize this object from an object input stream.
     *
     * @param inputStream the input stream
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws ClassNotFoundException the class not found exception
     */
    private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException 
    {
        inputStream.defaultReadObject();

        // The transient fields are not in the stream, so the counter is reset and the cache gets a
        // new empty map. Without this, getOrComputeResult would fail with a null map after
        // loading.
        segmentId = 1;
        segmentResults = new ConcurrentHashMap<>();
    }
}
