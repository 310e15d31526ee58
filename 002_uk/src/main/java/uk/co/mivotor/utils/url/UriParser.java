package uk.co.mivotor.utils.url;

import java.net.URISyntaxException;

import javax.annotation.Nonnull;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;

final class UriParser {

    private UriParser() {

    }


    /**
     * Parse a URI into its component parts
     * <p>
     * The fragment is split off at the first '#', then the query at the first '?'. A scheme is taken from
     * before the first ':' unless the remainder starts with '/'. If the remainder then starts with "//",
     * the authority runs up to the next '/', and the rest is the path.
     *
     * @param uri the URI string
     * @return a set of {@link UriParts}
     */
    @SneakyThrows
    static UriParts parse(@Nonnull String uri) {
        // This is checked only when assertions are enabled, so an empty string is otherwise not
        // rejected here.
        assert !uri.isEmpty();

        // temporarily store the extracted values as we determine them
        String scheme = null;
        String path = "";
        String query = null;
        String fragment = null;

        // first split up the path, query and fragment to easily isolate the scheme
        String[] hashSplit = StringUtils.splitPreserveAllTokens(uri, "#", 2);
        // The fragment is cut first, so a "?" after "#" belongs to the fragment.
        String candidate = hashSplit[0];
        if (hashSplit.length > 1) {
            fragment = hashSplit[1];
        }

        final String[] querySplit = StringUtils.splitPreserveAllTokens(candidate, "?", 2);
        if (querySplit.length > 0) {
            candidate = querySplit[0];
            if (querySplit.length > 1) {
                query = querySplit[1];
            }
        }

        // a scheme must start at the very beginning of the uri string and be terminated by ":"
        if (!candidate.startsWith("/")) {
            final String[] pathSplit = StringUtils.splitPreserveAllTokens(candidate, ":", 2);
            if (pathSplit.length > 1) {
                scheme = pathSplit[0];
                candidate = pathSplit[1];
            }
        }

        String authority = null;
        // the remaining candidate holds the authority and path
        if (candidate.startsWith("//")) {
            candidate = StringUtils.removeStart(candidate, "//");
            // authorities must be terminated by "/", otherwise everything to the right of "//" is an authority
            if (candidate.startsWith("/")) {
                path = candidate;
                authority = "";
            } else if (candidate.isEmpty()) {
                // A bare "//" with nothing after it is rejected.
                throw new URISyntaxException(uri, "URI missing authority");
            } else {
                String[] authoritySplit = StringUtils.splitPreserveAllTokens(candidate, "/", 2);
                authority = authoritySplit[0];
                if (authoritySplit.length > 1) {
                    // The split consumed the "/", so it is restored at the front of the path.
                    path = "/" + authoritySplit[1];
                }
            }
        } else {
            path = candidate;
        }

        return new UriParts(scheme, authority, path, query, fragment);
    }

}
