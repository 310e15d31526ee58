/*
 * Picks the first port-column candidate whose every non-blank value is a known port, strips PORT
 * from the rest via removeFieldExcept, and settles the port type there. knownPorts exposes the
 * same fixed set.
 */
package uk.co.mivotor.analyser.g.f;

import static uk.co.mivotor.analyser.g.b.ColumnType.PORT;
import static uk.co.mivotor.analyser.g.b.FieldTypes.PORT_FIELD_TYPE;

import java.util.List;
import java.util.Set;

public final class PortRule implements Rule {
    private static final Set<Integer> KNOWN_PORTS = Set.of(80, 443, 8080);
    private final TokenisedLogLines lines;

    PortRule(TokenisedLogLines lines) {
        this.lines = lines;
    }

    @Override
    public final void apply(Row fields) {
        int idx = RequestUtils.findIndices(PORT, fields)
                .stream()
                .filter(x -> isKnown(parsePorts(x)))
                .findFirst()
                .orElse(-1);
        // -1 marks that no candidate passed, which leaves the fields unchanged.
        if (idx != -1) {
            fields.removeFieldExcept(PORT, idx);
            fields.get(idx).set(PORT_FIELD_TYPE);
        }
    }

    public static Set<Integer> knownPorts() {
        return KNOWN_PORTS;
    }

    private static boolean isKnown(List<Integer> ports) {
        return ports.stream()
                .allMatch(KNOWN_PORTS::contains);
    }

    private List<Integer> parsePorts(int idx) {
        return RequestUtils.valuesAt(idx, lines)
                .stream()
                .filter(x -> !x.isBlank())
                .map(PortRule::parsePort).toList();
    }

    private static int parsePort(String str) {
        final int result;
        try {
            result = Integer.parseInt(str);
        } catch (NumberFormatException nfe) {
            // Unparseable text maps to 0, which is not in KNOWN_PORTS, so one such value fails the
            // whole column.
            return 0;
        }
        return result;
    }
}
