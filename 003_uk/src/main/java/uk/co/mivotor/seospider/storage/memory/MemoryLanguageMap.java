/*
 * Accumulates language error counts in memory, one counts object per error key built from an
 * error's text fragment and the page. Adding a page adds its delta to the error total and to the
 * number of affected pages, and records the page as the sample URL.
 */
package uk.co.mivotor.seospider.storage.memory;

import java.util.HashMap;
import java.util.Map;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.languagetool.LanguageErrorStore;
import uk.co.mivotor.seospider.languagetool.LanguageError;
import uk.co.mivotor.seospider.storage.ErrorCountsStorage;
import uk.co.mivotor.seospider.storage.LanguageErrorOverviewCounts;
import uk.co.mivotor.seospider.storage.Normaliser;

/**
 * Holds the language error counts.
 */
public final class MemoryLanguageMap implements ErrorCountsStorage {

	private final Map<String, LanguageErrorOverviewCounts> items = new HashMap<>();
	private final Normaliser database;

	public MemoryLanguageMap(Normaliser database) {
		this.database = database;
	}

	@Override
	public LanguageErrorOverviewCounts getCounts(int id, String errorMessage) {
		// The id argument is ignored; a counts object is created and stored the first time a key
		// is requested.
		return items.computeIfAbsent(errorMessage, k -> new LanguageErrorOverviewCounts());
	}

	@Override
	public void addCount(int id, AbstractLink item, int delta) {
		// Collects the counts this page touched, keyed like items, so each distinct key gets
		// urlsAffected changed once per call.
		Map<String, LanguageErrorOverviewCounts> tmp = new HashMap<>();

		for (LanguageError error : LanguageErrorStore.load(item).getErrors()) {
			LanguageErrorOverviewCounts counts = getCounts(id, error.textFragmentUrl(item));
			// errorCount changes by delta for every error occurrence; e.g. a page with two errors
			// sharing one key and delta 1 adds 2 to errorCount but 1 to urlsAffected.
			counts.setErrorCount(counts.getErrorCount() + delta);
			// Overwritten on every call, so the sample is whichever page was added last for that
			// key.
			counts.setSampleEncodedUrl(item.getUrl());
			counts.normalise(database);
			tmp.put(error.textFragmentUrl(item), counts);
		}

		tmp.values().forEach(c -> c.setUrlsAffected(c.getUrlsAffected() + delta));
	}

	@Override
	public void clear() {
		items.clear();
	}

	@Override
	public void clearAll() {
		// N/A for memory
	}

	@Override
	public String toString() {
		return items.toString();
	}

}
