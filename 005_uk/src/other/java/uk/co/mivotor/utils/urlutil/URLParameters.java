/*
 * Strips chosen parameters, or all of them when removeAll is true, from a URL's query and from the
 * ';' parameters of each path segment. It also parses a query into name/value pairs.
 * removeParameters filters the query with filterParameters and passes each path segment through
 * filterPathSegment, which uses the same filter. It then rebuilds the URL from the protocol, host,
 * port, new file and whatever URLUtil.getRef returns.
 */
package uk.co.mivotor.utils.urlutil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.utils.utils.NameValue;

public final class URLParameters {

    private URLParameters() {
        // Prevent instantiating a utility class
    }

    public static String removeParameters(final String url, final List<String> parameters, final boolean removeAll)
            throws MalformedURLException {
        return removeParameters(new URL(url), parameters, removeAll).toString();
    }

    public static URL removeParameters(
            final URL url, final List<String> parameters, final boolean removeAll) throws MalformedURLException {
        String query = url.getQuery();

        String strippedQuery = "";
        String urlQuery = url.getQuery();
        if (urlQuery != null) {
            // The separator is ';' if the query contains any ';', and '&' otherwise, so a query
            // mixing both is split only on ';'. With removeAll false and no names given, the query
            // is kept untouched.
            if (removeAll || !parameters.isEmpty()) {
                if (urlQuery.contains(";")) {
                    strippedQuery = filterParameters(urlQuery, parameters, removeAll, ";");
                } else {
                    strippedQuery = filterParameters(urlQuery, parameters, removeAll, "&");
                }
            } else {
                strippedQuery = urlQuery;
            }
        }
        // A bare "=" survives filtering even with removeAll, because "=".split("=") is empty and
        // such items are appended unconditionally, so it is cleared here.
        if ("=".equals(strippedQuery)) strippedQuery = "";

        String well;

        final String pathSansParams = url.getPath();
        final StringBuilder builder = new StringBuilder();
        StringBuilder segment = new StringBuilder();
        // Segments are the text between slashes. Runs of slashes are copied as they are and only
        // non-empty segments are filtered, so "/a;x=1//b" keeps its double slash.
        if (pathSansParams != null) {
            // Iterate through the path building segments
            for (int i = 0; i < pathSansParams.length(); i++) {
                if (pathSansParams.charAt(i) == '/') {
                    if (segment.length() > 0) {
                        // We had existing segments, filter them
                        builder.append(
                                filterPathSegment(
                                        segment.toString(), parameters, removeAll));
                        builder.append(pathSansParams.charAt(i));
                        segment = new StringBuilder();
                    } else {
                        builder.append(pathSansParams.charAt(i));
                    }
                } else {
                    segment.append(pathSansParams.charAt(i));
                }
            }

            // Last segment would not have a /, let's handle it
            if (segment.length() > 0) {
                builder.append(
                        filterPathSegment(segment.toString(), parameters, removeAll));
            }
        }

        well = builder.toString();

        // finish it off

        final boolean hasParameters = strippedQuery.length() > 0;
        final boolean emptyQuery = query != null && query.length() == 0;
        if (hasParameters || emptyQuery) {
            well = well + "?" + strippedQuery;
        }

        // Need to set the well back into the URL without params
        return URLFactory.createURL(
                url.getProtocol(), url.getHost(), url.getPort(), well + URLUtil.getRef(url));
    }

    /**
     * Splits the query on '&' only, and each item on '='. "a=1&b" gives a=1 and b="". An item of
     * just "=" splits to an empty array and is skipped, and a string that is not a URL gives an
     * empty list.
     */
    public static List<NameValue> parseParameters(final String url) {
        List<NameValue> pairs = new ArrayList<>();
        try {
            final URL u = new URL(url);
            final String query = u.getQuery();
            if (query != null) {
                pairs = new ArrayList<>();
                for (String component : query.split("&")) {
                    String[] split = component.split("=");
                    if (split.length > 0) {
                        String name = split[0];
                        String val = "";
                        if (split.length > 1) {
                            val = split[1];
                        }
                        pairs.add(new NameValue(name, val));
                    }
                }
            }
        } catch (MalformedURLException e) {
            // -> it's not a url and so can't have parameters, really
        }
        return pairs;
    }

    /**
     * Keeps an item only if removeAll is false and its name, the text before the first '=', is not
     * listed; kept items get a trailing separator. A separator that ended the input is added once
     * more, and then one trailing separator is cut. So "a=1&b=2" with b removed gives "a=1", while
     * "a=1&b=2&" gives "a=1&".
     */
    private static String filterParameters(
            final String queryString,
            final List<String> parameters,
            final boolean removeAll,
            final String split) {
        final StringBuilder query = new StringBuilder();

        if (queryString != null) {
            String[] queryParams = queryString.split(split);
            for (String queryParam : queryParams) {
                String[] splitForNameVal = queryParam.split("=");
                if (splitForNameVal.length > 0) {
                    final String paramName = splitForNameVal[0];
                    if (!removeAll && !parameters.contains(paramName)) {
                        query.append(queryParam).append(split);
                    }
                } else {
                    query.append(queryParam);
                }
            }
            if (queryString.endsWith(split)) {
                query.append(split);
            }
        }

        return query.toString().replaceFirst(split + "$", "");
    }

    /**
     * Filters the parameters after the first ';' of a segment and drops that ';' when none remain.
     * "p;sid=1;x=2" with sid removed gives "p;x=2", and with removeAll it gives just "p".
     */
    private static String filterPathSegment(
            final String segment, final List<String> parameters, final boolean removeAll) {

        String newSegment = segment;
        if (segment.contains(";")) {
            final int semi = segment.indexOf(';');
            final String filtered = filterParameters(segment.substring(semi + 1), parameters, removeAll, ";");
            newSegment = segment.substring(0, semi) + (filtered.isEmpty() ? "" : ";" + filtered);
        }
        return newSegment;
    }
}
