/*
 * Adapts the untyped MultiValueMap interface to a multi-map table, which it gets from the context
 * manager by id on each call. Keys and values are cast to String, so passing any other type throws
 * ClassCastException. clear leaves the table's contents in place.
 */
package uk.co.mivotor.seospider.storage.db;

import java.util.Set;

import seo.spider.util.MultiValueMap;
import uk.co.mivotor.seospider.db.MultiMapTable;

@SuppressWarnings("java:S106")
final class DbBackedMultiMap implements MultiValueMap {

    private final uk.co.mivotor.seospider.data.DbContextManager database;
    private final MultiMapId multiMapId;

    public DbBackedMultiMap(uk.co.mivotor.seospider.data.DbContextManager database, MultiMapId multiMapId) {
        this.database = database;
        this.multiMapId = multiMapId;
    }

    @Override
    public void clear() {
        // no-op
    }

    @Override
    public Set get(Object key) {
        String url = (String) key;

        return getMap().selectValues(url);
    }

    @Override
    public void remove(Object key, Object value) {
        String url = (String) key;
        String link = (String) value;

        getMap().removeEntry(url, link);
    }

    @Override
    public void put(Object key, Object value) {
        String url = (String) key;
        String link = (String) value;

        getMap().insert(url, link);
    }

    @Override
    public String toString() {
        return getMap().toMultiMap().toString();
    }

    /**
     * The table is looked up afresh for every operation. This class holds no reference to it.
     */
    private MultiMapTable getMap() {
        return database.contextFor(multiMapId);
    }

}
