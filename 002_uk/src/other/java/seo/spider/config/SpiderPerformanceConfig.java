/*
 * Holds the crawl rate setting: whether the request rate is capped, and the number of URL requests
 * per second, which default to off and 2. The copy constructor copies both values, and equals,
 * hashCode and toString cover both fields.
 */
package seo.spider.config;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class SpiderPerformanceConfig implements Serializable {

  private static final long serialVersionUID = 1L;

  private boolean mLimitPerformance;
  private double mUrlRequestsPerSecond;

  public SpiderPerformanceConfig() {
    mLimitPerformance = false;
    mUrlRequestsPerSecond = 2;
  }

  public SpiderPerformanceConfig(final SpiderPerformanceConfig config) {
    mLimitPerformance = config.mLimitPerformance;
    mUrlRequestsPerSecond = config.mUrlRequestsPerSecond;
  }

  public final boolean isLimitPerformance() {
    return mLimitPerformance;
  }

  public void setLimitPerformance(boolean limitPerformance) {
    this.mLimitPerformance = limitPerformance;
  }

  public final double getUrlRequestsPerSecond() {
    return mUrlRequestsPerSecond;
  }

  /**
   * No range check is made, so zero, negative or NaN rates are stored as given.
   */
  public final void setUrlRequestsPerSecond(double urlRequestsPerSecond) {
    this.mUrlRequestsPerSecond = urlRequestsPerSecond;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }

    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    final SpiderPerformanceConfig that = (SpiderPerformanceConfig) o;

    // EqualsBuilder compares the double through Double.doubleToLongBits, so NaN equals NaN while
    // 0.0 and -0.0 differ.
    return new EqualsBuilder()
        .append(mLimitPerformance, that.mLimitPerformance)
        .append(mUrlRequestsPerSecond, that.mUrlRequestsPerSecond)
        .isEquals();
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37)
        .append(mLimitPerformance)
        .append(mUrlRequestsPerSecond)
        .toHashCode();
  }

  @Override
  public String toString() {
    return "SpiderPerformanceConfig [mLimitPerformance=" + mLimitPerformance
        + ", mUrlRequestsPerSecond=" + mUrlRequestsPerSecond + "]";
  }
}
