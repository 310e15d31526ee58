package uk.co.mivotor.analyser.g.b;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.g.d.LogFileLineBuilder;
import uk.co.mivotor.ui.a.Translations;

/**
 * Field type definition for Response Time fields that are supplied in seconds.
 * <p>
 *     The argument is a double.
 * </p>
 */
public class ResponseTimeSecsField extends AbstractFieldType {

    private static final Logger LOGGER = LogManager.getLogger(ResponseTimeSecsField.class);

    /**
     * Constructs a new ResponseTimeSecsField with default field configuration.
     * <p>
     * Sets up the field with the RESPONSE_TIME field kind and uses "1.234" as the default example.
     * The field includes the "time-taken" alias for common response time field names in W3C logs.
     * </p>
     */
    ResponseTimeSecsField() {
        super(
                ColumnType.RESPONSE_TIME,
                ResponseTimeSecsField.class.getSimpleName(),
                Translations.translate("fieldtype.responsetime_secs"),
                "1.234",
                List.of("time-taken"),
                Collections.emptyList());
    }

    /**
     * Sets the response time in milliseconds by converting from the parsed microseconds value.
     * 
     * @param token the response time token to parse
     * @param consumer the field sink to populate with response time metadata
     */
    @Override
    public final void parse(final String token, final LogFileLineBuilder consumer) {

        long microseconds = parseMicros(token);
        // The conversion truncates; 1500 microseconds give 1 millisecond.
        consumer.responseTime(TimeUnit.MICROSECONDS.toMillis(microseconds));
    }

    /**
     * Checks if the token represents a valid response time value.
     * <p>
     *  For this field to be valid, it needs to have a period as decimal separator.
     * <br>
     *     Also, it needs to be a valid, non-negative double value.
     * </p>
     */
    @Override
    public boolean isValid(final String token) {
        // A token without a dot never matches, so whole numbers are left for other response-time
        // types even though parse accepts them.
        boolean result = token.contains(".");
        if (result) {
            try {
                // Non-negative doubles include "NaN"-free values such as "0.0"; parseDouble also
                // accepts forms like "1.5e3" because they contain a dot.
                result = Double.parseDouble(token) >= 0;
            } catch (NumberFormatException e) {
                result = false;
            }
        }
        return result;
    }

    public static long parseMicros(final String token) {
        long result = 0L;

        try {
            if (token.contains(".")) {
                // Converts seconds to whole millis and truncates; "1.2345" gives 1234 millis, then
                // 1234000 micros. The int cast saturates for very large values.
                int integerNumber = (int) (Double.parseDouble(token) * 1_000);
                result = TimeUnit.MILLISECONDS.toMicros(integerNumber);
            } else {
                // A token without a dot is taken as microseconds, not seconds; "1500" gives 1500
                // micros, 1 milli after conversion.
                result = Integer.parseInt(token);
            }
        } catch (NumberFormatException e) {
            // A failed parse yields 0, which the caller stores as a response time of 0.
            LOGGER.debug(() -> "ResponseTimeSecsField failed to parse token: " + token);
        }
        return result;
    }
}
