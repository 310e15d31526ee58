/*
 * Resolves several host-name candidates by keeping only the first index reported and settling it
 * as the host-name type.
 */
package uk.co.mivotor.analyser.g.f;

import static uk.co.mivotor.analyser.g.b.ColumnType.HOST_NAME;
import static uk.co.mivotor.analyser.g.b.FieldTypes.HOST_NAME_FIELD_TYPE;

import java.util.List;

public final class HostNameRule implements Rule {

    public HostNameRule() {
    }

    @Override
    public final void apply(Row fields) {
        List<Integer> hostIndices = RequestUtils.findIndices(HOST_NAME, fields);
        if (hostIndices.size() > 1) {
            mark(hostIndices.get(0), fields, hostIndices);
        }
    }

    private static void mark(int foundIdx,
                             Row fields,
                             List<Integer> hostField) {
        // HOST_NAME is stripped from every candidate before the chosen one is set, so the set is
        // not undone. With a single candidate nothing changes.
        hostField
                .stream()
                .map(fields::get)
                .forEach(field -> field.removeField(HOST_NAME));
        fields.get(foundIdx).set(HOST_NAME_FIELD_TYPE);
    }

}
