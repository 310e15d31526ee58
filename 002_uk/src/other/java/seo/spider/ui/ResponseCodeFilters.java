/*
 * Translates response code filter keys between the internal, external and combined scopes of the
 * same filter family, for example from the internal success key to its external counterpart. Each
 * family is a small immutable map from scope to key. The static block registers every key of a
 * family against that family's map in keysByFilter, so any one key leads to all its siblings.
 * lookup, keysFor and scopeOf all read only this shared table, which is filled once during class
 * initialisation and not changed afterwards. Redirect chain and redirect loop exist only in the
 * internal scope, so lookups for them in other scopes come back empty.
 */
package seo.spider.ui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * A utility class for converting between the response code {@link SeoElementFilterKey} filters and their
 * {@link id1066605186} internal/external scopes.
 */
public final class ResponseCodeFilters {
    /**
     * Each family map holds one key per scope, and the key under INTERNAL_AND_EXTERNAL is the
     * unprefixed one, such as RESPONSE_CODE_ALL. Within a family no key appears twice, which
     * scopeOf relies on to find a single scope. This map is also the fallback family in scopeOf.
     */
    private static final Map<id1066605186, SeoElementFilterKey> allKeys = Map.of(
            id1066605186.INTERNAL, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_ALL,
            id1066605186.EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_ALL,
            id1066605186.INTERNAL_AND_EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_ALL);

    private static final Map<id1066605186, SeoElementFilterKey> blockedKeys = Map.of(
            id1066605186.INTERNAL, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_BLOCKED,
            id1066605186.EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_BLOCKED,
            id1066605186.INTERNAL_AND_EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_BLOCKED);

    private static final Map<id1066605186, SeoElementFilterKey> blockedResourceKeys = Map.of(
            id1066605186.INTERNAL, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_BLOCKED_RESOURCE,
            id1066605186.EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_BLOCKED_RESOURCE,
            id1066605186.INTERNAL_AND_EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_BLOCKED_RESOURCE);

    private static final Map<id1066605186, SeoElementFilterKey> noResponseKeys = Map.of(
            id1066605186.INTERNAL, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_NO_RESPONSE,
            id1066605186.EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_NO_RESPONSE,
            id1066605186.INTERNAL_AND_EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_NO_RESPONSE);

    private static final Map<id1066605186, SeoElementFilterKey> successKeys = Map.of(
            id1066605186.INTERNAL, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_SUCCESS,
            id1066605186.EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_SUCCESS,
            id1066605186.INTERNAL_AND_EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_SUCCESS);

    private static final Map<id1066605186, SeoElementFilterKey> redirectionKeys = Map.of(
            id1066605186.INTERNAL, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION,
            id1066605186.EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_REDIRECTION,
            id1066605186.INTERNAL_AND_EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_REDIRECTION);

    private static final Map<id1066605186, SeoElementFilterKey> redirectionJsKeys = Map.of(
            id1066605186.INTERNAL, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION_JS,
            id1066605186.EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_REDIRECTION_JS,
            id1066605186.INTERNAL_AND_EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_REDIRECTION_JS);

    private static final Map<id1066605186, SeoElementFilterKey> redirectionMetaRefreshKeys = Map.of(
            id1066605186.INTERNAL, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION_META_REFRESH,
            id1066605186.EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_REDIRECTION_META_REFRESH,
            id1066605186.INTERNAL_AND_EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_REDIRECTION_META_REFRESH);

    /**
     * Only the INTERNAL entry exists here, so lookup for EXTERNAL or INTERNAL_AND_EXTERNAL yields
     * an empty Optional, and keysFor leaves this family out for those scopes.
     */
    private static final Map<id1066605186, SeoElementFilterKey> redirectChainKeys = Map.of(
            id1066605186.INTERNAL, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECT_CHAIN);

    private static final Map<id1066605186, SeoElementFilterKey> redirectLoopKeys = Map.of(
            id1066605186.INTERNAL, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECT_LOOP);

    private static final Map<id1066605186, SeoElementFilterKey> clientErrorKeys = Map.of(
            id1066605186.INTERNAL, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_CLIENT_ERROR,
            id1066605186.EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_CLIENT_ERROR,
            id1066605186.INTERNAL_AND_EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_CLIENT_ERROR);

    private static final Map<id1066605186, SeoElementFilterKey> serverErrorKeys = Map.of(
            id1066605186.INTERNAL, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_SERVER_ERROR,
            id1066605186.EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_SERVER_ERROR,
            id1066605186.INTERNAL_AND_EXTERNAL, SeoElementFilterKey.RESPONSE_CODE_SERVER_ERROR);

