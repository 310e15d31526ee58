/*
 * A key set of links stored in a bad-image-link table chosen by image-issue type. The table is
 * looked up through the context manager on each call, and add, remove and contains map directly
 * onto its link operations.
 */
package uk.co.mivotor.seospider.storage.db;

import uk.co.mivotor.seospider.storage.KeySet;

@SuppressWarnings("java:S106")
public final class DbStringSet implements KeySet {

    private final uk.co.mivotor.seospider.data.DbContextManager database;
    private final ImageIssueType storageKey;

    DbStringSet(uk.co.mivotor.seospider.data.DbContextManager database, ImageIssueType storageKey) {
        this.database = database;
        this.storageKey = storageKey;
    }

    @Override
    public void add(String link) {
        getStore().addLink(link);
    }

    @Override
    public void remove(String key) {
        getStore().removeLink(key);
    }

    @Override
    public boolean contains(String link) {
        return getStore().containsLink(link);
    }

    /**
     * The table is resolved per call from the issue type given to the constructor.
     */
    private uk.co.mivotor.seospider.db.BadImageLinkCountsTable getStore() {
        return database.contextFor(storageKey);
    }
}
