/*
 * Translates response code filter keys between their internal, external and combined variants.
 * Thirteen category tables each map a ResponseCodeUrlDirection to that category's filter key for
 * the direction. The static block registers every variant key of a category against its table in
 * filtersByKey. find looks up the sibling of a key for another direction, keysFor collects one key
 * per category for a direction, and directionOf reverses the lookup to tell which direction a key
 * stands for. All tables are built once at class load, and the shown code only reads them
 * afterwards.
 */
package seo.spider.ui;

import static seo.spider.seoelements.SeoElementFilterKey.*;
import static seo.spider.ui.ResponseCodeUrlDirection.INTERNAL_AND_EXTERNAL;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import seo.spider.seoelements.SeoElementFilterKey;

public final class ResponseCodeFilterMapping {

    /**
     * Map.of tables are immutable and hold no null keys or values, so a missing direction shows up
     * only as a null from get. The three values of each table are distinct, which directionOf
     * relies on to find a single match.
     */
    private static final Map<ResponseCodeUrlDirection, SeoElementFilterKey> allFilters = Map.of(
            ResponseCodeUrlDirection.INTERNAL, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_ALL,
            ResponseCodeUrlDirection.EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_ALL,
            ResponseCodeUrlDirection.INTERNAL_AND_EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_ALL
    );

    private static final Map<ResponseCodeUrlDirection, SeoElementFilterKey> blockedFilters = Map.of(
            ResponseCodeUrlDirection.INTERNAL, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_BLOCKED,
            ResponseCodeUrlDirection.EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_BLOCKED,
            ResponseCodeUrlDirection.INTERNAL_AND_EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_BLOCKED
    );

    private static final Map<ResponseCodeUrlDirection, SeoElementFilterKey> blockedResourceFilters = Map.of(
            ResponseCodeUrlDirection.INTERNAL, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_BLOCKED_RESOURCE,
            ResponseCodeUrlDirection.EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_BLOCKED_RESOURCE,
            ResponseCodeUrlDirection.INTERNAL_AND_EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_BLOCKED_RESOURCE
    );

    private static final Map<ResponseCodeUrlDirection, SeoElementFilterKey> noResponseFilters = Map.of(
            ResponseCodeUrlDirection.INTERNAL, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_NO_RESPONSE,
            ResponseCodeUrlDirection.EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_NO_RESPONSE,
            ResponseCodeUrlDirection.INTERNAL_AND_EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_NO_RESPONSE
    );

    private static final Map<ResponseCodeUrlDirection, SeoElementFilterKey> successFilters = Map.of(
            ResponseCodeUrlDirection.INTERNAL, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_SUCCESS,
            ResponseCodeUrlDirection.EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_SUCCESS,
            ResponseCodeUrlDirection.INTERNAL_AND_EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_SUCCESS
    );

    private static final Map<ResponseCodeUrlDirection, SeoElementFilterKey> redirectionFilters = Map.of(
            ResponseCodeUrlDirection.INTERNAL, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION,
            ResponseCodeUrlDirection.EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_REDIRECTION,
            ResponseCodeUrlDirection.INTERNAL_AND_EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_REDIRECTION
    );

    private static final Map<ResponseCodeUrlDirection, SeoElementFilterKey> redirectionJsFilters = Map.of(
            ResponseCodeUrlDirection.INTERNAL, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION_JS,
            ResponseCodeUrlDirection.EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_REDIRECTION_JS,
            ResponseCodeUrlDirection.INTERNAL_AND_EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_REDIRECTION_JS
    );

    private static final Map<ResponseCodeUrlDirection, SeoElementFilterKey> redirectionMetaRefreshFilters = Map.of(
            ResponseCodeUrlDirection.INTERNAL, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION_META_REFRESH,
            ResponseCodeUrlDirection.EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_REDIRECTION_META_REFRESH,
            ResponseCodeUrlDirection.INTERNAL_AND_EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_REDIRECTION_META_REFRESH
    );

    private static final Map<ResponseCodeUrlDirection, SeoElementFilterKey> redirectionHttpRefreshFilters = Map.of(
            ResponseCodeUrlDirection.INTERNAL, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION_HTTP_REFRESH,
            ResponseCodeUrlDirection.EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_REDIRECTION_HTTP_REFRESH,
            ResponseCodeUrlDirection.INTERNAL_AND_EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_REDIRECTION_HTTP_REFRESH
    );

    /**
     * Redirect chains have only an internal variant, so find returns an empty Optional for
     * EXTERNAL or INTERNAL_AND_EXTERNAL, and keysFor leaves this category out for those
     * directions.
     */
    private static final Map<ResponseCodeUrlDirection, SeoElementFilterKey> redirectChainFilters = Map.of(
            ResponseCodeUrlDirection.INTERNAL, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECT_CHAIN
    );

    /**
     * Like the chain table, loops have an entry for INTERNAL only.
     */
    private static final Map<ResponseCodeUrlDirection, SeoElementFilterKey> redirectLoopFilters = Map.of(
            ResponseCodeUrlDirection.INTERNAL, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECT_LOOP
    );

