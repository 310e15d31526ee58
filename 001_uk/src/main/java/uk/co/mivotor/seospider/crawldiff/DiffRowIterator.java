/*
 * Base for iterators of diff rows. Each one owns a filter-key table over one crawl database for a
 * single key type. loadFilterKeys reads a URL's filters and keeps only the CURRENT set.
 */
package uk.co.mivotor.seospider.crawldiff;

import java.sql.Connection;
import java.util.Iterator;
import java.util.Set;

import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.tables.FilterKeyTable2;

abstract class DiffRowIterator implements Iterator<DiffRow2> {

    private final FilterKeyTable2 db;

    protected DiffRowIterator(Connection crawlDb, FilterKeyType keyType) {
        db = new FilterKeyTable2(crawlDb, keyType);
    }

    protected final Set<SeoElementFilterKey> loadFilterKeys(String encodedUrl) {
        return db.loadFilters(encodedUrl).get(CrawlDiffType.CURRENT);
    }
}
