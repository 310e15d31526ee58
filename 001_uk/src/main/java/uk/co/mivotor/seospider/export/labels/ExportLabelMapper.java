/*
 * Turns an export label into path segments by first looking up the whole label in a table of fixed
 * targets and, failing that, splitting it on colons and renaming each segment on its own.
 * toDisplayName joins those segments back with colons, and isImageIssue answers false for every
 * label.
 */
package uk.co.mivotor.seospider.export.labels;

import static java.util.Map.entry;

import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Maps internal tab:filter Map keys to logical hierarchy for exporting.
 */
public final class ExportLabelMapper implements NameMapper
{
    /**
     * Whole-label lookups; one hit replaces the label, with no second lookup. So "All HTTP
     * Headers" becomes "Web:All HTTP Headers" and stays so, even though that string is itself a
     * key that maps elsewhere.
     */
    private static final Map<String, String> exportNames = Map.ofEntries(
        // Custom Extraction
        entry("Custom:Extraction Inlinks", "Custom Extraction:All Inlinks"),

        // AMP (single-entry overrides)
        entry("AMP:Non-Confirming Canonical Inlinks", "AMP:Missing Non-AMP Return Link Inlinks"),
        entry("AMP:Missing Non-AMP Canonical Inlinks", "AMP:Missing Canonical to Non-AMP Inlinks"),

        // Links bulk moves
        entry("All Inlinks", "Links:All Inlinks"),
        entry("All Outlinks", "Links:All Outlinks"),
        entry("All Anchor Text", "Links:All Anchor Text"),
        entry("External Links", "Links:External Links"),

        // Images
        entry("All Images", "Images:All Image Inlinks"),
        // Web
        entry("Screenshots", "Web:Screenshots"),
        entry("All Page Source", "Web:All Page Source"),
        entry("All HTTP Headers", "Web:All HTTP Headers"),
        entry("Web:All HTTP Headers", "Web:All HTTP Request Headers"),
        entry("All Cookies", "Web:All Cookies"),
        entry("Images:All Images", "Images:All Image Inlinks"),

        // Response Codes specific
        entry("Response Codes:Blocked by Robots.txt Inlinks", "Response Codes:Internal & External:Blocked by Robots.txt Inlinks"),
        entry("Response Codes:Blocked Resource Inlinks", "Response Codes:Internal & External:Blocked Resource Inlinks"),
        entry("Response Codes:No Response Inlinks", "Response Codes:Internal & External:No Response Inlinks"),
        entry("Response Codes:Success (2xx) Inlinks", "Response Codes:Internal & External:Success (2xx) Inlinks"),
        entry("Response Codes:Redirection (3xx) Inlinks", "Response Codes:Internal & External:Redirection (3xx) Inlinks"),
        entry("Response Codes:Redirection (JavaScript) Inlinks", "Response Codes:Internal & External:Redirection (JavaScript) Inlinks"),
        entry("Response Codes:Redirection (Meta Refresh) Inlinks", "Response Codes:Internal & External:Redirection (Meta Refresh) Inlinks"),
        entry("Response Codes:Client Error (4xx) Inlinks", "Response Codes:Internal & External:Client Error (4xx) Inlinks"),
        entry("Response Codes:Server Error (5xx) Inlinks", "Response Codes:Internal & External:Server Error (5xx) Inlinks")
    );

    /**
     * Per-segment renames for the general case; a segment must equal "Custom" exactly, so
     * "Custom:Contains" becomes [Custom Search, Contains] while "Custom:Extraction Inlinks" is
     * caught by the whole-label table first.
     */
    private static final Map<String, String> customSearchNames = Map.ofEntries(
        entry("Custom", "Custom Search")
    );

    @Override
    public final List<String> toPath(String label)
    {
        // Special-case single entries
        String specialCase = exportNames.get(label);
        if (specialCase != null)
        {
            // A hit is split on colons, so "All Inlinks" gives [Links, All Inlinks]; the returned
            // list cannot be modified.
            return List.of(specialCase.split(":"));
        }

        // General case: map each segment separately
        return Stream.of(label.split(":"))
            .map(part -> customSearchNames.getOrDefault(part, part))
            .toList();
    }

    @Override
    public final String toDisplayName(String label)
    {
        // Goes through toPath, so "Custom:Contains" displays as "Custom Search:Contains";
        // String.split drops trailing empty pieces, so a label ending in a colon loses that colon.
        return String.join(":", toPath(label));
    }

    @Override
    public final boolean isImageIssue(String label)
    {
        // No export label is treated as an image issue
        return false;
    }

}
