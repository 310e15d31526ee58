/*
 * Narrows remote host candidates in a row using the sample tokens. When at least one candidate
 * column has a sample that IpAddresses.isValidAddressList accepts, the REMOTE_HOST field is
 * removed from every candidate column without such a sample; if none match, the row is left
 * unchanged, so this rule never clears all candidates.
 */
package uk.co.mivotor.analyser.g.f;

import static uk.co.mivotor.analyser.g.b.ColumnType.REMOTE_HOST;
import static uk.co.mivotor.analyser.g.f.RequestUtils.findIndices;
import static uk.co.mivotor.analyser.g.f.RequestUtils.valuesAt;

import java.util.List;

import uk.co.mivotor.analyser.g.b.ColumnType;
import uk.co.mivotor.analyser.g.b.IpAddresses;

final class RemoteHostRule implements Rule {
    private final TokenisedLogLines columns;

    RemoteHostRule(final TokenisedLogLines columns) {
        this.columns = columns;
    }

    @Override
    public final void apply(final Row row) {
        final List<Integer> hosts = findIndices(REMOTE_HOST, row);
        if (anyMatched(hosts)) {
            for (final int index : hosts) {
                final Cell cell = row.get(index);
                if (!isMatchedAt(index)) {
                    cell.removeField(ColumnType.REMOTE_HOST);
                }
            }
        }
    }

    /**
     * A column with no token at this index in any line yields an empty list and so counts as
     * unmatched.
     */
    private boolean isMatchedAt(final int index) {
        final List<String> values = valuesAt(index, columns);
        return values.stream().anyMatch(IpAddresses::isValidAddressList);
    }

    private boolean anyMatched(final List<Integer> indices) {
        return indices.stream().anyMatch(this::isMatchedAt);
    }
}
