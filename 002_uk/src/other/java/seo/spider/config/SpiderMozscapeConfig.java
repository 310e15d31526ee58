/*
 * Holds a switch and a list of MozscapeMetricsItem values. equals, hashCode and toString all use
 * both fields, so two configs match only when their flags are equal and their lists hold equal
 * items in the same order.
 */
package seo.spider.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.columndata.MozscapeMetricsItem;

public class SpiderMozscapeConfig implements  Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Starts false, and no setter is declared here.
   */
  private boolean mEnabled = false;
  private ArrayList<MozscapeMetricsItem> mMetrics = new ArrayList<>();

  public final boolean isEnabled() {
    return mEnabled;
  }

  /**
   * Returns the backing list itself rather than a copy, so a caller's edits change this config and
   * its equals and hashCode results.
   */
  public final List<MozscapeMetricsItem> getMetrics() {
    return mMetrics;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }

    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    final SpiderMozscapeConfig that = (SpiderMozscapeConfig) o;

    return new EqualsBuilder().append(mEnabled, that.mEnabled).append(mMetrics, that.mMetrics)
        .isEquals();
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37).append(mEnabled).append(mMetrics).toHashCode();
  }

  @Override
  public String toString() {
    return "SpiderMozscapeConfig [mEnabled=" + mEnabled + ", mMetrics=" + mMetrics + "]";
  }
}
