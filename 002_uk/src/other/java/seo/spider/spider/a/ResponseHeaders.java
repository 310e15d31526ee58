package seo.spider.spider.a;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.http.HeaderElement;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Container for response headers that permits multiple values per header, or maybe no values
 * <p>
 * An empty HeaderMap will be the default for an object. Null header names are not stored.
 * </p>
 */
public class ResponseHeaders {

    private static final Logger LOG = LogManager.getLogger(ResponseHeaders.class);

    /**
     * The real headers, in a map of header name to all header values.
     */
    private final Map<String, List<String>> headers;

    /**
     * Create new ResponseHeaders
     */
    public ResponseHeaders() {
        // Headers don't have strict semantics. This comparator permits equality-by-case-insensitive-match so that
        // callers may legitimately call get() or put() using different-case header names and obtain the desired result.
        this.headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    }

    /**
     * Populates the headers from a {@link HttpURLConnection}
     *
     * @param connection connection to read the headers from
     */
    public final void populate(final HttpURLConnection connection) {
        try {
            connection
                    .getHeaderFields()
                    .entrySet()
                    .stream()
                    .filter(e -> e.getKey() != null)
                    .forEach(e -> headers.put(e.getKey(), e.getValue()));
            // Runs after the copy so it changes only the stored Location values. It replaces the
            // list instead of editing the connection's list.
            headers.computeIfPresent("location", (key, value) ->
                    value.stream().map(ResponseHeaders::encodeNonAscii).collect(Collectors.toList()));
        } catch (final Exception e) {
            LOG.warn("Failed to get all headers", e);
            // fall back to reading the header keys and values one by one
            final Set<String> keyList = new HashSet<>();
            // Keys start at index 1, because index 0 holds the status line and has no key. The
            // scan stops at the first null key.
            int headerIdx = 1;
            String key = connection.getHeaderFieldKey(headerIdx);
            while (key != null) {
                keyList.add(key);
                headerIdx++;
                key = connection.getHeaderFieldKey(headerIdx);
            }
            LOG.debug(() -> "Found keys: " + keyList);
            for (final String headerKey : keyList) {
                try {
                    // In this path each header keeps only one value, so headers that appear more
                    // than once lose their earlier values.
                    headers.put(headerKey, Collections.singletonList(connection.getHeaderField(headerKey)));
                } catch (final Exception e1) {
                    LOG.warn(() -> String.format("Failed to get value for %s", headerKey), e1);
                }
            }
        }
    }

    /**
     * Add a header value <code>headerName</code>
     *
     * @param headerName  header
     * @param headerValue value
     */
    public final void add(final String headerName, final String headerValue) {
        if (headerName == null) {
            return;
        }
        // Repeated add calls with any case of the same name go to one list, in order. A null value
        // is stored as well.
        final List<String> responseHeaderValue = new ArrayList<>(headers.getOrDefault(headerName, Collections.emptyList()));
        responseHeaderValue.add(headerValue);
        headers.put(headerName, responseHeaderValue);
    }

    /**
     * Provides access to the underlying HTTP headers. This collection is unmodifiable (throws
     * UnsupportedOperationException!).
     *
     * @return headers as unmodifiable collection
     */
    public final Map<String, List<String>> getHeaders() {
        return Collections.unmodifiableMap(headers);
    }

    /**
     * Get the first value of a given header name
     *
     * @param name name of the header
     * @return value of the header (and {@code ""} if not found)
     */
    public final String getFirstValue(final String name) {
        String el = "";
        final List<String> values = headers.get(name);
        if (values != null) {
            // A list can be empty when it was given that way by populate; calling get here would
            // then throw.
            el = values.get(0);
        }
        return el;
    }

    /**
     * Get the last value of a given header name
     *
     * @param name name of the header
     * @return value of the header (and {@code ""} if not found)
     */
    public final String getLastValue(final String name) {
        String el = "";
        final List<String> values = headers.get(name);
        if (values != null) {
            el = values.get(values.size() - 1);
        }
        return el;
    }

    /**
     * Gets the last value as comma separated values, if header isn't present returns empty string
     *
     * @param name The header name
     * @return The last element in the comma separated values
     */
    public final String getLastCommaValue(final String name) {
        final String last = getLastValue(name);
        final List<String> values = Stream.of(last.split(",")).map(String::trim).collect(Collectors.toList());
        // String.split always returns at least one element, so this never fails. With a missing
        // header it returns "".
        return values.get(values.size() - 1);
    }

    /**
     * Get all values of a given header
     *
     * @param name name of the header
     * @return all values of a given header name
     */
    public final List<String> getValues(final String name) {
        // The list returned is the stored one, or an empty list that cannot be changed.
        return headers.getOrDefault(name, Collections.emptyList());
    }

    /**
     * Return all elements of the Link headers
     *
     * @return link elements
     */
    public final List<HeaderElement> getLinkElements() {
        return getValues("Link")
                .stream()
                .map(HeaderUtils::parseElements)
                .flatMap(Collection::stream)
                .collect(Collectors.toList());
    }


    @Override
    public String toString() {
        return new uk.co.mivotor.utils.R.id406866189("HttpHeaders", this)
                .id1986286646("mHeaders", headers)
                .toString();
    }

    // Location headers can come back with unencoded non-ASCII characters, these get percent-encoded.
    private static String encodeNonAscii(final String rawValue) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rawValue.length(); i++) {
            final char ch = rawValue.charAt(i);
            // Only chars above 127 are encoded, and only their low byte is used. For example, 'é'
            // (0xE9) becomes "%E9" and '€' (0x20AC) becomes "%AC".
            if (ch <= 127) {
                sb.append(ch);
            } else {
                sb.append("%");
                sb.append(Integer.toHexString(ch & 0xff).toUpperCase());
            }
        }
        return sb.toString();
    }
}
