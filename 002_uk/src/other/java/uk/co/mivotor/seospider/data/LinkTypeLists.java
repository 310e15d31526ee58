/*
 * Groups link types into fixed, immutable lists by kind (redirects, hreflang, canonical, rel prev,
 * rel next and page resources) and offers one combined list of them all.
 */
package uk.co.mivotor.seospider.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LinkTypeLists {

	public static final List<LinkType> REDIRECT_TYPES = List.of(
		LinkType.REDIRECT_HTTP,
		LinkType.REDIRECT_HSTS,
		LinkType.REDIRECT_JAVASCRIPT,
		LinkType.REDIRECT_META_REFRESH,
		LinkType.REDIRECT_HTTP_REFRESH
	);

	public static final List<LinkType> HREFLANG_TYPES = List.of(
		LinkType.HREFLANG_HTML,
		LinkType.HREFLANG_HTTP,
		LinkType.HREFLANG_SITEMAP
	);

	public static final List<LinkType> CANONICAL_TYPES = List.of(
		LinkType.CANONICAL_HTML,
		LinkType.CANONICAL_HTTP
	);

	public static final List<LinkType> REL_PREV_TYPES = List.of(
		LinkType.REL_PREV, LinkType.REL_PREV_HTTP);

	public static final List<LinkType> REL_NEXT_TYPES = List.of(
		LinkType.REL_NEXT, LinkType.REL_NEXT_HTTP);

	public static final List<LinkType> RESOURCE_TYPES = List.of(
		LinkType.JS, LinkType.CSS, LinkType.IMAGE,
		LinkType.VIDEO, LinkType.AUDIO,
		LinkType.SWF, LinkType.IFRAME
	);

	public static List<LinkType> allTypes() {
		// Builds a fresh list on every call, in group order: 5 redirect, 3 hreflang, 2 canonical,
		// 2 prev, 2 next and 7 resource types, 21 in all; no type sits in two groups, so none
		// repeats.
		List<LinkType> types = new ArrayList<>();
		types.addAll(REDIRECT_TYPES);
		types.addAll(HREFLANG_TYPES);
		types.addAll(CANONICAL_TYPES);
		types.addAll(REL_PREV_TYPES);
		types.addAll(REL_NEXT_TYPES);
		types.addAll(RESOURCE_TYPES);
		// Callers get a read-only view, and adding to it throws UnsupportedOperationException.
		return Collections.unmodifiableList(types);
	}
}
