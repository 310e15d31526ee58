/*
 * Set of URL strings held in a database table for one processor type; DuplicateProcessor uses it
 * to remember which URLs it has marked. Each call fetches the table from the DbContext by type
 * instead of caching it, so it acts on whichever table the context holds at that moment. clear
 * drops the table.
 */
package uk.co.mivotor.seospider.storage.db;

import uk.co.mivotor.seospider.data.DbContext;
import uk.co.mivotor.seospider.tables.DuplicateProcessorTable;

public final class DuplicateTable
{
    private final DuplicateProcessorType processorType;
    private final DbContext dataStore;

    public DuplicateTable(DbContext dataStore, DuplicateProcessorType type)
    {
        this.dataStore = dataStore;
        this.processorType = type;
    }

    public final void clear()
    {
        getTable().dropTable();
    }

    public final void addUrl(String url)
    {
        getTable().insertUrl(url);
    }

    public final void removeUrl(String url)
    {
        getTable().deleteUrl(url);
    }

    public final boolean containsUrl(String url)
    {
        return getTable().containsUrl(url);
    }

    public final int size()
    {
        return getTable().count();
    }

    private DuplicateProcessorTable getTable()
    {
        return dataStore.getDuplicateTable(processorType);
    }
}
