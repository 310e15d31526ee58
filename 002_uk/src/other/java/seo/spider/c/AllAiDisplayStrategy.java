/*
 * Builds the column list for a results view of AI provider output: six fixed page columns, then
 * one AiFilterColumn for each filter of each provider, then an ExtraInfoColumn. The constructor
 * and the getColumns override both call the same static builder, so the columns set up at
 * construction and any list returned later come from the same code.
 */
package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AddressColumn;
import seo.spider.columndata.AiFilterColumn;
import seo.spider.columndata.Column;
import seo.spider.columndata.DetailsColumn;
import seo.spider.columndata.ExtraInfoColumn;
import seo.spider.columndata.MobileColumn;
import seo.spider.columndata.RobotsColumn;
import seo.spider.columndata.StatusColumn;
import seo.spider.columndata.TitleColumn;
import seo.spider.results.ResultRecord;
import seo.spider.results.SpiderResults;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiUserFilter;

public final class AllAiDisplayStrategy extends DisplayStrategy {

    public AllAiDisplayStrategy(SpiderResults results, SeoElementFilterKey filterKey, ResultRecord optionalRecord) {
        // buildColumns is static because it runs before super() returns, so it cannot read the
        // inherited results field and takes results as an argument.
        super(results, buildColumns(results, optionalRecord), "AllAiDisplayStrategy", ColumnFilter.NONE, filterKey);
    }

    @Override
    protected List<Column> getColumns(ResultRecord optionalRecord) {
        return buildColumns(results, optionalRecord);
    }

    private static List<Column> buildColumns(SpiderResults results, ResultRecord optionalRecord) {

        List<Column> columns = new ArrayList<>();

        // add columns
        columns.add(new AddressColumn());
        columns.add(new MobileColumn());
        columns.add(new StatusColumn());
        columns.add(new RobotsColumn());
        columns.add(new TitleColumn());
        columns.add(new DetailsColumn());

        // The AI columns sit between the details and extra-info columns, so the position of the
        // extra-info column moves with the number of configured filters.
        addAiColumns(columns, results, optionalRecord);

        columns.add(new ExtraInfoColumn());

        return columns;
    }

    /**
     * Appends to the caller's list in place. With no providers, or providers that return no
     * filters, nothing is added.
     */
    public static void addAiColumns(List<Column> columns, SpiderResults results, ResultRecord optionalRecord) {
        AiProvider.id().forEach(provider -> {
            // Each provider's filter list comes from a value reached through results for
            // optionalRecord, so the columns can differ from one record to another.
            List<AiUserFilter> filters = provider.id1986286646(results.id1986286646(optionalRecord).id1432038781());
            filters.forEach(filter ->
                    columns.add(new AiFilterColumn(provider, filter.id1434253325(), results, optionalRecord, true)));
        });
    }

}
