package uk.co.mivotor.analyser.g.f;

import java.util.Collections;
import java.util.DoubleSummaryStatistics;
import java.util.List;
import java.util.concurrent.TimeUnit;

import uk.co.mivotor.analyser.g.b.FieldType;

abstract class LatencyRangeRule implements Rule {
    /**
     * The accepted average range is 1,000 to 3,000,000 microseconds inclusive.
     */
    private static final long MIN_MICROS = TimeUnit.MILLISECONDS.toMicros(1L);
    private static final long MAX_MICROS = TimeUnit.SECONDS.toMicros(3L);
    private final TokenisedLogLines lines;
    private final FieldType type;

    protected LatencyRangeRule(TokenisedLogLines lines, FieldType type) {
        this.lines = lines;
        this.type = type;
    }

    @Override
    public final void apply(Row fields) {
        // Each candidate field is either settled to the type or has that type removed, so no
        // candidate stays undecided after this rule.
        for (var ix : RequestUtils.findIndices(type, fields)) {
            Cell field = fields.get(ix);
            if (matches(ix)) {
                // The type is removed from the other fields before this field is settled.
                fields.removeValue(type);
                field.add(type);
            } else {
                field.remove(type);
            }
        }
    }

    protected abstract long parseMicros(String value);

    /**
     * Values match if their average value is between 1ms and 3s.
     * In addition, ALL values cannot be the same ONLY if there are more than 1 values.
     * @param ix Index of field to check.
     * @return whether the values of the field at ix match.
     */
    private boolean matches(int ix) {
        List<Long> values = values(ix);
        if (!values.isEmpty()) {
            DoubleSummaryStatistics stats = summarise(values);
            // A single value is never rejected as constant; two or more identical values are, e.g.
            // 5000 and 5000.
            boolean allValuesSame = values.size() > 1 && stats.getMin() == stats.getMax();
            // The average is compared, so single values outside the range can still pass, e.g. 500
            // and 3500 average 2000.
            boolean isWithinRange = (stats.getAverage() >= MIN_MICROS) && (stats.getAverage() <= MAX_MICROS);
            return !allValuesSame && isWithinRange;
        }
        return false;
    }

    private static DoubleSummaryStatistics summarise(List<Long> avg) {
        return avg.stream()
                .mapToDouble(Long::longValue)
                .summaryStatistics();
    }

    /**
     * Returns assigned values at position idx, if and only if all
     * values are assigned.
     *
     * @param idx Position in Parts.
     * @return Values of field, or an empty list if not all values are assigned.
     */
    private List<Long> values(int idx) {
        List<String> stringValues = RequestUtils.valuesAt(idx, lines);
        List<Long> longValues = stringValues.stream()
                .filter(type::isValid)
                .map(this::parseMicros)
                .toList();
        // One token the type rejects makes the whole field fail, since an empty list never
        // matches.
        boolean allAssigned = longValues.size() == stringValues.size();
        return allAssigned ? longValues : Collections.emptyList();
    }
}
