/*
 * Base for iterators that yield DiffRow2 values. It wraps a FilterKeyTable over the given
 * connection and key type, and subclasses call currentKeysFor to fetch the CURRENT filter key set
 * stored for a URL.
 */
package uk.co.mivotor.seospider.crawldiff;

import java.sql.Connection;
import java.util.Iterator;
import java.util.Set;

import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.db.FilterKeyTable;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;

abstract class BaseDiffIterator implements Iterator<DiffRow2> {

    private final FilterKeyTable dbQuery;

    protected BaseDiffIterator(Connection connection, FilterKeyType keyType) {
        dbQuery = new FilterKeyTable(connection, keyType);
    }

    protected final Set<SeoElementFilterKey> currentKeysFor(String mappedUrl) {
        var map = dbQuery.loadFilters(mappedUrl);
        return map.get(CrawlDiffType.CURRENT);
    }
}
