/*
 * Fixed groups of LinkType constants by kind, held as immutable List.of lists, with a method that
 * joins them.
 */
package uk.co.mivotor.seospider.data;

import static uk.co.mivotor.seospider.data.LinkType.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LinkTypeGroups {

	public static final List<LinkType> redirectTypes = List.of(REDIRECT_HTTP, REDIRECT_HSTS, REDIRECT_JAVASCRIPT, REDIRECT_META_REFRESH, REDIRECT_HTTP_REFRESH);
	public static final List<LinkType> hrefLangTypes = List.of(HREFLANG_HTML, HREFLANG_HTTP, HREFLANG_SITEMAP);
	public static final List<LinkType> canonicalTypes = List.of(CANONICAL_HTML, CANONICAL_HTTP);
	public static final List<LinkType> prevTypes = List.of(REL_PREV, REL_PREV_HTTP);
	public static final List<LinkType> nextTypes = List.of(REL_NEXT, REL_NEXT_HTTP);
	public static final List<LinkType> resourceTypes = List.of(JS, CSS, IMAGE, VIDEO, AUDIO, SWF, IFRAME);

	/**
	 * Builds a fresh list on each call in the order redirect, hreflang, canonical, prev, next,
	 * resource, giving 5+3+2+2+2+7 = 21 entries. The result is wrapped as unmodifiable. Link types
	 * that belong to none of these groups do not appear.
	 */
	public static List<LinkType> getAllTypes() {
		final List<LinkType> types = new ArrayList<>();
		types.addAll(redirectTypes);
		types.addAll(hrefLangTypes);
		types.addAll(canonicalTypes);
		types.addAll(prevTypes);
		types.addAll(nextTypes);
		types.addAll(resourceTypes);
		return Collections.unmodifiableList(types);
	}
}
