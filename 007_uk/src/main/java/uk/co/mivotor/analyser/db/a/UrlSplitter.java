package uk.co.mivotor.analyser.db.a;

import java.util.List;

/**
 * Splits a URL into its parts, dropping a trailing part that is not a directory.
 */
public final class UrlSplitter implements uk.co.mivotor.seospider.e.a.PathSplitter {

    @Override
    public final List<String> split(final String url) {
        List<String> result = uk.co.mivotor.utils.Y.UrlUtils.getPathComponents(url);
        if (!result.isEmpty()) {
            // A last part without a trailing slash is not a directory and is dropped.
            if (!result.get(result.size() - 1).endsWith("/")) {
                result = result.subList(0, result.size() - 1);
            }
            // Only the first occurrence matters here; replace changes every slash in the first
            // part into "://".
            if (!result.isEmpty()) {
                result.set(0, result.get(0).replace("/", "://"));
            }
        }
        return result;
    }
}
