/*
 * Shows user agent data as a time series by handing the TimeSeriesPanel superclass one chart
 * provider built with this tab's id. The series names come from the text5 value of each row
 * returned by getColumns().
 */
package uk.co.mivotor.ui.javafx.s.a;

import java.util.List;

import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.ui.javafx.c.UserAgentsTimeSeriesProvider;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.s.UserAgentsPropertyProvider;
import uk.co.mivotor.ui.javafx.u.ProjectContext;

public final class UserAgentsTimeSeriesDetailsTab extends uk.co.mivotor.ui.javafx.TimeSeriesPanel {

  public UserAgentsTimeSeriesDetailsTab(final MainWindow context, final ProjectContext settings) {
    super("UserAgentsTimeSeriesDetailsTab", new UserAgentsPropertyProvider(), context, settings);
  }

  @Override
  protected final List<uk.co.mivotor.ui.javafx.c.AbstractDetailsChart> items() {
    return List.of(new UserAgentsTimeSeriesProvider("UserAgentsTimeSeriesDetailsTab"));
  }

  @Override
  protected final List<String> seriesNames() {
    // The names keep the order of getColumns(), one name per row.
    return getColumns().stream().map(TableRow::getText5).toList();
  }
}
