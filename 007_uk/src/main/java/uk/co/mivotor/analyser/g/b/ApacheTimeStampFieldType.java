/*
 * Parses access-log timestamps shaped like dd/Mon/yyyy:HH:mm:ss +zzzz, with or without surrounding
 * square brackets, into epoch milliseconds for a line builder. parse and isValid both go through
 * parseTimestamp, which splits one string three ways, maps the month name and feeds the numbers
 * into a single static UtcCalendar. That calendar is shared by every instance and every call. Each
 * call overwrites its fields with set and setOffset before reading getTimeMillis.
 */
package uk.co.mivotor.analyser.g.b;

import java.text.ParseException;
import java.util.Collections;

final class ApacheTimeStampFieldType extends AbstractFieldType {

    private static final uk.co.mivotor.analyser.g.UtcCalendar TIMESTAMP_CALCULATOR = new uk.co.mivotor.analyser.g.UtcCalendar();

    ApacheTimeStampFieldType() {
        super(ColumnType.TIMESTAMP_MILLIS, "ApacheTimeStampFieldType",
              uk.co.mivotor.ui.a.Translations.translate("fieldtype.timestamp"), "06/Oct/1965:19:42:18 +0000", Collections.emptyList(), Collections.emptyList());
    }

    @Override
    public final void parse(final String input, final uk.co.mivotor.analyser.g.d.LogFileLineBuilder builder) {
        long millis = 0;
        try {
            millis = parseTimestamp(input);
            builder.timestampMillis(millis);
        } catch (final ParseException pe) {
            // Nothing has been written to the builder at this point, so the raw input goes to
            // reportError instead.
            reportError(builder, input);
        }
    }

    @Override
    public final boolean isValid(final String input) {
        boolean valid = false;
        try {
            // A string that parses but comes out as exactly 0 milliseconds counts as invalid, as
            // does any string that raises ParseException.
            valid = parseTimestamp(input) != 0;
        } catch (final ParseException pe) {
        }
        return valid;
    }

    private static long parseTimestamp(final String input) throws ParseException {
        final var ts = stripBrackets(input);
        long millis = 0L;
        // Each split works on the whole string. For "dd/Mon/yyyy:HH:mm:ss +zzzz", splitting on "/"
        // gives day, month name and "yyyy:HH:mm:ss +zzzz", so the year is the first four
        // characters of that last part. Splitting on ":" gives hour, minute and "ss +zzzz", so the
        // seconds are its first two characters. Splitting on " " leaves the zone last.
        final var parts = uk.co.mivotor.analyser.g.ParseUtils.splitExpectingCount(ts, "/", 3);
        final var rest = uk.co.mivotor.analyser.g.ParseUtils.splitExpectingCount(ts, ":", 4);
        final var zone = uk.co.mivotor.analyser.g.ParseUtils.splitExpectingCount(ts, " ", 2);
        // The zone must be exactly five characters, a sign and four digits. Integer.parseInt reads
        // "+0100" as 100 and "-0500" as -500 before setOffset receives the value.
        if (zone[1].length() != 5) {
            throw new ParseException("Failed to parse Z component", 0);
        }
        final var tz = zone[1].substring(0, 5);
        try {
            final int day = Integer.parseInt(parts[0]);
            final int month = monthNumber(parts[1]);
            final int year = Integer.parseInt(parts[2].substring(0, 4));
            final int hour = Integer.parseInt(rest[1]);
            final int min = Integer.parseInt(rest[2]);
            final int sec = Integer.parseInt(rest[3].substring(0, 2));
            final var zoneOffset = Integer.parseInt(tz);
            // set runs before setOffset, and only then is the result read; until this point the
            // static calculator still holds the previous call's values.
            TIMESTAMP_CALCULATOR.set(year, month, day, hour, min, sec);
            TIMESTAMP_CALCULATOR.setOffset(zoneOffset);
            millis = TIMESTAMP_CALCULATOR.getTimeMillis();
        } catch (final NumberFormatException nfe) {
            // Any non-numeric day, year, hour, minute, second or zone text lands here and is
            // handed to throwParseException with its cause.
            throwParseException(nfe, "Exception parsing timestamp: " + millis);
        }
        return millis;
    }

    /**
     * Matches a three-letter month name, ignoring case, to a zero-based number from jan 0 to dec
     * 11. Any other text, including a full name such as "october", throws ParseException.
     */
    private static int monthNumber(final String month) throws ParseException {
        return switch (month.toLowerCase()) {
            case "jan" -> 0;
            case "feb" -> 1;
            case "mar" -> 2;
            case "apr" -> 3;
            case "may" -> 4;
            case "jun" -> 5;
            case "jul" -> 6;
            case "aug" -> 7;
            case "sep" -> 8;
            case "oct" -> 9;
            case "nov" -> 10;
            case "dec" -> 11;
            default -> throw new ParseException("Failed to parse month", 0);
        };
    }

    /**
     * Removes one enclosing pair of square brackets only when the string both starts with '[' and
     * ends with ']'. So "[x]" becomes "x", while "[x" and "x]" pass through unchanged.
     */
    private static String stripBrackets(final String input) {
        String stripped = input;
        if (input.length() >= 2 && input.charAt(0) == '[' && input.charAt(input.length() - 1) == ']') {
            stripped = input.substring(1, input.length() - 1);
        }
        return stripped;
    }
}
