/*
 * Collects config file entries in insertion order. toSimilarUrls turns each entry into a duplicate
 * content detail that carries the given owner together with the entry's name, version and hash.
 */
package uk.co.mivotor.seospider.similarity;

import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.seospider.details.DuplicateContentDetails;

public final class ConfigFileInfoList {
	private final List<ConfigFileInfo> entries = new ArrayList<>();

	public final void add(final ConfigFileInfo configFileInfo) {
		entries.add(configFileInfo);
	}

	public final List<ConfigFileInfo> getEntries() {
		// Returns the live list, so changes made by the caller also change this object.
		return entries;
	}

	public final SimilarUrls toSimilarUrls(final String owner) {
		final SimilarUrls similarUrls = new SimilarUrls();
		entries
				.forEach(entry -> similarUrls.addInstance(
						new DuplicateContentDetails(owner, entry.name(), entry.version(), entry.hash())));

		return similarUrls;
	}
}
