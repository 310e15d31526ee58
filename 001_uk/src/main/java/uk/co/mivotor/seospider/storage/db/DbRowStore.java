/*
 * Adapts error-count storage to the core settings of DbContext. Counts are read by integer type
 * and language, and saved by type, link and length. clear maps to dropTable and clearAll maps to
 * flush.
 */
package uk.co.mivotor.seospider.storage.db;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.DbContext;
import uk.co.mivotor.seospider.storage.ErrorCountsStorage;
import uk.co.mivotor.seospider.storage.LanguageErrorOverviewCounts;

public final class DbRowStore implements ErrorCountsStorage {

    private final DbContext dataStore;
    

	public DbRowStore(DbContext dataStore) {
        super();
        this.dataStore = dataStore;
    }

    @Override
    public final LanguageErrorOverviewCounts getCounts(int type, String lang) {
        return dataStore.getCoreSettings().getErrorCount(type, lang);
    }

    @Override
    public final void addCount(int type, AbstractLink link, int length) {
        // Nothing is buffered here; each count goes straight to the database layer.
        dataStore.getCoreSettings().saveErrors(type, link, length);
        
    }

    @Override
    public final void clear() {
        dataStore.getCoreSettings().dropTable();
        
    }

    @Override
    public final void clearAll() {
        dataStore.getCoreSettings().flush();
        
    }
    
}
