/*
 * Base class for the segment charts. It builds an XYChart with a category x axis and a numeric y
 * axis, and holds the segment list and the display mode that subclasses share. Subclasses build
 * the series, redraw the chart and refresh the axes. initialise loads the segments from the
 * results configuration, lets the subclass refresh the axes, installs the series and draws;
 * setMode and refresh redraw afterwards. update attaches the segment listeners and reset detaches
 * them.
 */
package uk.co.mivotor.ui.crawloverview.segments;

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
import seo.spider.results.ResultsManager;
import seo.spider.ui.TabStateHolder;

import uk.co.mivotor.seospider.stats.StatsManager;
import uk.co.mivotor.ui.crawloverview.overview.OverviewTab;
import uk.co.mivotor.utils.ui.controls.Controls;

abstract class ChartTab implements SegmentView
{
    protected final ResultsManager results;
    protected final StatsManager settings;

    protected final XYChart<String, Number> chart;
    /**
     * The x axis is given this very list, so a subclass changes the shown categories by editing
     * the list rather than the axis.
     */
    protected final ObservableList<String> categories = FXCollections.observableArrayList();
    protected List<SegmentInfo> segments = Collections.emptyList();

    private final SegmentListeners listeners;

    protected OverviewTab mode;

    /**
     * mode is set before the y axis is labelled because the label comes from the mode. Animation
     * is turned off so that each redraw shows the new values at once.
     */
    protected ChartTab(final ResultsManager results, final TabStateHolder config, final StatsManager settings, final ChartFactory factory)
    {
        mode = OverviewTab.DEFAULT;
        listeners = new SegmentListeners(this, config);
        this.results = results;

        final CategoryAxis xAxis = new CategoryAxis();
        xAxis.setCategories(this.categories);
        xAxis.setTickLabelRotation(90.0);

        final NumberAxis yAxis = new NumberAxis();
        yAxis.setLabel(mode.getLabel());

        this.chart = factory.create(xAxis, yAxis);
        this.chart.setAnimated(false);

        this.settings = settings;
    }

    @Override
    public Node getNode()
    {
        return this.chart;
    }

    @Override
    public void refresh()
    {
        updateChart();
    }

    @Override 
    public void update()
    {
        this.listeners.attach();
    }

    @Override
    public void reset()
    {
        this.listeners.detach();
    }

    /**
     * The segments are loaded first so the abstract steps that follow see the current list. The
     * axes are refreshed before the series are installed and drawn.
     */
    @Override
    public void initialise()
    {
        this.segments = results.getConfig().getSegmentConfig().getSegments();
        refreshAxes();

        this.chart.setData(buildSeries());
        updateChart();
    }

    /**
     * This method only empties the box; this base class adds nothing to it.
     */
    @Override
    public void addTo(final HBox box)
    {
        box.getChildren().clear();
    }

    /**
     * Relabels the y axis and redraws the chart in the new mode. The radio buttons from
     * createModeToggles call it when they are clicked.
     */
    public void setMode(final OverviewTab mode)
    {
        this.mode = mode;
        this.chart.getYAxis().setLabel(this.mode.getLabel());

        updateChart();
    }

    protected abstract ObservableList<XYChart.Series<String, Number>> buildSeries();
    protected abstract void updateChart();
    protected abstract void refreshAxes();

    /**
     * Puts the Issues and URLs radio buttons in one toggle group, so only one can be selected at a
     * time. Selecting the Issues button in code fires no action, so the mode stays as it is until
     * the user clicks a button.
     */
    protected final Node createModeToggles()
    {
        final HBox hbox = new HBox();
        hbox.setPadding(new Insets(0, 8, 0, 8));

        final ToggleGroup group = new ToggleGroup();

        final RadioButton issuesRadioButton = Controls.radioButton(OverviewTab.ISSUES.getLabel());
        issuesRadioButton.setToggleGroup(group);
        issuesRadioButton.setOnAction(event -> setMode(OverviewTab.ISSUES));

        final RadioButton urlsRadioButton = Controls.radioButton(OverviewTab.URLS.getLabel());
        urlsRadioButton.setToggleGroup(group);
        urlsRadioButton.setOnAction(event -> setMode(OverviewTab.URLS));

        group.selectToggle(issuesRadioButton);

        hbox.getChildren().addAll(issuesRadioButton, urlsRadioButton);
        return hbox;
    }

    /**
     * The tooltip text takes the form "name: rowName: value". The point must already be shown in a
     * chart, so that getNode() returns its node.
     */
    protected static void installTooltip(final String name, final String rowName, final int value, final XYChart.Data<String, Number> point)
    {
        final StringBuilder builder = new StringBuilder();
        builder.append(name).append(": ").append(rowName).append(": ").append(value);
        final Tooltip tooltip = Controls.createTooltip(builder.toString(), 400.0);

        Tooltip.install(point.getNode(), tooltip);
    }
}
