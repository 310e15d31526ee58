/*
 * Contract for column suppliers: register columns into a shared map keyed by name, and append
 * chosen columns from it to a list, for one URL or for a diff side.
 */
package seo.spider.columndata;

import java.util.List;
import java.util.Map;

public interface ColumnSource {
    public void addUrlColumns(final CrawlUrl crawlUrl, final Map<String, SpiderColumn> registeredColumns, final List<SpiderColumn> columns);
    public void addElementColumns(final Map<String, SpiderColumn> registeredColumns, final List<SpiderColumn> columns, DiffSide diffSide);
    public void registerColumns(final Map<String, SpiderColumn> registeredColumns);
}
