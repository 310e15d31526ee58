/*
 * Holds the crawl's speed settings: an optional global cap on URL requests per second, and the
 * auto-throttle behaviour for hosts that answer 429 or 503 or time out, with a retry count and two
 * give-up switches. The no-arg constructor sets the defaults, and readObject repeats the same
 * values for any field missing from a stream, so the two must match. Range limits exist only as
 * Jakarta validation annotations; the setters store whatever they are given. Every field is a
 * primitive, so the copy constructor yields a fully independent instance.
 */
package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonClassDescription;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import jakarta.validation.constraints.DecimalMax;
import jakarta.validation.constraints.DecimalMin;
import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serial;
import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.serialisation.ObjectFieldReader;

/**
 * Persisted performance ('Speed') settings: the request rate for the whole crawl, and how it backs
 * off if a host pushes back.
 *
 * <p>Threads, and the retries for 5xx responses and timed-out connections, are the existing
 * crawlConfig.maxThreads, crawlConfig.max5xxRetries and crawlConfig.connectionFailureRetries, and
 * are not repeated here.
 */
@JsonClassDescription(SpiderPerformanceConfig.DESCRIPTION)
public class SpiderPerformanceConfig implements Serializable {

  /**
   * Streams missing newer fields still load because readObject supplies a default per field name.
   */
  @Serial private static final long serialVersionUID = 1L;

  /**
   * Used as an annotation value, so it must remain a compile-time constant expression.
   */
  static final String DESCRIPTION =
      "Performance ('Speed'): how fast the crawl may go and how it reacts when a host pushes "
          + "back. Applies from the next crawl. Threads are crawlConfig.maxThreads; retries "
          + "for 5xx responses and timed-out connections are crawlConfig.max5xxRetries and "
          + "crawlConfig.connectionFailureRetries. With autoThrottleEnabled false, rateLimitRetries, "
          + "pauseCrawlOnHostUnreachable and stopCrawlOnExcessiveRetryAfter do nothing. A host given "
          + "up on gets one probe every 5 minutes while its queued URLs wait and other "
          + "hosts carry on; the crawl pauses once only such hosts remain, and "
          + "sf_resume_crawl retries them all afresh.";

  /** Minimum for the {@code URL Requests Per Second} setting. */
  private static final double MIN_URL_REQUESTS_PER_SECOND = 0.1d;

  /** Maximum for the {@code URL Requests Per Second} setting. */
  private static final double MAX_URL_REQUESTS_PER_SECOND = 1_000d;

  /** Minimum for the {@code Rate Limit Retries} setting. */
  private static final int MIN_RATE_LIMIT_RETRIES = 0;

  /** Maximum for the {@code Rate Limit Retries} setting. */
  private static final int MAX_RATE_LIMIT_RETRIES = 20;

  private static final String URL_REQUESTS_PER_SECOND_DESCRIPTION =
      "'Max URL/s': requests per second for the whole crawl, all hosts combined; fractions allowed. "
          + "Ignored unless limitPerformance is true.";

  private static final String AUTO_THROTTLE_DESCRIPTION =
      "Slow requests to a host that returns 429 or 503, or whose connections time out, "
          + "honouring its Retry-After. Slow responses are not a signal. When false, a 429 is "
          + "never retried and a 503 only as crawlConfig.max5xxRetries allows.";

  private static final String RATE_LIMIT_RETRIES_DESCRIPTION =
      "Retries for a URL that returned 429 or 503. A 503 gets the larger of this and "
          + "crawlConfig.max5xxRetries.";

  private static final String PAUSE_CRAWL_DESCRIPTION =
      "'Pause crawl if a host stops responding': give up on a host once every request to it "
          + "has failed without a response for 30 seconds. When false, it is retried with "
          + "backoff for longer before being given up on.";

  private static final String STOP_CRAWL_DESCRIPTION =
      "Give up on a host that sends a Retry-After longer than 2 minutes. When false, the wait "
          + "is cut to 2 minutes and the host is asked again.";

