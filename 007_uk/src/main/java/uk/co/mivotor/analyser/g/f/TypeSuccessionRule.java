/*
 * Settles a field's type when the field before it is already settled to a type whose allowed
 * successor this field still lists. The chain runs from HTTP version to response code, then
 * response bytes, then microsecond response time.
 */
package uk.co.mivotor.analyser.g.f;

import static uk.co.mivotor.analyser.g.b.FieldTypes.RESPONSE_TIME_MICROSECS_FIELD_TYPE;
import static uk.co.mivotor.analyser.g.b.FieldTypes.RESPONSE_CODE_FIELD_TYPE;
import static uk.co.mivotor.analyser.g.b.FieldTypes.REQUEST_HTTP_VERSION_FIELD_TYPE;
import static uk.co.mivotor.analyser.g.b.FieldTypes.RESPONSE_BYTES_FIELD_TYPE;

import java.util.Map;

import uk.co.mivotor.analyser.g.b.FieldType;

final class TypeSuccessionRule implements Rule {

    /**
     * Allowed successive types for fields, for simple fields.
     */
    private static final Map<FieldType, FieldType> successors = Map.of(
            REQUEST_HTTP_VERSION_FIELD_TYPE, RESPONSE_CODE_FIELD_TYPE,
            RESPONSE_CODE_FIELD_TYPE, RESPONSE_BYTES_FIELD_TYPE,
            RESPONSE_BYTES_FIELD_TYPE, RESPONSE_TIME_MICROSECS_FIELD_TYPE);

    @Override
    public final void apply(Row fields) {
        // The loop starts at 1 because index 0 has no predecessor. The ascending pass lets one
        // settlement feed the next, so version, code, bytes and time can all settle in a single
        // call.
        for (int i = 1; i < fields.size(); i++) {
            apply(i, fields);
        }
    }

    private static void apply(int idx, Row fields) {
        FieldType type = previousType(idx, fields);
        FieldType successor = successors.get(type);
        Cell f = fields.get(idx);
        if (successor != null && f.contains(successor)) {
            // The successor's column type is cleared across the row before this field is set, so
            // the set comes last and is not undone.
            fields.removeField(successor.getColumnType());
            f.set(successor);
        }
    }

    /**
     * The type allowed to follow the given one, or null.
     */
    static FieldType successorOf(FieldType type) {
        return successors.get(type);
    }

    /**
     * The type that the given one is allowed to follow, or null.
     */
    static FieldType predecessorOf(FieldType type) {
        // Every successor value is distinct, so at most one key matches and findFirst does not
        // depend on the map's iteration order.
        return successors.entrySet().stream()
                .filter(entry -> entry.getValue().equals(type))
                .map(Map.Entry::getKey)
                .findFirst()
                .orElse(null);
    }

    private static FieldType previousType(int idx, Row fields) {
        var previous = fields.get(idx - 1);
        return previous.single();
    }
}
