/*
 * Time-series detail tab for the countries view. It gives the base panel the countries config
 * properties, so it tracks the same settings as the countries table, and it supplies a single
 * chart provider. Series names are the getText2 values of the panel's column rows, in column
 * order.
 */
package uk.co.mivotor.ui.javafx.countries.a;

import java.util.List;

import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.ui.javafx.c.CountriesTimeSeriesProvider;
import uk.co.mivotor.ui.javafx.countries.CountriesConfigProperties;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.u.ProjectContext;

public final class CountriesTimeSeriesTab extends uk.co.mivotor.ui.javafx.TimeSeriesPanel {

    public CountriesTimeSeriesTab(
            MainWindow dataSourceType1,
            ProjectContext dataSourceType2) {
        super(
                "CountriesTimeSeriesDetailsTab",
                new CountriesConfigProperties(),
                dataSourceType1,
                dataSourceType2);
    }

    @Override
    protected List<uk.co.mivotor.ui.javafx.c.AbstractDetailsChart> items() {
        // Each call creates a new provider, all with the same tab identifier passed to the
        // superclass.
        return List.of(new CountriesTimeSeriesProvider("CountriesTimeSeriesDetailsTab"));
    }

    @Override
    protected List<String> seriesNames() {
        // There is one series name per column row, so the number of series follows the number of
        // columns.
        return getColumns().stream()
                .map(TableRow::getText2)
                .toList();
    }
}
