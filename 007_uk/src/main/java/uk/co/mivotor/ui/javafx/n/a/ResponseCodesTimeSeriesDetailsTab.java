package uk.co.mivotor.ui.javafx.n.a;

import java.util.List;

import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.ui.javafx.c.ResponseCodesTimeSeriesChart;
import uk.co.mivotor.ui.javafx.c.AvgResponseTimeTimeSeriesProvider;
import uk.co.mivotor.ui.javafx.c.UrlsTimeSeriesProvider;
import uk.co.mivotor.ui.javafx.c.BytesTimeSeriesProvider;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.n.ResponseCodesConfigProperties;
import uk.co.mivotor.ui.javafx.u.ProjectContext;

/**
 * Time-series details tab of the response codes tab: the same five models as the URLs tab's, all
 * keyed by this tab's name.
 */
public final class ResponseCodesTimeSeriesDetailsTab extends uk.co.mivotor.ui.javafx.TimeSeriesPanel {
    public ResponseCodesTimeSeriesDetailsTab(final MainWindow context, final ProjectContext settings) {
        // The first argument is the key every chart below is given; the two stay the same.
        super("ResponseCodesTimeSeriesDetailsTab", new ResponseCodesConfigProperties(), context, settings);
    }

    @Override
    protected final List<uk.co.mivotor.ui.javafx.c.AbstractDetailsChart> items() {
        // List.of gives an immutable list, so callers cannot add or remove models; the order here
        // is the order they are supplied in.
        final List<uk.co.mivotor.ui.javafx.c.AbstractDetailsChart> models = List.of(
                new UrlsTimeSeriesProvider("ResponseCodesTimeSeriesDetailsTab"),
                new ResponseCodesTimeSeriesChart("ResponseCodesTimeSeriesDetailsTab"),
                new BytesTimeSeriesProvider("ResponseCodesTimeSeriesDetailsTab"),
                new AvgResponseTimeTimeSeriesProvider("ResponseCodesTimeSeriesDetailsTab"),
                new uk.co.mivotor.ui.javafx.c.ResponseTimeTimeSeriesProvider("ResponseCodesTimeSeriesDetailsTab"));

        // Each call builds new chart instances, so two calls never share a model.
        return models;
    }

    /**
     * Maps each entry of getColumns() through TableRow::getText1, keeping the same order
     * and count.
     */
    @Override
    protected final List<String> seriesNames() {
        // An empty selection gives an empty list, not null.
        return getColumns().stream()
                .map(TableRow::getText1)
                .toList();
    }
}
