/*
 * Wraps a list of segments as one cell item, shown as comma-joined names and equal to another when
 * the wrapped lists are equal element by element.
 */
package uk.co.mivotor.seospider.resegment;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import seo.spider.config.SegmentInfo;

public final class SegmentList {

    private final List<SegmentInfo> segments;

    public SegmentList(final List<SegmentInfo> segments) {
        // Keeps the caller's list itself, so later changes to that list show through.
        this.segments = segments;
    }

    public final List<SegmentInfo> getSegments() {
        return this.segments;
    }

    @Override
    public final String toString() {
        return this.segments.stream()
                .map(SegmentInfo::getName)
                .collect(Collectors.joining(","));
    }

    @Override
    public final boolean equals(final Object obj) {
        boolean isEqual = false;
        if (obj == this) {
            isEqual = true;
        } else if (obj instanceof SegmentList) {
            isEqual = Objects.equals(this.segments, ((SegmentList) obj).segments);
        }
        return isEqual;
    }

    @Override
    public final int hashCode() {
        // Always throws, so instances cannot serve as keys in hash-based collections.
        throw new UnsupportedOperationException();
    }
}
