/*
 * Lays out the columns for a custom JavaScript view: address, mobile, status and robots, then one
 * extraction column for each configured JavaScript rule of type EXTRACTION. A
 * CustomJavaScriptColumn for the named snippet goes to the superclass as a separate list alongside
 * these columns. The rules are read from a config reached through results for the given record, so
 * the number of columns follows that config.
 */
package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AddressColumn;
import seo.spider.columndata.Column;
import seo.spider.columndata.CustomJavaScriptColumn;
import seo.spider.columndata.CustomJavaScriptExtractionColumn;
import seo.spider.columndata.MobileColumn;
import seo.spider.columndata.RobotsColumn;
import seo.spider.columndata.StatusColumn;
import seo.spider.config.custom.javascript.JavaScriptRuleType;
import seo.spider.config.custom.javascript.SpiderCustomJavaScriptConfig;
import seo.spider.results.ResultRecord;
import seo.spider.results.SpiderResults;
import seo.spider.seoelements.SeoElementFilterKey;

public final class CustomJavaScriptDisplayStrategy extends DisplayStrategy {

    public CustomJavaScriptDisplayStrategy(SpiderResults results,
                                           SeoElementFilterKey filterKey,
                                           ResultRecord optionalRecord,
                                           String customJavaScriptSnippetName) {

        super(results, buildColumns(results, optionalRecord), "CustomJavaScriptDisplayStrategy",
                List.of(new CustomJavaScriptColumn(customJavaScriptSnippetName, results)), ColumnFilter.NONE, filterKey);
    }

    /**
     * Appends to the caller's list in place. Rules of any other type are skipped, so a config with
     * no extraction rules adds nothing.
     */
    public static void addExtractionColumns(List<Column> columns, SpiderResults results, ResultRecord optionalRecord) {
        SpiderCustomJavaScriptConfig customJavaScriptConfig = results.id1986286646(optionalRecord).id1432038781().id990626564();

        // The loop runs over every rule index from zero up to the count the config reports. Each
        // column gets the rule index i, not a running count of extraction columns. For example,
        // rules typed [other, EXTRACTION, EXTRACTION] give two columns with indexes 1 and 2.
        for (int i = 0; i < customJavaScriptConfig.id142006137(); i++) {
            JavaScriptRuleType type = customJavaScriptConfig.id1986286646(i).id1986286646();
            if (type == JavaScriptRuleType.EXTRACTION) {
                columns.add(new CustomJavaScriptExtractionColumn(i, 0, results, optionalRecord));
            }
        }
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

        // Extraction columns always come after the four fixed columns.
        addExtractionColumns(columns, results, optionalRecord);

        return columns;
    }

}
