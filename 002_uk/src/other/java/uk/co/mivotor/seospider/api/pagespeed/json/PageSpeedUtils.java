package uk.co.mivotor.seospider.api.pagespeed.json;

import java.util.Objects;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class PageSpeedUtils {

    private static final Logger LOGGER = LogManager.getLogger(PageSpeedUtils.class);

    private PageSpeedUtils() {}

    /**
     *
     * @return a casted Integer from a Double, if its not null.
     */
    public static Integer toInteger(Object object) {
        Integer value = null;
        if (object != null) {
            try {
                // Gson reads untyped JSON numbers as Double, so this cast is expected to succeed;
                // the decimals are dropped, so 2.9 becomes 2. Other types are logged and give
                // null.
                value = ((Double) object).intValue();
            } catch (ClassCastException e) {
                LOGGER.error("Double to Integer cast failed for " + object);
            }
        }
        return value;
    }

    /**
     *
     * @return a Float from a Number, if its not null.
     */
    public static Float toFloat(Number number) {
        Float value = null;
        if (number != null) {
            value = number.floatValue();
        }
        return value;
    }

    /**
     *
     * @return a casted Double from an Object, if its not null.
     */
    public static Double toDouble(Object object) {
        Double value = null;
        if (object != null) {
            try {
                // A non-Double value, such as a string, is logged and gives null instead of
                // throwing.
                value = (Double) object;
            } catch (ClassCastException e) {
                LOGGER.error("Double cast failed for " + object);
            }
        }
        return value;
    }

    /**
     *
     * @return a String of Good/Needs Improvement/Poor
     */
    public static String scoreRating(Double score) {
        String status = null;
        if (score != null) {
            // 0-49 - Poor - red
            // 50-89 - Needs Improvement - orange
            // 90-100 - Good - green
            if (score >= 0.9) {
                status = "Good";
            } else if (score >= 0.5) {
                status = "Needs Improvement";
            } else {
                status = "Poor";
            }
        }
        return status;
    }

    /**
     *
     * @return a String of Pass/Fail
     */
    public static String passFail(Float first, Float second, Float third) {
        String status = null;
        // Any null input gives null and not "Fail".
        if (Stream.of(first, second, third).allMatch(Objects::nonNull)) {
            // Pass only if all scores are at least 0.75.
            status = Stream.of(first, second, third).allMatch(score -> score >= 0.75) ? "Pass" : "Fail";
        }
        return status;
    }

    /**
     *
     * @return a String of Good/Needs Improvement/Poor
     */
    public static String speedRating(String score) {
        String status = null;
        if (score != null) {
            status = switch (score) {
                case "SLOW" -> "Poor";
                case "AVERAGE" -> "Needs Improvement";
                case "FAST" -> "Good";
                // Any category other than these three gives null.
                default -> null;
            };
        }
        return status;
    }

    /**
     *
     * @return the fraction as a whole percentage, if its not null.
     */
    public static Integer toPercent(Double percent) {
        Integer value = null;
        if (percent != null) {
            // Truncates toward zero, so 0.756 becomes 75 and not 76.
            int whole = (int) (percent * 100);
            // Binary rounding can leave the product just below a whole number, such as 0.29.
            if ((whole + 1) / 100.0 == percent) {
                whole++;
            }
            value = whole;
        }
        return value;
    }

}
