/*
 * Wraps a list of segments as a value: equals compares the wrapped lists with List.equals, and
 * toString joins the segment names with commas, so segments named A and B give "A,B".
 */
package uk.co.mivotor.seospider.segments;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import seo.spider.config.SegmentInfo;

public final class SegmentInfoList {

	private final List<SegmentInfo> segments;

	public SegmentInfoList(List<SegmentInfo> segments) {
		// The list is stored as given, not copied, so later changes to it show through.
		this.segments = segments;
	}

	public List<SegmentInfo> getSegments() {
		return segments;
	}

	@Override
	public String toString() {
		return segments.stream()
				.map(SegmentInfo::getName)
				.collect(Collectors.joining(","));
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof SegmentInfoList that))
			return false;
		return Objects.equals(this.segments, that.segments);
	}

	@Override
	public int hashCode() {
		throw new UnsupportedOperationException();
	}

}
