package uk.co.mivotor.seospider.api.ga4.headers;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serial;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.util.MultiMap;
import uk.co.mivotor.seospider.api.ga4.catalog.DefaultMetrics;
import uk.co.mivotor.seospider.api.ga4.catalog.MetricGroupSortMapping;
import uk.co.mivotor.seospider.api.ga4.dimensions.Ga4Dimension;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * A list of GA4 Column Headers, grouped by combining the report request dimension and metric group, e.g. dimension 1 + metric 1 = group 1
 */
public class GA4ColumnHeaders implements Serializable {

  private static final Logger LOGGER = LogManager.getLogger(GA4ColumnHeaders.class);

  @Serial
  private static final long serialVersionUID = 1;

  /**
   * Headers are stored only by group, so the overall order comes from each header's index, not
   * from this map.
   */
  private MultiMap<RequestGroup, GA4ColumnHeader> mRequestGroupMap;

  /**
   * Index to return the values in a stable order. Starts from 0 and increments with each added header.
   */
  private int mIdx;

  public GA4ColumnHeaders() {
    mRequestGroupMap = MultiMap.newTreeMultiMap();
    mIdx = 0;
  }

  /**
   * Each header is copied and then re-added, so the copies get new indices starting at 0 in the
   * source's index order.
   */
  public GA4ColumnHeaders(GA4ColumnHeaders master) {
    this();
    for (GA4ColumnHeader columnHeader : master.getHeaders()) {
      GA4ColumnHeader copy = new GA4ColumnHeader(columnHeader);
      this.add(copy);
    }
  }

  /**
   * Rebuilds the request groups from the current headers
   */
  public final void rebuildGroups() {
    // The check runs before and after the rebuild, so a mismatch in either state gets logged.
    checkConsistency();

    MultiMap<RequestGroup, GA4ColumnHeader> groupMap = MultiMap.newTreeMultiMap();
    List<GA4ColumnHeader> headers = getHeaders();
    for (GA4ColumnHeader header : headers) {
      // A header's group comes from its primary dimension and its metric-category label, so two
      // headers with different types can share one request group.
      RequestGroup key = groupKey(header);
      groupMap.put(key, header);
    }
    mRequestGroupMap = groupMap;
    checkConsistency();
  }

  /**
   * The list of column headers
   *
   * @return the list of column headers
   */
  @JsonValue
  public final List<GA4ColumnHeader> getHeaders() {
    // Headers are ordered by index. Because a TreeSet uses its comparator to decide equality, two
    // headers with the same index would merge into one.
    TreeSet<GA4ColumnHeader> set = new TreeSet(Comparator.comparingInt(GA4ColumnHeader::getTableIndex));

    mRequestGroupMap.values()
        .stream()
        .flatMap(Collection::stream)
        .collect(Collectors.toCollection(() -> set));

    List<GA4ColumnHeader> ordered = new ArrayList<>(set);

    return ordered;
  }

  /**
   * The list of column headers that are not deprecated
   *
   * @return the list of non-deprecated column headers
   */
  public final List<GA4ColumnHeader> getActiveHeaders() {
    return getHeaders().stream().filter(h -> !h.getType().isDeprecated()).collect(Collectors.toList());
  }

  /**
   * The headers read back from a config's JSON list, indexed in list order.
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static GA4ColumnHeaders fromHeaders(final List<GA4ColumnHeader> headers) {
    final GA4ColumnHeaders result = new GA4ColumnHeaders();
    headers.forEach(result::add);
    return result;
  }

  /**
   * Adds column header
   */
  public void add(GA4ColumnHeader columnHeader) {
    // Indices grow forever. Nothing here ever removes a header, so mIdx stays equal to the header
    // count, and checkConsistency relies on that.
    columnHeader.setTableIndex(mIdx++);
    RequestGroup key = groupKey(columnHeader);
    mRequestGroupMap.put(key, columnHeader);
    checkConsistency();
  }

