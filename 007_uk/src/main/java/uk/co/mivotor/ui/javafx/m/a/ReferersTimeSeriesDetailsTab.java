/*
 * Supplies a TimeSeriesPanel with one chart from RefererTimeSeriesProvider and with series names
 * taken from getText4 of each column that getColumns returns, using the tab key for both the panel
 * and the provider.
 */
package uk.co.mivotor.ui.javafx.m.a;

import java.util.List;

import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.ui.javafx.c.RefererTimeSeriesProvider;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.m.SerializablePropertyProvider;
import uk.co.mivotor.ui.javafx.u.ProjectContext;

public final class ReferersTimeSeriesDetailsTab extends uk.co.mivotor.ui.javafx.TimeSeriesPanel {

    public ReferersTimeSeriesDetailsTab(MainWindow context, ProjectContext controller) {
        super("ReferersTimeSeriesDetailsTab", new SerializablePropertyProvider(), context, controller);
    }

    @Override
    protected final List<uk.co.mivotor.ui.javafx.c.AbstractDetailsChart> items() {
    	// Builds a new provider on each call, keyed by the same tab name that the constructor
    	// passes to the superclass.
    	return List.of(new RefererTimeSeriesProvider("ReferersTimeSeriesDetailsTab"));
    }

    @Override
    protected final List<String> seriesNames() {
        // Maps each column from getColumns to its getText4 value, keeping column order.
        return getColumns().stream().map(TableRow::getText4).toList();
    }

}
