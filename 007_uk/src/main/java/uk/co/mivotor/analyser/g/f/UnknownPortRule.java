/*
 * Runs only while the port is still unsettled. It checks each candidate's non-blank sample values,
 * strips the port from candidates that fail, and settles the port on the first candidate that
 * passes.
 */
package uk.co.mivotor.analyser.g.f;

import static uk.co.mivotor.analyser.g.b.ColumnType.PORT;
import static uk.co.mivotor.analyser.g.b.FieldTypes.PORT_FIELD_TYPE;

import java.util.List;

/**
 * Settles the port on a field whose sample values are all port numbers when {@link PortRule}
 * found none holding only the known ports; candidates with values that are not port numbers lose
 * the port.
 */
final class UnknownPortRule implements Rule {
    /**
     * The highest number a 16-bit port field can hold.
     */
    private static final int MAX_PORT = 65535;
    private final TokenisedLogLines lines;

    UnknownPortRule(TokenisedLogLines lines) {
        this.lines = lines;
    }

    @Override
    public final void apply(Row fields) {
        final List<Integer> candidates = RequestUtils.findIndices(PORT, fields);
        // A settled port has already been found by the known-port check.
        if (candidates.size() > 1 || (candidates.size() == 1 && fields.get(candidates.get(0)).size() > 1)) {
            // The first passing candidate wins even if a later one also passes; those later ones
            // keep PORT until removeFieldExcept below.
            int found = -1;
            for (int idx : candidates) {
                if (allPorts(idx)) {
                    if (found == -1) {
                        found = idx;
                    }
                } else {
                    fields.get(idx).removeField(PORT);
                }
            }
            if (found != -1) {
                fields.removeFieldExcept(PORT, found);
                fields.get(found).set(PORT_FIELD_TYPE);
            }
        }
    }

    private boolean allPorts(int idx) {
        final List<String> values = RequestUtils.valuesAt(idx, lines)
                .stream()
                .filter(x -> !x.isBlank())
                .toList();
        // Blank values are skipped, so a candidate holding only blanks fails here and loses the
        // port.
        return !values.isEmpty() && values.stream().allMatch(UnknownPortRule::isPort);
    }

    /**
     * "8080" passes; "0" and "65536" fail, and "http" fails through NumberFormatException.
     * parseInt accepts a leading sign, so "+80" passes.
     */
    private static boolean isPort(String str) {
        try {
            final int port = Integer.parseInt(str);
            return port > 0 && port <= MAX_PORT;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }
}
