/*
 * Hosts the overview chart area: a toolbar with a centered title above a center slot that holds
 * one ChartView at a time. showElement picks a chart type from the element and the spider mode. It
 * shows a placeholder when there is no graph or no results, and otherwise either builds a new view
 * or refreshes the current one. currentSelection and currentView track what is on screen and are
 * cleared together whenever a placeholder is shown.
 */
package uk.co.mivotor.ui.crawloverview.b;

import java.util.function.Consumer;

import javafx.beans.property.ReadOnlyStringProperty;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;

import seo.spider.results.id1801461608;
import seo.spider.seoelements.id883039684;
import seo.spider.ui.SpiderMode;

public class OverviewPanel {
    private static String CHARTS_CSS = "/css/charts.css";

    private static final String NO_DATA =
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("overviewpanel.overview.graphs.no_data");
    private static final String SELECT_ELEMENT =
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("overviewpanel.overview.graphs.select_element");
    private static final String NO_GRAPH_FOR_VIEW =
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("overviewpanel.overview.graphs.no_graph_for_view");

    private final id1801461608 results;
    private final BorderPane root = new BorderPane();
    private final Label titleLabel = new Label();
    /**
     * Read only when a view is built, so changing it with setOnSelect doesn't affect a chart
     * already on screen.
     */
    private Consumer<id1702790497> onSelect;
    private ChartView currentView;
    private ChartGroup currentSelection = null;

    public OverviewPanel(final id1801461608 results) {
        this.results = results;

        root.setMinHeight(0);
        final ToolBar toolBar = new ToolBar(
                uk.co.mivotor.utils.V.g.b.id185793919.id1986286646(Priority.ALWAYS),
                titleLabel,
                uk.co.mivotor.utils.V.g.b.id185793919.id1986286646(Priority.ALWAYS)
        );
        toolBar.setPrefHeight(33);
        root.setTop(toolBar);
        titleLabel.setId("sf_charts_title");
        // The stylesheet must be on the classpath, because a missing resource makes getResource
        // return null and the toExternalForm call then throws.
        this.root.getStylesheets().add(OverviewPanel.class.getResource(CHARTS_CSS).toExternalForm());
        showView(new PlaceholderView(NO_DATA));
    }

    public final void setOnSelect(final Consumer<id1702790497> onSelect) {
        this.onSelect = onSelect;
    }

    public final Node getNode() {
        return root;
    }

    public final void showSelectPrompt() {
        showPlaceholder(SELECT_ELEMENT, "");
    }

    public final void showElement(final ChartGroup group) {
        final var chartType = chartTypeOf(group.element());
        if (chartType == id883039684.NONE) {
            showPlaceholder(NO_GRAPH_FOR_VIEW, group.id1986286646());
            return;
        }

        final var isDiff = chartType == id883039684.DIFF_BAR ||
                chartType == id883039684.PARITY_BAR;
        // Diff and parity charts count as having data if either the current or the previous diff
        // results are non-empty; other charts need non-empty crawl results.
        final boolean hasData = isDiff
                ? !results.id1986286646(seo.spider.results.id.DIFF_CURRENT).id2017611188().id142006137().isEmpty() ||
                !results.id1986286646(seo.spider.results.id.DIFF_PREVIOUS).id2017611188().id142006137().isEmpty()
                : !results.id1986286646(seo.spider.results.id.CRAWL).id2017611188().id142006137().isEmpty();

        if (!hasData) {
            showPlaceholder(NO_DATA, group.id1986286646());
            return;
        }

        // A group equal to the last one, with the same element and the same points, refreshes the
        // existing view and leaves the title unchanged.
        final var isNewSelection = currentSelection == null || !group.equals(currentSelection);
        currentSelection = group;

        if (isNewSelection) {
            this.currentView = createView(group);
            showView(currentView);

            titleLabel.setText(group.id1986286646());
        } else {
            // Guards the refresh in case a selection is remembered without a view.
            if (this.currentView == null) {
                this.currentView = createView(group);
                showView(currentView);
            }

            this.currentView.update(group);
        }
    }

    public final ReadOnlyStringProperty titleProperty() {
        return titleLabel.textProperty();
    }

    public final void clearTop() {
        root.setTop(null);
    }

    private id883039684 chartTypeOf(final seo.spider.seoelements.id element) {
        // In CRAWL_DIFF mode the chart type is read from a different property of the element than
        // in other modes.
        final var mode = this.results.id406866189().id234677204();
        return mode == SpiderMode.CRAWL_DIFF ? element.id406866189().id() : element.id185793919().id();
    }

    private void showPlaceholder(final String message, final String title) {
        showView(new PlaceholderView(message));
        titleLabel.setText(title);
        // Clearing both fields makes the next showElement treat any group as new and build a fresh
        // view.
        this.currentSelection = null;
        this.currentView = null;
    }

    private ChartView createView(final ChartGroup group) {
        return switch (chartTypeOf(group.element())) {
            case PIE -> new PieChartView(onSelect, group);
            case BAR -> new BarChart(onSelect, group);
            case PARITY_BAR -> new ParityBarChart(onSelect, group);
            case DIFF_BAR -> new DiffBarChart(onSelect, group);
            // Types without a chart get a placeholder; showElement has already returned before
            // this for NONE.
            default -> new PlaceholderView(NO_GRAPH_FOR_VIEW);
        };
    }

    private void showView(final ChartView view) {
        root.setCenter(view.getNode());
    }
}
