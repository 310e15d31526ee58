/*
 * Applies the shared latency check to the microsecond response-time type, parsing each value to
 * microseconds before the range and sameness tests.
 */
package uk.co.mivotor.analyser.g.f;

import static uk.co.mivotor.analyser.g.b.FieldTypes.RESPONSE_TIME_MICROSECS_FIELD_TYPE;

import uk.co.mivotor.analyser.g.b.ResponseTimeMicroSecsFieldType;

final class DurationRule extends LatencyRangeRule {
    DurationRule(TokenisedLogLines lines) {
        super(lines, RESPONSE_TIME_MICROSECS_FIELD_TYPE);
    }

    @Override
    protected final long parseMicros(String value) {
        return ResponseTimeMicroSecsFieldType.parseMicros(value);
    }
}
