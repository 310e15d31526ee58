/*
 * Shared base for the segment overview charts: it builds a category-by-number XY chart from a
 * supplied factory and runs its refresh cycle. refreshData reloads the segment list from the crawl
 * config, has the subclass rebuild the x-axis categories, replaces the series with fresh
 * zero-valued ones, and then redraws. redraw has the subclass write current values into the
 * existing data points and rescales the y axis. show and hide attach and detach the update
 * listeners tied to the results state.
 */
package uk.co.mivotor.ui.crawloverview.segments;

import static java.util.Collections.emptyList;
import static javafx.collections.FXCollections.observableArrayList;
import static uk.co.mivotor.ui.crawloverview.segments.table.OverviewMode.DEFAULT;
import static uk.co.mivotor.ui.crawloverview.segments.table.OverviewMode.ISSUES;
import static uk.co.mivotor.ui.crawloverview.segments.table.OverviewMode.URLS;
import static uk.co.mivotor.utils.bg.controls.ControlFactory.toggleButton;
import static uk.co.mivotor.utils.bg.controls.ControlFactory.tooltip;

import java.util.List;

import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.scene.chart.XYChart.Data;
import javafx.scene.chart.XYChart.Series;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;

import seo.spider.config.SegmentInfo;
import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.ResultsState;
import seo.spider.ui.ChartAxisScaler;

import uk.co.mivotor.seospider.dispatch.LimitsManager;
import uk.co.mivotor.ui.crawloverview.segments.table.OverviewMode;

abstract class BaseChartView implements ChartView {

	/**
	 * Listener holder bound to this view and the results state; it is attached in show and
	 * detached in hide.
	 */
	private final ChartUpdateListeners updater;
	
	protected final LimitsManager limits;
	protected final CrawlSessionResults crawl;
	protected final XYChart<String, Number> chart;
	/**
	 * The constructor hands this list to the CategoryAxis, so subclasses change the axis by
	 * setting its contents in updateCategories.
	 */
	protected final ObservableList<String> categories = observableArrayList();
	
	/**
	 * Empty until the first refreshData; subclasses match series to segments by position in this
	 * list.
	 */
	protected List<SegmentInfo> segments = emptyList();
	protected OverviewMode mode = DEFAULT;
	
	protected BaseChartView(CrawlSessionResults crawl, ResultsState state, LimitsManager limits, ChartFactory2 factory) {
		this.updater = new ChartUpdateListeners(this, state);
		this.crawl = crawl;
		CategoryAxis xAxis = new CategoryAxis();
		xAxis.setCategories(categories);
		xAxis.setTickLabelRotation(90);
		NumberAxis yAxis = new NumberAxis();
		// The label comes from the initial DEFAULT mode; setMode relabels it later.
		yAxis.setLabel(mode.getLocalizedName());
		XYChart<String, Number> chart = factory.create(xAxis, yAxis);
		chart.setAnimated(false);
		this.chart = chart;
		this.limits = limits;
	}

	@Override
	public Node getChart() {
		return chart;
	}

	@Override
	public void reload() {
		redraw();
	}

	@Override
	public void show() {
		updater.attach();
	}

	@Override
	public void hide() {
		updater.detach();
	}

	@Override
	public void refreshData() {
		segments = crawl.getSpiderConfig().getSegmentsConfig().getSegments();
		// Categories must be set before createSeries, because a subclass may build one data point
		// per current category.
		updateCategories();
		// The new series start at zero, and the redraw that follows fills in the real values.
		chart.setData(createSeries());
		redraw();
	}

	public void setMode(OverviewMode mode) {
		this.mode = mode;
		chart.getYAxis().setLabel(this.mode.getLocalizedName());
		redraw();
	}

	protected abstract ObservableList<Series<String, Number>> createSeries();
	
	@Override
	public void clearControls(HBox controlsBox) {
		controlsBox.getChildren().clear();
	}
	
	protected final void redraw() {
		updateValues();
		ChartAxisScaler.scaleAxis(chart, (NumberAxis) chart.getYAxis());
	}
	
	protected abstract void updateValues();

	protected abstract void updateCategories();
	
	/**
	 * Builds an issues/URLs radio pair whose actions call setMode, so picking one relabels the
	 * axis and redraws.
	 */
	protected final Node createToggleBar() {
		HBox container = new HBox();
		container.setPadding(new Insets(0, 8, 0, 8));
		ToggleGroup toggleGroup = new ToggleGroup();
		RadioButton issuesButton = toggleButton(ISSUES.getLocalizedName());
		issuesButton.setToggleGroup(toggleGroup);
		issuesButton.setOnAction(evt -> setMode(ISSUES));
		RadioButton urlsButton = toggleButton(URLS.getLocalizedName());
		urlsButton.setToggleGroup(toggleGroup);
		urlsButton.setOnAction(evt -> setMode(URLS));
		// The button of the current mode is preselected without firing its action.
		toggleGroup.selectToggle(mode == URLS ? urlsButton : issuesButton);
		container.getChildren().addAll(issuesButton, urlsButton);
		return container;
	}

	protected static void showTooltip(String seriesName, String categoryName, int value, Data<String, Number> d) {
		// For example, series "Blog", category "Depth 1" and value 12 give "Blog: Depth 1: 12";
		// each call installs a new tooltip on the data point's node.
		String tooltipText = new StringBuilder().append(seriesName).append(": ").append(categoryName).append(": ").append(value).toString();
		Tooltip t = tooltip(tooltipText);
		Tooltip.install(d.getNode(), t);
	}

}
