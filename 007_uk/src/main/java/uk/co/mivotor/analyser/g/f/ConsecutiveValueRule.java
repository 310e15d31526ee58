package uk.co.mivotor.analyser.g.f;

import static uk.co.mivotor.analyser.g.b.ColumnType.HOST_NAME;
import static uk.co.mivotor.analyser.g.b.FieldTypes.id606827368;
import static uk.co.mivotor.analyser.g.b.FieldTypes.id647078399;
import static uk.co.mivotor.analyser.g.b.FieldTypes.id795471378;

import java.util.List;

final class ConsecutiveValueRule implements Rule {

    ConsecutiveValueRule() {
    }

    @Override
    public final void apply(Row fields) {
        // Only the first index the helper accepts is handled; the loop stops after one match.
        for (int i = 0; i < fields.size(); i++) {
            if (RequestUtils.isRequestLine(fields, i)) {
                RequestUtils.setRequestLine(fields, i);
                check(fields);
                break;
            }
        }
    }

    private static void check(Row fields) {
        List<Integer> host = RequestUtils.findIndices(id795471378, fields);
        List<Integer> remote = RequestUtils.findIndices(id606827368, fields);
        // Applies only when exactly one field of each type exists and the remote field directly
        // follows the host field, e.g. host at 3, remote at 4.
        if (host.size() == 1
                && remote.size() == 1
                && remote.getFirst() == host.getFirst() + 1) {
            fields.removeFieldExcept(HOST_NAME, host.getFirst());
            fields.get(host.getFirst()).set(id647078399);
        }
    }
}
