/*
 * Reads epoch seconds followed by a dot and a fraction. It keeps six fraction digits, which forms
 * a microsecond count, and stores the value as milliseconds. isValid requires exactly one dot, six
 * or seven fraction digits, and a seconds value from 2010-01-01 up to one year after the current
 * time.
 */
package uk.co.mivotor.analyser.g.b;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Collections;

import uk.co.mivotor.analyser.g.d.LogFileLineBuilder;

final class UnixEpochSecondsWithDotMicroSecsTimeStampFieldType extends AbstractFieldType {

    UnixEpochSecondsWithDotMicroSecsTimeStampFieldType() {
        super(ColumnType.TIMESTAMP_MILLIS, "UnixEpochSecondsWithDotMicroSecsTimeStampFieldType", uk.co.mivotor.ui.a.Translations.translate("fieldtype.unix_epoch_secs_with_dot"), "1773055653.2032201",
        Collections.emptyList(), Collections.emptyList());
    }

    @Override
    public final void parse(String input, LogFileLineBuilder token) {
        String timestamp = input;
        final int numChars = 6;
        // This is the index just past six fraction digits. For "1773055653.2032201" the dot is at
        // index 10, which gives 17, so the text is cut to "1773055653.203220" and the seventh
        // digit is dropped.
        int secondPartLength = input.indexOf('.') + (numChars + 1);
        
        if(input.length() > secondPartLength){
            timestamp = timestamp.substring(0, secondPartLength);
        }
        
        timestamp = timestamp.replace(".", "");
        try {
            // With the dot removed, this is 1773055653203220 microseconds, and dividing by 1000
            // truncates it to 1773055653203 milliseconds.
            final long timestampMilis = Long.parseLong(timestamp) / 1000;
            token.timestampMillis(timestampMilis);
        } catch (NumberFormatException e) {
            reportError(token, input);
        }
    }

    @Override
    public final boolean isValid(String input) {
        final String[] pieces = input.split("\\.");
        final boolean dotFound = pieces.length == 2;
        final String fractionOfSecond = (dotFound) ? pieces[1] : "";
        final int expectedSecondPartLength = 6;
        
        // The fraction must be six or seven digits long, as with the sample's 2032201, and an
        // eighth digit is rejected. This checks only the length; the parse below checks that the
        // characters are digits.
        if(!dotFound || fractionOfSecond.length() < expectedSecondPartLength || fractionOfSecond.length() >= expectedSecondPartLength + 2){
            return false;
        }
        
        int secondPartLength = input.indexOf('.') + (expectedSecondPartLength + 1);        
        String timestamp = input.substring(0, secondPartLength);
        timestamp = timestamp.replace(".", "");
        
        try {
            // The lower bound is 2010-01-01T00:00:00Z in epoch seconds. The upper bound is now
            // plus 365 days, so the accepted range moves with the clock and the same input can
            // change its validity over time.
            final long ms = Instant.parse("2010-01-01T00:00:00.00Z").getEpochSecond();
            final long future = Instant.now().plus(365, ChronoUnit.DAYS).getEpochSecond();
            Long unixEpochSecs = null;
            
            // Dividing the six-digit microsecond count by 1,000,000 gives whole seconds,
            // 1773055653 for the sample, and that value is checked against both bounds. A seconds
            // part too long for a long throws NumberFormatException, which gives false.
            if( (unixEpochSecs = Long.parseLong(timestamp) / 1000000L) >= ms && unixEpochSecs <= future) {
                return true;
            }
            return false;
            
        }catch (NumberFormatException e){
            return false;
        }
    }
}
