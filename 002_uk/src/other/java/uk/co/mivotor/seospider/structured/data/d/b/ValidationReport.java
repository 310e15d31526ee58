/*
 * Collects issues under case-insensitive keys and tallies them by level as they are added.
 * issuesFor reads them back as a read-only list, and toString prints the totals followed by each
 * key's issues.
 */
package uk.co.mivotor.seospider.structured.data.d.b;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.mivotor.seospider.structured.data.d.c.id185793919;

public final class ValidationReport {
    private Map<String, List<id185793919>> byKey = new HashMap<>();
    private int errors = 0;
    private int warnings = 0;
    private int infos = 0;

    public final void add(String key, id185793919 result) {
        // The checks run in order and at most one counter rises, so an issue that answers true to
        // several is counted once, at the first. An issue that answers false to all is stored but
        // not counted.
        if (result.id247932021()) {
            errors++;
        } else if (result.id499292051()) {
            warnings++;
        } else if (result.id1491090013()) {
            infos++;
        }

        // Keys are lowercased here and in issuesFor, so "Product" and "product" share one list.
        byKey.computeIfAbsent(key.toLowerCase(), k -> new ArrayList<>()).add(result);
    }

    public final List<id185793919> issuesFor(String key) {
        // An unknown key gives an empty list rather than null.
        return Collections.unmodifiableList(byKey.getOrDefault(key.toLowerCase(), new ArrayList<>()));
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(String.format("Errors: %d, Warnings: %d, Infos: %d%n", errors, warnings, infos));
        // HashMap iteration order is unspecified, so keys print in no fixed order.
        for (Map.Entry<String, List<id185793919>> entry : byKey.entrySet()) {
            String key = entry.getKey();
            List<id185793919> value = entry.getValue();
            builder.append(String.format("%s:%n", key));
            value.forEach(issue -> builder.append(String.format("  %s%n", issue)));
        }
        return builder.toString();
    }
}
