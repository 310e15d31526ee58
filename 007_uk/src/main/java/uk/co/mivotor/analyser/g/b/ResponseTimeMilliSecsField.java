/*
 * Reads a whole number of milliseconds as the response time. parse converts it to microseconds
 * through parseMillisToMicros and then back to milliseconds before storing it, and text that does
 * not parse is logged at debug level and stored as 0. isValid accepts any non-negative long.
 */
package uk.co.mivotor.analyser.g.b;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.g.d.LogFileLineBuilder;

public class ResponseTimeMilliSecsField extends AbstractFieldType {

    private static final Logger LOG = LogManager.getLogger(ResponseTimeMilliSecsField.class);

    ResponseTimeMilliSecsField() {
        super(ColumnType.RESPONSE_TIME,
                "ResponseTimeMilliSecsField",
                uk.co.mivotor.ui.a.Translations.translate("fieldtype.responsetime_millisecs"), "1234",
                List.of("time-taken", "transferTimeMSec", "elapsed_ms", "durationms", "message:turnaroundtimemsecs"),Collections.emptyList());
    }

    @Override
    public final void parse(String input, LogFileLineBuilder token) {
        final long timeTakenMicroseconds = parseMillisToMicros(input);
        // Ordinary input survives the round trip unchanged: 1234 ms becomes 1234000 µs and then
        // 1234 ms again. TimeUnit.toMicros saturates at Long.MAX_VALUE, so very large millisecond
        // counts come back as Long.MAX_VALUE / 1000.
        final long timeTakenMillis = TimeUnit.MICROSECONDS.toMillis(timeTakenMicroseconds);
        token.responseTime(timeTakenMillis);
    }
    
    @Override
    public boolean isValid(String input) {
        try {
            // Checks against the long range, unlike the int check in the microsecond type. A
            // negative value such as -1 returns false.
            return Long.parseLong(input) >= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Returns microseconds, not milliseconds. On a parse failure it logs at debug level and
     * returns 0, so a bad token and a real 0 give the same result.
     */
    public static long parseMillisToMicros(final String input){
        long timeTakenMicroseconds = 0;
        try {
            final long timeTakenMillis = Long.parseLong(input);
            timeTakenMicroseconds = TimeUnit.MILLISECONDS.toMicros(timeTakenMillis);            
        } catch (NumberFormatException e) {
            LOG.debug(() -> "ResponseTimeMilliSecsField failed to parse token: " + input );
        }
        return timeTakenMicroseconds;
    }

}
