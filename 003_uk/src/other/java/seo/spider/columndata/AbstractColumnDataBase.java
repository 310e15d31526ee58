package seo.spider.columndata;

import java.util.Map;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.parity.ParityUtils;

/**
 * Base class for column data classes which perform some sort of diff.
 * <p>
 * Typically these classes lookup the diffed data for a given URL and return it.
 */
abstract class AbstractColumnDataBase extends AbstractColumnData {

    protected final CrawlContext crawl;

    /**
     * Selects the crawl whose rows are shown. Rows from either crawl are matched by URL against
     * this one.
     */
    private DiffType diffMode;

    /**
     * Fixed to one crawl for the column's lifetime. A column for each side needs its own instance.
     */
    protected AbstractColumnDataBase(CrawlContext crawl, DiffType diffMode, String fullName, String exportName, int width) {
        super(fullName, exportName, width);
        this.crawl = crawl;
        this.diffMode = diffMode;
    }

    /**
     * @return the CacheableData instance in the {@code diffMode} crawl for the same URL as the passed in one.
     */
    protected final AbstractLink findDiffRow(AbstractLink data) {

        // get the data map of the diffMode crawl
        final Map<String, AbstractLink> dataMap = crawl.getSession(diffMode).getUrlStore().getDataMap();

        //figure out if we need to return the data from previous or current crawl
        DiffType urlKeyMode = data.getOwner() == crawl.getSession(DiffType.DIFF_CURRENT)
                ? DiffType.DIFF_CURRENT : DiffType.DIFF_PREVIOUS;

        //use this info to lookup the row in the diffMode crawl
        String urlKey = urlKeyMode == DiffType.DIFF_CURRENT
                ? (diffMode == DiffType.DIFF_CURRENT ? data.getUrl() : ParityUtils.lookupString(crawl, data.getUrl()))
                : (diffMode == DiffType.DIFF_CURRENT ? ParityUtils.lookupString(crawl, data.getUrl()) : data.getUrl());
        // Null when the URL does not exist in the diffMode crawl, for example a page added or
        // removed between crawls.
        return dataMap.get(urlKey);
    }
}
