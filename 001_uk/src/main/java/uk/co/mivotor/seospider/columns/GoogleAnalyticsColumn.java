/*
 * Exposes one analytics metric, chosen by the header passed in, as a table column over crawled
 * links. The field id is the header's GA name, and the display name comes from a small override
 * map that falls back to that same GA name. Both value entry points go through one private reader
 * that fetches the metric by GA name. Whether the column is numeric is decided by the value type
 * of a metric item built from the header.
 */
package uk.co.mivotor.seospider.columns;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.googleanalytics.GAColumnHeader;
import seo.spider.googleanalytics.GAColumnHeaderType;
import seo.spider.googleanalytics.GAMetricUtils;
import seo.spider.googleanalytics.metricitems.GAMetricItemFactory;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * Custom columns for Google Analytics column headers
 */
public final class GoogleAnalyticsColumn extends BaseColumn {

  /**
   * Display-name overrides keyed by GA name; a header without an entry is shown under its GA name
   * unchanged.
   */
  private static final Map<String, String> NAME = new HashMap<>();

  static {
    NAME.put(GAColumnHeaderType.PAGE_VIEWS_PER_SESSION.getGaName(), "GA Page Views Per Session");
  }

  private final GAColumnHeader header;

  public GoogleAnalyticsColumn(GAColumnHeader header) {
    super(new FieldId(header.getGaName()), NAME.getOrDefault(header.getGaName(), header.getGaName()));
    this.header = header;
  }

  private Object readValue(AbstractLink link) {
    // The stored metric value is returned as it is, a String or a number as the metric's value
    // type, like Ga4MetricColumn.
    return GAMetricUtils.getMetricValue(header.getGaName(), link);
  }

  @Override
  public boolean isNumeric() {
    // A fresh metric item is built from the header on each call, and any value type other than
    // String makes the column numeric.
    return GAMetricItemFactory.create(header).getValueType() != String.class;
  }

  @Override
  public int getWidth() {
    return 150;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    // Only the base column's equality decides here; the header field is not compared.
    return new EqualsBuilder()
        .appendSuper(super.equals(o))
        .isEquals();
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37)
        .appendSuper(super.hashCode())
        .toHashCode();
  }

  @Override
  public Object extractValue(AbstractLink link) {
    return readValue(link);
  }

  @Override
  public Object computeValue(Object row) {
    // Rows are cast to AbstractLink, so any other row type throws ClassCastException.
    return readValue((AbstractLink) row);
  }

}