  /**
   * Returns the column header by index
   *
   * @return the column header
   */
  public final GA4ColumnHeader getHeader(int idx) {
    List<GA4ColumnHeader> all = getHeaders();
    // A negative idx is not caught here; all.get throws IndexOutOfBoundsException instead.
    if (idx >= all.size()) {
      throw new AssertionError(String.format("idx %d must be smaller than the length of all headers %d", idx, all.size()));
    }
    GA4ColumnHeader header = all.get(idx);
    // The position in the list must equal the stored index. This holds only while indices run
    // 0..n-1 with no gaps.
    if (idx != header.getTableIndex()) {
      throw new AssertionError();
    }

    return header;
  }

  /**
   * Returns the number of column headers
   *
   * @return the number of column headers
   */
  public final int getHeaderCount() {
    // The count is the next index to hand out, not a size worked out from the map.
    return mIdx;
  }

  public final GA4HeaderIterator snapshot() {
    return new GA4HeaderIterator(mRequestGroupMap);
  }

  /**
   * Reorders the headers to follow the default order, appending any headers not found there.
   */
  public static GA4ColumnHeaders normalize(GA4ColumnHeaders headers) {
    GA4ColumnHeaders newHeaders = new GA4ColumnHeaders();

    List<GA4ColumnHeader> oldHeaders = headers.getHeaders();
    // Headers are placed in the order of the default catalog first. Matching uses
    // GA4ColumnHeader.equals, and add gives each copy a new index.
    List<GA4ColumnHeader> ordered = DefaultMetrics.defaultMetrics().getHeaders();

    for (GA4ColumnHeader header : ordered) {
      if (oldHeaders.contains(header)) {
        GA4ColumnHeader copy = GA4ColumnHeader.create(header);
        newHeaders.add(copy);
        oldHeaders.remove(header);
      }
    }
    // Add remaining in order from old headers
    oldHeaders.forEach(h -> newHeaders.add(new GA4ColumnHeader(h)));

    return newHeaders;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    GA4ColumnHeaders that = (GA4ColumnHeaders) o;

    if (!new EqualsBuilder()
        .append(mRequestGroupMap, that.mRequestGroupMap)
        .append(mIdx, that.mIdx)
        .isEquals()) {
      return false;
    }

    // This cannot happen because equal mIdx was already required above. The loop then compares the
    // headers by position.
    if (this.mIdx != that.mIdx) {
      throw new AssertionError("Cannot compare all headers for GA4ColumnHeaders of different sizes");
    }

    boolean allMatch = true;
    for (int i = 0; i < that.mIdx; i++) {
      if (!this.getHeader(i).equals(that.getHeader(i))) {
        allMatch = false;
        break;
      }
    }

    return allMatch;
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37).append(mRequestGroupMap).append(mIdx).toHashCode();
  }

  @Override
  public String toString() {
    return new PrefixedToStringBuilder(GA4ColumnHeaders.class.getSimpleName(), this)
        .append("mRequestGroupMap", mRequestGroupMap)
        .append("mIdx", mIdx)
        .toString();
  }

  private static RequestGroup groupKey(GA4ColumnHeader columnHeader) {
    GA4ColumnHeaderType group = MetricGroupSortMapping.typeFor(columnHeader.getGroup());
    String metricGroup = group.getGaName();
    Ga4Dimension primaryDimension = columnHeader.getType().getPrimaryDimension();
    return new RequestGroup(primaryDimension.getName(), metricGroup);
  }

  private void checkConsistency() {
    // The consistency check runs only when debug logging is on, and the assert also needs the
    // JVM's -ea flag. Otherwise a mismatch goes unnoticed.
    if (LOGGER.isDebugEnabled()) {
      if (mIdx != getHeaders().size()) {
        LOGGER.error(this.toString());
        LOGGER.error("values: " + getHeaders());
      }

      assert (mIdx == getHeaders().size());
    }
  }
}
