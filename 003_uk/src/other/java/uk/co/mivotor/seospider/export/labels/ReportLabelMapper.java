/*
 * Turns report column labels into display names. Opportunity labels pass unchanged, labels with a
 * colon go through TabFilter, and bare labels use a two-entry table.
 */
package uk.co.mivotor.seospider.export.labels;

import java.util.Map;
import java.util.Set;

import uk.co.mivotor.seospider.export.handlers.TabFilter;

public final class ReportLabelMapper {

    private static final Map<String, String> reportLabels = Map.ofEntries(
            Map.entry("Time", "Report Time"),
            Map.entry("Date", "Report Date"));

    public final String mapLabel(String label) {
        // The opportunity check comes first because those labels contain a colon and would
        // otherwise be parsed by TabFilter, whose toDisplayName throws when the pair does not
        // resolve.
        if (TabFilter.isOpportunity(label)) {
            return label;
        } else if (label.contains(":")) {
            // Example: "Protocol:HTTP" becomes SECURITY's title key joined to SECURITY_HTTP's
            // display name.
            return new TabFilter(label).toDisplayName();
        } else {
            return reportLabels.getOrDefault(label, label);
        }
    }

    public static Set<String> opportunityNames() {
        return TabFilter.opportunityNames();
    }
}
