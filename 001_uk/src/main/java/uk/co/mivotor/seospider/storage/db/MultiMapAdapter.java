/*
 * Exposes a DbContext multi-map table, chosen by its id, through the raw-typed MultiValueMap
 * interface. The table is looked up on every call. Keys and values are cast to String, so any
 * other type raises ClassCastException.
 */
package uk.co.mivotor.seospider.storage.db;

import java.util.Collection;
import java.util.Set;

import seo.spider.util.MultiValueMap;

import uk.co.mivotor.seospider.data.DbContext;
import uk.co.mivotor.seospider.tables.MultiMapRow;

final class MultiMapAdapter implements MultiValueMap
{
    private final DbContext dataStore;
    private final MultiMapId multiMapId;

    public MultiMapAdapter(final DbContext dataStore, final MultiMapId multiMapId)
    {
        this.dataStore = dataStore;
        this.multiMapId = multiMapId;
    }

    @Override
    public final void putAll(Collection collection)
    {
        getMultiMap().insertAll(collection);
    }

    /**
     * Leaves the table's rows untouched.
     */
    @Override
    public final void clear()
    {
        // no-op
    }

    @Override
    public final String toString()
    {
        // Loads every row to build the text, so the cost grows with the size of the table.
        return getMultiMap().selectAll().toString();
    }

    private MultiMapRow getMultiMap()
    {
        return dataStore.getMultiMapTable(multiMapId);
    }

    @Override
    public final Set get(Object key)
    {
        return getMultiMap().findValues((String) key);
    }

    @Override
    public final void remove(Object key, Object value)
    {
        getMultiMap().replace((String) key, (String) value);
    }

    @Override
    public final void put(Object key, Object value)
    {
        getMultiMap().insert((String) key, (String) value);
    }
}
