/*
 * Static helpers that turn raw PageSpeed values into cell values: number casts, threshold-based
 * rating and pass/fail labels, a fraction-to-percent conversion, and recovery of the stored
 * compressed JSON response. Each helper returns null, or an empty Optional, on null input. Failed
 * casts and failed parses are logged and not rethrown.
 */
package uk.co.mivotor.seospider.api.pagespeed.json;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

import lombok.experimental.UtilityClass;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.columndata.PageSpeedMetricsItem;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedJsonParser;
import uk.co.mivotor.utils.R.TextUtils;

@UtilityClass
public final class PageSpeedConverters {

  private static final Logger logger = LogManager.getLogger(PageSpeedConverters.class);

  public static Integer toInteger(final Object value) {
    Integer result = null;
    if (null != value) {
      try {
        // Only a Double is accepted, so an Integer input throws ClassCastException, which is
        // logged and yields null. The fraction is truncated toward zero, so 2.9 gives 2 and -2.9
        // gives -2.
        result = ((Double) value).intValue();
      } catch (final ClassCastException e) {
        logger.error("Double to Integer cast failed for " + value);
      }
    }
    return result;
  }

  public static Float toFloat(final Number value) {
    Float result = null;
    if (null != value) {
      result = value.floatValue();
    }
    return result;
  }

  public static Double toDouble(final Object value) {
    Double result = null;
    if (null != value) {
      try {
        result = (Double) value;
      } catch (final ClassCastException e) {
        logger.error("Double cast failed for " + value);
      }
    }
    return result;
  }

  public static String toRatingLabel(final Double value) {
    String result = null;
    if (null != value) {
      // Both thresholds are inclusive lower bounds: 0.90 or more is Good and 0.50 up to 0.90 is
      // Needs Improvement. For example 0.5 gives Needs Improvement and 0.49 gives Poor.
      if (value >= 0.90) {
        result = "Good";
      } else if (value >= 0.50) {
        result = "Needs Improvement";
      } else {
        result = "Poor";
      }
    }
    return result;
  }

  public static String toPassFail(final Float p1,
                                  final Float p2,
                                  final Float p3) {
    String result = null;
    // All three values must be present before any judgement, so a single null gives null rather
    // than Fail. Each value must reach 0.75, so 0.75, 0.80 and 0.74 together give Fail.
    if (Stream.of(p1, p2, p3)
            .allMatch(Objects::nonNull)) {
      result = Stream.of(p1, p2, p3)
              .allMatch(p -> (p >= 0.75)) ?
              "Pass" :
              "Fail";
    }
    return result;
  }

  public static String toSpeedRatingLabel(final String value) {
    String result = null;
    if (null != value) {
      // Any category other than the three listed falls to the default and returns null, the same
      // as a null input.
      result = switch (value) {
        case "FAST" -> "Good";
        case "AVERAGE" -> "Needs Improvement";
        case "SLOW" -> "Poor";
        default -> null;
      };
    }
    return result;
  }

  public static Integer toPercent(final Double value) {
    Integer result = null;
    if (null != value) {
      // The product is truncated after scaling, so 0.876 gives 87, not 88. Floating-point error
      // can also lose one, as 0.29 * 100.0 is 28.999999999999996 and gives 28.
      result = (int) (value * 100.0);
    }
    return result;
  }

  public static Optional<PageSpeedResponse> parseResponse(final ApiMetrics metrics) {
    Optional<PageSpeedResponse> result = Optional.empty();
    // The response is stored as a ByteArray under the JSON_RESPONSE field name and is decompressed
    // before parsing. A missing entry leaves the result empty.
    final ByteArray array = (ByteArray) metrics.get(PageSpeedMetricsItem.JSON_RESPONSE.getFieldName());
    if (null != array) {
      try {
        result = PageSpeedJsonParser.parse(TextUtils.decompress(array.getBytes()));
      } catch (final JsonSyntaxException | IOException e) {
        logger.error(() -> "Failed to retrieve page speed response." + e, e);
      }
    }
    return result;
  }
}
