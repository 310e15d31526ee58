package uk.co.mivotor.seospider.project;

import java.util.Arrays;

public final class PathSegments {

    /*
     * Returns the first non-empty segment of the path, with escaped slashes restored, e.g.:
     *   ""        -> ""
     *   "a"       -> "a"
     *   "a/"      -> "a"
     *   "/a"      -> "a"
     *   "a/b/c"   -> "a"
     */
    public static String firstSegment(final String path)
    {
        // Splitting happens before unescaping, so an escaped "%2f" inside a segment stays within
        // that segment.
        final String[] parts = path.split("/");
        return Arrays.stream(parts)
                .map(PathSegments::unescapeSlashes)
                .filter(p -> !p.isEmpty())
                .findFirst()
                .orElseGet(() -> "");
    }

    /**
     * Only a literal "/" is replaced; an existing "%2f" in the input is left as is, so unescaping
     * it later also yields "/".
     */
    public static String escapeSlashes(final String input)
    {
        return input.replace("/", "%2f");
    }

    public static String unescapeSlashes(final String input)
    {
        // Only lowercase "%2f" is matched, as written by escapeSlashes; "%2F" is left unchanged.
        return input.replace("%2f", "/");
    }

}