    private static final Map<ResponseCodeUrlDirection, SeoElementFilterKey> clientErrorFilters = Map.of(
            ResponseCodeUrlDirection.INTERNAL, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_CLIENT_ERROR,
            ResponseCodeUrlDirection.EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_CLIENT_ERROR,
            ResponseCodeUrlDirection.INTERNAL_AND_EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_CLIENT_ERROR
    );

    private static final Map<ResponseCodeUrlDirection, SeoElementFilterKey> serverErrorFilters = Map.of(
            ResponseCodeUrlDirection.INTERNAL, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_SERVER_ERROR,
            ResponseCodeUrlDirection.EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_SERVER_ERROR,
            ResponseCodeUrlDirection.INTERNAL_AND_EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_SERVER_ERROR
    );

    /**
     * Maps each response code {@link SeoElementFilterKey} to the direction mapping of its category.
     */
    private static final Map<SeoElementFilterKey, Map<ResponseCodeUrlDirection, SeoElementFilterKey>> filtersByKey;

    /**
     * Initialize the {@link #filtersByKey} map, linking every direction variant of a category to that category's
     * direction mapping.
     */
    static {
        // The insertion order of this LinkedHashMap fixes the order of the values that keysFor
        // streams, so categories come out in the order they are registered below.
        final Map<SeoElementFilterKey, Map<ResponseCodeUrlDirection, SeoElementFilterKey>> discardFilters
                = new LinkedHashMap<>();
        // @formatter:off
        discardFilters.put(RESPONSE_CODE_INTERNAL_ALL,                      ResponseCodeFilterMapping.allFilters);
        // All three variants of a category point at the same table instance, so starting from any
        // of them, such as RESPONSE_CODE_EXTERNAL_ALL, reaches the same three siblings.
        discardFilters.put(RESPONSE_CODE_EXTERNAL_ALL,                      ResponseCodeFilterMapping.allFilters);
        discardFilters.put(RESPONSE_CODE_ALL,                               ResponseCodeFilterMapping.allFilters);
        discardFilters.put(RESPONSE_CODE_INTERNAL_BLOCKED,                  ResponseCodeFilterMapping.blockedFilters);
        discardFilters.put(RESPONSE_CODE_EXTERNAL_BLOCKED,                  ResponseCodeFilterMapping.blockedFilters);
        discardFilters.put(RESPONSE_CODE_BLOCKED,                           ResponseCodeFilterMapping.blockedFilters);
        discardFilters.put(RESPONSE_CODE_INTERNAL_BLOCKED_RESOURCE,         ResponseCodeFilterMapping.blockedResourceFilters);
        discardFilters.put(RESPONSE_CODE_EXTERNAL_BLOCKED_RESOURCE,         ResponseCodeFilterMapping.blockedResourceFilters);
        discardFilters.put(RESPONSE_CODE_BLOCKED_RESOURCE,                  ResponseCodeFilterMapping.blockedResourceFilters);
        discardFilters.put(RESPONSE_CODE_INTERNAL_NO_RESPONSE,              ResponseCodeFilterMapping.noResponseFilters);
        discardFilters.put(RESPONSE_CODE_EXTERNAL_NO_RESPONSE,              ResponseCodeFilterMapping.noResponseFilters);
        discardFilters.put(RESPONSE_CODE_NO_RESPONSE,                       ResponseCodeFilterMapping.noResponseFilters);
        discardFilters.put(RESPONSE_CODE_INTERNAL_SUCCESS,                  ResponseCodeFilterMapping.successFilters);
        discardFilters.put(RESPONSE_CODE_EXTERNAL_SUCCESS,                  ResponseCodeFilterMapping.successFilters);
        discardFilters.put(RESPONSE_CODE_SUCCESS,                           ResponseCodeFilterMapping.successFilters);
        discardFilters.put(RESPONSE_CODE_INTERNAL_REDIRECTION,              ResponseCodeFilterMapping.redirectionFilters);
        discardFilters.put(RESPONSE_CODE_EXTERNAL_REDIRECTION,              ResponseCodeFilterMapping.redirectionFilters);
        discardFilters.put(RESPONSE_CODE_REDIRECTION,                       ResponseCodeFilterMapping.redirectionFilters);
        discardFilters.put(RESPONSE_CODE_INTERNAL_REDIRECTION_JS,           ResponseCodeFilterMapping.redirectionJsFilters);
        discardFilters.put(RESPONSE_CODE_EXTERNAL_REDIRECTION_JS,           ResponseCodeFilterMapping.redirectionJsFilters);
        discardFilters.put(RESPONSE_CODE_REDIRECTION_JS,                    ResponseCodeFilterMapping.redirectionJsFilters);
        discardFilters.put(RESPONSE_CODE_INTERNAL_REDIRECTION_META_REFRESH, ResponseCodeFilterMapping.redirectionMetaRefreshFilters);
        discardFilters.put(RESPONSE_CODE_EXTERNAL_REDIRECTION_META_REFRESH, ResponseCodeFilterMapping.redirectionMetaRefreshFilters);
        discardFilters.put(RESPONSE_CODE_REDIRECTION_META_REFRESH,          ResponseCodeFilterMapping.redirectionMetaRefreshFilters);
        discardFilters.put(RESPONSE_CODE_INTERNAL_REDIRECTION_HTTP_REFRESH, ResponseCodeFilterMapping.redirectionHttpRefreshFilters);
        discardFilters.put(RESPONSE_CODE_EXTERNAL_REDIRECTION_HTTP_REFRESH, ResponseCodeFilterMapping.redirectionHttpRefreshFilters);
        discardFilters.put(RESPONSE_CODE_REDIRECTION_HTTP_REFRESH,          ResponseCodeFilterMapping.redirectionHttpRefreshFilters);
        // Only the internal key of the chain and loop categories is registered, because their
        // tables hold no other variant; these two tables are why keysFor has to drop nulls.
        discardFilters.put(RESPONSE_CODE_INTERNAL_REDIRECT_CHAIN,           ResponseCodeFilterMapping.redirectChainFilters);
        discardFilters.put(RESPONSE_CODE_INTERNAL_REDIRECT_LOOP,            ResponseCodeFilterMapping.redirectLoopFilters);
        discardFilters.put(RESPONSE_CODE_INTERNAL_CLIENT_ERROR,             ResponseCodeFilterMapping.clientErrorFilters);
        discardFilters.put(RESPONSE_CODE_EXTERNAL_CLIENT_ERROR,             ResponseCodeFilterMapping.clientErrorFilters);
        discardFilters.put(RESPONSE_CODE_CLIENT_ERROR,                      ResponseCodeFilterMapping.clientErrorFilters);
        discardFilters.put(RESPONSE_CODE_INTERNAL_SERVER_ERROR,             ResponseCodeFilterMapping.serverErrorFilters);
        discardFilters.put(RESPONSE_CODE_EXTERNAL_SERVER_ERROR,             ResponseCodeFilterMapping.serverErrorFilters);
        discardFilters.put(RESPONSE_CODE_SERVER_ERROR,                      ResponseCodeFilterMapping.serverErrorFilters);
        // The map is assigned only after every entry is in place, and nothing below writes to it.
        filtersByKey = discardFilters;
        // @formatter:on
    }

