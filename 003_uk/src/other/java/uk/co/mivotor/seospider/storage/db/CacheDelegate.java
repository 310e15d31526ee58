/*
 * Forwards inbound link count lookups, updates and clearing to the storage object the
 * DbContextManager returns, fetching it afresh on every call so the delegate always follows
 * whichever storage the manager currently holds.
 */
package uk.co.mivotor.seospider.storage.db;

import seo.spider.results.InboundLinkCounts;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.DbContextManager;
import uk.co.mivotor.seospider.storage.CountsDatabase;

public final class CacheDelegate implements CountsDatabase {

	private final DbContextManager contextManager;

	public CacheDelegate(DbContextManager contextManager) {
		this.contextManager = contextManager;
	}

	@Override
	public final InboundLinkCounts getCounts(String encodedUrl) {
		var dao = contextManager.getStorage();

		return dao.getCounts(encodedUrl);
	}

	@Override
	public final void update(AbstractCacheableData itemData, int increment) {
		var dao = contextManager.getStorage();

		dao.update(itemData, increment);
	}

	/**
	 * Maps the clear operation onto the storage's clearAll.
	 */
	@Override
	public final void clear() {
		var dao = contextManager.getStorage();

		dao.clearAll();
	}
}
