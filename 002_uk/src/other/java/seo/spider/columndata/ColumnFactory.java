/*
 * Builds column lists: the four Search Console metric columns, selected when that config is
 * enabled, and one column per inspection field, selected when inspection is enabled or a crawl
 * comparison found changes. The CrawlResults overload works out whether changes exist and then
 * delegates to the config overload.
 */
package seo.spider.columndata;

import java.util.ArrayList;
import java.util.List;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.ui.SpiderMode;

public final class ColumnFactory {

    public static List<SpiderColumn> createGscColumns(final SpiderConfigPersistableState config) {
        var enabled = config.getGscConfig().isEnabled();
        List<SpiderColumn> columns = new ArrayList<>(4);

        columns.add(new ClicksColumn(enabled));
        columns.add(new ImpressionsColumn(enabled));
        columns.add(new CtrColumn(enabled));
        columns.add(new PositionColumn(enabled));

        return columns;
    }

    public static List<SpiderColumn> createColumns(final CrawlResults crawlResults) {

        boolean changesDetected = false;
        // Only a diff-mode crawl can report changes, and either side having any is enough to
        // select the inspection columns.
        if (crawlResults.getConfig().getMode() == SpiderMode.CRAWL_DIFF) {
            var currentResults = crawlResults.getDiffResults(DiffSide.DIFF_CURRENT);
            var previousResults = crawlResults.getDiffResults(DiffSide.DIFF_PREVIOUS);

            changesDetected = currentResults.getSummary().getTotals().hasChanges()
                || previousResults.getSummary().getTotals().hasChanges();
        }

        return createColumns(crawlResults.getConfig(), changesDetected);
    }

    public static List<SpiderColumn> createColumns(final SpiderConfigPersistableState config,
                                                   final boolean diffChangesDetected) {

        // Example: inspection disabled but diff changes found still gives selected inspection
        // columns.
        final boolean isInspectionEnabled = diffChangesDetected || config.getInspectionConfig().isEnabled();

        var columns = new ArrayList<SpiderColumn>();
        for (var field : InspectionField.all()) {
            columns.add(field.toColumn(isInspectionEnabled));
        }
        return columns;

    }
}
