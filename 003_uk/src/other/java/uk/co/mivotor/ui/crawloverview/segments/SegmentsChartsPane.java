/*
 * Holds one view per OverviewSegment value, built once in the constructor, and puts the view
 * chosen by showChart in the centre of a pane whose top area holds a centred title and that view's
 * own controls. showChart must run before refreshCurrent or rebuild, since both use currentChart,
 * which starts null. rebuild resets every view, updates the current one and then initialises all
 * of them again.
 */
package uk.co.mivotor.ui.crawloverview.segments;

import java.util.EnumMap;
import java.util.Map;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import seo.spider.results.ResultsManager;
import seo.spider.ui.TabStateHolder;
import uk.co.mivotor.seospider.stats.StatsManager;
import uk.co.mivotor.ui.ComponentIds;
import uk.co.mivotor.ui.crawloverview.sitestructure.DepthStatsPanel;
import uk.co.mivotor.utils.ui.layout.nodes.Spacers;

/**
 * Renders the chart for the 'Segments' tab.
 */
final class SegmentsChartsPane {

	private final BorderPane pane;
	private final Map<OverviewSegment, SegmentView> chartsByMode = new EnumMap<>(OverviewSegment.class);
	private final HBox toolbarBox = new HBox();
	private final Label titleLabel = new Label();
	private SegmentView currentChart;


	SegmentsChartsPane(ResultsManager crawl, StatsManager settings, TabStateHolder tabState, ElementSupplier elements) {
		titleLabel.setId("sf_charts_title");
		BorderPane pane = new BorderPane();
		// A zero minimum height lets the pane shrink when the layout around it is squeezed.
		pane.setMinHeight(0);
		pane.getStylesheets().add(DepthStatsPanel.class.getResource("/css/charts.css").toExternalForm());
		ToolBar toolBar = new ToolBar();
		toolBar.setPrefHeight(33);
		// Growing spacers on both sides keep the title centred in the toolbar.
		toolBar.getItems().addAll(Spacers.spacer(Priority.ALWAYS), titleLabel, Spacers.spacer(Priority.ALWAYS));
		pane.setTop(new VBox(toolBar, toolbarBox));
		this.pane = pane;

		for (OverviewSegment mode : OverviewSegment.values()) {
			SegmentView sub = mode.createPanel(crawl, tabState, settings, elements);
			sub.getNode().setId(ComponentIds.segmentsViewType(mode));
			chartsByMode.put(mode, sub);
		}
	}


	final Node getNode() {
		return pane;
	}


	final void updateAll() {
		chartsByMode.values().forEach(SegmentView::initialise);
	}


	final void refreshCurrent() {
		currentChart.refresh();
	}


	final void rebuild() {
		resetCharts();
		currentChart.update();
		updateAll();
	}


	final void resetCharts() {
		chartsByMode.values().forEach(SegmentView::reset);
	}


	/**
	 * The chosen view is rebuilt before its node goes into the centre and its controls into the
	 * toolbar box.
	 */
	final void showChart(OverviewSegment mode) {
		currentChart = chartsByMode.get(mode);
		rebuild();
		pane.setCenter(currentChart.getNode());
		currentChart.addTo(toolbarBox);
		titleLabel.setText(mode.label());
	}


}
