/*
 * Filters links by where they were found: in JS mode a link passes only with JS or HTML_AND_JS
 * origin, otherwise only with HTML or HTML_AND_JS.
 */
package uk.co.mivotor.seospider.data;

import java.util.function.Predicate;

public final class LinkOriginPredicate implements Predicate<Link> {
	private final boolean jsMode;

	public LinkOriginPredicate(boolean jsMode) {
		this.jsMode = jsMode;
	}

	@Override
	public boolean test(Link link) {
		// UNKNOWN origin skips both checks, so such links always pass.
		if (link.getOrigin() != LinkOrigin.UNKNOWN) {
			if (jsMode
					&& link.getOrigin() != LinkOrigin.JS
					&& link.getOrigin() != LinkOrigin.HTML_AND_JS) {
				return false;
			}
			if (!jsMode
					&& link.getOrigin() != LinkOrigin.HTML
					&& link.getOrigin() != LinkOrigin.HTML_AND_JS) {
				return false;
			}
		}
		return true;
	}
}