  /** Default for the {@code Rate Limit Retries} setting. */
  private static final int DEFAULT_RATE_LIMIT_RETRIES = 3;

  /**
   * Has no description attached, so JSON clients see only its name; urlRequestsPerSecond's
   * description ties that field to this switch.
   */
  @JsonProperty("limitPerformance")
  private boolean mLimitPerformance;

  @DecimalMin("0.1")
  @DecimalMax("1000.0")
  @JsonPropertyDescription(URL_REQUESTS_PER_SECOND_DESCRIPTION)
  @JsonProperty("urlRequestsPerSecond")
  private double mUrlRequestsPerSecond;

  @JsonPropertyDescription(AUTO_THROTTLE_DESCRIPTION)
  @JsonProperty("autoThrottleEnabled")
  private boolean mAutoThrottleEnabled;

  /**
   * 0 means a 429 or 503 is not retried under this setting.
   */
  @Min(MIN_RATE_LIMIT_RETRIES)
  @Max(MAX_RATE_LIMIT_RETRIES)
  @JsonPropertyDescription(RATE_LIMIT_RETRIES_DESCRIPTION)
  @JsonProperty("rateLimitRetries")
  private int mRateLimitRetries;

  @JsonPropertyDescription(PAUSE_CRAWL_DESCRIPTION)
  @JsonProperty("pauseCrawlOnHostUnreachable")
  private boolean mPauseCrawlOnHostUnreachable;

  @JsonPropertyDescription(STOP_CRAWL_DESCRIPTION)
  @JsonProperty("stopCrawlOnExcessiveRetryAfter")
  private boolean mStopCrawlOnExcessiveRetryAfter;

  /** Creates a new instance with the default settings. */
  public SpiderPerformanceConfig() {
    // Defaults: no rate cap, with 2.0 URL/s stored for when limitPerformance is turned on;
    // auto-throttle on with 3 rate-limit retries; and both give-up switches on.
    mLimitPerformance = false;
    mUrlRequestsPerSecond = 2.0d;
    mAutoThrottleEnabled = true;
    mRateLimitRetries = DEFAULT_RATE_LIMIT_RETRIES;
    mPauseCrawlOnHostUnreachable = true;
    mStopCrawlOnExcessiveRetryAfter = true;
  }

  /** Copy constructor. */
  public SpiderPerformanceConfig(final SpiderPerformanceConfig crawlConfig) {
    // All six fields are primitives, so plain assignment gives a copy that shares nothing with the
    // source.
    mLimitPerformance = crawlConfig.mLimitPerformance;
    mUrlRequestsPerSecond = crawlConfig.mUrlRequestsPerSecond;
    mAutoThrottleEnabled = crawlConfig.mAutoThrottleEnabled;
    mRateLimitRetries = crawlConfig.mRateLimitRetries;
    mPauseCrawlOnHostUnreachable = crawlConfig.mPauseCrawlOnHostUnreachable;
    mStopCrawlOnExcessiveRetryAfter = crawlConfig.mStopCrawlOnExcessiveRetryAfter;
  }

  public final boolean isLimitPerformance() {
    return mLimitPerformance;
  }

  public void setLimitPerformance(final boolean limitPerformance) {
    this.mLimitPerformance = limitPerformance;
  }

  public final double getUrlRequestsPerSecond() {
    return mUrlRequestsPerSecond;
  }

  /**
   * No range check: a value outside 0.1 to 1000 is stored as given and is rejected only if a
   * validator is run against the annotations.
   */
  public final void setUrlRequestsPerSecond(final double urlRequestsPerSecond) {
    this.mUrlRequestsPerSecond = urlRequestsPerSecond;
  }

  public final boolean isAutoThrottleEnabled() {
    return mAutoThrottleEnabled;
  }

  public void setAutoThrottleEnabled(final boolean autoThrottleEnabled) {
    this.mAutoThrottleEnabled = autoThrottleEnabled;
  }

  public final int getRateLimitRetries() {
    return mRateLimitRetries;
  }

  /**
   * Likewise unchecked here; the annotations allow 0 to 20.
   */
  public final void setRateLimitRetries(final int rateLimitRetries) {
    this.mRateLimitRetries = rateLimitRetries;
  }

