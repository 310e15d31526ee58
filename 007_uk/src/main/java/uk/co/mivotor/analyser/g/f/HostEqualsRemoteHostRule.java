/*
 * Removes the host-name column type when exactly one field can be a host name, exactly one can be
 * a remote host, and both are the same field.
 */
package uk.co.mivotor.analyser.g.f;

import static uk.co.mivotor.analyser.g.b.ColumnType.HOST_NAME;
import static uk.co.mivotor.analyser.g.b.ColumnType.REMOTE_HOST;

import java.util.List;

public final class HostEqualsRemoteHostRule implements Rule {

    public HostEqualsRemoteHostRule() {
    }

    @Override
    public final void apply(Row fields) {
        List<Integer> host = RequestUtils.findIndices(HOST_NAME, fields);
        List<Integer> remote = RequestUtils.findIndices(REMOTE_HOST, fields);
        // equals compares the boxed indices by value rather than by reference.
        if (host.size() == 1
                && remote.size() == 1
                && host.get(0).equals(remote.get(0))) {
            fields.removeField(HOST_NAME);
        }
    }
}
