package uk.co.mivotor.analyser.g.f;

import java.util.List;

import uk.co.mivotor.analyser.g.b.FieldType;

/**
 * The successive types of {@link TypeSuccessionRule}, checked against the sample values: a field
 * that follows a settled field is settled on its successor type when every sample value at it is
 * of that type, and loses that type otherwise.
 */
final class LineTypeSuccessionRule implements Rule {
    private final TokenisedLogLines lines;

    LineTypeSuccessionRule(TokenisedLogLines lines) {
        this.lines = lines;
    }

    @Override
    public final void apply(Row fields) {
        // Starts at 1 because each field is judged by the field before it.
        for (int i = 1; i < fields.size(); i++) {
            // Field i-1 may have been settled by the previous pass. One settled field can
            // therefore settle a chain of successors from left to right.
            final FieldType successor = TypeSuccessionRule.successorOf(fields.get(i - 1).single());
            final Cell field = fields.get(i);
            // Only fields with several candidates are judged. A field already settled is left as
            // it is.
            if (successor != null && field.size() > 1 && field.contains(successor)) {
                if (allOfType(successor, RequestUtils.valuesAt(i, lines))) {
                    // The type is cleared from the row before it is set here, so the row ends up
                    // holding it on this field only.
                    fields.removeField(successor.getColumnType());
                    field.set(successor);
                } else {
                    field.remove(successor);
                }
            }
        }
    }

    static boolean allOfType(FieldType type, List<String> values) {
        // With no sample values this is false, so a rule never settles a field on empty input.
        return !values.isEmpty() && values.stream().allMatch(type::isValid);
    }
}
