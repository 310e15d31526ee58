/*
 * A DataStore for sitemap hreflang data that sends every call, serialisation included, to the
 * context manager's result-list store. It keeps no state except the manager reference.
 */
package uk.co.mivotor.seospider.storage.db;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import uk.co.mivotor.seospider.data.HreflangSitemapLink;
import uk.co.mivotor.seospider.data.SitemapHreflangData;
import uk.co.mivotor.seospider.storage.DataStore;
import uk.co.mivotor.seospider.storage.StringPool;

@SuppressWarnings("java:S106")
public final class DbResultListStore implements DataStore {

    private final uk.co.mivotor.seospider.data.DbContextManager database;

    DbResultListStore(uk.co.mivotor.seospider.data.DbContextManager database) {
        this.database = database;
    }

    @Override
    public void add(SitemapHreflangData hreflangData) {
        this.database.getResultListStore().add(hreflangData);
    }

    @Override
    public List<HreflangSitemapLink> getResults(String fromUrl) {
        return this.database.getResultListStore().getResults(fromUrl);
    }

    @Override
    public List<HreflangSitemapLink> findResults(String inLang) {
        return this.database.getResultListStore().findResults(inLang);
    }

    /**
     * The storage key is ignored. Data always lives in the manager's result-list store, whatever
     * key is set.
     */
    @Override
    public void setStorageKey(StringPool storageKey) {
    }

    @Override
    public void serialise(ObjectOutputStream oos) throws IOException {
        // Serialisation and deserialisation both belong to the underlying store, so the written
        // format and its reader are defined there.
        this.database.getResultListStore().serialise(oos);
    }

    @Override
    public void deserialise(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        this.database.getResultListStore().deserialise(ois);
    }
}
