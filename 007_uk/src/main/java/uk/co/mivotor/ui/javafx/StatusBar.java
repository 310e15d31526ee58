/*
 * Builds a one-row GridPane status bar. It holds an empty label, a spacer that takes the spare
 * width, and four label/value pairs separated by vertical separators: time zone, total log lines,
 * total URL data lines and available logs. Each value item is built from the same two controller
 * arguments.
 */
package uk.co.mivotor.ui.javafx;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

public final class StatusBar
{
    private final GridPane grid = new GridPane();

    public StatusBar(final MainWindowController a_projectContext,
                     final MainWindowController a_globalConfig) {
        final TimeZoneStatus timezone =
                new TimeZoneStatus(a_projectContext, a_globalConfig);

        final TotalLogLinesLabel totalLogLines =
                new TotalLogLinesLabel(a_projectContext, a_globalConfig);
        final CountStatusItem totalURLDataLines =
                new CountStatusItem(a_projectContext, a_globalConfig);
        final LogsDateRangeItem availableLogs =
                new LogsDateRangeItem(a_projectContext, a_globalConfig);

        // Columns are numbered in the order added: 0 is the empty label, 1 is the grow spacer, 2
        // is a separator, and the label/value pairs start at 3.
        grid.addRow(
            0,
            new Label(""), uk.co.mivotor.utils.W.f.b.LayoutUtils.horizontalGrowSpacer(Priority.ALWAYS), uk.co.mivotor.utils.W.f.b.LayoutUtils.verticalSeparator(),
            new Label(uk.co.mivotor.ui.a.Translations.translate("label.statusbar.timezone")), timezone.getNode(), uk.co.mivotor.utils.W.f.b.LayoutUtils.verticalSeparator(),
            new Label(uk.co.mivotor.ui.a.Translations.translate("label.statusbar.totalloglines")), totalLogLines.getNode(), uk.co.mivotor.utils.W.f.b.LayoutUtils.verticalSeparator(),
            new Label(uk.co.mivotor.ui.a.Translations.translate("label.statusbar.totalurldatalines")), totalURLDataLines.getNode(), uk.co.mivotor.utils.W.f.b.LayoutUtils.verticalSeparator(),
            new Label(uk.co.mivotor.ui.a.Translations.translate("label.statusbar.availablelogs")), availableLogs.getNode());

        grid.setHgap(5.0);
        grid.setPadding(new Insets(5.0));

        final ColumnConstraints alignGridToRight = new ColumnConstraints();
        alignGridToRight.setHalignment(HPos.RIGHT);

        final ColumnConstraints growGrid = new ColumnConstraints();
        growGrid.setHgrow(Priority.ALWAYS);

        // Constraints apply by index to the first two columns only. Column 0 is right-aligned, and
        // column 1, the spacer, grows ALWAYS, pushing every later column to the right edge.
        grid.getColumnConstraints().addAll(alignGridToRight, growGrid);
    }

    public final Node getNode() {
        return grid;
    }
}
