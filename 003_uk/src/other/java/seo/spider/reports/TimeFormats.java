/*
 * Static helpers that turn times and date-times into ISO text for reports, returning an empty
 * string for a null date-time.
 */
package seo.spider.reports;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import javax.annotation.Nullable;

/**
 * Helpers for formatting time based data in report generators
 */
public final class TimeFormats {
    static String formatTimeOfDay(final LocalTime date) {
        // Fractions are cut off, so 14:05:09.123 becomes "14:05:09".
        return DateTimeFormatter.ISO_TIME.format(date.truncatedTo(ChronoUnit.SECONDS));
    }

    static String formatTime(@Nullable final LocalDateTime time) {
        String formatted = "";

        if (null != time) {
            formatted = formatTimeOfDay(time.toLocalTime());
        }

        return formatted;
    }

    static String formatDate(@Nullable final LocalDateTime time) {
        String formatted = "";

        if (null != time) {
            final LocalDate date = time.toLocalDate();

            // Only the date part is written, with any time dropped.
            formatted = DateTimeFormatter.ISO_DATE.format(date);
        }

        return formatted;
    }
}
