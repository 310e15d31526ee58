/*
 * Splits colon-separated link export paths into components after renaming outdated path names.
 * split tries a whole-path alias first and, only when none matches, splits the raw path and
 * renames single segments. join rejoins that result into one aliased string. Both alias tables are
 * immutable and built once.
 */
package uk.co.mivotor.seospider.e.a;

import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public final class LinkPathSplitter implements PathSplitter {

    /**
     * Keys must equal the whole input, and values are not looked up again, so "All HTTP Headers"
     * stops at "Web:All HTTP Headers" even though that result is itself a key.
     */
    private static final Map<String, String> LINK_ALIASES = Map.ofEntries(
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

            Map.entry("Response Codes:Blocked by Robots.txt Inlinks",
                     "Response Codes:Internal & External:Blocked by Robots.txt Inlinks"),
            Map.entry("Response Codes:Blocked Resource Inlinks",
                     "Response Codes:Internal & External:Blocked Resource Inlinks"),
            Map.entry("Response Codes:No Response Inlinks",
                     "Response Codes:Internal & External:No Response Inlinks"),
            Map.entry("Response Codes:Success (2xx) Inlinks",
                     "Response Codes:Internal & External:Success (2xx) Inlinks"),
            Map.entry("Response Codes:Redirection (3xx) Inlinks",
                     "Response Codes:Internal & External:Redirection (3xx) Inlinks"),
            Map.entry("Response Codes:Redirection (JavaScript) Inlinks",
                     "Response Codes:Internal & External:Redirection (JavaScript) Inlinks"),
            Map.entry("Response Codes:Redirection (Meta Refresh) Inlinks",
                     "Response Codes:Internal & External:Redirection (Meta Refresh) Inlinks"),
            Map.entry("Response Codes:Client Error (4xx) Inlinks",
                     "Response Codes:Internal & External:Client Error (4xx) Inlinks"),
            Map.entry("Response Codes:Server Error (5xx) Inlinks",
                     "Response Codes:Internal & External:Server Error (5xx) Inlinks")
    );

    private static final Map<String, String> CUSTOM_ALIASES = Map.ofEntries(
            Map.entry("Custom", "Custom Search")
    );

    @Override
    public final List<String> split(final String path) {
        List<String> result;

        String linkAlias = LINK_ALIASES.get(path);
        // Segment aliases are skipped on this branch, so "Custom:Extraction Inlinks" gives
        // ["Custom Extraction", "All Inlinks"]. A null path throws NullPointerException.
        if (linkAlias != null) {
            result = List.of(linkAlias.split(":"));
        } else {
            // "Custom:Word Count" becomes ["Custom Search", "Word Count"]. String.split drops
            // trailing empty segments, so "Links:" gives ["Links"].
            result = Stream.of(path.split(":"))
                    .map(s -> CUSTOM_ALIASES.getOrDefault(s, s))
                    .toList();
        }

        return result;
    }

    /**
     * Get path with aliases applied.
     *
     * @param path link resource path.
     * @return String path with aliases applied.
     */
    public final String join(final String path) {
        // join("All Inlinks") returns "Links:All Inlinks", and any trailing colons in the input
        // are lost.
        return String.join(":", split(path));
    }
}
