/*
 * Splits colon-separated tab paths into components after replacing a whole path that has been
 * renamed, and translate returns the same replacement unsplit. Only exact whole-path matches are
 * replaced, never single segments. Each lookup is done once, without chaining.
 */
package uk.co.mivotor.seospider.e.a;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TabPathSplitter implements PathSplitter {

    private static final Map<String, String> TAB_ALIASES;

    static {
        Map<String, String> aliases = new HashMap<>();
        aliases.put("Redirect & Canonical Chains", "Redirects:Redirect & Canonical Chains");
        aliases.put("Non-Indexable Canonicals", "Canonicals:Non-Indexable Canonicals");
        aliases.put("PageSpeed:Minify Javascript", "PageSpeed:Minify JavaScript");
        aliases.put("PageSpeed:Remove Unused CSS", "PageSpeed:Reduce Unused CSS");
        aliases.put("PageSpeed:Remove Unused JavaScript", "PageSpeed:Reduce Unused JavaScript");
        aliases.put("Hreflang:Missing Confirmation Links", "Hreflang:Missing Return Links");
        aliases.put("Hreflang:Inconsistent Language & Region Confirmation Links",
                "Hreflang:Inconsistent Language & Region Return Links");
        aliases.put("Hreflang:Non Canonical Confirmation Links", "Hreflang:Non Canonical Return Links");
        aliases.put("Hreflang:Noindex Confirmation Links", "Hreflang:Noindex Return Links");
        aliases.put("AJAX:With Hash Fragment", "Javascript:Uses Old AJAX Crawling Scheme URLs");
        aliases.put("AJAX:Without Hash Fragment",
                "Javascript:Uses Old AJAX Crawling Scheme Meta Fragment Tag");
        // The writable map stays local to this block and only the read-only wrapper is kept, so
        // the table cannot change after class load.
        TAB_ALIASES = Collections.unmodifiableMap(aliases);
    }

    @Override
    public final List<String> split(final String path) {
        // "Non-Indexable Canonicals" gives ["Canonicals", "Non-Indexable Canonicals"].
        // Arrays.asList returns a fixed-size list, so callers may set elements but not add or
        // remove them.
        return Arrays.asList(TAB_ALIASES.getOrDefault(path, path).split(":"));
    }

    /**
     * Get tab path with aliases applied.
     *
     * @param path tab path.
     * @return String translated path.
     */
    public static String translate(final String path) {
        // "AJAX:With Hash Fragment" returns "Javascript:Uses Old AJAX Crawling Scheme URLs".
        return TAB_ALIASES.getOrDefault(path, path);
    }
}