    /**
     * A LinkedHashMap keeps registration order, so keysFor returns keys in the order of the put
     * calls below rather than in hash order.
     */
    private static final Map<SeoElementFilterKey, Map<id1066605186, SeoElementFilterKey>> keysByFilter = new LinkedHashMap<>();
    static {
        // Registering all three scoped keys against the same family map is what lets a lookup
        // start from any scope. A new family needs one put per key it holds, because lookup fails
        // on any key that was never put here.
        keysByFilter.put(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_ALL, allKeys);
        keysByFilter.put(SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_ALL, allKeys);
        keysByFilter.put(SeoElementFilterKey.RESPONSE_CODE_ALL, allKeys);

        keysByFilter.put(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_BLOCKED, blockedKeys);
        keysByFilter.put(SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_BLOCKED, blockedKeys);
        keysByFilter.put(SeoElementFilterKey.RESPONSE_CODE_BLOCKED, blockedKeys);

        keysByFilter.put(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_BLOCKED_RESOURCE, blockedResourceKeys);
        keysByFilter.put(SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_BLOCKED_RESOURCE, blockedResourceKeys);
        keysByFilter.put(SeoElementFilterKey.RESPONSE_CODE_BLOCKED_RESOURCE, blockedResourceKeys);

        keysByFilter.put(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_NO_RESPONSE, noResponseKeys);
        keysByFilter.put(SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_NO_RESPONSE, noResponseKeys);
        keysByFilter.put(SeoElementFilterKey.RESPONSE_CODE_NO_RESPONSE, noResponseKeys);

        keysByFilter.put(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_SUCCESS, successKeys);
        keysByFilter.put(SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_SUCCESS, successKeys);
        keysByFilter.put(SeoElementFilterKey.RESPONSE_CODE_SUCCESS, successKeys);

        keysByFilter.put(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION, redirectionKeys);
        keysByFilter.put(SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_REDIRECTION, redirectionKeys);
        keysByFilter.put(SeoElementFilterKey.RESPONSE_CODE_REDIRECTION, redirectionKeys);

        keysByFilter.put(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION_JS, redirectionJsKeys);
        keysByFilter.put(SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_REDIRECTION_JS, redirectionJsKeys);
        keysByFilter.put(SeoElementFilterKey.RESPONSE_CODE_REDIRECTION_JS, redirectionJsKeys);

        keysByFilter.put(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION_META_REFRESH,
                redirectionMetaRefreshKeys);
        keysByFilter.put(SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_REDIRECTION_META_REFRESH,
                redirectionMetaRefreshKeys);
        keysByFilter.put(SeoElementFilterKey.RESPONSE_CODE_REDIRECTION_META_REFRESH, redirectionMetaRefreshKeys);

        keysByFilter.put(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECT_CHAIN, redirectChainKeys);

        keysByFilter.put(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECT_LOOP, redirectLoopKeys);

        keysByFilter.put(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_CLIENT_ERROR, clientErrorKeys);
        keysByFilter.put(SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_CLIENT_ERROR, clientErrorKeys);
        keysByFilter.put(SeoElementFilterKey.RESPONSE_CODE_CLIENT_ERROR, clientErrorKeys);

        keysByFilter.put(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_SERVER_ERROR, serverErrorKeys);
        keysByFilter.put(SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_SERVER_ERROR, serverErrorKeys);
        keysByFilter.put(SeoElementFilterKey.RESPONSE_CODE_SERVER_ERROR, serverErrorKeys);

    }

    /**
     * Gets an {@link Optional} containing the filter key for the given filter and scope, or empty if there is no
     * {@link SeoElementFilterKey} for this combination.
     * 
     * @param filter
     *            the type and status of request
     * @param scope
     *            the internal/external scope
     * @return an {@link Optional} containing the filter key, or empty if not found
     */
    static Optional<SeoElementFilterKey> lookup(SeoElementFilterKey filter, id1066605186 scope) {
        // The filter must be one of the keys registered above, since for any other key the outer
        // get returns null and the chained get throws NullPointerException. For a registered
        // filter, the result is empty only when its family has no key for the scope. For example,
        // RESPONSE_CODE_INTERNAL_SUCCESS with EXTERNAL gives RESPONSE_CODE_EXTERNAL_SUCCESS, while
        // RESPONSE_CODE_INTERNAL_REDIRECT_LOOP with EXTERNAL gives empty.
        return Optional.ofNullable(keysByFilter.get(filter).get(scope));
    }

    /**
     * Gets a list of all response code filter keys for the given scope
     * 
     * @param scope
     *            the internal/external scope
     * @return the list of keys
     */
    public static List<SeoElementFilterKey> keysFor(id1066605186 scope) {
        // Ten of the twelve family maps appear three times among the values, once per registered
        // key, so distinct removes the repeats, and families lacking the scope produce null and
        // are dropped. For INTERNAL this yields 12 keys, from RESPONSE_CODE_INTERNAL_ALL through
        // RESPONSE_CODE_INTERNAL_SERVER_ERROR. EXTERNAL and INTERNAL_AND_EXTERNAL yield 10 each,
        // because chain and loop have no such entries. A new ArrayList is built on each call.
        return keysByFilter.values().stream()
                .map(scopedKeys -> scopedKeys.get(scope))
                .filter(Objects::nonNull)
                .distinct()
                .collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Gets the scope (internal/external) of a {@link SeoElementFilterKey}
     * 
     * @param filterKey
     *            the key to find the scope for
     * @return the internal/external scope
     */
    public static id1066605186 scopeOf(SeoElementFilterKey filterKey) {
        // Finds the family of the key, then the entry whose value is the key itself. Since each
        // value occurs once per family, the unspecified iteration order of Map.of does not change
        // the result. For example, RESPONSE_CODE_EXTERNAL_BLOCKED leads to blockedKeys and returns
        // EXTERNAL. A key not registered above falls back to allKeys, matches none of its values,
        // and so returns INTERNAL_AND_EXTERNAL.
        return keysByFilter.getOrDefault(filterKey, allKeys).entrySet().stream()
                .filter(mapping -> mapping.getValue() == filterKey)
                .map(Map.Entry::getKey)
                .findFirst()
                .orElse(id1066605186.INTERNAL_AND_EXTERNAL);
    }
}
