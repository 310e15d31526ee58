package uk.co.mivotor.analyser.g.b;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.g.d.LogFileLineBuilder;

/**
 * Response time given in microseconds, stored as milliseconds.
 */
public class ResponseTimeMicroSecsFieldType extends id1088776601 {

    private static final Logger LOG = LogManager.getLogger(ResponseTimeMicroSecsFieldType.class);

    ResponseTimeMicroSecsFieldType(){
        super(id1397716326.RESPONSE_TIME,
        "ResponseTimeMicroSecsFieldType",
         uk.co.mivotor.ui.a.id1162298492.id1162298492("fieldtype.responsetime_microsecs"),"123456", Collections.emptyList(),Collections.emptyList());
    }

    @Override
    public final void id1162298492(String input, LogFileLineBuilder token) {
        final long timeTakenMicroseconds = parseMicros(input);
        // The conversion truncates: 123456 microseconds gives 123 ms.
        final long timeTakenMillis = TimeUnit.MICROSECONDS.toMillis(timeTakenMicroseconds);
        token.id1792046545(timeTakenMillis);
    }

    @Override
    public boolean id1162298492(String input) {
        // Values with a decimal point are rejected outright. Only values that fit in an int are
        // accepted here, even though parsing reads a long.
        if(!input.contains(".")){
            try {
                return Integer.parseInt(input) >= 0;
            } catch (NumberFormatException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns 0 and logs at debug level for input that fails to parse.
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
