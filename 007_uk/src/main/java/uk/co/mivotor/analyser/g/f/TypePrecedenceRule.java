package uk.co.mivotor.analyser.g.f;

import uk.co.mivotor.analyser.g.b.FieldType;

/**
 * The successive types of {@link TypeSuccessionRule} read backwards over the sample values: a field
 * that precedes a settled field is settled on the type that the settled one follows, when every
 * sample value at it is of that type.
 */
final class TypePrecedenceRule implements Rule {
    private final TokenisedLogLines lines;

    TypePrecedenceRule(TokenisedLogLines lines) {
        this.lines = lines;
    }

    @Override
    public final void apply(Row fields) {
        // Runs from the end because each field is judged by the field after it.
        for (int i = fields.size() - 2; i >= 0; i--) {
            // Field i+1 may have been settled in the previous pass. One settled field can
            // therefore settle a chain of predecessors from right to left.
            final FieldType predecessor = TypeSuccessionRule.predecessorOf(fields.get(i + 1).single());
            final Cell field = fields.get(i);
            // Unlike LineTypeSuccessionRule, a field that fails keeps the predecessor type among
            // its candidates.
            if (predecessor != null && field.size() > 1 && field.contains(predecessor)
                    && LineTypeSuccessionRule.allOfType(predecessor, RequestUtils.valuesAt(i, lines))) {
                fields.removeField(predecessor.getColumnType());
                field.set(predecessor);
            }
        }
    }
}
