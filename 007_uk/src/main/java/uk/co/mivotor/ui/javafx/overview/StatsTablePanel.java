/*
 * Shows overview statistics in a fixed-height table that trades places with a loading spinner.
 * load stores the project and completion callback, puts a spinner in the pane's first child slot
 * and asks the project's manager for stats. showStats later fills the table on the JavaFX thread,
 * puts it back in that slot and runs the callback. load must run first, since showStats reads what
 * it stored.
 */
package uk.co.mivotor.ui.javafx.overview;

import javafx.application.Platform;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.scene.control.TableView;

import uk.co.mivotor.utils.utils.CancelPolicy;
import uk.co.mivotor.utils.utils.NameValue;

final class StatsTablePanel extends BaseOverviewChart {

    private final DoubleProperty heightProperty;
    private final TableView<NameValue> table;
    private OverviewTable tableBuilder;
    private uk.co.mivotor.utils.r.VoidCall onLoaded;

    StatsTablePanel() {
        heightProperty = new SimpleDoubleProperty();
        table = new TableView<>();
        tableBuilder = new OverviewTable(table);

        table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);

        table.getStyleClass().add("striped-table");
        // The table must be the pane's first child, because load and showStats swap index 0.
        pane.getChildren().add(table);
        configureTable();
    }

    /**
     * Shows a loading placeholder and requests the stats for the given project.
     */
    final void load(final uk.co.mivotor.analyser.project.Project project, final uk.co.mivotor.utils.r.VoidCall onLoaded) {

        this.projectData = project;
        this.onLoaded = onLoaded;
        pane.getChildren()
            .set(0, uk.co.mivotor.utils.W.f.b.Placeholders.spinnerPlaceholder(
                uk.co.mivotor.ui.a.Translations.translate("table.placeholder.loadingdata"))
            );

        project.getManager().requestOverviewStats(
            CancelPolicy.PRIORITY_CANCELLABLE, buildRequest(), this::showStats
        );
    }

    final DoubleProperty heightProperty() {
        return heightProperty;
    }

    private void showStats(final StatsTableData stats) {
        // Scene-graph changes must run on the JavaFX application thread, so the update is posted
        // there.
        Platform.runLater(() -> {
            tableBuilder.populate(stats, projectData);
            pane.getChildren().set(0, table);
            onLoaded.call();
        });
    }

    private void configureTable() {
        table.setFixedCellSize(24);
        // Rows of 24 px times 18, plus 2, gives 434 px.
        heightProperty.set(table.getFixedCellSize() * 18 + 2);
        pane.minHeightProperty().bind(heightProperty);
        pane.prefHeightProperty().bind(heightProperty);
    }

}