  public final boolean isPauseCrawlOnHostUnreachable() {
    return mPauseCrawlOnHostUnreachable;
  }

  public void setPauseCrawlOnHostUnreachable(final boolean pauseCrawlOnHostUnreachable) {
    this.mPauseCrawlOnHostUnreachable = pauseCrawlOnHostUnreachable;
  }

  /**
   * This class has no matching setter; the value can change through the field-bound JSON property,
   * the copy constructor or readObject.
   */
  public final boolean isStopCrawlOnExcessiveRetryAfter() {
    return mStopCrawlOnExcessiveRetryAfter;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // A subclass instance never equals this class, since getClass() must match exactly.
    if (o == null || getClass() != o.getClass()) return false;

    final SpiderPerformanceConfig that = (SpiderPerformanceConfig) o;

    // EqualsBuilder compares the double by Double.doubleToLongBits, so NaN equals NaN while 0.0
    // and -0.0 are unequal.
    return new EqualsBuilder()
        .append(mLimitPerformance, that.mLimitPerformance)
        .append(mUrlRequestsPerSecond, that.mUrlRequestsPerSecond)
        .append(mAutoThrottleEnabled, that.mAutoThrottleEnabled)
        .append(mRateLimitRetries, that.mRateLimitRetries)
        .append(mPauseCrawlOnHostUnreachable, that.mPauseCrawlOnHostUnreachable)
        .append(mStopCrawlOnExcessiveRetryAfter, that.mStopCrawlOnExcessiveRetryAfter)
        .isEquals();
  }

  @Override
  public int hashCode() {
    // Hashes the same six fields as equals, the double again by its bit pattern, so equal configs
    // share a hash code.
    return new HashCodeBuilder(17, 37).append(mLimitPerformance).append(mUrlRequestsPerSecond)
        .append(mAutoThrottleEnabled).append(mRateLimitRetries).append(mPauseCrawlOnHostUnreachable)
        .append(mStopCrawlOnExcessiveRetryAfter).toHashCode();
  }

  @Override
  public String toString() {
    return "SpiderPerformanceConfig ["
        + "mLimitPerformance=" + mLimitPerformance
        + ", mUrlRequestsPerSecond=" + mUrlRequestsPerSecond
        + ", mAutoThrottleEnabled=" + mAutoThrottleEnabled
        + ", mRateLimitRetries=" + mRateLimitRetries
        + ", mPauseCrawlOnHostUnreachable=" + mPauseCrawlOnHostUnreachable
        + ", mStopCrawlOnExcessiveRetryAfter=" + mStopCrawlOnExcessiveRetryAfter
        + "]";
  }


  /**
   * Reads each field by name, falling back to its default when it is absent from the stream.
   *
   * @param inputObjectStream the stream to read from
   * @throws IOException if the stream cannot be read
   */
  @Serial
  private void readObject(final ObjectInputStream inputObjectStream) throws IOException {
    // Deserialization does not run this class's constructors, so any field not assigned here would
    // stay false or 0 instead of taking its default.
    final ObjectFieldReader reader = new ObjectFieldReader(inputObjectStream);
    mLimitPerformance = reader.getBoolean("mLimitPerformance", false);
    // These defaults mirror the no-arg constructor: 2.0 URL/s here, 3 retries below, and true for
    // the three switches. Values read from the stream are not range-checked.
    mUrlRequestsPerSecond = reader.getDouble("mUrlRequestsPerSecond", 2.0d);
    mAutoThrottleEnabled = reader.getBoolean("mAutoThrottleEnabled", true);
    mRateLimitRetries = reader.getInt("mRateLimitRetries", DEFAULT_RATE_LIMIT_RETRIES);
    mPauseCrawlOnHostUnreachable = reader.getBoolean("mPauseCrawlOnHostUnreachable", true);
    mStopCrawlOnExcessiveRetryAfter = reader.getBoolean("mStopCrawlOnExcessiveRetryAfter", true);
  }
}
