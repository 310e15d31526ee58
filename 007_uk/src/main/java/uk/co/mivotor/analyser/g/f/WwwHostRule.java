package uk.co.mivotor.analyser.g.f;

import static uk.co.mivotor.analyser.g.b.ColumnType.HOST_NAME;
import static uk.co.mivotor.analyser.g.b.FieldTypes.HOST_NAME_FIELD_TYPE;

import java.util.List;

final class WwwHostRule implements Rule {
    private final TokenisedLogLines lines;

    WwwHostRule(TokenisedLogLines lines) {
        this.lines = lines;
    }

    @Override
    public final void apply(Row fields) {
        var positions = RequestUtils.findIndices(HOST_NAME, fields);
        if (positions.size() > 1) {
            apply(fields, positions);
        }
    }

    private void apply(Row fields, List<Integer> wwwHostPositions) {
        for (int i = 0; i < wwwHostPositions.size(); i++) {
            var idx = wwwHostPositions.get(i);
            var tokens = RequestUtils.valuesAt(idx, lines);
            // One matching value in any kept line is enough. If no candidate has one, the loop
            // ends without a change.
            if (tokens.stream().anyMatch(x -> x.startsWith("www."))) {
                mark(idx, fields, wwwHostPositions);
                break;
            }
        }
    }

    private static void mark(int foundIdx,
                             Row fields,
                             List<Integer> wwwHostPositions) {
        wwwHostPositions
                .stream()
                .map(fields::get)
                .forEach(field -> field.removeField(HOST_NAME));

        // The type is set after the removal so the chosen field keeps it.
        fields.get(foundIdx).set(HOST_NAME_FIELD_TYPE);
    }

}
