package uk.co.mivotor.utils.W;

import uk.co.mivotor.utils.url.UrlBuilder;
import uk.co.mivotor.utils.url.SfUri;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIBuilder;

/** Methods for working with query strings of URIs. */
public final class UriQueryUtils {

    /**
     * Parses the URL string given and extracts the query params, if present.
     *
     * @param url the URL string to get query params from
     * @return the list of query params, or an empty list if there were none or if the URL could
     *     not be parsed
     */
    public static List<NameValuePair> getQueryParams(final String url) {
        List<NameValuePair> queryParams = new ArrayList<>();

        try {
            // Only query parameters are read here; ';' parameters on path segments are not
            // included.
            queryParams = new URIBuilder(url).getQueryParams();
        } catch (URISyntaxException e) {
            // unparseable URL: keep the empty list
        }

        return queryParams;
    }

    /**
     * Removes the given parameters from the query and from the ';' parameters of the path
     * segments of the given {@code uri}.
     *
     * @param uri the {@link SfUri} to strip query parameters from
     * @param dropQueryParameters the names of the parameters to remove
     * @param dropAllParams whether to remove all parameters
     * @return the input {@code uri} with parameters removed
     */
    public static SfUri stripParams(
        final SfUri uri,
        final List<String> dropQueryParameters,
        final boolean dropAllParams
    ) {
        // Work happens on a copy built from the input; the given uri object itself is not
        // modified.
        final var parts = new UrlBuilder(uri);

        if (!dropQueryParameters.isEmpty() || dropAllParams) {

            final var path = uri.getPath();
            final List<String> paramsToDrop = dropQueryParameters;
            final boolean removeAll = dropAllParams;

            final var strippedPath = new StringBuilder();
            final var segmentBuilder = new StringBuilder();

            if (path != null) {
                for (int i = 0; i < path.length(); i++) {
                    // Slashes are copied through as they are, so empty segments and a trailing '/'
                    // survive.
                    if (path.charAt(i) == '/') {
                        if (!segmentBuilder.isEmpty()) {
                            strippedPath.append(
                                stripFromSegment(segmentBuilder.toString(), paramsToDrop, removeAll)
                            );
                            strippedPath.append(path.charAt(i));
                            segmentBuilder.setLength(0);
                        } else {
                            strippedPath.append(path.charAt(i));
                        }
                    } else {
                        segmentBuilder.append(path.charAt(i));
                    }
                }
            }

            if (!segmentBuilder.isEmpty()) {
                strippedPath.append(
                    stripFromSegment(segmentBuilder.toString(), paramsToDrop, removeAll)
                );
            }

            parts.setPath(strippedPath.toString());

            final var query = uri.getQuery();

            if (query != null) {
                if (removeAll) {
                    parts.setQuery(null);
                } else {
                    final var strippedQuery = new ArrayList<String>();

                    // Both '&' and ';' split the query but the result is rejoined with '&', so
                    // "a=1;b=2" becomes "a=1&b=2".
                    for (final var param : StringUtils.splitPreserveAllTokens(query, "&;")) {
                        // split drops empty tokens, so a "=x" parameter has no name and the "else"
                        // branch below never sees it.
                        var paramPair = StringUtils.split(param, '=');

                        if (paramPair.length > 0) {
                            if (!paramsToDrop.contains(paramPair[0])) {
                                strippedQuery.add(param);
                            }
                        } else {
                            // Empty tokens such as the middle of "a&&b" are kept as empty entries.
                            strippedQuery.add("");
                        }
                    }

                    // If every parameter is dropped, the query is removed rather than left as an
                    // empty "?".
                    if (strippedQuery.isEmpty()) {
                        parts.setQuery(null);
                    } else {
                        parts.setQuery(StringUtils.join(strippedQuery, '&'));
                    }
                }
            }
        }

        return parts.build();
    }

    private static String stripFromSegment(
        final String segment,
        final List<String> dropQueryParameters,
        final boolean dropAllParams
    ) {
        var result = segment;

        // Segments without ';' are returned unchanged; only ';' parameters are stripped.
        if (segment.contains(";")) {
            final int semicolon = segment.indexOf(';');
            final var params = stripFromQuery(segment.substring(semicolon + 1), dropQueryParameters, dropAllParams);
            result = segment.substring(0, semicolon) + (params.isEmpty() ? "" : ";" + params);
        }

        return result;
    }

    private static String stripFromQuery(
        final String query,
        final List<String> dropQueryParameters,
        final boolean dropAllParams
    ) {
        var strippedQuery = new StringBuilder();
        if (query != null) {
            for (var param : query.split(";")) {
                var paramPair = param.split("=");
                if (paramPair.length > 0) {
                    var queryParam = paramPair[0];
                    if (!dropAllParams && !dropQueryParameters.contains(queryParam)) {
                        strippedQuery.append(param);
                        strippedQuery.append(';');
                    }
                } else {
                    strippedQuery.append(param);
                }
            }

            // Together with the removeEnd below, a trailing ';' on the input ends up kept, e.g.
            // "x;a=1;" keeps "x;a=1;".
            if (query.endsWith(";")) {
                strippedQuery.append(';');
            }
        }
        return StringUtils.removeEnd(strippedQuery.toString(), ";");
    }
}
