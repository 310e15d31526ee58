/*
 * Buffers filter additions and removals per encoded URL in memory and writes them to the filter
 * table in batches. Additions collect in primaryEntries until keys() saves and clears them.
 * Removals collect in secondaryEntries until flush applies and clears them. getFilterMap reads
 * straight from the table, so buffered changes stay invisible until they are written.
 */
package uk.co.mivotor.seospider.storage.db;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.DbContext;
import uk.co.mivotor.seospider.storage.SeoElementFilterStore;
import uk.co.mivotor.seospider.tables.FilterKeyTable2;

public final class FilterKeyStore implements SeoElementFilterStore
{

    private final Map<String, FilterEntry> primaryEntries;
    private final Map<String, FilterEntry> secondaryEntries;

    private final FilterKeyType tableType;

    private final DbContext dataStore;


    FilterKeyStore(FilterKeyType tableType, DbContext dataStore)
    {
        this.dataStore      = dataStore;
        this.tableType      = tableType;
        this.primaryEntries = new HashMap<>();
        this.secondaryEntries = new HashMap<>();
    }


    private FilterKeyTable2 getTable()
    {
        return dataStore.getFilterTable(tableType);
    }


    @Override
    public final Map<CrawlDiffType, Set<SeoElementFilterKey>> getFilterMap(AbstractLink link)
    {
        return getTable().loadFilters(link.getUrl());
    }


    @Override
    public final void add(String encodedUrl, CrawlDiffType diffType, SeoElementFilterKey key)
    {
        // No escaped name is given, so a new entry's name is null.
        addEntry(encodedUrl, null, diffType, key);
    }

    public final void addEntry(String encodedUrl, String escapedUrl, CrawlDiffType diffType, SeoElementFilterKey key)
    {
        // The name is set only when the entry is created; a later call for the same URL keeps the
        // first name.
        primaryEntries.computeIfAbsent(encodedUrl, k -> new FilterEntry(escapedUrl))
                      .addFilter(diffType, key);
    }


    @Override
    public final void remove(String encodedUrl, CrawlDiffType diffType, SeoElementFilterKey key)
    {
        // The name is set to the encoded URL; flush uses only the filter map.
        secondaryEntries.computeIfAbsent(encodedUrl, k -> new FilterEntry(encodedUrl)).addFilter(diffType, key);
    }


    @Override
    public final Set<String> keys()
    {
        primaryEntries.entrySet().forEach(
                i -> getTable().saveFilters(i.getKey(),
                                            i.getValue().name,
                                            i.getValue().filtersByType));
        // Copies the keys before clearing the buffer, so the returned set does not change when the
        // buffer does.
        Set<String> keys = new HashSet<>(primaryEntries.keySet());
        primaryEntries.clear();
        return keys;
    }


    @Override
    public final void flush()
    {
        secondaryEntries.entrySet().forEach(
                i -> getTable().removeFilters(i.getKey(), i.getValue().filtersByType));
        secondaryEntries.clear();
    }


    @Override
    public final void clear()
    {
        primaryEntries.clear();
        getTable().clear();
    }


}
