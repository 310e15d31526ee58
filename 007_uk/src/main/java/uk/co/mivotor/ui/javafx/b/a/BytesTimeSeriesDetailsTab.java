package uk.co.mivotor.ui.javafx.b.a;

import java.util.List;

import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.ui.javafx.c.AbstractDetailsChart;
import uk.co.mivotor.ui.javafx.c.ResponseCodesTimeSeriesChart;
import uk.co.mivotor.ui.javafx.c.AvgResponseTimeTimeSeriesProvider;
import uk.co.mivotor.ui.javafx.c.UrlsTimeSeriesProvider;
import uk.co.mivotor.ui.javafx.c.BytesTimeSeriesProvider;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.u.ProjectContext;

/**
 * Details tab that shows a fixed set of time series charts for the bytes view.
 */
public final class BytesTimeSeriesDetailsTab extends uk.co.mivotor.ui.javafx.TimeSeriesPanel {

    public BytesTimeSeriesDetailsTab(MainWindow projectWindow, ProjectContext projectConfigService) {
        super("BytesTimeSeriesDetailsTab", new uk.co.mivotor.ui.javafx.b.BytesTabProperties(), projectWindow, projectConfigService);
    }

    @Override
    protected final List<AbstractDetailsChart> items() {
        // The order here is the order the charts are offered in, and defaultIndex depends
        // on it.
        return List.of(
                new UrlsTimeSeriesProvider("BytesTimeSeriesDetailsTab"),
                new ResponseCodesTimeSeriesChart("BytesTimeSeriesDetailsTab"),
                new BytesTimeSeriesProvider("BytesTimeSeriesDetailsTab"),
                new AvgResponseTimeTimeSeriesProvider("BytesTimeSeriesDetailsTab"),
                new uk.co.mivotor.ui.javafx.c.ResponseTimeTimeSeriesProvider("BytesTimeSeriesDetailsTab")
        );
    }

    @Override
    protected final int defaultIndex() {
        // Index into the list from items, so 2 selects the third chart; reordering that
        // list changes which chart opens first.
        return 2;
    }

    @Override
    protected final List<String> seriesNames() {
        return getColumns().stream().map(TableRow::getText1).toList();
    }
}
