package seo.spider.config;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Ordered by index first, then name, query, colour and stage; compareTo throws ClassCastException
 * for anything that is not a SegmentInfo.
 */
public class SegmentInfo  implements Serializable, Comparable {
    /**
     * The 'All' segment.
     */
    public static final SegmentInfo ALL_SEGMENT = new SegmentInfo(1, uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.segments.all_segment"), "", 0, SegmentProcessingStage.DURING_CRAWL);
    /**
     * The 'No Segment' segment which is assigned when no other is available
     */
    public static final SegmentInfo NO_SEGMENT = new SegmentInfo(2, uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.segments.no_segment"), "", 0, SegmentProcessingStage.DURING_CRAWL);

    // Default segment colours
    private static final List<Integer> COLOURS = List.of(6975676, 11238824, 9159601, 9003632, 15972002,
            16640692, 8101320, 8090276, 13997725, 11263396,
            13621659, 15319192, 11782108, 12618635, 12754819,
            6194308, 14145533, 14668471, 6386044, 8818090);
    private static final long serialVersionUID = 1L;
    private int mIdx;
    private String mName;
    private String mQuery = "";
    private int mRgbColour;
    private SegmentProcessingStage mProcessingStage = SegmentProcessingStage.DURING_CRAWL;

    /**
     * Creates a default segment for the given index and name.  This will assign a colour from the default set.
     *
     * @param idx  the index for this segment
     * @param name the name for this segment
     */
    public SegmentInfo(int idx, String name) {
        // User segments start at index 3, so index 3 takes the first colour and index 23 wraps
        // back to it. An index below 3 gives a negative remainder and get throws
        // IndexOutOfBoundsException.
        this(idx, name, "", COLOURS.get((idx - 3) % COLOURS.size()), SegmentProcessingStage.DURING_CRAWL);
    }

    /**
     * Deep copy constructor
     * @param segmentToCopy the segment to copy
     */
    public SegmentInfo(final SegmentInfo segmentToCopy)
    {
        this(segmentToCopy.mIdx, segmentToCopy.mName, segmentToCopy.mQuery, segmentToCopy.mRgbColour, segmentToCopy.mProcessingStage);
    }

    /**
     * Create a new segment instance.
     *
     * @param idx          the index
     * @param name         the name
     * @param query        the query matched against data collected during the crawl
     * @param rgbColour    the colour this segment is associated with
     * @param processStage the processing stage for this segment in relation to the crawl
     */
    private SegmentInfo(int idx, String name, String query, int rgbColour, SegmentProcessingStage processStage) {
        this.mIdx = idx;
        this.mName = name;
        this.mQuery = query;
        this.mRgbColour = rgbColour;
        this.mProcessingStage = processStage;

    }

    public int getIdx() {
		return mIdx;
	}

    public final void setIdx(int idx) {
        this.mIdx = idx;
    }

    public String getName() {
		return mName;
	}

    public final void setName(String name) {
        this.mName = name;
    }

    public String getQuery() {
		return mQuery;
	}

    public final void setQuery(String query) {
        this.mQuery = query;
    }

    public final int getRgbColour() {
        return mRgbColour;
    }

    public final void setRgbColour(int rgbColour) {
        this.mRgbColour = rgbColour;
    }

    public final SegmentProcessingStage getProcessingStage() {
        return mProcessingStage;
    }

    public final void setProcessingStage(SegmentProcessingStage processingStage) {
        this.mProcessingStage = processingStage;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Any subclass instance with the same fields is equal, unlike the configs that compare
        // getClass.
        if (!(o instanceof final SegmentInfo that)) return false;
        return mIdx == that.mIdx && Objects.equals(mName, that.mName) && Objects.equals(mQuery, that.mQuery) && mRgbColour == that.mRgbColour && mProcessingStage == that.mProcessingStage;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(57, 103)
                .append(mIdx)
                .append(mName)
                .append(mQuery)
                .append(mRgbColour)
                .append(mProcessingStage)
                .toHashCode();
    }

    @Override
    public String toString() {
        return new uk.co.mivotor.utils.R.id406866189("SegmentInfo", this)
                .id1986286646("mIdx", mIdx)
                .id1986286646("mName", mName)
                .id1986286646("mQuery", mQuery)
                .id1986286646("mRgbColour", uk.co.mivotor.utils.V.id142006137.id142006137(mRgbColour))
                .id1986286646("mProcessingStage", mProcessingStage)
                .toString();
    }

    @Override
    public int compareTo(final Object o) {
        // segment1 is this, so a negative result means this segment sorts first.
        final SegmentInfo segment2 = (SegmentInfo) o;
        final SegmentInfo segment1 = this;
        return new CompareToBuilder()
                .append(segment1.mIdx, segment2.mIdx)
                .append(segment1.mName, segment2.mName)
                .append(segment1.mQuery, segment2.mQuery)
                .append(segment1.mRgbColour, segment2.mRgbColour)
                .append(segment1.mProcessingStage, segment2.mProcessingStage)
                .toComparison();
    }

}
