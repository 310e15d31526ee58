package seo.spider.reports;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.dispatch.LimitsManager;
import uk.co.mivotor.utils.savelocation.SaveLocationData;

/**
 * Holds overview columns in the same order as the requested names, plus a stats manager over the
 * results.
 */
public final class ReportColumns extends ReportContext {

    private final List<Report> columns = new ArrayList<>();
    private final LimitsManager statsManager;

    public ReportColumns(final CrawlSessionResults results, final DiffType type, final SaveLocationData locationData,
            final ReportVisitor settings, final List<String> devNames) {
        super(results, type, locationData, settings);
        this.statsManager = LimitsManager.createSynchronous(results);
        final List<Report> selected = new ArrayList<>(devNames.size());
        final List<Report> allColumns = OverviewColumns.forMode(results.getSpiderConfig().getMode());
        // Duplicate names give duplicate columns; order follows the names given.
        for (final String devName : devNames) {
            // names without a known column get an empty one
            final var column = allColumns.stream()
                    .filter(key -> devName.equals(key.getEnglishName()))
                    .findFirst()
                    .orElse(new ColumnBuilder()
                            .columnWithTexts(devName, devName, devName)
                            .mapWith((info, columns) -> "")
                            .getSource());
            selected.add(column);
        }
        columns.addAll(selected);
    }

    public final List<Report> getColumns() {
        return Collections.unmodifiableList(columns);
    }

    public final LimitsManager getStatsManager() {
        return statsManager;
    }
}
