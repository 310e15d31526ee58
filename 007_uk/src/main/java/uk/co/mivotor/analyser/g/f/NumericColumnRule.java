package uk.co.mivotor.analyser.g.f;

import static uk.co.mivotor.analyser.g.b.FieldTypes.id607020616;

import uk.co.mivotor.analyser.g.b.ResponseTimeSecsField;

/**
 * Rule that scores sample values of a column as numbers, against the id607020616 value.
 */
final class NumericColumnRule
        extends LatencyRangeRule {

    NumericColumnRule(final TokenisedLogLines columns) {
        super(columns, id607020616);
    }

    @Override
    protected final long id1162298492(final String value) {
        return ResponseTimeSecsField.parseMicros(value);
    }
}
