/*
 * Shows a single custom extraction: address, status and robots, plus a CustomExtractionColumn when
 * the extraction config's boolean check is true. The columns use extractionIndex minus one, while
 * the SingleCustomExtractionColumn given to the superclass gets extractionIndex unchanged. For
 * example, extractionIndex 3 gives index 2 to the CustomExtractionColumn and 3 to the
 * SingleCustomExtractionColumn.
 */
package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AddressColumn;
import seo.spider.columndata.Column;
import seo.spider.columndata.CustomExtractionColumn;
import seo.spider.columndata.RobotsColumn;
import seo.spider.columndata.SingleCustomExtractionColumn;
import seo.spider.columndata.StatusColumn;
import seo.spider.config.SpiderCustomExtractionConfig;
import seo.spider.results.ResultRecord;
import seo.spider.results.SpiderResults;
import seo.spider.seoelements.SeoElementFilterKey;

public final class SingleCustomExtractionDisplayStrategy extends DisplayStrategy {

    /**
     * Holds extractionIndex - 1 so that getColumns can rebuild the columns with the same index
     * after construction.
     */
    private final int index;

    public SingleCustomExtractionDisplayStrategy(SpiderResults results,
                                                 SeoElementFilterKey filterKey,
                                                 ResultRecord record,
                                                 String extractionName,
                                                 int extractionIndex) {

        // super() runs before the index field is set, so the constructor subtracts one itself.
        // This and the assignment below must stay in step.
        super(results, getColumns(results, extractionIndex - 1, record), "SingleCustomExtractionDisplayStrategy",
                List.of(new SingleCustomExtractionColumn(extractionName, filterKey.name(), results, extractionIndex)), ColumnFilter.NONE,
                filterKey);

        this.index = extractionIndex - 1;
    }

    @Override
    protected List<Column> getColumns(ResultRecord optionalRecord) {
        return getColumns(results, index, optionalRecord);
    }

    private static List<Column> getColumns(SpiderResults results, int index, ResultRecord optionalRecord) {

        List<Column> columns = new ArrayList<>();

        // add columns
        columns.add(new AddressColumn());
        columns.add(new StatusColumn());
        columns.add(new RobotsColumn());

        // overlaid columns
        SpiderCustomExtractionConfig customExtractionConfig = results.id1986286646(optionalRecord).id1432038781().id499292051();
        // When this check is false, only the three fixed columns are returned.
        if (customExtractionConfig.id1986286646()) {
            columns.add(new CustomExtractionColumn(index, 0, results, optionalRecord, true));
        }

        return columns;
    }

}
