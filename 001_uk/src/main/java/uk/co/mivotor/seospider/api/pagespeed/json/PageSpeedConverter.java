/*
 * Turns loosely typed values read from PageSpeed JSON into typed numbers and display labels, and
 * loads a stored, compressed response back into a PageSpeedResponse. The numeric helpers log a
 * value of the wrong type and return null instead, so they can be chained, as ScoredMetric chains
 * toPercentInteger(asDouble(score)). Both rating methods map onto the same three labels: Good,
 * Needs Improvement and Poor.
 */
package uk.co.mivotor.seospider.api.pagespeed.json;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.columndata.PageSpeedMetricsItem;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.FontResultCounter;
import uk.co.mivotor.utils.text.TextUtils2;

public final class PageSpeedConverter {

  private static final Logger logger = LogManager.getLogger(PageSpeedConverter.class);

  private PageSpeedConverter() {
    // util class
  }

  @Nullable
  public static Integer asInteger(Object value) {
    Integer integer = null;
    if (value != null) {
      try {
        // Only a boxed Double gets through the cast. An Integer or a String is logged and gives
        // null. The fraction is truncated toward zero, so 2.9 gives 2 and -2.9 gives -2.
        integer = (int) (double) (Double) value;
      } catch (ClassCastException e) {
        logger.error(() -> "Double to Integer cast failed for " + value);
      }
    }
    return integer;
  }

  @Nullable
  public static Float asFloat(Number number) {
    Float result = null;
    if (number != null) {
      result = number.floatValue();
    }
    return result;
  }

  @Nullable
  public static Double asDouble(Object value) {
    Double result = null;
    if (value != null) {
      try {
        result = (Double) value;
      } catch (ClassCastException e) {
        logger.error(() -> "Double cast failed for " + value);
      }
    }
    return result;
  }

  public static Double asDoubleOrDefault(Object value, Double defaultValue) {
    Double result = defaultValue;
    if (value != null) {
      try {
        result = (Double) value;
      } catch (ClassCastException e) {
        logger.error(() -> "Double cast failed for " + value);
      }
    }
    return result;
  }

  /**
   * The bounds are inclusive: 0.9 is Good, 0.5 is Needs Improvement and 0.49 is Poor. A null score
   * gives null.
   */
  public static String toRating(Double score) {
    String rating = null;
    if (score != null) {
      if (score >= 0.9) {
        rating = "Good";
      } else if (score >= 0.5) {
        rating = "Needs Improvement";
      } else {
        rating = "Poor";
      }
    }
    return rating;
  }

  public static String toPassFail(Float cls, Float inp, Float lcp) {
    String result = null;
    // Any null input gives null, not Fail. With 0.8, 0.9 and 0.7, one value is under 0.75, so the
    // result is Fail.
    if (Stream.of(cls, inp, lcp).allMatch(Objects::nonNull)) {
      boolean pass = Stream.of(cls, inp, lcp).allMatch(value -> value >= 0.75);
      result = pass ? "Pass" : "Fail";
    }
    return result;
  }

  public static String speedLabelToRating(String value) {
    String rating = null;
    if (value != null) {
      // Labels must match exactly, including case, and any other label gives null. The null check
      // matters because switching on a null String throws.
      switch (value) {
        case "FAST":
          rating = "Good";
          break;
        case "AVERAGE":
          rating = "Needs Improvement";
          break;
        case "SLOW":
          rating = "Poor";
          break;
        default:
          break;
      }
    }
    return rating;
  }

  @Nullable
  public static Integer toPercentInteger(Double number) {
    Integer integer = null;
    if (number != null) {
      integer = (int) (number * 100);
      // Binary rounding can leave the product just below a whole number, such as 0.29 * 100.
      if ((integer + 1) / 100.0 == number) {
        integer++;
      }
    }
    return integer;
  }

  public static Optional<PageSpeedResponse> parseResponse(ApiMetrics metrics) {
    var result = Optional.<PageSpeedResponse>empty();
    var byteArray = (ByteArray) metrics.get(PageSpeedMetricsItem.JSON_RESPONSE.getFieldName());

    if (byteArray != null) {
      try {
        // The entry holds compressed JSON. A missing entry, malformed JSON or an I/O failure while
        // decompressing all end in an empty Optional.
        String json = TextUtils2.decompress(byteArray.getByteArray());
        result = FontResultCounter.parse(json);
      } catch (JsonSyntaxException | IOException e) {
        logger.error(() -> "Failed to retrieve page speed response." + e, e);
      }
    }
    return result;
  }

}
