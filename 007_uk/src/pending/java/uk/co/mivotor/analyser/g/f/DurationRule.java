package uk.co.mivotor.analyser.g.f;

import static uk.co.mivotor.analyser.g.b.FieldTypes.id1017830957;

import uk.co.mivotor.analyser.g.b.id2040525275;

final class DurationRule extends LatencyRangeRule {
    DurationRule(TokenisedLogLines lines) {
        super(lines, id1017830957);
    }

    @Override
    protected final long id1162298492(String value) {
        return id2040525275.id1088776601(value);
    }
}
