/*
 * Reads a whole number of microseconds and stores it as milliseconds. parse goes through the
 * static parseMicros, which turns text it cannot parse into 0 and logs at debug level instead of
 * calling reportError. isValid accepts only values without a dot that parse as a non-negative int.
 */
package uk.co.mivotor.analyser.g.b;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.g.d.LogFileLineBuilder;

public class ResponseTimeMicroSecsFieldType extends AbstractFieldType {

    private static final Logger LOG = LogManager.getLogger(ResponseTimeMicroSecsFieldType.class);

    ResponseTimeMicroSecsFieldType(){
        super(ColumnType.RESPONSE_TIME,
        "ResponseTimeMicroSecsFieldType",
         uk.co.mivotor.ui.a.Translations.translate("fieldtype.responsetime_microsecs"),"123456", Collections.emptyList(),Collections.emptyList());
    }

    @Override
    public final void parse(String input, LogFileLineBuilder token) {
        final long timeTakenMicroseconds = parseMicros(input);
        // TimeUnit truncates, so 123456 microseconds becomes 123 milliseconds and anything below
        // 1000 becomes 0.
        final long timeTakenMillis = TimeUnit.MICROSECONDS.toMillis(timeTakenMicroseconds);
        token.responseTime(timeTakenMillis);
    }

    @Override
    public boolean isValid(String input) {
        if(!input.contains(".")){
            try {
                // The int range caps valid input at 2147483647, although parseMicros reads long
                // values. Negative values such as -5 are invalid.
                return Integer.parseInt(input) >= 0;
            } catch (NumberFormatException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Can be called without an instance. A result of 0 may mean the input was 0 or that it failed
     * to parse, because the failure is only logged.
     */
    public static long parseMicros(String input) {
        long timeTakenMicroseconds = 0;
        try {
            timeTakenMicroseconds = Long.parseLong(input);
        } catch (NumberFormatException e) {
            LOG.debug(() -> "ResponseTimeMicroSecsFieldType failed to parse token: " + input );
        }
        return timeTakenMicroseconds;
    }
}
