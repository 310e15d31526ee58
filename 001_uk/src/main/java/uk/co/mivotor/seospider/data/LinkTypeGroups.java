/*
 * Fixed groups of link types (redirect, hreflang, canonical, rel prev, rel next and resource),
 * each held as an immutable list, with getAllTypes joining them into one read-only list.
 */
package uk.co.mivotor.seospider.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LinkTypeGroups {
    public static final List<LinkType> redirectTypes = List.of(
            LinkType.REDIRECT_HTTP,
            LinkType.REDIRECT_HSTS,
            LinkType.REDIRECT_JAVASCRIPT,
            LinkType.REDIRECT_META_REFRESH,
            LinkType.REDIRECT_HTTP_REFRESH
    );

    public static final List<LinkType> hrefLangTypes = List.of(
            LinkType.HREFLANG_HTML,
            LinkType.HREFLANG_HTTP,
            LinkType.HREFLANG_SITEMAP
    );

    public static final List<LinkType> canonicalTypes = List.of(
            LinkType.CANONICAL_HTML,
            LinkType.CANONICAL_HTTP
    );

    public static final List<LinkType> relPrevTypes = List.of(
            LinkType.REL_PREV,
            LinkType.REL_PREV_HTTP
    );

    public static final List<LinkType> relNextTypes = List.of(
            LinkType.REL_NEXT,
            LinkType.REL_NEXT_HTTP
    );

    public static final List<LinkType> resourceTypes = List.of(
            LinkType.JS,
            LinkType.CSS,
            LinkType.IMAGE,
            LinkType.VIDEO,
            LinkType.AUDIO,
            LinkType.SWF,
            LinkType.IFRAME

    );

    /**
     * Builds a new list on each call, in the order redirect, hreflang, canonical, prev, next,
     * resource; a type placed in two groups would appear twice, since nothing removes duplicates.
     */
    public static List<LinkType> getAllTypes() {
        List<LinkType> allTypes = new ArrayList<>();

        allTypes.addAll(redirectTypes);
        allTypes.addAll(hrefLangTypes);
        allTypes.addAll(canonicalTypes);
        allTypes.addAll(relPrevTypes);
        allTypes.addAll(relNextTypes);
        allTypes.addAll(resourceTypes);

        // The wrapper stops callers from changing the combined list, and since the list is rebuilt
        // on each call, one caller's copy never affects another's.
        return Collections.unmodifiableList(allTypes);
    }
}
