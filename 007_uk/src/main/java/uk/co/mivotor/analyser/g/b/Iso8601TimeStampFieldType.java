/*
 * Converts timestamps of the form date 'T' time into epoch milliseconds. It splits the text on
 * 'T', '-' and ':' and loads the numbers into a shared UtcCalendar. parse stores the result or
 * reports an error, and isValid runs the same conversion and throws the value away. Only whole
 * seconds are used, so any fraction of a second is dropped.
 */
package uk.co.mivotor.analyser.g.b;

import java.text.ParseException;
import java.util.Collections;

import uk.co.mivotor.analyser.g.d.LogFileLineBuilder;

final class Iso8601TimeStampFieldType extends AbstractFieldType {

    /**
     * One static calendar serves every call on every instance. Each conversion sets it and then
     * reads it back, and the value it returns belongs to this input only if no other set call
     * happens in between.
     */
    private static final uk.co.mivotor.analyser.g.UtcCalendar calendar = new uk.co.mivotor.analyser.g.UtcCalendar();

    Iso8601TimeStampFieldType() {
        super(ColumnType.TIMESTAMP_MILLIS, "Iso8601TimeStampFieldType",
                uk.co.mivotor.ui.a.Translations.translate("fieldtype.iso8601_timestamp"), "2016-11-19T23:00:49.999540Z",
                Collections.emptyList(),
                Collections.emptyList());
    }

    @Override
    public final void parse(String input, LogFileLineBuilder token) {
        try {
            final long timestamp = parseIso8601(input);
            token.timestampMillis(timestamp);
        } catch (ParseException e){
            reportError(token, input);
        }
    }

    @Override
    public final boolean isValid(final String input) {
        try {
            parseIso8601(input);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    private static long parseIso8601(final String input) throws ParseException {
		// For "2016-11-19T23:00:49.999540Z", the text splits into the date "2016-11-19" and the
		// time "23:00:49.999540Z", and these split into three parts each. Any ParseException
		// raised while splitting reaches the callers through the throws clause.
		final String[] dateAndTime = uk.co.mivotor.analyser.g.ParseUtils.splitExpectingCount(input, "T", 2);
		final String[] dateComponents = uk.co.mivotor.analyser.g.ParseUtils.splitExpectingCount(dateAndTime[0], "-", 3);
		final String[] timeComponents = uk.co.mivotor.analyser.g.ParseUtils.splitExpectingCount(dateAndTime[1], ":", 3);
        
        // With a dot, "49.999540Z" splits into "49" and "999540Z". Without one, text such as "49Z"
        // is split on 'Z'. Only the first piece is read below, so neither the fraction nor the
        // zone letter reaches the calendar.
        final String[] secondsAndFraction = (timeComponents[2].contains(".")) ? 
                uk.co.mivotor.analyser.g.ParseUtils.splitExpectingCount(timeComponents[2], "\\.", 2) : 
                uk.co.mivotor.analyser.g.ParseUtils.splitExpectingCount(timeComponents[2],"Z", 1);

		try {
		    final int year = Integer.parseInt(dateComponents[0]);
		    // The month is reduced by one because calendar months start at zero, so "11" becomes
		    // 10 for November.
		    final int month = Integer.parseInt(dateComponents[1]) - 1;
		    final int day = Integer.parseInt(dateComponents[2]);
		    final int hour = Integer.parseInt(timeComponents[0]);
            final int minutes = Integer.parseInt(timeComponents[1]);
            final int seconds = Integer.parseInt(secondsAndFraction[0]);

            // For the sample, this is 2016, month index 10, day 19, 23:00:49.
            calendar.set(year, month, day, hour, minutes, seconds);
            return calendar.getTimeMillis();
		} catch(NumberFormatException e) {
            throwParseException(e, "Exception parsing timestamp: " + input);
        }
        // Reached only if throwParseException returns normally. The compiler needs this line
        // because the catch block does not end in a throw statement.
        return 0L;
	}
}
