/*
 * Maps link-export labels to their current colon-separated paths. The whole label is looked up
 * first, and only on a miss is it split and each segment passed through a small per-segment table.
 * joinLabel rebuilds the string from those segments, and no label counts as an opportunity.
 */
package uk.co.mivotor.seospider.export.labels;

import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public final class LinkLabelMapper implements LabelMapper {

    /**
     * This map is immutable, so a duplicate key would fail class initialisation and get(null)
     * throws NullPointerException. Lookups are one step: "All HTTP Headers" becomes "Web:All HTTP
     * Headers", not the Request Headers target that key has itself.
     */
    private static final Map<String, String> linkLabels = Map.ofEntries(
        Map.entry("Custom:Extraction Inlinks", "Custom Extraction:All Inlinks"),
        Map.entry("AMP:Non-Confirming Canonical Inlinks", "AMP:Missing Non-AMP Return Link Inlinks"),
        Map.entry("AMP:Missing Non-AMP Canonical Inlinks", "AMP:Missing Canonical to Non-AMP Inlinks"),
        Map.entry("All Inlinks", "Links:All Inlinks"),
        Map.entry("All Outlinks", "Links:All Outlinks"),
        Map.entry("All Anchor Text", "Links:All Anchor Text"),
        Map.entry("External Links", "Links:External Links"),
        Map.entry("All Images", "Images:All Image Inlinks"),
        Map.entry("Screenshots", "Web:Screenshots"),
        Map.entry("All Page Source", "Web:All Page Source"),
        Map.entry("All HTTP Headers", "Web:All HTTP Headers"),
        Map.entry("Web:All HTTP Headers", "Web:All HTTP Request Headers"),
        Map.entry("All Cookies", "Web:All Cookies"),
        Map.entry("Images:All Images", "Images:All Image Inlinks"),
        Map.entry("Response Codes:Blocked by Robots.txt Inlinks", "Response Codes:Internal & External:Blocked by Robots.txt Inlinks"),
        Map.entry("Response Codes:Blocked Resource Inlinks", "Response Codes:Internal & External:Blocked Resource Inlinks"),
        Map.entry("Response Codes:No Response Inlinks", "Response Codes:Internal & External:No Response Inlinks"),
        Map.entry("Response Codes:Success (2xx) Inlinks", "Response Codes:Internal & External:Success (2xx) Inlinks"),
        Map.entry("Response Codes:Redirection (3xx) Inlinks", "Response Codes:Internal & External:Redirection (3xx) Inlinks"),
        Map.entry("Response Codes:Redirection (JavaScript) Inlinks", "Response Codes:Internal & External:Redirection (JavaScript) Inlinks"),
        Map.entry("Response Codes:Redirection (Meta Refresh) Inlinks", "Response Codes:Internal & External:Redirection (Meta Refresh) Inlinks"),
        Map.entry("Response Codes:Client Error (4xx) Inlinks", "Response Codes:Internal & External:Client Error (4xx) Inlinks"),
        Map.entry("Response Codes:Server Error (5xx) Inlinks", "Response Codes:Internal & External:Server Error (5xx) Inlinks")
    );

    /**
     * Applied to each segment only when the whole label misses linkLabels, so "Custom:Foo" becomes
     * ["Custom Search", "Foo"].
     */
    private static final Map<String, String> searchLabels = Map.ofEntries(
        Map.entry("Custom", "Custom Search")
    );

    @Override
    public final List<String> splitLabel(String label) {
        // The Response Codes entries give three segments; for example, "Response Codes:No Response
        // Inlinks" splits to ["Response Codes", "Internal & External", "No Response Inlinks"].
        // Both branches return unmodifiable lists.
        List<String> split;
        String msg = linkLabels.get(label);

        if (msg != null) {
            split = List.of(msg.split(":"));
        } else {
            split = Stream.of(label.split(":")).map(x -> searchLabels.getOrDefault(x, x)).toList();
        }
        return split;
    }

    @Override
    public final String joinLabel(String label) {
        // Rejoins with ":", giving the mapped path or the label with its "Custom" segments
        // renamed. Because split drops trailing empty segments, "Foo:" joins back as "Foo".
        return String.join(":", splitLabel(label));
    }

    @Override
    public final boolean isOpportunity(String label) {
        return false;
    }
}
