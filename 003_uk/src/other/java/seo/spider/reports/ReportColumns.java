/*
 * Report that holds a chosen set of overview columns together with a StatsManager for the crawl
 * results. The constructor resolves each requested developer name against the columns known for
 * the crawl's mode, keeping the order in which the names were given. Callers read the result
 * through getColumns and getStatsManager.
 */
package seo.spider.reports;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import uk.co.mivotor.seospider.stats.StatsManager;
import uk.co.mivotor.utils.savelocation.SaveLocationData;

public final class ReportColumns extends BaseReport {

    private final List<OverviewColumn> columns = new ArrayList<>();
    private final StatsManager statsManager;

    public ReportColumns(final ResultsManager results, final CrawlStorageType type, final SaveLocationData locationData,
            final CrawlSettings settings, final List<String> devNames) {
        super(results, type, locationData, settings);
        this.statsManager = StatsManager.createDefault(results);
        final List<OverviewColumn> selected = new ArrayList<>(devNames.size());
        // The columns to search depend on the mode configured for the crawl.
        final List<OverviewColumn> allColumns = OverviewColumns.forMode(results.getConfig().getMode());
        // Requested order is kept and a repeated name adds its column again. A placeholder uses
        // the name itself as text, tooltip and summary, and its cells format to an empty string.
        for (final String devName : devNames) {
            // names without a known column get an empty one
            final var column = allColumns.stream()
                    .filter(key -> devName.equals(key.getDevName()))
                    .findFirst()
                    .orElse(new ColumnBuilder()
                            .columnWithTexts(devName, devName, devName)
                            .mapWith((info, columns) -> "")
                            .getSource());
            selected.add(column);
        }
        columns.addAll(selected);
    }

    public final List<OverviewColumn> getColumns() {
        // A read-only view over the resolved columns.
        return Collections.unmodifiableList(columns);
    }

    public final StatsManager getStatsManager() {
        return statsManager;
    }
}
