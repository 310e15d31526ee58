/*
 * Wraps a list of SegmentInfo so it gets its own string form and equality. The list is stored as
 * given, not copied, so later changes to it show through the wrapper.
 */
package uk.co.mivotor.seospider.M;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import seo.spider.config.SegmentInfo;

/**
 * Wrapper class for List<SegmentInfo>; its string form is the segment names joined by commas
 */
public final class SegmentList {

    private final List<SegmentInfo> segments;

    public SegmentList(final List<SegmentInfo> segments) {
        this.segments = segments;
    }

    public List<SegmentInfo> getSegments() {
        return this.segments;
    }

    @Override
    public String toString() {
        // Maps each segment through id142006137 and joins the results with commas and no spaces,
        // so an empty list gives an empty string.
        return this.segments.stream()
                            .map(SegmentInfo::id142006137)
                            .collect(Collectors.joining(","));
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof SegmentList)) {
            return false;
        }
        final SegmentList that = (SegmentList) o;
        return Objects.equals(this.segments, that.segments);
    }

    @Override
    public int hashCode() {
        throw new UnsupportedOperationException();
    }
}
