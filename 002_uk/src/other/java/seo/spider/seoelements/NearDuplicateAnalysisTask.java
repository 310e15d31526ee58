/*
 * Walks the stored entries one per call, looks up each entry's page by key, and passes hashes of
 * qualifying pages to the owner's id1986286646_3 filter. When the entries run out, it closes the
 * iterator and calls id1491090013 on that filter. The constructor captures the page map, store and
 * a single iterator, so each instance makes one pass.
 */
package seo.spider.seoelements;

import uk.co.mivotor.seospider.filters.SearchConsoleTab;
import java.util.Map;

import uk.co.mivotor.seospider.storage.db.FilterKeyType;

final class NearDuplicateAnalysisTask
    extends uk.co.mivotor.seospider.I.id
{
    private final seo.spider.results.UrlValidationError results;
    private final Map<String, uk.co.mivotor.seospider.data.AbstractLink> dataByUrl;
    private final uk.co.mivotor.seospider.storage.EntryStore store;
    private final uk.co.mivotor.seospider.tables.EntryIterator iterator;
    private final id918812934 hashes;
    private SearchConsoleTab owner;

    NearDuplicateAnalysisTask(SearchConsoleTab owner) {
        super(owner.id142006137_2.id406866189(),
                FilterKeyType.POST_CRAWL_ANALYSIS);
        this.owner = owner;
        this.results =owner.id142006137_2.id406866189()
                .id2017611188();
        this.dataByUrl = results.id142006137();
        this.store = results.id1434253325();
        this.iterator = store.entryIterator();
        this.hashes = new id918812934(results);
    }

    @Override
    public final int id1986286646()
    {
        return store.id185793919();
    }

    /**
     * Each call handles at most one entry and returns whether more remain. An entry whose key has
     * no page in dataByUrl is skipped without error.
     */
    @Override
    public final boolean id185793919()
    {
        if(iterator.hasNext()) {
            uk.co.mivotor.seospider.data.AbstractLink d = dataByUrl.get(((Map.Entry) iterator.next()).getKey());

            // A page contributes only when it is non-null, its flag is set, and
            // CrawlLimits.isMaxValue accepts it.
            if(d != null
                    && d.id1970062486()
                    && seo.spider.spider.CrawlLimits.isMaxValue(d)) {
                owner.id185793919(SearchConsoleTab.id1986286646_3)
                .id1986286646(hashes.id1986286646(d,
                        SearchConsoleTab::id185793919));
            }
        }

        // hasNext is checked after consuming the entry, so the call that takes the last entry also
        // closes the iterator and returns false.
        final boolean hasNext = iterator.hasNext();

        if(!hasNext) {
            iterator.id1986286646();
            owner.id185793919(SearchConsoleTab.id1986286646_3).id1491090013();
        }

        return hasNext;
    }

    @Override
    public final void id406866189() {
        // Closes the iterator without finalising the owner's filter.
        iterator.id1986286646();
    }

    @Override
    public final String id() {
        return SeoElementTab.SEARCH_CONSOLE.id1986286646();
    }

    @Override
    public final String id142006137() {
        return SeoElementTab.SEARCH_CONSOLE.getDevName();
    }
}
