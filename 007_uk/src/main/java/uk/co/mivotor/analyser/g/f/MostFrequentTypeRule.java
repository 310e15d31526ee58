/*
 * Settles a field by voting. Each value in that column of the kept lines is parsed into its own
 * candidate types, and the type counted most often is set on the field.
 */
package uk.co.mivotor.analyser.g.f;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import uk.co.mivotor.analyser.g.b.FieldType;

final class MostFrequentTypeRule implements Rule {

    private final TokenisedLogLines lines;

    MostFrequentTypeRule(TokenisedLogLines lines) {
        this.lines = lines;
    }

    @Override
    public final void apply(Row fields) {
        RequestUtils.findIndices(fields)
                .forEach(idx -> assign(fields, idx));
    }

    private void assign(Row record, Integer idx) {
        Cell field = Cell.of(record.get(idx));
        List<Cell> values = RequestUtils.valuesAt(idx, lines)
                .stream()
                .map(Cell::fromString)
                .toList();
        Map<FieldType, Integer> typeCount = new LinkedHashMap<>();
        // Seeding the current candidates at zero puts them first in insertion order, so they win
        // ties. Example: A valid in two values and B in three gives A=2 and B=3, so B is set.
        field.forEach(type -> typeCount.put(type, 0));
        for (Cell ids : values) {
            for (FieldType value : ids) {
                typeCount.compute(value, (x, y) -> (y == null) ? 1 : y + 1);
            }
        }
        // on equal counts the first type in insertion order wins
        Map.Entry<FieldType, Integer> result = null;
        for (var entry : typeCount.entrySet()) {
            if (result == null
                    || entry.getValue() > result.getValue()) {
                result = entry;
            }
        }
        // result stays null only when no type was seeded or counted, and then the field is left as
        // it was.
        if (result != null) {
            record.get(idx).set(result.getKey());
        }
    }
}
