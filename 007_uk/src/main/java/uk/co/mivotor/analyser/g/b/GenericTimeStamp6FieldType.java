package uk.co.mivotor.analyser.g.b;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.util.Collections;
import java.util.Locale;

import uk.co.mivotor.analyser.g.d.LogFileLineBuilder;
import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.utils.utils.DateTimeUtils;

/**
 * Field type for legacy JavaScript-style date strings.
 * <br>
 * Valid examples include:
 * <ul>
 * <li>Sun Nov 15 2020 08:03:34 GMT-0800</li>
 * <li>Sun Nov 15 2020 08:03:34 GMT-0800 (PDT) </li>
 * <li>Sun Nov 15 2020 08:03:34 GMT+0800 (China Standard Time) </li>
 * <li>Tue Oct 18 2022 15:55:03 GMT-0400 (Eastern Daylight Time)</li>
 * </ul>
 */
public final class GenericTimeStamp6FieldType extends AbstractFieldType {

    /**
     * Formatter that parses legacy timestamps using the format
     * {@code EEE MMM dd yyyy HH:mm:ss 'GMT'Z} with {@code US} locale.
     * <p>
     * Supports timestamps like:
     * <ul>
     *   <li>Sun Nov 15 2020 08:03:34 GMT+0100</li>
     *   <li>Mon Jan 01 2024 12:34:56 GMT+0530</li>
     * </ul>
     */
    private static final DateTimeFormatter FORMATTER = new DateTimeFormatterBuilder()
            .parseCaseInsensitive()
            .appendPattern("EEE MMM dd yyyy HH:mm:ss 'GMT'Z")
            .toFormatter(Locale.US);

    /**
     * Constructs a new GenericTimeStamp6FieldType with default configuration for legacy
     * timestamps.
     * <p>
     * Sets up the field with the TIMESTAMP_MILLIS field kind and uses "Tue Oct 18 2022 15:55:03 GMT-0400 (Eastern Daylight Time)"
     * as the default example timestamp for display purposes.
     * </p>
     */
    GenericTimeStamp6FieldType() {
        super(
                ColumnType.TIMESTAMP_MILLIS,
                GenericTimeStamp6FieldType.class.getSimpleName(),
                Translations.translate("fieldtype.generic_timestamp"),
                "Tue Oct 18 2022 15:55:03 GMT-0400 (Eastern Daylight Time)",
                Collections.emptyList(),
                Collections.emptyList());
    }

    /**
     * Parses the provided timestamp token, removing the time zone name after the GMT offset,
     * and updates the supplied {@link LogFileLineBuilder} with the resulting timestamp.
     * If parsing fails, the token is treated as unstructured data.
     *
     * @param token    the string token to parse
     * @param consumer the consumer to populate if successful
     */
    @Override
    public void parse(final String token, final LogFileLineBuilder consumer) {
        long epochMillis = 0;

        try {
            // The zone name is removed first because the formatter has no part for it; "Tue Oct 18
            // 2022 15:55:03 GMT-0400 (Eastern Daylight Time)" parses as the text before " (".
            final LocalDateTime dateTime = LocalDateTime.parse(stripZoneName(token), FORMATTER);
            // The GMT offset is read but dropped by LocalDateTime, so "GMT-0800" and "GMT+0800"
            // give the same millis.
            epochMillis = DateTimeUtils.toEpochMillis(dateTime);
        } catch (DateTimeParseException e) {
            reportError(consumer, token);
        }

        // Runs on both paths, so a failed parse still sets a timestamp of 0 after the fallback.
        consumer.timestampMillis(epochMillis);
    }

    /**
     * Checks if the token matches one of the legacy timestamp formats such as
     * {@code "Sun Nov 15 2020 08:03:34 GMT-0800 (PDT)"}, where the time zone name
     * in parentheses can be optionally ignored.
     * <br>
     * Valid examples include:
     * <ul>
     * <li>Sun Nov 15 2020 08:03:34 GMT-0800</li>
     * <li>Sun Nov 15 2020 08:03:34 GMT-0800 (PDT) </li>
     * <li>Sun Nov 15 2020 08:03:34 GMT+0800 (China Standard Time) </li>
     * <li>Tue Oct 18 2022 15:55:03 GMT-0400 (Eastern Daylight Time)</li>
     * </ul>
     * @param token the string token to examine
     * @return {@code true} if the token is a valid legacy timestamp, otherwise {@code false}
     */
    @Override
    public boolean isValid(final String token) {
        boolean result = false;
        try {
            // Matching strips the zone name the same way parse does, so both accept the same
            // tokens.
            FORMATTER.parse(stripZoneName(token));
            result = true;
        } catch (DateTimeParseException e) {
            // Token is invalid
        }
        return result;
    }

    /**
     * Remove the name of the time zone which might be in braces.
     * These are optional. Valid examples include:
     * <ul>
     * <li>Sun Nov 15 2020 08:03:34 GMT-0800</li>
     * <li>Sun Nov 15 2020 08:03:34 GMT-0800 (PDT) </li>
     * <li>Sun Nov 15 2020 08:03:34 GMT+0800 (China Standard Time) </li>
     * <li>Tue Oct 18 2022 15:55:03 GMT-0400 (Eastern Daylight Time)</li>
     * </ul>
     * @param token the string to shorten
     * @return                              the trimmed string
     */
    private static String stripZoneName(final String token) {
        String result;
        // Only the first " (" is used; a name preceded by no space, as in "GMT-0800(PDT)", is left
        // in place and makes parsing fail.
        final int indexOfBrace = token.indexOf(" (");
        if (indexOfBrace == -1) {
            result = token;
        } else {
            // Anything after the first " (", including a trailing space, is dropped.
            result = token.substring(0,indexOfBrace);
        }
        return result;
    }
}
