/*
 * Forwards per-language error overview counts and updates to the error counts storage from
 * DbContextManager, fetched on every call.
 */
package uk.co.mivotor.seospider.storage.db;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.DbContextManager;
import uk.co.mivotor.seospider.storage.ErrorCountsStore;
import uk.co.mivotor.seospider.storage.LanguageErrorOverviewCounts;

public final class ResultsStoreDelegate implements ErrorCountsStore {

	private final DbContextManager dbContext;

	public ResultsStoreDelegate(DbContextManager dbContext) {
		this.dbContext = dbContext;
	}

	/**
	 * Both the language id and the type string go through to storage unchanged.
	 */
	@Override
	public final LanguageErrorOverviewCounts getCounts(int languageId, String type) {
		var storage = dbContext.getErrorCounts();
		return storage.getCounts(languageId, type);
	}

	@Override
	public final void update(int languageId, AbstractCacheableData item, int increment) {
		var storage = dbContext.getErrorCounts();
		storage.update(languageId, item, increment);
	}

	/**
	 * Note the mapping: clear calls the storage's clearAll, and clearAll calls its reset.
	 */
	@Override
	public final void clear() {
		var storage = dbContext.getErrorCounts();
		storage.clearAll();

	}

	@Override
	public final void clearAll() {
		var resultsStore = dbContext.getErrorCounts();
		resultsStore.reset();
	}
}
