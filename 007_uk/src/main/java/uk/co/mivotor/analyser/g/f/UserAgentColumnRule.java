package uk.co.mivotor.analyser.g.f;

import static uk.co.mivotor.analyser.g.b.ColumnType.USER_AGENT;
import static uk.co.mivotor.analyser.g.f.RequestUtils.findIndices;

import java.util.List;

/**
 * A log line has one user agent: when several cells may hold it, it is kept only at the first of
 * them, as {@link ResponseTimeRule} does for the response time.
 */
final class UserAgentColumnRule implements Rule {

    @Override
    public final void apply(final Row row) {
        final List<Integer> indices;
        // With one candidate or none, nothing changes. For candidates [3, 7], only 3 keeps the
        // user agent.
        if ((indices = findIndices(USER_AGENT, row)).size() > 1) {
            row.removeFieldExcept(USER_AGENT, indices.get(0));
        }
    }
}
