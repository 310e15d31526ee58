package uk.co.mivotor.analyser.db.a;

import java.util.List;

/**
 * Splits a URL into its parts, dropping a trailing part that is not a directory.
 */
public final class UrlSplitter implements id863458184 {

    @Override
    public final List<String> id1162298492(final String url) {
        List<String> result = uk.co.mivotor.utils.Y.UrlUtils.id795471378(url);
        if (!result.isEmpty()) {
            // A last part without a trailing slash is not a directory and is dropped.
            if (!result.get(result.size() - 1).endsWith("/")) {
                result = result.subList(0, result.size() - 1);
            }
            // Only the first occurrence matters here; replace changes every slash in the first
            // part into "://".
            result.set(0, result.get(0).replace("/", "://"));
        }
        return result;
    }
}