    /**
     * Returns the key of filterKey's category for urlDirection. filterKey must be one of the keys
     * registered above, because the outer lookup result is dereferenced directly. For example,
     * RESPONSE_CODE_INTERNAL_SUCCESS with EXTERNAL resolves through successFilters to
     * RESPONSE_CODE_EXTERNAL_SUCCESS, while RESPONSE_CODE_INTERNAL_REDIRECT_LOOP with EXTERNAL
     * yields an empty Optional.
     */
    static Optional<SeoElementFilterKey> find(final SeoElementFilterKey filterKey,
                                              final ResponseCodeUrlDirection urlDirection) {
        // The inner get returns null when the category has no entry for urlDirection, and
        // ofNullable turns that into an empty Optional.
        return Optional.ofNullable(filtersByKey.get(filterKey).get(urlDirection));
    }

    /**
     * Determine which {@link SeoElementFilterKey}s relate to the given {@link ResponseCodeUrlDirection}.
     */
    public static List<SeoElementFilterKey> keysFor(final ResponseCodeUrlDirection urlDirection) {
        // Each category table appears once per registered variant among the values, so the same
        // key comes out repeatedly and distinct keeps its first occurrence. Nulls come from tables
        // lacking the direction. INTERNAL yields 13 keys, while EXTERNAL and INTERNAL_AND_EXTERNAL
        // yield 11 each, in registration order, in a new ArrayList that the caller may modify.
        return filtersByKey.values().stream()
                           .map(mapping -> mapping.get(urlDirection))
                           .filter(Objects::nonNull)
                           .distinct()
                           .collect(Collectors.toCollection(ArrayList::new));

    }

    /**
     * Determine the {@link ResponseCodeUrlDirection} to which the given {@link SeoElementFilterKey} belongs.
     */
    public static ResponseCodeUrlDirection directionOf(final SeoElementFilterKey filterKey) {
        // Finds the direction whose table entry is the very key passed in. Because a table's three
        // values differ, at most one entry matches, so Map.of's unspecified iteration order does
        // not change the result. RESPONSE_CODE_EXTERNAL_SUCCESS gives EXTERNAL, and an
        // unregistered key matches nothing in allFilters and ends in INTERNAL_AND_EXTERNAL.
        return filtersByKey.getOrDefault(filterKey, allFilters) // unknown keys fall back to the "all" mapping
                           .entrySet()
                           .stream()
                           .filter(entry -> entry.getValue() == filterKey) // compare by object reference
                           .map(Map.Entry::getKey)
                           .findFirst()
                           .orElse(INTERNAL_AND_EXTERNAL);
    }
}
