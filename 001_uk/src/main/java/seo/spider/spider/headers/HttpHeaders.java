/*
 * Collects a response's header fields into a case-insensitive map, either all at once from
 * getHeaderFields or, if that throws, one key at a time; addHeader can append more values later.
 * The getters read the stored lists: single-value lookups return "" for an absent header, and Link
 * values are parsed through HeaderElementUtils.
 */
package seo.spider.spider.headers;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Stream;

import org.apache.http.HeaderElement;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Holds the header fields read from an HttpURLConnection, keyed
 * case-insensitively, and extracts information from them. This class does
 * not own or manage the connection in any way.
 */
public class HttpHeaders {

    private static final Logger logger = LogManager.getLogger(HttpHeaders.class);
    /**
     * CASE_INSENSITIVE_ORDER makes "location" and "Location" the same key; if the connection
     * reports both spellings, the later put replaces the earlier list.
     */
    private final Map<String, List<String>> headers =
            new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public final void readHeaders(HttpURLConnection connection) {
        try {
            // CASE_INSENSITIVE_ORDER cannot compare a null key, and HttpURLConnection reports the
            // status line under one, so such entries are dropped.
            connection.getHeaderFields().entrySet().stream()
                    .filter(entry -> entry.getKey() != null)
                    .forEach(it -> headers.put(it.getKey(), it.getValue()));

            // Location values get their non-ASCII characters percent-encoded before they reach the
            // redirect resolver.
            headers.computeIfPresent("location",
                    (key, value) -> value.stream()
                            .map(HttpHeaders::encodeNonAscii)
                            .toList());
        } catch (Exception e) {
            logger.warn("Failed to get all headers", e);
            int i = 1;
            Set<String> keys = new HashSet<>();
            // The fallback walks keys by index from 1 until a null key. Because getHeaderField
            // returns only the last value for a name, it stores one value per key, and Location
            // values are not re-encoded on this path.
            String name = connection.getHeaderFieldKey(1);
            while (name != null) {
                keys.add(name);
                name = connection.getHeaderFieldKey(++i);
            }
            logger.debug(() -> "Found keys: " + keys);
            for (String key : keys) {
                try {
                    String value = connection.getHeaderField(key);
                    headers.put(key, Collections.singletonList(value));
                } catch (Exception ex) {
                    logger.warn(() -> String.format("Failed to get value for %s", key), ex);
                }
            }
        }
    }

    public final void addHeader(String key, String value) {
        if (key == null) return;
        // Copies the stored list into a new ArrayList because lists taken from the connection may
        // not be modifiable; the new value goes last, so getLastHeader returns it.
        List<String> values = new ArrayList<>(headers.getOrDefault(key, Collections.emptyList()));
        values.add(value);
        headers.put(key, values);
    }

    public final Map<String, List<String>> getHeaders() {
        // The map is read-only, but the lists inside it are the stored ones, not wrapped.
        return Collections.unmodifiableMap(headers);
    }

    public final String getFirstHeader(String key) {
        String value = "";

        List<String> mListValue = headers.get(key);
        if (mListValue != null) {
            value = mListValue.getFirst();
        }
        return value;
    }

    public final String getLastHeader(String key) {
        String value = "";

        List<String> mListValue = headers.get(key);
        if (mListValue != null) {
            value = mListValue.getLast();
        }

        return value;
    }

    public final String getLastCommaValue(String key) {
        String value = getLastHeader(key);
        // Example: "no-referrer, strict-origin" gives "strict-origin"; an absent header gives "".
        List<String> headerValues = Stream.of(value.split(",")).map(String::trim).toList();
        return headerValues.getLast();
    }

    public final List<String> getHeaderValues(String key) {
        // Returns the stored list itself, or an empty list when the header is absent.
        return headers.getOrDefault(key, Collections.emptyList());
    }

    public final List<HeaderElement> getLinkElements() {
        return getHeaderValues("Link").stream()
                .map(HeaderElementUtils::parseHeaderElements)
                .flatMap(Collection::stream)
                .toList();
    }

    @Override
    public String toString() {
        return new PrefixedToStringBuilder("HttpHeaders", this)
                .append("mHeaders", headers)
                .toString();
    }

    // Percent-encodes every non-ASCII char by its low byte
    private static String encodeNonAscii(String input) {
        // Example: 'é' (U+00E9) becomes "%E9"; characters above U+00FF keep only their low eight
        // bits.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c <= 0x7F) {
                builder.append(c);
                continue;
            }
            builder.append("%");
            builder.append(Integer.toHexString(c & 0xFF).toUpperCase());
        }
        return builder.toString();
    }
}
