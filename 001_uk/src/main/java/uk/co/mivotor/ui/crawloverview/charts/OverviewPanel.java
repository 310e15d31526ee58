/*
 * Hosts the overview chart area: a toolbar with a centred title sits above a centre slot that
 * holds either a chart or a message placeholder. show picks the chart type from the element's
 * chart config, or from its diff config in crawl-diff mode, and checks that the relevant crawl
 * sessions hold URLs. It then either builds a new view for a newly selected element or updates the
 * current view in place. showMessage clears the remembered selection and view, so the next show
 * builds a fresh chart.
 */
package uk.co.mivotor.ui.crawloverview.charts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javafx.beans.property.ReadOnlyStringProperty;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.ChartType;
import seo.spider.ui.PanelPriority;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;

public class OverviewPanel {
    private static String chartStylesheet = "/css/charts.css";

    private static final String NO_DATA_MESSAGE = Messages.translate("overviewpanel.overview.graphs.no_data");
    private static final String SELECT_ELEMENT_MESSAGE = Messages.translate("overviewpanel.overview.graphs.select_element");
    private static final String NO_GRAPH_MESSAGE = Messages.translate("overviewpanel.overview.graphs.no_graph_for_view");

    private final CrawlSessionResults results;
    private final BorderPane root = new BorderPane();
    private final Label titleLabel = new Label();
    /**
     * This is passed to a chart only when the chart is constructed, so setting it affects only
     * views created afterwards.
     */
    private Consumer<ElementSelection> selectionListener;
    private ChartView currentView;
    /**
     * Holds the last chart data shown; it is null after showMessage, which makes the next show
     * build a new view.
     */
    private ChartData selectedElement = null;
    /**
     * These are applied in createView only, so added classes reach only views created later.
     */
    private final List<String> styleClasses = new ArrayList<>();
    private final PanelPriority visibility;

    public OverviewPanel(CrawlSessionResults results) {
        this(results, PanelPriority.ALWAYS_SHOWN);
    }

    public OverviewPanel(CrawlSessionResults results, final PanelPriority visibility) {
        this.results = results;
        this.visibility = visibility;
        root.setMinHeight(0);
        ToolBar top = new ToolBar(Spacers.hgrowSpacer(Priority.ALWAYS), titleLabel, Spacers.hgrowSpacer(Priority.ALWAYS));
        top.setPrefHeight(33);
        root.setTop(top);
        titleLabel.setId("sf_charts_title");
        root.getStylesheets().add(OverviewPanel.class.getResource(chartStylesheet).toExternalForm());
        showChart(new EmptyChartPlaceholder(NO_DATA_MESSAGE));
    }

    public final void setSelectionListener(Consumer<ElementSelection> listener) {
        this.selectionListener = listener;
    }

    public final Node getNode() { return root; }

    public final void clear() {
        showMessage(SELECT_ELEMENT_MESSAGE, "");
    }

    public final void show(ChartData chartData) {
        ChartType chartType = chartTypeFor(chartData.getSource());
        if (chartType == ChartType.NONE) {
            showMessage(NO_GRAPH_MESSAGE, chartData.getLocalizedName());
            return;
        }
        boolean hasData;
        // Diff and parity charts count as having data if either diff session knows any URLs, for
        // example 0 current and 10 previous; other chart types need the plain crawl session to be
        // non-empty.
        if (chartType == ChartType.DIFF_BAR || chartType == ChartType.PARITY_BAR) {
            hasData = !(results.getSession(DiffType.DIFF_CURRENT).getUrlStore().getKnownUrls().isEmpty() &&
                        results.getSession(DiffType.DIFF_PREVIOUS).getUrlStore().getKnownUrls().isEmpty());
        } else {
            hasData = !results.getSession(DiffType.CRAWL).getUrlStore().getKnownUrls().isEmpty();
        }
        if (!hasData) {
            showMessage(NO_DATA_MESSAGE, chartData.getLocalizedName());
            return;
        }
        // The comparison uses ChartData's equals; the title is set only when the selection
        // changes.
        boolean changed = selectedElement == null || !chartData.equals(selectedElement);
        selectedElement = chartData;
        if (changed) {
            currentView = createView(chartData);
            showChart(currentView);
            titleLabel.setText(chartData.getLocalizedName());
        } else {
            // Recreate the view if none is shown, then update it in place
            if (currentView == null) {
                currentView = createView(chartData);
                showChart(currentView);
            }
            currentView.update(chartData);
        }
    }

    public final ReadOnlyStringProperty titleProperty() { return titleLabel.textProperty(); }

    public final void hideToolbar() { root.setTop(null); }

    public final void addStyleClass(String styleClass) { this.styleClasses.add(styleClass); }

    private ChartType chartTypeFor(AbstractSeoElement filter) {
        // In CRAWL_DIFF mode use the crawl diff definition's chart type, otherwise the standard one.
        if (results.getSpiderConfig().getMode() == SpiderMode.CRAWL_DIFF) {
            return filter.getDiffChartConfig().getType();
        } else {
            return filter.getChartConfig().getType();
        }
    }

    /**
     * Resetting both fields here ensures a later show of the same element rebuilds the chart
     * instead of updating a view that is no longer displayed.
     */
    private void showMessage(String message, String title) {
        showChart(new EmptyChartPlaceholder(message));
        titleLabel.setText(title);
        selectedElement = null;
        currentView = null;
    }

    private ChartView createView(ChartData chartData) {
        ChartView view = createChart(chartData, chartTypeFor(chartData.getSource()));
        view.getNode2().getStyleClass().addAll(styleClasses);
        return view;
    }

    private ChartView createChart(ChartData chartData, ChartType chartType) {
        return switch (chartType) {
            case BAR -> new CurrentSeriesChart(selectionListener, chartData);
            case PARITY_BAR -> new ParityBarChart(selectionListener, chartData);
            case PIE -> new PieChartView(selectionListener, chartData, visibility);
            case DIFF_BAR -> new DiffBarChart(selectionListener, chartData);
            // This is reached for chart types not listed above; NONE never gets here from show,
            // which returns earlier.
            default -> new EmptyChartPlaceholder(NO_GRAPH_MESSAGE);
        };
    }

    private void showChart(ChartView view) {
        root.setCenter(view.getNode2());
    }
}
