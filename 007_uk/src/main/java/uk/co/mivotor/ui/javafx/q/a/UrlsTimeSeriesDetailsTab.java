/*
 * Builds the URL time-series panel from five chart providers and names its series after the
 * selected rows. The panel key "UrlsTimeSeriesDetailsTab" goes to the superclass and to every
 * chart, so they all share one identifier. items() fixes which charts appear and in what order,
 * while seriesNames() derives one label per entry of getColumns().
 */
package uk.co.mivotor.ui.javafx.q.a;

import java.util.List;

import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.ui.javafx.c.ResponseCodesTimeSeriesChart;
import uk.co.mivotor.ui.javafx.c.AvgResponseTimeTimeSeriesProvider;
import uk.co.mivotor.ui.javafx.c.UrlsTimeSeriesProvider;
import uk.co.mivotor.ui.javafx.c.BytesTimeSeriesProvider;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.q.UrlsTabSerializableProperties;
import uk.co.mivotor.ui.javafx.u.ProjectContext;

public final class UrlsTimeSeriesDetailsTab extends uk.co.mivotor.ui.javafx.TimeSeriesPanel {
    public UrlsTimeSeriesDetailsTab(final MainWindow context, final ProjectContext settings) {
        // A new UrlsTabSerializableProperties object is created for each tab instance rather than
        // shared between tabs.
        super("UrlsTimeSeriesDetailsTab", new UrlsTabSerializableProperties(), context, settings);
    }

    @Override
    protected final List<uk.co.mivotor.ui.javafx.c.AbstractDetailsChart> items() {
        // List.of gives an immutable list, and the charts keep the order written here, from URL
        // counts through response codes, bytes and average response time to response time.
        final List<uk.co.mivotor.ui.javafx.c.AbstractDetailsChart> models = List.of(
                new UrlsTimeSeriesProvider("UrlsTimeSeriesDetailsTab"),
                new ResponseCodesTimeSeriesChart("UrlsTimeSeriesDetailsTab"),
                new BytesTimeSeriesProvider("UrlsTimeSeriesDetailsTab"),
                new AvgResponseTimeTimeSeriesProvider("UrlsTimeSeriesDetailsTab"),
                new uk.co.mivotor.ui.javafx.c.ResponseTimeTimeSeriesProvider("UrlsTimeSeriesDetailsTab"));

        return models;
    }

    /**
     * Maps each entry of getColumns() through TableRow::getText1, keeping the same order
     * and count.
     */
    @Override
    protected final List<String> seriesNames() {
        return getColumns().stream()
                .map(TableRow::getText1)
                .toList();
    }
}
