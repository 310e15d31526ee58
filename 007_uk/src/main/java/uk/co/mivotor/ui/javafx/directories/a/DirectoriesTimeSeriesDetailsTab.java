/*
 * Builds a time-series tab for directory data. It passes a fixed identifier and a directory
 * property provider to the shared time-series panel, and supplies a single chart provider built
 * with that same identifier. Its series are named after the column rows.
 */
package uk.co.mivotor.ui.javafx.directories.a;

import java.util.List;

import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.ui.javafx.c.DirectoriesTimeSeriesProvider;
import uk.co.mivotor.ui.javafx.directories.DirectoriesPropertyProvider;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.u.ProjectContext;

public final class DirectoriesTimeSeriesDetailsTab extends uk.co.mivotor.ui.javafx.TimeSeriesPanel {

    public DirectoriesTimeSeriesDetailsTab(
            MainWindow controller,
            ProjectContext ui
    ) {
        super("DirectoriesTimeSeriesDetailsTab", new DirectoriesPropertyProvider(), controller, ui);
    }

    @Override
    protected final List<uk.co.mivotor.ui.javafx.c.AbstractDetailsChart> items() {
        return List.of(new DirectoriesTimeSeriesProvider("DirectoriesTimeSeriesDetailsTab"));
    }

    @Override
    protected final List<String> seriesNames() {
        // Gives one name per column, in column order, taken from each row's getText6 value.
        return getColumns().stream().map(TableRow::getText6).toList();
    }
}
