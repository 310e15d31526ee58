/*
 * Wraps one Moz metric as a table column. The base is built from the metric's display label and
 * Moz name, values for a link come from the Moz metrics reader, and the metric itself decides
 * whether the column is numeric.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.columndata.MozMetricsItem;
import uk.co.mivotor.seospider.api.moz2.MozMetricsReader;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;

public final class MozMetricColumn extends BaseColumn {

  private final MozMetricsItem metric;

  public MozMetricColumn(MozMetricsItem metric) {
    super(metric.getDisplayLabel(), metric.getMozName());
    this.metric = metric;
  }

  @Nullable
  @Override
  public Object extractValue(AbstractLink link) {
    return MozMetricsReader.readMetricValue(link, metric);
  }

  @Override
  public boolean isNumeric() {
    // Numeric exactly when the metric reports that it is not a string column.
    return metric.isNonStringColumn();
  }

  @Override
  public int getWidth() {
    return 200;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (o == null || getClass() != o.getClass()) {
      return false;
    }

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

  @Nullable
  @Override
  public Object computeValue(Object row) {
    // Generic rows are cast and routed through extractValue, so a change to extractValue affects
    // both entry points.
    return extractValue((AbstractLink) row);
  }
}
