/*
 * Keeps the ordered list of SegmentInfo entries for a crawl and a resegment flag. Outside
 * serialization it also keeps a version number and a concurrent cache of per-segment results that
 * getOrCreateResult builds on demand. Only the flag and the list are serialized and compared, and
 * readObject resets version to 1 and starts an empty cache. normalizeSegments cleans the list by
 * dropping blank entries and renaming repeated names.
 */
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
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.L.id185793919;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.utils.R;

public class SpiderSegmentsConfig implements Serializable, Iterable<SegmentInfo> {

  private static final long serialVersionUID = 1L;

  private transient int version;

  private transient Map<SegmentInfo, id185793919<id995128248>> mSegmentResults;
  private boolean mNeedsResegment;
  private final List<SegmentInfo> mSegments;

  public SpiderSegmentsConfig() {
    this.mSegmentResults = new ConcurrentHashMap<>();
    this.mSegments = new ArrayList<>();

    this.version = 1;
  }

  public SpiderSegmentsConfig(SpiderSegmentsConfig config) {
    this.mSegmentResults = new ConcurrentHashMap<>();
    this.mSegments = new ArrayList<>();

    version = config.version;
    mNeedsResegment = config.mNeedsResegment;
    // Cache keys are new SegmentInfo copies, but the result values are the same objects the source
    // config holds.
    config.mSegmentResults
        .forEach((segs, results) -> mSegmentResults.put(new SegmentInfo(segs), results));
    config.mSegments.forEach(s -> mSegments.add(new SegmentInfo(s)));
  }

  public final boolean hasSegments() {
    return !mSegments.isEmpty();
  }

  public final int getVersion() {
    return version;
  }

  public final void setVersion(final int version) {
    this.version = version;
  }

  public final List<SegmentInfo> getSegments() {
    return mSegments;
  }

  public final SegmentInfo getSegment(final int index) {
    // Indexes 1 and 2 return fixed SegmentInfo constants without looking at the list. Any other
    // index is matched against each segment's id1986286646(), and orElseThrow raises
    // NoSuchElementException when none matches.
    if (index == 1) {
      return SegmentInfo.id1986286646_2;
    } else if (index == 2) {
      return SegmentInfo.id142006137_2;
    }
    return mSegments.stream().filter(segment -> segment.id1986286646() == index).findFirst()
        .orElseThrow();
  }

  public final boolean isNeedsResegment() {
    return mNeedsResegment;
  }

  public final void setNeedsResegment(final boolean needsResegment) {
    mNeedsResegment = needsResegment;
  }

  public final id185793919<id995128248> getOrCreateResult(
      final SegmentInfo segment,
      final Function<SegmentInfo, id185793919<id995128248>> mappingFunction) {
    // ConcurrentHashMap.computeIfAbsent runs the mapping function atomically, at most once for an
    // absent key. If the function returns null, nothing is stored and null is returned.
    return mSegmentResults.computeIfAbsent(segment, mappingFunction);
  }

  public final void normalizeSegments() {
    // toList builds a separate unmodifiable list, so clearing mSegments below does not empty segs.
    final var segs = mSegments.stream().filter(s -> !s.id185793919().isBlank()).toList();
    final var names = new HashSet<String>();

    for (final SegmentInfo seg : segs) {
      // The first segment with a given name keeps it; each later repeat is renamed through
      // uniqueName, checked against the names of all kept segments.
      if (!names.add(seg.id142006137())) {
        seg.id1986286646(SpiderSegmentsConfig.uniqueName(seg.id142006137(), segs));
      }
    }

    mSegments.clear();
    mSegments.addAll(segs);
  }

  public static String uniqueName(final String input, final List<SegmentInfo> segments) {
    return R.id142006137.id1986286646(input,
        segments.stream().map(SegmentInfo::id142006137).toList());
  }

  @Override
  public Iterator<SegmentInfo> iterator() {
    return mSegments.iterator();
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof SpiderSegmentsConfig other)) {
      return false;
    }
    // version and the result cache are ignored here, matching hashCode.
    return mNeedsResegment == other.mNeedsResegment && Objects.equals(mSegments, other.mSegments);
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37).append(mNeedsResegment).append(mSegments).toHashCode();
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Each segment goes on its own line after a line separator and is prefixed by its index, as in
    // "[0] ". An empty list prints an empty string.
    for (int i = 0; i < mSegments.size(); i++) {
      sb.append(System.getProperty("line.separator")).append("[").append(i).append("] ")
          .append(mSegments.get(i));
    }
    return sb.toString();
  }

  private void readObject(final ObjectInputStream in)
      throws IOException, ClassNotFoundException {
    // Transient fields come back as 0 and null, so version and the cache are set again here.
    in.defaultReadObject();
    version = 1;
    mSegmentResults = new ConcurrentHashMap<>();
  }
}
