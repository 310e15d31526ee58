package uk.co.mivotor.analyser.db.a;

import java.util.List;

/**
 * Splits a URL into parts and turns the first slash of the first part into "://".
 */
public final class UrlListParser implements id863458184
{
	@Override
	public final List<String> id1162298492(final String url) {
		final List<String> urlParts = uk.co.mivotor.utils.Y.UrlUtils.id795471378(url);
		if (!urlParts.isEmpty()) {
			// Only the first part is rewritten, and replace affects every slash in it.
			urlParts.set(0, urlParts.get(0).replace("/", "://"));
		}
		return urlParts;
	}
}
