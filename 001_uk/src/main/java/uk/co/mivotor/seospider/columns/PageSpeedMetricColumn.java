/*
 * Presents one PageSpeed metric of a crawled link as a column and leaves naming, formatting and
 * number conversion to the metric item. Values are read from the owner's PageSpeed results for the
 * link's URL and are used only when that result reports success. The column reports itself as
 * non-numeric but still supplies toNumber through the metric. Its width is taken from the metric's
 * sort order.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.columndata.PageSpeedMetricsItem;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;

/**
 * Column for a PageSpeed metric
 */
public final class PageSpeedMetricColumn extends BaseColumn {

  private final PageSpeedMetricsItem metric;

  public PageSpeedMetricColumn(PageSpeedMetricsItem metric) {
    super(metric.getFieldId(), metric.getTitle());
    this.metric = metric;
  }

  @Override
  public String getName() {
    // The column name is the metric's header name, which carries its unit, not its title.
    return metric.getHeaderName();
  }

  @Nullable
  @Override
  public Object extractValue(AbstractLink link) {
    Object object =  null;
    // Metrics are looked up in the owner's PageSpeed results by the link's URL.
    ApiMetrics apiMetrics = link.getOwner().getUrlStore().getPageSpeedList().get(link.getUrl());
    // A missing entry or an unsuccessful result leaves the value null; otherwise the metric is
    // read from the result by its field name.
    if (apiMetrics != null && apiMetrics.isOk()) {
      object = apiMetrics.get(metric.getFieldName());
    }
    return object;
  }

  @Override
  public String formatValue(Object value) {
    // Formatting and numeric conversion are both delegated, so each metric item controls its own
    // display text and numeric form.
    return metric.formatValue(value);
  }

  @Nullable
  @Override
  protected Number toNumber(Object value) {
    return metric.toNumber(value);
  }

  @Override
  public boolean isNumeric() {
    return false;
  }

  @Override
  public int getWidth() {
    return metric.getSortOrder();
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
    // Rows are cast and sent through extractValue, so both entry points share the success check.
    return extractValue((AbstractLink) row);
  }
}
