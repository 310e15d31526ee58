package uk.co.mivotor.seospider.api.ahrefs;

import java.util.HashSet;
import java.util.Set;

/** Holds the URLs already seen, each transformed by a UrlScope before use */
public final class AhrefsSeenUrls {
	/**
	 * Stores transformed URLs only, so lookups must pass the same UrlScope used when adding or
	 * they will miss.
	 */
	private final Set<String> seenUrls = new HashSet<>();

	public final boolean contains(String url, final UrlScope urlScope) {
		// Two URLs the scope maps to the same string count as one entry; adding both then removing
		// one removes the shared entry.
		url = urlScope.applyTransform(url);
		return seenUrls.contains(url);
	}

	/** Adds the URL into the Set */
	public final void add(String url, final UrlScope urlScope) {
		url = urlScope.applyTransform(url);
		seenUrls.add(url);
	}

	/** Removes a URL from the Set */
	public final void remove(String url, final UrlScope urlScope) {
		url = urlScope.applyTransform(url);
		seenUrls.remove(url);
	}

	/** Removes all URLs from the Set */
	public final void clear() {
		seenUrls.clear();
	}

	@Override
	public final String toString() {
		return "AhrefsSeenUrls [mUrls=" + seenUrls + "]";
	}
}
