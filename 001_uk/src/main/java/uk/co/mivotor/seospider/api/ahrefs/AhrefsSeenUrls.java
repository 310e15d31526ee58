package uk.co.mivotor.seospider.api.ahrefs;

import java.util.HashSet;
import java.util.Set;

/**
 * Tracks which URLs have already been sent to Ahrefs, scoped by URL mode.
 * <p>
 * A URL is considered seen when it has been marked for a given {@link AhrefsUrlMode}.
 * This prevents duplicate requests within the same crawl.
 */
public final class AhrefsSeenUrls {
	/**
	 * One set holds keys for every mode; they are kept apart only because each normalizer adds its
	 * own prefix, except EXACT, whose key is the raw URL.
	 */
	private final Set<String> urls = new HashSet<>();

	/**
	 * Check whether a URL has already been sent to Ahrefs for the given mode.
	 *
	 * @param url the URL
	 * @param resultKey the download mode of interest
	 * @return true if already seen
	 */
	public final boolean isSeen(String url, AhrefsUrlMode resultKey) {
		return urls.contains(resultKey.normalize(url));
	}

	/**
	 * Mark a URL as seen for the given mode.
	 *
	 * @param url the URL to add
	 * @param mode the download mode of interest
	 */
	public final void markSeen(String url, AhrefsUrlMode mode) {
		urls.add(mode.normalize(url));
	}

	/**
	 * Remove a URL from the seen set for the given mode.
	 *
	 * @param url the URL to remove
	 * @param resultKey the download mode of interest
	 */
	public final void unmarkSeen(String url, AhrefsUrlMode resultKey) {
		// Removing a key unmarks every URL that normalizes to it, not just this one.
		urls.remove(resultKey.normalize(url));
	}

	/**
	 * Clear all seen URLs.
	 */
	public final void clear() {
		urls.clear();
	}

	@Override
	public final String toString() {
		return "AhrefsSeenUrls [mUrls=" + urls + "]";
	}

}
