/*
 * Builds a fresh, complete set of GA4 column headers. Copies of the default metric headers come
 * first, in their order, followed by one newly created header for each remaining header type, in
 * enum declaration order. The defaults are read once into a static list at class load, and each
 * call builds a new collection around new header objects.
 */
package uk.co.mivotor.seospider.api.ga4.columns;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeaderType;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeaders;
import uk.co.mivotor.seospider.api.ga4.catalog.DefaultMetrics;

public final class DefaultColumnHeaders {
    private static final List<GA4ColumnHeader> coreHeaders = DefaultMetrics.defaultMetrics().getHeaders();

    public static GA4ColumnHeaders buildHeaders() {
        GA4ColumnHeaders result = new GA4ColumnHeaders();

        // Each default is wrapped in a new header object, so callers never receive the shared
        // static instances.
        coreHeaders.forEach(h -> result.add(new GA4ColumnHeader(h)));

        // Types already covered by the defaults, so no type is added twice. For example, if the
        // defaults hold SESSIONS, the loop below skips SESSIONS.
        Set<GA4ColumnHeaderType> coreTypes = coreHeaders
            .stream()
            .map(GA4ColumnHeader::getType)
            .collect(Collectors.toSet());

        // Append every remaining header type after the core ones
        Arrays.stream(GA4ColumnHeaderType.values())
            .filter(t -> coreTypes.contains(t) == false)
            .forEach(t -> result.add(GA4ColumnHeader.create(t)));

        return result;
    }
}
