package uk.co.mivotor.analyser.g.f;

import static uk.co.mivotor.analyser.g.b.FieldTypes.id1017830957;

import uk.co.mivotor.analyser.g.b.ResponseTimeMicroSecsFieldType;

final class DurationRule extends LatencyRangeRule {
    DurationRule(TokenisedLogLines lines) {
        super(lines, id1017830957);
    }

    @Override
    protected final long id1162298492(String value) {
        return ResponseTimeMicroSecsFieldType.parseMicros(value);
    }
}
