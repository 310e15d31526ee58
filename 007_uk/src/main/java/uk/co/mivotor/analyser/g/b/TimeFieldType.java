/*
 * Turns a time of day into milliseconds counted from the start of 1 January 1970 in the shared
 * UtcCalendar. It accepts two or three colon-separated parts, an optional fraction of a second and
 * an optional AM/PM marker. parse stores the result with timeMillis or reports an error, and
 * isValid runs the same parse and keeps only whether it succeeded. parseTime throws ParseException
 * for part counts other than 2 or 3, for non-numeric parts and for values out of range.
 */
package uk.co.mivotor.analyser.g.b;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import uk.co.mivotor.analyser.g.d.LogFileLineBuilder;

final class TimeFieldType extends AbstractFieldType {

    /**
     * Shared by every call in the same way as in the ISO type. Each parse sets the calendar and
     * then reads it back.
     */
    private static final uk.co.mivotor.analyser.g.UtcCalendar calendar = new uk.co.mivotor.analyser.g.UtcCalendar();

    TimeFieldType() {
        super(ColumnType.TIME_MILLIS, "TimeFieldType", uk.co.mivotor.ui.a.Translations.translate("fieldtype.time"),"07:02",List.of("time","time-local"), Collections.emptyList());
    }

    @Override
    public final void parse(String input, LogFileLineBuilder token) {
        try {
            final long timestamp = parseTime(input);
            token.timeMillis(timestamp);
        } catch(ParseException e){
            reportError(token, input);
        }
    }
    @Override
    public final boolean isValid(String input){
        try {
            parseTime(input);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    private static long parseTime(final String input) throws ParseException{
        // The count is taken on the raw input, so a marker stays attached to the last part: "7:02
        // PM" splits into "7" and "02 PM", which is two parts.
        final String[] delimitedTimestamp = input.split(":");
        final int numDelimited = delimitedTimestamp.length;
        final String hoursStr;
        final String minutesStr;
        String secondsStr = "";
        String millisStr = "";

        if (numDelimited == 2) {
            final String[] components = uk.co.mivotor.analyser.g.ParseUtils.splitExpectingCount(input, ":", 2);
            hoursStr = components[0];
            // firstField with a space separator keeps "02" from "02 PM".
            minutesStr = uk.co.mivotor.analyser.g.ParseUtils.firstField(components[1], " ", 0);
        } else if (numDelimited == 3){
            final String[] components = uk.co.mivotor.analyser.g.ParseUtils.splitExpectingCount(input, ":", 3);
            // For "07:02:03.250 PM", the third part "03.250 PM" splits on '.' into "03" and "250
            // PM", and each piece is then cut at its first space.
            final String[] millisComps = components[2].split("\\.");
            hoursStr = components[0];
            minutesStr = components[1];
            secondsStr = (millisComps.length != 0) ? millisComps[0].split(" ")[0] : components[2];
            // Only exactly one dot gives milliseconds. The digits are taken as milliseconds as
            // written, so ".250" is 250, and six digits such as "999540" exceed 999 and fail the
            // bound check.
            millisStr =  (millisComps.length == 2) ? millisComps[1].split(" ")[0] : "";
        } else {
            throw new ParseException("Expected 2 or 3 components, but found " + numDelimited, 0);
        }

        boolean isPM = false;
        boolean hasMarker = false;
        // The AM/PM check needs exactly one space; "7:02 PM" adds 12 hours, while with a marker
        // hour 12 counts as 0, so "12:30 PM" is hour 12 and "12:30 AM" is hour 0.
        final String[] ampmComponents = input.split(" ");
        if (ampmComponents.length == 2){
            String ampm = ampmComponents[1];
            isPM = ("PM").equalsIgnoreCase(ampm);
            // Any other text in the marker position, such as "UTC", leaves both flags false, so
            // the hour is used as written.
            hasMarker = isPM || ("AM").equalsIgnoreCase(ampm);
        }

        try{
            final int parsedHours = Integer.parseInt(hoursStr);
            final int hours = (hasMarker && parsedHours == 12 ? 0 : parsedHours) + (isPM ? 12 : 0);
            final int minutes = Integer.parseInt(minutesStr);
            final int seconds = (!secondsStr.isBlank()) ? Integer.parseInt(secondsStr) : 0;
            final int millis = (!millisStr.isBlank()) ? Integer.parseInt(millisStr) : 0;
                
            // Bounds are checked after the PM shift, so "13:00 PM" becomes hour 25 and is
            // rejected.
            if (hours > 23 || minutes > 59 || seconds > 59 || millis > 999){
                throw new ParseException("time unit out of bounds for " + input, 0);
            }
            // Fixing the date at 1 January 1970 leaves only the time of day. For a UTC calendar,
            // "07:02" gives 7×3,600,000 + 2×60,000 = 25,320,000 ms.
            calendar.set(1970, Calendar.JANUARY, 1,hours, minutes, seconds, millis);
            return calendar.getTimeMillis();
        } catch (NumberFormatException e) {
            throwParseException(e, "Exception parsing timestamp: " + input);
        }
        // Reached only if throwParseException returns normally. The compiler needs this line
        // because the catch block does not end in a throw.
        return 0;
    }

}
