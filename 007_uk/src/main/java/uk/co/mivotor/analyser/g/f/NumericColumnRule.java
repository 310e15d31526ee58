package uk.co.mivotor.analyser.g.f;

import static uk.co.mivotor.analyser.g.b.FieldTypes.RESPONSE_TIME_SECS_FIELD_TYPE;

import uk.co.mivotor.analyser.g.b.ResponseTimeSecsField;

/**
 * Rule that scores sample values of a column as numbers, against the RESPONSE_TIME_SECS_FIELD_TYPE value.
 */
final class NumericColumnRule
        extends LatencyRangeRule {

    NumericColumnRule(final TokenisedLogLines columns) {
        super(columns, RESPONSE_TIME_SECS_FIELD_TYPE);
    }

    @Override
    protected final long parseMicros(final String value) {
        return ResponseTimeSecsField.parseMicros(value);
    }
}
