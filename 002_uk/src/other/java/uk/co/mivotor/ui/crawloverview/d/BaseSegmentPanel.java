/*
 * Builds a chart of per-segment values and connects it to a segment listener and a view-mode
 * switch. Subclasses supply the x-axis categories, the series and the values through three hooks
 * that share the segments, categories and mode fields. refresh must run before any data is shown.
 * It reloads segments from the crawl, resets categories, replaces the series and then fills
 * values, in that order. setMode and updateChart only refill values and never rebuild series, so a
 * change in the segment list needs refresh.
 */
package uk.co.mivotor.ui.crawloverview.d;

import java.util.Collections;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;

import seo.spider.config.SegmentInfo;
import seo.spider.results.ResultsStore;
import seo.spider.ui.UiHost;
import uk.co.mivotor.seospider.N.Provider;
import uk.co.mivotor.ui.crawloverview.d.a.ViewMode;
import uk.co.mivotor.utils.V.a.Buttons;

/** Implementation of base panel for segment charts. */
abstract class BaseSegmentPanel implements SegmentPanel {

    private final SegmentListener listener;
    protected final ResultsStore results;
    protected final XYChart<String,Number> chart;
    /**
     * The constructor binds this list to the x-axis, so replacing its contents changes the axis
     * categories without touching the axis itself.
     */
    protected final ObservableList<String> categories = FXCollections.observableArrayList();
    protected final Provider countProvider;
    /**
     * Starts empty rather than null, so hooks that run before the first refresh see no segments.
     */
    protected List<SegmentInfo> segments = Collections.emptyList();
    protected ViewMode mode = ViewMode.DEFAULT;

    protected BaseSegmentPanel(final ResultsStore results, final UiHost host,
                               final Provider countProvider, final ChartFactory factory) {
        // The listener gets this panel; attach and detach start and stop it.
        listener = new SegmentListener(this, host);
        this.results = results;
        var xAxis = new CategoryAxis();
        xAxis.setCategories(categories);
        xAxis.setTickLabelRotation(90);
        var yAxis = new NumberAxis();
        // The label starts from the current mode, and setMode keeps it in step afterwards.
        yAxis.setLabel(mode.getLabel());
        this.chart = factory.create(xAxis, yAxis);
        // With animation off, new values appear at once instead of transitioning.
        this.chart.setAnimated(false);
        this.countProvider = countProvider;
    }

    @Override public Node getNode() {
        return chart;
    }

    @Override
    public void updateChart() {
        updateData();
    }

    /** Start the segment listener. */
    @Override public void attach() {
        listener.onAttach();
    }

    /** Stop the segment listener. */
    @Override public void detach() {
        listener.onDetach();
    }

    @Override
    public void refresh() {
        segments = results.getCrawl().getSegmentConfig().getSegments();
        updateCategories();
        // Series are created before updateData runs, because updateData only writes values into
        // data items that already exist and never adds items.
        chart.setData(createSeries());
        updateData();
    }

    /** Set view mode for panel. */
    public void setMode(final ViewMode mode) {
        this.mode = mode;
        chart.getYAxis().setLabel(this.mode.getLabel());
        updateData();
    }

    @Override
    public void populateControls(final HBox controls) {
        controls.getChildren().clear();
    }

    protected abstract ObservableList<XYChart.Series<String,Number>> createSeries();
    protected abstract void updateData();
    protected abstract void updateCategories();

    protected final Node createModeToggles() {
        var modeToggles = new HBox();
        modeToggles.setPadding(new Insets(0, 8, 0, 8));
        final ToggleGroup group = new ToggleGroup();
        RadioButton issuesBtn = Buttons.radioButton(ViewMode.ISSUES.getLabel());
        issuesBtn.setToggleGroup(group);
        issuesBtn.setOnAction(e -> setMode(ViewMode.ISSUES));
        RadioButton urlsBtn = Buttons.radioButton(ViewMode.URLS.getLabel());
        urlsBtn.setToggleGroup(group);
        urlsBtn.setOnAction(e -> setMode(ViewMode.URLS));
        // Selecting the toggle in code does not run its action handler, so the panel's mode is
        // left unchanged here.
        group.selectToggle(issuesBtn);
        modeToggles.getChildren().addAll(issuesBtn, urlsBtn);
        return modeToggles;
    }

    protected static void installTooltip(final String series, final String name,
                                         final int count, final XYChart.Data<String,Number> data) {
        // For example, series "Blog", name "Issue" and count 12 give the text "Blog: Issue: 12".
        final String msg = series + ": " + name + ": " + count;
        var tooltip = Buttons.tooltip(msg, 400);
        Tooltip.install(data.getNode(), tooltip);
    }
}
