/*
 * Builds the columns for an inlinks comparison view: address, diff columns for
 * ResultRecord.DIFF_CURRENT and DIFF_PREVIOUS, an inlinks count column, an inlinks percentage
 * column, then extra info. Both inlink columns take the countInlinks method reference, so they
 * share one counting rule. The layout is rebuilt from results on each getColumns call.
 */
package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AddressColumn;
import seo.spider.columndata.Column;
import seo.spider.columndata.DiffColumn;
import seo.spider.columndata.ExtraInfoColumn;
import seo.spider.columndata.InlinksColumn;
import seo.spider.columndata.InlinksPercentColumn;
import seo.spider.results.ResultRecord;
import seo.spider.results.SpiderResults;
import seo.spider.seoelements.InlinkCountType;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.CrawledUrl;

public final class UniqueInlinksParityDisplayStrategy extends DisplayStrategy {

    public UniqueInlinksParityDisplayStrategy(SpiderResults results, SeoElementFilterKey filterKey) {
        super(results, buildColumns(results), "UniqueInlinksParityDisplayStrategy",
                ColumnFilter.NONE, filterKey);
    }

    @Override
    protected List<Column> getColumns(ResultRecord optionalRecord) {
        return buildColumns(results);
    }

    private static List<Column> buildColumns(SpiderResults results) {

        List<Column> columns = new ArrayList<>();

        // add columns
        columns.add(new AddressColumn());

        // The current diff column comes before the previous one. Swapping these two lines swaps
        // their column order.
        columns.add(new DiffColumn(results, ResultRecord.DIFF_CURRENT));
        columns.add(new DiffColumn(results, ResultRecord.DIFF_PREVIOUS));

        // Both columns use InlinkCountType.STAT and the same counter, so changing countInlinks
        // changes both the count and the percentage.
        columns.add(new InlinksColumn(results, InlinkCountType.STAT, UniqueInlinksParityDisplayStrategy::countInlinks));
        columns.add(new InlinksPercentColumn(results, InlinkCountType.STAT, UniqueInlinksParityDisplayStrategy::countInlinks));

        columns.add(new ExtraInfoColumn());

        return columns;
    }

    /**
     * Derives the int count through a chain of calls on the crawled URL, passing a second value
     * taken from the same url into the middle call.
     */
    private static int countInlinks(CrawledUrl url) {
        return url.id1986286646().id1491090013().id1986286646(url.id945878610()).id142006137();
    }

}
