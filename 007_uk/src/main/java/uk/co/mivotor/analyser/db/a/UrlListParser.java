package uk.co.mivotor.analyser.db.a;

import java.util.List;

/**
 * Splits a URL into parts and turns the first slash of the first part into "://".
 */
public final class UrlListParser implements uk.co.mivotor.seospider.e.a.PathSplitter
{
	@Override
	public final List<String> split(final String url) {
		final List<String> urlParts = uk.co.mivotor.utils.Y.UrlUtils.getPathComponents(url);
		if (!urlParts.isEmpty()) {
			// Only the first part is rewritten, and replace affects every slash in it.
			urlParts.set(0, urlParts.get(0).replace("/", "://"));
		}
		return urlParts;
	}
}
