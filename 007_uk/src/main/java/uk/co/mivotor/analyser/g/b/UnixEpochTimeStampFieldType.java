/*
 * Base class for whole-number epoch timestamps. Subclasses differ only in unitMultiplier, the
 * number of input units per second. parse converts the input to milliseconds, and isValid reduces
 * it to seconds and accepts values from 2010-01-01 up to one year from now. The sample passed to
 * the superclass is built from the clock at construction.
 */
package uk.co.mivotor.analyser.g.b;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Collections;

import uk.co.mivotor.analyser.g.d.LogFileLineBuilder;

abstract class UnixEpochTimeStampFieldType extends AbstractFieldType {

    /**
     * Units per second: 1 for seconds. Larger values must be 1000 or a multiple of it, because
     * parse divides by unitMultiplier / 1000.
     */
    private final int unitMultiplier;

    protected UnixEpochTimeStampFieldType(final String name, final String localeKey, final int unitMultiplier) {
        // The sample is the current epoch seconds times the multiplier, calculated in long
        // arithmetic. For example, a multiplier of 1000 gives the current time in milliseconds.
        super(ColumnType.TIMESTAMP_MILLIS, name, uk.co.mivotor.ui.a.Translations.translate(localeKey), Long.toString(Instant.now().getEpochSecond() * unitMultiplier),
        Collections.emptyList(), Collections.emptyList());
        this.unitMultiplier = unitMultiplier;
    }

    @Override
    public final void parse(String input, LogFileLineBuilder token) {
        try {
            final long timestamp;
            if(this.unitMultiplier > 1){
                // For a multiplier of 1000 the divisor is 1, so milliseconds pass through
                // unchanged. For 1,000,000,000 the divisor is 1,000,000, which turns nanoseconds
                // into milliseconds. Integer division truncates any remainder.
                timestamp = Long.parseLong(input) / (this.unitMultiplier / 1000)  ;
            } else {
                // For seconds, 1700000000 becomes 1700000000000 ms.
                timestamp = Long.parseLong(input) * 1000;
            }
            token.timestampMillis(timestamp);
        } catch (NumberFormatException e) {
            reportError(token, input);
        }
    }

    @Override
    public boolean isValid(String input) {
        try {
            final long ms = Instant.parse("2010-01-01T00:00:00.00Z").getEpochSecond();
            final long future = Instant.now().plus(365, ChronoUnit.DAYS).getEpochSecond();
            Long unixEpochSecs = null;
            
            // Dividing by unitMultiplier gives whole seconds for the range check. Text that is not
            // a long, including values with a dot or out of the long range, returns false.
            if( (unixEpochSecs = Long.parseLong(input) / this.unitMultiplier) >= ms && unixEpochSecs <= future) {
                return true;
            }
            return false;
            
        }catch (NumberFormatException e){
            return false;
        }
    }
}
