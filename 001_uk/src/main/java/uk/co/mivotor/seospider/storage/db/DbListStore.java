/*
 * Passes hreflang sitemap records to the core transactions object of DbContext. add inserts a
 * record, get and find each return a list of HreflangSitemapLink, and write and read hand the
 * object streams over for serialisation. The class keeps no state of its own; everything lives in
 * the database layer.
 */
package uk.co.mivotor.seospider.storage.db;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import uk.co.mivotor.seospider.data.DbContext;
import uk.co.mivotor.seospider.data.HreflangSitemapLink;
import uk.co.mivotor.seospider.data.HreflangData;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.seospider.storage.RecordStore;

public final class DbListStore implements RecordStore {

    private final DbContext dataStore;
    
    /**
     * The constructor is package-private, so only code in this package, such as
     * DbStorage.getRecordStore, can create one.
     */
    DbListStore(DbContext dataStore) {
        super();
        this.dataStore = dataStore;
    }

    @Override
    public final void add(HreflangData record) {
        dataStore.getCoreTransactions().insertSitemap(record);
    }

    @Override
    public final  List<HreflangSitemapLink> get(String url) {
        return dataStore.getCoreTransactions().getLinksWithSourceUrl(url);
    }

    @Override
    public final List<HreflangSitemapLink> find(String key) {
        return dataStore.getCoreTransactions().deleteSitemap(key);
    }

    /**
     * The normaliser is not used, so URLs reach the transactions object unchanged.
     */
    @Override
    public final void init(Normaliser normaliser) {
        // ignored
    }

    @Override
    public final void write(ObjectOutputStream dos) throws IOException {
        dataStore.getCoreTransactions().serialize(dos);
    }

    @Override
    public final void read(ObjectInputStream dis) throws IOException, ClassNotFoundException {
        // read expects the layout that write produced, because both calls go to the same serialize
        // and deserialize pair.
        dataStore.getCoreTransactions().deserialize(dis);
    }

	
}
