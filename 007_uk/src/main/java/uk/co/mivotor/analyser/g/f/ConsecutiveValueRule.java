/*
 * Settles the request line at the first position that qualifies. Then, if a host-name field is
 * directly followed by a user-agent field, it turns that host field into a referer.
 */
package uk.co.mivotor.analyser.g.f;

import static uk.co.mivotor.analyser.g.b.ColumnType.HOST_NAME;
import static uk.co.mivotor.analyser.g.b.FieldTypes.USER_AGENT_FIELD_TYPE;
import static uk.co.mivotor.analyser.g.b.FieldTypes.REFERER_FIELD_TYPE;
import static uk.co.mivotor.analyser.g.b.FieldTypes.HOST_NAME_FIELD_TYPE;

import java.util.List;

final class ConsecutiveValueRule implements Rule {

    ConsecutiveValueRule() {
    }

    @Override
    public final void apply(Row fields) {
        for (int i = 0; i < fields.size(); i++) {
            if (RequestUtils.isRequestLine(fields, i)) {
                RequestUtils.setRequestLine(fields, i);
                check(fields);
                // Only the first qualifying position is used, and check runs only after one is
                // found.
                break;
            }
        }
    }

    private static void check(Row fields) {
        List<Integer> host = RequestUtils.findIndices(HOST_NAME_FIELD_TYPE, fields);
        List<Integer> remote = RequestUtils.findIndices(USER_AGENT_FIELD_TYPE, fields);
        // Example: a host at 5 and a user agent at 6 passes. The right side, 5 + 1, is an int, so
        // the boxed index is compared by value.
        if (host.size() == 1
                && remote.size() == 1
                && remote.getFirst() == host.getFirst() + 1) {
            fields.removeFieldExcept(HOST_NAME, host.getFirst());
            fields.get(host.getFirst()).set(REFERER_FIELD_TYPE);
        }
    }
}
