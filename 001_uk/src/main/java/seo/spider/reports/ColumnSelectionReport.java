/*
 * Report context that turns a list of requested column names into Report objects and holds a
 * synchronous LimitsManager built from the same results. Each name is matched by English name
 * against the link reports for the persisted spider config. Column order follows the request, and
 * a repeated name yields a repeated column.
 */
package seo.spider.reports;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiFunction;

import seo.spider.config.SegmentInfo;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.dispatch.LimitsManager;
import uk.co.mivotor.utils.savelocation.SaveLocation;

public final class ColumnSelectionReport extends ReportContext {

    private final List<Report> columns;
    private final LimitsManager filterConfig;

    /**
     * @param columns columns list corresponding to the report names
     */
    public ColumnSelectionReport(CrawlSessionResults results, DiffType diffType, SaveLocation saveLocation, ReportVisitor visitor, List<String> columns, boolean export) {
        super(results, diffType, saveLocation, visitor, export);
        this.columns = new ArrayList<>();
        this.filterConfig = LimitsManager.createSynchronous(results);

        List<Report> builtColumns = new ArrayList<>(columns.size());
        List<Report> allLinkReports = Link.reportsFor(results.getSpiderConfig().getPersistableState());
        for (String requestedColumn : columns) {
            // unknown columns get a placeholder report rendering empty values
            builtColumns.add(allLinkReports.stream()
                    .filter(r -> requestedColumn.equals(r.getEnglishName()))
                    .findFirst()
                    .orElse(new ColumnBuilder()
                            .columnWithTexts(requestedColumn, requestedColumn, requestedColumn)
                            .mapWith((BiFunction<SegmentInfo, ColumnSelectionReport, String>) (segment, reportContext) -> "")
                            .getSource()
                    )
            );
        }
        // Columns are filled only once all names are resolved, one entry per requested name.
        this.columns.addAll(builtColumns);
    }

    /**
     * @return reports for the requested columns
     */
    public final List<Report> getColumns() {
        // Callers get a read-only view, so the column list stays as the constructor built it.
        return Collections.unmodifiableList(columns);
    }

    public final LimitsManager getFilterConfig() {
        return filterConfig;
    }
}
