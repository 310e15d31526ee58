/*
 * Time-series details tab with one chart, IpsTimeSeriesProvider, whose series take their names
 * from the selected column rows. The class simple name is the identifier passed to both the panel
 * and the chart.
 */
package uk.co.mivotor.ui.javafx.j.a;

import java.util.List;

import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.ui.javafx.c.IpsTimeSeriesProvider;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.j.IPPropertyProvider;
import uk.co.mivotor.ui.javafx.u.ProjectContext;

public final class IPsTimeSeriesDetailsTab extends uk.co.mivotor.ui.javafx.TimeSeriesPanel {

  public IPsTimeSeriesDetailsTab(MainWindow ui, ProjectContext ops) {
    super(
        IPsTimeSeriesDetailsTab.class.getSimpleName(),
        new IPPropertyProvider(),
        ui,
        ops
    );
  }

  @Override
  protected final List<uk.co.mivotor.ui.javafx.c.AbstractDetailsChart> items() {
    return List.of(
        new IpsTimeSeriesProvider(IPsTimeSeriesDetailsTab.class.getSimpleName())
    );
  }

  @Override
  protected final List<String> seriesNames() {
    // Reads text3 of each row and keeps column order, so series and columns match one to one.
    return getColumns().stream()
        .map(TableRow::getText3)
        .toList();
  }
}
